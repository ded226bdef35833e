// Stands in for the app backend's state and JSON routes: users, limits, violations, orders, creations, catalogue data.
package com.sw.chatgpt.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

final class Backend {
    static final class User { int id, type = 1, status = 1, countLimit = 5, alertCount; String wxId, name, imgUrl, token, alertStart = "", alertEnd = ""; long outDate; boolean alertStatus; }
    static final class Order { String id; int userId, payType; Map<String, Object> plan; long created; boolean paid, applied; }
    static final class Creation { int id, userId; String title, content, time; }

    static final long ORDER_WINDOW = 15 * 60_000L, DAY = 86_400_000L;
    static final List<String> HOT = List.of("如何写一份周报", "推荐几本好书", "今天吃什么", "怎样提高学习效率");
    static final List<String> MARQUEE = List.of("欢迎使用AI助手", "开通会员，畅享无限次对话", "AI创作帮你写作文、周报、邮件");
    static final List<Map<String, Object>> PLANS = List.of(plan(1, "周会员", "9.9", "19.9", "每天仅需1.41元", 7),
            plan(2, "月会员", "29.9", "59.9", "每天仅需1.00元", 30),
            plan(4, "季会员", "69.9", "149.9", "每天仅需0.78元", 90), plan(3, "年会员", "99.9", "299.9", "每天仅需0.27元", 365));
    static final List<Map<String, Object>> TYPES = List.of(m("id", 1, "title", "写作"), m("id", 2, "title", "办公"), m("id", 3, "title", "生活"));
    // item rows: type, id, title, description, then entries "title|hint"
    static final String[][] ITEMS = {
            {"1", "101", "作文", "按题目写一篇作文", "题目|请输入作文题目", "字数|例如：800字"},
            {"1", "102", "论文", "生成论文提纲", "论文主题|请输入论文主题"},
            {"1", "103", "诗歌", "写一首小诗", "主题|请输入诗歌主题"},
            {"2", "201", "周报", "整理本周工作", "本周工作|请输入本周完成的工作", "下周计划|请输入下周计划"},
            {"2", "202", "邮件", "写一封工作邮件", "收件人|请输入收件人", "事由|请输入邮件事由"},
            {"3", "301", "梦境分析", "解析你的梦境", "梦境内容|请描述你的梦境"},
            {"3", "302", "旅行计划", "规划一次旅行", "目的地|请输入目的地", "天数|请输入旅行天数"}};

    final String newWordJson, replyJson;
    final List<String> words = new ArrayList<>();
    final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Creation> creations = new ArrayList<>();
    final List<Map<?, ?>> reports = new ArrayList<>();
    final Map<String, BiFunction<Map<?, ?>, User, Object>> open = new HashMap<>(), bound = new HashMap<>();
    int nextUser = 1, nextCreation = 1, nextOrder = 1;

