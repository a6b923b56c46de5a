/*
 * Stand-in for the posts server that Utils.GETALLPOSTS names, listening on that port of this
 * machine's loopback. It answers the app's form POST from a JSON data file with "cat" (categories)
 * and "shayari" (posts): cat_id=N gives that category's posts, get gives every post, and the
 * categories come along. A data file without "shayari" gives replies without it.
 * Run: see README.md (the data file defaults to stubs/posts.json).
 */
package postsserver;

import com.gartalix.haryanvistatus.Utils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PostsServer {

    private final HttpServer server;

    public PostsServer(Path data) throws IOException {
        URI endpoint = URI.create(Utils.GETALLPOSTS);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), endpoint.getPort()), 0);
        server.createContext(endpoint.getPath(), exchange -> {
            byte[] reply;
            try {
                reply = reply(new String(Files.readAllBytes(data), StandardCharsets.UTF_8),
                        form(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(reply);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> fields = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String reply(String data, Map<String, String> form) throws JSONException {
        JSONObject all = new JSONObject(data);
        JSONObject reply = new JSONObject();
        if (all.has("cat")) {
            reply.put("cat", all.getJSONArray("cat"));
        }
        if (all.has("shayari")) {
            JSONArray posts = all.getJSONArray("shayari");
            JSONArray chosen = new JSONArray();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                if (form.containsKey("get") || post.getString("cat_id").equals(form.get("cat_id"))) {
                    chosen.put(post);
                }
            }
            reply.put("shayari", chosen);
        }
        return reply.toString();
    }

    public static void main(String[] args) throws IOException {
        new PostsServer(Paths.get(args.length > 0 ? args[0] : "stubs/posts.json")).start();
        System.out.println("Posts server stand-in listening at " + Utils.GETALLPOSTS);
    }
}
