// Stand-in for the app's backend (user, chat, upload and image calls, and Google's geocoding): 127.0.0.1 only, state in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    // name;region;region short;country;country short;lat;lng
    private static final String[] PLACES = {
            "New York;New York;NY;United States;US;40.7128;-74.0060",
            "Los Angeles;California;CA;United States;US;34.0522;-118.2437",
            "Chicago;Illinois;IL;United States;US;41.8781;-87.6298",
            "Toronto;Ontario;ON;Canada;CA;43.6532;-79.3832",
            "Mexico City;Mexico City;CDMX;Mexico;MX;19.4326;-99.1332",
            "Sao Paulo;Sao Paulo;SP;Brazil;BR;-23.5505;-46.6333",
            "London;England;England;United Kingdom;GB;51.5074;-0.1278",
            "Paris;Ile-de-France;IDF;France;FR;48.8566;2.3522",
            "Berlin;Berlin;BE;Germany;DE;52.5200;13.4050",
            "Madrid;Community of Madrid;MD;Spain;ES;40.4168;-3.7038",
            "Cairo;Cairo Governorate;Cairo;Egypt;EG;30.0444;31.2357",
            "Lagos;Lagos;LA;Nigeria;NG;6.5244;3.3792",
            "Mumbai;Maharashtra;MH;India;IN;19.0760;72.8777",
            "New Delhi;Delhi;DL;India;IN;28.6139;77.2090",
            "Dubai;Dubai;DU;United Arab Emirates;AE;25.2048;55.2708",
            "Singapore;Singapore;SG;Singapore;SG;1.3521;103.8198",
            "Tokyo;Tokyo;Tokyo;Japan;JP;35.6762;139.6503",
            "Sydney;New South Wales;NSW;Australia;AU;-33.8688;151.2093"
    };
    private static final Set<String> CALLS = Set.of("user/login", "user/update_profile", "user/update_userlocation",
            "user/getallnear_users", "user/update_chat_enable", "user/update_hide_location", "user/delete_user",
            "user/get_contact_location", "chat/send_message", "chat/block_user");
    private static final String[] ROW_KEYS = {"user_auth", "user_name", "gender", "lat", "lng", "country",
            "profile_pic", "state", "city", "device_token"};
    private static final int PAGE_SIZE = 20;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final Set<String> blocks = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private long lastMessageId;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The messages recorded for a user (as the push payload carries them), oldest first. */
    public synchronized List<JsonObject> messagesFor(String userAuth) {
        return new ArrayList<>(messages.getOrDefault(userAuth, List.of()));
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean get = ex.getRequestMethod().equals("GET");
            if (get && (path.startsWith("images/UserImage/") || path.startsWith("images/MediaImage/"))) {
                byte[] data = files.get(path);
                if (data == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, fileTypes.get(path), data);
                }
            } else if (get && path.equals("maps/api/geocode/json")) {
                // Only latlng is read, so a request without an API key is answered, where Google's
                // service denies it.
                sendJson(ex, geocode(query(ex.getRequestURI().getRawQuery(), "latlng")));
            } else if (!get && (path.equals("upload/upload_userprofile") || path.equals("upload/upload_media"))) {
                sendJson(ex, upload(path, ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (!get && CALLS.contains(path)) {
                JsonObject in;
                try {
                    in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    in = new JsonObject();
                }
                sendJson(ex, call(path, in));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        }
    }

    private JsonObject call(String path, JsonObject in) {
        if (path.equals("user/login")) {
            return login(in);
        }
        JsonObject user = users.get(str(in, "user_auth"));
        if (user == null) {
            return reply(false, "Unknown user", null);
        }
        String auth = str(user, "user_auth");
        switch (path) {
            case "user/update_profile":
                for (String key : new String[]{"user_name", "gender", "profile_pic"}) {
                    if (in.has(key)) {
                        user.addProperty(key, str(in, key));
                    }
                }
                return reply(true, "Profile updated", profile(user));
            case "user/update_userlocation":
                for (String key : new String[]{"lat", "lng", "state", "city", "country"}) {
                    if (in.has(key)) {
                        user.addProperty(key, str(in, key));
                    }
                }
                return reply(true, "Location updated", null);
            case "user/getallnear_users":
                return nearby(user, in);
            case "user/update_chat_enable":
            case "user/update_hide_location":
                String key = path.substring(12);
                user.addProperty(key, "1".equals(str(in, key)) ? 1 : 0);
                JsonObject flag = new JsonObject();
                flag.add(key, user.get(key));
                return reply(true, key + " updated", flag);
            case "user/delete_user":
                users.remove(auth);
                messages.remove(auth);
                blocks.removeIf(b -> b.startsWith(auth + ">") || b.endsWith(">" + auth));
                return reply(true, "Account deleted", null);
            case "user/get_contact_location":
                return contactLocation(digits(str(in, "contact_no")));
            case "chat/send_message":
                JsonObject to = users.get(str(in, "to_user_auth"));
                if (to == null) {
                    return reply(false, "User not found", null);
                }
                if (blocks.contains(str(to, "user_auth") + ">" + auth)) {
                    return reply(false, "You are blocked by this user", null);
                }
                return reply(true, "Message sent", record(user, to, str(in, "message"), str(in, "messagetype")));
            default: // chat/block_user
                JsonObject other = users.get(str(in, "to_user_auth"));
                if (other == null) {
                    return reply(false, "User not found", null);
                }
                boolean block = "1".equals(str(in, "block"));
                if (block) {
                    blocks.add(auth + ">" + str(other, "user_auth"));
                } else {
                    blocks.remove(auth + ">" + str(other, "user_auth"));
                }
                record(user, other, "", block ? "BLOCK" : "UNBLOCK");
                return reply(true, block ? "User blocked" : "User unblocked", null);
        }
    }

    private JsonObject login(JsonObject in) {
        String code = str(in, "country_code");
        String number = str(in, "contact_no");
        if (number.isEmpty()) {
            return reply(false, "contact_no is required", null);
        }
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (str(u, "country_code").equals(code) && str(u, "contact_no").equals(number)) {
                user = u;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_auth", token(16));
            user.addProperty("country_code", code);
            user.addProperty("contact_no", number);
            user.addProperty("user_name", "");
            user.addProperty("gender", "");
            user.addProperty("profile_pic", "");
            user.addProperty("chat_enable", 0);
            user.addProperty("hide_location", 0);
            users.put(str(user, "user_auth"), user);
        }
        for (String key : new String[]{"country", "device_token"}) {
            if (!str(in, key).isEmpty()) {
                user.addProperty(key, str(in, key));
            }
        }
        JsonObject data = profile(user);
        data.addProperty("nearby_freelimit", 5);
        data.addProperty("nearby_maxlimit", 20);
        data.addProperty("nearby_updatetime", 10);
        data.addProperty("nearby_dailyrefresh", 0);
        return reply(true, "Signed in", data);
    }

    private JsonObject nearby(JsonObject user, JsonObject in) {
        double lat = number(str(in, "lat")), lng = number(str(in, "lng"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            lat = number(str(user, "lat"));
            lng = number(str(user, "lng"));
        }
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return reply(false, "Location unknown", null);
        }
        String gender = str(in, "gender");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users.values()) {
            double uLat = number(str(u, "lat")), uLng = number(str(u, "lng"));
            if (u == user || Double.isNaN(uLat) || Double.isNaN(uLng)
                    || (!gender.isEmpty() && !gender.equalsIgnoreCase(str(u, "gender")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : ROW_KEYS) {
                row.addProperty(key, str(u, key));
            }
            row.add("hide_location", u.get("hide_location"));
            row.addProperty("distance", String.format(Locale.ROOT, "%.3f", km(lat, lng, uLat, uLng)));
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(str(r, "distance"))));
        double pageNumber = number(str(in, "page_number"));
        int page = pageNumber >= 1 ? (int) pageNumber : 1;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            data.add(rows.get(i));
        }
        return reply(true, data.size() + " users", data);
    }

    private JsonObject contactLocation(String number) {
        for (JsonObject u : users.values()) {
            String own = digits(str(u, "contact_no"));
            if (!number.isEmpty() && (number.equals(own) || number.equals(digits(str(u, "country_code")) + own))) {
                if (Double.isNaN(number(str(u, "lat"))) || u.get("hide_location").getAsInt() == 1) {
                    return reply(false, "Location not found", null);
                }
                JsonObject data = new JsonObject();
                for (String key : new String[]{"user_name", "lat", "lng", "city", "state", "country"}) {
                    data.addProperty(key, str(u, key));
                }
                return reply(true, "Location found", data);
            }
        }
        return reply(false, "User not found", null);
    }

    private JsonObject record(JsonObject from, JsonObject to, String message, String type) {
        JsonObject m = new JsonObject();
        m.addProperty("message_id", ++lastMessageId);
        m.addProperty("message", message);
        m.addProperty("messagetype", type);
        m.addProperty("messagetime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("username", str(from, "user_name"));
        m.addProperty("user_auth", str(from, "user_auth"));
        m.addProperty("devicetoken", str(from, "device_token"));
        m.addProperty("userimage", str(from, "profile_pic"));
        messages.computeIfAbsent(str(to, "user_auth"), k -> new ArrayList<>()).add(m);
        return m;
    }

    /**
     * Unlike Google's geocoding, which resolves a coordinate to detailed addresses or reports
     * ZERO_RESULTS, this always answers with the single nearest of the listed cities, however far
     * away. That one result carries only locality, first-level region and country components.
     */
    private JsonObject geocode(String latlng) {
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        String[] parts = latlng.split(",");
        double lat = parts.length == 2 ? number(parts[0]) : Double.NaN;
        double lng = parts.length == 2 ? number(parts[1]) : Double.NaN;
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            out.addProperty("status", "INVALID_REQUEST");
        } else {
            String[] best = null;
            double bestKm = Double.MAX_VALUE;
            for (String place : PLACES) {
                String[] p = place.split(";");
                double d = km(lat, lng, Double.parseDouble(p[5]), Double.parseDouble(p[6]));
                if (d < bestKm) {
                    bestKm = d;
                    best = p;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", best[0] + ", " + best[1] + ", " + best[3]);
            JsonArray components = new JsonArray();
            components.add(component(best[0], best[0], "locality"));
            components.add(component(best[1], best[2], "administrative_area_level_1"));
            components.add(component(best[3], best[4], "country"));
            result.add("address_components", components);
            results.add(result);
            out.addProperty("status", "OK");
        }
        out.add("results", results);
        return out;
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        JsonArray types = new JsonArray();
        types.add(type);
        types.add("political");
        c.add("types", types);
        return c;
    }

    private JsonObject upload(String path, String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (b.find()) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!fileName.find() && !head.contains("name=\"media\"")) {
                    continue;
                }
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String original = fileName.find(0) ? fileName.group(1) : "";
                String name = token(8) + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg");
                Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                String folder = path.endsWith("userprofile") ? "images/UserImage/" : "images/MediaImage/";
                files.put(folder + name, content.getBytes(StandardCharsets.ISO_8859_1));
                fileTypes.put(folder + name, type.find() ? type.group(1) : "application/octet-stream");
                if (path.endsWith("userprofile")) {
                    JsonObject data = new JsonObject();
                    data.addProperty("url", name);
                    return reply(true, "Uploaded", data);
                }
                JsonObject out = reply(true, "Uploaded", null);
                out.addProperty("data", name);
                return out;
            }
        }
        return reply(false, "No file in the request", null);
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"user_auth", "user_name", "gender", "country", "profile_pic"}) {
            data.addProperty(key, str(user, key));
        }
        data.add("chat_enable", user.get("chat_enable"));
        data.add("hide_location", user.get("hide_location"));
        return data;
    }

    private static JsonObject reply(boolean status, String message, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        if (data != null) {
            out.add("data", data);
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String query(String raw, String key) {
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void sendJson(HttpExchange ex, JsonObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
    }
}
