/*
 * Exercises the 兑换记录 list and the order screens reached from it as user3, whose current session
 * P2025002-01 starts with one seed order. Tests go from home to the records list, into an order's
 * detail, on to the edit screen and its add-materials screen, and back, passing each result on
 * with returnResult. Server state is set or cleared through post, and the list is reloaded through
 * onRefresh. Dialogs are answered by answer, which checks the message and clicks a button between
 * looper idles. Swipe deletion is done with real touch events.
 */
package com.zalrarix.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.SwipeMenuLayout;
import com.zalrarix.exchange.activity.HomePageActivity;
import com.zalrarix.exchange.activity.OrderDetailActivity;
import com.zalrarix.exchange.activity.ProjectDetailActivity;
import com.zalrarix.exchange.activity.PromoAddedExchangeActivity;
import com.zalrarix.exchange.activity.PromoOderDetailActivity;
import com.zalrarix.exchange.activity.RecordOfConversionActivity;
import com.zalrarix.exchange.activity.ViewInventoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 兑换记录 and its order screens (detail, edit, add), from login on; user3's session has one seed order. */
public class RecordOfConversionTest extends AppTestBase {
    /**
     * Order number of the seed order in user3's current session P2025002-01; the detail and edit
     * tests open it as the first record row.
     */
    private static final String SEED = "DD202505061000000005";
    /**
     * Kept on the test instance so that records() logs in only once, even when a test opens the
     * records screen twice. JUnit makes a new instance, and so a new login, for each test.
     */
    private HomePageActivity home;

