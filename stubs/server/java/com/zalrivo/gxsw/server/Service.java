// 代替：应用的业务服务器（POST /service 的 22 个功能号）与短信网关；状态只在内存里，目录来自 server-data.json
package com.zalrivo.gxsw.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers numbered function requests through call, which works in four steps: it checks sign
 * against the MD5 of func plus timestamp, looks the user up by id, refuses the functions in
 * NEED_USER when there is no user, and passes the rest to dispatch. A Fail becomes its own code
 * and message, and any other runtime error becomes code 500. Payment has two steps. Step 1 creates
 * an order with order and payInfo. Step 2, or an immediate consume-coin payment, calls settle,
 * which marks the order paid and then grants the course, lowers the offer stock or raises the
 * goods sales.
 */
class Service {

    /** 与 CipherUtils.AES_KEY 相同（协议编码，不是隐藏） */
    static final String AES_KEY = "yoniAesKey123456";
    static final List<String> NEED_USER = Arrays.asList("601", "613", "603", "612", "108", "803", "304", "305", "306", "805", "703", "406");
    static final String[] VIP_KEYS = {"name", "idcard", "bankName", "bankAddress", "bankCode", "phone",
            "idcardPhotoBefore", "idcardPhotoAfter", "bankPhotoBefore", "bankPhotoAfter"};

