/*
 * Stand-in for the app's outside services, one small HTTP server on this machine:
 * the app's API server (/v0.8/..., answered by Api), WeChat's OAuth endpoints (/sns/oauth2/access_token,
 * /sns/userinfo) and Qiniu's upload host (form upload "/" and the chunked /mkblk, /bput, /mkfile),
 * plus the files it stores, holds or draws (/files/...) and the web pages the app opens (/pages/...).
 */
package stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class StubServer {
    record Reply(int status, String type, byte[] body) {
    }

    private static final String ACCESS_KEY = "stub-ak";
    private static final Pattern GEN = Pattern.compile("gen/[\\w-]+_(\\d{1,4})x(\\d{1,4})\\.png");

    private final HttpServer http;
    private final Api api;
    /**
     * Upload tokens are signed with this key, which is drawn at random on each start. Only tokens
     * made by uploadToken in the same run pass tokenOk. Qiniu instead checks tokens against the
     * account's secret key.
     */
    private final byte[] secret = new byte[20];
    private final Map<String, byte[]> files = new HashMap<>();                // bucket: key -> content
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>(); // chunked upload: ctx -> block
    private final Map<String, String> wxTokens = new HashMap<>();              // access_token -> openid

    private StubServer(int port) throws IOException {
        new SecureRandom().nextBytes(secret);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        api = new Api(this);
        http.start();
    }

    /** Starts the server on the given port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves on port args[0] (default 8080) until killed: the server's own thread keeps the JVM running. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    /** Requests are served one at a time on the server's own thread, so the stores need no locking. */
    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("/v0.8/") && ct.startsWith("application/x-www-form-urlencoded")) q.putAll(form(new String(body, UTF_8)));
            r = route(ex.getRequestMethod(), path, q, body, ct, ex.getRequestHeaders().getFirst("Authorization"));
        } catch (RuntimeException e) {
            r = text(500, String.valueOf(e));
        }
        if (r == null) r = text(404, "not found");
        ex.getResponseHeaders().set("Content-Type", r.type());
        // The Qiniu SDK takes a reply without X-Reqid as not coming from Qiniu.
        ex.getResponseHeaders().set("X-Reqid", uid());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        ex.getResponseBody().write(r.body());
        ex.close();
    }

    private Reply route(String method, String path, Map<String, String> q, byte[] body, String ct, String auth) {
        if (path.startsWith("/v0.8/")) return api.call(path.substring(6), q);
        if (path.startsWith("/pages/")) return api.webPage(path.substring(7));
        if (path.startsWith("/files/")) return file(dec(path.substring(7)));
        if (path.equals("/sns/oauth2/access_token")) return wxToken(q);
        if (path.equals("/sns/userinfo")) return wxUser(q);
        if (!"POST".equals(method)) return null;
        if (path.equals("/") && ct.startsWith("multipart/form-data")) return formUpload(multipart(body, ct));
        if (path.matches("/(mkblk|bput|mkfile)/.*")) return chunk(path.substring(1).split("/"), body, auth);
        return null;
    }

    // ---- Qiniu upload: token "accessKey:urlsafe_b64(hmac_sha1(policy)):policy", policy = urlsafe_b64({scope, deadline})

    String uploadToken() {
        String policy = b64(("{\"scope\":\"xiangyin\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}")
                .getBytes(UTF_8));
        return ACCESS_KEY + ":" + b64(hmac(policy)) + ":" + policy;
    }

    private boolean tokenOk(String token) {
        String[] t = String.valueOf(token).split(":");
        if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !b64(hmac(t[2])).equals(t[1])) return false;
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(t[2]), UTF_8)).getAsJsonObject();
        // Only the access key, the signature and the deadline are checked here. The scope is never
        // compared with a bucket or key, while Qiniu rejects an upload that its token's scope does
        // not cover.
        return policy.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
    }

    private Reply formUpload(Map<String, byte[]> parts) {
        if (!tokenOk(str(parts.get("token")))) return qiniuError(401, "bad token");
        byte[] content = parts.get("file");
        if (content == null) return qiniuError(400, "file is empty");
        return stored(parts.containsKey("key") ? str(parts.get("key")) : null, content);
    }

    /** mkblk/SIZE and bput/CTX/OFFSET take a chunk of a block; mkfile/SIZE/key/B64KEY/... joins the blocks named in the body. */
    private Reply chunk(String[] seg, byte[] body, String auth) {
        if (auth == null || !auth.startsWith("UpToken ") || !tokenOk(auth.substring(8))) return qiniuError(401, "bad token");
        if (seg[0].equals("mkfile")) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String ctx : new String(body, UTF_8).split(",")) {
                ByteArrayOutputStream b = blocks.remove(ctx);
                if (b == null) return qiniuError(701, "block not found: " + ctx);
                all.write(b.toByteArray(), 0, b.size());
            }
            String key = null;
            // Only the key parameter is read. The size and any other parameters in the path are
            // ignored, whereas Qiniu applies ones such as mimeType to the stored file.
            for (int i = 2; i + 1 < seg.length; i += 2) {
                if (seg[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), UTF_8);
            }
            return stored(key, all.toByteArray());
        }
        String ctx = seg[0].equals("mkblk") ? uid() : seg.length > 1 ? seg[1] : "";
        ByteArrayOutputStream b = seg[0].equals("mkblk") ? new ByteArrayOutputStream() : blocks.get(ctx);
        if (b == null) return qiniuError(701, "block not found: " + ctx);
        // The OFFSET of bput is ignored and the chunk is always appended, so a wrong or repeated
        // offset goes unnoticed. Qiniu checks the offset against the block's current size.
        b.write(body, 0, body.length);
        blocks.put(ctx, b);
        CRC32 crc = new CRC32();
        crc.update(body);
        return json(200, obj("ctx", ctx, "checksum", etag(body), "crc32", crc.getValue(), "offset", b.size(), "host", url()));
    }

    private Reply stored(String key, byte[] content) {
        String hash = etag(content);
        if (key == null) key = hash;
        // An existing key is replaced without complaint. Qiniu, with a scope naming only the
        // bucket, refuses to overwrite a key that already holds different content.
        files.put(key, content);
        return json(200, obj("key", key, "hash", hash));
    }

    private static Reply qiniuError(int status, String error) {
        return json(status, obj("error", error));
    }

    /** Qiniu's etag: urlsafe_b64(0x16 + sha1(data)) up to 4 MB, else urlsafe_b64(0x96 + sha1(sha1 of each 4 MB block)). */
    private static String etag(byte[] d) {
        int block = 4 << 20;
        if (d.length <= block) return b64(cat((byte) 0x16, sha1(d)));
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int i = 0; i < d.length; i += block) {
            all.writeBytes(sha1(Arrays.copyOfRange(d, i, Math.min(d.length, i + block))));
        }
        return b64(cat((byte) 0x96, sha1(all.toByteArray())));
    }

    private Reply file(String key) {
        byte[] b = files.get(key);
        if (b == null && key.matches("[\\w.-]+")) b = held(key);
        Matcher m = GEN.matcher(key);
        if (b == null && m.matches()) {
            b = png(key, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            files.put(key, b);
        }
        if (b == null) return null;
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
        return new Reply(200, ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream", b);
    }

    /** A file the stand-in holds in its resources (stubserver/files/KEY), such as an update's app package; null if none. */
    private static byte[] held(String key) {
        try (java.io.InputStream in = StubServer.class.getResourceAsStream("/stubserver/files/" + key)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A picture of the given size in a colour taken from its name, with a darker band along the bottom. */
    private static byte[] png(String name, int w, int h) {
        BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.92f);
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.darker());
        g.fillRect(0, h * 3 / 4, w, h - h * 3 / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- WeChat OAuth: a code yields an openid derived from it; the access token is remembered for /sns/userinfo

    private Reply wxToken(Map<String, String> q) {
        String code = q.get("code"), appid = q.get("appid");
        // The secret and grant_type are not checked, and a code is never used up, so the same
        // appid and code always give the same openid. WeChat accepts each code only once and only
        // with the app's secret.
        if (code == null || code.isEmpty() || appid == null || appid.isEmpty()) return wxError(40029, "invalid code");
        String openid = "o" + md5(appid + ":" + code).substring(0, 27);
        String token = uid();
        // Tokens stay valid until the server stops, although the reply says expires_in 7200.
        // WeChat refuses a token once that time has passed.
        wxTokens.put(token, openid);
        // The refresh token is random and no route here accepts it, unlike WeChat's
        // /sns/oauth2/refresh_token.
        return json(200, obj("access_token", token, "expires_in", 7200, "refresh_token", uid(), "openid", openid,
                "scope", "snsapi_userinfo", "unionid", unionid(openid)));
    }

    private Reply wxUser(Map<String, String> q) {
        String openid = wxTokens.get(q.get("access_token"));
        if (openid == null || !openid.equals(q.get("openid"))) return wxError(40001, "invalid credential, access_token is invalid");
        return json(200, obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4),
                "sex", 1 + (openid.hashCode() & 1), "province", "", "city", "", "country", "CN",
                "headimgurl", url() + "/files/gen/" + openid + "_132x132.png", "privilege", new JsonArray(), "unionid", unionid(openid)));
    }

    private static String unionid(String openid) {
        return "u" + md5("union:" + openid).substring(0, 27);
    }

    private static Reply wxError(int code, String msg) {
        return json(200, obj("errcode", code, "errmsg", msg));
    }

    // ---- helpers

    /** A JSON object from key/value pairs; values are JSON elements, strings, numbers, booleans or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", e.toString().getBytes(UTF_8));
    }

    static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=utf-8", s.getBytes(UTF_8));
    }

    static Reply html(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>").getBytes(UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String uid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String s) {
        return hex(digest("MD5", s.getBytes(UTF_8)));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static byte[] sha1(byte[] b) {
        return digest("SHA-1", b);
    }

    private static byte[] digest(String alg, byte[] b) {
        try {
            return MessageDigest.getInstance(alg).digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(s.getBytes(UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static byte[] cat(byte first, byte[] rest) {
        byte[] b = new byte[rest.length + 1];
        b[0] = first;
        System.arraycopy(rest, 0, b, 1, rest.length);
        return b;
    }

    private static String str(byte[] b) {
        return b == null ? null : new String(b, UTF_8);
    }

    static String dec(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), UTF_8);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] b, String ct) {
        Map<String, byte[]> m = new HashMap<>();
        byte[] delim = ("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(ISO_8859_1);
        for (int i = indexOf(b, delim, 0), next; i >= 0; i = next) {
            int start = i + delim.length;
            next = indexOf(b, delim, start);
            int head = indexOf(b, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(new String(b, start, head - start, UTF_8));
            if (name.find()) m.put(name.group(1), Arrays.copyOfRange(b, head + 4, next - 2));
        }
        return m;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
