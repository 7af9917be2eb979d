/*
 * Reads a whole gzip stream into memory in 4096-byte chunks and returns it as UTF-8 text.
 */
package com.draririx.facerecognition.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * 服务器返回内容为 gzip 压缩的 JSON
 */
public class CompressUtils {

    //解压
    public static String decompress(InputStream in) throws IOException {
        // try-with-resources closes the gzip wrapper and, with it, the caller's stream. Input that
        // is not gzip fails here with a ZipException.
        try (GZIPInputStream gzip = new GZIPInputStream(in)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
