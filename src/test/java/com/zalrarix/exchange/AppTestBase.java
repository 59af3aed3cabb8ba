package com.zalrarix.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalrarix.exchange.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in server in-process (unless -Dexchange.server names one) before the app first
 * reads its address, and gives every test fresh seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final String IN_PROCESS = "exchange.server.inProcess";
    protected static StandInServer server;

    @Before
    public void freshServerState() {
        if (server != null) {
            server.reset();
        } else if (System.getProperty("exchange.server") == null || System.getProperty(IN_PROCESS) != null) {
            server = StandInServer.start(0);
            System.setProperty("exchange.server", server.url());
            System.setProperty(IN_PROCESS, "true");
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast with this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen that {@code from} started, set up as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and returns the screen it opens. */
    protected static <T extends Activity> T login(String account, String pass, Class<T> home) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.accoutEdt, account);
        type(login, R.id.passEdt, pass);
        click(login, R.id.logoBth);
        waitForToast("登录成功");
        return next(login, home);
    }
}
