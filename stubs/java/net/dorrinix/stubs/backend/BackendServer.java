/*
 * Stand-in for the app's own backend (the setting api_host; the Retrofit services in db/Api.2.kt,
 * db/InstanceApi.kt, db/ProfileApi.kt, update/UpdateApi.kt, ui/activity/login/Login.kt, the home
 * tab's Home service, questionnaire/presenter/Question.kt, kbt/KBTApi.kt and location/LocationApi.java). An HTTP server on this
 * machine that keeps its state in memory, seeded from stubs/backend-seed.json, and answers the start
 * chain's endpoints (splash, SMS login, main screen, the first screens of the four tabs) and the KBT
 * tasks' in the envelope {"code":1,"msg":...,"data":...}. Endpoints that need a login answer code -1
 * to a missing or unknown token; unknown paths are 404.
 * An SMS code "sent" to a phone is random; tests read it with smsCode(phone) or GET /stub/sms?phone=.
 * KBT answers are audited with audit(...) or GET /stub/kbt/audit (the app has no review side).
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
    interface Route {
        JsonElement answer(Map<String, String> params, JsonObject user) throws Refusal;
    }

    /** A refused request: its code and message go back in the envelope. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Map<String, Route> publicRoutes = new HashMap<>();
    final Map<String, Route> userRoutes = new HashMap<>();
    /** Routes answered outside the envelope: a JsonElement as it is, bytes (a file), or null for no body (HTTP 204). */
    final Map<String, java.util.function.Function<Map<String, String>, Object>> plainRoutes = new HashMap<>();
    public final JsonObject state;
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> adViews = new HashMap<>();
    /** Analytics points the app reports (/app/point/info), "process:type" each. */
    private final java.util.List<String> points = new java.util.ArrayList<>();
    final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private int appStarts;
    /** Requests being answered, and when the last one came in or was answered (System.nanoTime). */
    private int open;
    private long lastRequest = System.nanoTime();
    /** The msg of the current successful reply; a route may set it. */
    String okMsg;
    /** The code of the current successful reply (1 unless a route sets another). */
    int okCode;

    /** Starts serving at 127.0.0.1:port (0 picks a free one) with the state read from the seed. */
    public BackendServer(int port, Reader seed) throws IOException {
        state = JsonParser.parseReader(seed).getAsJsonObject();
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            synchronized (this) { open++; lastRequest = System.nanoTime(); }
            try {
                handle(exchange);
            } finally {
                synchronized (this) { open--; lastRequest = System.nanoTime(); }
            }
        });
        server.start();
    }

    /** Starts with stubs/backend-seed.json (looked up from the working directory). */
    public BackendServer(int port) throws IOException {
        this(port, Paths.get("stubs", "backend-seed.json"));
    }

    public BackendServer(int port, Path seed) throws IOException {
        this(port, readSeed(seed));
    }

    /** The seed, with the top-level keys of each area's seed (seed/*.json beside it) added. */
    private static Reader readSeed(Path seed) throws IOException {
        JsonObject all = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        Path areas = seed.resolveSibling("seed");
        if (Files.isDirectory(areas)) {
            try (java.util.stream.Stream<Path> files = Files.list(areas)) {
                for (Path area : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json")).sorted()::iterator) {
                    JsonObject add = JsonParser.parseString(Files.readString(area, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : add.entrySet()) all.add(e.getKey(), e.getValue());
                }
            }
        }
        return new java.io.StringReader(all.toString());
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

    /**
     * Publishes a release (the app has no release side): the update check offers it to apps older than versionCode.
     * type: "1" offered at the start, "2" only when the user checks, "0" forced.
     */
    public synchronized void release(int versionCode, String type, String downloadUrl, String description) {
        JsonObject latest = config().getAsJsonObject("latestVersion");
        latest.addProperty("versionCode", versionCode);
        latest.addProperty("type", type);
        latest.addProperty("downloadurl", downloadUrl);
        latest.addProperty("description", description);
    }

    /** Whether no request is being answered and none came in or was answered in the last millis. */
    public synchronized boolean quietFor(long millis) {
        return open == 0 && System.nanoTime() - lastRequest >= millis * 1_000_000L;
    }

    /** How many times the app reported a start (/app/home/click). */
    public synchronized int appStarts() {
        return appStarts;
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        // No connection outlives its exchange: a client never reuses one that a stopped server left behind.
        exchange.getResponseHeaders().set("Connection", "close");
        Map<String, String> params = new HashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            readParts(body, contentType, params);
        } else if (text.startsWith("{")) {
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
        } else if ("/stub/kbt/audit".equals(path)) {
            reply = new JsonObject();
            reply.addProperty("audited", audit(params.get("taskId"), params.get("pointId"),
                    "1".equals(params.get("valid")), params.getOrDefault("opinion", "")));
        } else if (plainRoutes.containsKey(path)) {
            Object out;
            synchronized (this) {
                out = plainRoutes.get(path).apply(params);
            }
            if (out == null) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            byte[] bytes = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
            return;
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
                    // the path an operator has taken down (config "downPath") is refused, as a busy server does
                    if (config().has("downPath") && path.equals(config().get("downPath").getAsString())) {
                        throw new Refusal(0, "服务繁忙，请稍后再试");
                    }
                    okMsg = "success";
                    okCode = 1;
                    JsonElement data = (own != null ? own : pub).answer(params, user);
                    reply.addProperty("code", okCode);
                    reply.addProperty("msg", okMsg);
                    reply.add("data", data == null ? JsonNull.INSTANCE : data);
                } catch (Refusal r) {
                    reply.addProperty("code", r.code);
                    reply.addProperty("msg", r.getMessage());
                    reply.add("data", JsonNull.INSTANCE);
                }
                // the older login screens', task lists' and property form's replies (ResultDomain) carry a status beside the code
                if (path.startsWith("/appLogin/") || path.equals("/api.php") || path.equals("/task/colorful/property_commit")) reply.addProperty("status", reply.get("code").getAsInt() == 1 ? "ok" : "fail");
            }
        }
        send(exchange, 200, new GsonBuilder().serializeNulls().create().toJson(reply));
    }

    /**
     * A multipart form: each field into the parameters; each file is kept and served back at
     * /stub/files/N, its URL given as the field's value.
     */
    private void readParts(byte[] body, String contentType, Map<String, String> into) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) continue;
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (part.substring(0, split).contains("filename=")) {
                byte[] file = content.getBytes(StandardCharsets.ISO_8859_1);
                String path = "/stub/files/" + (plainRoutes.size() + 1);
                synchronized (this) {
                    plainRoutes.put(path, p -> file);
                }
                into.put(name.group(1), "http://127.0.0.1:" + getPort() + path);
            } else {
                into.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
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

    JsonObject config() {
        return state.getAsJsonObject("config");
    }

    JsonArray users() {
        return state.getAsJsonArray("users");
    }

    JsonObject userOf(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonElement u : users()) {
            if (u.getAsJsonObject().getAsJsonArray("tokens").contains(new JsonPrimitive(token))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userByPhone(String phone) {
        for (JsonElement u : users()) {
            if (phone.equals(u.getAsJsonObject().get("phone").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    static JsonObject copyOf(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) to.add(k, from.get(k).deepCopy());
        }
        return to;
    }

    static JsonObject map(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** One page of the list, by the app's "page" (from 1) and "limit" parameters. */
    static JsonArray page(JsonArray all, Map<String, String> params) {
        int limit = intParam(params, "limit", all.size());
        int from = (Math.max(intParam(params, "page", 1), 1) - 1) * Math.max(limit, 1);
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + limit; i++) out.add(all.get(i));
        return out;
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    static int streak(JsonObject user) {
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

    static boolean signedToday(JsonObject user) {
        return user.getAsJsonArray("signDays").contains(new JsonPrimitive(LocalDate.now().toString()));
    }

    /** A survey in the reply shape of the lists (HomeTaskDomain). */
    static JsonObject survey(JsonObject s, boolean answered) {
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
        // The older login screens send "phone" and "code" for "mobile" and "smsCode".
        publicRoutes.put("/app/sms/phoneLoginV5", (p, u) -> {
            String phone = p.getOrDefault("mobile", p.get("phone"));
            if (!validPhone(phone)) throw new Refusal(0, "请输入正确的手机号");
            smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
            return null;
        });
        publicRoutes.put("/app/user/phoneLogin", (p, u) -> {
            String phone = p.getOrDefault("mobile", p.get("phone"));
            String code = p.getOrDefault("smsCode", p.get("code"));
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
            for (String k : new String[]{"sex", "birthday", "gender", "birthDay", "province", "city", "area"}) {
                if (p.get(k) != null) u.addProperty(k, p.get(k));
            }
            u.addProperty("basicInfo", true);
            MyRoutes.keepDetail(this, p, u);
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
                String block = p.getOrDefault("blockId", "");
                if ((id == null || id.isEmpty() || id.equals(post.getAsJsonObject().get("communityId").getAsString()))
                        && (block.isEmpty() || block.equals(post.getAsJsonObject().get("blockId").getAsString()))) {
                    list.add(post.deepCopy());
                }
            }
            return page(list, p);
        });
        publicRoutes.put("/app/index/entrance", (p, u) -> state.get("productInfo").deepCopy());
        publicRoutes.put("/app/introduction/show", (p, u) -> config().get("showProduct"));
        kbtRoutes();
        // each area's endpoints, in its own file of this package
        HomeRoutes.register(this);
        QuestionRoutes.register(this);
        TaskRoutes.register(this);
        CommunityRoutes.register(this);
        MyRoutes.register(this);
        MoneyRoutes.register(this);
        PushRoutes.register(this);
    }

    // ------------------------------------------------------------------------------------------
    // KBT, outdoor inspection tasks (kbt/KBTApi.kt). A primary task is unlocked with its invite
    // code; its sub-tasks are booked, then each of their positions (repeat points, grouped under
    // named points) is answered. A user's sub-task record has a state: "1" to complete, "2"
    // awaiting audit (all positions answered), "3" completed (all audited); and an execStatus:
    // "1" booked, "2" submitted, "3" to retake.

    private JsonObject kbtState() {
        return state.getAsJsonObject("kbt");
    }

    /** The user's KBT state: the primary tasks unlocked (taskId to code) and the sub-tasks held. */
    private static JsonObject kbtOf(JsonObject user) {
        if (!user.has("kbt")) {
            JsonObject k = new JsonObject();
            k.add("unlocked", new JsonObject());
            k.add("tasks", new JsonObject());
            user.add("kbt", k);
        }
        return user.getAsJsonObject("kbt");
    }

    private JsonObject kbtTask(String list, String taskId) throws Refusal {
        for (JsonElement t : kbtState().getAsJsonArray(list)) {
            if (t.getAsJsonObject().get("taskId").getAsString().equals(taskId)) return t.getAsJsonObject();
        }
        throw new Refusal(0, "任务不存在");
    }

    /** The user's record of a sub-task they hold, or null. */
    private static JsonObject held(JsonObject user, String taskId) {
        JsonObject tasks = kbtOf(user).getAsJsonObject("tasks");
        return taskId != null && tasks.has(taskId) ? tasks.getAsJsonObject(taskId) : null;
    }

    private static String stateOf(JsonObject record) {
        return record.get("state").getAsString();
    }

    /** The answered positions of a held sub-task, by pointId. */
    private static JsonObject answered(JsonObject record) {
        return record.getAsJsonObject("points");
    }

    private static java.util.List<String> positionIds(JsonObject task) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonElement point : task.getAsJsonArray("points")) {
            for (JsonElement pos : point.getAsJsonObject().getAsJsonArray("positions")) {
                ids.add(pos.getAsJsonObject().get("pointId").getAsString());
            }
        }
        return ids;
    }

    private static int countValid(JsonObject record, String validStatus) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : answered(record).entrySet()) {
            if (validStatus.equals(e.getValue().getAsJsonObject().get("validStatus").getAsString())) n++;
        }
        return n;
    }

    static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    static JsonArray arrayParam(Map<String, String> params, String key) {
        return JsonParser.parseString(params.getOrDefault(key, "[]")).getAsJsonArray();
    }

    /** Kilometres from the given location to the task, one decimal ("" when it is unknown). */
    private static String distanceKm(JsonObject task, String lat, String lon) {
        try {
            return String.format(java.util.Locale.ROOT, "%.1f", km(task, lat, lon));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Kilometres from the given location to the task (a RuntimeException when it is unknown). */
    private static double km(JsonObject task, String lat, String lon) {
        double la1 = Math.toRadians(Double.parseDouble(lat));
        double la2 = Math.toRadians(task.get("latitude").getAsDouble());
        double dLon = Math.toRadians(task.get("longitude").getAsDouble() - Double.parseDouble(lon));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static boolean kbtMatches(JsonObject task, String word) {
        if (word == null || word.isEmpty()) return true;
        for (String k : new String[]{"taskName", "address", "buildingName"}) {
            if (task.get(k).getAsString().contains(word)) return true;
        }
        return false;
    }

    /** A sub-task in the reply shape of the task lists and the map (KBTMainListItem). */
    private static JsonObject kbtListItem(JsonObject task, JsonObject record, Map<String, String> p) {
        JsonObject o = copyOf(task, "taskId", "taskName", "mainPic", "address", "execTime", "latitude", "longitude");
        int total = positionIds(task).size();
        int done = record == null ? 0 : answered(record).size();
        o.addProperty("execStatus", record == null ? "0" : record.get("execStatus").getAsString());
        o.addProperty("pointNum", total);
        o.addProperty("donePointNum", done);
        o.addProperty("remainPointNum", total - done);
        o.addProperty("validPointNum", record == null ? 0 : countValid(record, "1"));
        o.addProperty("invalidPointNum", record == null ? 0 : countValid(record, "0"));
        o.addProperty("distanceKm", distanceKm(task, p.get("lat"), p.get("lon")));
        return o;
    }

    static JsonObject pageDomain(JsonArray all, Map<String, String> params) {
        JsonObject o = new JsonObject();
        o.add("list", page(all, params));
        o.addProperty("total", all.size());
        return o;
    }

    /** The sub-tasks of the primary task (of every unlocked one when empty) the user may book or is doing. */
    private java.util.List<JsonObject> openSubTasks(JsonObject user, String primaryId) throws Refusal {
        JsonObject unlocked = kbtOf(user).getAsJsonObject("unlocked");
        boolean all = primaryId == null || primaryId.isEmpty();
        if (!all && !unlocked.has(primaryId)) {
            kbtTask("primaryTasks", primaryId);
            throw new Refusal(0, "请先输入邀请码领取任务");
        }
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : kbtState().getAsJsonArray("subTasks")) {
            JsonObject t = e.getAsJsonObject();
            String parent = t.get("parentTaskId").getAsString();
            JsonObject record = held(user, t.get("taskId").getAsString());
            if ((all ? unlocked.has(parent) : primaryId.equals(parent)) && (record == null || "1".equals(stateOf(record)))) {
                out.add(t);
            }
        }
        return out;
    }

    /** The answer of a position the user submitted: by notifyId, else by task and point (a retaken one last). */
    private static JsonObject kbtResult(JsonObject user, Map<String, String> p) throws Refusal {
        String notifyId = p.get("notifyId");
        for (Map.Entry<String, JsonElement> task : kbtOf(user).getAsJsonObject("tasks").entrySet()) {
            for (String part : new String[]{"points", "retaken"}) {
                for (Map.Entry<String, JsonElement> e : task.getValue().getAsJsonObject().getAsJsonObject(part).entrySet()) {
                    JsonObject answer = e.getValue().getAsJsonObject();
                    boolean byNotify = notifyId != null && !notifyId.isEmpty() && answer.has("notifyId")
                            && notifyId.equals(answer.get("notifyId").getAsString());
                    if (byNotify || task.getKey().equals(p.get("taskId")) && e.getKey().equals(p.get("pointId"))) return answer;
                }
            }
        }
        throw new Refusal(0, "未找到审核结果");
    }

    /** An unqualified answer the user may appeal, give up or retake. */
    private static JsonObject failedResult(JsonObject user, Map<String, String> p) throws Refusal {
        JsonObject answer = kbtResult(user, p);
        if (!"0".equals(answer.get("validStatus").getAsString())) throw new Refusal(0, "只有不合格的点位可以操作");
        return answer;
    }

    /**
     * The review's side, which the app has no screen for: audits a position waiting for it, valid
     * or not with the opinion. A sub-task whose positions are all audited becomes completed.
     * Returns whether a waiting position was found (also GET /stub/kbt/audit?taskId=&pointId=&valid=1|0&opinion=).
     */
    public synchronized boolean audit(String taskId, String pointId, boolean valid, String opinion) {
        for (JsonElement u : users()) {
            JsonObject record = held(u.getAsJsonObject(), taskId);
            JsonObject answer = record == null || pointId == null ? null : answered(record).getAsJsonObject(pointId);
            if (answer == null || !"2".equals(answer.get("validStatus").getAsString())) continue;
            answer.addProperty("validStatus", valid ? "1" : "0");
            answer.addProperty("auditOpinion", opinion == null ? "" : opinion);
            answer.addProperty("auditTime", now());
            answer.addProperty("notifyId", "n-" + answer.get("answerId").getAsString());
            answer.addProperty("appealFlag", "0");
            answer.addProperty("appealLevel", "0");
            if ("2".equals(stateOf(record)) && countValid(record, "2") == 0) record.addProperty("state", "3");
            return true;
        }
        return false;
    }

    private void kbtRoutes() {
        publicRoutes.put("/app/citylevel/city_drop_down", (p, u) -> kbtState().get("cities").deepCopy());
        // The building nearest the fix among the KBT sub-tasks', and the others within 2 km.
        publicRoutes.put("/app/location/address", (p, u) -> {
            JsonObject nearest = null;
            double nearestKm = 0;
            JsonArray nearby = new JsonArray();
            for (JsonElement e : kbtState().getAsJsonArray("subTasks")) {
                JsonObject t = e.getAsJsonObject();
                double km;
                try {
                    km = km(t, p.get("latitude"), p.get("longitude"));
                } catch (RuntimeException x) {
                    throw new Refusal(0, "定位信息不完整");
                }
                if (nearest == null || km < nearestKm) {
                    nearest = t;
                    nearestKm = km;
                }
                if (km <= 2 && !nearby.contains(t.get("buildingName"))) nearby.add(t.get("buildingName"));
            }
            if (nearest == null) throw new Refusal(0, "未找到附近的地址");
            JsonObject o = map("name", nearest.get("buildingName").getAsString(), "address", nearest.get("address").getAsString());
            o.add("nearbyName", nearby);
            return o;
        });
        // Whether the user may enter KBT: status "1" with an unlocked task, else "0" (an invitation code is asked).
        userRoutes.put("/admonitorapp/check/checkUserEnterExclusive", (p, u) ->
                map("status", kbtOf(u).getAsJsonObject("unlocked").size() > 0 ? "1" : "0"));
        userRoutes.put("/admonitorapp/check/invitationCode", (p, u) -> {
            for (JsonElement e : kbtState().getAsJsonArray("primaryTasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("inviteCode").getAsString().equals(p.get("invitationCode"))) continue;
                kbtOf(u).getAsJsonObject("unlocked").add(t.get("taskId").getAsString(), t.get("inviteCode"));
                return null;
            }
            throw new Refusal(0, "邀请码错误");
        });
        userRoutes.put("/admonitorapp/task/queryTaskNum", (p, u) -> {
            int[] n = new int[4];
            for (Map.Entry<String, JsonElement> e : kbtOf(u).getAsJsonObject("tasks").entrySet()) {
                if (!e.getValue().getAsJsonObject().has("deleted")) n[Integer.parseInt(stateOf(e.getValue().getAsJsonObject()))]++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("toComplete", n[1]);
            o.addProperty("toAudit", n[2]);
            o.addProperty("completed", n[3]);
            return o;
        });
        userRoutes.put("/admonitorapp/task/primaryTaskInfoList", (p, u) -> {
            JsonObject unlocked = kbtOf(u).getAsJsonObject("unlocked");
            JsonArray list = new JsonArray();
            for (JsonElement e : kbtState().getAsJsonArray("primaryTasks")) {
                JsonObject t = e.getAsJsonObject();
                String id = t.get("taskId").getAsString();
                if (!t.get("title").getAsString().contains(p.getOrDefault("searchName", ""))) continue;
                // Over all users: sub-tasks completed, booked or submitted, and the positions of those nobody holds.
                int completed = 0, scheduled = 0, surplus = 0;
                for (JsonElement s : kbtState().getAsJsonArray("subTasks")) {
                    if (!id.equals(s.getAsJsonObject().get("parentTaskId").getAsString())) continue;
                    boolean free = true;
                    for (JsonElement other : users()) {
                        JsonObject record = held(other.getAsJsonObject(), s.getAsJsonObject().get("taskId").getAsString());
                        if (record == null) continue;
                        free = false;
                        if ("3".equals(stateOf(record))) completed++;
                        else scheduled++;
                    }
                    if (free) surplus += positionIds(s.getAsJsonObject()).size();
                }
                JsonObject o = copyOf(t, "taskId", "title", "imageUrl", "startTime", "endTime");
                o.addProperty("invitaCode", unlocked.has(id) ? unlocked.get(id).getAsString() : "");
                o.addProperty("isShow", true);
                o.addProperty("completedNumber", String.valueOf(completed));
                o.addProperty("scheduledNumber", String.valueOf(scheduled));
                o.addProperty("surplusNumber", String.valueOf(surplus));
                list.add(o);
            }
            return page(list, p);
        });
        userRoutes.put("/admonitorapp/task/submitInvitaCode", (p, u) -> {
            JsonObject t = kbtTask("primaryTasks", p.get("taskId"));
            if (!t.get("inviteCode").getAsString().equals(p.get("inviteCode"))) throw new Refusal(0, "邀请码错误");
            kbtOf(u).getAsJsonObject("unlocked").addProperty(p.get("taskId"), p.get("inviteCode"));
            okMsg = "领取成功";
            return null;
        });
        userRoutes.put("/admonitorapp/task/subTaskInfoList", (p, u) -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : openSubTasks(u, p.get("task_id"))) {
                if (kbtMatches(t, p.get("searchName"))) list.add(kbtListItem(t, held(u, t.get("taskId").getAsString()), p));
            }
            if (list.size() == 0) okMsg = "暂无可预订的任务";
            return pageDomain(list, p);
        });
        userRoutes.put("/admonitorapp/task/searchAllList", (p, u) -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : kbtOf(u).getAsJsonObject("tasks").entrySet()) {
                JsonObject t = kbtTask("subTasks", e.getKey());
                JsonObject record = e.getValue().getAsJsonObject();
                if (stateOf(record).equals(p.get("taskState")) && !record.has("deleted") && kbtMatches(t, p.get("searchName"))) {
                    list.add(kbtListItem(t, record, p));
                }
            }
            return pageDomain(list, p);
        });
        userRoutes.put("/admonitorapp/task/queryTaskByPoint", (p, u) -> {
            // One sub-task by its id; else the open sub-tasks of the primary task given (or of all unlocked ones).
            String id = p.getOrDefault("taskId", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : kbtState().getAsJsonArray("subTasks")) {
                if (id.equals(e.getAsJsonObject().get("taskId").getAsString())) list.add(kbtListItem(e.getAsJsonObject(), held(u, id), p));
            }
            if (list.size() == 0) {
                for (JsonObject t : openSubTasks(u, id)) list.add(kbtListItem(t, held(u, t.get("taskId").getAsString()), p));
            }
            return list;
        });
        userRoutes.put("/admonitorapp/task/taskDetail", (p, u) -> {
            JsonObject t = kbtTask("subTasks", p.get("taskId"));
            JsonObject record = held(u, p.get("taskId"));
            JsonObject item = kbtListItem(t, record, p);
            JsonObject o = copyOf(t, "taskId", "parentTaskId", "brand", "buildingName", "address", "longitude", "latitude",
                    "mediaStyle", "execTime", "tapeSwitch", "tapeInfo", "taskName", "mainPic", "taskRequire", "auditSettle");
            for (String k : new String[]{"execStatus", "pointNum", "donePointNum", "remainPointNum", "validPointNum", "invalidPointNum"}) {
                o.add(k, item.get(k));
            }
            o.add("planPointNum", item.get("pointNum"));
            o.add("userId", u.get("userId"));
            o.add("inviteCode", kbtOf(u).getAsJsonObject("unlocked").get(t.get("parentTaskId").getAsString()));
            o.addProperty("auditStatus", record == null ? "" : stateOf(record));
            return o;
        });
        userRoutes.put("/admonitorapp/task/queryPositionPercent", (p, u) -> {
            JsonObject t = kbtTask("subTasks", p.get("taskId"));
            JsonObject record = held(u, p.get("taskId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("points")) {
                JsonObject o = copyOf(e.getAsJsonObject(), "pointName", "type", "installPlan");
                JsonArray positions = new JsonArray();
                int done = 0;
                for (JsonElement pos : e.getAsJsonObject().getAsJsonArray("positions")) {
                    JsonObject item = copyOf(pos.getAsJsonObject(), "pointId", "terminalId");
                    // A submitted position is at 100 percent, an open one at 0.
                    int percent = record != null && answered(record).has(item.get("pointId").getAsString()) ? 100 : 0;
                    done += percent / 100;
                    item.addProperty("installPlan", percent);
                    item.addProperty("pointPercent", percent);
                    positions.add(item);
                }
                o.addProperty("pointPercent", positions.size() == 0 ? 0 : done * 100 / positions.size());
                o.add("positionList", positions);
                list.add(o);
            }
            return list;
        });
        userRoutes.put("/admonitorapp/task/queryQuestion", (p, u) -> kbtState().getAsJsonObject("questionSets")
                .get(kbtTask("subTasks", p.get("taskId")).get("questionSet").getAsString()).deepCopy());
        userRoutes.put("/admonitorapp/task/queryAnswerDetail", (p, u) -> {
            JsonObject record = held(u, p.get("taskId"));
            JsonObject answer = record == null || p.get("pointId") == null ? null : answered(record).getAsJsonObject(p.get("pointId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : answer == null ? new JsonArray() : answer.getAsJsonArray("answers")) {
                JsonElement value = e.getAsJsonObject().get("answer");
                JsonObject o = copyOf(e.getAsJsonObject(), "questionId");
                // A text or single choice as it is; a list (multiple choice, photos, videos) as its JSON.
                o.addProperty("answerResult", value == null || value.isJsonNull() ? ""
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
                list.add(o);
            }
            return list;
        });
        userRoutes.put("/admonitorapp/task/saveAnswer", (p, u) -> {
            JsonObject t = kbtTask("subTasks", p.get("taskId"));
            JsonObject record = held(u, p.get("taskId"));
            if (record == null || !"1".equals(stateOf(record))) throw new Refusal(0, "任务未预订或已提交");
            java.util.List<String> ids = positionIds(t);
            JsonArray points = arrayParam(p, "points");
            if (points.size() == 0) throw new Refusal(0, "没有点位答案");
            for (JsonElement e : points) {
                JsonElement id = e.getAsJsonObject().get("pointId");
                if (id == null || !ids.contains(id.getAsString())) throw new Refusal(0, "点位不存在");
            }
            for (JsonElement e : points) {
                JsonObject in = e.getAsJsonObject();
                JsonObject answer = copyOf(in, "pointId", "pointNo", "tapeLink", "answers");
                answer.addProperty("answerId", "a" + UUID.randomUUID().toString().substring(0, 8));
                for (String k : new String[]{"taskId", "installPosition", "execLatitude", "execLongitude", "execAddress"}) {
                    answer.addProperty(k, p.get(k));
                }
                answer.addProperty("answerTime", now());
                answer.addProperty("validStatus", "2");
                answered(record).add(in.get("pointId").getAsString(), answer);
            }
            boolean all = answered(record).size() == ids.size();
            if (all) {
                record.addProperty("state", "2");
                record.addProperty("execStatus", "2");
            }
            // type "2": the whole task is in, now awaiting audit.
            return map("type", all ? "2" : "1", "msg", all ? "任务已全部提交，请等待审核" : "提交成功");
        });
        userRoutes.put("/admonitorapp/task/scheduledTask", (p, u) -> {
            JsonArray ids = arrayParam(p, "taskIds");
            for (JsonElement id : ids) {
                JsonObject t = kbtTask("subTasks", id.getAsString());
                if (!kbtOf(u).getAsJsonObject("unlocked").has(t.get("parentTaskId").getAsString())) {
                    throw new Refusal(0, "请先输入邀请码领取任务");
                }
                JsonObject record = held(u, id.getAsString());
                if (record != null && !"1".equals(stateOf(record))) throw new Refusal(0, "任务已提交");
            }
            for (JsonElement id : ids) {
                if (held(u, id.getAsString()) != null) continue;
                JsonObject record = map("state", "1", "execStatus", "1", "bookTime", now());
                record.add("points", new JsonObject());
                record.add("retaken", new JsonObject());
                kbtOf(u).getAsJsonObject("tasks").add(id.getAsString(), record);
            }
            okMsg = "预订成功";
            return null;
        });
        userRoutes.put("/admonitorapp/task/checkExecTaskBefore", (p, u) -> {
            JsonObject record = held(u, p.get("taskId"));
            if (record == null || !"1".equals(stateOf(record))) throw new Refusal(0, "任务未预订或已失效");
            return null;
        });
        userRoutes.put("/admonitorapp/task/terminateTask", (p, u) -> {
            JsonArray ids = arrayParam(p, "taskIds");
            for (JsonElement id : ids) {
                JsonObject record = held(u, id.getAsString());
                if (record == null || !"1".equals(stateOf(record))) throw new Refusal(0, "只能放弃待完成的任务");
            }
            for (JsonElement id : ids) kbtOf(u).getAsJsonObject("tasks").remove(id.getAsString());
            okMsg = "已放弃任务";
            return null;
        });
        userRoutes.put("/admonitorapp/task/deleteComplateTask", (p, u) -> {
            // A deleted task leaves the user's lists, but stays done (it is not offered again).
            JsonArray ids = arrayParam(p, "taskIds");
            for (JsonElement id : ids) {
                JsonObject record = held(u, id.getAsString());
                if (record == null || !"3".equals(stateOf(record))) throw new Refusal(0, "只能删除已完成的任务");
            }
            for (JsonElement id : ids) held(u, id.getAsString()).addProperty("deleted", true);
            okMsg = "删除成功";
            return null;
        });
        userRoutes.put("/admonitorapp/task/queryAnswerInfo", (p, u) -> {
            // detailType "1": the qualified positions, else the unqualified ones.
            String wanted = "1".equals(p.get("detailType")) ? "1" : "0";
            JsonObject record = held(u, p.get("taskId"));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : record == null ? new JsonObject().entrySet() : answered(record).entrySet()) {
                JsonObject a = e.getValue().getAsJsonObject();
                if (!wanted.equals(a.get("validStatus").getAsString())) continue;
                JsonObject o = copyOf(a, "taskId", "pointId", "pointNo", "installPosition", "validStatus", "execLongitude",
                        "execLatitude", "answerTime", "execAddress", "answerId", "appealLevel", "appealOpinion", "appealTime", "appealFlag");
                o.add("userId", u.get("userId"));
                o.add("terminalId", a.get("pointNo"));
                o.addProperty("firstAuditStatus", "1".equals(wanted) ? "1" : "2");
                o.add("firstAuditOpinion", a.get("auditOpinion"));
                o.add("firstAuditTime", a.get("auditTime"));
                o.addProperty("repeatFlag", "0");
                list.add(o);
            }
            return list;
        });
        userRoutes.put("/admonitorapp/notify/auditNotifyMsg", (p, u) -> {
            JsonObject a = kbtResult(u, p);
            JsonObject t = kbtTask("subTasks", a.get("taskId").getAsString());
            String valid = a.get("validStatus").getAsString();
            String status = "1".equals(valid) ? "合格" : "0".equals(valid) ? "不合格" : "审核中";
            JsonObject o = copyOf(a, "answerId", "notifyId", "pointId", "taskId", "installPosition", "feedback", "feedbackTime");
            o.addProperty("auditResult", valid);
            o.addProperty("status", valid);
            o.addProperty("type", "1");
            o.addProperty("title", t.get("taskName").getAsString() + "审核结果");
            o.addProperty("createTime", a.has("auditTime") ? a.get("auditTime").getAsString() : a.get("answerTime").getAsString());
            o.addProperty("content", "您上传的点位" + a.get("pointNo").getAsString() + "审核" + status);
            JsonObject detail = copyOf(t, "brand", "buildingName");
            detail.addProperty("auditStatus", status);
            detail.add("auditOpinion", a.get("auditOpinion"));
            detail.add("installPosition", a.get("installPosition"));
            detail.add("deviceNum", a.get("pointNo"));
            detail.add("mediaType", t.get("mediaStyle"));
            detail.add("pointAddress", t.get("address"));
            o.add("taskDetail", detail);
            return o;
        });
        userRoutes.put("/admonitorapp/notify/appeal", (p, u) -> {
            JsonObject a = failedResult(u, p);
            if (p.get("appealReason") == null || p.get("appealReason").isEmpty()) throw new Refusal(0, "请输入申诉理由");
            a.addProperty("appealFlag", "1");
            a.addProperty("appealLevel", "1");
            a.addProperty("appealOpinion", p.get("appealReason"));
            a.addProperty("appealTime", now());
            a.addProperty("feedback", "4");
            a.addProperty("feedbackTime", now());
            okMsg = "申诉已提交";
            return null;
        });
        userRoutes.put("/admonitorapp/notify/abortAppeal", (p, u) -> {
            JsonObject a = failedResult(u, p);
            if (!"1".equals(a.get("appealFlag").getAsString())) throw new Refusal(0, "没有进行中的申诉");
            a.addProperty("appealFlag", "0");
            a.addProperty("appealLevel", "0");
            a.remove("feedback");
            okMsg = "已放弃申诉";
            return null;
        });
        userRoutes.put("/admonitorapp/notify/auditResultOperation", (p, u) -> {
            // operationType "1": give the failed position up; "2": retake it (the task goes back to be completed).
            JsonObject a = failedResult(u, p);
            String taskId = a.get("taskId").getAsString();
            a.addProperty("feedback", "2".equals(p.get("operationType")) ? "2" : "1");
            a.addProperty("feedbackTime", now());
            if ("2".equals(p.get("operationType"))) {
                JsonObject record = held(u, taskId);
                String pointId = a.get("pointId").getAsString();
                record.getAsJsonObject("retaken").add(pointId, answered(record).remove(pointId));
                record.addProperty("state", "1");
                record.addProperty("execStatus", "3");
            }
            okMsg = "操作成功";
            return new JsonPrimitive(taskId);
        });
        Route notify = (p, u) -> {
            for (JsonElement e : kbtState().getAsJsonArray("notifies")) {
                JsonObject n = e.getAsJsonObject();
                if (!n.get("notifyId").getAsString().equals(p.get("notifyId"))) continue;
                JsonObject o = copyOf(n, "title", "createTime", "content", "taskId");
                if (n.has("fields")) {
                    o.add("renewalTaskNotifyVO", copyOf(n, "fields"));
                } else {
                    // A closed task's tally, from the user's own submissions.
                    JsonObject record = held(u, n.get("taskId").getAsString());
                    int all = record == null ? 0 : answered(record).size();
                    int pass = record == null ? 0 : countValid(record, "1");
                    int fail = record == null ? 0 : countValid(record, "0");
                    o.add("colseTaskNotifyVO", map("pointNum", String.valueOf(all), "passNum", String.valueOf(pass),
                            "failNum", String.valueOf(fail)));
                }
                return o;
            }
            throw new Refusal(0, "通知不存在");
        };
        userRoutes.put("/admonitorapp/notify/taskRenewalNotify", notify);
        userRoutes.put("/admonitorapp/notify/taskCloseNotify", notify);
    }

    JsonObject newUser(String phone) {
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
