/*
 * 替身（stand-in）：代替 App 所连接的 VCS 服务端与 CMS 断点续传存储服务，二者均不在本仓库内。
 * VCS（A = V + "vcs/api/"）：user/login、user/getCode、user/loginWithCode、user/changePwd/{userId}、version、
 *   client/config、client/cmsToken、tips、transaction/_search/client、transaction/commit/app、
 *   transaction/commit/cms（合并回调 vcsCommitUrl）、wechatTransaction/submit；V + "vcs/download/{文件}" 为升级包。
 * CMS（V + "rbu/{bucket}/{object}"）：uploads、profile、分片上传、merge、merge/{uploadId}。
 * TRTC 签名与录制服务（V + "secret/"，即 App 的 collect.rtcBaseUrl）：livePush 为用户签发通话签名，
 *   liveUrl 给出房间录像（source 为 sdkAppId_roomId_userId，仅限签发过签名的用户），media/{录像} 为空白占位录像。
 * 只监听 127.0.0.1；用户、话术、配置、版本取自工作目录下的 stubs/standin/standin-data.json。
 * 只实现 App 与 kit 代码实际发出的请求；响应为 {"code":0,"message":"…","content":…}。
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    private static final String DATA_FILE = "stubs/standin/standin-data.json";
    private static final String USER_TOKEN = "x-ycore-auth-user-token";
    private static final String META = "x-cms-object-meta-";

    /** 一次断点上传 */
    private static class Upload {
        String id, bucket, object, md5, reason = "";
        boolean[] done;
        File dir;
        /** ""=上传中，WAITING 合并中，SUCCESS，FAILED */
        volatile String state = "";
        JSONObject meta = new JSONObject();
        boolean committed;
    }

    private final JSONObject data;
    private final File storeDir;
    private final HttpServer server;
    private final ExecutorService workers;
    private final ExecutorService merger;
    private final SecureRandom random = new SecureRandom();
    /** 用户令牌 -> 账号（每个账号只有最新的令牌有效） */
    private final Map<String, String> userTokens = new ConcurrentHashMap<>();
    /** CMS 令牌 -> 签发时的用户令牌 */
    private final Map<String, String> cmsTokens = new ConcurrentHashMap<>();
    /** 手机号 -> 最近一次验证码 */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    /** 业务单号 -> 收到的业务单 */
    private final Map<String, JSONObject> transactions = new LinkedHashMap<>();
    private final Map<String, JSONObject> wechat = new ConcurrentHashMap<>();
    /** 通话签名的密钥，签发过签名的用户，已生成的录像名 */
    private final byte[] rtcKey = new byte[32];
    private final Set<String> rtcUsers = ConcurrentHashMap.newKeySet();
    private final Set<String> recordings = ConcurrentHashMap.newKeySet();

    /** 启动，port 为 0 时取任一空闲端口 */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server failed to start: " + e, e);
        }
    }

    /** 启动并一直运行：参数为端口（缺省 8090） */
    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        log("VCS/CMS stand-in at " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    private StandInServer(int port) throws IOException {
        data = JSON.parseObject(new String(readAll(new FileInputStream(DATA_FILE)), StandardCharsets.UTF_8));
        storeDir = Files.createTempDirectory("standin").toFile();
        random.nextBytes(rtcKey);
        ThreadFactory daemon = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }
        };
        workers = Executors.newCachedThreadPool(daemon);
        merger = Executors.newSingleThreadExecutor(daemon);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(workers);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                dispatch(ex);
            }
        });
        server.start();
    }

    /** V：服务根地址，以 / 结尾 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        workers.shutdownNow();
        merger.shutdownNow();
        delete(storeDir);
    }

    /** 最近一次发给该手机号的验证码 */
    public String getCode(String mobile) {
        return codes.get(mobile);
    }

    /** 不经 App 登录，直接为账号签发令牌（旧令牌随之失效） */
    public String issueToken(String account) {
        if (user(account) == null) {
            throw new IllegalArgumentException("no user " + account);
        }
        return newUserToken(account);
    }

    /** 合并完成的对象文件，没有则为 null */
    public File getObjectFile(String bucket, String object) {
        File f = new File(storeDir, "objects/" + bucket + "/" + object);
        return f.isFile() ? f : null;
    }

    /** 运行中的数据（可改 config、version、downloadDir 等） */
    public JSONObject getData() {
        return data;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String route = ex.getRequestMethod() + " " + path.substring(path.startsWith("/vcs/api/") ? 9 : 1);
            if (path.startsWith("/rbu/")) {
                cms(ex, path.substring(5).split("/"), q);
            } else if (route.startsWith("GET vcs/download/")) {
                download(ex, path.substring(14));
            } else if (path.startsWith("/vcs/api/")) {
                vcs(ex, route, q);
            } else if (path.startsWith("/secret/")) {
                rtc(ex, route);
            } else {
                reply(ex, 404, 404, "Not Found", null);
            }
        } catch (Exception e) {
            log("error " + ex.getRequestURI() + ": " + e);
            try {
                reply(ex, 500, 500, String.valueOf(e.getMessage()), null);
            } catch (IOException ignored) {
                // 响应已发出
            }
        } finally {
            ex.close();
        }
    }

    /*------------------------------ VCS ------------------------------*/

    private void vcs(HttpExchange ex, String route, Map<String, String> q) throws Exception {
        if ("POST user/login".equals(route)) {
            login(ex);
        } else if ("POST user/getCode".equals(route)) {
            sendCode(ex);
        } else if ("POST user/loginWithCode".equals(route)) {
            loginWithCode(ex);
        } else if ("GET version".equals(route)) {
            version(ex, q);
        } else if ("GET client/cmsToken".equals(route)) {
            // CMS 一侧的约定：HTTP 200，以 code 401 表示令牌无效
            String token = header(ex, USER_TOKEN);
            boolean valid = token != null && userTokens.containsKey(token);
            reply(ex, 200, valid ? 0 : 401, valid ? "SUCCESS" : "token time out", valid ? newCmsToken(token) : null);
        } else if (route.startsWith("POST transaction/commit/")) {
            commit(ex, route.endsWith("app"));
        } else {
            String token = header(ex, USER_TOKEN);
            JSONObject u = token == null ? null : user(userTokens.get(token));
            if (u == null) {
                reply(ex, 401, 401, "登录已失效，请重新登录", null);
            } else if (route.startsWith("POST user/changePwd/")) {
                changePwd(ex, u, route.substring(20));
            } else if ("GET client/config".equals(route)) {
                config(ex, token);
            } else if ("GET tips".equals(route)) {
                tips(ex, u, q.get("transactionData"));
            } else if ("POST transaction/_search/client".equals(route)) {
                search(ex, u);
            } else if ("POST wechatTransaction/submit".equals(route)) {
                wechatSubmit(ex);
            } else {
                reply(ex, 404, 404, "Not Found", null);
            }
        }
    }

    /** password = md5(Dates + md5(密码)) + ":" + md5(密码)，Dates 为请求头 */
    private void login(HttpExchange ex) throws IOException {
        JSONObject b = jsonBody(ex);
        JSONObject u = user(b.getString("account"));
        String pwd = b.getString("password");
        String dates = header(ex, "Dates");
        int i = pwd == null ? -1 : pwd.indexOf(':');
        if (u == null || i < 0 || dates == null || !pwd.substring(i + 1).equalsIgnoreCase(u.getString("password"))
                || !pwd.substring(0, i).equalsIgnoreCase(md5(bytes(dates + pwd.substring(i + 1))))) {
            fail(ex, "账号或密码错误");
        } else {
            signIn(ex, u);
        }
    }

    private void sendCode(HttpExchange ex) throws IOException {
        JSONObject b = jsonBody(ex);
        JSONObject u = user(b.getString("userName"));
        String mobile = b.getString("mobile");
        if (u == null || mobile == null || !mobile.equals(u.getString("mobile"))) {
            fail(ex, "账号与手机号不匹配");
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        log("验证码 " + mobile + ": " + code + "（无短信通道，仅记录于日志）");
        reply(ex, 200, 0, "验证码已发送", "");
    }

    private void loginWithCode(HttpExchange ex) throws IOException {
        JSONObject b = jsonBody(ex);
        JSONObject u = user(b.getString("userName"));
        String mobile = b.getString("mobile");
        String code = b.getString("code");
        if (u == null || mobile == null || !mobile.equals(u.getString("mobile"))) {
            fail(ex, "账号与手机号不匹配");
        } else if (code == null || !code.equals(codes.get(mobile))) {
            fail(ex, "验证码错误");
        } else {
            codes.remove(mobile);
            signIn(ex, u);
        }
    }

    private void signIn(HttpExchange ex, JSONObject u) throws IOException {
        ex.getResponseHeaders().set(USER_TOKEN, newUserToken(u.getString("account")));
        reply(ex, 200, 0, "登录成功", obj("id", u.getString("id"), "account", u.getString("account"),
                "userName", u.getString("userName")));
    }

    /** 旧、新密码均为 md5 */
    private void changePwd(HttpExchange ex, JSONObject u, String userId) throws IOException {
        JSONObject b = jsonBody(ex);
        String oldPwd = b.getString("oldPassword");
        String newPwd = b.getString("newPassword");
        if (!u.getString("id").equals(userId)) {
            fail(ex, "无权修改该用户密码");
        } else if (oldPwd == null || !oldPwd.equalsIgnoreCase(u.getString("password"))) {
            fail(ex, "原密码错误");
        } else if (newPwd == null || newPwd.isEmpty()) {
            fail(ex, "新密码不能为空");
        } else {
            u.put("password", newPwd.toLowerCase());
            reply(ex, 200, 0, "SUCCESS", "密码修改成功");
        }
    }

    private void version(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!"ANDROID".equals(q.get("type"))) {
            fail(ex, "type 不支持");
            return;
        }
        JSONObject v = (JSONObject) data.getJSONObject("version").clone();
        String full = v.getString("fullFile");
        if (full != null && !full.startsWith("http")) {
            v.put("fullFile", getBaseUrl() + full);
        }
        reply(ex, 200, 0, "SUCCESS", v);
    }

    /** 升级包：downloadDir 下的文件 */
    private void download(HttpExchange ex, String name) throws IOException {
        File f = new File(data.getString("downloadDir"), name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            reply(ex, 404, 404, "Not Found", null);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, f.length());
        InputStream in = new FileInputStream(f);
        try {
            copy(in, ex.getResponseBody());
        } finally {
            in.close();
        }
    }

    private void config(HttpExchange ex, String token) throws IOException {
        JSONObject c = JSON.parseObject(data.getJSONObject("config").toJSONString());
        JSONObject loc = c.getJSONObject("cmsLocation");
        loc.put("ipAddr", getBaseUrl());
        loc.put("vcsCommitUrl", getBaseUrl() + "vcs/api/transaction/commit/cms");
        c.put("cmsToken", newCmsToken(token));
        reply(ex, 200, 0, "SUCCESS", c);
    }

    /** 话术：${key} 由 transactionData（[{key,value}]）与业务员姓名 ${userName} 填充 */
    private void tips(HttpExchange ex, JSONObject u, String transactionData) throws IOException {
        Map<String, String> vars = new HashMap<>();
        vars.put("userName", u.getString("userName"));
        Object td = transactionData == null || transactionData.isEmpty() ? null : JSON.parse(transactionData);
        if (td instanceof JSONArray) {
            for (Object o : (JSONArray) td) {
                if (o instanceof JSONObject && ((JSONObject) o).containsKey("key")) {
                    vars.put(((JSONObject) o).getString("key"), ((JSONObject) o).getString("value"));
                }
            }
        }
        JSONArray tips = JSON.parseArray(data.getJSONArray("tips").toJSONString());
        for (Object main : tips) {
            for (Object child : ((JSONObject) main).getJSONArray("tipsList")) {
                for (String k : new String[]{"subtitle", "content", "aiActionParam"}) {
                    String s = ((JSONObject) child).getString(k);
                    for (Map.Entry<String, String> e : vars.entrySet()) {
                        s = s == null ? null : s.replace("${" + e.getKey() + "}", String.valueOf(e.getValue()));
                    }
                    ((JSONObject) child).put(k, s);
                }
            }
        }
        reply(ex, 200, 0, "SUCCESS", tips);
    }

    /** 记录业务单：App 直接提交（byApp），或 CMS 合并回调（每个文件一次，文件齐全后列入已上传） */
    private void commit(HttpExchange ex, boolean byApp) throws IOException {
        JSONObject m = jsonBody(ex);
        String id = m.getString(META + "transaction-id");
        if (id == null || id.isEmpty()) {
            fail(ex, "缺少业务单号");
            return;
        }
        synchronized (transactions) {
            JSONObject t = transactions.get(id);
            if (t == null) {
                t = obj("auditState", "waiting", "files", new JSONArray());
                transactions.put(id, t);
            }
            for (String k : new String[]{"insurance-no", "transaction", "upload-user-id"}) {
                t.put(k, m.getString(META + k));
            }
            String time = m.getString(META + "upload-user-time");
            t.put("uploadTime", time != null && time.matches("\\d+") ? Long.parseLong(time) : System.currentTimeMillis());
            String fileId = m.getString(META + "file-id");
            if (!byApp && fileId != null && !t.getJSONArray("files").contains(fileId)) {
                t.getJSONArray("files").add(fileId);
            }
            String list = m.getString(META + "file-list");
            boolean all = list != null && !list.isEmpty()
                    && t.getJSONArray("files").containsAll(Arrays.asList(list.split(",")));
            t.put("complete", byApp || all || t.getBooleanValue("complete"));
        }
        reply(ex, 200, 0, "SUCCESS", null);
    }

    /** 已上传业务单：当前用户的，按上传时间倒序分页 */
    private void search(HttpExchange ex, JSONObject u) throws IOException {
        JSONObject page = jsonBody(ex).getJSONObject("page");
        int current = page == null || page.getIntValue("current") < 1 ? 1 : page.getIntValue("current");
        int size = page == null || page.getIntValue("pageSize") < 1 ? 10 : page.getIntValue("pageSize");
        List<JSONObject> mine = new ArrayList<>();
        synchronized (transactions) {
            for (JSONObject t : transactions.values()) {
                if (t.getBooleanValue("complete") && u.getString("id").equals(t.getString("upload-user-id"))) {
                    mine.add(t);
                }
            }
        }
        Collections.sort(mine, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("uploadTime"), a.getLongValue("uploadTime"));
            }
        });
        JSONArray records = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(mine.size(), current * size); i++) {
            JSONObject t = mine.get(i);
            records.add(obj("insuranceNo", t.get("insurance-no"),
                    "auditState", t.get("auditState"), "uploadTime", t.get("uploadTime"), "param", t.get("transaction")));
        }
        JSONObject p = obj("current", current, "pageSize", size,
                "pageTotal", Math.max(1, (mine.size() + size - 1) / size));
        reply(ex, 200, 0, "SUCCESS", obj("recordData", records, "page", p));
    }

    /** 微信投保单的录制进度（recordStartTime / recordSavedTime） */
    private void wechatSubmit(HttpExchange ex) throws IOException {
        JSONObject b = jsonBody(ex);
        String number = b.getString("wechatNumber");
        if (number == null || number.isEmpty()) {
            fail(ex, "缺少微信投保单号");
            return;
        }
        JSONObject w = wechat.containsKey(number) ? wechat.get(number) : new JSONObject();
        w.putAll(b);
        wechat.put(number, w);
        reply(ex, 200, 0, "SUCCESS", null);
    }

    /*------------------------------ TRTC 签名与录制 ------------------------------*/

    private void rtc(HttpExchange ex, String route) throws Exception {
        String appId = data.getJSONObject("rtc").getString("sdkAppId");
        if ("GET secret/livePush".equals(route)) {
            String userId = header(ex, "userId");
            if (userId == null || userId.isEmpty()) {
                fail(ex, "缺少 userId");
                return;
            }
            // This differs from a TRTC UserSig, which is Base64 of compressed JSON that carries
            // the user, the app id, an expiry and its own HMAC-SHA256. Here the signature is a
            // bare Base64 HMAC-SHA256 of appId:userId under a key drawn at start-up, so it never
            // expires and changes each time the server restarts.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(rtcKey, "HmacSHA256"));
            String sig = Base64.getEncoder().encodeToString(mac.doFinal(bytes(appId + ":" + userId)));
            rtcUsers.add(userId);
            reply(ex, 200, 0, "SUCCESS", obj("sdkAppId", appId, "userSig", sig));
        } else if ("GET secret/liveUrl".equals(route)) {
            // 录像在通话结束后生成；未签发过签名的用户没有通话，也就没有录像
            String source = String.valueOf(header(ex, "source"));
            String[] parts = source.split("_", 3);
            if (parts.length < 3 || !appId.equals(parts[0]) || !rtcUsers.contains(parts[2])) {
                reply(ex, 200, 0, "SUCCESS", new JSONObject());
                return;
            }
            String name = source + ".mp4";
            recordings.add(name);
            reply(ex, 200, 0, "SUCCESS", obj("mediaName", name, "mediaInfoUrl", getBaseUrl() + "secret/media/" + name));
        } else if (route.startsWith("GET secret/media/") && recordings.contains(route.substring(17))) {
            // 空白占位录像
            byte[] video = new byte[64 * 1024];
            ex.getResponseHeaders().set("Content-Type", "video/mp4");
            ex.sendResponseHeaders(200, video.length);
            ex.getResponseBody().write(video);
        } else {
            reply(ex, 404, 404, "Not Found", null);
        }
    }

    /*------------------------------ CMS：均为 HTTP 200，以 code 区分 ------------------------------*/

    private void cms(HttpExchange ex, String[] p, Map<String, String> q) throws Exception {
        String userToken = cmsTokens.get(String.valueOf(header(ex, "x-ycore-cms-token")));
        String op = p.length > 2 ? p[2] : "";
        String method = ex.getRequestMethod();
        if (userToken == null || !userTokens.containsKey(userToken)) {
            reply(ex, 200, 401, "cms token timeout", null);
        } else if (p.length < 2) {
            reply(ex, 200, 404, "Not Found", null);
        } else if ("uploads".equals(op) && "GET".equals(method)) {
            newUpload(ex, p[0], p[1]);
        } else {
            boolean result = "merge".equals(op) && p.length > 3;
            String uploadId = result ? p[3] : q.get("uploadId");
            Upload u = uploadId == null ? null : uploads.get(uploadId);
            if (u == null || !u.bucket.equals(p[0]) || !u.object.equals(p[1])) {
                boolean merge = "merge".equals(op);
                reply(ex, 200, merge ? 902 : 404, merge ? "uploadId not found" : "upload not found", null);
            } else if ("profile".equals(op) && "GET".equals(method)) {
                String state = blockState(u);
                reply(ex, 200, 0, "SUCCESS", obj("X-Ycore-Blocks-Complete", state.contains("0") ? "no" : "yes",
                        "BlockState", state));
            } else if ("".equals(op) && "POST".equals(method)) {
                block(ex, u, q);
            } else if (result && "GET".equals(method)) {
                mergeResult(ex, u);
            } else if ("merge".equals(op) && "POST".equals(method)) {
                merge(ex, u, q);
            } else {
                reply(ex, 200, 404, "Not Found", null);
            }
        }
    }

    /** uploads：请求头 X-Ycore-Blocks（分片数）、x-ycore-cms-md5（整个文件的 md5） */
    private void newUpload(HttpExchange ex, String bucket, String object) throws IOException {
        String blocks = header(ex, "X-Ycore-Blocks");
        if (blocks == null || !blocks.matches("\\d+") || Integer.parseInt(blocks) < 1) {
            fail(ex, "X-Ycore-Blocks 无效");
            return;
        }
        Upload u = new Upload();
        u.id = UUID.randomUUID().toString().replace("-", "");
        u.bucket = bucket;
        u.object = object;
        u.md5 = header(ex, "x-ycore-cms-md5");
        u.done = new boolean[Integer.parseInt(blocks)];
        u.dir = new File(storeDir, "blocks/" + u.id);
        u.dir.mkdirs();
        uploads.put(u.id, u);
        reply(ex, 200, 0, "SUCCESS", obj("uploadId", u.id));
    }

    /** 分片：?uploadId=&blockCount=&index=，multipart 的 file 部分，Content-MD5 为该分片的 md5 */
    private void block(HttpExchange ex, Upload u, Map<String, String> q) throws IOException {
        String index = q.get("index");
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes = type != null && type.startsWith("multipart/") ? filePart(body, type) : body;
        String md5 = header(ex, "Content-MD5");
        if (index == null || !index.matches("\\d+") || Integer.parseInt(index) >= u.done.length) {
            fail(ex, "index 无效");
        } else if (q.containsKey("blockCount") && !q.get("blockCount").equals(String.valueOf(u.done.length))) {
            fail(ex, "blockCount 与上传任务不符");
        } else if (bytes == null || bytes.length == 0) {
            fail(ex, "分片为空");
        } else if (md5 == null || !md5.equalsIgnoreCase(md5(bytes))) {
            fail(ex, "分片MD5校验失败");
        } else {
            synchronized (u) {
                OutputStream out = new FileOutputStream(new File(u.dir, index));
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
                u.done[Integer.parseInt(index)] = true;
                u.state = "";
            }
            reply(ex, 200, 0, "SUCCESS", null);
        }
    }

    /** merge：?uploadId=&isEncrypt=，请求头里的 x-cms-object-meta-* 作为对象元数据；合并在后台进行 */
    private void merge(HttpExchange ex, final Upload u, Map<String, String> q) throws IOException {
        synchronized (u) {
            if (!"SUCCESS".equals(u.state) && !"WAITING".equals(u.state)) {
                if (blockState(u).contains("0")) {
                    fail(ex, "分片未上传完整:" + blockState(u));
                    return;
                }
                u.state = "WAITING";
                merger.submit(new Runnable() {
                    @Override
                    public void run() {
                        assemble(u);
                    }
                });
            }
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                String k = h.getKey().toLowerCase();
                if (k.startsWith(META) && !h.getValue().isEmpty()) {
                    u.meta.put(k, decode(h.getValue().get(0)));
                }
            }
            u.meta.put(META + "encrypt", String.valueOf("true".equals(q.get("isEncrypt"))));
        }
        reply(ex, 200, 0, "SUCCESS", u.state);
    }

    /** 依次拼接分片，校验整体 md5，保留对象；校验不过则清空分片重传 */
    private void assemble(Upload u) {
        File out = new File(storeDir, "objects/" + u.bucket + "/" + u.object);
        try {
            out.getParentFile().mkdirs();
            MessageDigest md = MessageDigest.getInstance("MD5");
            OutputStream os = new FileOutputStream(out);
            try {
                for (int i = 0; i < u.done.length; i++) {
                    byte[] b = readAll(new FileInputStream(new File(u.dir, String.valueOf(i))));
                    md.update(b);
                    os.write(b);
                }
            } finally {
                os.close();
            }
            synchronized (u) {
                if (u.md5 != null && !u.md5.isEmpty() && !u.md5.equalsIgnoreCase(hex(md.digest()))) {
                    out.delete();
                    u.reason = "文件MD5校验失败";
                    u.state = "FAILED";
                    Arrays.fill(u.done, false);
                } else {
                    u.state = "SUCCESS";
                    log("合并完成 " + u.bucket + "/" + u.object + " (" + out.length() + " bytes)");
                }
                delete(u.dir);
                u.dir.mkdirs();
            }
        } catch (Exception e) {
            u.reason = "合并失败:" + e.getMessage();
            u.state = "FAILED";
        }
    }

    /** merge/{uploadId}：WAITING / SUCCESS / FAILED；成功后首次查询时把元数据回调给 x-cms-callback（vcsCommitUrl） */
    private void mergeResult(HttpExchange ex, Upload u) throws IOException {
        String state = u.state;
        String callback = header(ex, "x-cms-callback");
        if ("SUCCESS".equals(state) && callback != null && !callback.isEmpty() && !u.committed) {
            JSONObject meta = (JSONObject) u.meta.clone();
            meta.put(META + "bucket", u.bucket);
            meta.put(META + "object", u.object);
            String answer = post(callback, meta.toJSONString());
            if (answer != null && answer.startsWith("{") && JSON.parseObject(answer).getIntValue("code") == 0) {
                u.committed = true;
            } else {
                u.reason = "回调失败:" + answer;
                state = "FAILED";
            }
        }
        if ("".equals(state)) {
            fail(ex, "尚未合并");
        } else {
            reply(ex, 200, 0, "FAILED".equals(state) ? u.reason : state, state);
        }
    }

    private static String post(String url, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream os = c.getOutputStream();
            os.write(bytes(json));
            os.close();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return in == null ? null : new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /*------------------------------ 工具 ------------------------------*/

    private String newUserToken(String account) {
        userTokens.values().removeAll(Collections.singleton(account));
        String token = UUID.randomUUID().toString().replace("-", "");
        userTokens.put(token, account);
        return token;
    }

    private String newCmsToken(String userToken) {
        String token = UUID.randomUUID().toString().replace("-", "");
        cmsTokens.put(token, userToken);
        return token;
    }

    private JSONObject user(String account) {
        for (Object o : data.getJSONArray("users")) {
            if (account != null && account.equals(((JSONObject) o).getString("account"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String blockState(Upload u) {
        StringBuilder sb = new StringBuilder();
        for (boolean b : u.done) {
            sb.append(b ? '1' : '0');
        }
        return sb.toString();
    }

    /** 请求头的值（客户端对多数值做了 URL 编码） */
    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? null : decode(v);
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return q;
    }

    private static JSONObject jsonBody(HttpExchange ex) throws IOException {
        String s = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JSONObject o = s.isEmpty() ? null : JSON.parseObject(s);
        return o == null ? new JSONObject() : o;
    }

    /** multipart/form-data 中 name="file" 的内容 */
    private static byte[] filePart(byte[] body, String type) throws IOException {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int head = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), pos);
            int next = head < 0 ? -1 : indexOf(body, delim, head + 4);
            if (next < 0) {
                return null;
            }
            if (new String(body, pos, head - pos, StandardCharsets.UTF_8).contains("name=\"file\"")) {
                return Arrays.copyOfRange(body, head + 4, next);
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void fail(HttpExchange ex, String message) throws IOException {
        reply(ex, 200, 1, message, null);
    }

    private static void reply(HttpExchange ex, int http, int code, String message, Object content) throws IOException {
        byte[] b = bytes(JSON.toJSONString(obj("code", code, "message", message, "content", content),
                SerializerFeature.WriteMapNullValue));
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(http, b.length);
        ex.getResponseBody().write(b);
    }

    /** 按键值对顺序建 JSON 对象 */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] b) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder();
        for (byte x : d) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        for (File c : children == null ? new File[0] : children) {
            delete(c);
        }
        f.delete();
    }

    private static void log(String msg) {
        System.out.println("[standin] " + msg);
    }
}
