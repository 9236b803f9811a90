// Stand-in for the news web API server, which can't be reached from here: an HTTP server on loopback
// that answers get_all_post.php, a form POST of cat_id and page, with {"posts":[...]}, 10 posts to a
// page, computed from the posts that its caller adds. Images are not served.
package newsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class NewsApiServer {
    public static final int PAGE_SIZE = 10;

    private final HttpServer mServer;
    private final Map<String, List<JSONObject>> mPosts = new HashMap<>();

    public NewsApiServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/api/get_all_post.php", this::answer);
        mServer.start();
    }

    /** The API address, as ui/Config.API_URL takes it. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api/";
    }

    /** Adds a post to category catId; image is an address ending in .jpg, or null for none. */
    public void addPost(int catId, String id, String title, String image, String date, String content) {
        try {
            JSONObject post = new JSONObject().put("ID", id).put("post_title", title)
                    .put("post_image", image == null ? JSONObject.NULL : image)
                    .put("post_date", date).put("post_content", content);
            synchronized (mPosts) {
                mPosts.computeIfAbsent(String.valueOf(catId), k -> new ArrayList<>()).add(post);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JSONArray page = new JSONArray();
        synchronized (mPosts) {
            List<JSONObject> posts = mPosts.getOrDefault(form.get("cat_id"), new ArrayList<>());
            int from = (Integer.parseInt(form.get("page")) - 1) * PAGE_SIZE;
            for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, posts.size()); i++) {
                page.put(posts.get(i));
            }
        }
        byte[] answer;
        try {
            answer = new JSONObject().put("posts", page).toString().getBytes("UTF-8");
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
