// Stand-in for the app's API server, which can't be had: a small HTTP server on this machine,
// JDK only, holding its own data (users, children, schools, kits, videos, topics, stats), seeded
// at start, and answering every endpoint of Utilities/APIStrings from it. It refuses every kit
// activation code; while its offline flag is set it drops every request unanswered, as with no
// network. Run it from the project root, as its pictures are read from
// stubs/server/standin: java stubs/server/standin/StandInServer.java [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    static class User {
        String id, name, password, email, isTeacher, contactName = "", schoolId = "", gender = "1";
        List<String> kits = new ArrayList<>();
    }

    static class Child {
        String id, parentId, name, gender, schoolId;
        List<String> kits = new ArrayList<>();
    }

    static class Video {
        String id, kitId, category, topic;
    }

    /** Thrown by a handler to answer {"error":message} with an HTTP status. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Categories of videos, as the app's fromID names them: stories, rhymes, action, reading, focus. */
    static final Map<String, String[]> TOPICS = new LinkedHashMap<>();

    static {
        TOPICS.put("1", new String[]{"The Thirsty Crow", "The Lion and the Mouse (Free Story)"});
        TOPICS.put("2", new String[]{"Twinkle Twinkle", "Baa Baa Black Sheep"});
        TOPICS.put("5", new String[]{"Jump and Clap", "Head and Shoulders"});
        TOPICS.put("6", new String[]{"Letters A to E", "Letters F to J"});
        TOPICS.put("7", new String[]{"Spot the Shape", "Find the Colour"});
    }

    static final int MANUAL_PAGES = 3;

    private final HttpServer server;
    private final String base;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Child> children = new LinkedHashMap<>();
    final Map<String, String> schools = new LinkedHashMap<>();
    final Map<String, String> kits = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, String> topics = new LinkedHashMap<>();
    /** Views per viewer (child or teacher) and video: count and the time of the last one. */
    final Map<String, String[]> stats = new HashMap<>();
    public final List<Map<String, String>> queries = new ArrayList<>();
    /** While set, every request is dropped with no reply, as when the phone has no network. */
    public volatile boolean offline;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        seed();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("Stand-in API server on " + s.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    /** Puts back the data the server starts with. */
    public synchronized void seed() {
        offline = false;
        users.clear();
        children.clear();
        schools.clear();
        kits.clear();
        videos.clear();
        topics.clear();
        stats.clear();
        queries.clear();
        schools.put("1", "Green Valley School");
        schools.put("2", "Sunrise Public School");
        schools.put("3", "Lakeview Academy");
        kits.put("10", "Phonics Starter");
        kits.put("12", "Little Explorers");
        kits.put("27", "Stories and Rhymes");
        kits.put("38", "Reading Readiness");
        kits.put("40", "Rhymes Time");
        int next = 1;
        for (String kit : kits.keySet()) {
            for (Map.Entry<String, String[]> category : TOPICS.entrySet()) {
                for (String topic : category.getValue()) {
                    Video v = new Video();
                    v.id = "" + next++;
                    v.kitId = kit;
                    v.category = category.getKey();
                    v.topic = topic;
                    videos.put(v.id, v);
                }
            }
        }
        topics.put("1", "Activation code");
        topics.put("2", "Videos");
        topics.put("3", "Something else");
        addUser("1", "parent", "parent123", "0");
        addUser("2", "newparent", "new123", "0");
        User teacher = addUser("3", "teacher", "teach123", "1");
        teacher.contactName = "Meena";
        teacher.schoolId = "3";
        teacher.gender = "2";
        teacher.kits.addAll(Arrays.asList("27", "12", "10"));
        addUser("4", "newteacher", "new123", "1");
        addChild("101", "1", "Asha", "2", "1", "27", "12", "10");
        addChild("102", "1", "Ravi", "1", "2", "40", "12", "38");
    }

    private User addUser(String id, String name, String password, String isTeacher) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.password = password;
        u.email = name + "@example.com";
        u.isTeacher = isTeacher;
        users.put(id, u);
        return u;
    }

    private void addChild(String id, String parentId, String name, String gender, String schoolId, String... kitIds) {
        Child c = new Child();
        c.id = id;
        c.parentId = parentId;
        c.name = name;
        c.gender = gender;
        c.schoolId = schoolId;
        c.kits.addAll(Arrays.asList(kitIds));
        children.put(id, c);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        String type = "application/json";
        byte[] reply;
        try {
            synchronized (this) {
                if (path.startsWith("manual/")) {
                    type = "application/pdf";
                    reply = manual(path.substring(7));
                } else if (path.startsWith("img/")) {
                    // Placeholder art beside this file: one picture for kit covers, one for videos.
                    type = "image/png";
                    reply = Files.readAllBytes(Paths.get("stubs/server/standin", path.startsWith("img/kit") ? "kit.png" : "video.png"));
                } else if (path.startsWith("video/")) {
                    type = "video/mp4";
                    // Each video is 64 zero bytes sent as video/mp4, which a player cannot decode,
                    // where the app's server sends the video that AppVideoPlayer plays from the
                    // VideoURL.
                    reply = new byte[64];
                } else if (path.equals("help") || path.equals("privacy")) {
                    type = "text/html";
                    reply = ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                } else {
                    reply = answer(path, form(exchange, body)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Refusal r) {
            status = r.status;
            reply = ("{\"error\":\"" + r.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            reply = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private String answer(String path, Map<String, String> p) {
        switch (path) {
            case "login":
                return login(p);
            case "signUp":
                return signUp(p);
            case "forgotPassword": {
                User u = byName(p.get("UserName"));
                if (u == null) {
                    throw new Refusal(404, "No account with that user name");
                }
                u.password = UUID.randomUUID().toString().substring(0, 8);
                return "{\"message\":\"A new password was sent to " + u.email + "\"}";
            }
            case "changePassword": {
                User u = user(p.get("UserId"));
                if (!u.password.equals(p.get("OldPassword"))) {
                    throw new Refusal(403, "The old password is wrong");
                }
                u.password = required(p, "NewPassword");
                return "{}";
            }
            case "schools": {
                StringBuilder data = new StringBuilder();
                String filter = p.getOrDefault("SchoolName", "").trim().toLowerCase();
                int n = 0;
                // Every school, those whose name holds the filter first: the look-ups read "1",
                // the suggestion lists need the others too.
                for (boolean matching : new boolean[] {true, false}) {
                    for (Map.Entry<String, String> s : schools.entrySet()) {
                        if (s.getValue().toLowerCase().contains(filter) == matching) {
                            item(data, ++n, "SID", s.getKey(), "SName", s.getValue());
                        }
                    }
                }
                return "{\"data\":{" + data + "}}";
            }
            case "topics": {
                StringBuilder data = new StringBuilder();
                int n = 0;
                for (Map.Entry<String, String> t : topics.entrySet()) {
                    item(data, ++n, "TID", t.getKey(), "TName", t.getValue());
                }
                return "{\"data\":{" + data + "}}";
            }
            case "addQuery":
                if (!topics.containsKey(p.get("TopicID"))) {
                    throw new Refusal(400, "Please choose a topic");
                }
                user(p.get("ProfileID"));
                queries.add(p);
                return "{}";
            case "children": {
                StringBuilder data = new StringBuilder();
                int n = 0;
                for (Child c : children.values()) {
                    if (c.parentId.equals(p.get("ParentID"))) {
                        item(data, ++n, "KidID", c.id, "KidName", c.name, "Gender", c.gender,
                                "SchoolName", schools.get(c.schoolId));
                    }
                }
                return "{\"data\":{" + data + "}}";
            }
            case "childKits":
                return "{\"data\":{" + kitList(child(p.get("ChildID"), p.get("ParentID")).kits) + "}}";
            case "addKid":
            case "addTeacherKit":
                // Every activation code is refused: a kit is a purchase this server can't verify.
                throw new Refusal(403, "This activation code is not valid");
            case "editKid": {
                Child c = child(p.get("KidID"), p.get("ParentID"));
                c.name = required(p, "KidName");
                c.schoolId = school(p.get("SchoolID"));
                c.gender = p.getOrDefault("Gender", c.gender);
                return "{}";
            }
            case "editTeacher": {
                User u = user(p.get("UserId"));
                u.contactName = required(p, "ContactName");
                u.schoolId = school(p.get("SchoolID"));
                u.gender = p.getOrDefault("Gender", u.gender);
                return "{}";
            }
            case "childStories":
            case "childRhymes": {
                Child c = child(p.get("ChildId"), p.get("UserId"));
                String kit = owned(c.kits, p.get("KitId"));
                return "{\"data\":{\"1\":{\"KitDetails\":{" + details(kit, path.equals("childStories") ? "1" : "2", c.id) + "}}}}";
            }
            case "kitInfo": {
                Child c = child(p.get("ChildID"), p.get("ParentID"));
                String kit = owned(c.kits, p.get("KitID"));
                return "{\"data\":{\"1\":{\"KitDetails\":{" + details(kit, "1", c.id) + "}},\"2\":{\"KitDetails\":{"
                        + details(kit, "2", c.id) + "}}}}";
            }
            case "teacherStories":
            case "teacherRhymes":
            case "teacherAction":
            case "teacherReading":
            case "teacherFocus": {
                User u = user(p.get("UserId"));
                String kit = owned(u.kits, p.get("KitId"));
                String category = path.equals("teacherStories") ? "1" : path.equals("teacherRhymes") ? "2"
                        : path.equals("teacherAction") ? "5" : path.equals("teacherReading") ? "6" : "7";
                return "{\"data\":{\"1\":{\"KitDetails\":{" + details(kit, category, "teacher" + u.id) + "}}}}";
            }
            case "updateStatus": {
                Child c = child(p.get("KidID"), p.get("ParentID"));
                Video v = video(owned(c.kits, p.get("KitID")), p.get("VideoID"));
                return "{\"status\":\"" + p.get("Status") + "\",\"VideoID\":\"" + v.id + "\"}";
            }
            case "stats": {
                Child c = child(p.get("ChildID"), p.get("ParentID"));
                Video v = video(owned(c.kits, p.get("KitID")), p.get("VideoID"));
                String[] seen = stats.getOrDefault(c.id + ":" + v.id, new String[]{"0", ""});
                stats.put(c.id + ":" + v.id, new String[]{"" + (Integer.parseInt(seen[0]) + 1),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())});
                return "{}";
            }
            default:
                if (path.startsWith("teacherKits/UserId/")) {
                    User u = user(path.substring(19));
                    return "{\"data\":{\"0\":{\"Gender\":\"" + u.gender + "\",\"SchoolName\":\""
                            + schools.getOrDefault(u.schoolId, "") + "\",\"ContactName\":\"" + u.contactName
                            + "\"},\"1\":{\"KitList\":{" + kitList(u.kits) + "}}}}";
                }
                throw new Refusal(404, "No such endpoint");
        }
    }

    private String login(Map<String, String> p) {
        User u = byName(p.get("UserName"));
        if (u == null || !u.password.equals(p.get("Password"))) {
            throw new Refusal(403, "Invalid user name or password");
        }
        // childId is "0" while a parent has no child or a teacher no kit.
        String childId = "0";
        if (u.isTeacher.equals("1")) {
            childId = u.kits.isEmpty() ? "0" : u.kits.get(0);
        } else {
            for (Child c : children.values()) {
                if (c.parentId.equals(u.id)) {
                    childId = c.id;
                    break;
                }
            }
        }
        return "{\"UserId\":\"" + u.id + "\",\"isTeacher\":\"" + u.isTeacher + "\",\"childId\":\"" + childId + "\"}";
    }

    private String signUp(Map<String, String> p) {
        String name = required(p, "UserName");
        if (byName(name) != null) {
            throw new Refusal(409, "That user name is taken");
        }
        User u = addUser("" + (users.size() + 1), name, required(p, "Password"), "1".equals(p.get("isTeacher")) ? "1" : "0");
        u.email = p.getOrDefault("EmailId", "");
        return "{\"UserId\":\"" + u.id + "\"}";
    }

    private String details(String kit, String category, String viewer) {
        StringBuilder data = new StringBuilder();
        int n = 0;
        for (Video v : videos.values()) {
            if (!v.kitId.equals(kit) || !v.category.equals(category)) {
                continue;
            }
            String[] seen = stats.getOrDefault(viewer + ":" + v.id, new String[]{"0", ""});
            boolean free = v.topic.contains("(Free Story)");
            String[] pair = category.equals("1") ? new String[]{"CP", "M"} : new String[]{"UA", "TA"};
            List<String> fields = new ArrayList<>(Arrays.asList("ProductImg", base + "img/" + v.id + ".png",
                    "VideoID", v.id, "TopicName", v.topic, "NoOfView", seen[0], "LastSeen", seen[1],
                    "VideoURL", base + "video/" + v.id));
            if (category.equals("1") || category.equals("2")) {
                for (String prefix : pair) {
                    String id = free ? "" : v.id + prefix.toLowerCase();
                    fields.addAll(Arrays.asList(prefix + "VideoID", id, prefix + "VideoURL", free ? "" : base + "video/" + id));
                }
            }
            item(data, ++n, fields.toArray(new String[0]));
        }
        return data.toString();
    }

    private String kitList(List<String> kitIds) {
        StringBuilder data = new StringBuilder();
        int n = 0;
        for (String kit : kitIds) {
            item(data, ++n, "KitID", kit, "KitName", kits.get(kit), "KitIMG", base + "img/kit" + kit + ".png");
        }
        return data.toString();
    }

    /** A PDF of MANUAL_PAGES pages, each saying which kit and page it is. */
    private byte[] manual(String kit) {
        if (!kits.containsKey(kit)) {
            throw new Refusal(404, "No manual for that kit");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int page = 1; page <= MANUAL_PAGES; page++) {
            int pageObject = objects.size() + 1;
            String text = "BT /F1 24 Tf 72 720 Td (" + kits.get(kit) + " manual, page " + page + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (pageObject + 1) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            kids.append(pageObject).append(" 0 R ");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + MANUAL_PAGES + " >>");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void item(StringBuilder data, int n, String... namesAndValues) {
        if (data.length() > 0) {
            data.append(',');
        }
        data.append('"').append(n).append("\":{");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            data.append(i > 0 ? "," : "").append(quote(namesAndValues[i])).append(':').append(quote(namesAndValues[i + 1]));
        }
        data.append('}');
    }

    private static String quote(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    private User byName(String name) {
        for (User u : users.values()) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) {
            throw new Refusal(404, "No such user");
        }
        return u;
    }

    private Child child(String id, String parentId) {
        Child c = children.get(id);
        if (c == null || !c.parentId.equals(parentId)) {
            throw new Refusal(404, "No such child for this parent");
        }
        return c;
    }

    private static String owned(List<String> kitIds, String kit) {
        if (!kitIds.contains(kit)) {
            throw new Refusal(403, "This kit is not registered");
        }
        return kit;
    }

    private Video video(String kit, String id) {
        Video v = videos.get(id);
        if (v == null || !v.kitId.equals(kit)) {
            throw new Refusal(404, "No such video in this kit");
        }
        return v;
    }

    private String school(String id) {
        if (!schools.containsKey(id)) {
            throw new Refusal(400, "Please pick a school from the list");
        }
        return id;
    }

    private static String required(Map<String, String> p, String name) {
        String value = p.getOrDefault(name, "").trim();
        if (value.isEmpty()) {
            throw new Refusal(400, "Enter the missing fields.");
        }
        return value;
    }

    /**
     * The request's fields: from a multipart body, whose first line names the boundary whatever
     * Content-Type the client claims, else from a urlencoded body or the query string.
     */
    private static Map<String, String> form(HttpExchange exchange, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.startsWith("--")) {
            String boundary = text.substring(0, text.indexOf("\r\n"));
            Pattern part = Pattern.compile("name=\"([^\"]*)\"[^\\r]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n" + Pattern.quote(boundary), Pattern.DOTALL);
            Matcher m = part.matcher(text);
            while (m.find()) {
                fields.put(m.group(1), m.group(2));
            }
            return fields;
        }
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + text).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
