/*
 * Drives the logged-in home screen through Robolectric. It covers switching tabs, opening a
 * session by picking trading date, city and branch, changing an open session's trading date, the
 * refusals on entries when no project or session exists, logging out from 我的, and the bounds the
 * date pickers allow. The helpers find a tab's fragment in the activity's fragment manager, read a
 * TextView inside a fragment, and tap a view after clearing toasts so each toast assertion sees
 * only what that tap raised. Results that arrive later are awaited with waitFor or waitForToast
 * instead of being read straight after a click.
 */
package com.zalrarix.exchange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalrarix.exchange.activity.HomePageActivity;
import com.zalrarix.exchange.activity.LoginActivity;
import com.zalrarix.exchange.activity.ScreenDateActivity;
import com.zalrarix.exchange.fragment.CreditsExchangeFragment;
import com.zalrarix.exchange.fragment.MineFragment;
import com.zalrarix.exchange.fragment.ScanCodeFragment;
import com.zalrarix.exchange.util.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The user home (积分兑换 / 扫码 / 我的) and its session jobs, plus the date picker rules. */
public class CreditsExchangeTest extends AppTestBase {
    /**
     * Computed once when the class loads, in the yyyy-MM-dd form the trading-date views are
     * asserted to show.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Scans every fragment the home's support manager holds and returns the first that is an
     * instance of the requested type, so a subclass also matches. It fails with the type's simple
     * name when none is attached.
     */
    private static <F extends Fragment> F tab(HomePageActivity home, Class<F> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Reads the TextView with the given id inside the fragment's view. A fragment without a view,
     * or an id that is not a TextView, throws instead of failing an assertion.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Resets toasts first so a later getTextOfLatestToast can only report one raised by this tap.
     * It asserts the view is shown, because performClick also fires on hidden views. It then idles
     * the main looper so work posted by the click runs before the caller checks.
     */
    private static void tap(Fragment f, int id) {
        ShadowToast.reset();
        View view = f.getView().findViewById(id);
        assertTrue("not on screen", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects exactly three tabs. After each tab's click, only the fragment of that tab's type may
     * be visible.
     */
    @Test
    public void homeShowsItsTabsAndEachTabItsPage() {
        HomePageActivity home = login("user1", "123456", HomePageActivity.class);
        ViewGroup tabBar = home.findViewById(R.id.tabBar);
        assertEquals(3, tabBar.getChildCount());
        String[] labels = {"积分兑换", "扫码", "我的"};
        Class<?>[] pages = {CreditsExchangeFragment.class, ScanCodeFragment.class, MineFragment.class};
        assertTrue(tab(home, CreditsExchangeFragment.class).isVisible());
        // Walking from the last tab down to index 0 means the default first tab is also reached by
        // a real click, not only by being the start state.
        for (int i = 2; i >= 0; i--) {
            assertEquals(labels[i], ((TextView) tabBar.getChildAt(i)).getText().toString());
            tabBar.getChildAt(i).performClick();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                assertEquals(pages[i].isInstance(f), f.isVisible());
            }
        }
        // Ends on 扫码 so the scan entry image must actually be shown, not merely present in the
        // layout.
        tabBar.getChildAt(1).performClick();
        assertTrue(tab(home, ScanCodeFragment.class).getView().findViewById(R.id.scanConsumeImg).isShown());
    }

    /**
     * The pickers are order-gated: city before date, and branch before city, each refuse with a
     * toast. Then date, city and the second branch are chosen, and the created session's values
     * replace the placeholder layout.
     */
    @Test
    public void opensASessionFromDateCityAndBranch() {
        CreditsExchangeFragment credits = tab(loginRemembered("user1"), CreditsExchangeFragment.class);
        assertEquals("点击选择城市和支行，新建场次", text(credits, R.id.creatTime));
        tap(credits, R.id.noCityTex);
        assertEquals("请先选择交易时间", ShadowToast.getTextOfLatestToast());
        tap(credits, R.id.noBankNameTex);
        assertEquals("请先选择所属城市", ShadowToast.getTextOfLatestToast());

        // Submitting the date picker without spinning takes today.
        tap(credits, R.id.noTradingHourLin);
        submit(picker());
        assertEquals(TODAY, text(credits, R.id.noTradingHourTex));
        tap(credits, R.id.noCityTex);
        Dialog cities = picker();
        // The city wheel lists exactly these two cities in this order; submitting unspun keeps the
        // first.
        assertArrayEquals(new String[]{"广州市", "深圳市"}, wheel(cities, com.zalrarix.exchange.pickerview.R.id.options1).getDisplayedValues());
        submit(cities);
        assertEquals("广州市", text(credits, R.id.noCityTex));
        tap(credits, R.id.noBankNameTex);
        NumberPicker branches = wheel(picker(), com.zalrarix.exchange.pickerview.R.id.options1);
        assertArrayEquals(new String[]{"广州天河支行", "广州越秀支行"}, branches.getDisplayedValues());
        // Moves off the default first branch, so the assertion below proves the picked entry is
        // the one used.
        branches.setValue(1);
        submit(picker());
        // Creation is confirmed by the toast first; the session layout becomes visible later, so
        // it is awaited separately.
        waitForToast("新建场次成功");
        waitFor(() -> credits.getView().findViewById(R.id.cityBankLin).isShown());
        assertEquals("广州市", text(credits, R.id.cityTex));
        assertEquals("广州越秀支行", text(credits, R.id.bankNameTex));
        assertEquals(TODAY, text(credits, R.id.tradingHourTex));
        // Only the prefix is compared, since the created-date line may carry more after today's
        // date.
        assertTrue(text(credits, R.id.creatTime).startsWith("本场次创建日期 " + TODAY));
    }

    /**
     * user3 starts with an open session. A changed day must show after a pull-to-refresh and also
     * be stored in preferences.
     */
    @Test
    public void changesTheSessionsTradingDateAndARefreshShowsIt() {
        CreditsExchangeFragment credits = tab(loginRemembered("user3"), CreditsExchangeFragment.class);
        assertEquals("2025-05-06", text(credits, R.id.tradingHourTex));
        tap(credits, R.id.tradingHourLin);
        Dialog picker = picker();
        Calendar day = Calendar.getInstance();
        // Picks a day other than today's: the 1st, or the 2nd when today is the 1st. For example,
        // on the 15th it becomes the 1st of the same month.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        spin(wheel(picker, com.zalrarix.exchange.pickerview.R.id.day), day.get(Calendar.DAY_OF_MONTH));
        submit(picker);
        waitForToast("修改交易时间成功");
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());

        SwipeRefreshLayout swipe = credits.getView().findViewById(R.id.swipeRefresh);
        // Sets the indicator by hand and calls onRefresh directly, as a swipe would. The indicator
        // turning off marks the reload as done.
        swipe.setRefreshing(true);
        credits.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(date, text(credits, R.id.tradingHourTex));
        assertEquals(date, SharedPrefUtils.getEntity("transactionTime"));
    }

    /**
     * user2 has no project, so all four entries toast that message. user1 has a project but no
     * session, so adding an exchange and the records entry ask for a session first. None of
     * user1's taps may start an activity.
     */
    @Test
    public void entriesNeedAProjectAndAnOpenSession() {
        CreditsExchangeFragment credits = tab(login("user2", "123456", HomePageActivity.class), CreditsExchangeFragment.class);
        assertTrue(credits.getView().findViewById(R.id.noProjectFL).isShown());
        for (int id : new int[]{R.id.addedExchangeTex, R.id.viewInventoryLin, R.id.recordOfConversionLin, R.id.uploadBitmapLin}) {
            tap(credits, id);
            assertEquals("当前帐号还未分配项目", ShadowToast.getTextOfLatestToast());
        }
        HomePageActivity home = login("user1", "123456", HomePageActivity.class);
        credits = tab(home, CreditsExchangeFragment.class);
        for (int id : new int[]{R.id.addedExchangeTex, R.id.recordOfConversionLin}) {
            tap(credits, id);
            assertEquals("请先选择城市和支行，新建场次", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * 我的 shows the logged-in account. Exit finishes the home, drops proNumber from preferences and
     * starts the login screen, which then stays open and starts nothing, unlike a start with a
     * remembered login.
     */
    @Test
    public void mineShowsTheAccountAndLogsOut() {
        HomePageActivity home = login("user1", "123456", HomePageActivity.class);
        ((ViewGroup) home.findViewById(R.id.tabBar)).getChildAt(2).performClick();
        MineFragment mine = tab(home, MineFragment.class);
        assertEquals("user1", text(mine, R.id.accountTex));
        assertEquals("建设银行", text(mine, R.id.bankNameTex));
        tap(mine, R.id.exitBut);
        assertTrue(home.isFinishing());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(SharedPrefUtils.getEntity("proNumber"));
        // Builds the login screen from the exact intent the exit fired, so any extras it carries
        // take effect.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * The session date picker opens on today with the hour wheel hidden and years labelled with 年.
     * The screening picker narrows month and day bounds only in its boundary year and month, and
     * it rejects an end before the start.
     */
    @Test
    public void datePickersKeepToTheirRangeAndOpenOnToday() {
        CreditsExchangeFragment credits = tab(login("user1", "123456", HomePageActivity.class), CreditsExchangeFragment.class);
        tap(credits, R.id.noTradingHourLin);
        Dialog picker = picker();
        Calendar now = Calendar.getInstance();
        NumberPicker year = wheel(picker, com.zalrarix.exchange.pickerview.R.id.year);
        NumberPicker month = wheel(picker, com.zalrarix.exchange.pickerview.R.id.month);
        NumberPicker day = wheel(picker, com.zalrarix.exchange.pickerview.R.id.day);
        // the session's trading date stays within this year
        assertEquals(now.get(Calendar.YEAR), year.getMinValue());
        assertEquals(now.get(Calendar.YEAR), year.getMaxValue());
        assertEquals(now.get(Calendar.MONTH) + 1, month.getValue());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), day.getValue());
        assertEquals(View.GONE, picker.findViewById(com.zalrarix.exchange.pickerview.R.id.hour).getVisibility());
        assertEquals(now.get(Calendar.YEAR) + "年", year.getDisplayedValues()[0]);

        // ScreenDateActivity: 2014-02-23 .. 2027-03-28; an end before the start is refused
        ScreenDateActivity screen = Robolectric.buildActivity(ScreenDateActivity.class).setup().get();
        click(screen, R.id.createDateLin);
        picker = picker();
        year = wheel(picker, com.zalrarix.exchange.pickerview.R.id.year);
        month = wheel(picker, com.zalrarix.exchange.pickerview.R.id.month);
        day = wheel(picker, com.zalrarix.exchange.pickerview.R.id.day);
        // At the top year the month wheel stops at 3, and within that month days stop at 28. At
        // the bottom year months start at 2 and days at 23.
        spin(year, 2027);
        assertEquals(3, month.getMaxValue());
        spin(month, 3);
        assertEquals(28, day.getMaxValue());
        spin(year, 2014);
        assertEquals(2, month.getMinValue());
        spin(month, 2);
        assertEquals(23, day.getMinValue());
        // An inner year for the start, so an end one year earlier is still in range and is refused
        // only by the ordering rule.
        spin(year, 2020);
        submit(picker);
        // The end is spun on the wheels fetched from the start picker, so this relies on the end
        // tap reopening that same dialog.
        click(screen, R.id.endDateLin);
        spin(year, 2019);
        submit(picker);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        // The refused end leaves its field empty rather than keeping the rejected value.
        assertEquals("", ((TextView) screen.findViewById(R.id.endDateTex)).getText().toString());
    }
}
