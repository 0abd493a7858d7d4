/*
 * Part of the backend stand-in (BackendServer): the start, onboarding and home tab's endpoints, answered from and written to
 * the server's state. Their seed data, if any, is in stubs/seed/ (merged into the state at start).
 * WeChat sign-in (the app sends the user's fields the WeChat app gave it): a known WeChat logs in, an unknown one binds a
 * phone by SMS code first. One-click sign-in: the carrier's token is the device's number, Base64-encoded (see the
 * LoginInstance stand-in); the stand-in plays the carrier and reads the number from it.
 * New users: the privilege wheel draws one prize once, from the tasks' list whose states follow the user's own state.
 * The withdrawal password (its MD5, kept in the user's wallet, which the withdrawals check) is set with an SMS code sent to the user's phone.
 */
package net.dorrinix.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendServer b) {
        // WeChat accounts from before a phone was asked for: known to the server, with no phone yet
        for (JsonElement e : b.state.getAsJsonArray("wechatOnlyUsers")) {
            JsonObject user = b.newUser("00000000000");
            user.addProperty("phone", "");
            user.addProperty("wechatId", e.getAsJsonObject().get("wechatId").getAsString());
            user.addProperty("wechatBlind", "1");
            user.addProperty("nickName", e.getAsJsonObject().get("nickName").getAsString());
            user.addProperty("basicInfo", e.getAsJsonObject().get("basicInfo").getAsBoolean());
            b.users().add(user);
        }
        loginRoutes(b);
        newUserRoutes(b);
        walletPasswordRoutes(b);
        // review mode's product overview (the /main/desc page)
        b.publicRoutes.put("/app/introduction/index", (p, u) -> b.state.get("productOverview").deepCopy());
    }

    /** A token for the user, and the reply the app reads as LoginUserProfile. */
    static JsonObject login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.getAsJsonArray("tokens").add(token);
        JsonObject o = BackendServer.copyOf(user, "userId", "nickName", "headImgUrl", "phone");
        o.addProperty("token", token);
        o.addProperty("phoneStatus", "1");
        o.addProperty("tokenStatus", "1");
        o.addProperty("isShowNoviceActivity", user.get("basicInfo").getAsBoolean() ? "0" : "1");
        return o;
    }

    /** Sends a code to the phone (the code "sent" is kept for the check, and for tests). */
    static void sendSms(BackendServer b, String phone) throws BackendServer.Refusal {
        if (!BackendServer.validPhone(phone)) throw new BackendServer.Refusal(0, "请输入正确的手机号");
        b.smsCodes.put(phone, String.format("%06d", b.random.nextInt(1_000_000)));
    }

    /** Checks the code sent to the phone, which is used up by a match. */
    static void useSms(BackendServer b, String phone, String code) throws BackendServer.Refusal {
        if (phone == null || code == null || !code.equals(b.smsCodes.get(phone))) {
            throw new BackendServer.Refusal(0, "验证码错误");
        }
        b.smsCodes.remove(phone);
    }

    private static String wechatId(Map<String, String> p) {
        String id = p.get("unionid");
        return id == null || id.isEmpty() ? p.get("openid") : id;
    }

    private static JsonObject userByWechat(BackendServer b, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonElement u : b.users()) {
            JsonElement w = u.getAsJsonObject().get("wechatId");
            if (w != null && id.equals(w.getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    private static void bindWechat(JsonObject user, Map<String, String> p) {
        user.addProperty("wechatId", wechatId(p));
        user.addProperty("wechatBlind", "1");
        if (p.get("nickname") != null && !p.get("nickname").isEmpty()) user.addProperty("nickName", p.get("nickname"));
        if (p.get("headimgurl") != null) user.addProperty("headImgUrl", p.get("headimgurl"));
    }

    private static void loginRoutes(BackendServer b) {
        // WeChat: the fields of the WeChat user (Umeng's names) in; a known WeChat with a phone logs in.
        b.publicRoutes.put("/app/wechat/newWechatLogin", (p, u) -> {
            String id = wechatId(p);
            if (id == null || id.isEmpty()) throw new BackendServer.Refusal(0, "微信授权失败");
            JsonObject wechat = BackendServer.map("openid", p.getOrDefault("openid", ""), "unionid", p.getOrDefault("unionid", ""),
                    "nickname", p.getOrDefault("nickname", ""), "headimgurl", p.getOrDefault("headimgurl", ""),
                    "sex", p.getOrDefault("gender", ""), "city", p.getOrDefault("city", ""),
                    "province", p.getOrDefault("province", ""), "country", p.getOrDefault("country", ""));
            JsonObject user = userByWechat(b, id);
            JsonObject o;
            if (user == null) {
                o = BackendServer.map("token", "", "phoneStatus", "0", "tokenStatus", "0", "isShowNoviceActivity", "1");
            } else {
                o = login(user);
                if (user.get("phone").getAsString().isEmpty()) o.addProperty("phoneStatus", "0");
            }
            o.add("wechat", wechat);
            return o;
        });
        // Before a code is sent for binding: the phone must not be another WeChat's already.
        BackendServer.Route bindable = (p, u) -> {
            String phone = p.get("phone");
            if (!BackendServer.validPhone(phone)) throw new BackendServer.Refusal(0, "请输入正确的手机号");
            JsonObject owner = b.userByPhone(phone);
            if (owner != null && owner.has("wechatId") && owner != u) throw new BackendServer.Refusal(0, "该手机号已绑定其他微信");
            return null;
        };
        b.publicRoutes.put("/app/wechat/getLoginAuthNum", bindable);
        b.publicRoutes.put("/app/sms/verifyPhoneBind", bindable);
        b.publicRoutes.put("/app/sms/phoneBindV5", (p, u) -> {
            sendSms(b, p.getOrDefault("mobile", p.get("phone")));
            return null;
        });
        // The older verify-phone screens (VerifyPhoneActivity): the user binds a phone by its code, then gives the
        // basic profile if it has none (code 0 means none).
        b.userRoutes.put("/appLogin/v2/bindPhone", (p, u) -> {
            String phone = p.get("phone");
            useSms(b, phone, p.get("code"));
            JsonObject owner = b.userByPhone(phone);
            if (owner != null && owner != u) throw new BackendServer.Refusal(0, "该手机号已注册");
            u.addProperty("phone", phone);
            if (p.get("invitation_code") != null && !p.get("invitation_code").isEmpty()) {
                u.addProperty("invitationCode", p.get("invitation_code"));
            }
            return null;
        });
        b.userRoutes.put("/appLogin/v2/haveBasicInformation", (p, u) -> {
            if (!u.get("basicInfo").getAsBoolean()) throw new BackendServer.Refusal(0, "请完善基本信息");
            return null;
        });
        b.userRoutes.put("/appLogin/v2/answerBasicInformation", (p, u) -> {
            u.addProperty("sex", p.get("appSex"));
            u.addProperty("birthday", p.get("year"));
            u.addProperty("basicInfo", true);
            return null;
        });
        // A new WeChat binds a phone: the phone's user (or a new one) gets the WeChat, and logs in.
        b.publicRoutes.put("/app/wechat/wechatLoginConAccount", (p, u) -> {
            String phone = p.get("phone");
            useSms(b, phone, p.get("smsCode"));
            JsonObject user = b.userByPhone(phone);
            if (user == null) {
                user = b.newUser(phone);
                b.users().add(user);
            }
            bindWechat(user, p);
            return login(user);
        });
        // A known WeChat without a phone (logged in already) binds one.
        b.userRoutes.put("/app/wechat/oldWechatBlindPhone", (p, u) -> {
            String phone = p.get("phone");
            useSms(b, phone, p.get("smsCode"));
            JsonObject owner = b.userByPhone(phone);
            if (owner != null && owner != u) throw new BackendServer.Refusal(0, "该手机号已注册");
            u.addProperty("phone", phone);
            return new JsonPrimitive("绑定成功");
        });
        // One-click: the carrier's token names the device's number.
        b.publicRoutes.put("/app/user/numberAuthLogin", (p, u) -> {
            String phone;
            try {
                phone = new String(Base64.getDecoder().decode(p.getOrDefault("phoneToken", "")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                phone = "";
            }
            if (!BackendServer.validPhone(phone)) throw new BackendServer.Refusal(0, "本机号码认证失败，请使用其他方式登录");
            JsonObject user = b.userByPhone(phone);
            if (user == null) {
                user = b.newUser(phone);
                b.users().add(user);
            }
            return login(user);
        });
        // The basic profile's city: the seed's city whose centre is nearest the fix.
        b.publicRoutes.put("/app/location/provinces", (p, u) -> {
            double lat, lon;
            try {
                lat = Double.parseDouble(p.get("lat"));
                lon = Double.parseDouble(p.get("lon"));
            } catch (RuntimeException e) {
                throw new BackendServer.Refusal(0, "定位信息不完整");
            }
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : b.state.getAsJsonArray("cityCentres")) {
                JsonObject c = e.getAsJsonObject();
                double d = Math.hypot(c.get("lat").getAsDouble() - lat, c.get("lon").getAsDouble() - lon);
                if (d < best) {
                    best = d;
                    nearest = c;
                }
            }
            return BackendServer.copyOf(nearest, "province", "provinceCode", "city", "cityCode");
        });
    }

    /** Whether the user has done the new-user task of this kind. */
    private static boolean done(JsonObject user, String kind) {
        switch (kind) {
            case "profile":
                return user.get("basicInfo").getAsBoolean();
            case "survey":
                return user.getAsJsonArray("answered").size() > 0;
            case "sign":
                return user.getAsJsonArray("signDays").size() > 0;
            default:
                return false;
        }
    }

    private static void newUserRoutes(BackendServer b) {
        JsonObject seed = b.state.getAsJsonObject("newUser");
        b.userRoutes.put("/app/activityPrivilege/taskInfo", (p, u) -> {
            JsonArray list = new JsonArray();
            int order = 1;
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                boolean done = done(u, t.get("kind").getAsString());
                JsonObject o = BackendServer.copyOf(t, "taskName", "taskInfo", "linkType");
                o.addProperty("orders", String.valueOf(order++));
                o.addProperty("btnInfo", done ? "已完成" : t.get("btnInfo").getAsString());
                o.addProperty("isIsComplete", done);
                list.add(o);
            }
            return list;
        });
        b.userRoutes.put("/app/activityPrivilege/activityNoviceInfo", (p, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("lottery", !u.has("newUserPrize"));
            o.addProperty("info", seed.get("info").getAsString());
            o.add("prizeList", prizes(seed));
            return o;
        });
        // The draw: once per user; the prize's gold is added to the user's.
        b.userRoutes.put("/app/activityPrivilege/activityLottery", (p, u) -> {
            if (u.has("newUserPrize")) throw new BackendServer.Refusal(0, "您已抽过奖了");
            JsonArray all = seed.getAsJsonArray("prizes");
            int index = b.random.nextInt(all.size());
            JsonObject prize = all.get(index).getAsJsonObject();
            u.addProperty("newUserPrize", prize.get("prizeName").getAsString());
            int gold = prize.get("gold").getAsInt();
            u.addProperty("integral", String.valueOf(Integer.parseInt(u.get("integral").getAsString()) + gold));
            return new JsonPrimitive(String.valueOf(index + 1));
        });
        // The guide: the steps to the draw.
        b.userRoutes.put("/app/activityNovice/activityNoviceInfo", (p, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("lotteryState", u.has("newUserPrize"));
            o.addProperty("startLottery", !u.has("newUserPrize"));
            o.add("prizeList", prizes(seed));
            o.add("stepList", seed.get("steps").deepCopy());
            return o;
        });
    }

    private static JsonArray prizes(JsonObject seed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("prizes")) out.add(BackendServer.copyOf(e.getAsJsonObject(), "prizeName", "image", "type"));
        return out;
    }

    private static void walletPasswordRoutes(BackendServer b) {
        // Codes for the withdrawal password: at most 5 a day.
        b.userRoutes.put("/walletmall/center/accountPass/checkTodySmsNumber", (p, u) -> {
            if (smsToday(u) >= 5) throw new BackendServer.Refusal(0, "今日获取验证码次数已用完，请明天再试");
            return null;
        });
        b.userRoutes.put("/walletmall/sms/withdrawV5", (p, u) -> {
            if (smsToday(u) >= 5) throw new BackendServer.Refusal(0, "今日获取验证码次数已用完，请明天再试");
            sendSms(b, u.get("phone").getAsString());
            u.addProperty("walletSms", LocalDate.now() + ":" + (smsToday(u) + 1));
            return BackendServer.map("state", "1", "msg", "验证码已发送");
        });
        b.userRoutes.put("/walletmall/center/accountPass/setPassword", (p, u) -> {
            String password = p.get("password");
            if (password == null || password.isEmpty()) throw new BackendServer.Refusal(0, "请输入密码");
            useSms(b, u.get("phone").getAsString(), p.get("code"));
            MoneyRoutes.wallet(b, u).addProperty("payPassword", password);
            b.okMsg = "提现密码设置成功";
            return null;
        });
    }

    private static int smsToday(JsonObject u) {
        JsonElement sent = u.get("walletSms");
        if (sent == null) return 0;
        String[] dayCount = sent.getAsString().split(":");
        return dayCount[0].equals(LocalDate.now().toString()) ? Integer.parseInt(dayCount[1]) : 0;
    }
}