    /**
     * An order added through newExchange appears above the seed after a refresh. Deleting both
     * through the API leaves an empty list with dateHintTex visible.
     */
    @Test
    public void recordsListTheSessionsOrdersNewestFirstAndTheEmptyHint() throws Exception {
        RecordOfConversionActivity records = records();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        post("httpOrderInput/newExchange", "{\"account\":\"user3\",\"proNumber\":\"P2025002\",\"serialNumber\":\"P2025002-01\","
                + "\"cardList\":[{\"cardNo\":\"62279999\",\"integralType\":\"2\",\"integral\":\"1600\"}],"
                + "\"materialList\":[{\"materialCode\":\"M003\",\"materialNum\":\"2\"}]}");
        records.onRefresh(); // what the pull gesture ends in (its spinner animation does not run here)
        waitFor(() -> list.getChildCount() == 2);
        List<String> first = texts(list.getChildAt(0));
        // Material M003 taken twice shows as 雨伞 2件, the card number shows as the POS number, and
        // integralType "2" shows as 消费积分.
        assertTrue(first.toString(), first.containsAll(List.of("项目:雨伞 2件", "POS单号:62279999", "消费积分:1600")));
        assertTrue(texts(list.getChildAt(1)).contains("订单号:" + SEED));

        // The first text of the new row is "订单号:" followed by the number. That prefix is 4
        // characters, so substring(4) yields the order number.
        for (String no : new String[]{SEED, first.get(0).substring(4)}) {
            post("httpOrder/deleteOrder", "{\"account\":\"user3\",\"proNumber\":\"P2025002\",\"orderNo\":\"" + no + "\"}");
        }
        records.onRefresh();
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, records.findViewById(R.id.dateHintTex).getVisibility());
    }

    /**
     * Cancelling the confirm keeps the row; confirming removes it, and the inventory's row 1 then
     * shows 200 remaining.
     */
    @Test
    public void swipeDeleteAsksFirstAndGivesTheStockBack() {
        RecordOfConversionActivity records = records();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        swipeOpenAndTapDelete(list);
        answer("确定删除？", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        swipeOpenAndTapDelete(list);
        answer("确定删除？", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // the order took one 保温杯 and the 家居套餐 (one more 保温杯): all 200 are back
        click(home, R.id.viewInventoryLin);
        ViewInventoryActivity stock = next(home, ViewInventoryActivity.class);
        RecyclerView rows = stock.findViewById(R.id.recyclerView);
        // Row 1 is read below, so the wait needs more than one row.
        waitFor(() -> rows.getChildCount() > 1);
        assertEquals("200", ((TextView) rows.getChildAt(1).findViewById(R.id.remainingNumTex)).getText().toString());
    }

    /**
     * The seed order's detail lists the package and 保温杯 as 2 items totalling 3500 points. Tapping
     * the package opens a popup listing its three items, one of each.
     */
    @Test
    public void orderDetailShowsCardsPackagesAndRemark() {
        OrderDetailActivity detail = detail();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("订单编号:" + SEED, "POS单号:62270006", "尊享积分:3500",
                "家居套餐", "保温杯", "共计:2件", "合计:3500分", "样例订单")));
        ListView packages = detail.findViewById(R.id.packageLv);
        packages.performItemClick(packages.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(List.of("套餐明细", "保温杯", "1", "雨伞", "1", "毛巾", "1"), texts(pop));
    }

    /**
     * Edits every part of the seed order: card points set to 4000 with option 2 of the type wheel,
     * the package count raised by one, a new remark, and 雨伞 added, so 2 + 1 + 1 = 4 items.
     */
    @Test
    public void editedOrderIsSavedAndShownInDetailAndRecords() {
        OrderDetailActivity detail = detail();
        PromoOderDetailActivity edit = editFrom(detail);
        View card = ((ListView) edit.findViewById(R.id.integraLv)).getChildAt(0);
        ((TextView) card.findViewById(R.id.integralEdt)).setText("4000");
        card.findViewById(R.id.integralLin).performClick();
        Dialog picker = picker();
        wheel(picker, com.zalrarix.exchange.pickerview.R.id.options1).setValue(2);
        submit(picker);
        ((ListView) edit.findViewById(R.id.packageLv)).getChildAt(0).findViewById(R.id.addImg).performClick();
        type(edit, R.id.remarkEdt, "改过");

        click(edit, R.id.addMaterielTex);
        PromoAddedExchangeActivity add = next(edit, PromoAddedExchangeActivity.class);
        ListView materials = add.findViewById(R.id.materialLvLv);
        waitFor(() -> materials.getChildCount() > 2);
        // Row 2 of the add screen's material list is the one that comes back as 雨伞.
        materials.getChildAt(2).findViewById(R.id.addImg).performClick();
        click(add, R.id.txtTitleRight);
        returnResult(add, edit);
        assertTrue(texts(edit.findViewById(R.id.packageLv)).contains("雨伞"));

        click(edit, R.id.txtTitleRight);
        answer("确定修改？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("修改成功");
        // The edit screen's result refreshes the detail; records() then reuses home to reopen the
        // list and check the new summary.
        returnResult(edit, detail);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("信用卡积分:4000", "雨伞", "共计:4件", "合计:4000分", "改过")));
        RecyclerView list = records().findViewById(R.id.recyclerView);
        assertTrue(texts(list).containsAll(List.of("项目:保温杯/雨伞 2件", "信用卡积分:4000")));
    }

    /**
     * Raising then lowering the package count, typing 3500 again, and a remark that differs only
     * by a trailing space still count as no change. Clearing the remark is a change, reaches the
     * confirm, and is answered with cancel.
     */
    @Test
    public void editsBackToTheOldValuesAreNoChangeButAClearedRemarkIs() {
        PromoOderDetailActivity edit = editFrom(detail());
        ListView packages = edit.findViewById(R.id.packageLv);
        packages.getChildAt(0).findViewById(R.id.addImg).performClick();
        packages.getChildAt(0).findViewById(R.id.subtractImg).performClick();
        ((TextView) ((ListView) edit.findViewById(R.id.integraLv)).getChildAt(0).findViewById(R.id.integralEdt)).setText("3500");
        type(edit, R.id.remarkEdt, "样例订单 ");
        click(edit, R.id.txtTitleRight);
        assertEquals("请修改后再提交", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.remarkEdt, "");
        click(edit, R.id.txtTitleRight);
        answer("确定修改？", DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void materialCountStopsAt9999999AndTheServerChecksStock() {
        PromoOderDetailActivity edit = editFrom(detail());
        ListView packages = edit.findViewById(R.id.packageLv);
        setCount(packages, 1, "10000000");
        assertEquals("数量不能大于9999999", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("家居套餐", "1", "保温杯", "1"), texts(packages));
        setCount(packages, 1, "9999999");
        assertEquals(List.of("家居套餐", "1", "保温杯", "9999999"), texts(packages));
        assertEquals(View.INVISIBLE, packages.getChildAt(1).findViewById(R.id.addImg).getVisibility());
        click(edit, R.id.txtTitleRight);
        answer("确定修改？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("保温杯库存不足");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void pastSessionRecordsUseTheSessionFromTheIntent() {
        // The project detail is built straight from an intent carrying only proNumber. Session row
        // 1 leads to the records of that past session, not of user3's current one, with its two
        // orders.
        login("user3", "123456", HomePageActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("proNumber", "P2024001");
        ProjectDetailActivity project = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        RecyclerView sessions = project.findViewById(R.id.projectRecyclerView);
        waitFor(() -> sessions.getChildCount() == 2);
        sessions.getChildAt(1).performClick();
        RecordOfConversionActivity records = next(project, RecordOfConversionActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(records.getWindow().getDecorView()).containsAll(List.of("场次详情", "订单号:DD202403021130000002",
                "项目:保温杯 2件", "消费积分:400", "订单号:DD202403021015000001")));
    }

    /**
     * Clicks recordOfConversionLin on the kept home screen and waits for at least one row, so it
     * suits only a session that has orders.
     */
    private RecordOfConversionActivity records() {
        if (home == null) home = login("user3", "123456", HomePageActivity.class);
        click(home, R.id.recordOfConversionLin);
        RecordOfConversionActivity records = next(home, RecordOfConversionActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        return records;
    }

    private OrderDetailActivity detail() {
        RecordOfConversionActivity records = records();
        ((RecyclerView) records.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.LinView).performClick();
        OrderDetailActivity detail = next(records, OrderDetailActivity.class);
        // The detail is ready once both package rows exist: the seed's package and 保温杯.
        waitFor(() -> ((ListView) detail.findViewById(R.id.packageLv)).getChildCount() == 2);
        return detail;
    }

    private static void setCount(ListView packages, int row, String typed) {
        // Tapping a package row opens the count dialog. The typed text is confirmed and the looper
        // idled, so the list shows the outcome.
        packages.performItemClick(packages.getChildAt(row), row, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.sumEdt)).setText(typed);
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PromoOderDetailActivity editFrom(OrderDetailActivity detail) {
        click(detail, R.id.txtTitleRight);
        return next(detail, PromoOderDetailActivity.class);
    }

    private static void answer(String message, int button) {
        // Idling first lets the dialog appear; idling afterwards runs whatever the button click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the first row from right to left, as a finger would, and taps its menu item. */
    private static void swipeOpenAndTapDelete(RecyclerView list) {
        // The touch starts 10 px inside the right edge at mid-height. Ten moves of 30 px each, 10
        // ms apart, and the up at t+120 drag the finger 300 px left.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        assertTrue(row.isRightMenuOpen());
        // The delete item is the first child of the row's right swipe menu.
        View delete = ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.R.id.swipe_right)).getChildAt(0);
        assertEquals(List.of("删除"), texts(delete));
        delete.performClick();
    }
}
