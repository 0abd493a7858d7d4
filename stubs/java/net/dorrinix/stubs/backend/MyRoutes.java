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
        levels(b);
        taskCentre(b);
        help(b);
        // The product overview, its introduction pages and a product's question types
        b.publicRoutes.put("/app/introduction/index", (p, u) -> {
            String id = p.get("id");
            if (id == null || id.isEmpty()) return b.state.get("products").deepCopy();
            JsonElement types = b.state.getAsJsonObject("productQuestionTypes").get(id);
            if (types == null) throw new BackendServer.Refusal(0, "产品不存在");
            JsonObject o = new JsonObject();
            o.add("list", types.deepCopy());
            return o;
        });
    }

    /** A page of the list in the reply shape of the paged lists (PageResponse). */
    private static JsonObject pageOf(JsonArray all, Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.add("list", BackendServer.page(all, p));
        o.addProperty("currPage", p.getOrDefault("page", "1"));
        return o;
    }

    /** The level of each medal type the user has earned (0 or missing: not earned). */
    private static int medalLevel(BackendServer b, JsonObject user, String type) {
        JsonObject levels = mine(b, user).getAsJsonObject("medalLevels");
        return levels == null || !levels.has(type) ? 0 : levels.get(type).getAsInt();
    }

    /** The medal wall: each medal of the catalogue with the level the user has of it. */
    private static JsonArray medalWall(BackendServer b, JsonObject user) {
        JsonArray wall = new JsonArray();
        for (JsonElement e : b.state.getAsJsonArray("medalCatalog")) {
            JsonObject m = e.getAsJsonObject();
            String type = m.get("type").getAsString();
            int level = medalLevel(b, user, type);
            JsonObject o = copyOf(m, "name", "type");
            o.add("icon", m.getAsJsonArray("levels").get(Math.max(level - 1, 0)).getAsJsonObject().get("icon"));
            o.addProperty("value", String.valueOf(level));
            // a medal the user was told of (the main screen's medal dialog) is read
            int read = 1;
            for (JsonElement t : user.getAsJsonArray("medals")) {
                if (t.getAsJsonObject().get("type").getAsString().equals(type)) read = t.getAsJsonObject().get("isRead").getAsInt();
            }
            o.addProperty("isRead", level > 0 ? read : 1);
            wall.add(o);
        }
        return wall;
    }

    /** A share's content (ShareDataDomain): the page to share and how each platform shows it. */
    private static JsonObject share(BackendServer b, String name, String url) {
        JsonObject o = map("name", name, "typeName", "分享", "typeDesc", name);
        JsonArray list = new JsonArray();
        for (String[] platform : new String[][]{{"0", "微信"}, {"1", "朋友圈"}}) {
            JsonObject s = map("type", platform[0], "icon", "", "desc", name, "typeName", platform[1], "name", name,
                    "url", url, "title", name);
            list.add(s);
        }
        o.add("shareList", list);
        return o;
    }

    /** Member levels, the growth record, the medal wall and a medal, the reputation and its record. */
    private static void levels(BackendServer b) {
        b.userRoutes.put("/app/center/getUserLevelInfo", (p, u) -> {
            JsonObject o = new JsonObject();
            o.add("level", u.get("level"));
            o.add("levelList", b.state.get("levels").deepCopy());
            return o;
        });
        b.userRoutes.put("/app/center/getUserGrowthtInfo", (p, u) -> {
            JsonObject o = copyOf(u, "nickName", "headImgUrl", "level");
            o.addProperty("growth", mine(b, u).has("growth") ? mine(b, u).get("growth").getAsString() : "0");
            o.add("tips", b.state.getAsJsonObject("levelRules").get("tips"));
            // the earned medals, at most four (the slots the level page has)
            JsonArray earned = new JsonArray();
            int count = 0;
            for (JsonElement m : medalWall(b, u)) {
                if (Integer.parseInt(m.getAsJsonObject().get("value").getAsString()) <= 0) continue;
                count++;
                if (earned.size() < 4) earned.add(m);
            }
            o.addProperty("count", count);
            o.add("medal", earned);
            return o;
        });
        b.userRoutes.put("/app/center/growthRecord", (p, u) -> pageOf(mine(b, u).getAsJsonArray("growthRecords"), p));
        b.userRoutes.put("/app/center/medalList", (p, u) -> medalWall(b, u));
        b.userRoutes.put("/app/center/medalInfo", (p, u) -> {
            for (JsonElement e : b.state.getAsJsonArray("medalCatalog")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.get("type").getAsString().equals(p.get("type"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("level", medalLevel(b, u, p.get("type")));
                o.add("list", m.get("levels").deepCopy());
                return o;
            }
            throw new BackendServer.Refusal(0, "勋章不存在");
        });
        b.userRoutes.put("/app/share/medalWall", (p, u) ->
                share(b, u.get("nickName").getAsString() + "的勋章墙", "http://127.0.0.1:8723/share/medalWall?userId=" + u.get("userId").getAsString()));
        b.userRoutes.put("/app/share/medal", (p, u) -> {
            if (medalLevel(b, u, p.getOrDefault("type", "")) <= 0) throw new BackendServer.Refusal(0, "暂未获得该勋章");
            return share(b, "我获得了新勋章", "http://127.0.0.1:8723/share/medal?cardId=" + p.get("cardId"));
        });
        b.userRoutes.put("/app/share/publicWelfare/medal", (p, u) -> {
            JsonObject o = b.state.getAsJsonObject("welfareCertificate").deepCopy();
            o.add("userName", u.get("nickName"));
            o.add("userPhoto", u.get("headImgUrl"));
            o.addProperty("certificateId", p.get("cardId"));
            o.add("shareList", share(b, "公益证书", "").get("shareList"));
            return o;
        });

        // The reputation: the user's score, its star grade and the rights of each grade.
        b.userRoutes.put("/app/center/reputationDetail", (p, u) -> {
            JsonObject o = b.state.getAsJsonObject("reputationRules").deepCopy();
            int score = Integer.parseInt(u.get("score").getAsString());
            o.addProperty("reputation", score);
            o.add("reputationLevel", u.get("reputation"));
            o.add("star", u.get("star"));
            return o;
        });
        // the certificate poster's background: a plain placeholder picture (one solid colour)
        b.plainRoutes.put("/stub/poster.png", p -> {
            java.awt.image.BufferedImage poster = new java.awt.image.BufferedImage(124, 179, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = poster.createGraphics();
            g.setColor(new java.awt.Color(0xF5D7A1));
            g.fillRect(0, 0, 124, 179);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(poster, "png", png);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return png.toByteArray();
        });
        b.userRoutes.put("/app/center/myRepRecord", (p, u) -> pageOf(mine(b, u).getAsJsonArray("repRecords"), p));
    }

    /** Personal info, nickname and e-mail, the bound phone, Alipay, identity, detailed profile. */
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
        // Binding WeChat (/app/center/blindWechatNew) is the wallet's (MoneyRoutes).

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

        // The review the app has no side for: GET /stub/my/identity/review?status=1|-1&reason= (the token's user).
        b.userRoutes.put("/stub/my/identity/review", (p, u) -> {
            JsonObject identity = mine(b, u).getAsJsonObject("identity");
            identity.addProperty("status", Integer.parseInt(p.getOrDefault("status", "1")));
            identity.addProperty("reason", p.getOrDefault("reason", ""));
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

    /** Whether the user has done what a new-user task asks (its reward can then be claimed). */
    private static boolean newTaskDone(BackendServer b, JsonObject u, String taskType) {
        switch (taskType) {
            case "1": return u.get("basicInfo").getAsBoolean();
            case "2": return mine(b, u).has("detail") && mine(b, u).getAsJsonObject("detail").has("salaryCode");
            case "5": return mine(b, u).getAsJsonObject("identity").get("status").getAsInt() == 1;
            default: return true; // "6", push messages on: the app checks the device itself
        }
    }

    private static JsonObject newTask(BackendServer b, JsonObject u, String taskType) throws BackendServer.Refusal {
        for (JsonElement e : b.state.getAsJsonArray("newUserTasks")) {
            if (e.getAsJsonObject().get("taskType").getAsString().equals(taskType)) return e.getAsJsonObject();
        }
        throw new BackendServer.Refusal(0, "任务不存在");
    }

    /** Claims a new-user task's reward once its task is done; false if it was claimed already. */
    private static void claim(BackendServer b, JsonObject u, String taskType) throws BackendServer.Refusal {
        JsonArray claimed = mine(b, u).getAsJsonArray("tasksDone");
        if (claimed.contains(new JsonPrimitive(taskType))) throw new BackendServer.Refusal(0, "奖励已领取");
        if (!newTaskDone(b, u, taskType)) throw new BackendServer.Refusal(0, "请先完成任务");
        claimed.add(taskType);
    }

    /** How far the user is in a daily task today: the sign-in ("3") is done once the day is signed. */
    private static int dayProgress(JsonObject u, String taskType) {
        return "3".equals(taskType) && BackendServer.signedToday(u) ? 1 : 0;
    }

    /** The task centre: new-user tasks and their gold or red packet, daily tasks and their gold. */
    private static void taskCentre(BackendServer b) {
        b.userRoutes.put("/app/center/task/getUserNewHandTaskV4", (p, u) -> {
            JsonArray claimed = mine(b, u).getAsJsonArray("tasksDone");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.state.getAsJsonArray("newUserTasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                String type = t.get("taskType").getAsString();
                boolean money = t.has("money") && t.get("money").getAsBoolean();
                t.remove("money");
                // btnType: "6" claimed, "1" gold to claim, "2" a red packet to claim, "0" to do
                String[] button = claimed.contains(new JsonPrimitive(type)) ? new String[]{"6", "已领取"}
                        : !newTaskDone(b, u, type) ? new String[]{"0", "去完成"}
                        : money ? new String[]{"2", "领红包"} : new String[]{"1", "领取"};
                t.addProperty("btnType", button[0]);
                t.addProperty("btnLabel", button[1]);
                list.add(t);
            }
            JsonObject o = new JsonObject();
            o.addProperty("progress", claimed.size() + "/" + list.size());
            o.add("taskList", list);
            return o;
        });
        b.userRoutes.put("/app/center/task/getUserPointsV4", (p, u) -> {
            String type = p.getOrDefault("pointType", "");
            JsonObject task = newTask(b, u, type);
            claim(b, u, type);
            int gold = task.get("integral").getAsInt();
            u.addProperty("integral", String.valueOf(Integer.parseInt(u.get("integral").getAsString()) + gold));
            return null;
        });
        b.userRoutes.put("/app/center/task/getRedPacket", (p, u) -> {
            for (JsonElement e : b.state.getAsJsonArray("newUserTasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.has("money") || !t.get("money").getAsBoolean()) continue;
                claim(b, u, t.get("taskType").getAsString());
                u.addProperty("balance", u.get("balance").getAsDouble() + t.get("integral").getAsDouble());
                return null;
            }
            throw new BackendServer.Refusal(0, "没有可领取的红包");
        });
        b.userRoutes.put("/app/dailyTask/list", (p, u) -> {
            String today = java.time.LocalDate.now().toString();
            JsonArray awarded = mine(b, u).getAsJsonArray("awarded");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.state.getAsJsonArray("dailyTasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                String type = t.get("taskType").getAsString();
                int done = dayProgress(u, type);
                // statusCode: "2" gold received, "3" gold to receive, "0" to do
                String[] status = awarded.contains(new JsonPrimitive(today + ":" + type)) ? new String[]{"2", "已完成"}
                        : done >= t.get("needTotal").getAsInt() ? new String[]{"3", "领取"} : new String[]{"0", "去完成"};
                t.addProperty("currentTotal", String.valueOf(done));
                t.addProperty("statusCode", status[0]);
                t.addProperty("status", status[1]);
                list.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("taskList", list);
            return o;
        });
        b.userRoutes.put("/app/dailyTask/receiveAward", (p, u) -> {
            String type = p.getOrDefault("taskType", "");
            String key = java.time.LocalDate.now() + ":" + type;
            for (JsonElement e : b.state.getAsJsonArray("dailyTasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("taskType").getAsString().equals(type)) continue;
                JsonArray awarded = mine(b, u).getAsJsonArray("awarded");
                if (awarded.contains(new JsonPrimitive(key))) throw new BackendServer.Refusal(0, "今日奖励已领取");
                if (dayProgress(u, type) < t.get("needTotal").getAsInt()) throw new BackendServer.Refusal(0, "任务未完成");
                awarded.add(key);
                u.addProperty("integral", String.valueOf(Integer.parseInt(u.get("integral").getAsString()) + t.get("gold").getAsInt()));
                return null;
            }
            throw new BackendServer.Refusal(0, "任务不存在");
        });
    }

    private static JsonObject feedback(BackendServer b, JsonObject u, String id) throws BackendServer.Refusal {
        for (JsonElement e : mine(b, u).getAsJsonArray("feedbacks")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new BackendServer.Refusal(0, "反馈不存在");
    }

    /** The help centre (questions by category, whether an answer helped, the service group) and feedback. */
    private static void help(BackendServer b) {
        b.publicRoutes.put("/app/center/help/getHelpAndCategory", (p, u) -> {
            JsonObject help = b.state.getAsJsonObject("help");
            JsonObject o = new JsonObject();
            o.addProperty("joinWechatFlag", true);
            JsonArray faq = new JsonArray();
            for (JsonElement q : help.getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("faq").getAsBoolean()) faq.add(copyOf(q.getAsJsonObject(), "helpId", "title", "answer", "imageArry"));
            }
            o.add("faqList", faq);
            o.add("categoryList", help.get("categories").deepCopy());
            return o;
        });
        b.publicRoutes.put("/app/center/help/getHelpListByCategory", (p, u) -> {
            JsonArray list = new JsonArray();
            for (JsonElement q : b.state.getAsJsonObject("help").getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("categoryId").getAsString().equals(p.get("categoryId"))) {
                    list.add(copyOf(q.getAsJsonObject(), "helpId", "title", "answer", "imageArry"));
                }
            }
            return list;
        });
        b.userRoutes.put("/app/center/help/setHelpResolved", (p, u) -> {
            // the app sends the answer's id and, as "type", whether it helped
            if (!mine(b, u).has("helpful")) mine(b, u).add("helpful", new JsonObject());
            mine(b, u).getAsJsonObject("helpful").addProperty(p.getOrDefault("helpId", ""), p.get("type"));
            b.okMsg = "感谢您的反馈";
            return new JsonPrimitive(p.getOrDefault("helpId", ""));
        });
        b.userRoutes.put("/app/center/getWechatInfo", (p, u) -> b.state.getAsJsonObject("help").get("serviceGroup").deepCopy());
        b.userRoutes.put("/app/center/help/getMultiFeedbackList", (p, u) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : mine(b, u).getAsJsonArray("feedbacks")) {
                list.add(copyOf(e.getAsJsonObject(), "id", "itemName", "statusStr", "type", "status"));
            }
            JsonObject o = new JsonObject();
            o.add("list", BackendServer.page(list, p));
            return o;
        });
        b.userRoutes.put("/app/center/help/getMultiFeedbackInfo", (p, u) -> {
            JsonObject f = feedback(b, u, p.getOrDefault("feedbackId", ""));
            JsonObject o = new JsonObject();
            o.add("info", f.get("info"));
            o.add("feedbackQuestionDto", f.get("question").deepCopy());
            o.add("replyList", f.get("replies").deepCopy());
            // a reply once seen is no longer new
            if (f.get("status").getAsInt() == 0) {
                f.addProperty("status", 1);
                f.addProperty("statusStr", "已回复");
            }
            return o;
        });
        b.publicRoutes.put("/app/center/help/feedback-type", (p, u) -> b.state.getAsJsonObject("help").get("feedbackTypes").deepCopy());
        b.userRoutes.put("/app/center/help/checkMultiFeedback", (p, u) -> {
            String content = p.getOrDefault("content", "").trim();
            if (content.isEmpty()) throw new BackendServer.Refusal(0, "请输入反馈内容");
            for (JsonElement e : mine(b, u).getAsJsonArray("feedbacks")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("question").getAsJsonObject().get("content").getAsString().equals(content)) {
                    throw new BackendServer.Refusal(0, "相同的问题已反馈，请勿重复提交");
                }
            }
            return new JsonPrimitive("ok");
        });
        b.userRoutes.put("/app/center/help/saveMultiFeedback", (p, u) -> {
            String content = p.getOrDefault("content", "").trim();
            if (content.isEmpty()) throw new BackendServer.Refusal(0, "请输入反馈内容");
            // what the user says is titled with the feedback's type; the service's replies are type "0"
            String typeName = "意见反馈";
            for (JsonElement t : b.state.getAsJsonObject("help").getAsJsonArray("feedbackTypes")) {
                if (t.getAsJsonObject().get("code").getAsString().equals(p.get("type"))) typeName = t.getAsJsonObject().get("value").getAsString();
            }
            JsonObject said = map("type", typeName, "content", content, "date", now(), "imageListBySplit", p.getOrDefault("photo", ""));
            if ("1".equals(p.get("way"))) {
                // a follow-up of an earlier feedback
                JsonObject f = feedback(b, u, p.getOrDefault("feedbackId", ""));
                f.getAsJsonArray("replies").add(said);
                f.addProperty("statusStr", "待回复");
                return null;
            }
            JsonArray all = mine(b, u).getAsJsonArray("feedbacks");
            String name = content.length() > 12 ? content.substring(0, 12) : content;
            JsonObject f = map("id", "fb" + (all.size() + 1), "itemName", name, "type", p.getOrDefault("type", ""),
                    "statusStr", "待回复", "info", "", "phone", p.getOrDefault("phone", ""));
            f.addProperty("status", 1);
            f.add("question", said);
            f.add("replies", new JsonArray());
            all.add(f);
            return null;
        });
    }
}
