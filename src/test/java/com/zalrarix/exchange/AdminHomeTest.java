/*
 * Robolectric tests of the admin home, whose three tabs show exchange statistics, projects and
 * stock of a chosen permission group. Each test logs in as admin, switches to a tab with page(),
 * and usually picks 广东项目组 from the title popup first, since the statistics tab refuses a range
 * until a group is chosen. Orders are posted straight to the server as user3 so that today's
 * figures, project rows and stock counts change, and waitFor() runs the main looper until the
 * network answers show. rebuiltView() destroys and rebuilds a tab's view while its fragment stays,
 * to check that the chosen range and its highlight survive.
 */
package com.zalrarix.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrarix.exchange.activity.AdminActivity;
import com.zalrarix.exchange.activity.LoginActivity;
import com.zalrarix.exchange.activity.PrijectMaterialActivity;
import com.zalrarix.exchange.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The admin home: statistics, projects and stock of a permission group (项目组). */
public class AdminHomeTest extends AppTestBase {

    @Test
    public void adminHomeHasThreeTabsAndLogsOutToTheLoginScreen() {
        AdminActivity admin = login("admin", "123456", AdminActivity.class);
        ViewGroup tabs = admin.findViewById(R.id.tabBar);
        // The first three children of the tab bar are the tab labels, joined with spaces.
        assertEquals("兑换统计 项目 库存", ((TextView) tabs.getChildAt(0)).getText() + " "
                + ((TextView) tabs.getChildAt(1)).getText() + " " + ((TextView) tabs.getChildAt(2)).getText());
        // A second start of the login screen finishes at once and opens the admin home, as the
        // account stays logged in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        next(again, AdminActivity.class);

        // The log-out button sits in the stock tab's title bar.
        page(admin, 2).findViewById(R.id.txtTitleRight).performClick();
        assertTrue(admin.isFinishing());
        assertFalse(next(admin, LoginActivity.class).isFinishing());
    }

    @Test
    public void statisticsNeedAGroupAndFollowTodayYesterdaySevenAndThirtyDays() throws Exception {
        // One order of today: 7000 points, 2 of M004.
        postOrderOfUser3(7000, "M004", 2);
        View page = page(login("admin", "123456", AdminActivity.class), 0);
        page.findViewById(R.id.servenDayLin).performClick();
        // Picking a range before a group only shows this toast.
        assertEquals("请先选择项目组", ShadowToast.getTextOfLatestToast());

        // the day averages show how many days each range spans: 7 and 30, ending today
        pickGroup(page, "广东项目组");
        waitFor(() -> text(page, R.id.dailyIntegralTex).equals("1000.0"));
        // 7000 / 7 = 1000.0 points a day and 1 / 7 = 0.14 orders a day.
        assertFigures(page, "7天兑换统计", "7000.0 1.0", "1000.0", "0.14");
        page.findViewById(R.id.thirtyDayLin).performClick();
        waitFor(() -> text(page, R.id.dailyIntegralTex).equals("233.33"));
        // 7000 / 30 = 233.33 and 1 / 30 = 0.03.
        assertFigures(page, "30天兑换统计", "7000.0 1.0", "233.33", "0.03");

        page.findViewById(R.id.todayLin).performClick();
        waitFor(() -> text(page, R.id.dailyIntegralTex).equals("7000.0"));
        assertFigures(page, "今日兑换统计", "7000.0 1.0", "7000.0", "1.0");
        // Today's list shows the posted order's two M004 as 毛巾 2.
        assertEquals("[毛巾 2]", rows(page.findViewById(R.id.recyclerView), R.id.materialName, R.id.materialSumTex).toString());

        page.findViewById(R.id.yesterDayLin).performClick();
        waitFor(() -> text(page, R.id.manyDaysIntegralTex).equals("0.0"));
        assertFigures(page, "昨日兑换统计", "0.0 0.0", "0.0", "0.0");
        // The chosen range's label turns cd70229 and shows its marker image; the others go c696969
        // with the image hidden.
        assertEquals(color(R.color.cd70229), ((TextView) page.findViewById(R.id.yesterDayTex)).getCurrentTextColor());
        assertEquals(color(R.color.c696969), ((TextView) page.findViewById(R.id.todayTex)).getCurrentTextColor());
        assertEquals(View.VISIBLE, page.findViewById(R.id.yesterDayImg).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.todayImg).getVisibility());