    Backend(String wordFile) throws Exception {
        Map<String, List<String>> levels = new LinkedHashMap<>();
        Map<String, String> types = new LinkedHashMap<>();
        for (String l : Files.readAllLines(Path.of(wordFile), StandardCharsets.UTF_8)) {
            String[] f = l.trim().split("\\s+", 3);
            if (f.length < 2 || f[0].startsWith("#")) continue;
            levels.computeIfAbsent("type_" + f[0], k -> new ArrayList<>()).add(f[1]);
            words.add(f[1].toLowerCase(Locale.ROOT));
            if (f.length == 3) types.put(f[1].toLowerCase(Locale.ROOT), f[2]);
        }
        for (int i = 1; i <= 3; i++) levels.putIfAbsent("type_" + i, List.of());
        newWordJson = StandInServer.GSON.toJson(m("data", StandInServer.base64(levels)));
        replyJson = StandInServer.GSON.toJson(m("data", StandInServer.base64(types)));

        open.put("chat/login", (b, u) -> login(b));
        open.put("chat/getHotWords", (b, u) -> ok(m("list", HOT)));
        open.put("chat/getChatMarquee", (b, u) -> ok(m("list", MARQUEE)));
        open.put("chat/getMemberMoneyList", (b, u) -> ok(m("list", PLANS)));
        open.put("chat/getAppraiseList", (b, u) -> ok(m("list", List.of(
                m("name", "用户小林", "head", head("head1"), "content", "回答又快又准，写周报省了不少时间。"),
                m("name", "用户阿明", "head", head("head2"), "content", "创作功能很好用，作文思路清晰。"),
                m("name", "用户晓雨", "head", head("head3"), "content", "开通会员后对话不限次数，很方便。")))));
        open.put("config/randomImg", (b, u) -> ok(m("list", List.of(head("head1"), head("head2"), head("head3"), head("head4")))));
        open.put("app/getVersionInfo", (b, u) -> ok(m("versionCode", 2, "versionName", "1.1.0", "content", "1. 优化对话体验\n2. 修复已知问题",
                "url", "https://www.app-site.example/static/html/download.html")));
        open.put("chat/getAICreateTypes", (b, u) -> ok(m("list", TYPES)));
        open.put("chat/getAICreateListsByType", (b, u) -> {
            String type = String.valueOf(num(b, b.containsKey("type") ? "type" : "id"));
            List<Object> list = new ArrayList<>();
            for (String[] r : ITEMS) if (r[0].equals(type)) list.add(m("id", Integer.parseInt(r[1]), "title", r[2], "content", r[3], "channel", ""));
            return ok(m("list", list));
        });
        open.put("chat/getAICreateItems", (b, u) -> {
            String[] r = item(num(b, "id"));
            if (r == null) return err(404, "创作项不存在");
            List<Object> list = new ArrayList<>();
            for (String e : Arrays.copyOfRange(r, 4, r.length)) list.add(m("title", e.split("\\|")[0], "hint", e.split("\\|")[1], "result", ""));
            return ok(m("id", Integer.parseInt(r[1]), "title", r[2], "list", list));
        });

        bound.put("chat/getLimitCount", (b, u) -> ok(m("countLimit", u.countLimit, "aiLimit", u.countLimit, "assistLimit", u.countLimit)));
        bound.put("chat/verifyWord", (b, u) -> clean(str(b, "content")) ? ok(null) : err(400, "内容违规"));
        bound.put("chat/streamSensitiveCheck", (b, u) -> clean(str(b, "content")) ? ok(null) : err(400, "内容违规"));
        bound.put("chat/sendViolationInfoNew", (b, u) -> {
            reports.add(b);
            String type = "0";
            if (++u.alertCount >= 5) { u.alertStatus = true; type = "1"; }
            else if (u.alertCount >= 3) { long now = System.currentTimeMillis(); u.alertStart = date(now); u.alertEnd = date(now + DAY); type = "2"; }
            return ok(m("type", type, "alertStatus", u.alertStatus, "alertCount", u.alertCount, "alertStartTime", u.alertStart, "alertEndTime", u.alertEnd));
        });
        bound.put("chat/sendReturnViolationWord", (b, u) -> { reports.add(b); return ok(null); });
        bound.put("chat/getUserAICreateLists", (b, u) -> {
            List<Object> list = new ArrayList<>();
            for (Creation c : creations) if (c.userId == u.id) list.add(m("id", c.id, "title", c.title, "content", c.content, "time", c.time));
            return ok(m("list", list));
        });
        bound.put("chat/deleteAICreate", (b, u) -> {
            List<?> ids = b.get("ids") instanceof List<?> l ? l : List.of();
            creations.removeIf(c -> c.userId == u.id && ids.stream().anyMatch(i -> i instanceof Number n && n.intValue() == c.id));
            return ok(null);
        });
        bound.put("chat/createWxOrder", (b, u) -> {
            Order o = order(u, num(b, "id"), 1);
            if (o == null) return err(404, "套餐不存在");
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            long ts = o.created / 1000;
            return ok(m("nonceStr", nonce, "prepayId", o.id, "timestamp", ts, "sign", md5(nonce + "&" + o.id + "&" + ts)));
        });
        bound.put("chat/createAliPayOrder", (b, u) -> {
            Order o = order(u, num(b, "id"), 2);
            return o == null ? err(404, "套餐不存在") : ok(m("orderId", o.id,
                    "orderStr", "out_trade_no=" + o.id + "&total_amount=" + o.plan.get("money") + "&subject=" + o.plan.get("title")));
        });
        bound.put("chat/queryWxOrder", (b, u) -> query(u, str(b, "prepayId"), b));
        bound.put("chat/queryAlipayOrder", (b, u) -> query(u, str(b, "orderId"), b));
        bound.put("chat/getUnpayOrderNew", (b, u) -> {
            long now = System.currentTimeMillis();
            orders.removeIf(o -> !o.paid && now - o.created >= ORDER_WINDOW);
            Order last = null;
            for (Order o : orders) if (o.userId == u.id && !o.paid) last = o;
            return ok(last == null ? null : m("title", last.plan.get("title"), "price", last.plan.get("money"), "orderId", last.id,
                    "payType", last.payType, "type", last.plan.get("id"), "outDate", last.created + ORDER_WINDOW - now));
        });
        bound.put("app/getLogoutAccount", (b, u) -> ok(m("content", "注销账号后，您的账号信息、会员权益及创作记录将被清除且无法恢复，请谨慎操作。")));
        bound.put("app/logoutAccount", (b, u) -> {
            users.remove(u.wxId);
            tokens.values().removeIf(x -> x == u);
            creations.removeIf(c -> c.userId == u.id);
            return ok(null);
        });
        bound.put("promisus/feedback/feedback", (b, u) -> report(b, "请输入反馈内容"));
        bound.put("customer/commitInfoNew", (b, u) -> report(b, "请输入内容"));
    }

