/*
 * Runs HttpRequest against a local HTTP server that is started before each test and answers by
 * path. The server records the method, query, content type, authorisation header and body of the
 * last request. The tests check GET parameter encoding, POST bodies, status codes, image decoding,
 * JSON parsing and Basic authorisation.
 */
package com.taltevia.g2reader.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.util.Pair;

import com.sun.net.httpserver.HttpServer;
import com.taltevia.g2reader.AppTestSupport;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequestTest extends AppTestSupport {
    private HttpServer server;
    private String base;
    /**
     * Holds only the most recent request's values, since each request overwrites the same keys.
     */
    private final Map<String, String> seen = new LinkedHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put("method", exchange.getRequestMethod());
            seen.put("query", exchange.getRequestURI().getRawQuery());
            seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            seen.put("auth", exchange.getRequestHeaders().getFirst("Authorization"));
            seen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer;
            int code = 200;
            // /image.png answers with a 3x2 PNG, /missing with a 404 and a JSON body, and every
            // other path with 200 and {"ok":true}.
            if (exchange.getRequestURI().getPath().equals("/image.png")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
                answer = png.toByteArray();
            } else if (exchange.getRequestURI().getPath().equals("/missing")) {
                code = 404;
                answer = "{\"error\":\"missing\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once without waiting for open exchanges, which frees the port for the next
        // test.
        server.stop(0);
    }

    @Test
    public void getSendsTheEncodedQueryAndReturnsCodeAndBody() {
        HttpRequest request = new HttpRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("q", "a b&c");
        Pair<Integer, String> ok = request.makeGetRequest(base + "/search", "Basic xyz", params);
        assertEquals(200, (int) ok.first);
        assertEquals("{\"ok\":true}", ok.second);
        // The parameter is form-encoded: the space becomes + and & becomes %26, so the value
        // cannot split into two parameters.
        assertEquals("q=a+b%26c", seen.get("query"));
        assertEquals("Basic xyz", seen.get("auth"));

        // A 404 still returns its body rather than null, and a null authorisation is accepted.
        Pair<Integer, String> missing = request.makeGetRequest(base + "/missing", null, new HashMap<>());
        assertEquals(404, (int) missing.first);
        assertEquals("{\"error\":\"missing\"}", missing.second);

        Pair<Integer, Bitmap> image = request.makeGetImageRequest(base + "/image.png", null, new HashMap<>());
        assertEquals(200, (int) image.first);
        // The PNG is decoded into a Bitmap whose width matches the 3 pixels served.
        assertEquals(3, image.second.getWidth());
    }

    @Test
    public void postSendsJsonWithAndWithoutTheAnswer() throws Exception {
        HttpRequest request = new HttpRequest();
        Pair<Integer, String> answer = request.makePostRequest(base + "/api", null, "{\"a\":1}");
        assertEquals(200, (int) answer.first);
        assertEquals("{\"ok\":true}", answer.second);
        assertEquals("POST", seen.get("method"));
        assertEquals("application/json", seen.get("type"));
        assertEquals("{\"a\":1}", seen.get("body"));

        // makePostRequestNotResponse returns only the status code, yet the body is still sent.
        assertEquals(404, (int) request.makePostRequestNotResponse(base + "/missing", null, "{\"b\":2}"));
        assertEquals("{\"b\":2}", seen.get("body"));
    }

    @Test
    public void httpsIsRefusedWhenTheCertificateDoesNotNameTheHost() {
        // The stand-in servers (stubs/StandInServer.java) answer here too, but their certificate names only the servers' hosts.
        Pair<Integer, String> answer = new HttpRequest().makePostRequest("https://localhost/api/llicencia/v2/", null, "{}");
        // A code of -1 stands for a request that failed before any HTTP status came back, here
        // because the TLS handshake was refused.
        assertEquals(-1, (int) answer.first);
    }

    @Test
    public void jsonIsParsedAndBasicAuthorisationIsMade() throws Exception {
        HttpRequest request = new HttpRequest();
        assertEquals(1, request.parseToJSON("{\"a\":1}").getInt("a"));
        // Malformed JSON gives null rather than an exception.
        assertNull(request.parseToJSON("{no json"));
        // The header is built from the user name and password in the Basic scheme.
        assertEquals("Basic dXNlcjpwYXNz", request.getAutoritzacion("user", "pass"));
        // A null password gives null instead of a header.
        assertNull(request.getAutoritzacion("user", null));
    }
}
