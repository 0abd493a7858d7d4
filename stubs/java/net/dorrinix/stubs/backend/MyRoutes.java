/*
 * Part of the backend stand-in (BackendServer): the My tab's screens' (profile, levels, medals, reputation, task centre, help and product pages) endpoints, answered from and written to
 * the server's state. Their seed data is in stubs/seed/my.json: the catalogues (levels, medals,
 * help, tasks, products) and, under "my", each user's own records by user id (identity review,
 * Alipay account, address, growth and reputation records, feedback), made empty for a new user.
 */
package net.dorrinix.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import static net.dorrinix.stubs.backend.BackendServer.copyOf;
import static net.dorrinix.stubs.backend.BackendServer.map;
import static net.dorrinix.stubs.backend.BackendServer.now;
import static net.dorrinix.stubs.backend.BackendServer.validPhone;

final class MyRoutes {
    private MyRoutes() {
    }

    /** The detailed profile's fields (PerfectedProfileActivity), kept as the app sends them. */
    private static final String[] DETAIL = {"gender", "genderCode", "birthDay", "province", "provinceCode", "city",
            "cityCode", "education", "educationCode", "work", "workCode", "industry", "industryCode", "occupation",
            "occupationCode", "salary", "salaryCode", "income", "incomeCode", "visit", "visitCode"};

    /** Identity review states as the profile shows them (idcardBlindCode): none, waiting, passed, failed. */
    private static final Map<Integer, String[]> IDENTITY = Map.of(-2, new String[]{"-2", "未认证"},
            0, new String[]{"2", "审核中"}, 1, new String[]{"1", "已认证"}, -1, new String[]{"-1", "认证失败"});

    /** The user's own My-tab records, made empty on first use. */
    static JsonObject mine(BackendServer b, JsonObject user) {
        if (!b.state.has("my")) b.state.add("my", new JsonObject());
        JsonObject all = b.state.getAsJsonObject("my");
        String id = user.get("userId").getAsString();
        if (!all.has(id)) {
            JsonObject m = new JsonObject();
            m.add("identity", map("status", "-2"));
            for (String list : new String[]{"growthRecords", "repRecords", "feedbacks", "tasksDone", "awarded"}) {
                m.add(list, new JsonArray());
            }
            all.add(id, m);
        }
        return all.getAsJsonObject(id);
    }

    /** Keeps the detailed profile's fields the app saved (called by /app/center/fill/saveUserDetailInfo). */
    static void keepDetail(BackendServer b, Map<String, String> p, JsonObject user) {
        JsonObject mine = mine(b, user);
        JsonObject detail = mine.has("detail") ? mine.getAsJsonObject("detail") : new JsonObject();
        for (String k : DETAIL) {
            if (p.get(k) != null) detail.addProperty(k, p.get(k));
        }
        mine.add("detail", detail);
    }

    private static String sendSms(BackendServer b, String phone) {
        String code = String.format("%06d", b.random.nextInt(1_000_000));
        b.smsCodes.put(phone, code);
        return code;
    }

    private static void useSms(BackendServer b, String phone, String code) throws BackendServer.Refusal {
        if (phone == null || code == null || !code.equals(b.smsCodes.get(phone))) {
            throw new BackendServer.Refusal(0, "验证码错误");
        }
        b.smsCodes.remove(phone);
    }

    static void register(BackendServer b) {
        profile(b);
    }

