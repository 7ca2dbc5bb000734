// 代替：应用的服务器端——业务服务 service.demo.example（POST /service）、上传服务 server.demo.example
// （/server/upload 与取回文件）、网页根目录 service.app.example/app（app.json 与页面）以及目录图片。
// 测试与启动时在本进程内运行于 127.0.0.1 的空闲端口，经 JVM 的代理设置 http.proxyHost/http.proxyPort 到达。
package com.zalrivo.gxsw.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves every host on one loopback port. handle routes each request by its Host header, with the
 * port stripped, and by its path. Requests go to Service.call (taking the form field json), to an
 * in-memory upload store, or to generated app.json, page, image and video replies, and anything
 * else gets 404. Uploaded files are fetched back by their 1-based position in files. The
 * constructor points the JVM-wide http proxy properties at this port, and stop restores the
 * earlier values, so every start needs a matching stop.
 */
public class StubServer {

    static final String SERVICE_HOST = "service.demo.example";
    static final String UPLOAD_HOST = "server.demo.example";
    static final String WEB_HOST = "service.app.example";

    private final HttpServer http;
    private final Service service;
    private final List<Object[]> files = new ArrayList<>();
    private final String oldHost, oldPort;
    private volatile boolean down;

    private StubServer(JSONObject data) throws IOException {
        service = new Service(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** 读入 server-data.json，在空闲端口启动，并把 http 代理指向自己 */
    public static StubServer start() {
        try (InputStream in = StubServer.class.getResourceAsStream("/server-data.json")) {
            return new StubServer(JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 短信网关：最近发给该手机号的验证码，未发过为 null */
    public String lastSmsCode(String phone) {
        synchronized (service) {
            return service.lastSms.get(phone);
        }
    }

    /** 内存中的目录数据（测试可改，例如加一个新版本） */
    public JSONObject data() {
        return service.data;
    }

    /** 停机：期间每个请求都答 503，如同服务不可达（测试网络失败用） */
    public void down(boolean down) {
        this.down = down;
    }

    public void stop() {
        http.stop(0);
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (down) {
                send(ex, 503, "text/plain", "service unavailable");
                return;
            }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            if (host.equals(SERVICE_HOST) && path.equals("/service") && post) {
                String json = form(new String(body, StandardCharsets.UTF_8)).get("json");
                JSONObject req = json == null ? new JSONObject() : JSON.parseObject(json);
                send(ex, 200, "application/json", service.call(req).toJSONString());
            } else if (host.equals(UPLOAD_HOST) && path.equals("/server/upload") && post) {
                send(ex, 200, "application/json", upload(body, ex.getRequestHeaders().getFirst("Content-Type")));
            } else if (host.equals(UPLOAD_HOST) && path.startsWith("/server/files/")) {
                Object[] f;
                synchronized (files) {
                    int n = Integer.parseInt(path.split("/")[3]);
                    f = n >= 1 && n <= files.size() ? files.get(n - 1) : null;
                }
                if (f == null) send(ex, 404, "text/plain", "no such file");
                else send(ex, 200, (String) f[1], (byte[]) f[2]);
            } else if (host.equals(WEB_HOST) && path.equals("/app/app.json")) {
                send(ex, 200, "application/json", new JSONObject().fluentPut("pages", service.data.get("pages")).toJSONString());
            } else if (host.equals(WEB_HOST) && path.startsWith("/app/pages/")) {
                String title = path.substring(4);
                for (Object o : service.data.getJSONObject("pages").values())
                    if (title.equals(((JSONObject) o).getString("path"))) title = ((JSONObject) o).getString("title");
                send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + path + "</p></body></html>");
            } else if (host.equals(WEB_HOST) && path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (host.equals(WEB_HOST) && path.startsWith("/video/")) {
                // Video replies are a short text body labelled video/mp4, not playable media.
                send(ex, 200, "video/mp4", ("video " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found: " + host + path);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** multipart 字段 file、bucket、appId、userId；文件存进内存，answer {code, message, file:{url}} */
    private String upload(byte[] body, String type) {
        Map<String, Object[]> parts = multipart(body, String.valueOf(type));
        Object[] file = parts.get("file");
        if (file == null || file[0] == null) return "{\"code\":-1,\"message\":\"缺少文件\"}";
        String url;
        synchronized (files) {
            files.add(new Object[]{file[0], file[1] == null ? "application/octet-stream" : file[1], file[2]});
            url = "http://" + UPLOAD_HOST + "/server/files/" + files.size() + "/" + file[0];
        }
        return new JSONObject().fluentPut("code", 0).fluentPut("message", "上传成功")
                .fluentPut("file", new JSONObject().fluentPut("url", url)).toJSONString();
    }

    /** 名称 -> {filename, Content-Type, 内容} */
    static Map<String, Object[]> multipart(byte[] body, String type) {
        byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object[]> parts = new HashMap<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            parts.put(find(head, "name=\"([^\"]*)\""), new Object[]{find(head, "filename=\"([^\"]*)\""),
                    find(head, "(?i)content-type: *([^\r\n]+)"), Arrays.copyOfRange(body, headEnd + 4, next - 2)});
            at = next;
        }
        return parts;
    }

    static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** 8x8 单色占位图，颜色随路径而变 */
    static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, new Color(seed | 0x404040).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + ";charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
