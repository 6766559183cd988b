/*
 * Tests HttpClient and the response parsers against a JDK HttpServer on a free local port. An echo
 * handler records each request's method, query, body, X-Token header, Cookie header and content
 * type, and answers with a numbered sid cookie. run executes a builder and pumps the main looper
 * until the callback fires, so results are checked as "state:data" strings. A second group feeds
 * fixed bodies to the parsers and records successes and failure codes in call order.
 */
package com.jh.h5game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.jh.h5game.callback.IHttpResponse;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    private HttpServer server;
    /**
     * A copy-on-write list, because the server's handler thread adds entries while the test thread
     * reads them.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    private final HttpHandler echo = exchange -> {
        // Fields are separated by spaces; a missing query or header appears as null, and an empty
        // body as an empty slot, which the expected strings rely on.
        seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                + new String(exchange.getRequestBody().readAllBytes(), "UTF-8") + " "
                + exchange.getRequestHeaders().getFirst("X-Token") + " "
                + exchange.getRequestHeaders().getFirst("Cookie") + " "
                + exchange.getRequestHeaders().getFirst("Content-Type"));
        // The count is taken after adding, so the first request gets sid=s1 and the second sid=s2.
        exchange.getResponseHeaders().add("Set-Cookie", "sid=s" + seen.size());
        byte[] body = ("ok " + exchange.getRequestMethod()).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    };

    @Before
    public void startServer() throws Exception {
        // The cookie map is static and shared, so it is cleared to keep one test's cookies out of
        // the next.
        HttpCode.cookies.clear();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/echo", echo);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String run(HttpClient.Builder builder) throws Exception {
        String[] result = new String[1];
        // The one-element array lets the lambda store the result where the polling loop can see
        // it.
        builder.setCallback((state, data) -> result[0] = state + ":" + data).execute();
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, so a callback posted to
        // the main thread gets to run; null means no answer came within about ten seconds.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    private HttpClient.Builder echo(int requestType) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", "游戏 1");
        // Shared request with one non-ASCII parameter, an X-Token header and a uid cookie; the
        // request type picks the method, with 201 giving GET and 202 giving POST below.
        return new HttpClient.Builder().setUrl("http://localhost:" + server.getAddress().getPort() + "/echo")
                .setParam(params).setRequestType(requestType).setHeaders("X-Token", "t1").setCookies("uid", "7");
    }

    @Test
    public void getAndPostSendParamsHeadersCookiesAndKeepAnsweredCookies() throws Exception {
        // The dialog must be shown during the request and dismissed by its end, leaving it as the
        // latest dialog but no longer showing.
        Dialog dialog = new Dialog(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("0:ok GET\n", run(echo(201).setLoadingDialog(dialog)));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
        // The Set-Cookie answer is kept in the shared map.
        assertEquals("s1", HttpCode.cookies.get("sid"));

        assertEquals("0:ok POST\n", run(echo(202).setContentType("application/x-www-form-urlencoded; charset=UTF-8")));
        // GET puts the encoded parameter in the query, sends an empty body and only the builder's
        // cookie. POST moves the parameter into the body, adds the stored sid=s1 and keeps the
        // custom content type. Cookies are joined as name=value; with no spaces.
        assertEquals("GET name=%E6%B8%B8%E6%88%8F+1  t1 uid=7; application/x-www-form-urlencoded", seen.get(0));
        assertEquals("POST null name=%E6%B8%B8%E6%88%8F+1 t1 uid=7;sid=s1; application/x-www-form-urlencoded; charset=UTF-8",
                seen.get(1));
        assertEquals("s2", HttpCode.cookies.get("sid"));

        HttpClient.Builder query = echo(201);
        // When "?v=2" is already in the URL, the parameters are appended after an '&'; the
        // substring cuts at the two spaces that the empty body leaves.
        run(query.setUrl(query.getUrl() + "?v=2"));
        assertEquals("GET v=2&name=%E6%B8%B8%E6%88%8F+1", seen.get(2).substring(0, seen.get(2).indexOf("  ")));
    }

    @Test
    public void unreachableServerFails() throws Exception {
        int port;
        // Binding and then closing a socket yields a port with nothing listening, so the
        // connection fails and the callback gets state -1 with data "-1".
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertEquals("-1:-1", run(new HttpClient.Builder().setUrl("http://localhost:" + port + "/").setRequestType(201)));
    }

    @Test
    public void httpsChecksWithThePlatformUnlessTheBuilderSaysOtherwise() throws Exception {
        // 自签名证书，名字不是 localhost
        File file = File.createTempFile("game", ".p12");
        // createTempFile leaves an empty file, which keytool would reject as a keystore, so the
        // file is deleted and keytool creates a new one.
        file.delete();
        file.deleteOnExit();
        // A self-signed RSA key named CN=game, so the platform trust store rejects it and its name
        // does not match localhost.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", file.getPath(),
                "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=game", "-alias", "game").start().waitFor();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(file), "secret".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the defaults; only the server key
        // matters here.
        context.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/echo", echo);
        https.start();
        try {
            String url = "https://localhost:" + https.getAddress().getPort() + "/echo";
            // A builder with no trust settings checks through the platform and fails with -1.
            // Giving no request type yields POST, as the next answer shows.
            assertEquals("-1:-1", run(new HttpClient.Builder().setUrl(url)));

            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trusting the generated keystore accepts the certificate, and the always-true
            // hostname verifier lets CN=game pass for localhost.
            trust.init(keyStore);
            assertEquals("0:ok POST\n", run(new HttpClient.Builder().setUrl(url)
                    .setTrustManager(trust.getTrustManagers()[0]).setHostnameVerifier((host, session) -> true)));
        } finally {
            https.stop(0);
        }
    }

    /**
     * Target type for BaseParseResponse; the code field is read back after parsing.
     */
    public static class Entity {
        int code;
    }

    private final List<Object> answers = new CopyOnWriteArrayList<>();
    /**
     * Successes add the parsed object and failures add the integer code, so the list records
     * outcomes in call order.
     */
    private final IHttpResponse response = new IHttpResponse() {
        @Override
        public void success(Object data) {
            answers.add(data);
        }

        @Override
        public void failed(int code, String msg) {
            answers.add(code);
        }
    };

    @Test
    public void parsersTurnBodiesIntoResultsOrFailures() {
        // A full envelope succeeds with a JHHttpCommon whose data holds the data object as raw
        // JSON text.
        new CommonParseResponse(response).finish(0, "{\"code\":3,\"msg\":\"m\",\"exe_time\":\"0.1\",\"data\":{\"a\":1}}");
        JHHttpCommon common = (JHHttpCommon) answers.get(0);
        assertEquals(3, common.getCode());
        assertEquals("{\"a\":1}", common.getData());
        assertEquals("m 0.1", common.getMsg() + " " + common.getExe_time());
        // An envelope without data and an empty body both fail with -100501, giving answers 1 and
        // 2.
        new CommonParseResponse(response).finish(0, "{\"code\":3}");
        new CommonParseResponse(response).finish(0, "");

        // With String.class the body is passed through as is; with Entity.class JSON fills the
        // object, and a non-JSON body fails with -100501.
        new BaseParseResponse<>(response, String.class).finish(0, "plain");
        new BaseParseResponse<>(response, Entity.class).finish(0, "{\"code\":5}");
        new BaseParseResponse<>(response, Entity.class).finish(0, "<html>");
        // Transport states are forwarded as failure codes: -1 for an error and 1 for a cancel.
        new CommonParseResponse(response).finish(-1, "-1");
        new BaseParseResponse<>(response, String.class).finish(1, "取消请求");
        assertEquals(-100501, answers.get(1));
        assertEquals(-100501, answers.get(2));
        assertEquals("plain", answers.get(3));
        assertEquals(5, ((Entity) answers.get(4)).code);
        assertEquals(-100501, answers.get(5));
        assertEquals(-1, answers.get(6));
        assertEquals(1, answers.get(7));
    }
}
