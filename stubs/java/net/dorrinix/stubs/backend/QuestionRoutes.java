/*
 * Part of the backend stand-in (BackendServer): the questionnaires', share sheets' and survey pages' endpoints, answered from and written to
 * the server's state. Their seed data, if any, is in stubs/seed/ (merged into the state at start).
 * A survey's page (its welcome rules, pre-screen limits, url) is under "surveyPages"; shares the app
 * reports are kept in the user's "shares", channel taps in "channelClicks", pre-screen answers in
 * the user's "frontAnswers", survey-campaign rewards taken in the user's "activityTaken".
 */
package net.dorrinix.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

public final class QuestionRoutes {
    private QuestionRoutes() {
    }

    /** A copy of what the app sent for the user under the key (shares, channelClicks, frontAnswers, activityTaken). */
    public static JsonArray records(BackendServer b, String userId, String key) {
        synchronized (b) {
            for (JsonElement u : b.users()) {
                JsonObject user = u.getAsJsonObject();
                if (user.get("userId").getAsString().equals(userId)) return list(user, key).deepCopy();
            }
            return new JsonArray();
        }
    }

    /** Sets a setting of the stand-in (config), as its operator would (e.g. hasActivity "1"). */
    public static void configure(BackendServer b, String key, String value) {
        synchronized (b) {
            b.config().addProperty(key, value);
        }
    }

