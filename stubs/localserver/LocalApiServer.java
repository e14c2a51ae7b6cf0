// Stand-in for the Google Maps web services the app calls over HTTP: Places Nearby Search (legacy JSON)
// and the Time Zone API. A local server (JDK built-in HttpServer on the loopback address) that answers
// nearby search from the places in stubs/places.json, and the zone of any place through the timeshape
// package (time zone boundaries), its offsets for the timestamp from java.time.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.iakovlev.timeshape.TimeZoneEngine;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class LocalApiServer {
    public static final String NEARBY_PATH = "/maps/api/place/nearbysearch/json";
    public static final String TIMEZONE_PATH = "/maps/api/timezone/json";
    private static final int PAGE_SIZE = 20, MAX_RESULTS = 60, MAX_RADIUS = 50000;
    // The world's zone boundaries, read once (a few seconds) on the first zone request.
    private static TimeZoneEngine zoneEngine;

    private final JsonArray places;
    private HttpServer server;

    /** Reads the data file named by the system property localserver.data, default stubs/places.json. */
    public LocalApiServer() throws IOException {
        this(Paths.get(System.getProperty("localserver.data", "stubs/places.json")));
    }

    public LocalApiServer(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        places = data.getAsJsonArray("places");
    }

    /** Starts on the given port (0 = any free one) and returns the base URL, e.g. http://127.0.0.1:PORT */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(NEARBY_PATH, ex -> reply(ex, withResults(nearbySearch(query(ex)))));
        server.createContext(TIMEZONE_PATH, ex -> reply(ex, timeZone(query(ex))));
        server.start();
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getHostString() + ":" + a.getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    // ---- Places Nearby Search ----

    JsonObject nearbySearch(Map<String, String> q) {
        // Any non-empty key is accepted, whereas Google also rejects keys that are invalid or not
        // enabled for the API.
        if (isEmpty(q.get("key"))) return status("REQUEST_DENIED", "You must use an API key to authenticate each request.");
        int offset = 0;
        String token = q.get("pagetoken");
        if (!isEmpty(token)) {
            // The token carries the first page's query and where the next page starts.
            try {
                String[] t = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split("\n", -1);
                q = new HashMap<>(q);
                q.put("location", t[0]); q.put("radius", t[1]); q.put("rankby", t[2]);
                q.put("type", t[3]); q.put("keyword", t[4]); q.put("name", t[5]);
                offset = Integer.parseInt(t[6]);
            } catch (RuntimeException e) {
                return status("INVALID_REQUEST", "Invalid page token.");
            }
        }
        double[] at = latLng(q.get("location"));
        if (at == null) return status("INVALID_REQUEST", "Invalid or missing location.");
        // "types" is the older plural form, a list joined by '|'; "type" is one type.
        String type = !isEmpty(q.get("type")) ? q.get("type") : q.get("types");
        String keyword = q.get("keyword"), name = q.get("name");
        boolean byDistance = "distance".equals(q.get("rankby"));
        double radius;
        try {
            if (byDistance) {
                if (!isEmpty(q.get("radius")))
                    return status("INVALID_REQUEST", "radius must not be included if rankby=distance.");
                if (isEmpty(type) && isEmpty(keyword) && isEmpty(name))
                    return status("INVALID_REQUEST", "rankby=distance requires keyword, name or type.");
                radius = MAX_RADIUS;
            } else {
                radius = Double.parseDouble(q.get("radius"));
                if (radius <= 0 || radius > MAX_RADIUS) return status("INVALID_REQUEST", "Invalid radius.");
            }
        } catch (RuntimeException e) {
            return status("INVALID_REQUEST", "Invalid or missing radius.");
        }

        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Double> distance = new HashMap<>();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            JsonObject loc = p.getAsJsonObject("geometry").getAsJsonObject("location");
            double d = metres(at[0], at[1], loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble());
            // Here name matches only the place's own name, whereas Google treats name as
            // equivalent to keyword.
            if (d <= radius && hasType(p, type) && contains(p, keyword, true) && contains(p, name, false)) {
                found.add(p);
                distance.put(p, d);
            }
        }
        // Results are ordered by distance even without rankby=distance, whereas Google then ranks
        // them by prominence.
        found.sort(Comparator.comparingDouble(distance::get));
        int total = Math.min(found.size(), MAX_RESULTS);
        if (total == 0) return status("ZERO_RESULTS", null);
        if (offset >= total) return status("INVALID_REQUEST", "Invalid page token.");

        JsonObject out = status("OK", null);
        JsonArray results = new JsonArray();
        int end = Math.min(offset + PAGE_SIZE, total);
        for (JsonObject p : found.subList(offset, end)) results.add(p);
        out.add("results", results);
        if (end < total) {
            String next = String.join("\n", String.format(Locale.ENGLISH, "%.6f,%.6f", at[0], at[1]),
                    byDistance ? "" : q.get("radius"), byDistance ? "distance" : "", nz(type), nz(keyword), nz(name),
                    String.valueOf(end));
            // The token works at once, whereas Google's next_page_token needs a short delay before
            // it becomes valid.
            out.addProperty("next_page_token",
                    Base64.getUrlEncoder().withoutPadding().encodeToString(next.getBytes(StandardCharsets.UTF_8)));
        }
        return out;
    }

    private static boolean hasType(JsonObject p, String wanted) {
        if (isEmpty(wanted)) return true;
        for (JsonElement t : p.getAsJsonArray("types"))
            for (String w : wanted.split("\\|"))
                if (t.getAsString().equalsIgnoreCase(w.trim())) return true;
        return false;
    }

    private static boolean contains(JsonObject p, String word, boolean anyField) {
        if (isEmpty(word)) return true;
        // The keyword is a case-insensitive substring test on name, vicinity and types only,
        // whereas Google matches against all the content it has indexed for a place, reviews
        // included.
        String text = p.get("name").getAsString() + (anyField ? " " + p.get("vicinity").getAsString() + " " + p.get("types") : "");
        return text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    // ---- Time Zone API ----

    JsonObject timeZone(Map<String, String> q) {
        if (isEmpty(q.get("key"))) return status("REQUEST_DENIED", "You must use an API key to authenticate each request.");
        double[] at = latLng(q.get("location"));
        if (at == null) return status("INVALID_REQUEST", "Invalid or missing location.");
        long seconds;
        try {
            seconds = Long.parseLong(q.get("timestamp"));
        } catch (RuntimeException e) {
            return status("INVALID_REQUEST", "Invalid or missing timestamp.");
        }
        ZoneId zone = zoneAt(at[0], at[1]);
        Instant instant = Instant.ofEpochSecond(seconds);
        ZoneRules rules = zone.getRules();
        JsonObject out = new JsonObject();
        out.addProperty("dstOffset", rules.getDaylightSavings(instant).getSeconds());
        out.addProperty("rawOffset", rules.getStandardOffset(instant).getTotalSeconds());
        out.addProperty("status", "OK");
        out.addProperty("timeZoneId", zone.getId());
        // The name is always in English, whereas Google follows the language parameter, which this
        // code never reads.
        out.addProperty("timeZoneName", TimeZone.getTimeZone(zone)
                .getDisplayName(rules.isDaylightSavings(instant), TimeZone.LONG, Locale.ENGLISH));
        return out;
    }

    private static synchronized ZoneId zoneAt(double lat, double lng) {
        if (zoneEngine == null) zoneEngine = TimeZoneEngine.initialize();
        // At sea, the nautical zone from the longitude; the Etc/GMT names carry the opposite sign.
        int hours = (int) Math.round(lng / 15);
        // Google answers ZERO_RESULTS for positions over water instead of naming a nautical zone.
        return zoneEngine.query(lat, lng)
                .orElse(ZoneId.of(hours == 0 ? "Etc/GMT" : String.format(Locale.ROOT, "Etc/GMT%+d", -hours)));
    }

    // ---- helpers ----

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void reply(HttpExchange ex, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject withResults(JsonObject o) {
        o.add("html_attributions", new JsonArray());
        if (!o.has("results")) o.add("results", new JsonArray());
        return o;
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) o.addProperty("error_message", message);
        return o;
    }

    private static double[] latLng(String s) {
        try {
            String[] p = s.split(",");
            if (p.length != 2) return null;
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return null;
            return new double[]{lat, lng};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in metres (haversine on a sphere of the Earth's mean radius). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
