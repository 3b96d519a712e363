/*
 * Creates server state for people other than the app's user by calling the API with the app's
 * request format. townsman registers a tourist in a given hometown and logs them in with a
 * nickname and open id; referredBy enters an invitation code; talk adds a post. Every request goes
 * through call, which wraps the parameters as JSON in one form field named JsonStr and sends it in
 * the query string or as a POST body. The base address comes from the system property
 * xiangyin.api, which must be set before any call.
 */
package com.velreren.xiangyin.ui.mainui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What other people do on their own phones, sent to the server as their app sends it. */
final class OtherUsers {

    private OtherUsers() {
    }

    /** A WeChat user of this hometown (a village code) and its county; returns the user id. */
    static String townsman(String village, String nick) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("hometownAreaCode", village);
        // Every townsman gets the same workplace area; only the hometown changes.
        p.put("workplaceAreaCode", "410100");
        // The user id is taken from the registration's data object, because the login that follows
        // needs it.
        String id = call("GET", "user/tourist/regist", p).getAsJsonObject("data").get("userId").getAsString();
        // The map is reused, so the registration keys must be cleared before the login keys go in.
        p.clear();
        p.put("userId", id);
        // The open id is derived from the nickname, so two calls with the same nick send the same
        // open id.
        p.put("openId", "o-" + nick);
        p.put("nickName", nick);
        p.put("gender", "1");
        p.put("headPortrait", "");
        call("GET", "user/login", p);
        return id;
    }

    /** This user enters another user's invitation code (as the mine tab sends it). */
    static void referredBy(String userId, String inviteCode) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("userId", userId);
        p.put("referralCode", inviteCode);
        call("GET", "user/fillReferralCode", p);
    }

    /** A talk post of this user in this area, with this many pictures. */
    static void talk(String userId, String area, String title, String content, int pictures) throws Exception {
        Map<String, Object> p = new HashMap<>();
        List<Map<String, Object>> pics = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            Map<String, Object> pic = new HashMap<>();
            // Picture names come from the title's hash plus the index: two pictures give names
            // ending in -0_400x300.png and -1_400x300.png, each sized 400 by 300.
            pic.put("name", "gen/" + Math.abs(title.hashCode()) + "-" + i + "_400x300.png");
            pic.put("width", 400);
            pic.put("height", 300);
            pics.add(pic);
        }
        p.put("userId", userId);
        p.put("areaCode", area);
        p.put("title", title);
        p.put("content", content);
        p.put("pictureInfos", pics);
        call("POST", "talkilalk/add", p);
    }

    private static JsonObject call(String method, String path, Map<String, Object> params) throws Exception {
        String form = "JsonStr=" + URLEncoder.encode(new Gson().toJson(params), "UTF-8");
        // Every path sits under the /v0.8/ prefix; if the property is unset, the URL begins with
        // "null".
        String url = System.getProperty("xiangyin.api") + "/v0.8/" + path;
        // A GET carries the form in the query string; a POST sends the same form as the body
        // below.
        HttpURLConnection c = (HttpURLConnection) new URL(method.equals("GET") ? url + "?" + form : url).openConnection();
        c.setRequestMethod(method);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test, with the path and the code in the message.
        if (c.getResponseCode() != 200) {
            throw new AssertionError(path + ": HTTP " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            // The response body must be a JSON object; getAsJsonObject throws on an array or a
            // scalar.
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
