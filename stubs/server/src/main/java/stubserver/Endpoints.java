/*
 * Stand-in for the app's backend server: the endpoints. Each answers the JSON object its callers read:
 * an integer "code", "success", the text under both "msg" and "message", and "data" (an array for the
 * list endpoints, also on failure; the error text for crewInfoSubmit/crewInfoUpdate and for a failed
 * check submission). Callers hold the Store's lock.
 */
package stubserver;

import javax.crypto.Cipher;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class Endpoints {
    /** PKCS#8 private key matching the public key the app encrypts the account with (RSA/ECB/PKCS1Padding). */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAPFPaxCKYnxesPHYhO3Orizkz9L73SOp3BeUqJoK3Vs13PK7DNsY"
            + "Tul3fO4v+bLnej117Lg+4ggfR9Zw5OEJnE7GbgsAlN0xooYWlY+LZbvo+09ZcwPa8o5YaC5+JUE9QjJHBea+7QUJGn0Tlcpmla+o"
            + "kW7tHTuRUqELT90OfDaZAgMBAAECgYBNdn8aCjJfVk5a9HSHmmdTRgho5C0y+54Je9E70e0JEJti2CTiWEVMsOzL0V7IzYHyJN7e"
            + "rmEE1nXLIuZ2Tw17pJzARUaICQOd3w0CAROIRa/hMliIkH+SrVROlFh3dN5AAOYrfxhm7tERIkHVl9rezD5oTjlPX2rhKklGMDAe"
            + "AQJBAP6GpvEPAWkXus9gSswNEqMCNceMKFXpPkn03tuw6XkZPyvkdOiw2HqjPPl/S7SQLyLx41O55f21EIdYJI55DbkCQQDytSxN"
            + "7/OXJHiMgkgzx58DPUf6ST2VutYRoGiSbZRfjgKec1VlXJcpZQXMg6wQLOVDY0fJ8eFoXZ/VZMTFu9/hAkBkeKbBlVjLMVDOt4YP"
            + "EkH/EspD4PGzKAUskHrAYg9nfC3Rl7cGe3iYwIM7QaKSvi+9LZq83C8LfUPvCT4091gRAkEA6RQ15O7PllFu9zjST++fdEPwkJqv"
            + "atBPbgQHCL/1IkLFnxcRZlMh053xkLLOlYYX8bwxH+2K02g963dnRKEk4QJBANHg7L4aolZXBUHw9yhWA3qeyrVrEye+Sp2N+mm7"
            + "8R01l+bDWiWq3zogZl3kc7oJY43ezrj5c7Wa76oaghZszkc=";
    private final Store s;

    Endpoints(Store s) {
        this.s = s;
    }

    static Map<String, Object> reply(boolean success, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("success", success);
        m.put("msg", msg);
        m.put("message", msg);
        m.put("data", data);
        return m;
    }

    /** The answer of an endpoint, or null when there is no such endpoint. */
    Map<String, Object> dispatch(String endpoint, Request r) {
        switch (endpoint) {
            case "login": return login(r);
            case "crewInfoSubmit": return saveCrew(r, false);
            case "crewInfoUpdate": return saveCrew(r, true);
            case "crewbindship": return bindShip(r);
            case "crewQuery": return crewQuery(r);
            case "getcrewinfo": return crewInfo(r);
            case "certQualificationsSubmit": return cert(r, "");
            case "certqualificationscheck": return cert(r, "200");
            case "certSpecialShipInfoSubmit": return specialCert(r, "");
            case "certspecialshipinfocheck": return specialCert(r, "200");
            case "reciveshipconfig": return shipConfig(r);
            case "shipzdaqpyxxconfigstatus": return configStatus(r);
            case "shipzdaqpyxxcheckinfo": return checkInfo(r);
            case "shipzdspxxconfig": return updateConfig(r);
            case "querycjginfo": return reply(true, "查询成功", s.ports);
            case "task/recievecheckdislimit":
                return reply(true, "查询成功", s.radius == Math.rint(s.radius) ? String.valueOf((long) s.radius) : String.valueOf(s.radius));
            case "taskSend": return taskSend(r);
            case "taskCheck": return taskList(r);
            case "taskDetailInfo": return taskDetail(r);
            case "taskCheck/ship/taskcheckbysystem":
            case "taskCheck/ship/shipInfo": return submitCheck(r);
            case "queryshiptaskdetail": return shortfalls(r);
            case "taskreadtimeupdate": return readTime(r);
            case "registrationIdBind": return bindPush(r);
            case "verifytwoface": return verifyTwoFaces(r);
            case "bdrltzdh": return searchFace(r);
            default: return null;
        }
    }

    static String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Map<String, Object> login(Request r) {
        String user = r.get("username");
        Map<String, String> a = s.accounts.get(user);
        if (a == null || !a.get("password").equals(r.get("password"))) return reply(false, "用户名或密码错误", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        String old = s.tokens.put(user, token);
        if (old != null) s.replacedTokens.add(old);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("shipname", a.get("shipname"));
        data.put("account", user);
        data.put("token", token);
        return reply(true, "登录成功", data);
    }

    // ---- crew ----

    private Map<String, Object> saveCrew(Request r, boolean update) {
        String id = r.get("idnumber").trim(), name = r.get("name").trim();
        if (id.isEmpty() || name.isEmpty()) return failText("身份证号和姓名不能为空");
        Map<String, String> p = s.crew.get(id);
        if (!update && p != null) return failText("该船员信息已存在，请勿重复录入");
        if (update && p == null) return failText("未找到该船员信息，请先录入");
        if (p == null) p = s.newPerson(id);
        for (String k : new String[]{"name", "mz", "address", "sfzqfjg", "idcardvalidperiod", "faceinfo"}) {
            if (r.has(k)) p.put(k, r.fields.get(k).trim());
        }
        if (!r.get("shipname").isEmpty()) p.put("shipname", r.get("shipname"));
        if (r.file("facepicfile") != null) {
            s.faces.put(id, r.file("facepicfile"));
            p.put("facepicsavename", id + "_face.jpg");
        }
        if (r.file("idfacepicfile") != null) {
            s.idFaces.put(id, r.file("idfacepicfile"));
            p.put("idfacepicsavename", id + "_idface.jpg");
        }
        String text = update ? "更新成功" : "录入成功";
        return reply(true, text, text);
    }

    private static Map<String, Object> failText(String text) {
        return reply(false, text, text);
    }

    private Map<String, Object> bindShip(Request r) {
        Map<String, String> p = s.crew.get(r.get("idnumber"));
        if (p == null) return reply(false, "未找到该船员信息", "");
        String ship = r.get("shipname");
        if (!ship.isEmpty() && !s.ships.containsKey(ship)) return reply(false, "未找到该船舶信息", "");
        p.put("shipname", ship);
        return reply(true, ship.isEmpty() ? "解除绑定成功" : "绑定成功", "");
    }

    private Map<String, Object> crewQuery(Request r) {
        String ship = r.get("shipname", "shipName");
        if (ship.isEmpty()) return reply(false, "船名不能为空", List.of());
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : s.crew.values()) if (ship.equals(p.get("shipname"))) out.add(Store.row(p, Map.of()));
        return reply(true, "查询成功", out);
    }

    private Map<String, Object> crewInfo(Request r) {
        Map<String, String> p = s.crew.get(r.get("idnumber", "idNumber"));
        if (p == null) return reply(false, "未找到该船员信息", List.of());
        return reply(true, "查询成功", s.rows(p));
    }

    // ---- certificates: the *check endpoints enter one for review (checkstatus "200"), the *Submit ones directly ----

    private Map<String, Object> cert(Request r, String status) {
        String id = r.get("idnumber");
        Map<String, String> p = s.crew.get(id);
        if (p == null) return reply(false, "未找到该船员信息，请先录入船员", "");
        // a crew service book read by OCR states no post: level 999 without a job is ordinary crew
        String job = r.get("certjobqualification").trim().isEmpty() && r.get("postlevel").equals("999") ? "普通船员"
                : r.get("certjobqualification").trim();
        if (job.isEmpty()) return reply(false, "证书职务不能为空", "");
        if (Verdict.expired(r.get("certdeadline"))) return reply(false, "证书已过期，请核对截止日期", "");
        List<Map<String, String>> list = s.certs.computeIfAbsent(id, k -> new ArrayList<>());
        String level = Verdict.norm(r.get("postlevel"));
        Map<String, String> c = renewal(list, old -> old.get("certjobqualification").equals(job)
                && Verdict.norm(old.get("postlevel")).equals(level), status);
        c.put("certname", r.get("certname").isEmpty() ? p.get("name") : r.get("certname"));
        for (String k : new String[]{"certnumber", "certdeadline", "certapplicablerules", "postlevel", "organization"}) {
            if (r.has(k) || !c.containsKey(k)) c.put(k, r.get(k));
        }
        c.put("certjobqualification", job);
        if (r.file("certfacepicfile") != null) {
            c.put("certfacepic", id + "_cert_" + UUID.randomUUID() + ".jpg");
            s.certPictures.put(c.get("certfacepic"), r.file("certfacepicfile"));
        }
        c.putIfAbsent("certfacepic", "");
        list.add(c);
        String text = status.isEmpty() ? "证书提交成功" : "提交成功，证书正在审核中";
        return reply(true, text, text);
    }

    private Map<String, Object> specialCert(Request r, String status) {
        String id = r.get("idnumber");
        Map<String, String> p = s.crew.get(id);
        if (p == null) return reply(false, "未找到该船员信息，请先录入船员", "");
        String type = r.get("specialshiptype").trim();
        if (type.isEmpty()) return reply(false, "培训项目不能为空", "");
        if (Verdict.expired(r.get("certspecialshipdeadline"))) return reply(false, "证书已过期，请核对截止日期", "");
        List<Map<String, String>> list = s.specialCerts.computeIfAbsent(id, k -> new ArrayList<>());
        Map<String, String> c = renewal(list, old -> Verdict.specialId(old.get("specialshiptype")).equals(Verdict.specialId(type)), status);
        c.put("specialshiptype", type);
        c.put("certspecialshipname", r.get("certspecialshipname").isEmpty() ? p.get("name") : r.get("certspecialshipname"));
        for (String k : new String[]{"certspecialshipnumber", "certspecialshipdeadline"}) {
            if (r.has(k) || !c.containsKey(k)) c.put(k, r.get(k));
        }
        if (r.file("certspecialshipfacepicfile") != null) {
            c.put("certspecialshipfacepicfile", id + "_special_" + UUID.randomUUID() + ".jpg");
            s.certPictures.put(c.get("certspecialshipfacepicfile"), r.file("certspecialshipfacepicfile"));
        }
        c.putIfAbsent("certspecialshipfacepicfile", "");
        list.add(c);
        String text = status.isEmpty() ? "证书提交成功" : "提交成功，证书正在审核中";
        return reply(true, text, text);
    }

    /**
     * The entry that a submit makes of a certificate: it starts from the latest entry of the same post or
     * type, so that a field the request does not carry keeps its value, and replaces only an entry with the
     * same status (a renewal under review leaves the approved certificate in force).
     */
    private static Map<String, String> renewal(List<Map<String, String>> list, Predicate<Map<String, String>> same,
                                               String status) {
        Map<String, String> c = new LinkedHashMap<>();
        for (Map<String, String> old : list) if (same.test(old)) c.putAll(old);
        list.removeIf(old -> same.test(old) && status.equals(old.getOrDefault("checkstatus", "")));
        c.put("checkstatus", status);
        return c;
    }

    // ---- ship configuration ----

    private Map<String, Object> shipConfig(Request r) {
        Map<String, String> cfg = s.ships.get(r.get("shipname"));
        if (cfg == null) return reply(false, "未找到该船舶信息", new LinkedHashMap<>());
        Map<String, String> view = new LinkedHashMap<>(cfg);
        for (String[] role : Verdict.ROLES) {
            if (view.get(role[2]).isEmpty()) view.put(role[2], view.get(role[1]));
        }
        return reply(true, "查询成功", view);
    }

    private Map<String, Object> configStatus(Request r) {
        Map<String, String> cfg = s.ships.get(r.get("shipname"));
        if (cfg == null) return reply(false, "未找到该船舶信息", new LinkedHashMap<>());
        return reply(true, "查询成功", Map.of("configstatus", cfg.get("configstatus")));
    }

    private Map<String, Object> checkInfo(Request r) {
        String user = decrypt(r.get("account"));
        Map<String, String> a = user == null ? null : s.accounts.get(user);
        if (a == null) return reply(false, "账号校验失败", new LinkedHashMap<>());
        Map<String, String> cfg = s.ships.get(r.get("shipname"));
        if (cfg == null || !a.get("shipname").equals(r.get("shipname"))) {
            return reply(false, "该账号无权查看此船舶", new LinkedHashMap<>());
        }
        // no manning configuration yet: nothing to report (the app then asks for the config status)
        if (!"1".equals(cfg.get("configstatus"))) return reply(false, "该船舶暂无最低配员信息", new LinkedHashMap<>());
        return reply(true, "查询成功", Map.of("checkstatus", cfg.get("checkstatus")));
    }

    private Map<String, Object> updateConfig(Request r) {
        Map<String, String> cfg = s.ships.get(r.get("shipname"));
        if (cfg == null) return reply(false, "未找到该船舶信息", "");
        for (String[] role : Verdict.ROLES) {
            String n = r.get(role[0]);
            if (!n.isEmpty() && !n.matches("\\d+")) return reply(false, role[3] + "所需人数不正确", "");
        }
        for (String k : Store.CONFIG_KEYS) {
            if (r.has(k) && !k.equals("account") && !k.equals("configstatus") && !k.equals("checkstatus")) {
                cfg.put(k, r.fields.get(k));
            }
        }
        // the *zslb parts carry the post classes; keep the *_level twins equal to them
        for (String[] role : Verdict.ROLES) if (r.has(role[1])) cfg.put(role[2], r.fields.get(role[1]));
        cfg.put("configstatus", "1");
        cfg.put("checkstatus", "0");
        cfg.put("synsource", "船舶");
        if (r.file("shipzdspzs") != null) s.shipCertPictures.put(cfg.get("shipname"), r.file("shipzdspzs"));
        return reply(true, "提交成功", "");
    }

    // ---- tasks ----

    private Map<String, Object> taskSend(Request r) {
        String ship = r.get("shipname");
        Map<String, String> cfg = s.ships.get(ship);
        if (cfg == null) return reply(false, "未找到该船舶信息", "");
        if (!"1".equals(cfg.get("configstatus"))) return reply(false, "该船舶暂无最低配员信息，请添加最低配员证书！", "");
        Map<String, String> t = s.newTask(null, ship);
        t.put("createsource", "自主核查");
        t.put("needuploadreason", "否");
        t.put("longitude", r.get("longitude"));
        t.put("latitude", r.get("latitude"));
        t.put("registrationid", r.get("registrationid"));
        if (r.has("readyforsend")) t.put("readyforsend", r.get("readyforsend"));
        for (String[] role : Verdict.ROLES) {
            if (r.has(role[0])) t.put(role[0], String.valueOf(Verdict.num(r.get(role[0]))));
            if (!Verdict.norm(r.get(role[2])).isEmpty()) t.put(role[2], Verdict.norm(r.get(role[2])));
        }
        if (!r.get("cbzldm").isEmpty()) t.put("cbzldm", r.get("cbzldm"));
        t.put("tscbpxzsnum", Verdict.specialNeed(t));
        Map<String, Object> m = reply(true, t.get("taskid"), t.get("taskid"));
        m.put("message", "任务发起成功");
        return m;
    }

    private Map<String, Object> taskList(Request r) {
        String ship = r.get("shipname", "shipName");
        if (ship.isEmpty()) return reply(false, "船名不能为空", List.of());
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : s.tasks.values()) if (ship.equals(t.get("shipname"))) out.add(t);
        out.sort((a, b) -> b.get("sendtime").compareTo(a.get("sendtime")));
        return reply(true, "查询成功", out);
    }

    private Map<String, Object> taskDetail(Request r) {
        Map<String, String> t = s.tasks.get(r.get("taskid", "taskID"));
        return reply(true, t == null ? "未找到该任务" : "查询成功", t == null ? List.of() : List.of(t));
    }

    private Map<String, Object> submitCheck(Request r) {
        Map<String, String> t = s.tasks.get(r.get("taskid", "taskID"));
        if (t == null) return failText("未找到该任务");
        if ("0".equals(t.get("taskstatus"))) return failText("该任务已完成核查，请勿重复提交");
        List<String> ids = new ArrayList<>(new LinkedHashSet<>(r.list("idnumberlist", "crewidlist", "crewIdList")));
        if (ids.isEmpty()) return failText("请先进行人员核查再进行提交!");
        Verdict.apply(s, t, ids, r.get("longitude"), r.get("latitude"), r.get("distanceoutreason"));
        return reply(true, "提交成功", new LinkedHashMap<>(t));
    }

    private Map<String, Object> shortfalls(Request r) {
        String id = r.get("taskid", "taskID");
        if (!s.tasks.containsKey(id)) return reply(false, "未找到该任务", List.of());
        return reply(true, "查询成功", s.taskLines.getOrDefault(id, List.of()));
    }

    private Map<String, Object> readTime(Request r) {
        Map<String, String> t = s.tasks.get(r.get("taskid", "taskID"));
        if (t == null) return reply(false, "未找到该任务", "");
        t.put("readtime", r.get("readtime").isEmpty() ? Store.now() : r.get("readtime"));
        return reply(true, "更新成功", "");
    }

    private Map<String, Object> bindPush(Request r) {
        String user = decrypt(r.get("account"));
        Map<String, String> a = user == null ? null : s.accounts.get(user);
        if (a == null) return reply(false, "账号校验失败", "");
        a.put("registrationid", r.get("registrationid"));
        return reply(true, "绑定成功", "");
    }

    // ---- faces ----

    private Map<String, Object> verifyTwoFaces(Request r) {
        double[] a = FaceCompare.thumb(r.file("facePicFirst")), b = FaceCompare.thumb(r.file("facePicSecond"));
        if (a == null || b == null) return faceReply(10022, "no face detected in picture");
        double d = FaceCompare.diff(a, b);
        Map<String, Object> m = faceReply(d <= FaceCompare.THRESHOLD ? 10020 : 10024,
                d <= FaceCompare.THRESHOLD ? "same person" : "similarity too low");
        m.put("data", Map.of("difference", Math.round(d * 10) / 10.0));
        return m;
    }

    private static Map<String, Object> faceReply(int code, String message) {
        Map<String, Object> m = reply(code == 10020, message, "");
        m.put("code", code);
        return m;
    }

    private Map<String, Object> searchFace(Request r) {
        if (s.replacedTokens.contains(r.get("Authorization"))) {
            Map<String, Object> m = reply(false, "访问身份失效", List.of());
            m.put("crewinfo", "访问身份失效");
            return m;
        }
        double[] probe = FaceCompare.thumb(r.file("facePicFile"));
        Map<String, String> best = null;
        double bestDiff = Double.MAX_VALUE;
        if (probe != null) {
            for (Map<String, String> p : s.crew.values()) {
                byte[] face = s.faces.getOrDefault(p.get("idnumber"), s.idFaces.get(p.get("idnumber")));
                double[] t = FaceCompare.thumb(face);
                if (t != null && FaceCompare.diff(probe, t) < bestDiff) {
                    bestDiff = FaceCompare.diff(probe, t);
                    best = p;
                }
            }
        }
        if (best == null || bestDiff > FaceCompare.THRESHOLD) {
            Map<String, Object> m = reply(false, "Unmatched Face Features", List.of());
            m.put("crewinfo", List.of());
            return m;
        }
        Map<String, Object> m = reply(true, "success", List.of());
        m.put("crewinfo", s.rows(best));
        return m;
    }
}
