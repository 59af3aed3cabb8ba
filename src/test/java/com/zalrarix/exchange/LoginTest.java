/*
 * Exercises the login screen, built fresh by open each time. It covers the empty-field toasts, a
 * wrong password and an unreachable server each re-enabling the button without leaving the screen,
 * and the remember-password box refilling or clearing the form. A stored login also forwards the
 * next start to the home or the admin screen at once.
 */
package com.zalrarix.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.zalrarix.exchange.activity.AdminActivity;
import com.zalrarix.exchange.activity.HomePageActivity;
import com.zalrarix.exchange.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * setup runs the activity through create, start and resume, so any forwarding it does on start
     * has already happened when this returns.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void checksAccountPasswordAndServerAnswer() {
        LoginActivity login = open();
        click(login, R.id.logoBth);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.accoutEdt, "user1");
        click(login, R.id.logoBth);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.passEdt, "wrong");
        click(login, R.id.logoBth);
        // Waiting for the button to be enabled again lets the reply be handled before the toast is
        // read.
        waitFor(() -> login.findViewById(R.id.logoBth).isEnabled());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noServerTakesTheErrorPath() {
        LoginActivity login = open();
        type(login, R.id.accoutEdt, "user1");
        type(login, R.id.passEdt, "123456");
        offline(() -> {
            click(login, R.id.logoBth);
            Button button = login.findViewById(R.id.logoBth);
            waitFor(button::isEnabled);
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        });
    }

    @Test
    public void rememberPasswordFillsTheFormNextTime() {
        LoginActivity login = open();
        type(login, R.id.accoutEdt, "user1");
        type(login, R.id.passEdt, "123456");
        click(login, R.id.rememberPasswordLin);
        click(login, R.id.logoBth);
        waitForToast("登录成功");

        LoginActivity again = open();
        // a stored login moves on at once, but the form is filled before that
        assertEquals("user1", ((EditText) again.findViewById(R.id.accoutEdt)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.passEdt)).getText().toString());
        // Ticking the box on the refilled form turns remembering off, so the third start shows
        // empty fields.
        click(again, R.id.rememberPasswordLin);
        LoginActivity third = open();
        assertEquals("", ((EditText) third.findViewById(R.id.accoutEdt)).getText().toString());
        assertEquals("", ((EditText) third.findViewById(R.id.passEdt)).getText().toString());
    }

    @Test
    public void goodLoginOpensTheHomeAndIsRememberedForTheNextStart() {
        HomePageActivity home = login("user1", "123456", HomePageActivity.class);
        // The home is started with a bundle extra.
        assertTrue(home.getIntent().getExtras().containsKey("bundle"));
        LoginActivity again = open();
        // A stored login finishes the login screen during setup and starts the matching home.
        assertTrue(again.isFinishing());
        next(again, HomePageActivity.class);
    }

    @Test
    public void adminLoginOpensTheAdminHome() {
        login("admin", "123456", AdminActivity.class);
        LoginActivity again = open();
        assertTrue(again.isFinishing());
        next(again, AdminActivity.class);
    }
}
