// Server stand-in: the file server (uploads keep the file and answer its stored name; downSingleFile returns it,
// or the seed's own picture of that name from stubs/server/files).
package com.cy.lorry.server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.cy.lorry.server.Reply.map;

final class FileHandlers {

    static void register(LorryServer s) {
        s.on("fileSingleUpload", r -> {
            List<String> names = keep(r);
            return names.isEmpty() ? Reply.fail("RULE_10001", "未收到文件") : Reply.ok(map("fileName", names.get(0)));
        });
        s.on("fileMultiUpload", r -> Reply.ok(map("fileNameList", keep(r))));
        s.open("downSingleFile", r -> {
            byte[] data = r.store.files.get(r.get("fileName"));
            if (data == null) {
                try (InputStream seeded = FileHandlers.class.getResourceAsStream("/files/" + r.get("fileName"))) {
                    data = seeded == null ? null : seeded.readAllBytes();
                }
            }
            return data == null ? Reply.notFound() : Reply.bytes(data);
        });
    }

    /** Stores each uploaded file under a new name; the names come in the order of the fields (fileName1, fileName2, ...). */
    static List<String> keep(Req r) {
        List<String> fields = new ArrayList<>(r.files.keySet());
        fields.sort((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        List<String> names = new ArrayList<>();
        for (String field : fields) {
            String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            r.store.files.put(name, r.files.get(field));
            names.add(name);
        }
        return names;
    }
}
