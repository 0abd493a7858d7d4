/*
 * Part of the backend stand-in (BackendServer): the colorful tasks' and media's endpoints, answered from and written to
 * the server's state. Their seed data is in stubs/seed/task.json (merged into the state at start).
 * A user's colorful tasks are kept under "colorfulRecords" (user id, then task id): received, then answered (an
 * answer id, reviewStatus "1" in review); the review is given with GET /stub/task/review?answerId=&status=&desc=
 * ("3" failed and appealable, "4" failed, "5" passed); an appeal puts it back in review ("2").
 */
package net.dorrinix.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class TaskRoutes {
    private TaskRoutes() {
    }

    /** The task, or a refusal when there is none. */
    private static JsonObject task(BackendServer b, String taskId) throws BackendServer.Refusal {
        for (JsonElement t : b.state.getAsJsonArray("colorfulTasks")) {
            if (t.getAsJsonObject().get("taskId").getAsString().equals(taskId)) return t.getAsJsonObject();
        }
        throw new BackendServer.Refusal(0, "任务不存在");
    }

    /** The user's records of colorful tasks, by task id. */
    private static JsonObject records(BackendServer b, JsonObject user) {
        if (!b.state.has("colorfulRecords")) b.state.add("colorfulRecords", new JsonObject());
        JsonObject all = b.state.getAsJsonObject("colorfulRecords");
        String id = user.get("userId").getAsString();
        if (!all.has(id)) all.add(id, new JsonObject());
        return all.getAsJsonObject(id);
    }

    private static JsonObject record(BackendServer b, JsonObject user, String taskId) {
        JsonObject records = records(b, user);
        return records.has(taskId) ? records.getAsJsonObject(taskId) : null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The list a task is on for the user: "0" to take part, "1" received, "2" in review, "3" reviewed. */
    private static String listOf(JsonObject record) {
        if (record == null) return "0";
        String review = str(record, "reviewStatus");
        if (review.isEmpty()) return "1";
        return review.equals("1") || review.equals("2") ? "2" : "3";
    }

    /** A task in the reply shape of the lists (ItemDomain). */
    private static JsonObject item(JsonObject task, JsonObject record) {
        JsonObject o = BackendServer.copyOf(task, "taskId", "taskName", "gold", "taskType", "remainTime");
        o.addProperty("time", str(task, "deadlineTime"));
        o.addProperty("answerId", str(record, "answerId"));
        o.addProperty("reviewStatus", str(record, "reviewStatus"));
        return o;
    }

    static void register(BackendServer b) {
        // A product's videos (VideoActivity), by the product's id; none for an unknown one.
        b.publicRoutes.put("/app/introduction/listVideo", (p, u) -> {
            JsonObject all = b.state.getAsJsonObject("productVideos");
            String id = p.getOrDefault("id", "");
            return all.has(id) ? all.get(id).deepCopy() : new JsonArray();
        });

        // The task categories (TaskHomeActivity's title, the blocks of MainTaskFragment), each with its tasks' ids.
        b.publicRoutes.put("/app/index/taskHome", (p, u) -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : b.state.getAsJsonArray("taskCategories")) {
                JsonObject o = c.getAsJsonObject().deepCopy();
                JsonArray ids = new JsonArray();
                for (JsonElement t : b.state.getAsJsonArray("colorfulTasks")) {
                    if (str(t.getAsJsonObject(), "category").equals(str(o, "code"))) ids.add(t.getAsJsonObject().get("taskId"));
                }
                o.add("taskIds", ids);
                out.add(o);
            }
            return out;
        });

        // One page of the user's tasks on a list ("type"), in a category (all when empty).
        b.userRoutes.put("/task/colorful/task_list", (p, u) -> {
            String type = p.getOrDefault("type", "0");
            String category = p.getOrDefault("category", "");
            JsonArray all = new JsonArray();
            for (JsonElement t : b.state.getAsJsonArray("colorfulTasks")) {
                JsonObject task = t.getAsJsonObject();
                JsonObject record = record(b, u, str(task, "taskId"));
                if ((category.isEmpty() || category.equals(str(task, "category"))) && listOf(record).equals(type)) {
                    all.add(item(task, record));
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", BackendServer.page(all, p));
            page.addProperty("currPage", p.getOrDefault("page", "1"));
            return page;
        });

        // Whether the task may be answered: 1 yes, 2 answered (its review is shown).
        b.userRoutes.put("/task/colorful/is_can_answer", (p, u) -> {
            task(b, p.get("taskId"));
            JsonObject record = record(b, u, p.get("taskId"));
            return BackendServer.map("status", str(record, "reviewStatus").isEmpty() ? "1" : "2", "msg", "");
        });

        b.userRoutes.put("/task/colorful/task_detail", (p, u) -> {
            JsonObject task = task(b, p.get("taskId"));
            JsonObject o = BackendServer.copyOf(task, "taskId", "taskName", "taskType", "gold", "deadlineTime", "content", "pixel",
                    "receiveLimit", "multipleParticipation", "wholeJourneyRecording", "isRealTimeCallVoice");
            boolean received = record(b, u, p.get("taskId")) != null;
            o.addProperty("isReceived", received ? "1" : "0");
            o.addProperty("btnText", received ? "开始任务" : "领取任务");
            return o;
        });

        b.userRoutes.put("/task/colorful/receive_task", (p, u) -> {
            task(b, p.get("taskId"));
            JsonObject records = records(b, u);
            if (records.has(p.get("taskId"))) throw new BackendServer.Refusal(0, "任务已领取");
            records.add(p.get("taskId"), new JsonObject());
            b.okMsg = "领取成功";
            return null;
        });

        // The task's questions (TaskDetailContent).
        b.userRoutes.put("/task/colorful/topic_detail", (p, u) -> {
            JsonObject task = task(b, p.get("taskId"));
            JsonObject o = BackendServer.copyOf(task, "content", "deadlineTime", "pixel", "taskType");
            o.addProperty("taskid", str(task, "taskId"));
            o.addProperty("title", str(task, "taskName"));
            o.addProperty("amount", str(task, "gold"));
            o.add("list", task.get("questions").deepCopy());
            return o;
        });

        // The answers of a received task, kept with a new answer id; the task goes to review.
        b.userRoutes.put("/task/colorful/answer_commit", (p, u) -> {
            task(b, p.get("taskId"));
            JsonObject record = record(b, u, p.get("taskId"));
            if (record == null) throw new BackendServer.Refusal(0, "请先领取任务");
            if (!str(record, "reviewStatus").isEmpty()) throw new BackendServer.Refusal(0, "任务已提交");
            String content = p.getOrDefault("answerContent", "");
            if (content.isEmpty()) throw new BackendServer.Refusal(0, "请填写答案");
            record.addProperty("answerContent", java.net.URLDecoder.decode(content, java.nio.charset.StandardCharsets.UTF_8));
            record.addProperty("callbackPhone", p.getOrDefault("callbackPhone", ""));
            record.addProperty("recordingUrl", p.getOrDefault("wholeJourneyRecordingUrl", ""));
            record.addProperty("answerId", "a" + p.get("taskId") + "-" + u.get("userId").getAsString());
            record.addProperty("reviewStatus", "1");
            record.addProperty("reviewDesc", "任务审核中，请耐心等待");
            return null;
        });

        // The review of the user's answer, by task (and answer) id.
        b.userRoutes.put("/task/colorful/review_detail", (p, u) -> {
            JsonObject task = task(b, p.get("taskId"));
            JsonObject record = record(b, u, p.get("taskId"));
            if (record == null || str(record, "reviewStatus").isEmpty()) throw new BackendServer.Refusal(0, "尚未提交");
            JsonObject o = BackendServer.copyOf(record, "reviewStatus", "reviewDesc", "answerId");
            o.addProperty("content", str(task, "taskName"));
            o.addProperty("shareContent", "分享给好友");
            return o;
        });

        // An appeal of a failed, appealable review: back to review.
        b.userRoutes.put("/task/colorful/appeal_commit", (p, u) -> {
            JsonObject record = record(b, u, p.get("taskId"));
            if (record == null || !str(record, "reviewStatus").equals("3")) throw new BackendServer.Refusal(0, "该任务不能申诉");
            if (p.getOrDefault("appealContent", "").isEmpty()) throw new BackendServer.Refusal(0, "请填写申诉理由");
            record.addProperty("appealContent", p.get("appealContent"));
            record.addProperty("reviewStatus", "2");
            record.addProperty("reviewDesc", "申诉审核中");
            return null;
        });

        b.userRoutes.put("/app/share/duocai/normal/list", (p, u) -> b.state.get("colorfulShare").deepCopy());
        b.userRoutes.put("/app/share/duocai/v2/list", (p, u) -> b.state.get("colorfulShare").deepCopy());
        // The review pages' share content (ShareContent).
        b.userRoutes.put("/task/colorful/share", (p, u) -> {
            JsonObject share = b.state.getAsJsonObject("colorfulShare");
            JsonObject o = new JsonObject();
            o.add("list", share.get("shareList").deepCopy());
            o.add("headline", share.get("typeName"));
            o.add("description", share.get("typeDesc"));
            return o;
        });

        // The older task API (Task.kt, api.php?c=client_api_list&f=...): the user's received tasks not yet answered,
        // those passed ("5") or failed ("3", "4") in review, all on one page (no next "start").
        b.userRoutes.put("/api.php", (p, u) -> {
            String f = p.getOrDefault("f", "");
            JsonArray list = new JsonArray();
            for (JsonElement t : b.state.getAsJsonArray("colorfulTasks")) {
                JsonObject record = record(b, u, str(t.getAsJsonObject(), "taskId"));
                String review = str(record, "reviewStatus");
                boolean on = f.equals("getToTreatedTaskList") ? record != null && review.isEmpty()
                        : f.equals("getAuditSuccessList") ? review.equals("5")
                        : f.equals("getAuditFailList") && (review.equals("3") || review.equals("4"));
                if (on) list.add(item(t.getAsJsonObject(), record));
            }
            JsonObject o = BackendServer.map("start", "", "lastTaskStatus", "0");
            o.add("list", list);
            return o;
        });

        // The review side, which the app has not: gives an answer's review.
        b.publicRoutes.put("/stub/task/review", (p, u) -> {
            for (Map.Entry<String, JsonElement> user : b.state.getAsJsonObject("colorfulRecords").entrySet()) {
                for (Map.Entry<String, JsonElement> r : user.getValue().getAsJsonObject().entrySet()) {
                    JsonObject record = r.getValue().getAsJsonObject();
                    if (str(record, "answerId").equals(p.get("answerId"))) {
                        record.addProperty("reviewStatus", p.get("status"));
                        record.addProperty("reviewDesc", p.getOrDefault("desc", ""));
                        return null;
                    }
                }
            }
            throw new BackendServer.Refusal(0, "no such answer");
        });
    }
}
