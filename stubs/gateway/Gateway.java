package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the app's API gateway (the server side of the mtop client): a small HTTP server on
 * this machine that answers POST/GET /gw/{api}/{version}/ with data=JSON parameters. Each API name
 * has a handler (registered by the classes in gateway.api) that computes the answer from the store
 * (loaded from the data files) and the request. The answer is {"api", "v", "ret": ["CODE::message"],
 * "data"}. A call that needs the user (its request's NEED_ECODE, or a handler registered as such) and
 * carries no session answers FAIL_SYS_SESSION_EXPIRED; a NEED_SESSION request carries the session when
 * there is one, its handler reads the user then and answers without one too; an unknown API answers
 * FAIL_SYS_API_NOT_FOUNDED. POST /upload?name= keeps a file and answers {"url"} where GET /files/
 * serves it; /admin/ lets tests reset, read and change the store.
 *
 * Run: java gateway.Gateway [port [data dir...]] (defaults 8090 and stubs/gateway/data).
 */
public class Gateway {
    public static final String SUCCESS = "SUCCESS";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String API_NOT_FOUND = "FAIL_SYS_API_NOT_FOUNDED";
    public static final String SERVICE_FAULT = "FAIL_SYS_SERVICE_INNER_FAULT";

    private final Store store;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final Map<String, Boolean> needsUser = new ConcurrentHashMap<String, Boolean>();
    /** headers that every /gw/ answer carries, each computed from the store */
    private final Map<String, Function<Store, String>> headers = new ConcurrentHashMap<String, Function<Store, String>>();
    /** uploaded files by name, served under /files/ */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private HttpServer server;
    private ExecutorService executor;

    public Gateway(Store store) {
        this.store = store;
        for (String name : classesIn("gateway.api")) {
            try {
                Class<?> c = Class.forName(name);
                if (Apis.class.isAssignableFrom(c) && !c.isInterface()) {
                    ((Apis) c.newInstance()).register(this);
                }
            } catch (Exception e) {
                throw new IllegalStateException("can't register " + name, e);
            }
        }
    }

    public Store store() {
        return store;
    }

    public void register(String api, Handler handler) {
        register(api, false, handler);
    }

    /** needsUser: the call fails as session-invalid without a session, whatever the request says */
    public void register(String api, boolean needsUser, Handler handler) {
        if (handlers.putIfAbsent(api, handler) != null) {
            throw new IllegalStateException(api + " has two handlers");
        }
        this.needsUser.put(api, needsUser);
    }

    /** adds a header to every /gw/ answer, its value computed from the store at each call */
    public void header(String name, Function<Store, String> value) {
        headers.put(name, value);
    }

    /** listens on the loopback address; port 0 takes a free one. Answers the port. */
    public int start(int port) throws java.io.IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    /** closes the port and ends the server's threads */
    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    /**
     * Answers one call: the ret code and message, and the data on success.
     */
    public JSONObject call(String api, String version, JSONObject params, String userId, String ttid, boolean needsEcode) {
        JSONObject answer = new JSONObject(true);
        answer.put("api", api);
        answer.put("v", version);
        // Handlers are looked up by API name alone, so every version of an API reaches the same
        // handler and the version is only echoed back in the answer; the real gateway routes on
        // the name and the version together.
        Handler handler = handlers.get(api);
        String ret;
        if (handler == null) {
            System.err.println("gateway stand-in: no handler for " + api);
            ret = API_NOT_FOUND + "::API不存在";
        } else if ((needsEcode || Boolean.TRUE.equals(needsUser.get(api))) && userId == null) {
            ret = SESSION_EXPIRED + "::Session过期";
        } else {
            try {
                Object data = handler.handle(new Request(api, version, params, userId, ttid, store));
                answer.put("data", data == null ? new JSONObject() : data);
                ret = SUCCESS + "::调用成功";
            } catch (ApiError e) {
                ret = e.code + "::" + e.getMessage();
            } catch (RuntimeException e) {
                e.printStackTrace();
                ret = SERVICE_FAULT + "::服务竟然出错了";
            }
        }
        answer.put("ret", new String[]{ret});
        return answer;
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        byte[] body;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/upload")) {
                String name = files.size() + 1 + "-" + param(exchange.getRequestURI().getRawQuery(), "name");
                files.put(name, readBytes(exchange.getRequestBody()));
                JSONObject answer = new JSONObject();
                answer.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + name);
                body = answer.toJSONString().getBytes("UTF-8");
            } else if (path.startsWith("/files/")) {
                body = files.get(path.substring("/files/".length()));
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else if (path.startsWith("/admin/")) {
                body = admin(path.substring("/admin/".length()), exchange.getRequestURI().getRawQuery(),
                        new String(readBytes(exchange.getRequestBody()), "UTF-8")).getBytes("UTF-8");
            } else {
                String form = new String(readBytes(exchange.getRequestBody()), "UTF-8");
                String[] parts = path.split("/");
                if (parts.length < 4 || !"gw".equals(parts[1])) {
                    status = 404;
                    body = "{}".getBytes("UTF-8");
                } else {
                    String query = exchange.getRequestURI().getRawQuery();
                    String data = param(form, "data");
                    if (data == null) {
                        data = param(query, "data");
                    }
                    JSONObject params = data == null || data.length() == 0 ? new JSONObject() : JSON.parseObject(data);
                    // Any non-empty x-sid is taken as a live session, with x-uid (or, without it,
                    // the sid itself) as the user, and nothing is checked against issued sessions;
                    // the real gateway accepts only a session it knows.
                    String sid = exchange.getRequestHeaders().getFirst("x-sid");
                    String uid = exchange.getRequestHeaders().getFirst("x-uid");
                    String userId = sid == null || sid.length() == 0 ? null : (uid == null || uid.length() == 0 ? sid : uid);
                    boolean needsEcode = "true".equals(exchange.getRequestHeaders().getFirst("x-need-ecode"));
                    for (Map.Entry<String, Function<Store, String>> h : headers.entrySet()) {
                        exchange.getResponseHeaders().set(h.getKey(), h.getValue().apply(store));
                    }
                    body = JSON.toJSONString(call(parts[2], parts[3], params, userId,
                            exchange.getRequestHeaders().getFirst("x-ttid"), needsEcode)).getBytes("UTF-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = ("{\"ret\":[\"" + SERVICE_FAULT + "::" + e + "\"]}").getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * For tests: reset (reload the data files), all?c= (the records of a collection), add?c= (the
     * body is a record), remove?c=&field=&value= (the records whose field has that value).
     */
    private String admin(String command, String query, String body) throws java.io.UnsupportedEncodingException {
        String c = param(query, "c");
        if ("reset".equals(command)) {
            store.reload();
        } else if ("all".equals(command)) {
            return JSON.toJSONString(store.all(c));
        } else if ("add".equals(command)) {
            store.add(c, JSON.parseObject(body));
        } else if ("remove".equals(command)) {
            final String field = param(query, "field");
            final String value = param(query, "value");
            return "{\"removed\":" + store.removeIf(c, r -> value.equals(r.getString(field))) + "}";
        }
        return "{}";
    }

    private static byte[] readBytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String param(String form, String name) throws java.io.UnsupportedEncodingException {
        if (form == null) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    /** the top-level classes of a package, from the class path (directories and jars; a class
     * loader may list a directory of its parent's again) */
    static Set<String> classesIn(String pkg) {
        Set<String> names = new LinkedHashSet<String>();
        String path = pkg.replace('.', '/');
        try {
            Enumeration<URL> urls = Gateway.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    for (String f : files == null ? new String[0] : files) {
                        if (f.endsWith(".class") && !f.contains("$")) {
                            names.add(pkg + "." + f.substring(0, f.length() - 6));
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(path + "/") && n.endsWith(".class") && !n.contains("$")
                                && n.indexOf('/', path.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File[] data = new File[Math.max(1, args.length - 1)];
        data[0] = new File("stubs/gateway/data");
        for (int i = 1; i < args.length; i++) {
            data[i - 1] = new File(args[i]);
        }
        Gateway gateway = new Gateway(Store.load(data));
        System.out.println("gateway stand-in on http://localhost:" + gateway.start(port) + " with "
                + gateway.handlers.size() + " APIs");
    }
}
