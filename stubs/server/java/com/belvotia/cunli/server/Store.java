// Stand-in of the app's API server (stubs/server): its in-memory store, seeded from seed.json.
package com.belvotia.cunli.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the server knows. Content that the app cannot create (areas, villages, articles by
 * channel, comics, audio, video, law categories and items, products, ads, a village admin) comes
 * from seed.json; accounts, tokens, SMS codes and uploads are made at run time. Image paths in the
 * seed ("/pic/...", "/media/...") are turned into absolute URLs of this server when loaded.
 * Requests are handled one at a time (StubServer locks the store), so nothing here is synchronized.
 */
public final class Store {

    /** A node of the area tree: province, city, county, township, village. */
    public static final class Area {
        public final int id;
        public final int parentId;
        public final String name;
        public final int priority;
        public final List<Area> children = new ArrayList<Area>();

        Area(int id, int parentId, String name, int priority) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
            this.priority = priority;
        }
    }

    /** A code that the stand-in "sent" by SMS. */
    public static final class Sms {
        public final String mobile;
        public final String code;
        public final boolean reg;
        public final long sentAt;
        /** Set when SMSCODE accepted the code (the phone is proven to belong to the user). */
        public boolean verified;

        Sms(String mobile, String code, boolean reg, long sentAt) {
            this.mobile = mobile;
            this.code = code;
            this.reg = reg;
            this.sentAt = sentAt;
        }
    }

    /** A registration between NEW_VERIFY (phone + password checked) and NEWREGISTER. */
    public static final class Registration {
        public final String mobile;
        public final String password;

        Registration(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }
    }

    /** A file posted to the server, served back under /upload/. */
    public static final class Upload {
        public final String name;
        public final String contentType;
        public final byte[] data;

        Upload(String name, String contentType, byte[] data) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** The picture of a user who has uploaded none (served like every /pic/ path). */
    static final String DEFAULT_USER_IMG = "/pic/user-default.png";

    public final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Area> areas = new LinkedHashMap<Integer, Area>();
    private final List<Area> topAreas = new ArrayList<Area>();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final Map<String, Sms> sms = new HashMap<String, Sms>();
    private final List<Sms> smsLog = new ArrayList<Sms>();
    private final Map<String, Registration> registrations = new HashMap<String, Registration>();
    private final Map<String, Upload> uploads = new HashMap<String, Upload>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ---- seed ----

    void load(InputStream in) throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        seed = absolute(seed).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject();
            Area area = new Area(a.get("areaId").getAsInt(), a.get("parentId").getAsInt(),
                    a.get("areaName").getAsString(), a.has("priority") ? a.get("priority").getAsInt() : 0);
            areas.put(area.id, area);
        }
        for (Area a : areas.values()) {
            Area parent = areas.get(a.parentId);
            (parent == null ? topAreas : parent.children).add(a);
        }
        if (seed.has("users")) {
            for (JsonElement e : seed.getAsJsonArray("users")) {
                User u = Answers.GSON.fromJson(e, User.class);
                if (u.gmtCreated == 0) {
                    u.gmtCreated = System.currentTimeMillis();
                }
                if (u.username == null) {
                    u.username = u.mobile;
                }
                if (u.userImg == null) {
                    u.userImg = url(DEFAULT_USER_IMG);
                }
                users.put(u.id, u);
            }
        }
        for (Map.Entry<String, JsonElement> en : seed.entrySet()) {
            String name = en.getKey();
            if (name.equals("areas") || name.equals("users") || !en.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = table(name);
            for (JsonElement e : en.getValue().getAsJsonArray()) {
                rows.add(e.getAsJsonObject());
            }
        }
    }

    /** Turns the seed's server paths into absolute URLs of this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), absolute(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/pic/") || s.startsWith("/media/") || s.startsWith("/upload/") || s.startsWith("/api/")) {
                return new JsonPrimitive(url(s));
            }
        }
        return e;
    }

    /** Absolute URL of a path on this server. */
    public String url(String path) {
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }

    // ---- tables for content (seeded or made by later endpoints) ----

    /** The live rows of a table (created empty when new). */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** One more than the largest "id" in the table. */
    public int nextId(String table) {
        int max = 0;
        for (JsonObject o : table(table)) {
            if (o.has("id")) {
                max = Math.max(max, o.get("id").getAsInt());
            }
        }
        return max + 1;
    }

    /** Rows of a table whose field equals value (compared as strings). */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : table(table)) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Sorts rows by an int field (missing counts as 0), then by id. */
    public static void sortBy(List<JsonObject> rows, final String field) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Integer.compare(intOf(a, field), intOf(b, field));
                return c != 0 ? c : Integer.compare(intOf(a, "id"), intOf(b, "id"));
            }
        });
    }

    public static int intOf(JsonObject o, String field) {
        try {
            return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- areas ----

    public Area area(int id) {
        return areas.get(id);
    }

    /** Children of parentId; 0 (or an unknown id below 1) gives the provinces. */
    public List<Area> children(int parentId) {
        Area parent = areas.get(parentId);
        List<Area> list = new ArrayList<Area>(parent != null ? parent.children
                : parentId <= 0 ? topAreas : Collections.<Area>emptyList());
        Collections.sort(list, new Comparator<Area>() {
            @Override
            public int compare(Area a, Area b) {
                int c = Integer.compare(a.priority, b.priority);
                return c != 0 ? c : Integer.compare(a.id, b.id);
            }
        });
        return list;
    }

    /** The areas from the province down to id (empty when unknown). */
    public List<Area> areaChain(int id) {
        List<Area> chain = new ArrayList<Area>();
        Area a = areas.get(id);
        while (a != null && chain.size() < 10) {
            chain.add(0, a);
            a = areas.get(a.parentId);
        }
        return chain;
    }

    public static String ids(List<Area> chain) {
        StringBuilder sb = new StringBuilder();
        for (Area a : chain) {
            sb.append(sb.length() == 0 ? "" : ",").append(a.id);
        }
        return sb.toString();
    }

    public static String names(List<Area> chain) {
        StringBuilder sb = new StringBuilder();
        for (Area a : chain) {
            sb.append(a.name);
        }
        return sb.toString();
    }

    /** The names of comma-separated area ids, joined ("11,1101" → "安徽省合肥市"). */
    public String namesOf(String commaIds) {
        StringBuilder sb = new StringBuilder();
        for (String s : commaIds.split(",")) {
            try {
                Area a = areas.get(Integer.parseInt(s.trim()));
                if (a != null) {
                    sb.append(a.name);
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return sb.toString();
    }

    // ---- accounts ----

    public User user(int id) {
        return users.get(id);
    }

    public List<User> users() {
        return new ArrayList<User>(users.values());
    }

    public User userByMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        for (User u : users.values()) {
            if (mobile.trim().equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The account that logs in under name: its mobile, else its login name. */
    public User userByLogin(String name) {
        User u = userByMobile(name);
        if (u == null && name != null) {
            for (User o : users.values()) {
                if (name.trim().equals(o.username)) {
                    return o;
                }
            }
        }
        return u;
    }

    public User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User addUser(String mobile, String password) {
        int id = 1;
        for (int k : users.keySet()) {
            id = Math.max(id, k + 1);
        }
        User u = new User();
        u.id = id;
        u.username = mobile;
        u.mobile = mobile;
        u.password = password;
        u.userImg = url(DEFAULT_USER_IMG);
        u.gmtCreated = System.currentTimeMillis();
        u.huanxinPassword = newToken().substring(0, 12);
        users.put(id, u);
        return u;
    }

    /** A new session token for the user; earlier ones stay valid (other devices). */
    public String issueToken(User u) {
        String t = newToken();
        tokens.put(t, u.id);
        return t;
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
    }

    // ---- SMS ----

    /** Makes, records and "sends" a random 6-digit code. */
    public Sms sendSms(String mobile, boolean reg) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        Sms s = new Sms(mobile, code, reg, System.currentTimeMillis());
        sms.put(mobile, s);
        smsLog.add(s);
        return s;
    }

    /** The code last sent to the mobile (still usable or not), or null. */
    public String lastSmsCode(String mobile) {
        for (int i = smsLog.size() - 1; i >= 0; i--) {
            if (smsLog.get(i).mobile.equals(mobile)) {
                return smsLog.get(i).code;
            }
        }
        return null;
    }

    /** The usable code of the mobile, or null. */
    public Sms sms(String mobile) {
        return mobile == null ? null : sms.get(mobile);
    }

    /** Makes the mobile's code unusable (it did its job). */
    public void useSms(String mobile) {
        sms.remove(mobile);
    }

    public List<Sms> smsLog() {
        return new ArrayList<Sms>(smsLog);
    }

    // ---- registrations ----

    public String addRegistration(String mobile, String password) {
        String t = newToken();
        registrations.put(t, new Registration(mobile, password));
        return t;
    }

    public Registration registration(String token) {
        return token == null ? null : registrations.get(token);
    }

    public void endRegistration(String token) {
        registrations.remove(token);
    }

    // ---- uploads ----

    /** Keeps an uploaded file and answers its absolute URL. */
    public String addUpload(String filename, String contentType, byte[] data) {
        String ext = "";
        if (filename != null && filename.lastIndexOf('.') > 0) {
            ext = filename.substring(filename.lastIndexOf('.')).toLowerCase(Locale.ROOT);
        } else if (contentType != null && contentType.contains("/")) {
            ext = "." + contentType.substring(contentType.indexOf('/') + 1).toLowerCase(Locale.ROOT);
        }
        if (!ext.matches("\\.[a-z0-9]{1,5}")) {
            ext = ".bin";
        }
        String name = newToken().substring(0, 16) + ext;
        uploads.put(name, new Upload(name, contentType, data));
        return url("/upload/" + name);
    }

    public Upload upload(String name) {
        return uploads.get(name);
    }
}
