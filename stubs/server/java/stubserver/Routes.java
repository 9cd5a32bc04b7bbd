// Stand-in for the app's news server and order service: answers each request that reaches the
// stub proxy (or the TLS tunnel) by host and path, working on the data StubServer holds.
package stubserver;

import com.google.gson.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.*;
import okio.Buffer;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.StubServer.*;

final class Routes extends Dispatcher {
    private static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    private static final int PAGE = 20;
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> String.valueOf(s(o, "publishTime"))).reversed();
    private final boolean tls;
    private HttpUrl url;
    private Map<String, String> p;
    private JsonObject body;
    private byte[] file;
    private String fileName;

    Routes(boolean tls) {
        this.tls = tls;
    }

    @Override
    public MockResponse peek() {
        return tls ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
    }

    @Override
    public MockResponse dispatch(RecordedRequest r) {
        if ("CONNECT".equals(r.getMethod())) return tls ? peek() : status(405);
        synchronized (StubServer.class) {
            String target = r.getRequestLine().split(" ")[1];
            try {
                url = HttpUrl.get(target.startsWith("/") ? "https://" + r.getHeader("Host") + target : target);
                LOG.add(r.getMethod() + " " + url);
                read(r);
                MockResponse out = route(url.host(), url.encodedPath());
                return out != null ? out : status(404);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return status(500);
            }
        }
    }

    /** Query, form and JSON fields all land in p; a multipart file in file/fileName. */
    private void read(RecordedRequest r) {
        p = new HashMap<>();
        for (String n : url.queryParameterNames()) p.put(n, url.queryParameter(n));
        String type = String.valueOf(r.getHeader("Content-Type"));
        byte[] raw = r.getBody().readByteArray();
        body = null;
        file = null;
        if (type.contains("json")) {
            body = JsonParser.parseString(new String(raw, UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            }
        } else if (type.contains("urlencoded")) {
            HttpUrl form = HttpUrl.get("http://form/?" + new String(raw, UTF_8));
            for (String n : form.queryParameterNames()) p.put(n, form.queryParameter(n));
        } else if (type.contains("multipart")) {
            for (String part : new String(raw, ISO_8859_1).split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")))) {
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                int head = part.indexOf("\r\n\r\n");
                if (head > 0 && m.find() && m.start() < head) {
                    fileName = m.group(1);
                    file = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
                }
            }
        }
    }

    private MockResponse route(String host, String path) {
        for (String f : FAILS) {
            if (path.endsWith(f)) {
                FAILS.remove(f);
                return json(fail("服务器繁忙,请稍后重试"));
            }
        }
        switch (host) {
            case "api.newsapp.example":
                return json(api(path.substring(1)));
            case "service.example":
                return path.startsWith("/goodsorder/") ? json(api(path.substring(1))) : null;
            case "image.app.example":
            case "203.0.113.10":
                return web(path);
            case "api.newspaper.example":
                return path.equals("/api/userFace") ? png(url.toString()) : null;
            default:
                return null;
        }
    }

    private JsonObject api(String path) {
        JsonObject me = user(uid()), a = article(n("aid")), c = column(n("cid")), o;
        switch (path) {
            case "api/getConfig":
                return merge(ok(""), db.getAsJsonObject("config"));
            case "api/getSMSCode":
                if (empty(p("mobile"))) return fail("请输入手机号");
                CODES.put(p("mobile"), String.format("%06d", RANDOM.nextInt(1000000)));
                return ok("验证码已发送");
            case "api/checkPhoneCode":
                return codeOk() ? ok("验证通过") : fail("验证码错误");
            case "api/registerEx":
                if (empty(p("mobile")) || empty(p("password"))) return fail("手机号和密码不能为空");
                if (!codeOk()) return fail("验证码错误");
                if (find("users", "mobile", p("mobile")) != null) return fail("该手机号已注册");
                o = newUser(p("mobile"), "用户" + p("mobile").substring(Math.max(0, p("mobile").length() - 4)));
                o.addProperty("pwdMd5", p("password").toLowerCase());
                CODES.remove(p("mobile"));
                return merge(ok("注册成功"), pub(o));
            case "api/loginEx":
                o = find("users", "mobile", p("mobile"));
                if (!signed(p("sid") + p("mobile") + p("password"))) return fail("签名校验失败");
                if (o == null || !s(o, "pwdMd5").equalsIgnoreCase(p("password"))) return fail("手机号或密码错误");
                return merge(ok("登录成功"), pub(o));
            case "api/loginByOtherEx": {
                if (!signed(p("sid") + p("openId") + p("nickName"))) return fail("签名校验失败");
                List<JsonObject> known = where("users", u -> p("openId").equals(s(u, "openId")) && n("type") == i(u, "loginType"));
                o = known.isEmpty() ? put(newUser("", p("nickName")), "avatar", p("avatar"), "openId", p("openId"), "loginType", n("type")) : known.get(0);
                return merge(ok("登录成功"), pub(o));
            }
            case "api/forgetPassword":
                o = find("users", "mobile", p("mobile"));
                if (o == null) return fail("该手机号未注册");
                if (!codeOk()) return fail("验证码错误");
                o.addProperty("pwdMd5", p("password").toLowerCase());
                CODES.remove(p("mobile"));
                return merge(ok("密码已重置"), pub(o));
            case "api/modifyUserInfo":
                o = find("users", "mobile", p("mobile"));
                if (me == null) return fail("用户不存在");
                if (!empty(p("mobile")) && o != null && o != me) return fail("该手机号已被绑定");
                for (String k : new String[]{"nickName", "mobile", "avatar"}) if (p.containsKey(k)) me.addProperty(k, p(k));
                return merge(ok("修改成功"), pub(me));
            case "api/getUserBaseInfo":
                return me == null ? fail("用户不存在") : merge(ok(""), pub(me));
            case "api/getColumns":
                return c == null ? null : ok("", "column", c, "columns", children(n("cid")));
            case "api/getArticles":
                return c == null ? null : ok("", "column", c, "list", rows(page(articles(n("cid"), p("orderby")))));
            case "api/getArticle":
                return a == null ? fail("稿件不存在") : merge(ok(""), row(a, true));
            case "api/event": {
                JsonObject t = n("type") == 1 ? find("comments", "commentID", p("id")) : article(n("id"));
                int e = n("eventType");
                if (t == null || e < 1 || e > 3) return fail("无效的操作");
                String k = e == 1 ? "countClick" : "countPraise";
                t.addProperty(k, Math.max(0, i(t, k) + (e == 3 ? -1 : 1)));
                return merge(ok(""), stat(t));
            }
            case "api/submitComment": {
                if (me == null) return fail("请先登录");
                if (empty(p("content"))) return fail("评论内容不能为空");
                if (article(n("rootID")) == null) return fail("稿件不存在");
                JsonObject cm = obj("commentID", nextId("comments", "commentID"), "rootID", n("rootID"), "type", n("type"),
                        "parentID", n("parentID"), "userID", uid(), "userName", empty(p("userName")) ? s(me, "nickName") : p("userName"),
                        "avatar", s(me, "avatar"), "content", p("content"), "createTime", now(), "countPraise", 0);
                arr("comments").add(cm);
                return ok("评论成功", "commentID", i(cm, "commentID"));
            }
            case "api/getComments":
                return ok("", "list", page(comments(n("rootID"), n("type")), "commentID"));
            case "api/favoriteArticle":
                if (me == null) return fail("请先登录");
                if (a == null) return fail("稿件不存在");
                if (n("operate") != 1) {
                    arr("favorites").remove(mark("favorites", "aid", n("aid")));
                    return ok("已取消收藏");
                }
                if (mark("favorites", "aid", n("aid")) == null) record("favorites", "favoriteTime");
                return ok("收藏成功");
            case "api/isFavoriteArticle":
                return ok("", "favorite", mark("favorites", "aid", n("aid")) != null);
            case "api/searchAll":
                return ok("", "list", rows(page(search(p("keyword"), 0))));
            case "api/searchKeyword":
                return ok("", "column", column(n("columnID")), "list", rows(page(search(p("keyWord"), n("columnID")))));
            case "api/readArticle":
                if (a == null) return fail("稿件不存在");
                a.addProperty("countClick", i(a, "countClick") + 1);
                if (me != null) {
                    arr("reads").remove(mark("reads", "aid", n("aid")));
                    record("reads", "createTime");
                }
                return ok("");
            case "api/getMyFavoriteArticle":
                return mine("favorites", "favoriteTime");
            case "api/getMyReadArticle":
                return mine("reads", "createTime");
            case "api/getMyArticles":
                return ok("", "list", rows(page(sorted(where("articles", x -> me != null && i(x, "authorID") == uid()), NEWEST))));
            case "api/getPushArticles": {
                List<JsonObject> pushed = new ArrayList<>();
                for (JsonObject e : list("push")) pushed.add(put(row(article(i(e, "aid")), false), "pushTime", s(e, "pushTime")));
                return ok("", "list", page(pushed));
            }
            case "api/getSunColumnList": {
                if (c == null) return null;
                List<JsonObject> groups = new ArrayList<>();
                for (JsonObject g : children(n("cid"))) groups.add(obj("column", g, "columns", children(i(g, "columnID"))));
                return ok("", "column", c, "columns", groups);
            }
            case "api/getSiteConfig":
                return merge(ok(""), db.getAsJsonObject("cities"));
            case "api/getVoiceArticle": {
                JsonObject v = find("voices", "aid", p("aid"));
                return v == null ? fail("暂无语音") : merge(ok(""), v);
            }
            case "article/recommend": {
                List<JsonObject> hot = sorted(articles(1, null), most("countClick"));
                return ok("", "column", find("columns", "columnName", "推荐"), "list", rows(hot.subList(0, Math.min(10, hot.size()))));
            }
            case "columnSubscribe/myArticles": {
                List<JsonObject> subs = where("articles", x -> !where("subscriptions", e -> me != null && i(e, "uid") == uid() && in(x, i(e, "cid"))).isEmpty());
                return ok("", "notFind", mark("subscriptions", "uid", uid()) == null, "list", rows(page(sorted(subs, NEWEST))));
            }
            case "media/cityMedia":
                return ok("", "list", where("media", m -> p("city").equals(s(m, "city"))));
            case "media/articles": {
                List<JsonObject> ms = new ArrayList<>();
                for (JsonObject x : sorted(where("articles", x -> i(x, "type") == 2 && (n("mediaID") == 0 || i(x, "mediaID") == n("mediaID"))), NEWEST)) {
                    JsonObject m = find("media", "mediaID", s(x, "mediaID"));
                    ms.add(put(row(x, false), "articleID", i(x, "fileID"), "itemType", 0, "mediaName", s(m, "mediaName"), "mediaFace", s(m, "mediaFace")));
                }
                return ok("", "list", page(ms, "articleID"));
            }
            case "media/recommend": {
                List<JsonObject> ms = new ArrayList<>();
                for (JsonObject m : list("media")) ms.add(media(m));
                return ok("", "list", ms);
            }
            case "media/follow":
            case "media/unFollow": {
                JsonObject m = find("media", "mediaID", p("mediaID")), f = mark("follows", "mediaID", n("mediaID"));
                boolean follow = path.endsWith("follow");
                if (me == null) return fail("请先登录");
                if (m == null) return fail("账号不存在");
                if (follow == (f == null)) {
                    if (follow) record("follows", "createTime");
                    else arr("follows").remove(f);
                    m.addProperty("fansCount", i(m, "fansCount") + (follow ? 1 : -1));
                }
                return ok(follow ? "关注成功" : "已取消关注");
            }
            case "media/detail": {
                JsonObject m = find("media", "mediaID", p("mediaID"));
                return m == null ? fail("账号不存在") : ok("", "media", media(m));
            }
            case "cmsapi/uploadFile": {
                if (file == null) return fail("没有上传文件");
                String name = "/upload/" + p.getOrDefault("dir", "user") + "/" + (UPLOADS.size() + 1) + fileName.replaceAll("^[^.]*", "");
                UPLOADS.put(name, file);
                return ok("上传成功", "url", "http://image.app.example" + name);
            }
            case "cmsapi/appSaveArticle":
                return save(user(n("userID")), column(n("columnID")));
            case "goodsorder/createOrder": {
                String key = p("goodsKey");
                a = key.startsWith("article-") ? article(Integer.parseInt(key.substring(8))) : null;
                if (a == null || !a.has("price")) return fail("商品不存在");
                if (empty(p("paymentID")) || empty(p("token"))) return fail("请先登录");
                String no = "SO" + System.currentTimeMillis() + arr("orders").size();
                int amount = Math.round(a.get("price").getAsFloat() * 100);
                arr("orders").add(put(body.deepCopy(), "orderNo", no, "amount", amount, "isPayed", false, "createTime", now()));
                return ok("下单成功", "orderNo", no, "charge", obj("id", "ch_" + no, "object", "charge", "channel", p("channel"), "order_no", no,
                        "amount", amount, "currency", "cny", "subject", p("title"), "body", p("description"), "paid", false, "credential", new JsonObject()));
            }
            case "goodsorder/isPayed":
                return ok("", "isPayed", false);
            default:
                return null;
        }
    }

    /** A forum post from appSaveArticle: it joins its column and the author's own articles. */
    private JsonObject save(JsonObject author, JsonObject column) {
        if (author == null) return fail("请先登录");
        if (column == null) return fail("请选择栏目");
        if (empty(p("title")) || empty(p("content"))) return fail("标题和内容不能为空");
        JsonObject a = obj("fileID", nextId("articles", "fileID"), "columnID", n("columnID"), "title", p("title"), "abstract", opt("abstract"),
                "content", "<p>" + esc(p("content")).replace("\n", "</p><p>") + "</p>", "articleType", n("articleType"),
                "authorID", i(author, "uid"), "createUser", s(author, "nickName"), "publishTime", now(), "articleUrl", opt("linkUrl"), "videoUrl", opt("videoUrl"));
        JsonArray images = new JsonArray();
        for (JsonElement e : body.has("images") && body.get("images").isJsonArray() ? body.getAsJsonArray("images") : new JsonArray()) {
            JsonObject img = e.getAsJsonObject();
            if (images.size() < 3) a.addProperty("pic" + (images.size() + 1), s(img, "picPath"));
            images.add(obj("imageUrl", s(img, "picPath"), "summary", s(img, "description")));
        }
        arr("articles").add(put(a, "images", images));
        return ok("发布成功", "articleID", i(a, "fileID"));
    }

    private MockResponse web(String path) {
        JsonObject config = db.getAsJsonObject("config");
        if (UPLOADS.containsKey(path)) return bytes(UPLOADS.get(path), "application/octet-stream");
        if (path.equals(HttpUrl.get(s(config, "androidUrl")).encodedPath())) {
            return bytes(new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, "application/vnd.android.package-archive");
        }
        if (path.endsWith(".gif")) return gif(path);
        if (path.matches(".*\\.(png|jpe?g|webp)")) return png(path);
        if (path.endsWith(".wav")) return wav();
        if (!path.matches("/h5/[^/]+\\.html")) return null;
        String name = path.substring(4, path.length() - 5), web = s(config, "webUrl");
        StringBuilder b = new StringBuilder();
        JsonObject e = find("epaper", "id", p("id"));
        switch (name) {
            case "news":
                return news(article(n("id")), web);
            case "epaper-home":
                for (JsonObject o : list("epaper")) b.append(link(web + "/epaper.html?id=" + i(o, "id"), s(o, "title")));
                return html("电子报", b, "", "");
            case "epaper":
                if (e == null) return null;
                for (JsonElement id : e.getAsJsonArray("articles")) b.append(link(web + "/news.html?id=" + id, s(article(id.getAsInt()), "title")));
                return html(s(e, "title"), "<h2>" + esc(s(e, "title")) + "</h2>" + b, "", "");
            default:
                e = db.getAsJsonObject("pages").getAsJsonObject(name);
                return e == null ? null : html(s(e, "title"), "<h2>" + esc(s(e, "title")) + "</h2>" + s(e, "body"), "", "");
        }
    }

    /** The article page the detail screen loads (webUrl/news.html?id=&uid=), with links in the app's URL schemes. */
    private MockResponse news(JsonObject a, String web) {
        if (a == null) return null;
        int id = i(a, "fileID"), cid = i(a, "columnID");
        StringBuilder b = new StringBuilder("<h2>" + esc(s(a, "title")) + "</h2>" + link("viewcolumn://" + cid, s(column(cid), "columnName") + " " + s(a, "publishTime")));
        if (find("voices", "aid", "" + id) != null) b.append(link("startvoice://", "听新闻"));
        if (a.has("price")) {
            JsonObject pay = obj("sid", "1", "title", s(a, "title"), "goodsKey", "article-" + id, "type", "0", "objectID", "" + id, "businessmanID", "1",
                    "otherInfo", obj("imgUrl", s(a, "pic1"), "articleUrl", web + "/news.html?id=" + id, "articleType", "" + i(a, "articleType")));
            b.append("<p>").append(esc(s(a, "abstract"))).append("</p>").append(link("pay://" + enc(pay.toString()), "付费阅读全文 ￥" + s(a, "price")));
        } else {
            b.append(a.has("content") ? s(a, "content") : "");
            for (JsonElement e : a.has("images") ? a.getAsJsonArray("images") : new JsonArray()) {
                String img = s(e.getAsJsonObject(), "imageUrl");
                b.append("<p><a href=\"imageview://").append(enc(img)).append("\"><img src=\"").append(img).append("\" width=\"100%\"></a>")
                        .append(esc(s(e.getAsJsonObject(), "summary"))).append("</p>");
            }
            if (a.has("videoUrl")) b.append(link("videoplay://" + enc(s(a, "videoUrl")), "播放视频"));
            if (a.has("articleUrl")) b.append(link(s(a, "articleUrl"), "阅读原文"));
        }
        if (i(column(cid), "parentID") == i(find("columns", "columnName", "跟帖"), "columnID")) b.append(link("uploadphoto://" + cid, "我也要发帖"));
        b.append("<h4>相关阅读</h4>");
        articles(cid, null).stream().filter(r -> i(r, "fileID") != id).limit(3).forEach(r -> b.append(link("openarticle://" + i(r, "fileID"), s(r, "title"))));
        b.append("<h4 id=\"comments\">评论</h4>").append(n("uid") == 0 ? link("userlogin://", "登录后参与评论") : "");
        for (JsonObject c : comments(id, 0)) {
            b.append(esc(s(c, "userName") + "：" + s(c, "content"))).append(link("replycomment://rootID=" + id + "&commentID=" + i(c, "commentID")
                    + "&parentID=" + i(c, "commentID") + "&replyUser=" + s(c, "userName"), "回复"));
        }
        return html(s(a, "title"), b.append(link("share://more", "分享")), s(a, "pic1"), s(a, "abstract"));
    }

    private static String link(String href, String text) {
        return "<p><a href=\"" + esc(href) + "\">" + esc(text) + "</a></p>";
    }

    private static MockResponse html(String title, CharSequence body, String img, String desc) {
        return new MockResponse().setHeader("Content-Type", "text/html;charset=utf-8").setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body>" + body + "<script>var share=" + obj("title", title, "imgUrl", img, "description", desc)
                + ";function getShareInfo(){return JSON.stringify(share)}function allowRefresh(){return '1'}function viewComment(){location.hash='comments'}"
                + "var commentSuccess,loginSuccess,refreshNotify,paySuccess;commentSuccess=loginSuccess=refreshNotify=paySuccess=function(){location.reload()}"
                + "</script></body></html>");
    }

    private static MockResponse png(String key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(solid(key.hashCode()), "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes(out.toByteArray(), "image/png");
    }

    /** Two frames (the key's colour, then its inverse), so the image animates. */
    private static MockResponse gif(String key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream io = ImageIO.createImageOutputStream(out)) {
            ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
            writer.setOutput(io);
            writer.prepareWriteSequence(null);
            for (int rgb : new int[]{key.hashCode(), ~key.hashCode()}) {
                writer.writeToSequence(new IIOImage(solid(rgb), null, null), null);
            }
            writer.endWriteSequence();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes(out.toByteArray(), "image/gif");
    }

    /** A 24x24 image of one colour. */
    private static BufferedImage solid(int rgb) {
        BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        for (int k = 0; k < 24 * 24; k++) img.setRGB(k % 24, k / 24, rgb);
        return img;
    }

    private static MockResponse wav() {
        ByteBuffer b = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + 8000).put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes(ISO_8859_1)).putInt(8000);
        while (b.hasRemaining()) b.put((byte) 128);
        return bytes(b.array(), "audio/wav");
    }

    private static MockResponse bytes(byte[] data, String type) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(data));
    }

    private static MockResponse json(JsonObject o) {
        return o == null ? null : new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(o.toString());
    }

    private static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }

    private String p(String k) {
        return p.getOrDefault(k, "");
    }

    private String opt(String k) {
        return empty(p(k)) ? null : p(k);
    }

    private int n(String k) {
        return empty(p(k)) ? 0 : (int) Double.parseDouble(p(k));
    }

    private int uid() {
        return n(p.containsKey("uid") ? "uid" : "userID");
    }

    private static JsonObject user(int uid) {
        return uid == 0 ? null : find("users", "uid", String.valueOf(uid));
    }

    private static JsonObject newUser(String mobile, String nickName) {
        JsonObject u = obj("uid", nextId("users", "uid"), "mobile", mobile, "nickName", nickName);
        arr("users").add(u);
        return u;
    }

    private static JsonObject pub(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("pwdMd5");
        o.remove("openId");
        return o;
    }

    private boolean codeOk() {
        return !empty(p("code")) && p("code").equals(CODES.get(p("mobile")));
    }

    /** The sign the app makes: AES-256 (key = SHA-256 of the key string), CBC, zero IV, Base64. */
    private boolean signed(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(AES_KEY.getBytes(UTF_8)), "AES"), new IvParameterSpec(new byte[16]));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(UTF_8))).equals(p("sign"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The current user's entry in a record list (favorites, reads, subscriptions, follows) with field == value. */
    private JsonObject mark(String key, String field, int value) {
        for (JsonObject o : list(key)) if (i(o, "uid") == uid() && i(o, field) == value) return o;
        return null;
    }

    private void record(String key, String timeField) {
        JsonObject o = obj("uid", uid(), timeField, now());
        for (String k : new String[]{"aid", "cid", "mediaID"}) if (p.containsKey(k)) o.addProperty(k, n(k));
        arr(key).add(o);
    }

    private JsonObject mine(String key, String timeField) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : list(key)) {
            JsonObject a = article(i(e, "aid"));
            if (i(e, "uid") == uid() && a != null) out.add(0, put(row(a, false), timeField, s(e, timeField)));
        }
        return ok("", "list", page(out));
    }

    private JsonObject media(JsonObject m) {
        return put(m.deepCopy(), "isSubscribed", mark("follows", "mediaID", i(m, "mediaID")) != null ? 1 : 0);
    }

    private static List<JsonObject> where(String key, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(key)) if (test.test(o)) out.add(o);
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> l, Comparator<JsonObject> order) {
        l.sort(order);
        return l;
    }

    private static JsonObject column(int id) {
        return find("columns", "columnID", String.valueOf(id));
    }

    private static JsonObject article(int id) {
        return find("articles", "fileID", String.valueOf(id));
    }

    private static List<JsonObject> children(int cid) {
        return where("columns", c -> cid != 0 && i(c, "parentID") == cid);
    }

    /** An article belongs to its column, to the columns listed in alsoIn, and to its column's parent. */
    private static boolean in(JsonObject a, int cid) {
        int c = i(a, "columnID");
        JsonArray also = a.getAsJsonArray("alsoIn");
        return c == cid || i(column(c), "parentID") == cid || also != null && also.contains(new JsonPrimitive(cid));
    }

    /** A column's articles, newest first, or most liked first for order "hot". */
    private static List<JsonObject> articles(int cid, String order) {
        return sorted(where("articles", a -> in(a, cid)), "hot".equals(order) ? most("countPraise") : NEWEST);
    }

    private static Comparator<JsonObject> most(String count) {
        return Comparator.comparingInt((JsonObject o) -> i(o, count)).reversed().thenComparing(NEWEST);
    }

    private static List<JsonObject> search(String keyword, int cid) {
        return sorted(where("articles", a -> !empty(keyword) && (cid == 0 || in(a, cid))
                && (s(a, "title") + s(a, "abstract") + s(a, "content")).contains(keyword.trim())), NEWEST);
    }

    private List<JsonObject> page(List<JsonObject> all) {
        return page(all, "fileID");
    }

    /** One page: the rows after the last one loaded (lastFileID/lastArticleID when found, else rowNumber or pageNumber). */
    private List<JsonObject> page(List<JsonObject> all, String idKey) {
        int size = n("pageSize") > 0 ? n("pageSize") : PAGE, last = n(idKey.equals("articleID") ? "lastArticleID" : "lastFileID");
        int from = p.containsKey("pageNumber") ? (n("pageNumber") - 1) * size : n("rowNumber");
        for (int k = 0; last > 0 && k < all.size(); k++) if (i(all.get(k), idKey) == last) from = k + 1;
        from = Math.max(0, Math.min(from, all.size()));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static List<JsonObject> rows(List<JsonObject> articles) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles) out.add(row(a, false));
        return out;
    }

    /** An article as lists carry it (full keeps content and images), with its column and comment count. */
    private static JsonObject row(JsonObject a, boolean full) {
        JsonObject r = a.deepCopy();
        r.remove("alsoIn");
        if (!full) {
            r.remove("content");
            r.remove("images");
        }
        String name = s(column(i(a, "columnID")), "columnName");
        if (!r.has("srcColumnID")) put(r, "srcColumnID", i(a, "columnID"), "srcColumnName", name);
        return put(r, "columnName", name, "countDiscuss", comments(i(a, "fileID"), 0).size());
    }

    private static JsonObject stat(JsonObject t) {
        return obj("countClick", i(t, "countClick"), "countPraise", i(t, "countPraise"), "countDiscuss", comments(i(t, "fileID"), 0).size());
    }

    /** The comments on one article, newest first, each with the name it answers. */
    private static List<JsonObject> comments(int root, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("comments", c -> root != 0 && i(c, "rootID") == root && i(c, "type") == type)) {
            out.add(0, put(c.deepCopy(), "parentUserName", s(find("comments", "commentID", s(c, "parentID")), "userName")));
        }
        return out;
    }

    private static JsonObject ok(String msg, Object... more) {
        return put(obj("success", true, "msg", msg), more);
    }

    private static JsonObject fail(String msg) {
        return ok(msg, "success", false);
    }

    private static JsonObject obj(Object... keysAndValues) {
        return put(new JsonObject(), keysAndValues);
    }

    /** Adds the key/value pairs whose value is not null. */
    private static JsonObject put(JsonObject o, Object... keysAndValues) {
        for (int k = 0; k < keysAndValues.length; k += 2) {
            if (keysAndValues[k + 1] != null) o.add((String) keysAndValues[k], GSON.toJsonTree(keysAndValues[k + 1]));
        }
        return o;
    }

    private static JsonObject merge(JsonObject o, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String text) {
        try {
            return URLEncoder.encode(String.valueOf(text), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
