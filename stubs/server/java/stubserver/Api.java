/*
 * Stand-in for the app's API server (the /v0.8/... endpoints of utils/UserApi and a/*Api): keeps users,
 * posts of every kind, remarks and praise in memory and answers from them and from data.json (areas,
 * topics, articles, banners, notices, ads, boot page, app version). Requests carry JsonStr (the
 * parameters), SignStr (not checked), DeviceId and token. Replies are {"data": ...} or {"message": ...};
 * a refused request is HTTP 400 with {"message": "{\"message\": reason}"}, the form SettingsPresenter reads.
 */
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    private static final int PAGE = 10;
    /** Post kinds by path segment, with the classify code the app uses for them. */
    private static final Map<String, String> KINDS = new LinkedHashMap<>();

    static {
        String[] k = {"talkilalk", "TALKILALK", "bargain", "BARGAIN", "lease", "LEASE", "carpool", "CARPOOLING",
                "favorable", "FAVORABLE", "matchmake", "MATCHMAKE", "recruit", "RECRUIT"};
        for (int i = 0; i < k.length; i += 2) KINDS.put(k[i], k[i + 1]);
    }

    private static final class Area {
        String code, name, alias;
        int level, sort;
        Area parent;
        final List<Area> sub = new ArrayList<>();
    }

    private static final class User {
        String id, token, invite, referrer, nick = "", gender = "0", head = "", home = "", work = "", openId = "", unionId = "";
    }

    private static final class Post {
        String id, kind, userId, area, time, topic;
        JsonObject req;
        boolean released;
        int pv, shares;
        final Set<String> praise = new HashSet<>();
    }

    private static final class Remark {
        String id, talk, parent, reply, userId, content, time;
        final Set<String> praise = new HashSet<>();
    }

    private final StubServer srv;
    private final JsonObject data;
    private final Map<String, Area> areas = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();      // newest first
    private final List<Remark> remarks = new ArrayList<>();  // newest first
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, Integer> views = new HashMap<>(); // "t"+topic id / "a"+article id -> page views
    private int seq = 1000, userSeq = 100000, roots;

    Api(StubServer srv) {
        this.srv = srv;
        data = new JsonParser().parse(new InputStreamReader(Api.class.getResourceAsStream("/stubserver/data.json"),
                UTF_8)).getAsJsonObject();
        absolute(data);
        for (JsonElement e : data.getAsJsonArray("areas")) addArea(e.getAsJsonObject(), null);
    }

    /** Makes the data file's /files/ and /pages/ paths full URLs of this server. */
    private void absolute(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) absolute(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                String v = m.getValue().isJsonPrimitive() ? m.getValue().getAsString() : "";
                if (v.startsWith("/files/") || v.startsWith("/pages/")) m.setValue(new JsonPrimitive(srv.url() + v));
                absolute(m.getValue());
            }
        }
    }

    private void addArea(JsonObject o, Area parent) {
        Area a = new Area();
        a.code = s(o, "code");
        a.name = s(o, "name");
        a.alias = s(o, "alias");
        a.parent = parent;
        a.level = parent == null ? 1 : parent.level + 1;
        if (parent != null) parent.sub.add(a);
        a.sort = parent == null ? ++roots : parent.sub.size();
        areas.put(a.code, a);
        if (o.has("sub")) for (JsonElement e : o.getAsJsonArray("sub")) addArea(e.getAsJsonObject(), a);
    }

    StubServer.Reply call(String path, Map<String, String> q) {
        JsonElement parsed = q.containsKey("JsonStr") ? new JsonParser().parse(q.get("JsonStr")) : null;
        JsonObject p = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        User u = users.get(s(p, "userId")), viewer = byToken(q.get("token")), me = viewer != null ? viewer : u; // me: who looks (hasPraise)
        String[] seg = path.split("/");
        String area = s(p, "areaCode");
        if (seg[0].equals("areaData") && seg.length > 1) return areaData(seg);
        if (seg.length == 2 && KINDS.containsKey(seg[0]) && seg[1].equals("add")) return add(seg[0], p, u);
        if (seg.length == 2 && KINDS.containsKey(seg[0]) && seg[1].equals("areaData")) {
            Set<String> types = set(s(p, "type"));
            return posts(x -> x.kind.equals(seg[0]) && x.released && within(x.area, area)
                    && (types.isEmpty() || types.contains(s(x.req, "type")) || types.contains(s(x.req, "typeCode"))), p, me);
        }
        switch (path) {
            case "user/tourist/regist":
                if (!areas.containsKey(s(p, "hometownAreaCode"))) return fail("地区不存在");
                u = new User();
                u.id = String.valueOf(++userSeq);
                u.token = StubServer.uid();
                u.invite = "XY" + u.id;
                u.home = s(p, "hometownAreaCode");
                u.work = s(p, "workplaceAreaCode");
                users.put(u.id, u);
                return data(obj("userId", u.id, "token", u.token));
            case "user/login": {
                String openId = s(p, "openId");
                User known = null;
                if (openId.isEmpty()) return fail("缺少微信授权信息");
                for (User x : users.values()) if (openId.equals(x.openId)) known = x;
                if (known == null && u == null) return fail("用户不存在");
                if (known != null) u = known;
                else {
                    if (!s(p, "hometownAreaCode").isEmpty()) u.home = s(p, "hometownAreaCode");
                    if (!s(p, "workplaceAreaCode").isEmpty()) u.work = s(p, "workplaceAreaCode");
                }
                u.openId = openId;
                u.unionId = s(p, "unionId");
                u.nick = s(p, "nickName");
                u.gender = s(p, "gender");
                u.head = head(s(p, "headPortrait"));
                return data(user(u, true));
            }
            case "user/detail":
            case "user/edit":
                if (u == null) return fail("用户不存在");
                if (path.equals("user/edit")) {
                    if (p.has("nickName")) u.nick = s(p, "nickName");
                    if (p.has("gender")) u.gender = s(p, "gender");
                    if (p.has("headPortrait")) u.head = head(s(p, "headPortrait"));
                    if (!s(p, "hometownAreaCode").isEmpty()) u.home = s(p, "hometownAreaCode");
                    if (p.has("workplaceAreaCode")) u.work = s(p, "workplaceAreaCode");
                }
                return data(user(u, u == byToken(q.get("token"))));
            case "user/fullAddress": {
                if (u == null) return fail("用户不存在");
                JsonObject o = new JsonObject();
                for (Area a = areas.get(u.home); a != null; a = a.parent) {
                    if (a.level >= 3) o.add(new String[]{"county", "town", "village"}[a.level - 3], ref(a.code));
                }
                return data(o);
            }
            case "user/fillReferralCode": {
                User r = null;
                if (u == null) return fail("用户不存在");
                if (u.referrer != null) return fail("您已经填写过邀请码");
                for (User x : users.values()) if (x.invite.equalsIgnoreCase(s(p, "referralCode"))) r = x;
                if (r == null) return fail("邀请码不存在");
                if (r == u) return fail("不能填写自己的邀请码");
                u.referrer = r.id;
                return msg("填写邀请码成功");
            }
            case "user/balance":
            case "user/apprentice":
            case "postCatalog/user/chargeStatus":
                return userPage(path, p, u);
            case "townsmen/address": {
                List<JsonElement> out = new ArrayList<>();
                String home = s(p, "hometownAreaCode").isEmpty() && viewer != null ? scope(viewer) : s(p, "hometownAreaCode"); // 全部: the asker's county
                for (User x : users.values()) if (!x.openId.isEmpty() && within(x.home, home)) out.add(user(x, false));
                return data(page(out, p));
            }
            case "bootPage/current":
                return data(data.get("bootPage"));
            case "appVersion/current": { // the current version of the app's channel
                JsonObject v = data.getAsJsonObject("appVersion").getAsJsonObject(s(p, "channelNO"));
                if (v == null) return fail("该渠道没有版本信息");
                JsonObject o = obj("channelNO", s(p, "channelNO"));
                for (Map.Entry<String, JsonElement> e : v.entrySet()) o.add(e.getKey(), e.getValue());
                return data(o);
            }
            case "uploadToken/getUploadToken":
                return data(list(List.of(obj("token", srv.uploadToken()))));
            case "carouselFigure/areaData": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject o : select("carousel", p)) out.add(obj("path", o.get("path"), "pictureInfo", pic(s(o, "pictureInfo"), 0, 0)));
                return data(list(out));
            }
            case "marquee/areaCode":
                return data(list(select("marquee", p)));
            case "advertising/areaCode":
                return data(list(select("advertising", p)));
            case "localInfo/areaCode":
                return data(list(select("localInfo", p)));
            case "topic/shortcutEntry":
            case "topic/recommendTopic":
            case "topic/areaCode": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject t : select("topics", p)) {
                    if (!path.equals("topic/recommendTopic") || s(t, "recommend").equals("true")) out.add(topic(t));
                }
                if (path.equals("topic/shortcutEntry")) return data(list(out.subList(0, Math.min(6, out.size()))));
                if (path.equals("topic/recommendTopic")) return data(list(out));
                // The hot list: most talks first.
                out.sort((a, b) -> b.getAsJsonObject().get("remarkNum").getAsInt() - a.getAsJsonObject().get("remarkNum").getAsInt());
                return data(page(out, p));
            }
            case "topic/detail": {
                JsonObject t = find("topics", s(p, "topicId"));
                if (t == null) return fail("该话题可能已经被删除");
                views.merge("t" + s(t, "id"), 1, Integer::sum);
                return data(topic(t));
            }
            case "contentCategory/areaCode/shortcutEntry": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject c : select("categories", p)) out.add(obj("id", c.get("id"), "name", c.get("name")));
                return data(list(out));
            }
            case "contentDetail/recommend":
            case "contentDetail/category": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject a : select("articles", p)) {
                    if (path.endsWith("recommend") ? s(a, "recommend").equals("true") : s(a, "categoryId").equals(s(p, "categoryId"))) {
                        out.add(obj("id", a.get("id"), "title", a.get("title"), "coverPic", pic(s(a, "coverPic"), 0, 0),
                                "categoryIcon", s(find("categories", s(a, "categoryId")), "icon"),
                                "pv", views.getOrDefault("a" + s(a, "id"), 0), "url", srv.url() + "/pages/article/" + s(a, "id")));
                    }
                }
                return data(page(out, p));
            }
            case "talkilalk/detail": {
                Post x = post(s(p, "talkilalkId"));
                if (x == null || !x.kind.equals("talkilalk")) return fail("该帖子可能已经被删除");
                x.pv++;
                return data(post(x, me));
            }
            case "talkilalk/topic":
                return posts(x -> x.kind.equals("talkilalk") && s(p, "topicId").equals(x.topic), p, me);
            case "talkilalk/user":
                return posts(x -> x.kind.equals("talkilalk") && x.userId.equals(s(p, "userId")), p, me);
            case "talkilalkRemark/add":
                return addRemark(p, u);
            case "talkilalkRemark/talkilalk": {
                List<JsonElement> out = new ArrayList<>();
                for (Remark r : remarks) if (r.parent == null && r.talk.equals(s(p, "talkilalkId"))) out.add(remark(r, me, true));
                return data(page(out, p));
            }
            case "talkilalkRemark/detail": {
                Remark r = remark(s(p, p.has("talkilalkRemarkId") ? "talkilalkRemarkId" : "id"));
                if (r == null) return fail("该评论可能已经被删除");
                return data(remark(r.parent == null ? r : remark(r.parent), me, true));
            }
            case "praise/add": {
                Post x = post(s(p, "targetId"));
                Remark r = remark(s(p, "targetId"));
                Set<String> set = "TALKILALK".equals(s(p, "targetType")) && x != null ? x.praise
                        : "TALKILALK_REMARK".equals(s(p, "targetType")) && r != null ? r.praise : null;
                if (u == null) return fail("请先登录");
                if (set == null) return fail("点赞的内容可能已经被删除");
                set.add(u.id);
                return msg("点赞成功");
            }
            case "postCatalog/user": {
                List<JsonElement> out = new ArrayList<>();
                for (Post x : posts) if (x.userId.equals(s(p, "userId"))) out.add(catalog(x));
                return data(page(out, p));
            }
            case "postCatalog/delete": {
                Post x = post(s(p, "postCatalogId"));
                if (x == null || !x.userId.equals(s(p, "userId"))) return fail("帖子可能已经被删除");
                posts.remove(x);
                remarks.removeIf(r -> r.talk.equals(x.id));
                return msg("删除成功");
            }
            case "share/callback": {
                Post x = post(s(p, "targetId"));
                if (x != null) x.shares++;
                return msg("分享成功");
            }
            case "feedback/add":
                if (s(p, "content").isEmpty()) return fail("您没有输入任何意见或建议");
                p.addProperty("time", now());
                feedback.add(p);
                return msg("感谢您的反馈");
            default:
                return null;
        }
    }

    /** hotHomeTown, hotWorkSpace, level/N, areaCode/CODE/subLevel, areaCode/CODE/allSubLevel, CODE (alias). */
    private StubServer.Reply areaData(String[] seg) {
        List<JsonElement> out = new ArrayList<>();
        if (seg[1].startsWith("hot")) {
            for (JsonElement e : data.getAsJsonArray(seg[1].equals("hotHomeTown") ? "hotHomeTowns" : "hotWorkSpaces")) {
                if (areas.containsKey(e.getAsString())) out.add(area(areas.get(e.getAsString()), false));
            }
            return data(list(out));
        }
        if (seg[1].equals("level") && seg.length == 3) {
            for (Area x : areas.values()) if (String.valueOf(x.level).equals(seg[2])) out.add(area(x, false));
            return data(list(out));
        }
        Area x = areas.get(StubServer.dec(seg[seg.length == 4 ? 2 : 1]));
        if (x == null) return fail("地区不存在");
        if (seg.length == 2) return data(obj("alias", x.alias, "areaCode", x.code, "level", x.level, "name", x.name));
        if (seg.length != 4 || !seg[1].equals("areaCode")) return null;
        if (seg[3].equals("allSubLevel")) return data(area(x, true));
        for (Area c : x.sub) out.add(area(c, false));
        return seg[3].equals("subLevel") ? data(list(out)) : null;
    }

    private JsonObject area(Area a, boolean deep) {
        JsonObject o = obj("areaCode", a.code, "level", a.level, "name", a.name, "sortNo", a.sort);
        if (deep) {
            JsonArray sub = new JsonArray();
            for (Area c : a.sub) sub.add(area(c, true));
            o.add("subNodes", sub);
        }
        return o;
    }

    /** Stores a post of any kind as the app sent it; a promoted one (chargeStatus FEE) answers with WeChat pay data. */
    private StubServer.Reply add(String kind, JsonObject p, User u) {
        if (u == null) return fail("请先注册");
        Post x = new Post();
        x.id = String.valueOf(++seq);
        x.kind = kind;
        x.userId = u.id;
        x.area = s(p, "areaCode").isEmpty() ? scope(u) : s(p, "areaCode");
        x.time = now();
        x.req = p;
        // A promoted post waits for WeChat pay, whose confirmation never reaches this stand-in: it stays unpaid.
        x.released = !"FEE".equals(s(p, "chargeStatus"));
        for (JsonElement t : data.getAsJsonArray("topics")) {
            if (kind.equals("talkilalk") && (s(p, "title") + s(p, "content")).contains(s(t.getAsJsonObject(), "name"))) x.topic = s(t.getAsJsonObject(), "id");
        }
        posts.add(0, x);
        if (kind.equals("talkilalk")) return msg("发布成功");
        if (x.released) return data(null);
        JsonObject m = data.getAsJsonObject("pay");
        // WeChat Pay issues prepayid from its unified order call, but here it is built locally
        // from an MD5 of the post id.
        JsonObject pay = obj("appid", m.get("appid"), "partnerid", m.get("partnerid"), "prepayid", "wx" + StubServer.md5("prepay" + x.id).substring(0, 30),
                "package", "Sign=WXPay", "noncestr", StubServer.uid(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) sb.append('&').append(k).append('=').append(s(pay, k));
        // WeChat Pay's app signature hashes these ASCII-sorted pairs with "&key=" and the
        // merchant's API key appended; this stub hashes the pairs alone, so WeChat would not
        // accept the sign.
        pay.addProperty("sign", StubServer.md5(sb.substring(1)).toUpperCase());
        return data(pay);
    }

    /** A post as the lists read it: what the app sent plus id, time, area, poster (userDTO), pictures, share and praise data. */
    private JsonObject post(Post x, User viewer) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : x.req.entrySet()) o.add(e.getKey(), e.getValue());
        // The items read age as a number; the issue form sends it as text.
        if (o.has("age")) o.add("age", s(o, "age").matches("\\d{1,3}") ? new JsonPrimitive(Integer.parseInt(s(o, "age"))) : JsonNull.INSTANCE);
        JsonArray pics = new JsonArray();
        if (x.req.has("pictureInfos") && x.req.get("pictureInfos").isJsonArray()) {
            for (JsonElement e : x.req.getAsJsonArray("pictureInfos")) {
                JsonObject up = e.getAsJsonObject();
                pics.add(pic(srv.url() + "/files/" + s(up, "name"), num(up, "width"), num(up, "height")));
            }
        }
        int n = pics.size();
        for (Map.Entry<String, JsonElement> e : obj("pictureInfos", pics,
                "renderType", n == 0 ? "RENDER_TYPE_TEXT" : n == 1 ? "RENDER_TYPE_IMAGE_1_TEXT" : n == 2 ? "RENDER_TYPE_IMAGE_2_TEXT" : "RENDER_TYPE_IMAGE_N_TEXT",
                "id", x.id, "userId", x.userId, "areaCode", x.area, "areaData", ref(x.area), "releaseTime", x.time, "pv", x.pv,
                "shareNum", x.shares, "fee", "FEE".equals(s(x.req, "chargeStatus")), "userDTO", user(users.get(x.userId), false),
                "shareDTO", obj("id", x.id, "type", KINDS.get(x.kind), "shareUrl", srv.url() + "/pages/post/" + x.id, "title", title(x),
                        "description", digest(x), "picUrl", n > 0 ? s(pics.get(0).getAsJsonObject(), "url") : "")).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        if (x.kind.equals("talkilalk")) {
            JsonObject t = find("topics", x.topic);
            o.add("topic", t == null ? JsonNull.INSTANCE : obj("tid", t.get("id"), "name", t.get("name")));
            o.addProperty("praiseNum", x.praise.size());
            o.addProperty("hasPraise", viewer != null && x.praise.contains(viewer.id));
            o.addProperty("remarkNum", remarks.stream().filter(r -> r.talk.equals(x.id)).count());
        }
        return o;
    }

    private StubServer.Reply posts(Predicate<Post> which, JsonObject p, User viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (Post x : posts) if (which.test(x)) out.add(post(x, viewer));
        return data(page(out, p));
    }

    private JsonObject catalog(Post x) {
        JsonArray pics = post(x, null).getAsJsonArray("pictureInfos");
        return obj("id", x.id, "postId", x.id, "postClassify", KINDS.get(x.kind), "title", title(x), "digest", digest(x),
                "coverPic", pics.size() > 0 ? pics.get(0) : null, "releaseTime", x.time, "areaData", ref(x.area));
    }

    private String title(Post x) {
        if (!s(x.req, "title").isEmpty()) return s(x.req, "title");
        if (x.kind.equals("carpool")) return s(x.req, "departure") + " → " + s(x.req, "destination");
        return digest(x).substring(0, Math.min(20, digest(x).length()));
    }

    private String digest(Post x) {
        return s(x.req, "content").isEmpty() ? s(x.req, "description") : s(x.req, "content");
    }

    /** A remark on a talk (remarkTalkilalk true) or a reply in the thread of remark talkilalkRemarkId, maybe to replyTalkilalkRemarkId. */
    private StubServer.Reply addRemark(JsonObject p, User u) {
        Post x = post(s(p, "talkilalkId"));
        if (u == null) return fail("请先登录");
        if (x == null || !x.kind.equals("talkilalk")) return fail("该帖子可能已经被删除");
        if (s(p, "content").isEmpty()) return fail("评论内容不能为空");
        Remark r = new Remark();
        if (!s(p, "remarkTalkilalk").equals("true")) {
            Remark parent = remark(s(p, "talkilalkRemarkId"));
            if (parent == null) return fail("该评论可能已经被删除");
            r.parent = parent.parent == null ? parent.id : parent.parent;
            r.reply = remark(s(p, "replyTalkilalkRemarkId")) == null ? null : s(p, "replyTalkilalkRemarkId");
        }
        r.id = String.valueOf(++seq);
        r.talk = x.id;
        r.userId = u.id;
        r.content = s(p, "content");
        r.time = now();
        remarks.add(0, r);
        return data(obj("talkilalkRemarkId", r.id));
    }

    private JsonObject remark(Remark r, User viewer, boolean replies) {
        Remark to = remark(r.reply);
        JsonObject o = obj("id", r.id, "talkilalkId", r.talk, "talkilalkRemarkId", r.parent == null ? r.id : r.parent,
                "remarkTalkilalk", r.parent == null, "remarkType", "T", "content", r.content, "remarkTime", r.time,
                "praiseNum", r.praise.size(), "hasPraise", viewer != null && r.praise.contains(viewer.id), "userId", r.userId,
                "userDTO", user(users.get(r.userId), false), "replyTalkilalkRemarkId", to == null ? null : to.id,
                "replyTalkilalkRemark", to == null ? null : remark(to, viewer, false));
        if (replies) {
            JsonArray a = new JsonArray();
            for (Remark c : remarks) if (r.id.equals(c.parent)) a.add(remark(c, viewer, false));
            o.add("talkilalkRemarkDTOs", a);
        }
        return o;
    }

    /** A UserInfo; its point total counts the user's posts and the praise they got. */
    private JsonObject user(User u, boolean token) {
        if (u == null) return null;
        User r = users.get(String.valueOf(u.referrer));
        int count = 0, likes = 0;
        for (Post x : posts) {
            if (x.userId.equals(u.id) && x.released) {
                count++;
                likes += x.praise.size();
            }
        }
        for (Remark x : remarks) if (x.userId.equals(u.id)) likes += x.praise.size();
        return obj("userId", u.id, "nickName", u.nick, "gender", u.gender, "headPortrait", u.head, "openId", u.openId,
                "unionId", u.unionId, "inviteCode", u.invite, "hometown", ref(u.home), "scope", ref(scope(u)), "workplace", ref(u.work),
                "recommendStatus", r == null ? 1 : 2, "referralCode", r == null ? null : r.invite, "referralUserNickName", r == null ? null : r.nick,
                "point", obj("total", count + likes), "postNum", count, "token", token ? u.token : null);
    }

    /** The web pages behind MineFragment's wallet, apprentice and promotion entries. */
    private StubServer.Reply userPage(String path, JsonObject p, User u) {
        if (u == null) return StubServer.html("用户不存在", "");
        List<JsonElement> rows = new ArrayList<>();
        for (User x : users.values()) if (u.id.equals(x.referrer)) rows.add(new JsonPrimitive(x.nick.isEmpty() ? x.id : x.nick));
        if (path.equals("user/balance")) {
            return StubServer.html("我的钱包", "<p>" + StubServer.esc(u.nick) + "</p><p>财富值：" + user(u, false).getAsJsonObject("point").get("total")
                    + "</p><p>邀请码：" + u.invite + "</p><p>徒弟：" + rows.size() + "人</p>");
        }
        if (!path.equals("user/apprentice")) {
            rows.clear();
            for (Post x : posts) {
                if (x.userId.equals(u.id) && "FEE".equals(s(x.req, "chargeStatus"))) {
                    rows.add(new JsonPrimitive(title(x) + "（" + x.time + "，" + (x.released ? "已发布" : "待支付") + "）"));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : page(rows, p)) sb.append("<li>").append(StubServer.esc(e.getAsString())).append("</li>");
        return StubServer.html(path.equals("user/apprentice") ? "我的徒弟" : "推广收益", rows.isEmpty() ? "<p>暂无记录</p>" : "<ul>" + sb + "</ul>");
    }

    /** /pages/article/ID (an article, counted as a view) and /pages/post/ID (a shared post). */
    StubServer.Reply webPage(String path) {
        String[] seg = path.split("/");
        if (seg.length != 2) return null;
        if (seg[0].equals("article")) {
            JsonObject a = find("articles", seg[1]);
            if (a == null) return null;
            views.merge("a" + seg[1], 1, Integer::sum);
            return StubServer.html(s(a, "title"), "<img src=\"" + s(a, "coverPic") + "\" width=\"100%\"><p>" + StubServer.esc(s(a, "body")) + "</p>");
        }
        Post x = post(seg[1]);
        if (!seg[0].equals("post") || x == null) return null;
        x.pv++;
        StringBuilder sb = new StringBuilder("<p>" + StubServer.esc(digest(x)) + "</p>");
        for (JsonElement e : post(x, null).getAsJsonArray("pictureInfos")) sb.append("<img src=\"").append(s(e.getAsJsonObject(), "url")).append("\" width=\"100%\">");
        return StubServer.html(title(x), sb.toString());
    }

    // ---- helpers

    /** A TopicDTO; remarkNum counts the talks on the topic. */
    private JsonObject topic(JsonObject t) {
        return obj("id", t.get("id"), "name", t.get("name"), "description", t.get("description"), "coverPic", pic(s(t, "coverPic"), 0, 0),
                "pv", views.getOrDefault("t" + s(t, "id"), 0), "remarkNum", posts.stream().filter(x -> s(t, "id").equals(x.topic)).count());
    }

    /** A PictureInfo; without a size given, the size is read from a drawn picture's name (NAME_WxH.png). */
    private static JsonObject pic(String url, int w, int h) {
        Matcher m = Pattern.compile("_(\\d+)x(\\d+)\\.png$").matcher(url);
        if (w == 0 && m.find()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        }
        return obj("url", url, "handleUrl", url, "width", w, "height", h, "longImage", w > 0 && h / w >= 3);
    }

    /** The data file's items of one list that apply to the request's area and match its classifyCode and showPlace. */
    private List<JsonObject> select(String list, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            boolean ok = s(o, "areaCode").isEmpty() || within(s(p, "areaCode"), s(o, "areaCode"));
            for (String k : new String[]{"classifyCode", "showPlace"}) {
                if (p.has(k) && o.has(k) && !set(s(o, k)).contains(s(p, k))) ok = false;
            }
            if (ok) out.add(o);
        }
        return out;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private Post post(String id) {
        for (Post x : posts) if (x.id.equals(id)) return x;
        return null;
    }

    private Remark remark(String id) {
        for (Remark r : remarks) if (r.id.equals(id)) return r;
        return null;
    }

    private User byToken(String token) {
        for (User u : users.values()) if (u.token.equals(token)) return u;
        return null;
    }

    /** Whether area code lies in ancestor (is it or below it); an empty ancestor holds every area. */
    private boolean within(String code, String ancestor) {
        if (ancestor.isEmpty() || ancestor.equals(code)) return true;
        for (Area a = areas.get(code); a != null; a = a.parent) if (a.code.equals(ancestor)) return true;
        return false;
    }

    /** The county of the user's hometown: the area of their posts and lists. */
    private String scope(User u) {
        for (Area a = areas.get(u.home); a != null; a = a.parent) if (a.level <= 3) return a.code;
        return u.home;
    }

    private JsonElement ref(String code) {
        return code == null || code.isEmpty() ? JsonNull.INSTANCE : obj("areaCode", code, "name", areas.containsKey(code) ? areas.get(code).name : "");
    }

    private String head(String v) {
        return v.isEmpty() || v.contains("://") ? v : srv.url() + "/files/" + v;
    }

    /** Page pageNum (from 1) of PAGE items; past the end it is empty, which the app takes as "no more". */
    private static JsonArray page(List<JsonElement> all, JsonObject p) {
        int n = Math.max(1, num(p, "pageNum"));
        return list(all.subList(Math.min(all.size(), (n - 1) * PAGE), Math.min(all.size(), n * PAGE)));
    }

    private static JsonArray list(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    private static Set<String> set(String s) {
        return s.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(s.split("\\|")));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k) {
        return s(o, k).matches("\\d{1,9}") ? Integer.parseInt(s(o, k)) : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static StubServer.Reply data(JsonElement d) {
        return StubServer.json(200, obj("data", d));
    }

    private static StubServer.Reply msg(String m) {
        return StubServer.json(200, obj("message", m));
    }

    private static StubServer.Reply fail(String m) {
        return StubServer.json(400, obj("message", obj("message", m).toString()));
    }
}
