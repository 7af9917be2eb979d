/*
 * Stand-in for the app's backend server: the in-memory data (accounts and their tokens, ships with
 * their minimum safe manning configuration, ports, the check radius, crew with ID data, face photos
 * and certificates, tasks) and the loading of the seed file described in StubServer.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    /** SecurityCertInfo's fields (the ship configuration as reciveshipconfig answers it). */
    static final String[] CONFIG_KEYS = ("shipname longitude latitude registrationid cbsbh cbdjh cjg cjgdm cbzl cbzldm zdw"
            + " zjzgl zkde shhq czzslb czsxrs dfzslb dfsxrs efsxlb efsxrs sfsxlb sfsxrs jsyzslb jsysxrs ljzzslb ljzsxrs"
            + " dglzslb dglsxrs eglzslb eglsxrs sglzslb sglsxrs ljyzslb ljysxrs ptcyzslb ptcysxrs syfw tsyqsm zsyxqkssj"
            + " zsyxqjssj fzjg qfrq czsx_level dfsx_level efsx_level sfsx_level jsysx_level ljzsx_level dglsx_level"
            + " eglsx_level sglsx_level ljysx_level ptcysx_level account readyforsend synsource configstatus checkstatus").split(" ");
    /** PeopleBean's string fields: every crew row (crewQuery, getcrewinfo, bdrltzdh) carries all of them. */
    static final String[] ROW_KEYS = ("name facepicfile idfacepicfile idnumber mz address sfzqfjg facepicsavename"
            + " idfacepicsavename postlevel checkstatus shipname crewid facepic idfacepic idcardvalidperiod faceinfo account"
            + " certname certnumber certjobqualification certdeadline certapplicablerules certfacepic cerfacepicfile"
            + " organization certspecialshipfacepicfile specialshiptype certspecialshipname certspecialshipnumber"
            + " certspecialshipdeadline datasource").split(" ");
    /** TaskDetailBean's fields (TaskBean's are a subset). */
    static final String[] TASK_KEYS = ("account taskstatus verificationresult longitude latitude taskid shipname czsxrs"
            + " dfsxrs efsxrs sfsxrs jsysxrs ljzsxrs dglsxrs eglsxrs sglsxrs ljysxrs ptcysxrs registrationid sendtime"
            + " completetime readyforsend distance czsx_level dfsx_level efsx_level sfsx_level jsysx_level ljzsx_level"
            + " dglsx_level eglsx_level sglsx_level ljysx_level ptcysx_level needuploadreason createsource cbzl cbzldm"
            + " tscbpxzsnum distanceoutreason readtime").split(" ");

    /** username -> password, shipname, registrationid */
    final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    /** username -> its current token; tokens replaced by a later login of the same account */
    final Map<String, String> tokens = new HashMap<>();
    final Set<String> replacedTokens = new HashSet<>();
    /** shipname -> configuration (CONFIG_KEYS) */
    final Map<String, Map<String, String>> ships = new LinkedHashMap<>();
    final Map<String, byte[]> shipCertPictures = new HashMap<>();
    final List<Map<String, String>> ports = new ArrayList<>();
    double radius = 1000;
    /** idnumber -> person; idnumber -> face photo / ID-card face photo; idnumber -> certificates */
    final Map<String, Map<String, String>> crew = new LinkedHashMap<>();
    final Map<String, byte[]> faces = new HashMap<>();
    final Map<String, byte[]> idFaces = new HashMap<>();
    final Map<String, List<Map<String, String>>> certs = new HashMap<>();
    final Map<String, List<Map<String, String>>> specialCerts = new HashMap<>();
    final Map<String, byte[]> certPictures = new HashMap<>();
    /** taskid -> task (TASK_KEYS); taskid -> shortfall lines of its check */
    final Map<String, Map<String, String>> tasks = new LinkedHashMap<>();
    final Map<String, List<String>> taskLines = new HashMap<>();
    private int seq;

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, String> blank(String[] keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, "");
        return m;
    }

    Map<String, String> ship(String name) {
        return ships.computeIfAbsent(name, n -> {
            Map<String, String> c = blank(CONFIG_KEYS);
            c.put("shipname", n);
            c.put("configstatus", "0");
            c.put("checkstatus", "0");
            return c;
        });
    }

    void addAccount(String user, String password, String shipname) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("password", password);
        a.put("shipname", shipname);
        a.put("registrationid", "");
        accounts.put(user, a);
        ship(shipname);
    }

    Map<String, String> newPerson(String idnumber) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String k : new String[]{"name", "idnumber", "mz", "address", "sfzqfjg", "idcardvalidperiod", "faceinfo",
                "shipname", "crewid", "facepicsavename", "idfacepicsavename", "datasource"}) p.put(k, "");
        p.put("idnumber", idnumber);
        p.put("crewid", "C" + (++seq));
        crew.put(idnumber, p);
        return p;
    }

    /** A person's rows: one per certificate and special certificate, or one plain row without any. */
    List<Map<String, String>> rows(Map<String, String> person) {
        List<Map<String, String>> out = new ArrayList<>();
        String id = person.get("idnumber");
        List<Map<String, String>> all = new ArrayList<>(certs.getOrDefault(id, List.of()));
        all.addAll(specialCerts.getOrDefault(id, List.of()));
        for (Map<String, String> c : all) out.add(row(person, c));
        if (out.isEmpty()) out.add(row(person, Map.of()));
        return out;
    }

    static Map<String, String> row(Map<String, String> person, Map<String, String> cert) {
        Map<String, String> r = blank(ROW_KEYS);
        for (Map.Entry<String, String> e : person.entrySet()) if (r.containsKey(e.getKey())) r.put(e.getKey(), e.getValue());
        r.putAll(cert);
        return r;
    }

    /** A new open task of a ship; the needed posts and levels default to the ship's configuration. */
    Map<String, String> newTask(String taskid, String shipname) {
        Map<String, String> cfg = ship(shipname);
        Map<String, String> t = blank(TASK_KEYS);
        String time = now();
        t.put("taskid", taskid == null || taskid.isEmpty()
                ? "RW" + time.replaceAll("\\D", "") + String.format("%03d", ++seq % 1000) : taskid);
        t.put("shipname", shipname);
        t.put("sendtime", time);
        t.put("taskstatus", "1");
        t.put("cbzl", cfg.get("cbzl"));
        t.put("cbzldm", cfg.get("cbzldm"));
        t.put("readyforsend", cfg.get("readyforsend"));
        for (String[] role : Verdict.ROLES) {
            t.put(role[0], String.valueOf(Verdict.num(cfg.get(role[0]))));
            String level = Verdict.norm(cfg.get(role[2]));
            t.put(role[2], level.isEmpty() ? Verdict.norm(cfg.get(role[1])) : level);
        }
        t.put("tscbpxzsnum", Verdict.specialNeed(t));
        tasks.put(t.get("taskid"), t);
        return t;
    }

    void load(Path seed) throws IOException {
        JsonObject o = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : arr(o, "ships")) {
            Map<String, String> src = strings(e.getAsJsonObject());
            Map<String, String> c = ship(src.getOrDefault("shipname", ""));
            for (String k : CONFIG_KEYS) if (src.containsKey(k)) c.put(k, src.get(k));
        }
        for (JsonElement e : arr(o, "accounts")) {
            Map<String, String> a = strings(e.getAsJsonObject());
            addAccount(a.getOrDefault("username", ""), a.getOrDefault("password", ""), a.getOrDefault("shipname", ""));
        }
        for (JsonElement e : arr(o, "ports")) {
            Map<String, String> p = strings(e.getAsJsonObject());
            Map<String, String> port = blank(new String[]{"cjg", "province", "cjgdm", "provinceid"});
            port.putAll(p);
            ports.add(port);
        }
        if (o.has("radius")) radius = o.get("radius").getAsDouble();
        for (JsonElement e : arr(o, "crew")) {
            JsonObject c = e.getAsJsonObject();
            Map<String, String> src = strings(c);
            Map<String, String> p = newPerson(src.getOrDefault("idnumber", ""));
            for (String k : p.keySet().toArray(new String[0])) if (src.containsKey(k)) p.put(k, src.get(k));
            String id = p.get("idnumber");
            if (src.containsKey("facepic")) {
                faces.put(id, Files.readAllBytes(seed.toAbsolutePath().getParent().resolve(src.get("facepic"))));
                p.put("facepicsavename", id + "_face.jpg");
            }
            for (JsonElement x : arr(c, "certs")) {
                Map<String, String> cert = strings(x.getAsJsonObject());
                cert.putIfAbsent("certname", p.get("name"));
                cert.putIfAbsent("certnumber", id);
                cert.putIfAbsent("checkstatus", "");
                certs.computeIfAbsent(id, k -> new ArrayList<>()).add(cert);
            }
            for (JsonElement x : arr(c, "specialcerts")) {
                Map<String, String> cert = strings(x.getAsJsonObject());
                cert.putIfAbsent("certspecialshipname", p.get("name"));
                cert.putIfAbsent("certspecialshipnumber", id);
                cert.putIfAbsent("checkstatus", "");
                specialCerts.computeIfAbsent(id, k -> new ArrayList<>()).add(cert);
            }
        }
        for (JsonElement e : arr(o, "tasks")) {
            Map<String, String> src = strings(e.getAsJsonObject());
            Map<String, String> t = newTask(src.get("taskid"), src.getOrDefault("shipname", ""));
            for (String k : TASK_KEYS) if (src.containsKey(k)) t.put(k, src.get(k));
            if (!src.containsKey("tscbpxzsnum")) t.put("tscbpxzsnum", Verdict.specialNeed(t));
        }
    }

    private static Iterable<JsonElement> arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : List.of();
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString());
        }
        return m;
    }
}
