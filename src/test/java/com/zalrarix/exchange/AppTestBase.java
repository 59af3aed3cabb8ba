package com.zalrarix.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrarix.exchange.activity.HomePageActivity;
import com.zalrarix.exchange.activity.LoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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

    /** Runs the step with the stand-in server stopped, then starts a fresh one on the same port. */
    protected static void offline(Runnable step) {
        int port = java.net.URI.create(server.url()).getPort();
        server.stop();
        try {
            step.run();
        } finally {
            server = StandInServer.start(port);
        }
    }

    /** The screen as Android builds it again from its saved state after its process was killed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T rebuilt(T screen) {
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, saved);
        return (T) Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(saved).get();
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

    /** The screen that {@code from} started, set up as Android would (its intent goes through a Parcel). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, parceled(intent)).setup().get();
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
        return login(account, pass, home, false);
    }

    /** Logs in with 记住密码 ticked, as the automatic re-login needs the stored password. */
    protected static HomePageActivity loginRemembered(String account) {
        return login(account, "123456", HomePageActivity.class, true);
    }

    private static <T extends Activity> T login(String account, String pass, Class<T> home, boolean remember) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.accoutEdt, account);
        type(login, R.id.passEdt, pass);
        if (remember) {
            click(login, R.id.rememberPasswordLin);
        }
        click(login, R.id.logoBth);
        waitForToast("登录成功");
        return next(login, home);
    }

    /** Hands a finished screen's result back to the screen that started it, through a Parcel as Android does. */
    protected static void returnResult(Activity done, Activity caller) {
        assertTrue("screen not finished", done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), parceled(shadowOf(done).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent parceled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** The picker dialog now on screen, once it shows. */
    protected static Dialog picker() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.zalrarix.exchange.pickerview.R.id.btnSubmit) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected static NumberPicker wheel(Dialog picker, int id) {
        return picker.findViewById(id);
    }

    /** Turns a wheel as a finger would: the picker hears of the change. */
    protected static void spin(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    protected static void submit(Dialog picker) {
        picker.findViewById(com.zalrarix.exchange.pickerview.R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the date field under root, turns the picker's year, month and day wheels to the date and confirms. */
    protected static void pickDate(View root, int field, int... ymd) {
        root.findViewById(field).performClick();
        Dialog picker = picker();
        int[] wheels = {com.zalrarix.exchange.pickerview.R.id.year, com.zalrarix.exchange.pickerview.R.id.month,
                com.zalrarix.exchange.pickerview.R.id.day};
        for (int i = 0; i < 3; i++) {
            spin(wheel(picker, wheels[i]), ymd[i]);
        }
        submit(picker);
    }

    protected static void pickDate(Activity screen, int field, int... ymd) {
        pickDate(screen.getWindow().getDecorView(), field, ymd);
    }

    /** The texts of the visible TextViews under view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Posts JSON (quoting may be lenient) straight to the stand-in server, as another phone would; the answer must be a success. */
    protected static JsonObject post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(JsonParser.parseString(json).toString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(answer.toString(), "10040000", answer.get("resultCode").getAsString());
            return answer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
