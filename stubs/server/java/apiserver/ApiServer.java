package apiserver;

import apiserver.State.Account;
import apiserver.State.Notice;
import apiserver.State.Order;
import apiserver.State.Receipt;
import apiserver.State.Record;
import apiserver.State.Sms;
import apiserver.State.Task;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's remote API (the server that request/api/DsAPI.java names): a small HTTP
 * server answering every endpoint the app calls, POST form-encoded, with JSON {code, msg, data}.
 * Code 200 is success, 115 an invalid token, 400 a refused request. State lives in memory (State).
 * Start: java apiserver.ApiServer [port], or ApiServer.start(port) in-process.
 */
public class ApiServer {

    public static final int OK = 200, TOKEN_INVALID = 115, REFUSED = 400;

    public final State state;
    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final int pageSize;
    private boolean log;

    interface Handler {
        Object handle(Req r) throws Refused;
    }

    static class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Refused refuse(String msg) {
        return new Refused(REFUSED, msg);
    }

    /** One request's form fields, plus what the handler adds to the answer. */
    class Req {
        final Map<String, String> p;
        String msg = "操作成功";
        final Map<String, Object> top = new LinkedHashMap<>();

        Req(Map<String, String> p) {
            this.p = p;
        }

        String str(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name, String what) throws Refused {
            String v = str(name);
            if (v.isEmpty()) {
                throw refuse(what);
            }
            return v;
        }

        int integer(String name, int dflt) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        double amount(String name, String what) throws Refused {
            try {
                double v = Double.parseDouble(str(name));
                if (v > 0 && !Double.isInfinite(v)) {
                    return round(v);
                }
            } catch (NumberFormatException e) {
                // refused below
            }
            throw refuse(what);
        }

        /** The account named by uid whose token matches; answers 115 otherwise. */
        Account user() throws Refused {
            Account a = state.accounts.get(integer("uid", -1));
            if (a == null || a.token == null || !a.token.equals(str("token"))) {
                throw new Refused(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return a;
        }

        Account company() throws Refused {
            Account a = user();
            if (!State.COMPANY.equals(a.type)) {
                throw refuse("请先完成企业认证");
            }
            return a;
        }
    }

    private ApiServer(int port, File dataDir) throws IOException {
        state = new State(dataDir);
        pageSize = state.settings.get("page_size").getAsInt();
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts on the port (0: any free one), with the data in the folder that -Dxgjy.api.data names (default stubs/server/data). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, new File(System.getProperty("xgjy.api.data", "stubs/server/data")));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 && args[0].matches("\\d+") ? Integer.parseInt(args[0]) : 8090);
        api.log = true;
        System.out.println("API stand-in listening on " + api.url());
    }

