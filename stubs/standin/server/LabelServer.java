/*
 * Stand-in for the app's REST server (not to be had): a small working replacement on this machine
 * that serves every endpoint of LoginApi, MainApi and DownLoadApi in the shapes the app parses,
 * keeping real state in memory: accounts and their tokens, SMS codes (printed, since no SMS is
 * sent), labels and drafts, bound printers, print tasks, feedback, the app version and its APK.
 * The WeChat endpoints belong to a sign-in service and are not rebuilt: they refuse every code.
 * Printers are devices: they report a task's end with POST /printer/report.
 * Run: java ... standin.server.LabelServer [port]  (the app's setting elabel.baseUrl points at it).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LabelServer {
    private static final int UNAUTHORIZED = 1004;
    private static final int FAILED = 1;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>(); // by phone
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> phone
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>(); // phone -> code
    private final Map<String, String> resetTokens = new ConcurrentHashMap<>(); // token -> phone
    private final Map<Integer, JsonObject> labels = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> tasks = new ConcurrentHashMap<>(); // by order id
    private final Map<String, byte[]> files = new ConcurrentHashMap<>(); // by path under /files/
    private final List<String> feedback = new ArrayList<>();
    private int nextId = 1;
    private int version = 1;
    private String mqttHost = "127.0.0.1";
    private int mqttPort = 1883;

    static class Account {
        String phone, password, nickname, avatar, openId, unionId;
        final Map<String, String> devices = new LinkedHashMap<>(); // printer code -> remark
    }

    public LabelServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        files.put("app-1.apk", "stand-in APK of version 1".getBytes(StandardCharsets.UTF_8));
        addSignSet("基础", 0xFF1565C0, 0xFFC62828, 0xFF2E7D32);
    }

    public LabelServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code sent to the phone (the stand-in sends no SMS). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Opens an account with a password, as a user who signed up earlier. */
    public void register(String phone, String password) {
        account(phone).password = password;
    }

    /** Publishes a new app version, with its APK. */
    public synchronized void publishVersion(int version, byte[] apk) {
        this.version = version;
        files.put("app-" + version + ".apk", apk); // each version at its own address
    }

    public void setMqttBroker(String host, int port) {
        mqttHost = host;
        mqttPort = port;
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) throws IOException {
        LabelServer server = new LabelServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("stand-in server on " + server.baseUrl());
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                query.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/files/") && method.equals("GET")) {
                serveFile(ex, path.substring(7));
            } else if (path.startsWith("/imc/sys/")) {
                send(ex, 200, "text/plain", smsApi(path.substring(9), query).toString());
            } else if (path.startsWith("/sns/")) {
                // Every /sns/ request gets WeChat's invalid-code error here, whatever it sends,
                // whereas WeChat's own service answers a valid code with an access token and
                // openid.
                send(ex, 200, "text/plain", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            } else if (path.equals("/mcp/v2/sys/GetMQTTConfigList")) {
                send(ex, 200, "application/json", mqttConfig().toString());
            } else if (path.equals("/printer/report")) {
                JsonObject report = json(body);
                JsonObject task = tasks.get(report.get("orderId").getAsString());
                if (task != null) {
                    task.addProperty("status", report.get("status").getAsInt());
                    task.addProperty("message", report.has("message") ? report.get("message").getAsString() : "");
                }
                reply(ex, task == null ? fail(FAILED, "没有该打印任务") : ok(task));
            } else {
                reply(ex, api(method, path, query, body, contentType, ex.getRequestHeaders().getFirst("Authorization")));
            }
        } catch (Exception e) {
            reply(ex, fail(500, "服务器错误: " + e.getMessage()));
        }
    }

    private JsonObject api(String method, String path, Map<String, String> q, byte[] body, String contentType,
                           String authorization) {
        switch (path) {
            case "/api/v3/accounts/password-login": {
                JsonObject in = json(body);
                Account a = accounts.get(str(in, "phoneNumber"));
                if (a == null || a.password == null || !a.password.equals(str(in, "password"))) {
                    return fail(FAILED, "账号或密码错误");
                }
                return ok(login(a));
            }
            case "/api/v3/accounts/sms-login": {
                JsonObject in = json(body);
                String phone = str(in, "phoneNumber");
                if (!checkSms(phone, str(in, "smsCode"))) return fail(FAILED, "验证码错误");
                return ok(login(account(phone)));
            }
            case "/api/v3/accounts/wechat-login": {
                JsonObject in = json(body);
                for (Account a : accounts.values()) {
                    if (a.unionId != null && a.unionId.equals(str(in, "unionId"))) return ok(login(a));
                }
                JsonObject user = new JsonObject();
                user.addProperty("is_wechat_binded", false);
                return ok(user);
            }
            case "/api/sys/version": {
                JsonObject info = new JsonObject();
                info.addProperty("version", version);
                info.addProperty("url", "files/app-" + version + ".apk");
                info.addProperty("notes", "version " + version);
                info.addProperty("isForce", false);
                return ok(info);
            }
            case "/api/v3/accounts/wechat-bind-phone": {
                JsonObject in = json(body);
                String phone = str(in, "phoneNumber");
                if (!checkSms(phone, str(in, "smsCode"))) return fail(FAILED, "验证码错误");
                Account a = account(phone);
                a.openId = str(in, "openId");
                a.unionId = str(in, "unionId");
                return ok(login(a));
            }
        }
        Account user = authorization == null ? null : accountOf(authorization.replace("Bearer ", ""));
        if (user == null) return fail(UNAUTHORIZED, "请先登录");
        synchronized (this) {
            return userApi(user, method, path, q, body, contentType, authorization.replace("Bearer ", ""));
        }
    }

    private JsonObject userApi(Account user, String method, String path, Map<String, String> q, byte[] body,
                               String contentType, String token) {
        String[] parts = path.split("/");
        if (path.equals("/api/v3/accounts/logout")) {
            tokens.remove(token);
            return ok(null);
        } else if (path.equals("/api/v3/accounts/destroy")) {
            accounts.remove(user.phone);
            tokens.values().removeIf(user.phone::equals);
            labels.values().removeIf(label -> user.phone.equals(label.get("owner").getAsString()));
            return ok(null);
        } else if (path.equals("/api/v3/printers/bind")) {
            JsonObject in = json(body);
            String code = str(in, "printer_code");
            if (code == null || code.length() < 10) return fail(FAILED, "打印机编号错误");
            if (str(in, "printer_check_code") == null || str(in, "printer_check_code").isEmpty()) {
                return fail(FAILED, "请输入校验码");
            }
            for (Account other : accounts.values()) {
                if (other != user && other.devices.containsKey(code)) return fail(FAILED, "打印机已被绑定");
            }
            user.devices.put(code, "");
            return ok(null);
        } else if (path.equals("/api/v3/printers/unbind")) {
            return user.devices.remove(q.get("device_id")) == null ? fail(FAILED, "打印机未绑定") : ok(null);
        } else if (path.equals("/api/v3/printers/remark")) {
            JsonObject in = json(body);
            String code = str(in, "printer_code") != null ? str(in, "printer_code") : str(in, "device_id");
            if (!user.devices.containsKey(code)) return fail(FAILED, "打印机未绑定");
            user.devices.put(code, str(in, "remark"));
            return ok(null);
        } else if (path.equals("/api/v3/printers/list")) {
            JsonArray items = new JsonArray();
            for (String code : user.devices.keySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("printCode", code);
                item.addProperty("remark", user.devices.get(code));
                items.add(item);
            }
            return ok(page(items, q));
        } else if (path.equals("/api/labels") && method.equals("GET")) {
            JsonArray items = new JsonArray();
            String category = q.get("category"), search = q.get("query");
            for (JsonObject label : labels.values()) {
                if (!user.phone.equals(label.get("owner").getAsString())) continue;
                if (category != null && !category.equals(label.get("category").getAsString())) continue;
                if (search != null && !search.isEmpty() && !label.get("name").getAsString().contains(search)) continue;
                items.add(publicLabel(label));
            }
            return ok(page(items, q));
        } else if (path.equals("/api/labels") && method.equals("POST")) {
            JsonObject in = json(body);
            JsonObject label = new JsonObject();
            label.addProperty("id", nextId++);
            label.addProperty("owner", user.phone);
            label.addProperty("category", 2);
            label.addProperty("creationTime", System.currentTimeMillis());
            for (String key : new String[]{"name", "width", "height", "radius", "data"}) {
                if (in.has(key)) label.add(key, in.get(key));
            }
            if (!label.has("name") || label.get("name").getAsString().isEmpty()) return fail(FAILED, "请输入标签名称");
            touch(label);
            labels.put(label.get("id").getAsInt(), label);
            return ok(publicLabel(label));
        } else if (path.equals("/api/labels") && method.equals("DELETE")) {
            int removed = 0;
            for (String id : q.getOrDefault("ids", "").split(",")) {
                JsonObject label = ownLabel(user, id.trim());
                if (label != null && labels.remove(label.get("id").getAsInt()) != null) removed++;
            }
            return removed == 0 ? fail(FAILED, "没有可删除的标签") : ok(null);
        } else if (parts.length >= 4 && parts[1].equals("api") && parts[2].equals("labels") && parts[3].matches("\\d+")) {
            JsonObject label = ownLabel(user, parts[3]);
            if (label == null) return fail(FAILED, "标签不存在");
            String action = parts.length > 4 ? parts[4] : "";
            switch (action) {
                case "":
                    if (method.equals("PUT")) {
                        JsonObject in = json(body);
                        for (String key : new String[]{"name", "width", "height", "radius"}) {
                            if (in.has(key)) label.add(key, in.get(key));
                        }
                        touch(label);
                        return ok(null);
                    }
                    return ok(publicLabel(label));
                case "save":
                    Map<String, byte[]> form = multipart(body, contentType);
                    int id = label.get("id").getAsInt();
                    if (form.containsKey("data")) label.addProperty("data", new String(form.get("data"), StandardCharsets.UTF_8));
                    if (form.containsKey("preview")) {
                        files.put("preview-" + id + ".png", form.get("preview"));
                        label.addProperty("previewPath", "files/preview-" + id + ".png?t=" + System.currentTimeMillis());
                    }
                    if (form.containsKey("template")) files.put("template-" + id + ".png", form.get("template"));
                    if (form.containsKey("Name")) label.addProperty("name", text(form, "Name"));
                    if (form.containsKey("Width")) label.addProperty("width", Integer.parseInt(text(form, "Width")));
                    if (form.containsKey("Height")) label.addProperty("height", Integer.parseInt(text(form, "Height")));
                    if (form.containsKey("Radius")) label.addProperty("radius", Integer.parseInt(text(form, "Radius")));
                    if ("true".equals(text(form, "moveToMySelf"))) label.addProperty("category", 1);
                    touch(label);
                    return ok(publicLabel(label));
                case "copy": {
                    JsonObject copy = label.deepCopy();
                    copy.addProperty("id", nextId++);
                    JsonObject in = json(body);
                    copy.addProperty("name", in.has("name") ? in.get("name").getAsString() : label.get("name").getAsString());
                    touch(copy);
                    labels.put(copy.get("id").getAsInt(), copy);
                    return ok(null);
                }
                case "print": {
                    JsonObject in = json(body);
                    String device = str(in, "deviceId");
                    if (device == null || !user.devices.containsKey(device)) return fail(FAILED, "请选择已绑定的打印机");
                    if (!in.has("copies") || in.get("copies").getAsInt() < 1) return fail(FAILED, "打印数量错误");
                    JsonObject task = new JsonObject();
                    task.addProperty("orderId", UUID.randomUUID().toString().replace("-", ""));
                    task.addProperty("status", 1);
                    task.addProperty("message", "等待打印");
                    task.addProperty("deviceId", device);
                    task.addProperty("labelsName", label.get("name").getAsString());
                    task.addProperty("copies", in.get("copies").getAsInt());
                    task.addProperty("owner", user.phone);
                    task.addProperty("creationTime", now());
                    tasks.put(task.get("orderId").getAsString(), task);
                    return ok(task);
                }
            }
            return fail(404, "no such endpoint");
        } else if (path.equals("/api/printtasks/query")) {
            JsonObject task = tasks.get(q.getOrDefault("orderId", ""));
            return task == null || !user.phone.equals(task.get("owner").getAsString()) ? fail(FAILED, "没有该打印任务") : ok(task);
        } else if (path.equals("/api/printtasks/queryprinttaskbydeviceid")) {
            JsonArray items = new JsonArray();
            for (JsonObject task : tasks.values()) {
                if (!user.phone.equals(task.get("owner").getAsString())) continue;
                if (q.get("deviceId") != null && !q.get("deviceId").isEmpty()
                        && !q.get("deviceId").equals(task.get("deviceId").getAsString())) continue;
                JsonObject record = record(task);
                if (!"-1".equals(q.getOrDefault("type", "-1")) && !q.get("type").equals(record.get("state").getAsString())) continue;
                if (q.get("month") != null && !task.get("creationTime").getAsString().startsWith(q.get("month"))) continue;
                items.add(record);
            }
            return ok(page(items, q));
        } else if (path.equals("/api/labels/cancelprint") || path.equals("/api/labels/orderprintagain")) {
            JsonObject in = json(body);
            String orderId = str(in, "orderNo") != null ? str(in, "orderNo") : str(in, "orderId");
            JsonObject task = orderId == null ? null : tasks.get(orderId);
            if (task == null || !user.phone.equals(task.get("owner").getAsString())) return fail(FAILED, "没有该打印任务");
            boolean cancel = path.endsWith("cancelprint");
            if (cancel && task.get("status").getAsInt() != 1) return fail(FAILED, "任务已结束，无法取消");
            task.addProperty("status", cancel ? 2 : 1);
            task.addProperty("message", cancel ? "已取消" : "等待打印");
            return ok(record(task));
        } else if (path.equals("/api/files") && method.equals("GET")) {
            return ok(new JsonArray());
        } else if (path.equals("/api/icons")) {
            JsonArray sets = gson.toJsonTree(signSets).getAsJsonArray(); // icon paths as full addresses
            for (JsonElement set : sets) {
                for (JsonElement item : set.getAsJsonObject().getAsJsonArray("items")) {
                    item.getAsJsonObject().addProperty("path", baseUrl() + item.getAsJsonObject().get("path").getAsString());
                }
            }
            return ok(sets);
        } else if (path.equals("/api/files/uploadimage")) {
            Map<String, byte[]> form = multipart(body, contentType);
            if (form.isEmpty()) return fail(FAILED, "没有上传文件");
            String name = "upload-" + System.currentTimeMillis() + ".png";
            files.put(name, form.values().iterator().next());
            JsonObject data = new JsonObject();
            data.addProperty("data", "files/" + name);
            return ok(data);
        } else if (path.equals("/api/sys/feedback")) {
            String content = str(json(body), "content");
            if (content == null || content.trim().isEmpty()) return fail(FAILED, "请输入反馈内容");
            feedback.add(user.phone + ": " + content);
            return ok(null);
        }
        return fail(404, "no such endpoint");
    }

    // ---- accounts and SMS codes

    private JsonObject smsApi(String name, Map<String, String> q) {
        JsonObject out = new JsonObject();
        String phone = q.get("Mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            out.addProperty("status", 0);
            out.addProperty("data", "手机号码错误");
        } else if (name.equals("GetVerifyCode")) {
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
            out.addProperty("status", 1);
            out.addProperty("data", "已发送");
        } else if (name.equals("StartResetPwd")) {
            if (!checkSms(phone, q.get("VerifyCode"))) {
                out.addProperty("status", 0);
                out.addProperty("data", "验证码错误");
            } else {
                String token = UUID.randomUUID().toString();
                resetTokens.put(token, phone);
                JsonObject data = new JsonObject();
                data.addProperty("Mobile", phone);
                data.addProperty("AccessToken", token);
                out.addProperty("status", 1);
                out.add("data", data);
            }
        } else if (name.equals("ResetPwd")) {
            String pwd = q.get("Pwd");
            if (!phone.equals(resetTokens.get(q.getOrDefault("AccessToken", "")))) {
                out.addProperty("status", 0);
                out.addProperty("data", "验证已过期，请重新获取验证码");
            } else if (pwd == null || pwd.length() < 6) {
                out.addProperty("status", 0);
                out.addProperty("data", "密码至少6位");
            } else {
                resetTokens.remove(q.get("AccessToken"));
                account(phone).password = pwd;
                out.addProperty("status", 1);
                out.addProperty("data", "密码已设置");
            }
        } else {
            out.addProperty("status", 0);
            out.addProperty("data", "no such endpoint");
        }
        return out;
    }

    private boolean checkSms(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private synchronized Account account(String phone) {
        return accounts.computeIfAbsent(phone, p -> {
            Account a = new Account();
            a.phone = p;
            a.nickname = "用户" + p.substring(p.length() - 4);
            return a;
        });
    }

    private Account accountOf(String token) {
        String phone = tokens.get(token);
        return phone == null ? null : accounts.get(phone);
    }

    private JsonObject login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.phone);
        JsonObject user = new JsonObject();
        user.addProperty("access_token", token);
        user.addProperty("phoneNumber", a.phone);
        user.addProperty("nickname", a.nickname);
        user.addProperty("avatar", a.avatar);
        user.addProperty("openId", a.openId);
        user.addProperty("unionId", a.unionId);
        user.addProperty("is_wechat_binded", a.unionId != null);
        return user;
    }

    // ---- labels, signs, MQTT

    private JsonObject ownLabel(Account user, String id) {
        if (!id.matches("\\d+")) return null;
        JsonObject label = labels.get(Integer.parseInt(id));
        return label != null && user.phone.equals(label.get("owner").getAsString()) ? label : null;
    }

    /** A task as the print records give it: state 0 waiting, 1 printed, 2 failed. */
    private static JsonObject record(JsonObject task) {
        JsonObject out = task.deepCopy();
        int status = out.remove("status").getAsInt();
        out.remove("owner");
        out.addProperty("state", status == 1 ? 0 : status == 0 ? 1 : 2);
        return out;
    }

    private JsonObject publicLabel(JsonObject label) {
        JsonObject out = label.deepCopy();
        out.remove("owner");
        if (out.has("previewPath")) out.addProperty("previewPath", baseUrl() + out.get("previewPath").getAsString());
        return out;
    }

    private void touch(JsonObject label) {
        label.addProperty("lastModificationTime", now());
    }

    private final List<Map<String, Object>> signSets = new ArrayList<>();

    /** A set of sign icons: one filled circle PNG per colour. */
    private void addSignSet(String name, int... colours) {
        List<Map<String, String>> items = new ArrayList<>();
        for (int colour : colours) {
            String file = "sign-" + Integer.toHexString(colour) + ".png";
            files.put(file, Png.circle(64, colour));
            Map<String, String> item = new HashMap<>();
            item.put("path", "files/" + file);
            items.add(item);
        }
        Map<String, Object> set = new HashMap<>();
        set.put("name", name);
        set.put("items", items);
        signSets.add(set);
    }

    private JsonObject mqttConfig() {
        JsonObject out = new JsonObject();
        out.addProperty("return_code", 0);
        out.addProperty("return_msg", "ok");
        JsonArray list = new JsonArray();
        JsonObject broker = new JsonObject();
        broker.addProperty("serverIp", mqttHost);
        broker.addProperty("port", mqttPort);
        broker.addProperty("userName", "");
        broker.addProperty("password", "");
        broker.addProperty("server_type", 1);
        list.add(broker);
        out.add("return_data", list);
        return out;
    }

    // ---- helpers

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject page(JsonArray all, Map<String, String> q) {
        int skip = Integer.parseInt(q.getOrDefault("skip", "0"));
        int count = Integer.parseInt(q.getOrDefault("count", "50"));
        JsonArray items = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + count); i++) items.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("totalCount", all.size());
        out.add("items", items);
        return out;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", "ok");
        if (data != null) out.add("data", data);
        return out;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String text(Map<String, byte[]> form, String key) {
        return form.containsKey(key) ? new String(form.get(key), StandardCharsets.UTF_8) : null;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** The parts of a multipart/form-data body by their names. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2; // CRLF after the boundary
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] value = new byte[next - 2 - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private void reply(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json", body.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
