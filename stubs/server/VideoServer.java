// Stand-in for the app's server (not to be had here): a small HTTP server on this machine that
// registers devices, lists the videos of videos.json with each user's like state, records likes
// and unlikes, and serves the image and video files that its records point to.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoServer {
    /** One video of videos.json: likes is the count other users have recorded. */
    static class Video {
        String videoid, videoname;
        int likes;
    }

    private final List<Video> videos;
    private final Map<String, Map<String, String>> usersByDevice = new HashMap<>();
    private final Set<String> likes = new HashSet<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private String base;

    public VideoServer() {
        InputStream in = VideoServer.class.getResourceAsStream("videos.json");
        videos = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<List<Video>>() {}.getType());
    }

    /** Starts on a free port of this machine and returns the base URL of the API. */
    public String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        base = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.start();
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                InputStream file = VideoServer.class.getResourceAsStream(path.substring(1));
                if (file == null) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "video/mp4", readAll(file));
                }
                return;
            }
            Map<String, String> form = form(exchange);
            Object answer;
            if (path.equals("/auth")) {
                answer = auth(form);
            } else if (path.equals("/videos")) {
                answer = list(form.get("user_id"));
            } else if (path.equals("/like")) {
                answer = like(form);
            } else {
                throw new IllegalArgumentException("no such call: " + path);
            }
            send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            Map<String, String> error = new HashMap<>();
            error.put("error", e.getMessage());
            send(exchange, 400, "application/json", gson.toJson(error).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The same device always gets the same user. */
    private synchronized Map<String, Object> auth(Map<String, String> form) {
        String device = form.containsKey("device_tocken") ? form.get("device_tocken") : "";
        Map<String, String> user = usersByDevice.get(device);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("user_id", String.valueOf(usersByDevice.size() + 1));
            user.put("device_tocken", device);
            user.put("device_type", form.get("device_type"));
            user.put("country", form.get("country"));
            user.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            usersByDevice.put(device, user);
        }
        return single("Userdetail", user);
    }

    private synchronized Map<String, Object> list(String userId) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Video video : videos) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("videoid", video.videoid);
            record.put("imageurl", base + "files/" + video.videoid + ".png");
            record.put("videoname", video.videoname);
            record.put("videourl", base + "files/" + video.videoid + ".mp4");
            record.put("is_like", likes.contains(userId + "/" + video.videoid) ? "1" : "0");
            record.put("total_like", video.likes);
            records.add(record);
        }
        return single("Record", records);
    }

    /** Records a like or an unlike of one user; a repeated one changes nothing. */
    private synchronized Map<String, Object> like(Map<String, String> form) {
        String userId = form.get("user_id");
        boolean known = false;
        for (Map<String, String> user : usersByDevice.values()) {
            known |= user.get("user_id").equals(userId);
        }
        if (!known) {
            throw new IllegalArgumentException("unknown user: " + userId);
        }
        Video video = null;
        for (Video v : videos) {
            if (v.videoid.equals(form.get("video_id"))) {
                video = v;
            }
        }
        if (video == null) {
            throw new IllegalArgumentException("unknown video: " + form.get("video_id"));
        }
        String key = userId + "/" + video.videoid;
        if ("like".equals(form.get("action"))) {
            if (likes.add(key)) {
                video.likes++;
            }
        } else if ("unlike".equals(form.get("action"))) {
            if (likes.remove(key)) {
                video.likes--;
            }
        } else {
            throw new IllegalArgumentException("unknown action: " + form.get("action"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("video_id", video.videoid);
        answer.put("is_like", likes.contains(key) ? "1" : "0");
        answer.put("total_like", video.likes);
        return answer;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
