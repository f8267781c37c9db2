// Server stand-in: the app's server on MockWebServer, reached through the JVM proxy settings (http, and https by CONNECT).
package com.cy.lorry.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class LorryServer {
    private static final char[] PASSWORD = "lorry-stand-in".toCharArray();
    private static LorryServer running;

    public final Store store = new Store();
    /** While set, each call is cut off unanswered, as when the phone's network drops. */
    public volatile boolean offline;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>();
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();

    /** Starts the stand-in once (later calls return it) and points the JVM's proxy and trust settings at it. */
    public static synchronized LorryServer start() throws Exception {
        if (running == null) {
            LorryServer server = new LorryServer();
            AccountHandlers.register(server);
            HomeHandlers.register(server);
            FileHandlers.register(server);
            ServiceHandlers.register(server);
            FindHandlers.register(server);
            SaasHandlers.register(server);
            OrderHandlers.register(server);
            TurnHandlers.register(server);
            CarrierBillHandlers.register(server);
            ProfileHandlers.register(server);
            CertificationHandlers.register(server);
            UtmsWalletHandlers.register(server);
            WalletHandlers.register(server);
            server.listen();
            running = server;
        }
        running.pointJvmHere();
        return running;
    }

    public static synchronized void stop() throws Exception {
        if (running != null) {
            running.http.shutdown();
            running.https.shutdown();
            running = null;
        }
    }

    /** A call that needs a logged-in user: the token (header h13) and header userId must name a live session. */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A call that needs no login (log in, SMS codes, register, images). */
    public void open(String path, Handler handler) {
        routes.put(path, handler);
        openRoutes.add(path);
    }

    private void listen() throws Exception {
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        };
        http.setDispatcher(dispatcher);
        http.start();
        https.useHttps(certificates().sslSocketFactory(), true);
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        https.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "CONNECT".equals(request.getMethod()) ? new MockResponse() : answer(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        https.start();
        System.out.println("[server stand-in] http proxy 127.0.0.1:" + http.getPort() + ", https proxy 127.0.0.1:" + https.getPort());
    }

    private void pointJvmHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
    }

    /**
     * The server's certificate for its host names, kept with its key in the PKCS12 file the JVM trusts
     * (javax.net.ssl.trustStore). The JVM reads that file once, so every start in this JVM reuses it.
     */
    private static HandshakeCertificates certificates() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        String path = System.getProperty("lorry.server.trustStore");
        HeldCertificate held;
        if (path != null) {
            try (FileInputStream in = new FileInputStream(path)) {
                keyStore.load(in, PASSWORD);
            }
            X509Certificate cert = (X509Certificate) keyStore.getCertificate("server");
            held = new HeldCertificate(new KeyPair(cert.getPublicKey(), (PrivateKey) keyStore.getKey("server", PASSWORD)), cert);
        } else {
            held = new HeldCertificate.Builder().commonName("das.lorry-service.example")
                    .addSubjectAlternativeName("das.lorry-service.example").addSubjectAlternativeName("api.example")
                    .addSubjectAlternativeName("localhost").build();
            keyStore.load(null, null);
            keyStore.setKeyEntry("server", held.keyPair().getPrivate(), PASSWORD, new Certificate[]{held.certificate()});
            keyStore.setCertificateEntry("trusted", held.certificate());
            File file = File.createTempFile("lorry-stand-in", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                keyStore.store(out, PASSWORD);
            }
            path = file.getAbsolutePath();
            System.setProperty("lorry.server.trustStore", path);
            System.setProperty("javax.net.ssl.trustStore", path);
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return new HandshakeCertificates.Builder().heldCertificate(held).build();
    }

    /** Routes by the last path segment to its handler, after the token check. */
    private MockResponse answer(RecordedRequest request) {
        if (offline) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.get(target.startsWith("/") ? "https://" + request.getHeader("Host") + target : target);
        List<String> segments = url.pathSegments();
        String path = segments.get(segments.size() - 1).trim();
        Handler handler = routes.get(path);
        if (handler == null) {
            System.out.println("[server stand-in] no handler for " + url);
            return Reply.fail("SYS_10001", "stand-in has no handler for " + path).response;
        }
        try {
            synchronized (store) {
                String userId = null;
                if (!openRoutes.contains(path)) {
                    userId = store.sessionUser(request.getHeader("h13"), request.getHeader("userId"));
                    if (userId == null) {
                        return Reply.fail("SER_20050", "登录已失效，请重新登录").response;
                    }
                }
                Map<String, String> form = new LinkedHashMap<>();
                Map<String, byte[]> files = new LinkedHashMap<>();
                readBody(request, form, files);
                return handler.handle(new Req(url, request.getHeaders(), form, files, store, userId)).response;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.fail("SYS_10002", "服务器错误：" + e).response;
        }
    }

    /** Form fields from a urlencoded or multipart body; multipart file parts go to files, by field name. */
    private static void readBody(RecordedRequest request, Map<String, String> form, Map<String, byte[]> files) throws Exception {
        String type = request.getHeader("Content-Type");
        if (type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().readUtf8().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else if (type.startsWith("multipart/")) {
            String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) {
                    continue;
                }
                String head = part.substring(0, end);
                byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    files.put(name, content);
                } else {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
