/*
 * Stand-in content server for tests and the start, not the real service: answers every call
 * of core/network/VitoApi from the data in stubs/content.json.
 */
package com.meltevo.vito.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

/** The content API: videos, blog posts and the user check. */
final class ContentApi implements HttpHandler {
    /** The path of the client's default base URL, https://api.backend.example/service/vas/. */
    static final String BASE = "/service/vas/";
    /**
     * Number of posts in each postPage answer.
     */
    private static final int PAGE = 20;
    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Keyed by category_id; if two categories share an id, the later one in the file wins. video()
     * merges these fields into each video it answers.
     */
    private final Map<Integer, JsonObject> categories = new HashMap<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();

    /**
     * The file must hold the categories, videos and posts arrays. A missing array fails here and
     * not on a later request.
     */
    ContentApi(Path file) throws IOException {
        JsonObject data = StandInServers.GSON.fromJson(Files.readString(file), JsonObject.class);
        for (JsonElement category : data.getAsJsonArray("categories")) {
            categories.put(number(category.getAsJsonObject(), "category_id"), category.getAsJsonObject());
        }
        data.getAsJsonArray("videos").forEach(video -> videos.add(video.getAsJsonObject()));
        data.getAsJsonArray("posts").forEach(post -> posts.add(post.getAsJsonObject()));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // NumberFormatException is an IllegalArgumentException, so a missing or unparsable id,
        // offset or coordinate ends here as 400. A null answer becomes 404. An answer that carries
        // its own status, as related() gives for an unknown id, is still sent with HTTP 200.
        JsonObject answer;
        try {
            answer = answer(exchange);
        } catch (IllegalArgumentException e) {
            answer = status(400); // a missing or malformed number or escape in the request
        }
        StandInServers.send(exchange, answer == null ? 404 : 200, answer == null ? status(404) : answer);
    }

