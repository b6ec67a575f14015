// Stand-in for the servers this app talks to, which can't be had here: the portal (ApiManager.BaseDomain),
// the mail service (mailsvc.example) and the approval server (ApiManager.BaseLogin). JDK only.
// Its data is the plain file standin-data.tsv beside it. The app reaches it as an HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests arrive in absolute form.
// Run: java stubs/StandInServer.java PORT [FOLDER]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final File folder;
    /** uiid -> {password, unread mails, open tasks} */
    private final Map<String, String[]> users = new LinkedHashMap<>();
    /** {resId, owner, qsCondition, selectOpinion, displayNo, createDate, userName, centerName, title} */
    private final List<String[]> approvals = new ArrayList<>();
    /** {id, text, orgName, position, mobilePhone, fixedPhone} */
    private final List<String[]> phones = new ArrayList<>();
    /** session id -> uiid */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** uiid -> android_id, as bound by act=android_binding */
    public final Map<String, String> bindings = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        StandInServer s = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs"));
        System.out.println("stand-in server on 127.0.0.1:" + s.port());
    }

    public static StandInServer start(int port, File folder) throws IOException {
        return new StandInServer(port, folder);
    }

    private StandInServer(int port, File folder) throws IOException {
        this.folder = folder;
        for (String line : Files.readAllLines(new File(folder, "standin-data.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("user")) {
                users.put(f[1], new String[] {f[2], f[3], f[4]});
            } else if (f[0].equals("approval")) {
                approvals.add(Arrays.copyOfRange(f, 1, 10));
            } else if (f[0].equals("phone")) {
                phones.add(Arrays.copyOfRange(f, 1, 7));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(uri.getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (path.equals("/wap/pd-app!login.action")) {
                login(ex, uri, json(p.get("data")));
            } else if (path.equals("/wap/pd-app!getBadge.action")) {
                String uiid = json(p.get("data")).get("uiid");
                send(ex, 200, "{\"count\":\"" + rows(uiid, "2", null, "").size() + "\"}");
            } else if (path.equals("/wap/pd-app!") && "android_binding".equals(p.get("act"))) {
                boolean known = users.containsKey(p.get("user_name"));
                if (known) {
                    bindings.put(p.get("user_name"), p.get("android_id"));
                }
                send(ex, 200, "{\"isSuccess\":\"" + (known ? "1" : "0") + "\"}");
            } else if (path.equals("/plan/personal-task!taskCount.action")) {
                send(ex, 200, "{\"count\":" + user(p.get("uiid"))[2] + "}");
            } else if (path.equals("/service/phone-service!getNoReadMailCount.action")) {
                send(ex, 200, "{\"noReadMailCount\":" + user(p.get("uiid"))[1] + "}");
            } else if (path.startsWith("/login!")) {
                pageLogin(ex, p.get("uiid"), p.get("pwd"));
            } else if (path.equals("/PowerDesk/wap/wap-approve-info!load.action")) {
                load(ex, p);
            } else if (path.equals("/PowerDesk/wap/wap-approve-info!reinput.action")) {
                reinput(ex, p.get("id"));
            } else if (path.equals("/wap/pd-app!pdAddr.action")) {
                StringBuilder sb = new StringBuilder("[");
                for (String[] ph : phones) {
                    sb.append(sb.length() > 1 ? "," : "").append(obj("id", ph[0], "text", ph[1], "orgName", ph[2],
                            "position", ph[3], "mobilePhone", ph[4], "fixedPhone", ph[5]));
                }
                send(ex, 200, sb.append("]").toString());
            } else {
                File file = new File(folder, new File(path).getName());
                if (file.isFile()) {
                    ex.sendResponseHeaders(200, file.length());
                    try (OutputStream out = ex.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                } else {
                    send(ex, 404, "not found");
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void login(HttpExchange ex, URI uri, Map<String, String> req) throws IOException {
        String[] u = users.get(req.get("uiid"));
        if (u == null || !md5("pdApp").equals(req.get("sing")) || !md5(u[0]).equals(req.get("pwd"))) {
            send(ex, 200, "{\"isSuccess\":\"0\"}");
            return;
        }
        String sid = newSession(req.get("uiid"));
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        send(ex, 200, "{\"isSuccess\":\"1\",\"isPmu\":\"1\",\"sid\":\"" + sid + "\",\"resUrl\":\"http://" + host
                + "/login!portal.action?uiid=" + req.get("uiid") + "&pwd=\"}");
    }

    /** The portal and task pages: the right password starts a session whose cookie the page sets. */
    private void pageLogin(HttpExchange ex, String uiid, String pwd) throws IOException {
        String[] u = users.get(uiid);
        if (u != null && u[0].equals(pwd)) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newSession(uiid) + "; Path=/");
            sendHtml(ex, 200, "<html><body>" + uiid + ": " + u[2] + " open tasks</body></html>");
        } else {
            sendHtml(ex, 200, "<html><body>wrong account or password</body></html>");
        }
    }

    private void load(HttpExchange ex, Map<String, String> p) throws IOException {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookies == null ? "" : String.join(";", cookies));
        String uiid = m.find() ? sessions.get(m.group(1)) : null;
        StringBuilder sb = new StringBuilder("{\"duty\":[");
        if (uiid != null) {
            String filter = p.get("filter_LIKES_titlename") == null ? "" : p.get("filter_LIKES_titlename").trim();
            List<String[]> rows = rows(uiid, p.get("qsCondition"), p.get("selectOpinion"), filter);
            int page = Integer.parseInt(p.getOrDefault("page.pageNo", "1"));
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
                String[] r = rows.get(i);
                String row = obj("resId", r[0], "title", r[8], "userName", r[6], "centerName", r[7],
                        "createDate", r[5]);
                sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append(row, 0, row.length() - 1)
                        .append(",\"displayNo\":").append(r[4]).append('}');
            }
        }
        send(ex, 200, sb.append("]}").toString());
    }

    private void reinput(HttpExchange ex, String id) throws IOException {
        for (String[] r : approvals) {
            if (r[0].equals(id)) {
                sendHtml(ex, 200, "<html><body><h1>" + r[8] + "</h1><p>" + r[6] + " " + r[7] + " " + r[5]
                        + "</p></body></html>");
                return;
            }
        }
        sendHtml(ex, 404, "<html><body>no such approval</body></html>");
    }

    /** A user's approvals of one qsCondition (and selectOpinion, when given) whose title holds the filter. */
    private List<String[]> rows(String uiid, String qs, String opinion, String filter) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : approvals) {
            if (r[1].equals(uiid) && r[2].equals(qs) && (opinion == null || r[3].equals(opinion))
                    && r[8].contains(filter)) {
                out.add(r);
            }
        }
        return out;
    }

    private String[] user(String uiid) {
        String[] u = users.get(uiid);
        return u != null ? u : new String[] {"", "0", "0"};
    }

    private String newSession(String uiid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, uiid);
        return sid;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The string fields of a flat JSON object. */
    private static Map<String, String> json(String s) {
        Map<String, String> out = new HashMap<>();
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(s == null ? "" : s);
        while (m.find()) {
            out.put(m.group(1), m.group(2));
        }
        return out;
    }

    private static String obj(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i > 0 ? "," : "").append('"').append(kv[i]).append("\":\"")
                    .append(kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append('}').toString();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        reply(ex, code, "application/json;charset=UTF-8", body);
    }

    private static void sendHtml(HttpExchange ex, int code, String body) throws IOException {
        reply(ex, code, "text/html;charset=UTF-8", body);
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
