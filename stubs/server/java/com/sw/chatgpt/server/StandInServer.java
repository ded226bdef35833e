// Stands in for the app's backend (api, stream, static and word-list hosts of contract.md) on 127.0.0.1:80 and :443.
package com.sw.chatgpt.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StandInServer instance;
    final Backend backend;

    private StandInServer(Backend backend) { this.backend = backend; }

    /** Starts the servers once per JVM (run from the project root, as root for ports 80/443). */
    public static synchronized StandInServer start() {
        if (instance != null) return instance;
        try {
            StandInServer s = new StandInServer(new Backend(System.getProperty("standin.words", "stubs/server/words.txt")));
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/server.jks"))) { ks.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer h : new HttpServer[]{http, https}) {
                h.createContext("/", s::handle);
                h.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
            }
            // started from a daemon thread, so the servers' dispatcher threads never keep the JVM alive
            Thread t = new Thread(() -> { http.start(); https.start(); });
            t.setDaemon(true);
            t.start();
            t.join();
            return instance = s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    /** Test-only: marks an order paid (wx prepayId or ali orderId); false when no such order. */
    public boolean payOrder(String orderIdOrPrepayId) { return backend.payOrder(orderIdOrPrepayId); }

    private void handle(HttpExchange ex) {
        try (ex) {
            String p = ex.getRequestURI().getPath(), token = ex.getRequestHeaders().getFirst("token");
            if (p.startsWith("/static/")) { serveStatic(ex, p); return; }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<?, ?> b;
            try { b = body.isBlank() ? Map.of() : GSON.fromJson(body, Map.class); } catch (RuntimeException e) { b = null; }
            Object reply = b == null ? Backend.err(400, "请求格式错误") : null;
            if (reply == null && p.startsWith("/miniapp/chat/stream/")) { stream(ex, p.substring(21), b, token); return; }
            if (reply == null) reply = backend.route(p.startsWith("/miniapp/") ? p.substring(9) : p.substring(1), b, token);
            if (reply == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) { // the client went away
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void serveStatic(HttpExchange ex, String p) throws IOException {
        String name = p.substring(p.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
        if (p.equals("/static/word/newWord.json")) send(ex, 200, "application/json", backend.newWordJson.getBytes(StandardCharsets.UTF_8));
        else if (p.equals("/static/word/reply.json")) send(ex, 200, "application/json", backend.replyJson.getBytes(StandardCharsets.UTF_8));
        else if (p.startsWith("/static/html/") && p.endsWith(".html")) {
            String title = Map.of("ai_mzsm", "用户协议", "ai_privacy", "隐私政策", "index", "反馈记录", "download", "应用下载").getOrDefault(name, name);
            send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>这是" + title + "页面。</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (p.startsWith("/static/head/") && p.endsWith(".png")) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, name.hashCode() & 0xffffff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** SSE: chunks of the computed answer, then an end event (total chars; for create, the saved creation id). */
    private void stream(HttpExchange ex, String kind, Map<?, ?> b, String token) throws IOException, InterruptedException {
        String content = Backend.str(b, "content");
        Object[] gate = backend.startStream(token);
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        OutputStream o = ex.getResponseBody();
        if (gate[0] != null) { event(o, "0", true, (Integer) gate[1], (String) gate[0]); return; }
        String answer = Backend.answer(content);
        for (int i = 0, n = 2; i < answer.length(); i += n, n = n % 3 + 2) {
            event(o, answer.substring(i, Math.min(answer.length(), i + n)), false, 0, "");
            Thread.sleep(20);
        }
        String end = kind.equals("aiCreateNew1") ? String.valueOf(backend.saveCreation(token, Backend.num(b, "id"), answer)) : String.valueOf(answer.length());
        event(o, end, true, 0, "");
    }

    private static void event(OutputStream o, String message, boolean end, int code, String msg) throws IOException {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("message", message); e.put("end", end); e.put("resultCode", code); e.put("resultMsg", msg); e.put("sensitive", false);
        o.write(("data: " + GSON.toJson(e) + "\n\n").getBytes(StandardCharsets.UTF_8));
        o.flush();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
    }

    static String base64(Object o) { return Base64.getEncoder().encodeToString(GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }
}
