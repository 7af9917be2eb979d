/*
 * Stand-in for the app's backend server: one parsed request. Fields come from the query string,
 * from a JSON body (Gson-serialised beans: keys are field names), from a url-encoded form, or from
 * a multipart body (multipart/mixed from OkHttp's MultipartBody.Builder without setType, and
 * multipart/form-data from Retrofit's @Multipart). Text parts become fields, parts with a file name
 * become files.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Request {
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    JsonObject json = new JsonObject();

    static Request parse(String rawQuery, String contentType, byte[] body) {
        Request r = new Request();
        r.form(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.startsWith("multipart/")) {
            String boundary = param(contentType, "boundary");
            if (boundary != null) r.multipart(body, boundary);
        } else if (text.startsWith("{")) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                r.json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : r.json.entrySet()) {
                    if (en.getValue().isJsonPrimitive()) r.fields.put(en.getKey(), en.getValue().getAsString());
                }
            }
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            r.form(text);
        }
        return r;
    }

    /** The first non-empty value among the given names, or "". */
    String get(String... names) {
        for (String n : names) {
            String v = fields.get(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    boolean has(String name) {
        return fields.containsKey(name);
    }

    /** A JSON array of strings sent under the first of the given names that is present. */
    List<String> list(String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            JsonElement e = json.get(n);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : (JsonArray) e) if (x.isJsonPrimitive()) out.add(x.getAsString());
                if (!out.isEmpty()) break;
            }
        }
        return out;
    }

    byte[] file(String name) {
        byte[] b = files.get(name);
        return b == null || b.length == 0 ? null : b;
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd + 4 <= end + 2) {
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(headEnd + 4, end), end);
                String name = param(headers, "name");
                String filename = param(headers, "filename");
                if (name != null) {
                    if (filename != null) files.put(name, content);
                    else fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /** A header parameter such as name="x" or boundary=x (quoted or not). */
    static String param(String header, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