    static void register(BackendServer b) {
        JsonObject s = b.state;
        // A channel's list (type "1") holds the channel's open surveys; the partitions' lists stay as they are.
        BackendServer.Route partitions = b.publicRoutes.get("/survey/inspect/partition_survey");
        b.publicRoutes.put("/survey/inspect/partition_survey", (p, u) -> {
            if (!"1".equals(p.get("type"))) return partitions.answer(p, u);
            JsonElement ids = s.getAsJsonObject("channelSurveys").get(p.getOrDefault("surveyChannelCode", ""));
            JsonArray list = new JsonArray();
            for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                JsonObject survey = find(b, id.getAsString());
                if (survey != null && (u == null || !u.getAsJsonArray("answered").contains(survey.get("surveyId")))) {
                    list.add(BackendServer.survey(survey, false));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("partitionName", "");
            o.add("surveyList", BackendServer.page(list, p));
            return o;
        });
        // Share sheets: one sheet shape for each thing shared, its link naming the sharer.
        b.userRoutes.put("/app/share/survey/list", (p, u) -> sheet(b, u, "survey", survey(b, p.get("surveyId")).get("surveyName").getAsString()));
        b.userRoutes.put("/app/share/assistant", (p, u) -> sheet(b, u, "survey", survey(b, p.get("surveyId")).get("surveyName").getAsString()));
        b.publicRoutes.put("/app/share/introduction", (p, u) -> sheet(b, u, "introduction/" + p.get("introductionId"), "产品介绍"));
        b.publicRoutes.put("/app/share/banner/list", (p, u) -> sheet(b, u, "banner/" + p.get("bannerId"), "精彩活动"));
        b.userRoutes.put("/app/share/apiactivity/list", (p, u) -> sheet(b, u, "activity/" + p.get("activityId"),
                s.getAsJsonObject("surveyActivity").getAsJsonObject("info").get("title").getAsString()));
        b.userRoutes.put("/app/activity/public_welfare_api/invite", (p, u) -> sheet(b, u, "welfare/" + p.get("id"),
                welfare(b).getAsJsonObject("detail").get("title").getAsString()));
        b.userRoutes.put("/app/share/save", (p, u) -> {
            JsonObject record = BackendServer.map("taskId", p.getOrDefault("taskId", ""), "type", p.getOrDefault("type", ""),
                    "way", p.getOrDefault("way", ""), "flag", p.getOrDefault("flag", ""), "time", BackendServer.now());
            list(u, "shares").add(record);
            return "1".equals(p.get("flag")) ? new JsonPrimitive("分享成功") : null;
        });

        // Answering a survey: who may answer, the pre-screen questions.
        b.publicRoutes.put("/survey/inspect/is_can_answer", (p, u) -> {
            JsonObject o = new JsonObject();
            JsonObject survey = find(b, p.get("surveyId"));
            JsonObject page = page(b, p.get("surveyId"));
            o.addProperty("surveyId", p.get("surveyId"));
            if (survey == null) {
                o.addProperty("isCanAnswer", false);
                o.addProperty("code", 4);
                o.addProperty("msg", "问卷不存在或已下线");
            } else if (u == null) {
                o.addProperty("isCanAnswer", false);
                o.addProperty("code", 3);
                o.addProperty("msg", "请先登录后参与问卷");
            } else if (!u.get("basicInfo").getAsBoolean()) {
                o.addProperty("isCanAnswer", false);
                o.addProperty("code", 5);
                o.addProperty("msg", "请先完善个人资料");
            } else if (u.getAsJsonArray("answered").contains(survey.get("surveyId"))) {
                o.addProperty("isCanAnswer", false);
                o.addProperty("code", 2);
                o.addProperty("msg", "您已参与过该问卷");
            } else {
                o.addProperty("isCanAnswer", true);
                o.addProperty("code", 1);
                o.addProperty("surveyUrl", page.get("url").getAsString());
                o.addProperty("isShowShareBtn", survey.get("isCanShare").getAsString());
                o.addProperty("shareWords", page.has("shareWords") ? page.get("shareWords").getAsString() : "");
                JsonObject welcome = BackendServer.copyOf(page, "hasWelcome", "hasBeforeQuestion", "money", "answerTime", "award", "require", "attention", "surveyState");
                welcome.addProperty("surveyName", survey.get("surveyName").getAsString());
                o.add("appSurveyWelcomePageVO", welcome);
            }
            return o;
        });
        b.userRoutes.put("/survey/inspect/commit_before_question", (p, u) -> {
            JsonObject page = page(b, p.get("surveyId"));
            int age = BackendServer.intParam(p, "age", 0);
            if (p.get("city") == null || p.get("city").isEmpty() || p.get("gender") == null || p.get("gender").isEmpty()) {
                throw new BackendServer.Refusal(0, "请填写完整信息");
            }
            JsonObject answer = BackendServer.map("surveyId", p.get("surveyId"), "city", p.get("city"), "gender", p.get("gender"));
            answer.addProperty("age", age);
            list(u, "frontAnswers").add(answer);
            boolean fits = (!page.has("minAge") || age >= page.get("minAge").getAsInt()) && (!page.has("maxAge") || age <= page.get("maxAge").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("isCanAnswer", fits);
            o.addProperty("resultMsg", fits ? "" : "很抱歉，您不符合本问卷的参与条件");
            o.addProperty("surveyUrl", fits ? page.get("url").getAsString() : "");
            return o;
        });

        // The lists' tips and labels, the channels' taps, the registration profile.
        b.publicRoutes.put("/survey/inspect/surveyDailyTaskGuide", (p, u) -> u == null ? null : s.get("dailyTaskGuide").deepCopy());
        b.publicRoutes.put("/app/activity/public_welfare_api/label", (p, u) -> {
            b.okMsg = welfare(b).get("label").getAsString();
            return null;
        });
        b.publicRoutes.put("/app/survey/add_surveychannel_record", (p, u) -> {
            if (u != null) list(u, "channelClicks").add(p.getOrDefault("surveyChannelCode", ""));
            return null;
        });
        b.userRoutes.put("/survey/inspect/surveyGetRegistrationInfo", (p, u) -> {
            JsonObject user = new JsonObject();
            user.addProperty("city", u.has("city") ? u.get("city").getAsString() : "");
            user.addProperty("sex", !u.has("sex") ? "" : "1".equals(u.get("sex").getAsString()) ? "男" : "女");
            user.addProperty("birthday", u.get("birthday").getAsString());
            JsonObject o = new JsonObject();
            o.add("userData", user);
            return o;
        });

        // The survey campaign: stages reached by the surveys answered, each reward taken once.
        b.publicRoutes.put("/app/activity/survey_api/help", (p, u) -> BackendServer.map("content", activity(b).get("rule").getAsString()));
        b.userRoutes.put("/app/activity/survey_api/recommend", (p, u) -> activity(b).get("info").deepCopy());
        b.userRoutes.put("/app/activity/survey_api/detail", (p, u) -> {
            JsonObject a = activity(b);
            int done = u.getAsJsonArray("answered").size();
            JsonArray stages = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("stages")) {
                JsonObject st = e.getAsJsonObject();
                JsonObject o = BackendServer.copyOf(st, "stage", "activityTitle", "activityContent", "btnContent");
                int target = st.get("target").getAsInt();
                boolean taken = list(u, "activityTaken").contains(st.get("stage"));
                o.addProperty("activityStatusDesc", "已完成 " + Math.min(done, target) + "/" + target);
                o.addProperty("activityStatus", done >= target ? "1" : "0");
                o.addProperty("btnStatus", done >= target && !taken ? "1" : "0");
                if (taken) o.addProperty("btnContent", "已领取");
                stages.add(o);
            }
            JsonObject o = BackendServer.map("activityId", a.get("activityId").getAsString());
            o.add("list", stages);
            return o;
        });
        b.userRoutes.put("/app/activity/survey_api/receive", (p, u) -> {
            JsonArray stages = activity(b).getAsJsonArray("stages");
            int i = BackendServer.intParam(p, "stage", -1);
            if (i < 0 || i >= stages.size()) throw new BackendServer.Refusal(0, "活动阶段不存在");
            JsonObject st = stages.get(i).getAsJsonObject();
            if (list(u, "activityTaken").contains(st.get("stage"))) {
                return BackendServer.map("isReceived", "1", "content", "该阶段奖励已领取");
            }
            if (u.getAsJsonArray("answered").size() < st.get("target").getAsInt()) {
                throw new BackendServer.Refusal(0, "还未达到领取条件");
            }
            list(u, "activityTaken").add(st.get("stage"));
            u.addProperty("balance", new BigDecimal(u.get("balance").getAsString()).add(new BigDecimal(st.get("amount").getAsString())));
            return BackendServer.map("isReceived", "0", "amount", st.get("amount").getAsString(), "unit", "元",
                    "contentTop", "恭喜获得", "content", "奖励已存入您的钱包");
        });

        // The public-welfare activity: its detail, the home card, its past stages.
        b.publicRoutes.put("/app/activity/public_welfare_api/detail", (p, u) -> welfare(b).get("detail").deepCopy());
        b.publicRoutes.put("/app/activity/public_welfare_api/exist", (p, u) -> {
            JsonObject o = new JsonObject();
            o.add("data", welfare(b).get("home").deepCopy());
            return o;
        });
        b.publicRoutes.put("/app/activity/public_welfare_api/history", (p, u) -> welfare(b).get("history").deepCopy());
    }

    private static JsonObject welfare(BackendServer b) {
        return b.state.getAsJsonObject("publicWelfare");
    }

    private static JsonObject activity(BackendServer b) {
        return b.state.getAsJsonObject("surveyActivity");
    }

    /** The user's list under the key, made empty the first time. */
    private static JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    private static JsonObject find(BackendServer b, String surveyId) {
        for (JsonElement e : b.state.getAsJsonArray("surveys")) {
            if (e.getAsJsonObject().get("surveyId").getAsString().equals(surveyId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject survey(BackendServer b, String surveyId) throws BackendServer.Refusal {
        JsonObject survey = find(b, surveyId);
        if (survey == null) throw new BackendServer.Refusal(0, "问卷不存在或已下线");
        return survey;
    }

    /** The survey's page: its url and rules (a plain page on the share host when none is seeded). */
    private static JsonObject page(BackendServer b, String surveyId) {
        JsonObject pages = b.state.getAsJsonObject("surveyPages");
        if (surveyId != null && pages.has(surveyId)) return pages.getAsJsonObject(surveyId);
        JsonObject page = BackendServer.map("url", b.state.get("shareHost").getAsString() + "/survey/" + surveyId);
        page.addProperty("hasWelcome", 0);
        page.addProperty("hasBeforeQuestion", 0);
        return page;
    }

    /** A share sheet (ShareDataDomain): one entry per platform, linking to what is shared with the sharer's id. */
    private static JsonObject sheet(BackendServer b, JsonObject user, String what, String title) {
        JsonObject template = b.state.getAsJsonObject("shareSheet");
        JsonObject o = BackendServer.copyOf(template, "typeName", "typeDesc");
        o.addProperty("name", title);
        String url = b.state.get("shareHost").getAsString() + "/" + what + (user == null ? "" : "?inviter=" + user.get("userId").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement type : template.getAsJsonArray("platforms")) {
            list.add(BackendServer.map("type", type.getAsString(), "icon", "", "desc", template.get("typeDesc").getAsString(),
                    "typeName", template.get("typeName").getAsString(), "name", title, "url", url, "title", title));
        }
        o.add("shareList", list);
        return o;
    }
}