        // After the view is rebuilt, the group is still chosen, so picking a range loads data
        // without choosing the group again.
        View again = rebuiltView(page, 0);
        again.findViewById(R.id.thirtyDayLin).performClick();
        waitFor(() -> text(again, R.id.dailyIntegralTex).equals("233.33"));
        assertEquals(color(R.color.cd70229), ((TextView) again.findViewById(R.id.thirtyDayTex)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.yesterDayImg).getVisibility());
    }

    @Test
    public void customRangeRefusesAnEndBeforeItsStart() {
        View page = page(login("admin", "123456", AdminActivity.class), 0);
        pickGroup(page, "广东项目组");
        page.findViewById(R.id.customLin).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.customSelectView).getVisibility());

        pickDate(page, R.id.startTex, 2025, 5, 1);
        // An end before the start is refused, and the end field keeps its placeholder text.
        pickDate(page, R.id.endTex, 2024, 5, 31);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("结束时间", text(page, R.id.endTex));
        pickDate(page, R.id.endTex, 2025, 5, 31);
        page.findViewById(R.id.confirmCustomTex).performClick();
        // the seed holds one order of the group in May 2025: 3500 points
        waitFor(() -> text(page, R.id.manyDaysIntegralTex).equals("3500.0"));
        // May has 31 days: 3500 / 31 = 112.9 and 1 / 31 = 0.03.
        assertFigures(page, "2025-05-01 至 2025-05-31兑换统计", "3500.0 1.0", "112.9", "0.03");
    }

    @Test
    public void dateRulesReachBackOverMonthAndYearEnds() {
        // 2024 is a leap year, so one day before 1 March is 29 February.
        assertEquals("20240229", DateUtil.getDaysBefore("20240301", "1"));
        assertEquals("20241231", DateUtil.getDaysBefore("20250106", "6"));
        // February 2025 has 28 days: 28 days back from 1 March is 1 February, so 29 days back is
        // 31 January.
        assertEquals("20250131", DateUtil.getDaysBefore("20250301", "29"));
    }

    @Test
    public void projectsOfAGroupOpenTheirMaterials() throws Exception {
        // One order of today: 900 points, 1 of M004.
        postOrderOfUser3(900, "M004", 1);
        View page = page(login("admin", "123456", AdminActivity.class), 1);
        pickGroup(page, "广东项目组");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[项目编号:P2025002 广州市 建设银行 场次:1]", rows(list, R.id.proNumberTex, R.id.branchNameTex).toString());

        list.getChildAt(0).performClick();
        // Tapping a project row opens its material screen with six materials.
        PrijectMaterialActivity materials = next(admin(page), PrijectMaterialActivity.class);
        RecyclerView rows = materials.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        List<String> shown = rows(rows, R.id.nameTex, R.id.remainingNumTex);
        assertTrue(shown.toString(), shown.contains("毛巾 398"));
        // The totals line is the last child of the view three levels above the list.
        ViewGroup screen = (ViewGroup) rows.getParent().getParent().getParent();
        assertEquals("总计:已使用 5  分配 50910", ((TextView) screen.getChildAt(screen.getChildCount() - 1)).getText().toString());

        page.findViewById(R.id.yesterDayLin).performClick();
        waitFor(() -> page.findViewById(R.id.dateHintTex).getVisibility() == View.VISIBLE);
        // For yesterday the project list is empty and the date hint shows.
        assertEquals(0, list.getAdapter().getItemCount());

        View again = rebuiltView(page, 1);
        again.findViewById(R.id.todayLin).performClick();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertEquals(color(R.color.cd70229), ((TextView) again.findViewById(R.id.todayTex)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.yesterDayImg).getVisibility());
    }

    @Test
    public void stockOfAGroupReloadsOnPull() throws Exception {
        View page = page(login("admin", "123456", AdminActivity.class), 2);
        pickGroup(page, "广东项目组");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The seed stock of 毛巾 in this group is 1996.
        assertTrue(rows(list, R.id.materialNameTex, R.id.remainingNumTex).contains("毛巾 1996"));

        postOrderOfUser3(900, "M004", 3);
        ((SwipeRefreshLayout.OnRefreshListener) admin(page).getSupportFragmentManager().getFragments().get(2)).onRefresh();
        waitFor(() -> rows(list, R.id.materialNameTex, R.id.remainingNumTex).contains("毛巾 1993"));
    }

    /** An order of today, made as user3's app would send it (user3 has an open session). */
    private static void postOrderOfUser3(int points, String material, int count) {
        // integralType "1" marks the single card as the default type; the material codes are those
        // of the seed project.
        post("httpOrderInput/newExchange", "{\"account\":\"user3\",\"proNumber\":\"P2025002\",\"serialNumber\":\"P2025002-01\","
                + "\"cardList\":[{\"cardNo\":\"6227\",\"integral\":\"" + points + "\",\"integralType\":\"1\"}],"
                + "\"materialList\":[{\"materialCode\":\"" + material + "\",\"materialNum\":\"" + count + "\"}]}");
    }

    /**
     * Each tab page's view was inflated with the admin activity as its context.
     */
    private static AdminActivity admin(View page) {
        return (AdminActivity) page.getContext();
    }

    /** Switches to the tab and returns its page. */
    private static View page(AdminActivity admin, int tab) {
        ((ViewGroup) admin.findViewById(R.id.tabBar)).getChildAt(tab).performClick();
        // The fragment list index matches the tab index, which every caller relies on.
        return admin.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    /** The tab's page after its view is destroyed and built again while the fragment stays. */
    private static View rebuiltView(View page, int tab) {
        // Detaching and attaching with commitNow runs both steps at once, so the fragment returns
        // a new view.
        FragmentManager fragments = admin(page).getSupportFragmentManager();
        Fragment fragment = fragments.getFragments().get(tab);
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        return fragment.getView();
    }

    private static void pickGroup(View page, String name) {
        page.findViewById(R.id.txtTitle).performClick();
        // The group list arrives over the network, so the test waits until the popup shows.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        ListView groups = latestPopup().getContentView().findViewById(R.id.convertPopLv);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            // Rows come from the adapter, since the popup's list is never laid out; a name not
            // found fails the test.
            View row = groups.getAdapter().getView(i, null, groups);
            if (name.equals(text(row, R.id.nameTex))) {
                groups.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(name, text(page, R.id.txtTitle));
                return;
            }
        }
        throw new AssertionError("no group " + name);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The range's title, its points and orders, and their day averages. */
    private static void assertFigures(View page, String title, String total, String dayPoints, String dayOrders) {
        assertEquals(title, text(page, R.id.manyDaysStatisticsTex));
        assertEquals(total, text(page, R.id.manyDaysIntegralTex) + " " + text(page, R.id.manyDaysOrderNumTex));
        assertEquals(dayPoints, text(page, R.id.dailyIntegralTex));
        assertEquals(dayOrders, text(page, R.id.dailyOrderTex));
    }

    /** Each row of the list as "first second", laid out as on a phone. */
    private static List<String> rows(RecyclerView list, int first, int second) {
        // A RecyclerView only has children after it is measured and laid out, so the test does
        // that at 720 × 4000 pixels; rows beyond that height are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), first) + " " + text(list.getChildAt(i), second));
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a color resource so it can be compared with a TextView's current text color.
     */
    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }
}
