/*
 * Part of the backend stand-in (BackendServer): the settings', wallet's, gold store's, invites' and messages' endpoints, answered from and written to
 * the server's state. Their seed data is in stubs/seed/money.json (merged into the state at start): the about page, the store's
 * groups and goods, the invite pages, and each user's wallet ("wallets", by userId: gold records, money records, prizes, coupon
 * cards, invite code and invitees, address, withdrawal password as its MD5). A user's gold is their "integral", their cash "balance".
 */
package net.dorrinix.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Map;

final class MoneyRoutes {
    private MoneyRoutes() {
    }

    static void register(BackendServer b) {
        // Settings
        b.publicRoutes.put("/app/center/setup/getAbout", (p, u) -> b.state.get("about").deepCopy());
        b.userRoutes.put("/app/center/setup/userLogout", (p, u) -> {
            // The account is deleted: its sessions end and its phone can register anew.
            b.users().remove(u);
            okMsg(b, "注销成功");
            return null;
        });

        // Gold store
        b.publicRoutes.put("/walletmall/mall/homePage", (p, u) -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : b.state.getAsJsonArray("goldGroups")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.add("selectList", goodsOf(b, g.get("type").getAsString()));
                groups.add(g);
            }
            JsonObject o = new JsonObject();
            o.add("list", groups);
            return o;
        });
        b.publicRoutes.put("/common/joinGroup/wechatGroup", (p, u) -> b.state.get("goldTips").deepCopy());
        b.publicRoutes.put("/walletmall/mall/goodsPage", (p, u) -> goodsOf(b, p.get("type")));
        b.publicRoutes.put("/walletmall/mall/info", (p, u) -> {
            JsonObject g = goods(b, p.get("commodityId"));
            JsonObject o = BackendServer.copyOf(g, "commodityId", "type", "name", "gold", "price", "rule", "detailPicture", "picList", "shareData");
            o.addProperty("btnDoc", "立即兑换");
            o.addProperty("btnStat", "1");
            return o;
        });
        b.userRoutes.put("/walletmall/mall/mallCard", (p, u) -> {
            JsonArray usable = new JsonArray();
            for (JsonElement c : wallet(b, u).getAsJsonArray("cards")) {
                if (c.getAsJsonObject().get("status").getAsInt() == 1) usable.add(c.deepCopy());
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", usable.size());
            o.add("list", usable);
            return o;
        });
        b.userRoutes.put("/walletmall/rule/check", (p, u) -> {
            JsonObject w = wallet(b, u);
            String action = String.valueOf(p.get("actionType"));
            if ("1".equals(action)) {
                // An exchange: the goods must be there and the gold enough, after the chosen card's discount.
                JsonObject g = goods(b, p.get("commodityId"));
                if (gold(u) < price(g, card(w, p.get("cardId")))) throw new BackendServer.Refusal(0, "金币不足，无法兑换");
            } else if ("4".equals(action)) {
                // A withdrawal is asked for: the balance must cover the cash the goods stand for.
                if (u.get("balance").getAsDouble() < cash(b, p.get("commodityId"))) throw new BackendServer.Refusal(0, "余额不足，无法提现");
            } else if ("5".equals(action)) {
                if (!w.get("payPassword").getAsString().equalsIgnoreCase(String.valueOf(p.get("accountPassword")))) {
                    throw new BackendServer.Refusal(0, "提现密码错误");
                }
            }
            return new JsonObject();
        });
        b.userRoutes.put("/walletmall/mall/commodityExchange", (p, u) -> {
            JsonObject w = wallet(b, u);
            JsonObject g = goods(b, p.get("commodityId"));
            JsonObject c = card(w, p.get("cardId"));
            int price = price(g, c);
            if (gold(u) < price) throw new BackendServer.Refusal(0, "金币不足，无法兑换");
            u.addProperty("integral", String.valueOf(gold(u) - price));
            if (c != null) c.addProperty("status", 0);
            w.getAsJsonArray("goldRecords").add(record("title", "兑换" + g.get("name").getAsString(), "gold", "-" + price));
            JsonObject prize = BackendServer.copyOf(g, "commodityId", "name", "picture", "type", "goods", "label");
            prize.addProperty("orderId", "o" + (w.getAsJsonArray("prizes").size() + 1) + "-" + u.get("userId").getAsString());
            prize.addProperty("time", BackendServer.now());
            prize.addProperty("stat", "已发放");
            w.getAsJsonArray("prizes").add(prize);
            okMsg(b, "兑换成功，消耗" + price + "金币");
            return new JsonPrimitive(prize.get("orderId").getAsString());
        });
        b.userRoutes.put("/walletmall/mall/exchange-reward", (p, u) -> pageOf(wallet(b, u).getAsJsonArray("prizes"), p));
        b.userRoutes.put("/walletmall/mall/exchange-reward-detail", (p, u) -> {
            for (JsonElement e : wallet(b, u).getAsJsonArray("prizes")) {
                if (e.getAsJsonObject().get("orderId").getAsString().equals(p.get("orderId"))) return e.deepCopy();
            }
            throw new BackendServer.Refusal(0, "奖品不存在");
        });
        b.userRoutes.put("/walletmall/center/getCardTicket", (p, u) -> pageOf(wallet(b, u).getAsJsonArray("cards"), p));
        b.userRoutes.put("/walletmall/center/wallet/getUserGoldIncomeRecord", (p, u) -> goldRecords(b, u, p, true));
        b.userRoutes.put("/walletmall/center/wallet/getUserGoldExpensesRecord", (p, u) -> goldRecords(b, u, p, false));
        b.userRoutes.put("/app/share/mall", (p, u) -> goods(b, p.get("commodityId")).get("shareData").deepCopy());
        b.userRoutes.put("/walletmall/mall/getLogisticsInformation", (p, u) -> b.state.getAsJsonObject("logistics").deepCopy());

        // Sign-in centre: the days of this 7-day round, signed through the same rule as the home tab's sign-in.
        b.userRoutes.put("/app/center/task/getUserSignInfoV41", (p, u) -> {
            JsonArray rewards = b.state.getAsJsonArray("signRewards");
            int streak = BackendServer.streak(u);
            int done = streak == 0 ? 0 : (streak - 1) % rewards.size() + 1;
            if (!BackendServer.signedToday(u) && done == rewards.size()) done = 0;
            JsonArray days = new JsonArray();
            for (int i = 0; i < rewards.size(); i++) {
                JsonObject d = new JsonObject();
                d.addProperty("num", i + 1);
                d.addProperty("gold", String.valueOf(rewards.get(i).getAsJsonObject().get("gold").getAsInt()));
                d.addProperty("isSign", i < done ? 1 : 0);
                d.addProperty("special", "2".equals(rewards.get(i).getAsJsonObject().get("type").getAsString()) ? 1 : 0);
                d.addProperty("signDate", LocalDate.now().minusDays(done - 1 - i).toString());
                days.add(d);
            }
            JsonObject o = new JsonObject();
            o.addProperty("contDay", streak);
            o.addProperty("totalDay", u.getAsJsonArray("signDays").size());
            o.addProperty("signToday", BackendServer.signedToday(u) ? 1 : 0);
            o.addProperty("headImg", u.get("headImgUrl").getAsString());
            o.addProperty("rule", b.config().get("signDescription").getAsString());
            o.addProperty("date", LocalDate.now().toString().substring(0, 7));
            o.add("signList", days);
            return o;
        });
        b.userRoutes.put("/app/center/task/userSign", (p, u) -> {
            String desc = b.userRoutes.get("/app/center/task/v6/userSign").answer(p, u).getAsString();
            return BackendServer.map("desc", desc, "flag", "1");
        });

        // Invites
        b.publicRoutes.put("/app/center/invite/invitationTabShowStatus", (p, u) -> b.state.get("inviteTabs").deepCopy());
        b.userRoutes.put("/app/center/invite/getUserInvitInfo", (p, u) -> {
            JsonObject w = wallet(b, u);
            JsonObject o = b.state.getAsJsonObject("inviteCode").deepCopy();
            o.add("userCode", w.get("inviteCode"));
            JsonObject inviter = inviter(b, w);
            o.addProperty("invitationUser", inviter == null ? "" : inviter.get("nickName").getAsString());
            o.addProperty("invitationUserHeadImg", inviter == null ? "" : inviter.get("headImgUrl").getAsString());
            o.addProperty("isCanFillInvitationUser", inviter == null ? "1" : "0");
            return o;
        });
        b.userRoutes.put("/app/center/invite/blindInviteCode", (p, u) -> {
            JsonObject w = wallet(b, u);
            String code = p.get("inviteCode");
            if (code == null || code.isEmpty()) throw new BackendServer.Refusal(0, "请输入邀请码");
            if (inviter(b, w) != null) throw new BackendServer.Refusal(0, "已绑定过邀请人");
            if (code.equals(w.get("inviteCode").getAsString())) throw new BackendServer.Refusal(0, "不能填写自己的邀请码");
            JsonObject by = byCode(b, code);
            if (by == null) throw new BackendServer.Refusal(0, "邀请码不存在");
            w.addProperty("inviter", code);
            for (Map.Entry<String, JsonElement> e : b.state.getAsJsonObject("wallets").entrySet()) {
                if (!code.equals(e.getValue().getAsJsonObject().get("inviteCode").getAsString())) continue;
                e.getValue().getAsJsonObject().getAsJsonArray("prentices").add(record("nickName", u.get("nickName").getAsString(),
                        "headImgUrl", u.get("headImgUrl").getAsString(), "amount", "0", "bonusFlag", "0"));
            }
            okMsg(b, "绑定成功");
            return BackendServer.map("preNickName", by.get("nickName").getAsString(), "preHeadImgUrl", by.get("headImgUrl").getAsString());
        });
        b.userRoutes.put("/app/share/invite/list", (p, u) -> b.state.get("inviteShare").deepCopy());
        b.publicRoutes.put("/app/center/invite/invitationFriendTabInfo", (p, u) -> b.state.get("inviteMethods").deepCopy());
        b.userRoutes.put("/app/center/invite/earnDividendTabInfo", (p, u) -> {
            JsonObject o = b.state.getAsJsonObject("inviteMoney").deepCopy();
            for (JsonElement card : o.getAsJsonArray("inviteCardUrl")) {
                card.getAsJsonObject().addProperty("nickName", u.get("nickName").getAsString());
                card.getAsJsonObject().addProperty("codeDesc", "邀请码：" + wallet(b, u).get("inviteCode").getAsString());
            }
            return o;
        });
        b.userRoutes.put("/app/center/invite/v2/getApprenticeList", (p, u) -> pageOf(wallet(b, u).getAsJsonArray("prentices"), p));

        // Messages: listing a kind marks its messages read (the home tab's badge counts the unread ones).
        b.userRoutes.put("/app/home/msg/personMsgList", (p, u) -> messages(u, p, "person"));
        b.userRoutes.put("/app/home/msg/platformMsgList", (p, u) -> messages(u, p, "plat"));

        // Wallet and withdrawal
        b.userRoutes.put("/walletmall/center/wallet/getUserBalance", (p, u) -> {
            JsonObject w = wallet(b, u);
            JsonObject o = new JsonObject();
            o.add("balance", u.get("balance"));
            o.addProperty("incomeTotal", total(w.getAsJsonArray("incomes")));
            o.addProperty("withdrawTotal", total(w.getAsJsonArray("withdrawals")));
            o.addProperty("times", String.valueOf(w.getAsJsonArray("withdrawals").size()));
            o.addProperty("blindFlag", "1".equals(u.get("wechatBlind").getAsString()) ? "1" : "0");
            o.addProperty("gold", String.valueOf(gold(u)));
            o.addProperty("incomeGold", String.valueOf(goldTotal(w, true)));
            o.addProperty("withdrawGold", String.valueOf(goldTotal(w, false)));
            return o;
        });
        b.userRoutes.put("/walletmall/center/wallet/getUserIncomeRecord", (p, u) -> pageOf(wallet(b, u).getAsJsonArray("incomes"), p));
        b.userRoutes.put("/walletmall/center/wallet/getUserWithdrawRecord", (p, u) -> pageOf(wallet(b, u).getAsJsonArray("withdrawals"), p));
        b.userRoutes.put("/walletmall/mall/cashExchangeMsg", (p, u) ->
                BackendServer.map("gold", String.valueOf(gold(u)), "money", String.format("%.2f", u.get("balance").getAsDouble())));
        // WeChat authorised, for withdrawals and the profile's binding alike.
        b.userRoutes.put("/app/center/blindWechatNew", (p, u) -> {
            if (p.get("openid") == null || p.get("openid").isEmpty()) throw new BackendServer.Refusal(0, "微信授权失败");
            u.addProperty("wechatBlind", "1");
            okMsg(b, "绑定成功");
            return null;
        });
        b.publicRoutes.put("/walletmall/mall/withdrChannelsState", (p, u) -> b.state.get("withdrawChannels").deepCopy());
        b.userRoutes.put("/walletmall/center/wallet/v5/getMoneyByWechat", (p, u) -> withdraw(b, u, p, "微信"));
        b.userRoutes.put("/walletmall/center/wallet/v5/withdrawByAliPay", (p, u) -> withdraw(b, u, p, "支付宝"));
        // The older withdrawal (TakeMoneyFragment): once a day, to WeChat, with an SMS code sent to the user's phone; code 6 is paid.
        b.userRoutes.put("/personalCenter/v2/takeMoneyTotay", (p, u) -> {
            if (takenToday(b, u)) throw new BackendServer.Refusal(0, "今天已提现");
            return null;
        });
        b.userRoutes.put("/appLogin/v2/withdrawCashCodeLogin", (p, u) -> {
            b.smsCodes.put(u.get("phone").getAsString(), String.format("%06d", b.random.nextInt(1_000_000)));
            okMsg(b, "验证码已发送");
            return null;
        });
        b.userRoutes.put("/personalCenter/v2/withdrawCashCode", (p, u) -> {
            if (p.get("code") == null || !p.get("code").equals(b.smsCodes.get(u.get("phone").getAsString()))) {
                throw new BackendServer.Refusal(0, "验证码错误");
            }
            if (takenToday(b, u)) throw new BackendServer.Refusal(0, "每天只能提现一次");
            double amount = Double.parseDouble(p.get("money"));
            if (amount <= 0 || amount > u.get("balance").getAsDouble()) throw new BackendServer.Refusal(0, "余额不足");
            b.smsCodes.remove(u.get("phone").getAsString());
            pay(b, u, amount, "微信");
            b.okCode = 6;
            return BackendServer.map("takeMoney", String.format("%.2f", amount));
        });

        // Shipping address
        // No address yet: no data.
        b.userRoutes.put("/app/center/fill/checkSaveAddress", (p, u) -> wallet(b, u).getAsJsonObject("address")
                .get("receivingName").getAsString().isEmpty() ? null : wallet(b, u).get("address").deepCopy());
        b.userRoutes.put("/app/center/fill/saveUserReceivingAddress", (p, u) -> {
            JsonObject a = BackendServer.copyOf(BackendServer.map("receivingName", p.get("receivingName"), "receivingPhone",
                    p.get("receivingPhone"), "receivingAddress", p.get("receivingAddress")), "receivingName", "receivingPhone", "receivingAddress");
            for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                if (e.getValue().isJsonNull() || e.getValue().getAsString().isEmpty()) throw new BackendServer.Refusal(0, "请填写完整的收货信息");
            }
            if (!BackendServer.validPhone(a.get("receivingPhone").getAsString())) throw new BackendServer.Refusal(0, "请输入正确的手机号");
            wallet(b, u).add("address", a);
            return new JsonPrimitive("保存成功");
        });
    }

    private static void okMsg(BackendServer b, String msg) {
        b.okMsg = msg;
    }

    private static JsonObject record(String... keyValues) {
        JsonObject o = BackendServer.map(keyValues);
        o.addProperty("date", BackendServer.now());
        return o;
    }

    /** The user's wallet; a user without one in the seed starts with an empty one. */
    static JsonObject wallet(BackendServer b, JsonObject user) {
        JsonObject all = b.state.getAsJsonObject("wallets");
        String id = user.get("userId").getAsString();
        if (!all.has(id)) {
            JsonObject w = new JsonObject();
            for (String k : new String[]{"goldRecords", "incomes", "withdrawals", "prizes", "cards", "prentices"}) {
                w.add(k, new JsonArray());
            }
            w.addProperty("inviteCode", "D" + id);
            w.addProperty("inviter", "");
            w.add("address", BackendServer.map("receivingName", "", "receivingPhone", "", "receivingAddress", ""));
            w.addProperty("payPassword", "");
            all.add(id, w);
        }
        return all.getAsJsonObject(id);
    }

    /** Who invited the wallet's owner: the user whose wallet has the code bound (its name and picture), or null. */
    private static JsonObject inviter(BackendServer b, JsonObject wallet) {
        String code = wallet.get("inviter").getAsString();
        return code.isEmpty() ? null : byCode(b, code);
    }

    private static JsonObject byCode(BackendServer b, String code) {
        for (Map.Entry<String, JsonElement> e : b.state.getAsJsonObject("wallets").entrySet()) {
            JsonObject w = e.getValue().getAsJsonObject();
            if (!code.equals(w.get("inviteCode").getAsString())) continue;
            for (JsonElement u : b.users()) {
                if (u.getAsJsonObject().get("userId").getAsString().equals(e.getKey())) return BackendServer.copyOf(u.getAsJsonObject(), "nickName", "headImgUrl");
            }
            // An inviter who is not among the users served here keeps their name in their wallet.
            return BackendServer.copyOf(w, "nickName", "headImgUrl");
        }
        return null;
    }

    private static int gold(JsonObject user) {
        return Integer.parseInt(user.get("integral").getAsString());
    }

    private static JsonArray goodsOf(BackendServer b, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.state.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (type == null || type.equals(g.get("group").getAsString())) {
                list.add(BackendServer.copyOf(g, "commodityId", "commodityType", "name", "picture", "gold", "price",
                        "isShowhandFlag", "exchangeWord", "expirationTime", "isShowNewUserWord"));
            }
        }
        return list;
    }

    private static JsonObject goods(BackendServer b, String id) throws BackendServer.Refusal {
        for (JsonElement e : b.state.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("commodityId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new BackendServer.Refusal(0, "商品不存在");
    }

    /** The cash a withdrawal of these goods pays out (its price), or the whole balance without goods. */
    private static double cash(BackendServer b, String id) throws BackendServer.Refusal {
        return id == null || id.isEmpty() ? 0 : Double.parseDouble(goods(b, id).get("price").getAsString());
    }

    private static JsonObject card(JsonObject wallet, String id) throws BackendServer.Refusal {
        if (id == null || id.isEmpty()) return null;
        for (JsonElement e : wallet.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) {
                if (c.get("status").getAsInt() != 1) throw new BackendServer.Refusal(0, "卡券已使用");
                return c;
            }
        }
        throw new BackendServer.Refusal(0, "卡券不存在");
    }

    /** The gold the goods cost, after a coupon card's sale factor (truncated, as the app shows it). */
    private static int price(JsonObject goods, JsonObject card) {
        int gold = Integer.parseInt(goods.get("gold").getAsString());
        return card == null ? gold : (int) (gold * card.get("sale").getAsDouble());
    }

    private static JsonObject pageOf(JsonArray all, Map<String, String> p) {
        // Newest first.
        JsonArray reversed = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) reversed.add(all.get(i).deepCopy());
        JsonObject o = new JsonObject();
        o.add("list", BackendServer.page(reversed, p));
        o.addProperty("currPage", String.valueOf(BackendServer.intParam(p, "page", 1)));
        return o;
    }

    private static JsonObject goldRecords(BackendServer b, JsonObject u, Map<String, String> p, boolean income) {
        JsonArray list = new JsonArray();
        for (JsonElement e : wallet(b, u).getAsJsonArray("goldRecords")) {
            if (e.getAsJsonObject().get("gold").getAsString().startsWith("-") != income) list.add(e);
        }
        return pageOf(list, p);
    }

    /** The gold the records brought in, or spent (without its sign). */
    private static int goldTotal(JsonObject wallet, boolean income) {
        int sum = 0;
        for (JsonElement e : wallet.getAsJsonArray("goldRecords")) {
            String gold = e.getAsJsonObject().get("gold").getAsString();
            if (gold.startsWith("-") != income) sum += Math.abs(Integer.parseInt(gold));
        }
        return sum;
    }

    private static JsonObject messages(JsonObject u, Map<String, String> p, String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!kind.equals(m.get("kind").getAsString())) continue;
            JsonObject o = BackendServer.copyOf(m, "linkUri", "mpContent", "createTime");
            o.add("mpTitle", m.get("title"));
            if (!o.has("createTime")) o.addProperty("createTime", BackendServer.now());
            list.add(o);
            m.addProperty("read", true);
        }
        return pageOf(list, p);
    }

    private static double total(JsonArray records) {
        double sum = 0;
        for (JsonElement e : records) sum += e.getAsJsonObject().get("amount").getAsDouble();
        return sum;
    }

    /** A withdrawal of the goods' cash (or the whole balance) to WeChat or Alipay, once its method is bound. */
    private static JsonElement withdraw(BackendServer b, JsonObject u, Map<String, String> p, String channel) throws BackendServer.Refusal {
        JsonObject w = wallet(b, u);
        if (!w.get("payPassword").getAsString().equalsIgnoreCase(String.valueOf(p.get("accountPassword")))) {
            throw new BackendServer.Refusal(0, "提现密码错误");
        }
        String bound = "微信".equals(channel) ? "wechatBlind" : "alipayBlind";
        if (!"1".equals(u.get(bound).getAsString())) throw new BackendServer.Refusal(0, "请先绑定" + channel);
        double balance = u.get("balance").getAsDouble();
        double amount = cash(b, p.get("commodityId"));
        if (amount == 0) amount = balance;
        if (amount <= 0 || amount > balance) throw new BackendServer.Refusal(0, "余额不足，无法提现");
        pay(b, u, amount, channel);
        okMsg(b, String.format("已提现%.2f元到%s", amount, channel));
        JsonObject o = BackendServer.map("takeMoney", String.format("%.2f", amount));
        o.add("rewardMoney", null);
        return o;
    }

    /** Pays the amount out of the balance, kept as a withdrawal of today. */
    private static void pay(BackendServer b, JsonObject u, double amount, String channel) {
        u.addProperty("balance", u.get("balance").getAsDouble() - amount);
        JsonObject r = record("title", "提现到" + channel, "channel", channel, "amountStr", String.format("-%.2f", amount),
                "statMsg", "已到账");
        r.addProperty("amount", amount);
        r.addProperty("stat", 0);
        wallet(b, u).getAsJsonArray("withdrawals").add(r);
    }

    private static boolean takenToday(BackendServer b, JsonObject u) {
        for (JsonElement e : wallet(b, u).getAsJsonArray("withdrawals")) {
            if (e.getAsJsonObject().get("date").getAsString().startsWith(LocalDate.now().toString())) return true;
        }
        return false;
    }
}
