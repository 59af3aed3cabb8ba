/*
 * Robolectric tests of the 新增兑换 screen, run as user3 against the test server with fresh seed data.
 * Each test calls open() first, then drives the three lists (city packages, packages, materials),
 * the number dialog, the cart and the POS slip rows through small helpers. row() and tap() idle
 * the main looper so list rows reflect the latest adapter changes before they are read. Point
 * totals are checked against the prices in the class comment, and one test then reads the saved
 * order and stock back through the server.
 */
package com.zalrarix.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrarix.exchange.activity.AddedExchangeActivity;
import com.zalrarix.exchange.activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 积分兑换 → 新增兑换 as user3 (session P2025002-01). City package 广州城市套餐 5600; packages 家居套餐
 * 2300, 毛巾礼盒 900; materials 电饭煲 5000, 保温杯 1200, 雨伞 800, 毛巾 300, 金条10g (metal 4500), 加油卡(金额).
 */
public class AddedExchangeTest extends AppTestBase {
    private AddedExchangeActivity screen;

    /**
     * The material list is filled from a network answer, so the test waits until all six material
     * rows are laid out.
     */
    private void open() {
        HomePageActivity home = login("user3", "123456", HomePageActivity.class);
        click(home, R.id.addedExchangeTex);
        screen = next(home, AddedExchangeActivity.class);
        ListView materials = screen.findViewById(R.id.materialLvLv);
        waitFor(() -> materials.getChildCount() == 6);
    }

