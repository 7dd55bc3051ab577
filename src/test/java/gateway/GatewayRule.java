/*
 * A JUnit ExternalResource around one in-process gateway. before loads the Store from the data
 * directory, starts the Gateway on port 0 and publishes its URL. The static helpers never touch
 * the instance; each one POSTs to /admin/<command> at the URL in auction.gateway. They only work
 * between before and after.
 */
package gateway;

import org.junit.rules.ExternalResource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Runs the gateway stand-in in this JVM on a free loopback port with the data files of
 * stubs/gateway/data, and points the app's mtop setting (the system property auction.gateway, read
 * by AppEnv) at it. Use it as a class rule, so that it runs before Robolectric starts the
 * Application:
 *
 *   {@literal @}ClassRule public static final GatewayRule GATEWAY = new GatewayRule();
 *
 * Each test class gets its own gateway, started from the data files as written and stopped after
 * the class (GatewayRule.reset() reloads the data in between). Tests reach its store over HTTP
 * (all, add, remove), whichever class loader runs them.
 */
public class GatewayRule extends ExternalResource {
    /**
     * The static helpers never read this field; they find the gateway through the system property,
     * that is, the one the latest before set.
     */
    private Gateway gateway;

    @Override
    protected void before() throws Throwable {
        gateway = new Gateway(Store.load(new File("stubs/gateway/data")));
        // The port number that start answers becomes the port of the published URL.
        System.setProperty("auction.gateway", "http://localhost:" + gateway.start(0));
    }

    @Override
    protected void after() {
        gateway.stop();
        // Once the property is cleared, an admin call builds the URL "null/admin/...", which has
        // no protocol, so new URL throws MalformedURLException.
        System.clearProperty("auction.gateway");
    }

    /** drops every change that calls made and reads the data files again */
    public static void reset() throws Exception {
        admin("reset", "", null);
    }

    /** the records of a collection as the gateway holds them now (a JSON array) */
    public static JSONArray all(String collection) throws Exception {
        return JSON.parseArray(admin("all", "c=" + enc(collection), null));
    }

    /** adds a record (a JSON object) to a collection */
    public static void add(String collection, String record) throws Exception {
        admin("add", "c=" + enc(collection), record);
    }

    /** removes the records of a collection whose field has the value */
    public static void remove(String collection, String field, Object value) throws Exception {
        // The value goes through String.valueOf, so 1003 and "1003" send the same text, and null
        // sends "null".
        admin("remove", "c=" + enc(collection) + "&field=" + enc(field) + "&value=" + enc(String.valueOf(value)), null);
    }

    private static String enc(String s) throws Exception {
        // Encoding keeps non-ASCII text, '&' and '=' from breaking the query.
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String admin(String command, String query, String body) throws Exception {
        // For reset the query is empty, so the URL simply ends in "?".
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("auction.gateway") + "/admin/" + command
                + "?" + query).openConnection();
        c.setRequestMethod("POST");
        // Every call is a POST with a body, empty when there is no record, because output is
        // enabled and then always written.
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
        out.close();
        // HttpURLConnection throws an IOException here for an error status, so a failed admin
        // command fails the calling test.
        InputStream in = c.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            answer.write(buffer, 0, n);
        }
        in.close();
        c.disconnect();
        // The answer is read to the end and decoded as UTF-8, the same charset used to encode the
        // body.
        return answer.toString("UTF-8");
    }
}