    final JSONObject data;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    final Map<String, JSONObject> orders = new HashMap<>();
    final Random random = new Random();
    int orderSeq = 1000;
    String message;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    Service(JSONObject data) {
        this.data = data;
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = user((JSONObject) o);
            users.put(u.getInteger("userId"), u);
        }
        for (Object o : data.getJSONArray("orders")) {
            JSONObject s = (JSONObject) o;
            JSONObject g = find("goods", "goodsId", s.getString("goodsId"));
            order(s.getString("orderId"), null, "goods", g.getString("goodsId"), s.getIntValue("num"),
                    g.getBigDecimal("price").multiply(new BigDecimal(s.getIntValue("num"))));
        }
    }

    synchronized JSONObject call(JSONObject req) {
        JSONObject out = new JSONObject();
        out.put("seq", req.getString("seq"));
        String func = req.getString("func");
        message = "成功";
        try {
            if (func == null || req.getString("timestamp") == null
                    || !md5(func + req.getString("timestamp")).equalsIgnoreCase(String.valueOf(req.getString("sign"))))
                throw new Fail(1001, "签名错误");
            JSONObject p = req.getJSONObject("params");
            if (p == null) p = new JSONObject();
            JSONObject user = null;
            try {
                user = users.get(Integer.valueOf(req.getString("user")));
            } catch (NumberFormatException ignored) {
            }
            if (user == null && NEED_USER.contains(func)) throw new Fail(401, "请先登录");
            out.put("result", dispatch(func, p, user));
            out.put("code", 0);
            out.put("message", message);
        } catch (Fail f) {
            out.put("code", f.code);
            out.put("message", f.getMessage());
            out.put("errMsg", f.getMessage());
        } catch (RuntimeException e) {
            out.put("code", 500);
            out.put("message", "服务器内部错误");
            out.put("errMsg", String.valueOf(e));
        }
        return out;
    }

    Object dispatch(String func, JSONObject p, JSONObject user) {
        switch (func) {
            case "005": return sendCode(p);
            case "001": return login(p);
            case "006": return checkUpdate(p);
            case "007": return home();
            case "205": return shop();
            case "301": return map("courseTypes", data.getJSONArray("courseTypes"));
            case "302": return courseList(p);
            case "303": return courseDetail(p, user);
            case "304": return like(p, user);
            case "305": return playAuth(p, user);
            case "306": return buyCourse(p, user);
            case "805": return oneYuan(p, user);
            case "703": return orderPay(p, user);
            case "403": return sources(p);
            case "405": return source(p.getString("sourceId"));
            case "406": return download(p, user);
            case "601": return userInfo(user);
            case "613": return updateHead(p, user);
            case "603": return vipInfo(user);
            case "612": return updateVip(p, user);
            case "108": return amountInfo(user);
            case "803": return signIn(user);
            default: throw new Fail(404, "未知的功能号" + func);
        }
    }

    // ---------- 登录 ----------

    Object sendCode(JSONObject p) {
        String phone;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            phone = new String(cipher.doFinal(Base64.getDecoder().decode(p.getString("phone"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(2, "手机号无法解析");
        }
        if (!phone.matches("1\\d{10}")) throw new Fail(2, "请输入正确手机号码");
        // No SMS leaves the process: the six-digit code is only stored, and lastSmsCode reads it
        // back from lastSms, which keeps it even after login removes it from smsCodes.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSms.put(phone, code);
        message = "验证码已发送";
        return null;
    }

    Object login(JSONObject p) {
        String name = p.getString("userName");
        JSONObject user = null;
        for (JSONObject u : users.values())
            if (name != null && (name.equals(u.getString("phone")) || name.equals(u.getString("userName")))) user = u;
        if (p.getString("authCode") != null) {
            if (!p.getString("authCode").equals(smsCodes.get(name))) throw new Fail(3, "验证码错误");
            smsCodes.remove(name);
            if (user == null) {
                int id = 10001;
                for (int k : users.keySet()) id = Math.max(id, k + 1);
                user = user(data.getJSONObject("newUser"));
                user.put("userId", id);
                user.put("phone", name);
                user.put("nickname", "用户" + name.substring(name.length() - 4));
                users.put(id, user);
            }
        } else if (user == null || user.getString("password") == null || !user.getString("password").equals(p.getString("password"))) {
            throw new Fail(3, "用户名或密码错误");
        }
        message = "登录成功";
        return map("userId", user.getInteger("userId"));
    }

    Object checkUpdate(JSONObject p) {
        int current = p.getIntValue("appVerCode");
        JSONObject newest = null;
        int force = 0;
        for (Object o : data.getJSONArray("versions")) {
            JSONObject v = (JSONObject) o;
            if (newest == null || v.getIntValue("verCode") > newest.getIntValue("verCode")) newest = v;
            if (v.getIntValue("verCode") > current && v.getIntValue("force") == 1) force = 1;
        }
        JSONObject r = map("needUpdate", newest != null && newest.getIntValue("verCode") > current ? 1 : 0);
        if (r.getIntValue("needUpdate") == 1) {
            r.put("url", newest.getString("url"));
            r.put("desc", newest.getString("desc"));
            r.put("force", force);
        }
        return r;
    }

    // ---------- 首页、商城、课程 ----------

    Object home() {
        JSONObject r = new JSONObject();
        JSONArray banners = new JSONArray(), tips = new JSONArray(), buttons = new JSONArray(), news = new JSONArray();
        for (Object o : data.getJSONArray("banners")) banners.add(map("imageUrl", img(((JSONObject) o).getString("name"))));
        for (Object o : data.getJSONArray("notices")) tips.add(map("content", o));
        for (Object o : data.getJSONArray("buttons")) {
            JSONObject b = (JSONObject) ((JSONObject) o).clone();
            b.put("imageUrl", img("button" + b.getString("type")));
            buttons.add(b);
        }
        for (Object o : data.getJSONArray("news")) {
            JSONObject n = (JSONObject) ((JSONObject) o).clone();
            n.put("imgurl", img("news" + n.getString("id")));
            news.add(n);
        }
        List<Object> goods = new ArrayList<>(shopGoods(null));
        goods.sort((a, b) -> ((JSONObject) b).getIntValue("sales") - ((JSONObject) a).getIntValue("sales"));
        List<Object> courses = new ArrayList<>();
        for (Object o : data.getJSONArray("courses")) courses.add(course((JSONObject) o));
        courses.sort((a, b) -> ((JSONObject) b).getIntValue("studyCount") - ((JSONObject) a).getIntValue("studyCount"));
        r.put("bannerResult", banners);
        r.put("typeResult", tips);
        r.put("buttonResult", buttons);
        r.put("compImgResult", news);
        r.put("goodsResult", goods.subList(0, Math.min(goods.size(), data.getIntValue("hotGoods"))));
        r.put("courseResult", courses.subList(0, Math.min(courses.size(), data.getIntValue("hotCourses"))));
        return r;
    }

    JSONArray shopGoods(String groupId) {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("goods")) {
            JSONObject g = (JSONObject) ((JSONObject) o).clone();
            g.put("imageUrl", img("goods" + g.getString("goodsId")));
            if (groupId == null || groupId.equals(g.getString("groupId"))) list.add(g);
        }
        return list;
    }

    Object shop() {
        JSONArray groups = new JSONArray(), goodsGroups = new JSONArray();
        for (Object o : data.getJSONArray("goodsGroups")) {
            JSONObject g = (JSONObject) ((JSONObject) o).clone();
            g.put("imageUrl", img("group" + g.getString("groupId")));
            groups.add(g);
            JSONObject gg = (JSONObject) g.clone();
            gg.put("goods", shopGoods(g.getString("groupId")));
            goodsGroups.add(gg);
        }
        JSONObject r = map("groups", groups);
        r.put("goodsGroups", goodsGroups);
        r.put("goodsList", shopGoods(null));
        return r;
    }

    /** 列表项：CourseResult / CourseListResult 的字段 */
    JSONObject course(JSONObject c) {
        JSONObject r = new JSONObject();
        for (String k : new String[]{"id", "name", "intro", "des", "payAmount", "indate"}) r.put(k, c.get(k));
        r.put("ccid", c.getString("typeId"));
        r.put("imgurl", img("course" + c.getString("id")));
        r.put("chapterCount", c.getJSONArray("parts").size());
        int owners = 0;
        for (JSONObject u : users.values()) if (u.getJSONObject("owned").containsKey(c.getString("id"))) owners++;
        r.put("studyCount", c.getIntValue("studyCount") + owners);
        return r;
    }

    Object courseList(JSONObject p) {
        List<Object> list = new ArrayList<>();
        for (Object o : data.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            if (p.getString("typeId") == null || p.getString("typeId").equals(c.getString("typeId"))) list.add(course(c));
        }
        return map("courseList", page(list, p));
    }

    /** 1 免费，2 已购且在有效期内，3 未购买，4 已购但过期 */
    int play(JSONObject c, JSONObject user) {
        if (c.getBigDecimal("payAmount").signum() == 0) return 1;
        Long bought = user == null ? null : user.getJSONObject("owned").getLong(c.getString("id"));
        if (bought == null) return 3;
        int days = c.getIntValue("indate");
        return days == 0 || System.currentTimeMillis() < bought + days * 86400000L ? 2 : 4;
    }

    Object courseDetail(JSONObject p, JSONObject user) {
        JSONObject c = find("courses", "id", p.getString("courseId"));
        if (c == null) throw new Fail(4, "课程不存在");
        JSONObject r = course(c);
        r.put("content", c.getString("content"));
        r.put("parts", c.getJSONArray("parts"));
        r.put("play", play(c, user));
        r.put("favorite", user != null && user.getJSONArray("favorites").contains(c.getString("id")));
        return r;
    }

    Object like(JSONObject p, JSONObject user) {
        JSONObject c = find("courses", "id", p.getString("courseId"));
        if (c == null) throw new Fail(4, "课程不存在");
        JSONArray fav = user.getJSONArray("favorites");
        if (fav.remove(c.getString("id"))) {
            message = "已取消收藏";
        } else {
            fav.add(c.getString("id"));
            message = "收藏成功";
        }
        JSONArray list = new JSONArray();
        for (Object id : fav) list.add(map("id", id).fluentPut("name", find("courses", "id", (String) id).getString("name")));
        return map("courseTypes", list);
    }

    Object playAuth(JSONObject p, JSONObject user) {
        String vid = p.getString("videoId");
        String title = null;
        if (p.getString("courseId") != null) {
            JSONObject c = find("courses", "id", p.getString("courseId"));
            if (c == null) throw new Fail(4, "课程不存在");
            for (Object o : c.getJSONArray("parts"))
                if (((JSONObject) o).getString("videoId").equals(vid)) title = ((JSONObject) o).getString("title");
            if (title != null && play(c, user) > 2) throw new Fail(5, "请先购买课程");
        } else {
            for (Object m : data.getJSONArray("materials"))
                for (Object o : ((JSONObject) m).getJSONArray("sources"))
                    if (vid != null && vid.equals(((JSONObject) o).getString("videoId"))) title = ((JSONObject) o).getString("intro");
        }
        if (title == null) throw new Fail(4, "视频不存在");
        JSONObject auth = map("videoId", vid).fluentPut("userId", user.getInteger("userId"))
                .fluentPut("expireTime", System.currentTimeMillis() + 3600000L);
        // The play auth is unsigned Base64 of a small JSON holding videoId, userId and an expiry
        // one hour ahead, not a token issued by any video service.
        JSONObject r = map("playAuthString", Base64.getEncoder().encodeToString(auth.toJSONString().getBytes(StandardCharsets.UTF_8)));
        r.put("videoMeta", map("videoId", vid).fluentPut("title", title).fluentPut("coverURL", img("video" + vid)).fluentPut("status", "Normal"));
        return r;
    }

    // ---------- 支付：1 支付宝，2 微信，3 消费币 ----------

    JSONObject order(String id, JSONObject user, String kind, String ref, int num, BigDecimal amount) {
        JSONObject o = map("orderId", id).fluentPut("userId", user == null ? null : user.getInteger("userId"))
                .fluentPut("kind", kind).fluentPut("ref", ref).fluentPut("num", num).fluentPut("amount", amount).fluentPut("paid", false);
        orders.put(id, o);
        return o;
    }

    /** 第一步：按渠道给出支付信息；消费币余额足够时立即支付 */
    JSONObject payInfo(JSONObject o, JSONObject user, int channel) {
        JSONObject pay = data.getJSONObject("pay");
        String id = o.getString("orderId");
        String amount = o.getBigDecimal("amount").setScale(2, RoundingMode.HALF_UP).toPlainString();
        if (channel == 1) {
            // The Alipay order string carries only the app id, order number, amount and subject,
            // with no signature or other request fields.
            return map("ali_pay_app", map("orderInfo", "app_id=" + pay.getString("aliAppId") + "&out_trade_no=" + id
                    + "&total_amount=" + amount + "&subject=" + o.getString("kind") + o.getString("ref")));
        } else if (channel == 2) {
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            JSONObject wx = map("appid", pay.getString("wxAppId")).fluentPut("partnerid", pay.getString("wxPartnerId"))
                    .fluentPut("prepayid", "wx" + id).fluentPut("package_", "Sign=WXPay")
                    .fluentPut("noncestr", md5(id + ts).substring(0, 16)).fluentPut("timestamp", ts);
            // The sign is the uppercase MD5 of the JSON fields followed by the amount, not a
            // signature made with a merchant key.
            wx.put("sign", md5(wx.toJSONString() + amount).toUpperCase());
            return map("wx_pay_app", wx);
        } else if (channel == 3) {
            BigDecimal balance = user.getBigDecimal("consumeBalance");
            if (balance.compareTo(o.getBigDecimal("amount")) < 0) throw new Fail(6, "消费币余额不足");
            user.put("consumeBalance", balance.subtract(o.getBigDecimal("amount")));
            settle(o, user);
            return null;
        }
        throw new Fail(2, "不支持的支付方式");
    }

    /** 第二步（或消费币）：订单已支付；课程归用户所有 */
    void settle(JSONObject o, JSONObject user) {
        if (o.getBooleanValue("paid")) return;
        o.put("paid", true);
        if ("course".equals(o.getString("kind"))) user.getJSONObject("owned").put(o.getString("ref"), System.currentTimeMillis());
        if ("oneYuan".equals(o.getString("kind"))) {
            JSONObject offer = find("oneYuan", "oid", o.getString("ref"));
            offer.put("stock", offer.getIntValue("stock") - o.getIntValue("num"));
        }
        if ("goods".equals(o.getString("kind"))) {
            JSONObject g = find("goods", "goodsId", o.getString("ref"));
            g.put("sales", g.getIntValue("sales") + o.getIntValue("num"));
        }
    }

    JSONObject paidOrder(String id, JSONObject user, String kind) {
        JSONObject o = id == null ? null : orders.get(id);
        if (o == null || !kind.equals(o.getString("kind"))
                || (o.get("userId") != null && !o.get("userId").equals(user.getInteger("userId"))))
            throw new Fail(7, "订单不存在");
        settle(o, user);
        return o;
    }

    Object buyCourse(JSONObject p, JSONObject user) {
        JSONObject c = find("courses", "id", p.getString("courseId"));
        if (c == null) throw new Fail(4, "课程不存在");
        JSONObject r = map("courseId", c.getString("id"));
        if (p.getIntValue("step") == 2) {
            JSONObject o = paidOrder(p.getString("buyCourseId"), user, "course");
            if (!c.getString("id").equals(o.getString("ref"))) throw new Fail(7, "订单与课程不符");
            message = "支付成功";
            return r.fluentPut("buyCourseId", o.getString("orderId")).fluentPut("onlineFlag", 1);
        }
        int play = play(c, user);
        if (play == 1) throw new Fail(8, "免费课程无需购买");
        if (play == 2) throw new Fail(8, "已购买该课程");
        JSONObject o = order("B" + (++orderSeq), user, "course", c.getString("id"), 1, c.getBigDecimal("payAmount"));
        r.put("buyCourseId", o.getString("orderId"));
        r.put("payInfo", payInfo(o, user, p.getIntValue("channel")));
        r.put("onlineFlag", p.getIntValue("channel") == 3 ? 0 : 1);
        return r;
    }

    Object oneYuan(JSONObject p, JSONObject user) {
        if (p.getIntValue("step") == 2) {
            message = "支付成功";
            return map("orderId", paidOrder(p.getString("orderId"), user, "oneYuan").getString("orderId"));
        }
        JSONObject offer = find("oneYuan", "oid", p.getString("oid"));
        if (offer == null) throw new Fail(4, "活动不存在");
        int num;
        try {
            num = Integer.parseInt(p.getString("num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) throw new Fail(2, "购买数量错误");
        if (num > offer.getIntValue("stock")) throw new Fail(9, "库存不足");
        JSONObject o = order("Y" + (++orderSeq), user, "oneYuan", offer.getString("oid"), num,
                offer.getBigDecimal("price").multiply(new BigDecimal(num)));
        return map("orderId", o.getString("orderId")).fluentPut("payInfo", payInfo(o, user, p.getIntValue("channel")));
    }

    Object orderPay(JSONObject p, JSONObject user) {
        if (p.getIntValue("step") == 2) {
            message = "支付成功";
            return map("orderId", paidOrder(p.getString("orderId"), user, "goods").getString("orderId"));
        }
        JSONObject o = p.getString("orderId") == null ? null : orders.get(p.getString("orderId"));
        if (o == null || !"goods".equals(o.getString("kind"))) throw new Fail(7, "订单不存在");
        if (o.getBooleanValue("paid")) throw new Fail(8, "订单已支付");
        return map("orderId", o.getString("orderId")).fluentPut("payInfo", payInfo(o, user, p.getIntValue("channel")));
    }

    // ---------- 素材 ----------

    JSONObject source(String sourceId) {
        for (Object m : data.getJSONArray("materials")) {
            JSONArray list = ((JSONObject) m).getJSONArray("sources");
            for (int i = 0; i < list.size(); i++) {
                JSONObject s = list.getJSONObject(i);
                if (s.getString("sourceId").equals(sourceId)) {
                    JSONObject r = (JSONObject) s.clone();
                    // 列表项自身的编号，与 sourceId 不同
                    r.put("id", ((JSONObject) m).getString("id") + String.format("%02d", i + 1));
                    r.put("imgUrl", img("source" + sourceId));
                    if (s.getIntValue("type") == 2)
                        r.put("playUrl", data.getString("img").replace("/img/", "/video/") + s.getString("videoId") + ".mp4");
                    return r;
                }
            }
        }
        throw new Fail(4, "素材不存在");
    }

    Object sources(JSONObject p) {
        JSONObject m = find("materials", "id", p.getString("sourceListId"));
        if (m == null) throw new Fail(4, "素材不存在");
        List<Object> list = new ArrayList<>();
        for (Object o : m.getJSONArray("sources")) list.add(source(((JSONObject) o).getString("sourceId")));
        return map("sources", page(list, p));
    }

    Object download(JSONObject p, JSONObject user) {
        JSONObject s = source(p.getString("sourceId"));
        JSONObject downloads = user.getJSONObject("downloads");
        downloads.put(s.getString("sourceId"), downloads.getIntValue(s.getString("sourceId")) + 1);
        return map("url", s.getIntValue("type") == 2 ? s.getString("playUrl") : s.getString("imgUrl"))
                .fluentPut("count", downloads.getIntValue(s.getString("sourceId")));
    }

    // ---------- 我的 ----------

    Object userInfo(JSONObject user) {
        JSONObject r = (JSONObject) data.getJSONObject("balanceNames").clone();
        for (String k : new String[]{"userId", "headimg", "nickname", "phone", "level",
                "cashBalance", "consumeBalance", "rechargeBalance", "redBagBalance"}) r.put(k, user.get(k));
        return r;
    }

    Object updateHead(JSONObject p, JSONObject user) {
        if (p.getString("nickname") == null || p.getString("nickname").trim().isEmpty()) throw new Fail(2, "请输入昵称");
        user.put("nickname", p.getString("nickname"));
        if (p.getString("headimg") != null && !p.getString("headimg").isEmpty()) user.put("headimg", p.getString("headimg"));
        if (p.getString("password") != null && !p.getString("password").isEmpty()) user.put("password", p.getString("password"));
        message = "保存成功";
        return null;
    }

    Object vipInfo(JSONObject user) {
        JSONObject r = (JSONObject) user.getJSONObject("vip").clone();
        if (r.getString("phone") == null) r.put("phone", user.getString("phone"));
        r.put("password", user.getString("password"));
        return r;
    }

    Object updateVip(JSONObject p, JSONObject user) {
        JSONObject vip = new JSONObject();
        for (String k : VIP_KEYS) {
            if (p.getString(k) == null || p.getString(k).trim().isEmpty()) throw new Fail(2, "会员信息不完整：" + k);
            vip.put(k, p.getString(k));
        }
        user.put("vip", vip);
        if (p.getString("password") != null && !p.getString("password").isEmpty()) user.put("password", p.getString("password"));
        message = "提交成功";
        return null;
    }

    Object amountInfo(JSONObject user) {
        JSONObject a = data.getJSONObject("account");
        String name = user.getJSONObject("vip").getString("name");
        return map("amountName", a.getString("amountName")).fluentPut("amountNo", a.getString("amountNo"))
                .fluentPut("amountBank", a.getString("amountBank"))
                .fluentPut("tips", String.format(a.getString("tips"), name == null ? "" : name, user.getString("phone")));
    }

    Object signIn(JSONObject user) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.equals(user.getString("signDate"))) throw new Fail(10, "今天已签到");
        BigDecimal amount = data.getBigDecimal("signInAmount");
        user.put("signDate", today);
        user.put("redBagBalance", user.getBigDecimal("redBagBalance").add(amount));
        message = "签到成功";
        return map("amount", amount);
    }

    // ---------- 工具 ----------

    JSONObject user(JSONObject from) {
        JSONObject u = JSON.parseObject(from.toJSONString());
        for (String k : new String[]{"owned", "vip", "downloads"}) if (!u.containsKey(k)) u.put(k, new JSONObject());
        if (!u.containsKey("favorites")) u.put("favorites", new JSONArray());
        return u;
    }

    JSONObject find(String list, String key, String value) {
        for (Object o : data.getJSONArray(list))
            if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    /** 页码从 1 开始 */
    static List<Object> page(List<Object> all, JSONObject p) {
        int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 10;
        int from = (p.getIntValue("pageNo") - 1) * size;
        if (from < 0 || from >= all.size()) return new ArrayList<>();
        return all.subList(from, Math.min(all.size(), from + size));
    }

    String img(String name) {
        return data.getString("img") + name + ".png";
    }

    static JSONObject map(String key, Object value) {
        return new JSONObject().fluentPut(key, value);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