    /**
     * Idling first lets pending adapter refreshes lay out the rows, so the child read is current.
     */
    private View row(int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) screen.findViewById(listId)).getChildAt(position);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the number dialog of material row {@code position} and confirms. */
    private void count(int position, String number) {
        ((ListView) screen.findViewById(R.id.materialLvLv)).performItemClick(row(R.id.materialLvLv, position), position, position);
        // The dialog closes after confirm even when the number is refused; a refusal only shows a
        // toast.
        confirmNumber(number);
    }

    /**
     * Works for both the count dialog and the 差价 dialog, since each opens as the latest dialog
     * with sumEdt and confirm.
     */
    private static void confirmNumber(String number) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sumEdt)).setText(number);
        tap(dialog.getWindow().getDecorView(), R.id.confirm);
        assertFalse(dialog.isShowing());
    }

    /**
     * Fills POS slip row position with a card number and its points, without submitting.
     */
    private void slip(int position, String cardNo, String points) {
        View row = row(R.id.addMaterielLv, position);
        ((EditText) row.findViewById(R.id.cardNoEdt)).setText(cardNo);
        ((EditText) row.findViewById(R.id.integralEdt)).setText(points);
    }

    /**
     * Submits and expects a local check to stop it with this toast at once, so there is no network
     * wait.
     */
    private void submitExpecting(String toast) {
        click(screen, R.id.submitBut);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsFoldAndPackageDetailsPopUp() {
        open();
        // Rows are read by list position; the names match the seed order given in the class
        // comment.
        assertEquals("广州城市套餐", text(row(R.id.cityPackageLv, 0), R.id.packageNameTex));
        assertEquals("毛巾礼盒", text(row(R.id.packageLv, 1), R.id.packageNameTex));
        assertEquals("加油卡(金额)", text(row(R.id.materialLvLv, 5), R.id.packageNameTex));
        // Each entry holds a section title, its list and its arrow; one click folds the list, a
        // second click unfolds it.
        int[][] sections = {{R.id.dealCityTitleTex, R.id.cityPackageLv, R.id.dealTitleImg},
                {R.id.dealPackTitleTex, R.id.packageLv, R.id.dealPackTitleImg},
                {R.id.dealMateriaTitleTex, R.id.materialLvLv, R.id.dealMateriaTitleImg}};
        for (int[] s : sections) {
            ImageView arrow = screen.findViewById(s[2]);
            click(screen, s[0]);
            assertEquals(View.GONE, screen.findViewById(s[1]).getVisibility());
            assertEquals(R.mipmap.unfold, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            click(screen, s[0]);
            assertEquals(View.VISIBLE, screen.findViewById(s[1]).getVisibility());
            assertEquals(R.mipmap.packup, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
        ((ListView) screen.findViewById(R.id.packageLv)).performItemClick(row(R.id.packageLv, 0), 0, 0);
        // Clicking package row 0 (家居套餐) opens a popup listing its three materials.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView details = popup.getContentView().findViewById(R.id.materialLv);
        assertEquals(3, details.getAdapter().getCount());
        // The popup's list is read through its adapter rather than its laid-out children.
        View first = details.getAdapter().getView(0, null, details);
        assertEquals("保温杯", text(first, R.id.materialNameTex));
        assertEquals("1", text(first, R.id.materialNumTex));
        // popDetailLin is tapped to close the popup.
        tap(popup.getContentView(), R.id.popDetailLin);
        assertFalse(popup.isShowing());
    }

    @Test
    public void countsFollowIntoTotalsAndTheCart() {
        open();
        // 2 保温杯 at 1200 give 2400; 毛巾礼盒 adds 900; the city package goes 0, 1, 2, then back to 1,
        // adding 5600; 2400 + 900 + 5600 = 8900.
        count(1, "2");
        assertEquals("2", text(row(R.id.materialLvLv, 1), R.id.packageNumTex));
        tap(row(R.id.packageLv, 1), R.id.addImg);
        tap(row(R.id.cityPackageLv, 0), R.id.addImg);
        tap(row(R.id.cityPackageLv, 0), R.id.addImg);
        tap(row(R.id.cityPackageLv, 0), R.id.subtractImg);
        assertEquals("1", text(row(R.id.cityPackageLv, 0), R.id.packageNumTex));
        // Three cart lines (one per chosen row), but 2 + 1 + 1 = 4 items.
        assertEquals("3", text(R.id.shoppingNum));
        assertEquals("已选物料:4件", text(R.id.selectedMaterialTex));
        assertEquals("所选积分总和:8900", text(R.id.integrationTex));
        click(screen, R.id.shoppingImg);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shoppingLin).getVisibility());
        assertEquals(3, ((ListView) screen.findViewById(R.id.materilaLv)).getAdapter().getCount());
        // Cart row 2 is the 保温杯 line: adding there raises the material row to 3 and the total by
        // 1200 to 10100.
        tap(row(R.id.materilaLv, 2), R.id.addImg);
        assertEquals("3", text(row(R.id.materialLvLv, 1), R.id.packageNumTex));
        assertEquals("所选积分总和:10100", text(R.id.integrationTex));
        click(screen, R.id.emptyLin);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Emptying the cart asks first; only the positive button clears every count, including the
        // list rows.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(R.id.shoppingNum));
        assertEquals("已选物料:0件", text(R.id.selectedMaterialTex));
        assertFalse(screen.findViewById(R.id.shoppingLin).isShown());
        assertEquals("0", text(row(R.id.cityPackageLv, 0), R.id.packageNumTex));
    }

    @Test
    public void twoPosSlipsSubmitTheOrderAndLowerTheStock() throws Exception {
        open();
        tap(row(R.id.packageLv, 1), R.id.addImg);
        count(1, "2");
        // The first slip starts filled with the points needed: 900 + 2 × 1200 = 3300.
        assertEquals("3300", ((EditText) row(R.id.addMaterielLv, 0).findViewById(R.id.integralEdt)).getText().toString());
        click(screen, R.id.addMaterielRel);
        tap(row(R.id.addMaterielLv, 1), R.id.addTypeLin);
        Dialog picker = picker();
        // Wheel value 1 selects 消费积分, which the server stores as integralType "2".
        wheel(picker, com.zalrarix.exchange.pickerview.R.id.options1).setValue(1);
        submit(picker);
        assertEquals("消费积分", text(row(R.id.addMaterielLv, 1), R.id.addTypeTex));
        slip(0, "62280001", "2000");
        // The slips total 2000 + 1295 = 3295, 5 below 3300; a shortfall of 5 is still accepted.
        slip(1, "62280002", "1295");
        assertEquals("输入积分总和:3295", text(R.id.totalTex));
        click(screen, R.id.submitBut);
        waitForToast("添加成功");
        assertTrue(screen.isFinishing());

        JsonObject orders = post("httpOrder/orderList", "{\"proNumber\":\"P2025002\",\"cityCode\":\"440100\","
                + "\"branchCode\":\"BR001\",\"serialNumber\":\"P2025002-01\"}");
        JsonObject order = orders.getAsJsonArray("orderList").get(0).getAsJsonObject();
        // The session already has one seeded order; the new one comes first in the list.
        assertEquals(2, orders.getAsJsonArray("orderList").size());
        assertEquals("3295", order.get("integral").getAsString());
        assertEquals("2", order.getAsJsonArray("integralList").get(1).getAsJsonObject().get("integralType").getAsString());
        JsonObject stock = post("httpProject/projectInfo", "{\"proNumber\":\"P2025002\"}");
        for (JsonElement e : stock.getAsJsonArray("projectList")) {
            JsonObject m = e.getAsJsonObject();
            String code = m.get("materialCode").getAsString();
            // Stock drops by what this order's package and counted materials take out; every other
            // material keeps remainingNum equal to materialSum.
            int taken = code.equals("M002") ? 2 + 2 : code.equals("M003") ? 1 : code.equals("M004") ? 1 + 3 : 0;
            assertEquals(code, m.get("materialSum").getAsInt() - taken, m.get("remainingNum").getAsInt());
        }
    }

    @Test
    public void checksStopABadSubmit() {
        open();
        submitExpecting("请选择物料或套餐");
        // One 毛巾 needs 300 points; the checks below run in the order the toasts show.
        count(3, "1");
        slip(0, "123", "300");
        submitExpecting("POS单号不能小于四位数");
        slip(0, "1234", "");
        submitExpecting("POS单积分不能为空");
        click(screen, R.id.addMaterielRel);
        slip(0, "1234", "200");
        // 200 + 94 = 294 is 6 short of 300, more than the 5 allowed, but the duplicate card number
        // is reported first.
        slip(1, "1234", "94");
        submitExpecting("请不要输入相同卡号");
        slip(1, "5678", "94");
        submitExpecting("您输入的积分不得少于所需积分5分以上");
        // the server refuses what the stock cannot cover; the screen stays open
        count(4, "11");
        click(screen, R.id.submitBut);
        waitForToast("金条10g库存不足");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pointsMoneyAndNumberRules() {
        open();
        tap(row(R.id.cityPackageLv, 0), R.id.addImg);
        // Leading zeros are dropped: "007" becomes 7 毛巾, 2100 points, so 5600 + 2100 = 7700.
        count(3, "007");
        count(4, "2");
        count(5, "500");
        assertEquals("7", text(row(R.id.materialLvLv, 3), R.id.packageNumTex));
        // metal and amount rows add no points; the amount row counts as one item
        assertEquals("所选积分总和:7700", text(R.id.integrationTex));
        // 1 city package + 7 毛巾 + 2 金条 + 1 for the amount row = 11; metal money is 2 × 4500 =
        // 9000.
        assertEquals("已选物料:11件", text(R.id.selectedMaterialTex));
        assertEquals("贵金属总金额:9000", text(R.id.totalMoneyTex));
        assertEquals("金额:9000", text(row(R.id.materialLvLv, 4), R.id.metalNumTex));
        // Eight digits are refused with a toast and the earlier count stays.
        count(3, "10000000");
        assertEquals("数量不能大于9999999", ShadowToast.getTextOfLatestToast());
        count(5, "10000000");
        assertEquals("金额不能大于9999999", ShadowToast.getTextOfLatestToast());
        assertEquals("7", text(row(R.id.materialLvLv, 3), R.id.packageNumTex));
        // Count zero removes the 毛巾 points, leaving the city package's 5600.
        count(3, "000");
        assertEquals("所选积分总和:5600", text(R.id.integrationTex));

        // Tapping 差价 on the metal row opens the same number dialog; "0050" is shown as 50.
        tap(row(R.id.materialLvLv, 4), R.id.makeDifferenceTex);
        confirmNumber("10000000");
        assertEquals("差价不能大于9999999", ShadowToast.getTextOfLatestToast());
        tap(row(R.id.materialLvLv, 4), R.id.makeDifferenceTex);
        confirmNumber("0050");
        assertEquals("差价:50", text(row(R.id.materialLvLv, 4), R.id.makeDifferenceTex));
        count(4, "0");
        assertEquals("贵金属总金额:0", text(R.id.totalMoneyTex));
        // The slip covers the 5600 needed, so the submit fails only because a 差价 is set with zero
        // metal.
        slip(0, "62280001", "5600");
        submitExpecting("请选择所补差价的贵金属数量");
    }
}
