/*
 * Sends blocking POST requests through one shared OkHttpClient. postHttp sends a form, postFile
 * sends a multipart form with files, and downloadFile posts a form and streams the reply into a
 * file. All three pass their body to execute, which adds headers and runs the call on the calling
 * thread, so callers must stay off the Android main thread. Entries with null values are skipped
 * in both params and headers.
 */
package com.cy.lorry.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：表单 POST、文件上传（multipart）、下载；请求头作为 HTTP 头发送。
 * 代理用 JVM / 系统默认设置。
 */
public class OkHttpClientManager {

    public static String IMEI;
    public static String IMSI;

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * One client serves every call, so connections are pooled; timeouts are connect 15 s, read 30
     * s and write 60 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * The caller must close the returned Response; a non-2xx status comes back as a Response and
     * is not thrown.
     */
    public static Response postHttp(String url, Map<String, String> params, HashMap<String, String> headers)
            throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return execute(url, body.build(), headers);
    }

    /**
     * @param files 表单字段名 -> 本地文件路径
     */
    public static Response postFile(String url, HashMap<String, String> files, HashMap<String, String> params,
                                    HashMap<String, String> headers) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        if (files != null) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                File file = new File(entry.getValue());
                // Each file goes under its field name as application/octet-stream, using the
                // file's own name as filename. The file is read only when the request body is
                // written.
                body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
        }
        return execute(url, body.build(), headers);
    }

    /**
     * 下载到 fileDir，返回保存的文件路径
     */
    public static String downloadFile(String url, String fileDir, Map<String, String> params,
                                      HashMap<String, String> headers) throws IOException {
        Response response = postHttp(url, params, headers);
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("download failed: " + response.code());
        }
        // The default name is the last URL path segment, so a URL ending in /files/app.apk gives
        // app.apk.
        String name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        String disposition = response.header("Content-Disposition");
        if (disposition != null && disposition.contains("filename=")) {
            // A Content-Disposition filename wins. From attachment; filename="app.apk" the code
            // takes the text after filename= (9 characters) and strips the quotes, and getName
            // drops any directory part, giving app.apk.
            name = new File(disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim()).getName();
        }
        File dir = new File(fileDir);
        // The result of mkdirs is not checked, and an existing file with the same name is
        // overwritten.
        dir.mkdirs();
        File file = new File(dir, name);
        // Copies in 8 KB blocks; try-with-resources closes both streams even when a read or write
        // fails.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file.getAbsolutePath();
    }

    private static Response execute(String url, RequestBody body, HashMap<String, String> headers) throws IOException {
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    request.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return client.newCall(request.build()).execute();
    }
}
