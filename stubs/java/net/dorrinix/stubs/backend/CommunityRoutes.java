/*
 * Part of the backend stand-in (BackendServer): the community's endpoints, answered from and written to
 * the server's state. Their seed data is in stubs/seed/community.json (circles with their members and
 * blocks, post comments, the article area's categories, articles and comments) beside the main seed's
 * "communities" and "posts".
 * Circles (mroc): a member sees the post list (status "1"), anyone else the welcome page with the
 * circle's entry survey (status "0"), a closed circle its notice (status "2").
 * Posts: type 1 discussion, 2 question (its survey), 3 vote, 4 PK debate; a user likes a post once,
 * votes once and takes one side of a PK. Comments are kept flat (rootCommentId, parentCommentId) and
 * answered as top-level comments holding their replies, newest first; a top-level comment is its own
 * root.
 */
package net.dorrinix.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void register(BackendServer b) {
        // Circles
        b.publicRoutes.put("/community/mroc/invitation", (p, u) -> {
            JsonObject circle = circle(b, p.get("communityId"));
            if (!circle.get("open").getAsBoolean()) {
                return BackendServer.map("status", "2", "info", circle.get("info").getAsString());
            }
            if (u != null && circle.getAsJsonArray("members").contains(u.get("userId"))) {
                return BackendServer.map("status", "1", "communityName", circle.get("communityName").getAsString());
            }
            JsonObject o = BackendServer.copyOf(circle, "communityName", "title", "desc", "surveyUrl");
            o.addProperty("status", "0");
            return o;
        });
        b.publicRoutes.put("/community/mroc/getBlockList", (p, u) -> circle(b, p.get("communityId")).get("blocks").deepCopy());

        // Posts
        b.publicRoutes.put("/community/mroc/getPostInfo", (p, u) -> {
            JsonObject post = post(b, p.get("postId"));
            String type = p.getOrDefault("type", post.get("type").getAsString());
            post.addProperty("browseNum", intOf(post, "browseNum") + 1);
            JsonObject o = new JsonObject();
            o.addProperty("type", post.get("type").getAsInt());
            o.addProperty("shareStatus", 1);
            JsonObject head = head(b, post, u);
            switch (type) {
                case "2":
                    head.addProperty("slsSurveyUrl", str(post, "slsSurveyUrl"));
                    head.addProperty("status", 0);
                    o.add("survey", head);
                    break;
                case "3":
                    o.add("vote", vote(post, u, head));
                    break;
                case "4":
                    o.add("pk", pk(b, post, u));
                    break;
                default:
                    head.addProperty("postId", post.get("postId").getAsString());
                    o.add("discuss", head);
            }
            return o;
        });
        b.userRoutes.put("/community/mroc/like", (p, u) -> {
            like(post(b, p.get("postId")), u, p.get("flag"), b);
            return null;
        });
        b.userRoutes.put("/community/mroc/voteNote", (p, u) -> {
            JsonObject post = post(b, p.get("postId"));
            JsonObject votes = objectOf(post, "votes");
            String userId = u.get("userId").getAsString();
            if (votes.has(userId)) throw new BackendServer.Refusal(0, "您已投过票");
            JsonArray answer = BackendServer.arrayParam(p, "vote");
            JsonArray chosen = new JsonArray();
            for (JsonElement q : post.getAsJsonArray("vote")) {
                String questionId = q.getAsJsonObject().get("questionId").getAsString();
                JsonArray options = null;
                for (JsonElement a : answer) {
                    if (questionId.equals(str(a.getAsJsonObject(), "questionId"))) options = a.getAsJsonObject().getAsJsonArray("optionmap");
                }
                if (options == null || options.size() == 0) throw new BackendServer.Refusal(0, "请选择投票");
                for (JsonElement option : options) chosen.add(option.getAsJsonObject().get("optionId"));
            }
            votes.add(userId, chosen);
            int gold = post.get("gold").getAsInt();
            addGold(u, gold);
            return new JsonPrimitive("投票成功，获得" + gold + "金币");
        });
        b.userRoutes.put("/community/mroc/standPkView", (p, u) -> {
            JsonObject post = post(b, p.get("postId"));
            JsonObject stands = objectOf(post, "stands");
            String userId = u.get("userId").getAsString();
            String side = p.get("positiveNegativeState");
            if (!"1".equals(side) && !"2".equals(side)) throw new BackendServer.Refusal(0, "请选择支持方");
            if (stands.has(userId)) throw new BackendServer.Refusal(0, "您已选择过支持方");
            stands.addProperty(userId, side);
            String text = p.getOrDefault("comment", "");
            String media = firstOf(p, "imageUrl", "video", "image");
            if (!text.isEmpty() || !media.isEmpty()) {
                comment(b, "postComments", post.get("postId").getAsString(), u, text, media, "", "").addProperty("positiveNegativeState", side);
            }
            b.okMsg = "已支持" + ("1".equals(side) ? "正方" : "反方");
            return new JsonPrimitive(b.okMsg);
        });
        b.publicRoutes.put("/app/share/post", (p, u) -> share(post(b, p.get("postId")).get("title").getAsString(),
                "https://share.example/post/" + p.get("postId")));

        // Post comments
        b.publicRoutes.put("/community/mroc/v1/mrocCommentList", (p, u) ->
                BackendServer.page(threads(comments(b, "postComments", post(b, p.get("postId")).get("postId").getAsString()), u), p));
        b.publicRoutes.put("/community/mroc/v1/moreRemarkList", (p, u) ->
                thread(comments(b, "postComments", post(b, p.get("postId")).get("postId").getAsString()), p.get("rootCommentId"), u));
        b.userRoutes.put("/community/mroc/commitComment", (p, u) -> {
            String postId = post(b, p.get("postId")).get("postId").getAsString();
            String parent = firstOf(p, "parentCommentId", "articleCommentId");
            b.okMsg = "评论成功";
            return committed(comment(b, "postComments", postId, u, p.getOrDefault("comment", ""),
                    firstOf(p, "image", "imageUrl", "video"), parent, p.getOrDefault("rootCommentId", "")), u);
        });
        b.userRoutes.put("/community/mroc/putImage", (p, u) -> {
            if (p.get("image") == null) throw new BackendServer.Refusal(0, "请选择图片");
            JsonObject o = new JsonObject();
            o.addProperty("result", true);
            o.addProperty("url", p.get("image"));
            return o;
        });
        b.userRoutes.put("/community/mroc/v1/setMrocCommentLikeButtion", (p, u) -> {
            like(find(comments(b, "postComments", p.get("articleId")), p.get("commentId")), u, p.get("flag"), b);
            return null;
        });

        // The article area
        b.publicRoutes.put("/community/depository/categoryList", (p, u) -> b.state.get("areaCategories").deepCopy());
        b.publicRoutes.put("/community/depository/listByCategory", (p, u) -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : b.state.getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("category").getAsString().equals(p.get("category"))) list.add(areaItem(b, a.getAsJsonObject(), u));
            }
            return BackendServer.pageDomain(list, p);
        });
        b.publicRoutes.put("/community/depository/search", (p, u) -> {
            String word = p.getOrDefault("keyword", "").trim();
            JsonArray list = new JsonArray();
            for (JsonElement a : b.state.getAsJsonArray("articles")) {
                if (!word.isEmpty() && a.getAsJsonObject().get("title").getAsString().contains(word)) list.add(areaItem(b, a.getAsJsonObject(), u));
            }
            return list;
        });
        b.publicRoutes.put("/community/depository/info", (p, u) -> {
            JsonObject a = article(b, p.get("articleId"));
            a.addProperty("read", intOf(a, "read") + 1);
            JsonObject o = BackendServer.copyOf(a, "articleId", "title", "author", "logo", "url", "labelList");
            o.addProperty("createTime", a.get("publishTime").getAsString());
            o.addProperty("read", String.valueOf(intOf(a, "read")));
            o.addProperty("comment", String.valueOf(comments(b, "articleComments", p.get("articleId")).size()));
            o.addProperty("isComment", "1");
            o.addProperty("isLikeBtn", String.valueOf(liked(a, u)));
            o.addProperty("likeBtn", a.getAsJsonArray("likedBy").size());
            return o;
        });
        b.userRoutes.put("/community/depository/articleLike", (p, u) -> {
            like(article(b, p.get("articleId")), u, p.get("flag"), b);
            return null;
        });
        b.publicRoutes.put("/community/depository/v3/commentListNew", (p, u) ->
                BackendServer.pageDomain(threads(comments(b, "articleComments", article(b, p.get("articleId")).get("articleId").getAsString()), u), p));
        b.publicRoutes.put("/community/depository/v1/commentMoreByRootId", (p, u) ->
                thread(comments(b, "articleComments", p.get("articleId")), p.get("rootCommentId"), u));
        b.userRoutes.put("/community/depository/commitComment", (p, u) -> {
            String articleId = article(b, p.get("articleId")).get("articleId").getAsString();
            b.okMsg = "评论成功";
            return committed(comment(b, "articleComments", articleId, u, p.getOrDefault("content", ""),
                    p.getOrDefault("image", ""), p.getOrDefault("parentCommentId", ""), p.getOrDefault("rootCommentId", "")), u);
        });
        b.userRoutes.put("/community/depository/commentLike", (p, u) -> {
            like(find(comments(b, "articleComments", p.get("articleId")), p.get("commentId")), u, p.get("flag"), b);
            return null;
        });
        b.publicRoutes.put("/app/share/article", (p, u) -> share(article(b, p.get("articleId")).get("title").getAsString(),
                "https://share.example/article/" + p.get("articleId")));
    }

    // ------------------------------------------------------------------------------------------

    private static JsonObject circle(BackendServer b, String id) throws BackendServer.Refusal {
        JsonObject circles = b.state.getAsJsonObject("circles");
        if (id == null || !circles.has(id)) throw new BackendServer.Refusal(0, "圈子不存在");
        return circles.getAsJsonObject(id);
    }

    private static JsonObject post(BackendServer b, String id) throws BackendServer.Refusal {
        for (JsonElement e : b.state.getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("postId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new BackendServer.Refusal(0, "帖子不存在");
    }

    private static JsonObject article(BackendServer b, String id) throws BackendServer.Refusal {
        for (JsonElement e : b.state.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("articleId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new BackendServer.Refusal(0, "文章不存在");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static String firstOf(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null && !p.get(k).isEmpty()) return p.get(k);
        }
        return "";
    }

    private static JsonObject objectOf(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static JsonArray likedBy(JsonObject o) {
        if (!o.has("likedBy")) o.add("likedBy", new JsonArray());
        return o.getAsJsonArray("likedBy");
    }

    private static int liked(JsonObject o, JsonObject user) {
        return user != null && likedBy(o).contains(user.get("userId")) ? 1 : 0;
    }

    /** flag "1" likes, anything else takes the like back. */
    private static void like(JsonObject o, JsonObject user, String flag, BackendServer b) {
        JsonArray by = likedBy(o);
        by.remove(user.get("userId"));
        if ("1".equals(flag)) by.add(user.get("userId"));
        b.okMsg = "1".equals(flag) ? "点赞成功" : "已取消点赞";
    }

    private static void addGold(JsonObject user, int gold) {
        user.addProperty("integral", String.valueOf(Integer.parseInt(user.get("integral").getAsString()) + gold));
    }

    /** The head every post detail shares (CommunityDetailHead). */
    private static JsonObject head(BackendServer b, JsonObject post, JsonObject user) throws BackendServer.Refusal {
        JsonObject o = BackendServer.copyOf(post, "title", "author", "publishTime", "endTime", "gold", "labelList");
        o.addProperty("logoUrl", "");
        o.addProperty("url", "https://post.example/" + post.get("postId").getAsString());
        o.addProperty("browseNum", String.valueOf(intOf(post, "browseNum")));
        o.addProperty("isComment", "1");
        o.addProperty("canShare", "1");
        o.addProperty("commentNum", comments(b, "postComments", post.get("postId").getAsString()).size());
        o.addProperty("status", 1);
        o.addProperty("realGold", 0);
        o.addProperty("isLikeBtn", liked(post, user));
        o.addProperty("likeNum", likedBy(post).size());
        return o;
    }

    /** The vote's questions with each option's count; once the user voted, status 1 and their choices. */
    private static JsonObject vote(JsonObject post, JsonObject user, JsonObject head) {
        JsonObject votes = objectOf(post, "votes");
        JsonArray mine = user != null && votes.has(user.get("userId").getAsString())
                ? votes.getAsJsonArray(user.get("userId").getAsString()) : null;
        head.addProperty("status", mine != null ? 1 : 0);
        head.addProperty("realGold", mine != null ? post.get("gold").getAsInt() : 0);
        head.addProperty("isNote", str(post, "isNote"));
        JsonArray questions = post.getAsJsonArray("vote").deepCopy();
        for (JsonElement q : questions) {
            JsonArray options = q.getAsJsonObject().getAsJsonArray("option");
            int total = 0;
            for (Map.Entry<String, JsonElement> v : votes.entrySet()) {
                for (JsonElement o : options) {
                    if (v.getValue().getAsJsonArray().contains(o.getAsJsonObject().get("optionId"))) total++;
                }
            }
            for (JsonElement e : options) {
                JsonObject o = e.getAsJsonObject();
                int count = 0;
                for (Map.Entry<String, JsonElement> v : votes.entrySet()) {
                    if (v.getValue().getAsJsonArray().contains(o.get("optionId"))) count++;
                }
                o.addProperty("count", count);
                o.addProperty("total", total);
                o.addProperty("chose", mine != null && mine.contains(o.get("optionId")) ? "1" : "0");
            }
        }
        head.add("vote", questions);
        return head;
    }

    /** A PK post (PkDetailDomain): the two sides' counts and the user's side, if taken. */
    private static JsonObject pk(BackendServer b, JsonObject post, JsonObject user) throws BackendServer.Refusal {
        JsonObject stands = objectOf(post, "stands");
        int square = 0, opposition = 0;
        for (Map.Entry<String, JsonElement> s : stands.entrySet()) {
            if ("1".equals(s.getValue().getAsString())) square++;
            else opposition++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("browseNum", intOf(post, "browseNum"));
        o.addProperty("commentNum", comments(b, "postComments", post.get("postId").getAsString()).size());
        o.addProperty("endFlag", false);
        o.addProperty("result", 0);
        String mine = user != null && stands.has(user.get("userId").getAsString()) ? stands.get(user.get("userId").getAsString()).getAsString() : null;
        o.addProperty("participateFlag", mine != null);
        if (mine != null) o.addProperty("positiveNegativeState", Integer.parseInt(mine));
        o.addProperty("isLikeBtn", liked(post, user));
        o.addProperty("likeNum", likedBy(post).size());
        o.addProperty("squareViewNum", square);
        o.addProperty("oppositionViewNum", opposition);
        o.addProperty("totalNum", square + opposition);
        JsonObject config = BackendServer.copyOf(post, "postId", "title", "squareView", "oppositionView", "gold", "communityId", "endTime", "type", "participateWay");
        config.addProperty("url", "");
        config.addProperty("imageUrl", str(post, "newImageUrl"));
        o.add("mrocViewPkPostConfigVO", config);
        return o;
    }

    private static JsonArray comments(BackendServer b, String key, String id) {
        JsonObject all = objectOf(b.state, key);
        if (!all.has(id)) all.add(id, new JsonArray());
        return all.getAsJsonArray(id);
    }

    private static JsonObject find(JsonArray comments, String commentId) throws BackendServer.Refusal {
        for (JsonElement c : comments) {
            if (c.getAsJsonObject().get("commentId").getAsString().equals(commentId)) return c.getAsJsonObject();
        }
        throw new BackendServer.Refusal(0, "评论不存在");
    }

    /** Adds a comment, or a reply to parentId (in the thread of its root). */
    private static JsonObject comment(BackendServer b, String key, String id, JsonObject user, String text, String media,
                                      String parentId, String rootId) throws BackendServer.Refusal {
        if (text.trim().isEmpty() && media.isEmpty()) throw new BackendServer.Refusal(0, "评论内容不能为空");
        JsonArray list = comments(b, key, id);
        String commentId = "k" + java.util.UUID.randomUUID().toString().substring(0, 8);
        String root = commentId;
        String parentName = "";
        String parentText = "";
        if (!parentId.isEmpty() || !rootId.isEmpty()) {
            JsonObject parent = find(list, parentId.isEmpty() ? rootId : parentId);
            parentId = parent.get("commentId").getAsString();
            root = parent.get("rootCommentId").getAsString();
            parentName = str(parent, "nickName");
            parentText = str(parent, "comment");
        }
        JsonObject c = BackendServer.map("commentId", commentId,
                "rootCommentId", root, "parentCommentId", parentId, "parentName", parentName, "parentComment", parentText,
                "userId", user.get("userId").getAsString(), "nickName", user.get("nickName").getAsString(),
                "headImgUrl", str(user, "headImgUrl"), "comment", text, "image", media, "createTime", BackendServer.now());
        c.add("likedBy", new JsonArray());
        list.add(c);
        return c;
    }

    private static JsonObject committed(JsonObject c, JsonObject user) {
        JsonObject o = item(c, user);
        o.addProperty("status", "1");
        o.addProperty("info", "评论成功");
        return o;
    }

    /** A comment as the app reads it (CommunityCommentItem). */
    private static JsonObject item(JsonObject c, JsonObject user) {
        JsonObject o = c.deepCopy();
        o.remove("likedBy");
        o.addProperty("commentOrg", str(c, "comment"));
        o.addProperty("isLikeBtn", liked(c, user));
        o.addProperty("likeBtn", likedBy(c).size());
        return o;
    }

    /** A top-level comment (its own root, level 1) holding its replies (level 2), oldest first; comentNum counts them. */
    private static JsonObject thread(JsonArray comments, String rootId, JsonObject user) throws BackendServer.Refusal {
        JsonObject root = item(find(comments, rootId), user);
        JsonArray children = new JsonArray();
        for (JsonElement c : comments) {
            if (rootId.equals(str(c.getAsJsonObject(), "rootCommentId")) && !rootId.equals(c.getAsJsonObject().get("commentId").getAsString())) {
                JsonObject reply = item(c.getAsJsonObject(), user);
                reply.addProperty("commentLevel", 2);
                children.add(reply);
            }
        }
        root.addProperty("commentLevel", 1);
        root.addProperty("comentNum", String.valueOf(children.size()));
        root.add("children", children);
        return root;
    }

    /** Every top-level comment with its replies, newest first. */
    private static JsonArray threads(JsonArray comments, JsonObject user) throws BackendServer.Refusal {
        JsonArray out = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (str(c, "parentCommentId").isEmpty()) out.add(thread(comments, c.get("commentId").getAsString(), user));
        }
        return out;
    }

    private static JsonObject areaItem(BackendServer b, JsonObject a, JsonObject user) {
        JsonObject o = BackendServer.copyOf(a, "articleId", "title", "author", "thumbUrl", "publishTime", "labelList");
        o.addProperty("read", String.valueOf(intOf(a, "read")));
        o.addProperty("comment", String.valueOf(comments(b, "articleComments", a.get("articleId").getAsString()).size()));
        o.addProperty("isLikeBtn", liked(a, user));
        o.addProperty("likeBtn", likedBy(a).size());
        return o;
    }

    /** The share sheet's data (ShareDataDomain): WeChat, Moments and the link. */
    private static JsonObject share(String title, String url) {
        JsonObject o = BackendServer.map("typeName", "分享", "typeDesc", "分享给好友", "name", title);
        JsonArray list = new JsonArray();
        for (String type : new String[]{"0", "1", "8"}) {
            list.add(BackendServer.map("type", type, "icon", "", "desc", title, "typeName", "分享", "name", title, "url", url, "title", title));
        }
        o.add("shareList", list);
        return o;
    }
}