    /** Reply for a JSON route (path without /miniapp/), or null when there is no such route. */
    synchronized Object route(String path, Map<?, ?> b, String token) {
        if (open.containsKey(path)) return open.get(path).apply(b, user(token));
        if (!bound.containsKey(path)) return null;
        User u = user(token);
        return u == null ? err(401, "token失效") : bound.get(path).apply(b, u);
    }

    /** Before a stream: {errorMsg, code} when refused, else counts one answer for a non-member. */
    synchronized Object[] startStream(String token) {
        User u = user(token);
        if (u == null) return new Object[]{"token失效", 401};
        if (u.status == 1 && u.countLimit <= 0) return new Object[]{"今日免费次数已用完", -3};
        if (u.status == 1) u.countLimit--;
        return new Object[]{null, 0};
    }

    synchronized int saveCreation(String token, int itemId, String content) {
        User u = user(token);
        String[] r = item(itemId);
        Creation c = new Creation();
        c.id = nextCreation++; c.userId = u == null ? 0 : u.id; c.title = r == null ? "AI创作" : r[2]; c.content = content; c.time = date(System.currentTimeMillis());
        creations.add(c);
        return c.id;
    }

    synchronized boolean payOrder(String id) {
        for (Order o : orders) if (o.id.equals(id)) { o.paid = true; return true; }
        return false;
    }

    /** The streamed answer, built from the request text. */
    static String answer(String q) {
        q = q.trim();
        List<String> parts = new ArrayList<>();
        for (String p : q.split("[\\s\\p{Punct}，。！？；：、“”‘’「」（）]+")) if (!p.isEmpty() && parts.size() < 5) parts.add(p);
        StringBuilder s = new StringBuilder("关于「").append(q).append("」：");
        for (String p : parts) s.append("「").append(p).append("」是这个问题的要点之一，");
        return s.append("综合以上").append(parts.size()).append("点，建议结合实际情况逐步处理。").toString();
    }

