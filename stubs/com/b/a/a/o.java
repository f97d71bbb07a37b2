// Stand-in for android-async-http's RequestParams: text and file fields, written as multipart/form-data.
package com.b.a.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class o {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void a(String key, String value) {
        // A null value is kept and sent as the text null; RequestParams skips null keys and
        // values.
        fields.put(key, value);
    }

    public void a(String key, File file) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        fields.put(key, file);
    }

    void write(OutputStream out, String boundary) throws IOException {
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"";
            if (field.getValue() instanceof File) {
                File file = (File) field.getValue();
                head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                Files.copy(file.toPath(), out);
            } else {
                head += "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                out.write(String.valueOf(field.getValue()).getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }
}
