/*
 * Stand-in for the app's backend server: checkcertfile. The certificate picture is read with Debian's
 * tesseract (`tesseract <img> stdout -l chi_sim+eng`); labelled lines of its text ("姓名：张三",
 * "证书编号：...") give the Chinese-keyed fields that the certificate OCR screen reads for the type.
 */
package stubserver;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class CertOcr {
    static final String UNMATCHED = "check unmatched data";
    /** answer key -> labels that may carry it on the certificate */
    private static final String[][] LABELS = {
            {"姓名", "姓名", "持证人姓名", "持证人"},
            {"证书编号", "证书编号", "证书号码", "证书号", "编号"},
            {"签发机构", "签发机构", "签发机关", "发证机关", "发证机构"},
            {"签发日期", "签发日期", "发证日期", "签发时间"},
            {"截止日期", "截止日期", "有效期至", "有效期截止", "到期日期", "有效期"},
            {"适用限制", "适用限制", "限制"},
            {"证书类别", "证书类别", "类别", "职务等级", "职务"},
            {"适用项目", "适用项目", "培训项目", "培训类别"}};

    static Map<String, Object> handle(Request r) {
        byte[] picture = r.file("images");
        String text = picture == null ? "" : tesseract(picture);
        Map<String, String> found = fields(text);
        if (picture != null && !(plausible(found, "姓名") && plausible(found, "证书编号"))) {
            // a second reading of an enlarged grey copy fills what the first one missed
            String more = tesseract(enlarge(picture));
            for (Map.Entry<String, String> e : fields(more).entrySet()) {
                if (!plausible(found, e.getKey())) found.put(e.getKey(), e.getValue());
            }
            text += more;
        }
        if (!plausible(found, "姓名") && !plausible(found, "证书编号")) {
            return Endpoints.reply(false, UNMATCHED, new LinkedHashMap<>());
        }
        String type = r.get("type");
        String kind = type.equals("2") || type.contains("特殊培训") ? "special"
                : type.equals("3") || type.contains("服务簿") ? "book"
                : type.equals("1") || type.contains("适任") ? "competency"
                : text.contains("特殊培训") ? "special" : text.contains("服务簿") ? "book" : "competency";
        Map<String, String> data = new LinkedHashMap<>();
        data.put("证书编号", found.getOrDefault("证书编号", ""));
        data.put("姓名", found.getOrDefault("姓名", ""));
        data.put("证书模版", "1");
        data.put("签发机构", found.getOrDefault("签发机构", ""));
        data.put("签发日期", found.getOrDefault("签发日期", ""));
        if (kind.equals("competency")) {
            // template 2: a certificate that states its class and deadline; template 1: only issuer and date
            if (found.containsKey("证书类别") || found.containsKey("截止日期")) data.put("证书模版", "2");
            data.put("适用限制", found.getOrDefault("适用限制", ""));
            data.put("截止日期", found.getOrDefault("截止日期", ""));
            // tesseract often reads the class 丙 as 两
            data.put("证书类别", found.getOrDefault("证书类别", "").replaceFirst("^两类", "丙类"));
        } else if (kind.equals("special")) {
            data.put("职务列表#1#适用项目", found.getOrDefault("适用项目", ""));
            data.put("职务列表#1#签发机构", data.get("签发机构"));
            data.put("职务列表#1#签发日期", data.get("签发日期"));
            data.put("职务列表#1#截止日期", found.getOrDefault("截止日期", ""));
        }
        return Endpoints.reply(true, "识别成功", data);
    }

    /** The labelled values of a text, by answer key. */
    static Map<String, String> fields(String text) {
        Map<String, String> found = new LinkedHashMap<>();
        for (String line : text.split("\\R")) {
            int i = line.indexOf('：') >= 0 ? line.indexOf('：') : line.indexOf(':');
            if (i <= 0) continue;
            String label = line.substring(0, i).replaceAll("\\s", "");
            String value = line.substring(i + 1).replaceAll("\\s", "");
            for (String[] key : LABELS) {
                for (int k = 1; k < key.length; k++) {
                    if (label.endsWith(key[k]) && !value.isEmpty()) found.putIfAbsent(key[0], value);
                }
            }
        }
        return found;
    }

    /** Whether a value looks right: a name of Chinese characters, a number of at least 6 letters or digits. */
    static boolean plausible(Map<String, String> found, String key) {
        String v = found.getOrDefault(key, "");
        if (key.equals("姓名")) return v.matches("[\\p{IsHan}·]{2,8}");
        if (key.equals("证书编号")) return v.matches("[0-9A-Za-z]{6,}");
        return !v.isEmpty();
    }

    /** A grey copy twice the size of a picture narrower than 2000 pixels (tesseract reads small text badly). */
    static byte[] enlarge(byte[] picture) {
        try {
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(picture));
            if (in == null) return picture;
            int f = in.getWidth() < 2000 ? 2 : 1;
            BufferedImage out = new BufferedImage(in.getWidth() * f, in.getHeight() * f, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.drawImage(in, 0, 0, out.getWidth(), out.getHeight(), null);
            g.dispose();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ImageIO.write(out, "png", buf);
            return buf.toByteArray();
        } catch (IOException | RuntimeException e) {
            return picture;
        }
    }

    /** The text tesseract reads from a picture; "" when it cannot be run. */
    static String tesseract(byte[] picture) {
        Path img = null;
        try {
            boolean png = picture.length > 4 && picture[0] == (byte) 0x89 && picture[1] == 'P';
            img = Files.createTempFile("cert", png ? ".png" : ".jpg");
            Files.write(img, picture);
            Process p = new ProcessBuilder("tesseract", img.toString(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out = p.getInputStream().readAllBytes();
            if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
            return new String(out, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        } finally {
            try {
                if (img != null) Files.deleteIfExists(img);
            } catch (IOException ignored) {
                // a temporary file left behind does no harm
            }
        }
    }
}
