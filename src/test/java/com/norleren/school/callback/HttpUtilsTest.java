/*
 * Sends requests through HttpUtils and the app's response handlers, against the test server and
 * small local HttpServer instances, and checks what reaches the callback. Each request's handler
 * wraps an Answer, which keeps only the first call; waitFor polls it until answered, then the test
 * reads data, code and the calling thread. Before each test the HttpUtils singleton is cleared by
 * reflection; sessionCookieOutlivesTheClient clears it again mid-test to show the login session
 * survives. Local servers answer each path with a fixed body and are stopped in a finally block.
 */
package com.norleren.school.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.norleren.school.DataCenter;
import com.norleren.school.JobTestBase;
import com.norleren.school.StudentContext;
import com.norleren.school.handler.StringProvider;
import com.norleren.school.handler.TeacherDetailResponseHandler;
import com.norleren.school.handler.UserProfileHandler;
import com.norleren.school.util.UserPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Requests through the app's HttpUtils and handlers: answers, wrapper codes, network failures, the cookie store. */
public class HttpUtilsTest extends JobTestBase {

    /** Keeps the first answer a request gives and the thread it came on. */
    public static class Answer<T> implements ResultCallback<T> {
        /**
         * Fields are public so tests read them directly; thread doubles as the answered flag.
         */
        public T data;
        public int code;
        public String message;
        public Thread thread;

        @Override
        public void onSuccess(T data) {
            // Only the first callback counts: once thread is set, later onSuccess or onFailure
            // calls are ignored and cannot overwrite the first answer.
            if (thread == null) {
                this.data = data;
                thread = Thread.currentThread();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // On success code stays 0, which the tests read as no error; on failure data stays
            // null.
            if (thread == null) {
                code = errorCode;
                message = errorMessage;
                thread = Thread.currentThread();
            }
        }

        /**
         * The condition waitFor polls.
         */
        public boolean answered() {
            return thread != null;
        }
    }