    private Object login(Map<?, ?> b) {
        // A login without a platform type is a visitor of the device that sends it (same device, same user), not type 1.
        boolean visitor = str(b, "type").isEmpty();
        String device = !str(b, "androidId").isEmpty() ? str(b, "androidId") : !str(b, "oaid").isEmpty() ? str(b, "oaid") : str(b, "imei");
        String wxId = visitor ? (device.isEmpty() ? "" : "visitor-" + device) : str(b, "wxId");
        if (wxId.isEmpty()) return err(400, visitor ? "缺少设备标识" : "缺少wxId");
        User u = users.get(wxId);
        if (u == null) {
            u = new User(); u.id = nextUser++; u.wxId = wxId; users.put(wxId, u);
            if (visitor) { u.type = 0; u.name = "游客" + u.id; }
        }
        if (!str(b, "name").isEmpty()) u.name = str(b, "name");
        if (!str(b, "imgUrl").isEmpty()) u.imgUrl = str(b, "imgUrl");
        tokens.put(u.token = UUID.randomUUID().toString(), u);
        return ok(loginBean(u));
    }

    private Map<String, Object> loginBean(User u) {
        return m("token", u.token, "userId", u.id, "wxId", u.wxId, "name", u.name, "imgUrl", u.imgUrl, "type", u.type, "status", u.status,
                "outDate", u.status == 1 ? "" : date(u.outDate), "countLimit", u.countLimit, "aiLimit", u.countLimit, "assistLimit", u.countLimit,
                "alertStatus", u.alertStatus, "alertStartTime", u.alertStart, "alertEndTime", u.alertEnd, "alertCount", u.alertCount);
    }

    private User user(String token) {
        User u = token == null ? null : tokens.get(token);
        if (u != null && u.status != 1 && u.outDate < System.currentTimeMillis()) u.status = 1; // membership ran out
        return u;
    }

    private Order order(User u, int planId, int payType) {
        Map<String, Object> plan = PLANS.stream().filter(p -> p.get("id").equals(planId)).findFirst().orElse(null);
        if (plan == null) return null;
        Order o = new Order();
        o.created = System.currentTimeMillis();
        o.id = (payType == 1 ? "wx" : "ali") + o.created + nextOrder++;
        o.userId = u.id; o.plan = plan; o.payType = payType;
        orders.add(o);
        return o;
    }

    private Object query(User u, String id, Map<?, ?> b) {
        Order o = orders.stream().filter(x -> x.id.equals(id) && x.userId == u.id).findFirst().orElse(null);
        if (o == null) return err(404, "订单不存在");
        if (!o.paid) return err(402, "订单未支付");
        if (!o.applied) {
            o.applied = true;
            u.outDate = Math.max(u.status == 1 ? 0 : u.outDate, System.currentTimeMillis()) + (Integer) o.plan.get("days") * DAY;
            u.status = 2;
        }
        return ok(loginBean(u));
    }

    private Object report(Map<?, ?> b, String empty) {
        if (str(b, "content").isBlank()) return err(400, empty);
        reports.add(b);
        return ok(null);
    }

    private boolean clean(String text) {
        String t = text.toLowerCase(Locale.ROOT);
        return words.stream().noneMatch(t::contains);
    }

    private static String[] item(int id) {
        for (String[] r : ITEMS) if (r[1].equals(String.valueOf(id))) return r;
        return null;
    }

    private static Map<String, Object> plan(int id, String title, String money, String old, String day, int days) {
        return m("id", id, "title", title, "money", money, "oldMoney", old, "dayMoney", day, "select", false, "showTip", false, "days", days);
    }

    private static String head(String name) { return "https://www.static-host.example/static/head/" + name + ".png"; }

    private static String md5(String s) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static Map<String, Object> ok(Object data) { Map<String, Object> r = m("code", 200, "msg", "success"); if (data != null) r.put("data", data); return r; }

    static Map<String, Object> err(int code, String msg) { return m("code", code, "msg", msg); }

    static String str(Map<?, ?> b, String k) { Object v = b.get(k); return v == null ? "" : v.toString(); }

    static int num(Map<?, ?> b, String k) {
        Object v = b.get(k);
        try { return v instanceof Number n ? n.intValue() : Integer.parseInt(str(b, k).trim()); } catch (NumberFormatException e) { return -1; }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
}
