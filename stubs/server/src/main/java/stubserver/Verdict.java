/*
 * Stand-in for the app's backend server: the verdict of a check. The checked crew's approved, unexpired
 * certificates are matched against the posts that the task needs (each person fills at most one post;
 * a higher rank of the same department and a better class count, 一类 being the best), special
 * training certificates against what the ship type requires, and the reported position against the
 * task's (great-circle distance vs the check radius) when the task asks for a position.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Verdict {
    /** needed-count field, level field of the configuration, level field of a task, post name */
    static final String[][] ROLES = {
            {"czsxrs", "czzslb", "czsx_level", "船长"}, {"dfsxrs", "dfzslb", "dfsx_level", "大副"},
            {"efsxrs", "efsxlb", "efsx_level", "二副"}, {"sfsxrs", "sfsxlb", "sfsx_level", "三副"},
            {"jsysxrs", "jsyzslb", "jsysx_level", "驾驶员"}, {"ljzsxrs", "ljzzslb", "ljzsx_level", "轮机长"},
            {"dglsxrs", "dglzslb", "dglsx_level", "大管轮"}, {"eglsxrs", "eglzslb", "eglsx_level", "二管轮"},
            {"sglsxrs", "sglzslb", "sglsx_level", "三管轮"}, {"ljysxrs", "ljyzslb", "ljysx_level", "轮机员"},
            {"ptcysxrs", "ptcyzslb", "ptcysx_level", "普通船员"}};
    private static final List<String> DECK = List.of("船长", "大副", "二副", "三副", "驾驶员");
    private static final List<String> ENGINE = List.of("轮机长", "大管轮", "二管轮", "三管轮", "轮机员");
    /** special training ids as the certificate screens list them */
    static final String[] SPECIAL = {"301客船培训", "302高速船培训", "3031000总吨以下油船培训", "3041000总吨以上油船培训",
            "3051000总吨以下散装化学品船培训", "3061000总吨以上散装化学品船培训", "307载运包装危险货物船培训", "308液化气船培训",
            "309液化气燃料动力装置船培训", "310滚装船培训"};

    /** A class label or code ("1", "一类", "甲") as "1".."3"; "" for none ("0", "999", "暂无", ...). */
    static String norm(String level) {
        String s = level == null ? "" : level.trim().replace("类", "");
        switch (s) {
            case "1": case "一": case "甲": return "1";
            case "2": case "二": case "乙": return "2";
            case "3": case "三": case "丙": return "3";
            default: return "";
        }
    }

    static int num(String s) {
        try {
            return Math.max(0, Integer.parseInt(s == null ? "" : s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A date such as 2030-12-31, 2030.12.31 or 2030年12月31日; null when there is none. */
    static LocalDate date(String s) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(s == null ? "" : s);
        if (!m.find()) return null;
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean expired(String deadline) {
        LocalDate d = date(deadline);
        return d != null && d.isBefore(LocalDate.now());
    }

    /** A special training label or id as its id ("客船培训" -> "301"); unknown text stays as it is. */
    static String specialId(String type) {
        String t = type == null ? "" : type.trim();
        for (String s : SPECIAL) if (s.substring(0, 3).equals(t) || s.substring(3).equals(t)) return s.substring(0, 3);
        return t;
    }

    /** The special training ids that the crew of a ship type (cbzldm) must hold. */
    static Set<String> specialsFor(String cbzldm) {
        switch (cbzldm == null ? "" : cbzldm) {
            case "405": case "409": case "414": case "421": return Set.of("301");
            case "427": return Set.of("301", "302");
            case "406": return Set.of("303", "304");
            case "429": return Set.of("305", "306");
            case "407": return Set.of("303", "304", "305", "306", "308");
            default: return Set.of();
        }
    }

    /** Special certificates needed by an open task: one per needed post when the ship type asks for them. */
    static String specialNeed(Map<String, String> task) {
        if (specialsFor(task.get("cbzldm")).isEmpty()) return "0";
        int n = 0;
        for (String[] role : ROLES) n += num(task.get(role[0]));
        return String.valueOf(n);
    }

    static boolean usable(Map<String, String> cert) {
        return "".equals(cert.getOrDefault("checkstatus", "")) && !expired(cert.get("certspecialshipdeadline"))
                && !expired(cert.get("certdeadline"));
    }

    /** Whether a certificate lets its holder fill a post of the given class. */
    static boolean fits(Map<String, String> cert, String post, String level) {
        if (!usable(cert) || cert.getOrDefault("certjobqualification", "").isEmpty()) return false;
        if (post.equals("普通船员")) return true;
        String job = cert.get("certjobqualification").trim();
        boolean rank = job.equals(post);
        for (List<String> dept : List.of(DECK, ENGINE)) {
            if (dept.contains(post) && dept.contains(job)) rank = dept.indexOf(job) <= dept.indexOf(post);
        }
        String have = norm(cert.get("postlevel"));
        return rank && (level.isEmpty() || (!have.isEmpty() && have.compareTo(level) <= 0));
    }

    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static Double coord(String s) {
        try {
            return s == null || s.isBlank() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Completes an open task with the check of the given people; its shortfall lines go to taskLines. */
    static void apply(Store s, Map<String, String> t, List<String> ids, String lon, String lat, String reason) {
        // posts as slots, one per needed person; people matched to slots (augmenting paths)
        List<String[]> slots = new ArrayList<>();
        for (String[] role : ROLES) {
            for (int i = 0; i < num(t.get(role[0])); i++) slots.add(new String[]{role[0], role[3], norm(t.get(role[2]))});
        }
        boolean[][] can = new boolean[ids.size()][slots.size()];
        for (int p = 0; p < ids.size(); p++) {
            for (Map<String, String> cert : s.certs.getOrDefault(ids.get(p), List.of())) {
                for (int j = 0; j < slots.size(); j++) can[p][j] |= fits(cert, slots.get(j)[1], slots.get(j)[2]);
            }
        }
        int[] owner = new int[slots.size()];
        java.util.Arrays.fill(owner, -1);
        for (int p = 0; p < ids.size(); p++) assign(p, can, owner, new boolean[slots.size()]);

        List<String> lines = new ArrayList<>();
        for (String[] role : ROLES) {
            int need = num(t.get(role[0])), passed = 0;
            for (int j = 0; j < slots.size(); j++) if (slots.get(j)[0].equals(role[0]) && owner[j] >= 0) passed++;
            t.put(role[0], passed + "/" + need);
            if (passed < need) {
                String level = norm(t.get(role[2]));
                String post = (level.isEmpty() || role[3].equals("普通船员") ? "" : "一二三".charAt(level.charAt(0) - '1') + "类") + role[3];
                lines.add(post + "需要" + need + "人，核查通过" + passed + "人，缺少" + (need - passed) + "人");
            }
        }
        int needSpecial = num(t.get("tscbpxzsnum")), special = 0;
        Set<String> wanted = specialsFor(t.get("cbzldm"));
        for (String id : ids) {
            boolean has = false;
            for (Map<String, String> c : s.specialCerts.getOrDefault(id, List.of())) {
                has |= usable(c) && wanted.contains(specialId(c.get("specialshiptype")));
            }
            if (has) special++;
        }
        special = Math.min(special, needSpecial);
        t.put("tscbpxzsnum", special + "/" + needSpecial);
        if (special < needSpecial) {
            lines.add("特殊培训证书需要" + needSpecial + "本，核查通过" + special + "本，缺少" + (needSpecial - special) + "本");
        }

        Double tLon = coord(t.get("longitude")), tLat = coord(t.get("latitude")), mLon = coord(lon), mLat = coord(lat);
        boolean needPosition = "是".equals(t.get("needuploadreason"));
        String why = reason == null || reason.isEmpty() ? "" : "，原因：" + reason;
        if (tLon != null && tLat != null && mLon != null && mLat != null) {
            long d = Math.round(distance(tLon, tLat, mLon, mLat));
            t.put("distance", String.valueOf(d));
            if (needPosition && d > s.radius) {
                lines.add("船舶位置与核查位置距离" + d + "米，超出核查范围" + Math.round(s.radius) + "米" + why);
            }
        } else if (needPosition) {
            lines.add("未获取到船舶位置，无法核验与核查位置的距离" + why);
        }
        t.put("distanceoutreason", reason == null ? "" : reason);
        t.put("verificationresult", lines.isEmpty() ? "0" : "1");
        t.put("taskstatus", "0");
        t.put("completetime", Store.now());
        s.taskLines.put(t.get("taskid"), lines);
    }

    private static boolean assign(int p, boolean[][] can, int[] owner, boolean[] seen) {
        for (int j = 0; j < owner.length; j++) {
            if (can[p][j] && !seen[j]) {
                seen[j] = true;
                if (owner[j] < 0 || assign(owner[j], can, owner, seen)) {
                    owner[j] = p;
                    return true;
                }
            }
        }
        return false;
    }
}