    /** A new HttpUtils (and so a new client and cookie store), as after a restart of the app. */
    static void newClient() throws ReflectiveOperationException {
        // setAccessible lets the test write the static field whatever its declared access; nulling
        // it makes the next getInstance call start from nothing.
        Field instance = HttpUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Returns the same Answer so the caller can chain, as in await(...).code.
     */
    static <T> Answer<T> await(String what, Answer<T> answer) {
        waitFor(what, answer::answered);
        return answer;
    }

    @Before
    public void freshClient() throws ReflectiveOperationException {
        newClient();
    }

    @Test
    public void answersReachTheCallbackOnTheMainLooper() {
        Answer<Map<String, String>> user = new Answer<>();
        DataCenter.getInstance(StudentContext.getInstance()).getUserInfo(USER_ID, new UserProfileHandler(user));
        // The server's message is the assertion text, so a failure shows why.
        assertEquals(user.message, 0, await("profile", user).code);
        assertEquals(PHONE, user.data.get("phone"));
        // The recorded thread must be the main looper's, so handlers deliver on the main thread,
        // not the network thread.
        assertSame(Looper.getMainLooper().getThread(), user.thread);

        Answer<String> login = new Answer<>();
        AccountRequest.forLogin(PHONE, PASSWORD).execute(new StringProvider(login));
        await("login", login);
        assertEquals("登陆成功", login.data);
        assertSame(Looper.getMainLooper().getThread(), login.thread);
        // Login also stores the user id in StudentContext and in UserPrefs.
        assertEquals(USER_ID, StudentContext.getInstance().user.userId);
        assertEquals(USER_ID, UserPrefs.getInstance(StudentContext.getInstance()).getUserId());
    }

    @Test
    public void sessionCookieOutlivesTheClient() throws ReflectiveOperationException {
        DataCenter dataCenter = DataCenter.getInstance(StudentContext.getInstance());
        // No id in the path and no session: the server asks for a new login.
        Answer<Map<String, String>> before = new Answer<>();
        dataCenter.getUserInfo("", new UserProfileHandler(before));
        assertEquals(ErrorCodes.ERROR_CODE_CUSTOM, await("no session", before).code);

        Answer<String> login = new Answer<>();
        AccountRequest.forLogin(PHONE, PASSWORD).execute(new StringProvider(login));
        assertEquals("登陆成功", await("login", login).data);

        // After the client is dropped, the same empty-id call that gave ERROR_CODE_CUSTOM before
        // login now gives code 0 and the phone, so the session outlives the HttpUtils instance.
        newClient();
        Answer<Map<String, String>> after = new Answer<>();
        dataCenter.getUserInfo("", new UserProfileHandler(after));
        assertEquals(after.message, 0, await("session user", after).code);
        assertEquals(PHONE, after.data.get("phone"));
    }

    @Test
    public void failuresReachOnFailureWithTheirCodes() throws Exception {
        Answer<String> wrong = new Answer<>();
        AccountRequest.forLogin(PHONE, "wrong1").execute(new StringProvider(wrong));
        // The server's own code 4002 and message pass through unchanged to onFailure.
        assertEquals(4002, await("wrong password", wrong).code);
        assertEquals("密码错误", wrong.message);

        Answer<String> shortPassword = new Answer<>();
        // No await here: a two-character password fails with ERROR_CODE_OTHER before execute
        // returns.
        AccountRequest.forLogin(PHONE, "12").execute(new StringProvider(shortPassword));
        assertEquals(ErrorCodes.ERROR_CODE_OTHER, shortPassword.code);

        // A non-zero code reaches the callback; the handler's own parse then does not run.
        Answer<Object> noTeacher = new Answer<>();
        DataCenter.getInstance(StudentContext.getInstance()).getTeacherDetail("nobody", new TeacherDetailResponseHandler(noTeacher));
        assertEquals(4040, await("unknown teacher", noTeacher).code);
        assertEquals("老师不存在", noTeacher.message);

        // Port 0 lets the system pick a free port, read back through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply(server, "/empty", "{\"code\":0,\"msg\":\"\",\"data\":null}");
        reply(server, "/html", "<html></html>");
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Answer<String> empty = new Answer<>();
            HttpUtils.getInstance().get(base + "/empty", null, new StringProvider(empty));
            // A wrapper with code 0 but null data becomes ERROR_EMPTY_DATA; a body that is not
            // JSON becomes ERROR_UNKNOWN_FORMAT.
            assertEquals(ErrorCodes.ERROR_EMPTY_DATA, await("empty data", empty).code);
            Answer<String> html = new Answer<>();
            HttpUtils.getInstance().get(base + "/html", null, new StringProvider(html));
            assertEquals(ErrorCodes.ERROR_UNKNOWN_FORMAT, await("not JSON", html).code);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Answers every request to the path with status 200 and the body as UTF-8.
     */
    public static void reply(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // one request per connection, as the server replacement does
            exchange.getResponseHeaders().set("Connection", "close");
            // The length is in bytes, not characters, since bodies may hold multi-byte text.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @Test
    public void unreachableServerFailsWithNetworkCodes() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a port on which nothing listens
        // afterwards, so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/common/v2/users/" + USER_ID;

        Answer<String> plain = new Answer<>();
        HttpUtils.getInstance().get(url, null, new StringProvider(plain));
        // The same refused connection gives ERROR_UNKNOWN through a plain get, but ERROR_NETWORK
        // through getWithRetry and through EmptyDataHandler on the raw client.
        assertEquals(ErrorCodes.ERROR_UNKNOWN, await("plain request", plain).code);

        Answer<String> retrying = new Answer<>();
        HttpUtils.getInstance().getWithRetry(url, new HashMap<String, String>(), new StringProvider(retrying), true);
        assertEquals(ErrorCodes.ERROR_NETWORK, await("retrying request", retrying).code);

        Answer<String> empty = new Answer<>();
        HttpUtils.getInstance().getClient().get(url, new EmptyDataHandler<String>(empty));
        assertEquals(ErrorCodes.ERROR_NETWORK, await("empty-data handler", empty).code);
    }

    @Test
    public void retryingRequestsSendTheVerbsTheirNamesSay() throws Exception {
        // A CopyOnWriteArrayList because the server's dispatcher thread adds while the test thread
        // reads.
        List<String> methods = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verb", exchange -> {
            methods.add(exchange.getRequestMethod());
            byte[] bytes = "{\"code\":0,\"msg\":\"ok\",\"data\":\"x\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/verb";
            Answer<String> get = new Answer<>();
            HttpUtils.getInstance().getWithRetry(url, new HashMap<String, String>(), new StringProvider(get), true);
            assertEquals("x", await("get with retry", get).data);
            Answer<String> post = new Answer<>();
            HttpUtils.getInstance().postWithRetryParams(url, new HashMap<String, String>(), new StringProvider(post), true);
            assertEquals("x", await("post with retry", post).data);
            // Both order and count are checked, so each retrying call sent its named verb exactly
            // once.
            assertEquals(Arrays.asList("GET", "POST"), methods);
        } finally {
            server.stop(0);
        }
    }
}
