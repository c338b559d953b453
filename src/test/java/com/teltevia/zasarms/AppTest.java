package com.teltevia.zasarms;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teltevia.zasarms.Singleton.PromotionSingleton;
import com.teltevia.zasarms.Singleton.SliderListSingleton;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.network.APIServices;
import com.teltevia.zasarms.network.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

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

    protected Server server;

    @Before
    public void resetApp() throws Exception {
        // The app's singletons live as long as its process: each test is a new process.
        setStatic(UserSingleton.class, "userSingleton", null);
        setStatic(PromotionSingleton.class, "instance", null);
        setStatic(SliderListSingleton.class, "instance", null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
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

    /** Waits for the screen that the given one starts, checks its class and starts it. */
    protected static <T extends Activity> T next(final Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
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