    /** The answer to a request, or null if no endpoint takes it. */
    private JsonObject answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(BASE)) {
            return null;
        }
        Map<String, String> query = StandInServers.query(exchange);
        // The route joins the method, the path after BASE and the action parameter, so GET
        // /service/vas/api-vito.php?action=top gives "GET api-vito.php top". A request without
        // action ends in a space, matches no case and gets 404.
        String route = exchange.getRequestMethod() + " " + path.substring(BASE.length())
                + " " + query.getOrDefault("action", "");
        return switch (route) {
            case "GET api-vito.php top" -> top();
            case "GET api-vito.php discover" -> videoList(videos.stream().sorted(highestFirst("video_date")));
            case "GET api-vito.php search" -> search(query.getOrDefault("query", ""));
            case "GET api-vito.php related" -> related(Integer.parseInt(query.get("id")));
            case "GET api-vito.php near" ->
                    near(coordinate(query.get("lat"), 90), coordinate(query.get("lon"), 180));
            case "GET api-vito.php category" -> inCategory(Integer.parseInt(query.get("id")));
            case "GET api-blog.php list" -> postPage(Integer.parseInt(query.getOrDefault("offset", "0")));
            case "POST api-user.php check" ->
                    checkUser(StandInServers.text(StandInServers.body(exchange), "phone"));
            default -> null;
        };
    }

    /**
     * The ten videos with the highest video_point. The stream sort is stable, so videos with equal
     * points keep their order in the file.
     */
    private JsonObject top() {
        JsonObject list = new JsonObject();
        list.add("video_list", array(videos.stream().sorted(highestFirst("video_point")).limit(10)));
        return answer("Result_vito_top", list);
    }

    private JsonObject search(String query) {
        // Both sides are normalized, so either letter form matches. An empty query is contained in
        // every title, so it lists all videos.
        String wanted = normalize(query);
        return videoList(videos.stream()
                .filter(v -> normalize(StandInServers.text(v, "video_title")).contains(wanted)));
    }

    private JsonObject inCategory(int category) {
        return videoList(videos.stream().filter(v -> number(v, "category_id") == category));
    }

    private JsonObject related(int id) {
        // The target is left out of its own list by identity, and only this answer carries its
        // description, under related_data.text.
        JsonObject video = videos.stream().filter(v -> number(v, "video_id") == id).findFirst().orElse(null);
        if (video == null) {
            return status(404);
        }
        int category = number(video, "category_id");
        JsonObject related = videoList(videos.stream()
                .filter(v -> v != video && number(v, "category_id") == category));
        JsonObject data = new JsonObject();
        if (video.has("description")) {
            data.add("text", video.get("description"));
        }
        related.add("related_data", data);
        return answer("Result_related", related);
    }

    /**
     * Videos without both position fields are left out. The rest are sorted nearest first, and
     * each gets its distance with one decimal and a dot, e.g. "3.2", because of Locale.ROOT.
     */
    private JsonObject near(double lat, double lon) {
        JsonArray list = new JsonArray();
        videos.stream()
                .filter(v -> v.has("position_lat") && v.has("position_lon"))
                .sorted(Comparator.comparingDouble(v -> distance(v, lat, lon)))
                .forEach(v -> {
                    JsonObject video = video(v);
                    video.addProperty("distance", String.format(Locale.ROOT, "%.1f", distance(v, lat, lon)));
                    list.add(video);
                });
        return answer("Result_video", list);
    }

    /**
     * With 45 posts, offset 40 gives 5 posts and Offset_Next 45. An offset past the end gives an
     * empty page, and Offset_Next then equals the offset.
     */
    private JsonObject postPage(int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException("negative offset");
        }
        JsonArray page = new JsonArray();
        posts.stream().skip(offset).limit(PAGE).forEach(page::add);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("Offset_Next", offset + page.size());
        JsonObject answer = answer("Statistics", statistics);
        answer.add("Result_post_list", page);
        return answer;
    }

    private static JsonObject checkUser(String phone) {
        JsonObject user = new JsonObject();
        if (StandInServers.isMobileNumber(phone)) {
            user.addProperty("statuscode", 19200);
            user.addProperty("status", "شماره موبایل پذیرفته شد");
            // A name-based UUID of the phone number, so the same number always gets the same
            // user_uid.
            UUID uid = UUID.nameUUIDFromBytes(("vito:" + phone).getBytes(StandardCharsets.UTF_8));
            user.addProperty("user_uid", uid.toString());
        } else {
            user.addProperty("statuscode", 19400);
            user.addProperty("status", "شماره موبایل معتبر نیست");
        }
        return answer("Result_user", user);
    }

    /** A video as the app reads it: its data without the description, with its category's fields. */
    private JsonObject video(JsonObject data) {
        // Members are copied in order, except description. When category_id comes up, all the
        // category's fields are added too. Any later member with the same name replaces the
        // earlier one, because JsonObject.add overwrites. An unknown category id adds nothing.
        JsonObject video = new JsonObject();
        for (Map.Entry<String, JsonElement> member : data.entrySet()) {
            if (!member.getKey().equals("description")) {
                video.add(member.getKey(), member.getValue());
            }
            JsonObject category = member.getKey().equals("category_id")
                    ? categories.get(member.getValue().getAsInt()) : null;
            if (category != null) {
                category.entrySet().forEach(field -> video.add(field.getKey(), field.getValue()));
            }
        }
        return video;
    }

    private JsonArray array(Stream<JsonObject> data) {
        JsonArray list = new JsonArray();
        data.map(this::video).forEach(list::add);
        return list;
    }

    private JsonObject videoList(Stream<JsonObject> data) {
        return answer("Result_video", array(data));
    }

    /**
     * Every successful body has the shape {"Status":{"Status":200}, name: result}.
     */
    private static JsonObject answer(String name, JsonElement result) {
        JsonObject answer = status(200);
        answer.add(name, result);
        return answer;
    }

    private static JsonObject status(int code) {
        JsonObject status = new JsonObject();
        status.addProperty("Status", code);
        JsonObject answer = new JsonObject();
        answer.add("Status", status);
        return answer;
    }

    private static int number(JsonObject data, String name) {
        return data.get(name).getAsInt();
    }

    /**
     * Sorts by an integer member, largest first. A member that is missing or not a number fails in
     * number().
     */
    private static Comparator<JsonObject> highestFirst(String name) {
        return Comparator.comparingInt((JsonObject data) -> number(data, name)).reversed();
    }

    /** Great-circle distance in kilometres from (lat, lon) to a video's position. */
    private static double distance(JsonObject video, double lat, double lon) {
        // Positions are read as strings and parsed, so quoted and plain numbers both work. This is
        // the haversine formula: from (0, 0) to (0, 1) it gives 6371 × 0.017453 ≈ 111.2 km.
        double lat2 = Math.toRadians(Double.parseDouble(video.get("position_lat").getAsString()));
        double lon2 = Math.toRadians(Double.parseDouble(video.get("position_lon").getAsString()));
        double lat1 = Math.toRadians(lat);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - Math.toRadians(lon)) / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(h));
    }

    private static double coordinate(String text, double limit) {
        // A missing value becomes NaN. NaN fails the negated comparison, so it is rejected like 91
        // or -181, while -90 and 180 pass. Text that is not a number throws in parseDouble, which
        // also ends as 400.
        double value = text == null ? Double.NaN : Double.parseDouble(text);
        if (!(Math.abs(value) <= limit)) {
            throw new IllegalArgumentException("bad coordinate: " + text);
        }
        return value;
    }

    /** Lower case, with the Arabic forms of yeh and kaf read as the Persian ones. */
    private static String normalize(String text) {
        // Titles may be typed with either the Arabic or the Persian yeh and kaf. Mapping U+064A to
        // U+06CC and U+0643 to U+06A9 lets both spellings match, and lower case makes Latin text
        // match regardless of case.
        return text.replace('\u064A', '\u06CC').replace('\u0643', '\u06A9').toLowerCase(Locale.ROOT);
    }
}