    /** G1-G6: personal info, nickname and e-mail, the bound phone, Alipay, identity, detailed profile. */
    private static void profile(BackendServer b) {
        b.userRoutes.put("/app/center/getUserData", (p, u) -> {
            JsonObject o = copyOf(u, "userId", "nickName", "headImgUrl", "phone", "email", "wechatBlind",
                    "alipayBlind", "phoneBlind", "score", "star", "reputation", "integral", "integralRule", "level",
                    "medal", "remind", "balance");
            String[] identity = IDENTITY.get(mine(b, u).getAsJsonObject("identity").get("status").getAsInt());
            o.addProperty("idcardBlindCode", identity[0]);
            o.addProperty("idcardBlind", identity[1]);
            return o;
        });
        b.userRoutes.put("/app/center/fill/checkSaveAddress", (p, u) -> {
            JsonElement address = mine(b, u).get("address");
            return address == null ? null : address.deepCopy();
        });
        b.userRoutes.put("/app/center/saveUserHeadImg", (p, u) -> {
            String url = p.get("headImgUrl");
            if (url == null || url.isEmpty()) throw new BackendServer.Refusal(0, "请上传头像");
            u.addProperty("headImgUrl", url);
            b.okMsg = "头像修改成功";
            return null;
        });
        b.userRoutes.put("/app/center/saveUserNickName", (p, u) -> {
            String name = p.get("nickName");
            if (name == null || name.trim().length() < 2) throw new BackendServer.Refusal(0, "昵称长度2-30个字符");
            u.addProperty("nickName", name);
            b.okMsg = "修改成功";
            return null;
        });
        b.userRoutes.put("/app/center/saveUserEmail", (p, u) -> {
            String email = p.get("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new BackendServer.Refusal(0, "请输入正确的邮箱");
            u.addProperty("email", email);
            b.okMsg = "修改成功";
            return null;
        });
        b.userRoutes.put("/app/center/blindWechatNew", (p, u) -> {
            if (p.get("openid") == null && p.get("uid") == null) throw new BackendServer.Refusal(0, "微信授权失败");
            u.addProperty("wechatBlind", "1");
            return null;
        });

        // Changing the bound phone: the old number is checked, then a code goes to the new one.
        b.userRoutes.put("/app/center/checkPhone", (p, u) -> {
            if (!u.get("phone").getAsString().equals(p.get("phone"))) throw new BackendServer.Refusal(0, "与当前绑定的手机号不一致");
            return new JsonPrimitive("验证通过");
        });
        b.userRoutes.put("/app/sms/verifyPhoneBind", (p, u) -> {
            String phone = p.get("phone");
            if (!validPhone(phone)) throw new BackendServer.Refusal(0, "请输入正确的手机号");
            if (b.userByPhone(phone) != null) throw new BackendServer.Refusal(0, "该手机号已绑定其他账号");
            return new JsonPrimitive(phone);
        });
        b.userRoutes.put("/app/sms/changeV5", (p, u) -> {
            String phone = p.get("mobile");
            if (!validPhone(phone)) throw new BackendServer.Refusal(0, "请输入正确的手机号");
            if (p.get("sliderToken") == null || p.get("sliderToken").isEmpty()) throw new BackendServer.Refusal(0, "请先完成滑块验证");
            sendSms(b, phone);
            return null;
        });
        b.userRoutes.put("/app/center/saveUserChangePhone", (p, u) -> {
            useSms(b, p.get("phone"), p.get("code"));
            u.addProperty("phone", p.get("phone"));
            b.okMsg = "手机号修改成功";
            return null;
        });

        // Alipay: the account is checked, a code goes to the user's phone, then the account is bound.
        b.userRoutes.put("/app/center/fill/getUserInfoAlipay", (p, u) -> {
            JsonElement alipay = mine(b, u).get("alipay");
            return alipay == null ? null : alipay.deepCopy();
        });
        b.userRoutes.put("/app/center/fill/verifyAlipayBind", (p, u) -> {
            if (p.get("alipayAccount") == null || p.get("alipayAccount").isEmpty()) throw new BackendServer.Refusal(0, "请输入支付宝账号");
            if (p.get("alipayRealName") == null || p.get("alipayRealName").isEmpty()) throw new BackendServer.Refusal(0, "请输入真实姓名");
            return null;
        });
        b.userRoutes.put("/app/sms/phoneAlipayV5", (p, u) -> {
            if (p.get("sliderToken") == null || p.get("sliderToken").isEmpty()) throw new BackendServer.Refusal(0, "请先完成滑块验证");
            sendSms(b, u.get("phone").getAsString());
            return null;
        });
        b.userRoutes.put("/app/center/fill/bindingAlipay", (p, u) -> {
            useSms(b, u.get("phone").getAsString(), p.get("code"));
            mine(b, u).add("alipay", map("alipayAccount", p.get("alipayAccount"), "alipayRealName", p.get("alipayRealName")));
            u.addProperty("alipayBlind", "1");
            b.okMsg = "绑定成功";
            return null;
        });

        // Identity: both sides of the card, then a review.
        b.userRoutes.put("/app/center/getIdentityInfo", (p, u) -> {
            JsonObject identity = mine(b, u).getAsJsonObject("identity");
            JsonObject o = copyOf(identity, "reason", "positive", "negative");
            o.addProperty("status", identity.get("status").getAsInt());
            return o;
        });
        b.userRoutes.put("/app/center/saveIdentityInfo", (p, u) -> {
            JsonObject identity = mine(b, u).getAsJsonObject("identity");
            int status = identity.get("status").getAsInt();
            if (status == 0 || status == 1) throw new BackendServer.Refusal(0, "身份信息已提交，请勿重复提交");
            if (p.get("positive") == null || p.get("negative") == null) throw new BackendServer.Refusal(0, "请上传身份证正反面");
            identity.addProperty("status", 0);
            identity.addProperty("positive", p.get("positive"));
            identity.addProperty("negative", p.get("negative"));
            identity.addProperty("reason", "");
            identity.addProperty("time", now());
            b.okMsg = "提交成功，请等待审核";
            return null;
        });

        // The detailed profile: the user's answers, the options of each row and the industry entries.
        b.userRoutes.put("/app/center/fill/getUserDetailInfo", (p, u) -> {
            JsonObject o = new JsonObject();
            JsonObject mine = mine(b, u);
            JsonObject user = mine.has("detail") ? mine.getAsJsonObject("detail").deepCopy() : new JsonObject();
            // the gender and birth year can be set once
            user.addProperty("editSex", user.has("genderCode") ? "1" : "0");
            user.addProperty("editBirthDay", user.has("birthDay") ? "1" : "0");
            o.add("user", user);
            o.add("labelList", b.state.get("profileLabels").deepCopy());
            o.add("industryList", b.state.get("profileIndustries").deepCopy());
            return o;
        });
    }
}
