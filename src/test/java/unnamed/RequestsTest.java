/*
 * End-to-end tests for JsonPostRequest and TagsListPostRequest, run through a real Volley queue.
 * url() starts a local HTTP server that answers every path with one fixed body and records the
 * request's Content-Type and body. send() queues the request and pumps the main looper until one
 * of the listeners stores a value in result. The success listener stores the parsed object, and
 * the error listener stores the error's message. Each test then checks that value, and some also
 * check what the server received.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sends each request through Volley's own queue to a small server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * The text the requests give for replies they cannot use.
     */
    private static final String CONNECTION_ERROR = "Connection error. Please try again.";

    private HttpServer server;
    private String requestBody;
    private String requestType;
    /**
     * Set by whichever listener fires first; JUnit builds a fresh instance per test, so it starts
     * null each time.
     */
    private Object result;

    /**
     * Raw type, so one listener accepts both a JSONObject and a TagsResponse.
     */
    private final Response.Listener listener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            result = response;
        }
    };

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The requests' failure text reaches the assertions only through getMessage.
            result = error.getMessage();
        }
    };

    private String url(final String reply) throws IOException {
        // Port 0 lets the system pick a free port, read back below, and a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestType = exchange.getRequestHeaders().getFirst("Content-Type");
                // The \A delimiter makes next() return the whole body as one token; an empty body
                // would throw NoSuchElementException.
                requestBody = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                byte[] bytes = reply.getBytes("UTF-8");
                // Giving the exact length up front lets the client read precisely these bytes.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // The "/" context matches every path, so "/api" reaches the same handler.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    private Object send(Request request) throws InterruptedException {
        // Volley runs the network call on its own threads but delivers results through the main
        // looper, which Robolectric holds until it is idled.
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        queue.add(request);
        // At most 500 rounds of 10 ms, about five seconds, ending early once result is set; on
        // timeout null is returned.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopping the queue ends its dispatcher threads so they do not outlive the test.
        queue.stop();
        return result;
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void jsonPostSendsAFormAndDeliversTheJson() throws Exception {
        String url = url("{\"error\":\"false\",\"id\":7}");
        Object response = send(new JsonPostRequest(url, Collections.singletonMap("name", "Ann Lee"), listener, errorListener));
        assertEquals(7, ((JSONObject) response).getInt("id"));
        // The map arrives form-encoded, with the space as a plus and an ampersand after each pair.
        assertEquals("name=Ann+Lee&", requestBody);
        // startsWith allows a charset parameter after the media type.
        assertTrue(requestType.startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void jsonPostGivesTheServersMessageOnError() throws Exception {
        String url = url("{\"error\":\"true\",\"message\":\"Bad name\"}");
        // An "error" of "true" sends the "message" text to the error listener.
        assertEquals("Bad name", send(new JsonPostRequest(url, Collections.singletonMap("a", "b"), listener, errorListener)));
    }

    @Test
    public void jsonPostGivesTheConnectionErrorForABodyThatIsNotJson() throws Exception {
        String url = url("<html>");
        // A body that is not JSON gives the connection text, not a parse error.
        assertEquals(CONNECTION_ERROR, send(new JsonPostRequest(url, Collections.singletonMap("a", "b"), listener, errorListener)));
    }

    @Test
    public void tagsListDeliversTheTagsInOrder() throws Exception {
        String url = url("{\"status\":\"ok\",\"tags\":[\"paper\",\"wood\"]}");
        Object response = send(new TagsListPostRequest(url, Collections.singletonMap("a", "b"), listener, errorListener));
        // The list keeps the array's order, paper before wood.
        assertEquals(Arrays.asList("paper", "wood"), ((TagsResponse) response).getTags());
    }

    @Test
    public void tagsListGivesTheConnectionErrorForAnotherStatus() throws Exception {
        // Any status other than "ok" gives the connection text, not the server's "error" field.
        String url = url("{\"status\":\"fail\",\"error\":\"no tags\"}");
        assertEquals(CONNECTION_ERROR, send(new TagsListPostRequest(url, Collections.singletonMap("a", "b"), listener, errorListener)));
    }
}
