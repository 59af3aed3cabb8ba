/*
 * Exercises the 历史项目 screens end to end under Robolectric: user1 logs in, opens the list from the
 * third tab, and picks date ranges on ScreenDateActivity, whose results are handed back to the
 * list before its rows are read. Server state is changed through post between steps, and onRefresh
 * asks again with the range already chosen. chooseRange ties the helpers together: startFilter
 * captures and checks the request, the filter screen is built from that very intent, and
 * returnResult passes its answer back. row lays the list out first so that its view holders can be
 * read.
 */
package com.zalrarix.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrarix.exchange.activity.HomePageActivity;
import com.zalrarix.exchange.activity.PastProjuctsActivity;
import com.zalrarix.exchange.activity.ProjectDetailActivity;
import com.zalrarix.exchange.activity.RecordOfConversionActivity;
import com.zalrarix.exchange.activity.ScreenDateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 我的 → 历史项目: the date filter, the list of finished projects and one project's details. */
public class PastProjectsTest extends AppTestBase {

    /**
     * Before any range is chosen, the list is empty and the screenHintTex prompt shows. After
     * 2024-01-01 to 2025-12-31, the two finished projects appear newest first: P2024002
     * (2024-09-01) above P2024001 (2024-03-01).
     */
    @Test
    public void listsThePastProjectsOfTheChosenRangeAndReloadsIt() throws Exception {
        PastProjuctsActivity past = openPastProjects();
        assertEquals(0, rows(past).getAdapter().getItemCount());
        assertTrue(past.findViewById(R.id.screenHintTex).isShown());

        chooseRange(past, new int[]{2024, 1, 1}, new int[]{2025, 12, 31});
        waitFor(() -> rows(past).getAdapter().getItemCount() == 2);
        // Each row flattens to the project number, the date, a place line with the session count,
        // the points per type, then materials used and allocated; P2024001 has 2 sessions and 8
        // used of 450 allocated.
        assertEquals("[项目编号:P2024002, 2024-09-01, 广东省 建设银行 场次:1, 信用卡积分:1600 , 物料:已使用 2  分配 315]",
                texts(row(rows(past), 0)).toString());
        assertEquals("[项目编号:P2024001, 2024-03-01, 广东省 建设银行 场次:2, 尊享积分:9900 消费积分:400 , 物料:已使用 8  分配 450]",
                texts(row(rows(past), 1)).toString());

        // user1's current project ends; a pull asks again for the same range and now lists it too
        post("httpProject/endProject", "{\"account\":\"user1\",\"proNumber\":\"P2025001\",\"permGroupCode\":\"G01\"}");
        // onRefresh reuses the range already chosen and opens no new filter, yet P2025001
        // (2025-05-06, inside the range) now comes first, with 0 sessions and no points.
        past.onRefresh();
        waitFor(() -> rows(past).getAdapter().getItemCount() == 3);
        assertTrue(texts(row(rows(past), 0)).toString().startsWith("[项目编号:P2025001, 2025-05-06, 广东省 建设银行 场次:0, , 物料:已使用 0"));

        // A start of 2024-03-31 still keeps P2024001, while in dateRangeRules a start of
        // 2024-04-01 drops it, so together the two tests fix where its cut-off lies.
        chooseRange(past, new int[]{2024, 3, 31}, new int[]{2024, 8, 31});
        waitFor(() -> rows(past).getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rows(past), 0)).toString().startsWith("[项目编号:P2024001"));
    }

    /**
     * A one-day range on 2024-03-01 isolates P2024001. Tapping its row opens the detail screen,
     * whose sessions are listed newest first (03-16 above 03-02).
     */
    @Test
    public void aProjectShowsItsSessionsAndMaterialTotals() {
        PastProjuctsActivity past = openPastProjects();
        chooseRange(past, new int[]{2024, 3, 1}, new int[]{2024, 3, 1});
        waitFor(() -> rows(past).getAdapter().getItemCount() == 1);
        row(rows(past), 0).performClick();
        ProjectDetailActivity detail = next(past, ProjectDetailActivity.class);
        RecyclerView sessions = detail.findViewById(R.id.projectRecyclerView);
        RecyclerView materials = detail.findViewById(R.id.materialRecyclerView);
        waitFor(() -> sessions.getAdapter().getItemCount() == 2);
        assertEquals("项目编号:P2024001", text(detail, R.id.projectNumTex));
        assertEquals("[深圳市 深圳福田支行, (2024-03-16 09:30:00), 尊享积分:2300 ]", texts(row(sessions, 0)).toString());
        assertEquals("[广州市 广州天河支行, (2024-03-02 09:00:00), 尊享积分:7600 消费积分:400 ]", texts(row(sessions, 1)).toString());
        // Each material row reads remaining, used and total, so 49 + 1 = 50 for 电饭煲; the footer's
        // 8 used of 450 allocated matches the P2024001 row in the list.
        assertEquals(4, materials.getAdapter().getItemCount());
        assertEquals("[电饭煲, 剩余:, 49, 已使用:, 1, 总量, :, 50]", texts(row(materials, 0)).toString());
        assertEquals("总计: 已使用 8 分配 450", text(detail, R.id.UsingTheDistributionTex));

        // Row 1 is the 2024-03-02 session. Its tap passes the project, the session serial, the
        // city code and the branch code as string extras, with activityType "1", to the records
        // screen.
        row(sessions, 1).performClick();
        Intent records = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecordOfConversionActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("1", records.getStringExtra("activityType"));
        assertEquals("P2024001", records.getStringExtra("proNumber"));
        assertEquals("P2024001-01", records.getStringExtra("serialNumber"));
        assertEquals("440100", records.getStringExtra("cityCode"));
        assertEquals("BR001", records.getStringExtra("branchCode"));
    }

    /**
     * Covers the filter's validation: a refresh without a range only warns, a cancelled filter
     * leaves the hint, and each date pick is checked against the other date at the moment it is
     * made.
     */
    @Test
    public void dateRangeRules() {
        PastProjuctsActivity past = openPastProjects();
        // no range yet: a pull sends nothing
        past.onRefresh();
        assertEquals("请选择筛选时间", ShadowToast.getTextOfLatestToast());
        // leaving the filter without a range keeps the list as it was
        Intent request = startFilter(past);
        shadowOf(past).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(past.findViewById(R.id.screenHintTex).isShown());

        // This screen finishes, but its result is never handed back to past, so only the values it
        // returns are checked.
        ScreenDateActivity screen = Robolectric.buildActivity(ScreenDateActivity.class, startFilter(past)).setup().get();
        pickDate(screen, R.id.endDateLin, 2024, 9, 10);
        click(screen, R.id.submitBut);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        // A start after the chosen end is refused with a toast and the start field stays blank; a
        // start equal to the end is accepted.
        pickDate(screen, R.id.createDateLin, 2024, 9, 11);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.createDateTex));
        pickDate(screen, R.id.createDateLin, 2024, 9, 10);
        assertEquals("2024-09-10", text(screen, R.id.createDateTex));
        // Likewise, an end before the start is refused and the earlier end, 2024-09-10, stays
        // shown.
        pickDate(screen, R.id.endDateLin, 2024, 9, 9);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2024-09-10", text(screen, R.id.endDateTex));
        click(screen, R.id.submitBut);
        assertTrue(screen.isFinishing());
        // The result code 100 equals the request code that startFilter checks, and both dates come
        // back as yyyyMMdd strings.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals("20240910", shadowOf(screen).getResultIntent().getStringExtra("createDate"));
        assertEquals("20240910", shadowOf(screen).getResultIntent().getStringExtra("endDate"));

        request = startFilter(past);
        // Picking only a start and submitting warns about the missing end, just as the missing
        // start was warned about above.
        ScreenDateActivity onlyStart = Robolectric.buildActivity(ScreenDateActivity.class, request).setup().get();
        pickDate(onlyStart, R.id.createDateLin, 2024, 4, 1);
        click(onlyStart, R.id.submitBut);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        pickDate(onlyStart, R.id.endDateLin, 2024, 8, 31);
        click(onlyStart, R.id.submitBut);
        // a range between the two projects lists nothing and says so
        returnResult(onlyStart, past);
        // The empty result shows dateHintTex, which is a different view from the screenHintTex
        // shown before any range was chosen.
        waitFor(() -> past.findViewById(R.id.dateHintTex).isShown());
        assertEquals(0, rows(past).getAdapter().getItemCount());
    }

    /**
     * Logs in as user1 and reaches the list through the third child of tabBar and then its
     * pastProjuctsRel entry.
     */
    private static PastProjuctsActivity openPastProjects() {
        HomePageActivity home = login("user1", "123456", HomePageActivity.class);
        ((ViewGroup) home.findViewById(R.id.tabBar)).getChildAt(2).performClick();
        click(home, R.id.pastProjuctsRel);
        return next(home, PastProjuctsActivity.class);
    }

    /** Taps 筛选日期 and returns the request it sends to ScreenDateActivity. */
    private static Intent startFilter(PastProjuctsActivity past) {
        click(past, R.id.txtTitleRight);
        ShadowActivity.IntentForResult started = shadowOf(past).getNextStartedActivityForResult();
        assertEquals(ScreenDateActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 100 is the same number that ScreenDateActivity returns as its result code
        // on a valid submit.
        assertEquals(100, started.requestCode);
        return started.intent;
    }

    /**
     * Builds the filter screen from the exact request intent, picks start then end, submits, and
     * hands the result back to past. Dates are year, month, day with a 1-based month, so 2024, 9,
     * 10 shows as 2024-09-10.
     */
    private static void chooseRange(PastProjuctsActivity past, int[] from, int[] to) {
        ScreenDateActivity screen = Robolectric.buildActivity(ScreenDateActivity.class, startFilter(past)).setup().get();
        pickDate(screen, R.id.createDateLin, from[0], from[1], from[2]);
        pickDate(screen, R.id.endDateLin, to[0], to[1], to[2]);
        click(screen, R.id.submitBut);
        returnResult(screen, past);
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * Measures the list 720 px wide and at most 1280 px tall, then lays it out so view holders
     * exist. findViewHolderForAdapterPosition returns null for a position that was not laid out,
     * so only rows within that height can be read.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