    /** Runs an endpoint in-process, as a request with these form fields would (name, value, name, value...). */
    public JsonObject call(String path, String... fields) {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            p.put(fields[i], fields[i + 1]);
        }
        return gson.toJsonTree(answer(path, p)).getAsJsonObject();
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] out;
            String type = "application/json; charset=utf-8";
            int status = 200;
            if (path.startsWith("pic/")) {
                synchronized (state) {
                    out = state.pictures.get(path.substring(4));
                }
                type = "image/jpeg";
                if (out == null) {
                    out = new byte[0];
                    status = 404;
                }
            } else {
                Map<String, String> p = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
                Map<String, Object> answer = answer(path, p);
                if (log) {
                    System.out.println(ex.getRequestMethod() + " /" + path + " " + logFields(p) + " -> " + answer.get("code") + " " + answer.get("msg"));
                }
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static String logFields(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String v = e.getKey().equals("password") ? "***" : e.getValue();
            sb.append(e.getKey()).append('=').append(v.length() > 40 ? v.substring(0, 40) + "..." : v).append(' ');
        }
        return sb.toString().trim();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> p) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Handler handler = handlers.get(path);
        if (handler == null) {
            answer.put("code", 404);
            answer.put("msg", "接口不存在: " + path);
            return answer;
        }
        Req r = new Req(p);
        synchronized (state) {
            try {
                Object data = handler.handle(r);
                answer.put("code", OK);
                answer.put("msg", r.msg);
                answer.putAll(r.top);
                answer.put("data", data);
            } catch (Refused e) {
                answer.put("code", e.code);
                answer.put("msg", e.getMessage());
                // The app's relogin check reads "message".
                if (e.code == TOKEN_INVALID) {
                    answer.put("message", e.getMessage());
                }
            }
        }
        return answer;
    }

    // ---- helpers ----

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money as a JSON number with no needless zeros: 100, 12.5, 0.01. */
    static BigDecimal money(double v) {
        BigDecimal d = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0) : d;
    }

    static String time(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Parses "2025-3-7 09:05" as the app's date dialog writes it, or "2025-03-07 09:05:00". */
    static long parseTime(String s, String what) throws Refused {
        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s, new ParsePosition(0));
        if (d == null) {
            throw refuse(what);
        }
        return d.getTime();
    }

    static long dayStart(long ms, int plusDays) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis();
    }

    /** "lng,lat" to {lat, lng}, or null. */
    static double[] point(String coordinate) {
        String[] s = coordinate == null ? new String[0] : coordinate.split(",");
        try {
            return s.length == 2 ? new double[]{Double.parseDouble(s[1].trim()), Double.parseDouble(s[0].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km, to one decimal. */
    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371.0 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
    }

    /** One page of a list with current_page and last_page. */
    Map<String, Object> page(List<?> all, int page) {
        int last = Math.max(1, (all.size() + pageSize - 1) / pageSize);
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * pageSize);
        return obj("total", all.size(), "per_page", pageSize, "current_page", Math.max(page, 1), "last_page", last,
                "data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
    }

    private String picture(Account a, String kind, String base64, String format) throws Refused {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", ""));
        } catch (IllegalArgumentException e) {
            throw refuse("图片格式错误");
        }
        if (bytes.length == 0) {
            throw refuse("图片格式错误");
        }
        String name = kind + "-" + a.id + "-" + state.newId() + "." + (format.isEmpty() ? "jpg" : format);
        state.pictures.put(name, bytes);
        return name;
    }

    private String picUrl(String name) {
        return name == null ? "" : url() + "pic/" + name;
    }

    /** What a payment by Alipay answers: an order string for the Alipay SDK; nothing is paid. */
    private Map<String, Object> alipayOrder(String subject, double amount) {
        try {
            String order = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + System.currentTimeMillis() + state.newId()
                    + "&total_amount=" + money(amount).toPlainString()
                    + "&subject=" + URLEncoder.encode(subject, "UTF-8");
            return obj("orderString", order);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes a payment from the wallet balance, with a record; refused when the balance is short. */
    private void charge(Account a, double amount, String remark) throws Refused {
        if (a.balance + 1e-9 < amount) {
            throw refuse("余额不足");
        }
        a.balance = round(a.balance - amount);
        state.record(a, "2", amount, remark);
        a.records.get(a.records.size() - 1).invoiceable = true;
    }

    private void credit(Account a, double amount, String remark) {
        a.balance = round(a.balance + amount);
        state.record(a, "1", amount, remark);
    }

    private static String method(Req r, String field) throws Refused {
        String m = r.str(field);
        if (!m.equals("wallet") && !m.equals("alipay")) {
            throw refuse("请选择支付方式");
        }
        return m;
    }

    // ---- tasks ----

    private Task task(Req r, String field) throws Refused {
        Task t = state.tasks.get(r.integer(field, -1));
        if (t == null) {
            throw refuse("任务不存在");
        }
        return t;
    }

    private Task ownTask(Req r, Account a) throws Refused {
        Task t = task(r, "task_id");
        if (t.companyId != a.id) {
            throw refuse("无权操作该任务");
        }
        return t;
    }

    static boolean expired(Task t) {
        return t.status == 6 || System.currentTimeMillis() > t.signEnd;
    }

    private String cityCode(String city, double[] at) {
        String code = "";
        double best = Double.MAX_VALUE;
        for (JsonElement e : state.areas) {
            JsonObject area = e.getAsJsonObject();
            String name = area.get("city").getAsString();
            if (!city.isEmpty() && (city.contains(name) || name.contains(city))) {
                return area.get("code").getAsString();
            }
            if (at != null) {
                double d = km(at, new double[]{area.get("lat").getAsDouble(), area.get("lng").getAsDouble()});
                if (d < best) {
                    best = d;
                    code = area.get("code").getAsString();
                }
            }
        }
        return code;
    }

    /** Reads and checks the task form of task/create and task/edit into t. */
    private void taskForm(Req r, Task t) throws Refused {
        t.title = r.need("title", "请填写标题");
        t.local = r.need("local", "请选择地址");
        t.coordinate = r.str("local_coordinate");
        if (point(t.coordinate) == null) {
            throw refuse("请在地图上选择地址");
        }
        if (!r.str("city").isEmpty() || t.city == null) {
            t.city = r.str("city");
        }
        t.cityCode = cityCode(t.city, point(t.coordinate));
        t.people = r.integer("people_number", 0);
        if (t.people < 1) {
            throw refuse("请填写人数");
        }
        t.fee = r.amount("fee", "请输入金额");
        t.start = parseTime(r.str("start_time"), "请选择任务时间");
        t.signEnd = parseTime(r.str("sign_end_time"), "请选择截止时间");
        if (t.signEnd > t.start) {
            throw refuse("日期选择有误");
        }
        t.phone = r.str("phone_number");
        if (!t.phone.matches("\\d{11}")) {
            throw refuse("手机号有误");
        }
        t.contact = r.need("contact_name", "请填写联系人");
    }

    private Map<String, Object> taskJson(Task t, Account viewer, double[] from) {
        Account company = state.accounts.get(t.companyId);
        double[] at = point(t.coordinate);
        int applied = state.orders(t).size();
        boolean canDelete = t.status < 2;
        return obj("id", t.id, "task_id", t.id, "task_sn", String.format("T%08d", t.id), "title", t.title,
                "content", t.content, "local", t.local, "local_coordinate", t.coordinate, "city", t.city,
                "code", t.cityCode, "people_number", t.people, "apply_number", applied, "fee", money(t.fee),
                "escrow_amount", money(t.status >= 2 ? t.escrow : t.fee * t.people),
                "start_time", time(t.start), "sign_end_time", time(t.signEnd), "publish_time", time(t.published),
                "phone_number", t.phone, "contact_name", t.contact, "company_name", company.name(),
                "company_logo", picUrl(company.avatar), "status", t.status, "is_expire", expired(t) ? 1 : 0,
                "is_delete", canDelete ? 1 : 0,
                "distance", from != null && at != null ? km(from, at) : 0,
                "jump_type", viewer != null && State.PERSON.equals(viewer.type) ? 2 : 0,
                "integrity_amount", money(state.settings.get("integrity_amount").getAsDouble()),
                "account", money(viewer == null ? 0 : viewer.balance));
    }

    /** Order tab of an order: 1 not started, 2 in progress, 3 finished. */
    static int stage(Order o, Task t) {
        if (t.status == 6) {
            return 3;
        }
        return o.status.equals("2") || System.currentTimeMillis() >= t.start ? 2 : 1;
    }

    static boolean cancellable(Order o, Task t) {
        return !o.cancelled && o.status.equals("1") && t.status != 6 && System.currentTimeMillis() < t.start;
    }

    private Map<String, Object> orderJson(Order o) {
        Task t = state.tasks.get(o.taskId);
        Map<String, Object> m = taskJson(t, state.accounts.get(o.userId), null);
        m.putAll(obj("id", o.id, "task_id", t.id, "task_title", t.title, "task_fee", money(t.fee),
                "task_time", time(t.start), "order_status", o.status, "stage", stage(o, t),
                "is_cancel", cancellable(o, t) ? 1 : 0, "created_at", time(o.created)));
        return m;
    }

    // ---- endpoints ----

    private void routes() {
        // accounts
        handlers.put("sms", r -> {
            String phone = r.str("phone");
            if (!phone.matches("\\d{11}")) {
                throw refuse("手机号有误");
            }
            String purpose = State.purpose(r.str("operation_code"));
            Account a = state.account(phone);
            if (purpose.equals("01") && a != null) {
                throw refuse("该手机号已注册");
            }
            if ((purpose.equals("02") || purpose.equals("03")) && a == null) {
                throw refuse("该手机号未注册");
            }
            if (!purpose.matches("0[123]")) {
                throw refuse("短信类型有误");
            }
            Sms sms = new Sms();
            sms.code = String.format("%06d", random.nextInt(1000000));
            sms.time = System.currentTimeMillis();
            state.smsCodes.put(phone + "/" + purpose, sms);
            System.out.println("[sms] to " + phone + " purpose " + purpose + " code " + sms.code);
            r.msg = "发送成功";
            return null;
        });
        handlers.put("sign-up", r -> {
            String phone = r.str("phone");
            if (!phone.matches("\\d{11}")) {
                throw refuse("手机号有误");
            }
            r.need("password", "密码有误");
            if (state.account(phone) != null) {
                throw refuse("该手机号已注册");
            }
            checkSms(r, phone, "01");
            Account a = new Account();
            a.id = state.newId();
            a.phone = phone;
            a.password = r.p.get("password");
            state.accounts.put(a.id, a);
            state.notice(a, "欢迎注册！完成个人认证后即可报名任务。");
            r.msg = "注册成功";
            return null;
        });
        handlers.put("forget-password", r -> {
            String phone = r.str("phone");
            Account a = state.account(phone);
            if (a == null) {
                throw refuse("该手机号未注册");
            }
            r.need("password", "密码有误");
            checkSms(r, phone, "02");
            a.password = r.p.get("password");
            a.token = null;
            state.notice(a, "您的登录密码已重置。");
            r.msg = "密码已重置";
            return null;
        });
        handlers.put("sign-in", r -> {
            Account a = state.account(r.str("phone"));
            if (a == null || !a.password.equals(r.p.get("password") == null ? "" : r.p.get("password"))) {
                throw refuse("手机号或密码错误");
            }
            byte[] t = new byte[16];
            random.nextBytes(t);
            a.token = String.format("%032x", new java.math.BigInteger(1, t));
            r.msg = "登录成功";
            return obj("id", a.id, "token", a.token, "phone", a.phone, "type", Integer.parseInt(a.type),
                    "account", money(a.balance), "real_name", a.name(), "avatar", picUrl(a.avatar));
        });

        // profile and certification
        handlers.put("my", r -> {
            Account a = r.user();
            String tips, color = "#666666";
            if (State.COMPANY.equals(a.type)) {
                if (a.member()) {
                    tips = "会员有效期至 " + time(a.memberUntil).substring(0, 10);
                } else {
                    tips = "会员已过期，请续费";
                    color = "#FF6347";
                }
            } else if (State.CERTIFIED.equals(a.type)) {
                tips = "已缴纳诚信保证金 " + money(a.deposit).toPlainString() + "元";
            } else {
                tips = a.step >= 1 ? "请缴纳诚信保证金完成认证" : "未认证，认证后即可报名任务";
                color = "#FF6347";
            }
            int unread = 0;
            for (Notice n : a.notices) {
                unread += n.read ? 0 : 1;
            }
            return obj("id", a.id, "real_name", a.name(), "phone", a.phone, "avatar", picUrl(a.avatar),
                    "account", money(a.balance), "frozen_amount", money(a.frozen),
                    "tel", state.settings.get("service_tel").getAsString(), "tips", tips, "tips_color", color,
                    "unread_num", unread, "authentication_type", a.type, "step", a.step,
                    "member_time", a.member() ? time(a.memberUntil) : "");
        });
        handlers.put("auth-status", r -> {
            Account a = r.user();
            return obj("authentication_type", a.type, "step", a.step,
                    "integrity_amount", money(state.settings.get("integrity_amount").getAsDouble()),
                    "account", money(a.balance));
        });
        handlers.put("personal-auth", r -> {
            Account a = r.user();
            if (State.COMPANY.equals(a.type)) {
                throw refuse("企业用户无需个人认证");
            }
            a.idcard = picture(a, "idcard", r.need("idcard", "请拍摄/上传您的二代身份证正面照"), "jpg");
            a.step = Math.max(a.step, 1);
            r.msg = "身份证照片已提交";
            return obj("step", a.step, "idcard", picUrl(a.idcard));
        });
        handlers.put("personal-integrity", r -> {
            Account a = r.user();
            if (a.step < 1) {
                throw refuse("请先上传身份证照片");
            }
            if (a.step >= 2) {
                throw refuse("已缴纳诚信保证金");
            }
            double amount = state.settings.get("integrity_amount").getAsDouble();
            if (method(r, "payment_method").equals("alipay")) {
                return alipayOrder("诚信保证金", amount);
            }
            charge(a, amount, "缴纳诚信保证金");
            a.deposit = amount;
            a.step = 2;
            if (State.PERSON.equals(a.type)) {
                a.type = State.CERTIFIED;
            }
            state.notice(a, "诚信保证金缴纳成功，个人认证已完成。");
            r.msg = "支付成功";
            return obj("step", a.step, "account", money(a.balance));
        });
        handlers.put("company-auth", r -> {
            Account a = r.user();
            if (State.COMPANY.equals(a.type)) {
                throw refuse("已完成企业认证");
            }
            a.licence = picture(a, "licence", r.need("license", "请拍照/上传您的营业执照照片"), "jpg");
            a.type = State.COMPANY;
            state.notice(a, "企业认证已完成，开通会员后即可发布任务。");
            r.msg = "企业认证成功";
            return null;
        });
        handlers.put("avatar", r -> {
            Account a = r.user();
            String format = r.str("image_format").replaceAll("[^A-Za-z0-9]", "");
            a.avatar = picture(a, "avatar", r.need("avatar", "请选择头像"), format);
            r.msg = "修改成功";
            return obj("avatar", picUrl(a.avatar));
        });

        // company tasks
        handlers.put("task/create", r -> {
            Account a = r.company();
            Task t = new Task();
            taskForm(r, t);
            t.id = state.newId();
            t.companyId = a.id;
            t.created = System.currentTimeMillis();
            state.tasks.put(t.id, t);
            return obj("id", t.id);
        });
        handlers.put("task/edit", r -> {
            Account a = r.company();
            Task t = ownTask(r, a);
            if (t.status >= 2) {
                throw refuse("任务已发布，不能修改");
            }
            Task form = new Task();
            form.city = t.city;
            taskForm(r, form);
            t.title = form.title;
            t.local = form.local;
            t.coordinate = form.coordinate;
            t.city = form.city;
            t.cityCode = form.cityCode;
            t.people = form.people;
            t.fee = form.fee;
            t.start = form.start;
            t.signEnd = form.signEnd;
            t.phone = form.phone;
            t.contact = form.contact;
            return obj("id", t.id);
        });
        handlers.put("task/content", r -> {
            Task t = ownTask(r, r.company());
            if (t.status == 6) {
                throw refuse("任务已完成");
            }
            t.content = r.need("task_content", "请填写任务内容");
            t.status = Math.max(t.status, 1);
            return null;
        });
        handlers.put("task/del", r -> {
            Task t = ownTask(r, r.company());
            if (t.status >= 2) {
                throw refuse("任务已发布，不能删除");
            }
            state.tasks.remove(t.id);
            r.msg = "删除成功";
            return null;
        });
        handlers.put("task/list", r -> {
            Account a = r.company();
            int status = r.integer("status", 1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Task t : state.tasks.values()) {
                int group = t.status < 2 ? 1 : t.status == 6 ? 3 : 2;
                if (t.companyId == a.id && group == status) {
                    list.add(0, taskJson(t, a, null));
                }
            }
            // 1 while the membership lasts: the app then opens the escrow payment, else the renewal.
            r.top.put("is_expire", a.member() ? 1 : 0);
            return page(list, r.integer("page", 1));
        });
        handlers.put("task/publish", r -> {
            Account a = r.company();
            Task t = ownTask(r, a);
            if (t.status >= 2) {
                throw refuse("任务已发布");
            }
            if (t.status < 1) {
                throw refuse("请先填写任务内容");
            }
            if (!a.member()) {
                throw refuse("会员已过期，请先续费");
            }
            if (System.currentTimeMillis() > t.signEnd) {
                throw refuse("报名截止时间已过，请修改任务时间");
            }
            double escrow = round(t.fee * t.people);
            if (method(r, "escrow_amount_payment_method").equals("alipay")) {
                return alipayOrder("任务托管：" + t.title, escrow);
            }
            charge(a, escrow, "任务托管：" + t.title);
            t.escrow = escrow;
            t.status = 2;
            t.published = System.currentTimeMillis();
            state.notice(a, "任务「" + t.title + "」已发布，托管金额" + money(escrow).toPlainString() + "元。");
            r.msg = "发布成功";
            return null;
        });
        handlers.put("task/detail", r -> {
            Account a = r.company();
            Task t = ownTask(r, a);
            List<Map<String, Object>> apply = new ArrayList<>();
            for (Order o : state.orders(t)) {
                Account p = state.accounts.get(o.userId);
                apply.add(obj("id", o.id, "task_id", t.id, "uid", p.id, "personal_name", p.name(), "phone", p.phone,
                        "avatar", picUrl(p.avatar), "status", o.status, "created_at", time(o.created)));
            }
            Map<String, Object> m = taskJson(t, a, null);
            m.put("order_count", apply.size());
            m.put("apply", apply);
            return m;
        });
        handlers.put("task/confirm-arrival", r -> {
            Account a = r.company();
            Order o = state.orders.get(r.integer("apply_id", -1));
            Task t = o == null ? null : state.tasks.get(o.taskId);
            if (t == null || o.cancelled || t.companyId != a.id) {
                throw refuse("报名记录不存在");
            }
            if (t.status == 6) {
                throw refuse("任务已完成");
            }
            if (!o.status.equals("1")) {
                throw refuse("已确认到场");
            }
            o.status = "2";
            state.notice(state.accounts.get(o.userId), "任务「" + t.title + "」已确认您到场。");
            r.msg = "已确认到场";
            return obj("id", o.id, "status", o.status);
        });
        handlers.put("task/confirm-complete", r -> {
            Account a = r.company();
            Task t = ownTask(r, a);
            if (t.status != 2) {
                throw refuse(t.status == 6 ? "任务已完成" : "任务未发布");
            }
            for (Order o : state.orders(t)) {
                Account p = state.accounts.get(o.userId);
                if (o.status.equals("2")) {
                    credit(p, t.fee, "任务收入：" + t.title);
                    t.escrow = round(t.escrow - t.fee);
                    o.paid = true;
                    state.notice(p, "任务「" + t.title + "」已完成，" + money(t.fee).toPlainString() + "元已转入您的钱包。");
                } else {
                    o.status = "3";
                    state.notice(p, "任务「" + t.title + "」已结束，您未到场。");
                }
            }
            if (t.escrow > 0) {
                credit(a, t.escrow, "托管退回：" + t.title);
                a.records.get(a.records.size() - 1).invoiceable = true;
                t.escrow = 0;
            }
            t.status = 6;
            state.notice(a, "任务「" + t.title + "」已完成结算。");
            r.msg = "任务已完成";
            return null;
        });

        // the hall
        handlers.put("area-list", r -> state.areas);
        handlers.put("task-list", r -> {
            double[] from = point(r.str("coordinate"));
            String code = r.str("code"), when = r.str("time_string"), dist = r.str("distance_string");
            double minFee = 0;
            try {
                minFee = r.str("fee").isEmpty() ? 0 : Double.parseDouble(r.str("fee"));
            } catch (NumberFormatException e) {
                throw refuse("金额有误");
            }
            long today = dayStart(System.currentTimeMillis(), 0);
            long lo = today, hi = Long.MAX_VALUE;
            switch (when) {
                case "today":
                    hi = dayStart(today, 1);
                    break;
                case "tomorrow":
                    lo = dayStart(today, 1);
                    hi = dayStart(today, 2);
                    break;
                case "after_tomorrow":
                    lo = dayStart(today, 2);
                    hi = dayStart(today, 3);
                    break;
                case "within_five_days":
                    hi = dayStart(today, 5);
                    break;
                default:
                    break;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Task t : state.tasks.values()) {
                if (t.status != 2 || t.start < lo || t.start >= hi || t.fee < minFee
                        || (!code.isEmpty() && !code.equals(t.cityCode))) {
                    continue;
                }
                double[] at = point(t.coordinate);
                double d = from != null && at != null ? km(from, at) : -1;
                if ((dist.equals("one_km") && !(d >= 0 && d <= 1)) || (dist.equals("three_km") && !(d > 1 && d <= 3))
                        || (dist.equals("over_three_km") && !(d > 3))) {
                    continue;
                }
                list.add(0, taskJson(t, null, from));
            }
            return page(list, r.integer("page", 1));
        });
        handlers.put("task-detail", r -> {
            Account a = r.user();
            Task t = task(r, "task_id");
            if (t.status < 2 && t.companyId != a.id) {
                throw refuse("任务不存在");
            }
            return taskJson(t, a, point(r.str("coordinate")));
        });
        handlers.put("task-apply", r -> {
            Account a = r.user();
            Task t = task(r, "task_id");
            if (t.status < 2) {
                throw refuse("任务不存在");
            }
            if (State.COMPANY.equals(a.type)) {
                throw refuse("企业用户不能报名任务");
            }
            if (!State.CERTIFIED.equals(a.type)) {
                throw refuse("请先完成个人认证");
            }
            if (expired(t)) {
                throw refuse("报名已截止");
            }
            for (Order o : state.orders(t)) {
                if (o.userId == a.id) {
                    throw refuse("您已报名该任务");
                }
            }
            if (state.orders(t).size() >= t.people) {
                throw refuse("报名人数已满");
            }
            Order o = new Order();
            o.id = state.newId();
            o.taskId = t.id;
            o.userId = a.id;
            o.created = System.currentTimeMillis();
            state.orders.put(o.id, o);
            state.notice(a, "您已报名任务「" + t.title + "」，开始时间 " + time(t.start) + "。");
            state.notice(state.accounts.get(t.companyId), a.name() + " 报名了任务「" + t.title + "」。");
            r.msg = "报名成功";
            return obj("order_id", o.id);
        });

        // orders
        handlers.put("order", r -> {
            Account a = r.user();
            int status = r.integer("status_code", 9);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : state.orders.values()) {
                if (o.userId == a.id && !o.cancelled && (status == 9 || stage(o, state.tasks.get(o.taskId)) == status)) {
                    list.add(0, orderJson(o));
                }
            }
            return page(list, r.integer("page", 1));
        });
        handlers.put("order-cancel", r -> {
            Account a = r.user();
            Order o = state.orders.get(r.integer("order_id", -1));
            if (o == null || o.userId != a.id || o.cancelled) {
                throw refuse("订单不存在");
            }
            Task t = state.tasks.get(o.taskId);
            if (!cancellable(o, t)) {
                throw refuse("任务已开始，不能取消");
            }
            o.cancelled = true;
            state.notice(a, "您已取消任务「" + t.title + "」的报名。");
            state.notice(state.accounts.get(t.companyId), a.name() + " 取消了任务「" + t.title + "」的报名。");
            r.msg = "取消成功";
            return null;
        });

        // money
        handlers.put("wallet", r -> {
            Account a = r.user();
            return obj("account", money(a.balance), "frozen_amount", money(a.frozen),
                    "is_set_receipt", a.receipt == null ? 0 : 1, "financial", records(a, r.integer("page", 1)));
        });
        handlers.put("financial", r -> {
            Account a = r.user();
            Map<String, Object> m = records(a, r.integer("page", 1));
            m.put("account", money(a.balance));
            m.put("frozen_amount", money(a.frozen));
            return m;
        });
        handlers.put("receipt", r -> {
            Account a = r.user();
            Receipt receipt = new Receipt();
            receipt.name = r.need("receipt_name", "请输入您的用户名");
            receipt.account = r.need("receipt_account", "请输入收款账号").replace(" ", "");
            receipt.address = r.str("receipt_account_address");
            receipt.bank = r.str("receipt_account_name");
            receipt.type = receipt.address.isEmpty() ? "1" : "2";
            if (receipt.type.equals("1") && !receipt.account.matches("\\d{11}|[\\w.\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+")) {
                throw refuse("支付宝账号有误");
            }
            if (receipt.type.equals("2") && !receipt.account.matches("\\d{12,19}")) {
                throw refuse("银行卡号有误");
            }
            a.receipt = receipt;
            r.msg = "设置成功";
            return null;
        });
        handlers.put("get-receipt", r -> {
            Receipt c = r.user().receipt;
            if (c == null) {
                throw refuse("未绑定收款账户");
            }
            return obj("receipt_name", c.name, "receipt_account_type", c.type,
                    "receipt_account", c.type.equals("2") ? c.account.substring(c.account.length() - 4) : c.account,
                    "receipt_account_all", c.account, "receipt_account_name", c.type.equals("2") ? c.bank : "支付宝",
                    "receipt_account_address", c.address);
        });
        handlers.put("withdraw", r -> {
            Account a = r.user();
            double amount = r.amount("amount", "请输入提现金额");
            if (a.receipt == null) {
                throw refuse("请先绑定收款账户");
            }
            if (amount > a.balance + 1e-9) {
                throw refuse("可提现金额不足");
            }
            a.balance = round(a.balance - amount);
            a.frozen = round(a.frozen + amount);
            state.record(a, "2", amount, "提现申请");
            state.notice(a, "提现申请已提交：" + money(amount).toPlainString() + "元，等待审核。");
            r.msg = "提现申请已提交，等待审核";
            return null;
        });
        handlers.put("fee", r -> {
            Account a = r.user();
            return obj("account", money(a.balance), "member_time", a.member() ? time(a.memberUntil) : "", "fee", state.fees);
        });
        handlers.put("renewal-fee", r -> {
            Account a = r.company();
            JsonObject fee = null;
            for (JsonElement e : state.fees) {
                if (e.getAsJsonObject().get("id").getAsInt() == r.integer("fid", -1)) {
                    fee = e.getAsJsonObject();
                }
            }
            if (fee == null) {
                throw refuse("请选择续费套餐");
            }
            int months = fee.get("fee_time").getAsInt();
            double price = fee.get("fee_price").getAsDouble();
            if (method(r, "fee_payment_method").equals("alipay")) {
                return alipayOrder("会员续费" + months + "个月", price);
            }
            charge(a, price, "会员续费" + months + "个月");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Math.max(System.currentTimeMillis(), a.memberUntil));
            c.add(Calendar.MONTH, months);
            a.memberUntil = c.getTimeInMillis();
            state.notice(a, "会员续费成功，有效期至 " + time(a.memberUntil).substring(0, 10) + "。");
            r.msg = "续费成功";
            return null;
        });
        handlers.put("invoice", r -> {
            Account a = r.user();
            double amount = r.amount("invoice_amount", "请输入您的开票金额");
            Map<String, String> invoice = new LinkedHashMap<>(r.p);
            invoice.remove("token");
            r.need("invoice_header", "请输入您的发票抬头");
            r.need("invoice_tax_number", "请输入您的发票税号");
            if (!r.str("email").matches("[\\w.+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+")) {
                throw refuse("邮箱格式错误");
            }
            double open = -a.invoiced;
            for (Record rec : a.records) {
                open += rec.invoiceable ? (rec.type.equals("2") ? rec.amount : -rec.amount) : 0;
            }
            if (amount > round(open) + 1e-9) {
                throw refuse("可开票金额不足（可开票" + money(Math.max(open, 0)).toPlainString() + "元）");
            }
            a.invoiced = round(a.invoiced + amount);
            state.invoices.add(invoice);
            state.notice(a, "发票申请已提交：" + money(amount).toPlainString() + "元，将发送至 " + r.str("email") + "。");
            r.msg = "开票成功";
            return null;
        });

        // the rest
        handlers.put("feedback", r -> {
            Account a = r.user();
            Map<String, String> item = obj2("uid", String.valueOf(a.id), "feedback_content", r.need("feedback_content", "请输入要反馈的内容"));
            state.feedbacks.add(item);
            r.msg = "反馈成功";
            return null;
        });
        handlers.put("complaint", r -> {
            Account a = r.user();
            String content = r.need("complaint_content", "请输入要投诉的内容");
            Task t = task(r, "task_id");
            boolean related = t.companyId == a.id;
            for (Order o : state.orders.values()) {
                related |= o.taskId == t.id && o.userId == a.id;
            }
            if (!related) {
                throw refuse("只能投诉自己参与的任务");
            }
            state.complaints.add(obj2("uid", String.valueOf(a.id), "task_id", String.valueOf(t.id),
                    "apply_id", r.str("apply_id"), "type", r.str("type"), "complaint_content", content));
            state.notice(a, "您对任务「" + t.title + "」的投诉已提交，我们会尽快处理。");
            r.msg = "投诉已提交";
            return null;
        });
        handlers.put("guide", r -> {
            r.user();
            return state.guides;
        });
        handlers.put("message", r -> {
            Account a = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Notice n : a.notices) {
                list.add(obj("id", n.id, "message", n.message, "created_at", time(n.time), "is_read", n.read ? 1 : 0));
                n.read = true;
            }
            Collections.reverse(list);
            return list;
        });
    }

    private static Map<String, String> obj2(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private void checkSms(Req r, String phone, String purpose) throws Refused {
        Sms sms = state.smsCodes.get(phone + "/" + purpose);
        long valid = state.settings.get("sms_valid_minutes").getAsLong() * 60000L;
        if (sms == null || !sms.code.equals(r.str("captcha")) || System.currentTimeMillis() - sms.time > valid) {
            throw refuse("验证码错误或已过期");
        }
        state.smsCodes.remove(phone + "/" + purpose);
    }

    private Map<String, Object> records(Account a, int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record rec : a.records) {
            list.add(0, obj("id", rec.id, "type", rec.type, "amount", money(rec.amount), "remark", rec.remark,
                    "created_at", time(rec.time)));
        }
        return page(list, page);
    }
}
