/*
 * Stand-in for the app's own backend (the setting api_host; the Retrofit services in db/Api.2.kt,
 * db/InstanceApi.kt, db/ProfileApi.kt, update/UpdateApi.kt, ui/activity/login/Login.kt, the home
 * tab's Home service and questionnaire/presenter/Question.kt). An HTTP server on this machine that
 * keeps its state in memory, seeded from stubs/backend-seed.json, and answers the start chain's
 * endpoints (splash, SMS login, main screen, the first screens of the four tabs) in the envelope
 * {"code":1,"msg":...,"data":...}. Endpoints that need a login answer code -1 to a missing or
 * unknown token; unknown paths are 404.
 * An SMS code "sent" to a phone is random; tests read it with smsCode(phone) or GET /stub/sms?phone=.
 * Run alone: java net.dorrinix.stubs.backend.BackendServer [port] [seed file]  (default 8723).
 */
package net.dorrinix.stubs.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class BackendServer {

    /** What a route needs: the request's parameters and, for login-only routes, its user. */
    private interface Route {
        JsonElement answer(Map<String, String> params, JsonObject user) throws Refusal;
    }

    /** A refused request: its code and message go back in the envelope. */
    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, Route> publicRoutes = new HashMap<>();
    private final Map<String, Route> userRoutes = new HashMap<>();
    private final JsonObject state;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> adViews = new HashMap<>();
    /** Analytics points the app reports (/app/point/info), "process:type" each. */
    private final java.util.List<String> points = new java.util.ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private int appStarts;

    /** Starts serving at 127.0.0.1:port (0 picks a free one) with the state read from the seed. */
    public BackendServer(int port, Reader seed) throws IOException {
        state = JsonParser.parseReader(seed).getAsJsonObject();
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts with stubs/backend-seed.json (looked up from the working directory). */
    public BackendServer(int port) throws IOException {
        this(port, Paths.get("stubs", "backend-seed.json"));
    }

    public BackendServer(int port, Path seed) throws IOException {
        this(port, readSeed(seed));
    }

    private static Reader readSeed(Path seed) throws IOException {
        return new java.io.StringReader(Files.readString(seed, StandardCharsets.UTF_8));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to the phone, or null when none was sent (or it was used). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** How many times the app reported a start (/app/home/click). */
    public synchronized int appStarts() {
        return appStarts;
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> params = new HashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? null
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            readForm(text, params);
        }
        JsonObject reply;
        if ("/stub/sms".equals(path)) {
            reply = new JsonObject();
            reply.addProperty("phone", params.get("phone"));
            reply.addProperty("code", smsCode(params.get("phone")));
        } else {
            Route pub = publicRoutes.get(path);
            Route own = userRoutes.get(path);
            if (pub == null && own == null) {
                send(exchange, 404, "{\"code\":404,\"msg\":\"not found\",\"data\":null}");
                return;
            }
            reply = new JsonObject();
            synchronized (this) {
                try {
                    JsonObject user = userOf(params.get("token"));
                    if (own != null && user == null) {
                        throw new Refusal(-1, "登录已过期，请重新登录");
                    }
                    JsonElement data = (own != null ? own : pub).answer(params, user);
                    reply.addProperty("code", 1);
                    reply.addProperty("msg", "success");
                    reply.add("data", data == null ? JsonNull.INSTANCE : data);
                } catch (Refusal r) {
                    reply.addProperty("code", r.code);
                    reply.addProperty("msg", r.getMessage());
                    reply.add("data", JsonNull.INSTANCE);
                }
            }
        }
        send(exchange, 200, new GsonBuilder().serializeNulls().create().toJson(reply));
    }

    private static void readForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ------------------------------------------------------------------------------------------
    // State helpers

    private JsonObject config() {
        return state.getAsJsonObject("config");
    }

    private JsonArray users() {
        return state.getAsJsonArray("users");
    }

    private JsonObject userOf(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonElement u : users()) {
            if (u.getAsJsonObject().getAsJsonArray("tokens").contains(new JsonPrimitive(token))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonElement u : users()) {
            if (phone.equals(u.getAsJsonObject().get("phone").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject copyOf(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) to.add(k, from.get(k).deepCopy());
        }
        return to;
    }

    private static JsonObject map(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** One page of the list, by the app's "page" (from 1) and "limit" parameters. */
    private static JsonArray page(JsonArray all, Map<String, String> params) {
        int limit = intParam(params, "limit", all.size());
        int from = (Math.max(intParam(params, "page", 1), 1) - 1) * Math.max(limit, 1);
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + limit; i++) out.add(all.get(i));
        return out;
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    private static int streak(JsonObject user) {
        JsonArray days = user.getAsJsonArray("signDays");
        LocalDate day = LocalDate.now();
        if (!days.contains(new JsonPrimitive(day.toString()))) day = day.minusDays(1);
        int n = 0;
        while (days.contains(new JsonPrimitive(day.toString()))) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private static boolean signedToday(JsonObject user) {
        return user.getAsJsonArray("signDays").contains(new JsonPrimitive(LocalDate.now().toString()));
    }

    /** A survey in the reply shape of the lists (HomeTaskDomain). */
    private static JsonObject survey(JsonObject s, boolean answered) {
        JsonObject o = s.deepCopy();
        o.remove("partition");
        o.addProperty("isAnswer", answered);
        o.addProperty("isShowMaskLayer", 0);
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // Endpoints

    private void routes() {
        // Splash
        publicRoutes.put("/app/advertisement/selectShowAdvertising", (p, u) -> map("type", config().get("adType").getAsString()));
        publicRoutes.put("/app/home/click", (p, u) -> {
            appStarts++;
            return null;
        });
        publicRoutes.put("/app/center/setup/appUpgrade", (p, u) -> null);
        publicRoutes.put("/app/point/info", (p, u) -> {
            points.add(p.get("process") + ":" + p.get("type"));
            return null;
        });
        publicRoutes.put("/app/config/showAb", (p, u) -> map("status", config().get("reviewMode").getAsBoolean() ? "0" : "1"));
        publicRoutes.put("/app/advertisement/showAdvertising", (p, u) -> state.get("splashAd").deepCopy());
        publicRoutes.put("/app/advertisement/count", (p, u) -> {
            adViews.merge(String.valueOf(p.get("aid")), 1, Integer::sum);
            return null;
        });
        publicRoutes.put("/app/privacyPolicy/version", (p, u) -> map("privacyPolicyVersion", config().get("privacyPolicyVersion").getAsString()));
        publicRoutes.put("/app/center/setup/upgrade", (p, u) -> {
            JsonObject latest = config().getAsJsonObject("latestVersion");
            JsonObject o = copyOf(latest, "type", "downloadurl", "description");
            // 3 = a newer version is there to download; 0 = the app is up to date.
            boolean newer = intParam(p, "appVersionCode", Integer.MAX_VALUE) < latest.get("versionCode").getAsInt();
            o.addProperty("code", newer ? 3 : 0);
            return o;
        });

        // Login by SMS code
        publicRoutes.put("/app/sms/verifyPhoneNum", (p, u) -> {
            if (!validPhone(p.get("phone"))) throw new Refusal(0, "请输入正确的手机号");
            return null;
        });
        publicRoutes.put("/app/sms/phoneLoginV5", (p, u) -> {
            String phone = p.get("mobile");
            if (!validPhone(phone)) throw new Refusal(0, "请输入正确的手机号");
            smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
            return null;
        });
        publicRoutes.put("/app/user/phoneLogin", (p, u) -> {
            String phone = p.get("mobile");
            String code = p.get("smsCode");
            if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
                throw new Refusal(0, "验证码错误");
            }
            smsCodes.remove(phone);
            JsonObject user = userByPhone(phone);
            if (user == null) {
                user = newUser(phone);
                users().add(user);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            user.getAsJsonArray("tokens").add(token);
            JsonObject o = copyOf(user, "userId", "nickName", "headImgUrl", "phone");
            o.addProperty("token", token);
            o.addProperty("phoneStatus", "1");
            o.addProperty("tokenStatus", "1");
            o.addProperty("isShowNoviceActivity", user.get("basicInfo").getAsBoolean() ? "0" : "1");
            return o;
        });
        userRoutes.put("/app/center/fill/isHaveBasicInfo", (p, u) -> map("isHaveBasicInfo", u.get("basicInfo").getAsBoolean() ? "1" : "0"));
        userRoutes.put("/app/center/fill/saveUserDetailInfo", (p, u) -> {
            for (String k : new String[]{"sex", "birthday", "province", "city", "area"}) {
                if (p.get(k) != null) u.addProperty(k, p.get(k));
            }
            u.addProperty("basicInfo", true);
            return null;
        });

        // Main screen
        publicRoutes.put("/app/index/theme", (p, u) -> state.get("theme").deepCopy());
        userRoutes.put("/app/center/v2/getUserData", (p, u) -> copyOf(u, "userId", "nickName", "headImgUrl", "phone",
                "email", "wechatBlind", "idcardBlind", "alipayBlind", "phoneBlind", "score", "star", "reputation",
                "integral", "integralRule", "level", "medal", "remind", "balance"));
        userRoutes.put("/app/center/updatePushStatus", (p, u) -> {
            u.addProperty("pushStatus", String.valueOf(p.get("pushStatus")));
            return null;
        });
        userRoutes.put("/app/center/getLevelTip", (p, u) -> u.get("levelTip").deepCopy());
        userRoutes.put("/app/center/setLevelTipRead", (p, u) -> {
            u.getAsJsonObject("levelTip").addProperty("flag", 0);
            return null;
        });
        userRoutes.put("/app/center/getMedalTip", (p, u) -> {
            JsonArray unread = new JsonArray();
            for (JsonElement m : u.getAsJsonArray("medals")) {
                if (m.getAsJsonObject().get("isRead").getAsInt() != 1) unread.add(m.deepCopy());
            }
            return unread;
        });
        userRoutes.put("/app/center/setMedalTipRead", (p, u) -> {
            for (JsonElement m : u.getAsJsonArray("medals")) m.getAsJsonObject().addProperty("isRead", 1);
            return null;
        });
        userRoutes.put("/walletmall/attach/balanceTrNotice", (p, u) -> u.get("balanceNotice"));
        userRoutes.put("/walletmall/attach/closeTrNotice", (p, u) -> {
            u.addProperty("balanceNotice", "");
            return null;
        });
        publicRoutes.put("/app/activity/survey_api/hasActivity", (p, u) -> map("hasActivity", config().get("hasActivity").getAsString()));

        // Home tab
        publicRoutes.put("/app/home/banner/list", (p, u) -> state.get("banners").deepCopy());
        publicRoutes.put("/app/home/survey/answerRecord", (p, u) -> state.get("answerRecords").deepCopy());
        userRoutes.put("/app/home/msg/unreadMsg", (p, u) -> {
            int person = 0, plat = 0;
            for (JsonElement m : u.getAsJsonArray("messages")) {
                JsonObject msg = m.getAsJsonObject();
                if (msg.get("read").getAsBoolean()) continue;
                if ("person".equals(msg.get("kind").getAsString())) person++;
                else plat++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("personCount", person);
            o.addProperty("platCount", plat);
            return o;
        });
        publicRoutes.put("/app/activity/getActivityInfo", (p, u) -> state.get("homeActivities").deepCopy());
        publicRoutes.put("/survey/index/popular", (p, u) -> {
            JsonObject o = state.getAsJsonObject("homeSections").getAsJsonObject("hotTask").deepCopy();
            JsonArray answered = u == null ? new JsonArray() : u.getAsJsonArray("answered");
            JsonArray list = new JsonArray();
            for (JsonElement s : state.getAsJsonArray("surveys")) {
                if (!answered.contains(s.getAsJsonObject().get("surveyId"))) list.add(survey(s.getAsJsonObject(), false));
            }
            o.add("data", list);
            return o;
        });
        publicRoutes.put("/community/index/popular", (p, u) -> {
            JsonObject sections = state.getAsJsonObject("homeSections");
            JsonObject o = copyOf(sections, "public_welfare", "view_pk", "activity_privilege");
            JsonObject community = sections.getAsJsonObject("community").deepCopy();
            JsonArray top = new JsonArray();
            for (JsonElement post : state.getAsJsonArray("posts")) {
                if (top.size() < 3) top.add(post.deepCopy());
            }
            community.add("data", top);
            o.add("community", community);
            return o;
        });
        userRoutes.put("/app/center/birth", (p, u) -> {
            String birthday = u.get("birthday").getAsString();
            boolean today = !birthday.isEmpty() && LocalDate.now().toString().endsWith("-" + birthday);
            JsonObject o = new JsonObject();
            o.addProperty("flag", today ? 1 : 0);
            o.addProperty("title", today ? "生日快乐，" + u.get("nickName").getAsString() : "");
            o.add("cardList", new JsonArray());
            return o;
        });
        userRoutes.put("/app/center/task/v5/userSignInfos", (p, u) -> {
            JsonArray rewards = state.getAsJsonArray("signRewards");
            boolean signed = signedToday(u);
            int streak = streak(u);
            // Days done in the current 7-day round; a full round shows all 7 until tomorrow.
            int done = streak == 0 ? 0 : (streak - 1) % rewards.size() + 1;
            if (!signed && done == rewards.size()) done = 0;
            JsonArray days = new JsonArray();
            for (int i = 0; i < rewards.size(); i++) {
                JsonObject r = rewards.get(i).getAsJsonObject();
                JsonObject d = map("day", String.valueOf(i + 1), "state", i < done ? "0" : "1",
                        "signMessage", "已签到", "type", r.get("type").getAsString());
                JsonArray content = new JsonArray();
                content.add("+" + r.get("gold").getAsInt() + "金币");
                d.add("rewardContent", content);
                days.add(d);
            }
            JsonObject o = map("signRemind", u.get("signRemind").getAsString(), "singState", signed ? "0" : "1",
                    "signDescription", config().get("signDescription").getAsString(), "dataTaskInfo", "");
            o.add("signMessageList", days);
            return o;
        });
        userRoutes.put("/app/center/task/v6/userSign", (p, u) -> {
            if (signedToday(u)) throw new Refusal(0, "今日已签到");
            JsonArray rewards = state.getAsJsonArray("signRewards");
            int gold = rewards.get(streak(u) % rewards.size()).getAsJsonObject().get("gold").getAsInt();
            u.getAsJsonArray("signDays").add(LocalDate.now().toString());
            u.addProperty("integral", String.valueOf(Integer.parseInt(u.get("integral").getAsString()) + gold));
            return new JsonPrimitive("签到成功，获得" + gold + "金币");
        });
        userRoutes.put("/app/center/task/saveSignTip", (p, u) -> {
            u.addProperty("signRemind", "1".equals(p.get("type")) ? "1" : "0");
            return null;
        });
        userRoutes.put("/app/center/task/getTaskTipsMsg", (p, u) -> config().get("dataTaskTips"));

        // Questionnaire tab
        Route surveys = (p, u) -> {
            String type = p.getOrDefault("type", "0");
            if ("3".equals(type) && u == null) throw new Refusal(-1, "登录已过期，请重新登录");
            JsonArray answered = u == null ? new JsonArray() : u.getAsJsonArray("answered");
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("surveys")) {
                JsonObject s = e.getAsJsonObject();
                boolean done = answered.contains(s.get("surveyId"));
                // "3" lists the surveys the user has answered (to share); the others a partition's open ones.
                if ("3".equals(type) ? done : !done && type.equals(s.get("partition").getAsString())) {
                    list.add(survey(s, done));
                }
            }
            JsonObject o = new JsonObject();
            JsonElement name = state.getAsJsonObject("partitions").get(type);
            o.addProperty("partitionName", name == null ? "" : name.getAsString());
            o.add("surveyList", page(list, p));
            return o;
        };
        publicRoutes.put("/survey/inspect/partition_survey", surveys);
        publicRoutes.put("/survey/inspect/survey_api_channel", (p, u) -> state.get("thirdChannels").deepCopy());
        publicRoutes.put("/app/home/survey/getSecondBanner", (p, u) -> state.get("wenBanners").deepCopy());
        publicRoutes.put("/survey/inspect/getSurveyKnowledgeTips", (p, u) -> config().get("knowledgeTips"));
        publicRoutes.put("/survey/inspect/surveyMarkedWords", (p, u) -> config().get("shareGuide"));

        // Community tab
        publicRoutes.put("/community/index/v5.12/communityHomeList", (p, u) -> {
            JsonObject o = state.getAsJsonObject("communities").deepCopy();
            o.add("mrocPostResultList", new JsonArray());
            return o;
        });
        publicRoutes.put("/community/mroc/v5.12/getPostList", (p, u) -> {
            String id = p.get("communityId");
            JsonArray list = new JsonArray();
            for (JsonElement post : state.getAsJsonArray("posts")) {
                if (id == null || id.isEmpty() || id.equals(post.getAsJsonObject().get("communityId").getAsString())) {
                    list.add(post.deepCopy());
                }
            }
            return page(list, p);
        });
        publicRoutes.put("/app/index/entrance", (p, u) -> state.get("productInfo").deepCopy());
        publicRoutes.put("/app/introduction/show", (p, u) -> config().get("showProduct"));
    }

    private JsonObject newUser(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(10001 + users().size()));
        u.addProperty("phone", phone);
        u.add("tokens", new JsonArray());
        u.addProperty("nickName", "用户" + phone.substring(phone.length() - 4));
        u.addProperty("headImgUrl", "");
        u.addProperty("email", "");
        u.addProperty("level", 1);
        u.addProperty("star", 0);
        u.addProperty("medal", 0);
        u.addProperty("score", "0");
        u.addProperty("reputation", "");
        u.addProperty("integral", "0");
        u.addProperty("integralRule", "100 金币 = 1 元");
        u.addProperty("balance", 0.0);
        u.addProperty("wechatBlind", "0");
        u.addProperty("idcardBlind", "0");
        u.addProperty("alipayBlind", "0");
        u.addProperty("phoneBlind", 1);
        u.addProperty("remind", "");
        u.addProperty("basicInfo", false);
        u.addProperty("birthday", "");
        u.addProperty("signRemind", "0");
        u.add("signDays", new JsonArray());
        u.addProperty("pushStatus", "");
        u.add("answered", new JsonArray());
        JsonObject levelTip = new JsonObject();
        levelTip.addProperty("flag", 0);
        levelTip.addProperty("title", "");
        levelTip.add("cardList", new JsonArray());
        u.add("levelTip", levelTip);
        u.add("medals", new JsonArray());
        u.addProperty("balanceNotice", "");
        u.add("messages", new JsonArray());
        return u;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8723;
        BackendServer server = args.length > 1 ? new BackendServer(port, Paths.get(args[1])) : new BackendServer(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }
}
