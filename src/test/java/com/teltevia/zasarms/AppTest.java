package com.teltevia.zasarms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltevia.zasarms.Singleton.PromotionSingleton;
import com.teltevia.zasarms.Singleton.SliderListSingleton;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.activity.LoginActivity;
import com.teltevia.zasarms.activity.RoleSelectionActivity;
import com.teltevia.zasarms.network.APIServices;
import com.teltevia.zasarms.network.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement in stubs/server, started anew
 * (fresh state from the seed file) by the tests that need it, on a port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int PORT;

    static {
        if (System.getProperty("zasarms.baseUrl") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("zasarms.baseUrl", "http://localhost:" + socket.getLocalPort() + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String url = System.getProperty("zasarms.baseUrl");
        PORT = Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1"));
    }

    private static final List<Object> RETIRED = new ArrayList<>();
    protected Server server;
    private HttpServer answering;

    @Before
    public void resetApp() throws Exception {
        // The app's singletons live as long as its process: each test is a new process. An old
        // user is kept reachable, as in the app, since its finalize() saves the current one.
        Field user = UserSingleton.class.getDeclaredField("userSingleton");
        user.setAccessible(true);
        RETIRED.add(user.get(null));
        user.set(null, null);
        setStatic(PromotionSingleton.class, "instance", null);
        setStatic(SliderListSingleton.class, "instance", null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        if (answering != null) {
            answering.stop(0);
        }
    }

    /** In place of the server replacement: every call gets this reply, after the given delay. */
    protected void answerEveryCall(String reply, long delayMillis) throws IOException {
        answering = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        answering.createContext("/", exchange -> {
            try {
                Thread.sleep(delayMillis);
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                exchange.close();
            }
        });
        answering.setExecutor(Executors.newCachedThreadPool());
        answering.start();
    }

    /** Runs the main looper for the given time: what is to come has come by then. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected void startServer() throws IOException {
        startServer("stubs/server/seed.json");
    }

    protected void startServer(String seedPath) throws IOException {
        server = Server.start(PORT, seedPath);
    }

    protected static APIServices api() {
        return RestClient.getInstance().getApiService();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds: replies arrive from OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a dialog of the given type is the one shown last, and answers it. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Waits for the screen that the given one starts, checks its class and starts it. */
    protected static <T extends Activity> T next(final Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        // No system dialog answers a permission request here: it is taken off the started screens.
        Intent request = shadowOf(started).peekNextStartedActivity();
        if (request != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) {
            shadowOf(started).getNextStartedActivity();
        }
        return started;
    }

    /** Starts the app at role selection, picks the role and signs in; answers the dashboard. */
    protected static <T extends Activity> T signIn(int roleButton, String id, String password, Class<T> dashboard) {
        RoleSelectionActivity roles = Robolectric.buildActivity(RoleSelectionActivity.class).setup().get();
        click(roles, roleButton);
        LoginActivity login = next(roles, LoginActivity.class);
        waitFor(() -> SliderListSingleton.getInstance().getSliderModel().getMessage() != null);
        type(login, R.id.et_login_phone, id);
        type(login, R.id.password, password);
        click(login, R.id.btn_login_sigin);
        return next(login, dashboard);
    }

    protected static void registerClient(String mobile, String name, String password) throws IOException {
        assertEquals(1, (int) api().clientRegister(name, name + " Traders", mobile, "1", password).execute().body().getStatus());
    }

    protected static String registerEmployee(String companyId, String name, String mobile, String password) throws IOException {
        return api().employeeRegister(name, mobile, password, companyId, "2026-01-01").execute().body().getId();
    }

    /** The company asks to link the client, through the employee, and the client accepts. */
    protected static void link(String clientId, String companyId, String employeeId, String debit, String credit) throws IOException {
        assertEquals(1, (int) api().addClient(clientId, companyId, employeeId, debit, credit).execute().body().getStatus());
        String systemId = api().getPendingAuthentication(clientId).execute().body().getClientAuthList().get(0).getSystemId();
        api().setPendingAuthentication(systemId, "true", "accepted").execute();
    }

    /** The company records a receipt (2) or payment (3) in cash, now; answers its number. */
    protected static String record(String companyId, String clientId, String invType, String amount) throws IOException {
        return record(companyId, clientId, invType, amount, 0);
    }

    protected static String record(String companyId, String clientId, String invType, String amount, int daysAgo) throws IOException {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        String message = api().companyTransaction(companyId, invType, "1", clientId, "noDesc", time, amount,
                "12345", "2017-01-01", "1", "HBL").execute().body().getMessage();
        return message.replaceAll("\\D*(\\d+).*", "$1");
    }

    /** The client accepts a transaction. */
    protected static void accept(String number) throws IOException {
        api().setPendingTransAuthentication(number, "1", "accepted").execute();
    }

    /** A day as the date pickers write it, e.g. 2017-9-5. */
    protected static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
