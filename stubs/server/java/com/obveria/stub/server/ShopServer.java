// Stand-in for the shop server (test class path only): an HTTP server on 127.0.0.1 at a free port
// that answers the key-to-address list at <base>url_list, the app's requests at <base>api/<key>
// (Base64 form fields in, {"code","message","obj"} out) and its pictures and pages.
package com.obveria.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {

    private final HttpServer http;
    private final String base;
    private final ShopData data;
    private final BrowseKeys browse;
    private final UserKeys user;
    private final ShopPages pages;
    /** 各键最后一次请求的字段 */
    private final Map<String, Map<String, String>> last = new HashMap<String, Map<String, String>>();
    /** 各键收到的请求数 */
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    private ShopServer(String seed) throws IOException {
        data = new ShopData(seed);
        browse = new BrowseKeys(data);
        user = new UserKeys(data);
        pages = new ShopPages(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        pages.base = base;
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        http.start();
    }

    /** 读入种子数据, 在 127.0.0.1 的空闲端口上开始服务 */
    public static ShopServer start() {
        try {
            return new ShopServer(new String(readAll(ShopServer.class.getResourceAsStream("/shop-seed.json")), UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("商城服务替身启动失败", e);
        }
    }

    /** 如 http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** 键 key 最后一次请求的字段(Base64 已解码; 文件字段为文件名); 没收到过时为 null */
    public synchronized Map<String, String> lastFields(String key) {
        return last.containsKey(key) ? new LinkedHashMap<String, String>(last.get(key)) : null;
    }

    /** 键 key 收到过的请求数 */
    public synchronized int count(String key) {
        return counts.containsKey(key) ? counts.get(key) : 0;
    }

    /** 此刻全部数据的副本(种子的结构, 含应用改过的) */
    public synchronized JSONObject data() {
        return JSON.parseObject(data.data.toJSONString());
    }

    /** 手机号为 phone 的用户此刻的记录副本(含 user_pass, integral, my_money); 没有时为 null */
    public synchronized JSONObject user(String phone) {
        JSONObject u = data.find("users", "user_name", phone);
        return u == null ? null : JSON.parseObject(u.toJSONString());
    }

    /** check_version 回答的版本号 */
    public synchronized void setVersion(int version) {
        data.data.put("version", version);
    }

    /** send_code 最后给 phone 的验证码; 没有时为 null */
    public synchronized String sentCode(String phone) {
        return data.codes.get(phone);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = readAll(ex.getRequestBody());
        if (path.equals("/url_list") || path.startsWith("/api/")) {
            String text = path.equals("/url_list") ? urls() : api(path.substring(5), ex, body);
            // 数据里的 /img/... 等路径回答为本服务器的地址
            for (String p : new String[]{"img/", "page/", "upload/", "download/"}) {
                text = text.replace("\"/" + p, "\"" + base + p);
            }
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(UTF_8));
        } else if (path.startsWith("/img/") && name.endsWith(".png")) {
            send(ex, 200, "image/png", pages.png(name));
        } else if (path.startsWith("/upload/") && data.uploads.containsKey(name)) {
            send(ex, 200, "image/jpeg", data.uploads.get(name));
        } else if (path.equals("/download/app.apk")) {
            send(ex, 200, "application/vnd.android.package-archive",
                    ("stand-in app, version " + data.data.getIntValue("version")).getBytes(UTF_8));
        } else {
            String html = path.startsWith("/page/") ? pages.html(path, query(ex.getRequestURI().getRawQuery())) : null;
            send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "404" : html).getBytes(UTF_8));
        }
    }

    /** 键与地址表: obj = {"urls":{key:地址}, "update_url":地址} */
    private String urls() {
        JSONObject urls = new JSONObject();
        for (String[] keys : new String[][]{BrowseKeys.KEYS, UserKeys.KEYS, ShopPages.KEYS}) {
            for (String k : keys) {
                urls.put(k, base + (keys == ShopPages.KEYS ? "page/" : "api/") + k);
            }
        }
        return reply(200, "ok", ShopData.row("urls", urls, "update_url", "/download/app.apk"));
    }

    private String api(String key, HttpExchange ex, byte[] body) {
        try {
            Map<String, String> fields = new LinkedHashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type, fields, files);
            } else {
                for (Map.Entry<String, String> e : query(new String(body, ISO_8859_1)).entrySet()) {
                    fields.put(e.getKey(), decode(e.getKey(), e.getValue()));
                }
            }
            last.put(key, fields);
            counts.put(key, count(key) + 1);
            data.message = "ok";
            Object obj = browse.answer(key, fields);
            obj = obj != null ? obj : user.answer(key, fields, files);
            return obj == null ? reply(404, "未知的请求：" + key, "") : reply(200, data.message, obj);
        } catch (ShopData.Refusal r) {
            return reply(400, r.getMessage(), "");
        }
    }

    private static String reply(int code, String message, Object obj) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("obj", obj);
        return o.toJSONString();
    }

    /** 字段值为 UTF-8 文字的 Base64 */
    private static String decode(String name, String value) {
        String s = value.replace(' ', '+').replaceAll("\\s", "");
        try {
            return new String(s.matches(".*[-_].*") ? Base64.getUrlDecoder().decode(s) : Base64.getDecoder().decode(s), UTF_8);
        } catch (IllegalArgumentException e) {
            throw ShopData.no("参数编码错误：" + name);
        }
    }

    /** multipart/form-data: 文字字段解码放入 fields, 文件放入 files(fields 里记文件名) */
    private static void multipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        byte[] delim = ("--" + (m.find() ? m.group(1) : "")).getBytes(ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = param(headers, "name"), file = param(headers, "filename");
            if (name != null && file != null) {
                files.put(name, content);
            }
            if (name != null) {
                fields.put(name, file != null ? file : decode(name, new String(content, UTF_8)));
            }
            pos = next;
        }
    }

    private static String param(String headers, String name) {
        Matcher m = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        for (int i = from; i <= hay.length - needle.length; i++) {
            int j = 0;
            while (j < needle.length && hay[i + j] == needle[j]) {
                j++;
            }
            if (j == needle.length) {
                return i;
            }
        }
        return -1;
    }

    /** a=1&b=2 (URL 编码) */
    private static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String pair : q == null || q.length() == 0 ? new String[0] : q.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                m.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
            } catch (IllegalArgumentException e) {
                throw ShopData.no("请求格式错误");
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
