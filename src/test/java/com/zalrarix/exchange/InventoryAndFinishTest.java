/*
 * Covers the inventory list and the two close-out flows reached from the 积分兑换 tab, for an account
 * with an open project and session. open taps an entry and waits until the materials screen lists
 * 保温杯. endSession drives the price dialog and the confirmation alert until the screen finishes
 * with result code 100. row finds list rows by name among the RecyclerView children currently laid
 * out. What a flow stored is checked by querying the server's endpoints through post, and
 * server.reset restores state between repeated ends in one test.
 */
package com.zalrarix.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrarix.exchange.activity.HomePageActivity;
import com.zalrarix.exchange.activity.RemainMaterialActivity;
import com.zalrarix.exchange.activity.ViewInventoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 查看库存, 完成场次 and 完成项目 on the 积分兑换 tab (user3: project P2025002, session P2025002-01 open). */
public class InventoryAndFinishTest extends AppTestBase {

    /**
     * For the cup row, used must equal 200 minus remaining; for example, 150 left gives 50 used.
     * An exchange of 2 cups posted straight to the server then shows after a refresh as remaining
     * dropping by 2, while the row count stays 6.
     */
    @Test
    public void inventoryListsCountsAndRefreshShowsWhatANewExchangeTook() {
        HomePageActivity home = loginRemembered("user3");
        click(home, R.id.viewInventoryLin);
        ViewInventoryActivity inventory = next(home, ViewInventoryActivity.class);
        waitFor(() -> row(inventory, "保温杯") != null);
        assertEquals(6, ((RecyclerView) inventory.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        View cup = row(inventory, "保温杯");
        assertEquals("200", text(cup, R.id.materialSum));
        int before = Integer.parseInt(text(cup, R.id.remainingNumTex));
        assertEquals(String.valueOf(200 - before), text(cup, R.id.usageTex));

        post("httpOrderInput/newExchange", "{account:'user3',proNumber:'P2025002',serialNumber:'P2025002-01',"
                + "cardList:[{cardNo:'62279999',integralType:'1',integral:'2400'}],materialList:[{materialCode:'M002',materialNum:'2'}]}");
        ((SwipeRefreshLayout.OnRefreshListener) inventory).onRefresh();
        waitFor(() -> text(row(inventory, "保温杯"), R.id.remainingNumTex).equals(String.valueOf(before - 2)));
        assertEquals(6, ((RecyclerView) inventory.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Ending the session sends the home back to its city and branch picker with placeholder texts,
     * while the server still lists the session's single order.
     */
    @Test
    public void finishingTheSessionOffersANewOneAndKeepsItsOrders() {
        HomePageActivity home = loginRemembered("user3");
        assertEquals(View.VISIBLE, home.findViewById(R.id.cityBankLin).getVisibility());
        RemainMaterialActivity remain = open(home, R.id.finishSessionBth, "结束场次");
        endSession(remain, "");
        // The home changes only after the closing screen's result is delivered back to it.
        returnResult(remain, home);
        waitFor(() -> home.findViewById(R.id.selectCityBankLin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.cityBankLin).getVisibility());
        assertEquals("城市", ((TextView) home.findViewById(R.id.noCityTex)).getText().toString());
        assertEquals("支行", ((TextView) home.findViewById(R.id.noBankNameTex)).getText().toString());
        assertEquals(1, post("httpOrder/orderList", "{serialNumber:'P2025002-01',proNumber:'P2025002',"
                + "cityCode:'440100',branchCode:'BR001'}").getAsJsonArray("orderList").size());
    }

    /**
     * Each typed price is stored as an integer string. Blank or all zeros, even with spaces
     * around, become 0, and leading zeros go, so 007 is stored as 7.
     */
    @Test
    public void closingPriceBlankOrZerosIsZeroAndLeadingZerosGo() {
        String[][] cases = {{"", "0"}, {" 000 ", "0"}, {"007", "7"}, {"100", "100"}};
        HomePageActivity home = loginRemembered("user3");
        for (String[] c : cases) {
            // Restores server state so each case ends a fresh open session; a second end of the
            // same session would be refused.
            server.reset();
            RemainMaterialActivity remain = open(home, R.id.finishSessionBth, "结束场次");
            endSession(remain, c[0]);
            // Takes the first record of the project's session list as the session just ended.
            JsonObject session = post("httpProSeasonRecord/queryProSeasonRecord", "{proNumber:'P2025002'}")
                    .getAsJsonArray("proSeasonRecordList").get(0).getAsJsonObject();
            assertEquals("price typed: '" + c[0] + "'", c[1], session.get("closingPrice").getAsString());
        }
    }

    /**
     * Dismissing the price dialog, or answering the alert negatively, ends nothing: the login
     * endpoint still answers state 1 for the account. A session ended elsewhere makes the next end
     * fail with the server's message, and the screen stays open.
     */
    @Test
    public void cancellingOrARefusedEndKeepsTheScreenOpen() {
        HomePageActivity home = loginRemembered("user3");
        RemainMaterialActivity remain = open(home, R.id.finishSessionBth, "结束场次");
        click(remain, R.id.finishTex);
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.dismiss).performClick();
        assertTrue(!price.isShowing());
        click(remain, R.id.finishTex);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", post("httpLogin/login", "{account:'user3',pass:'123456'}").get("state").getAsString());

        // the session was closed elsewhere meanwhile: the server's refusal is shown and the screen stays
        post("httpProSeasonRecord/endProSeasonRecord", "{account:'user3',proNumber:'P2025002',closingPrice:'5'}");
        click(remain, R.id.finishTex);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal surfaces as the server's toast, and the screen is not finished.
        waitForToast("场次已结束");
        assertTrue(!remain.isFinishing());
    }

    /**
     * Ending the project needs only the alert, with no price. The home switches to its no-project
     * layout, hides the finish-project button, and the project then appears in the account's
     * history.
     */
    @Test
    public void finishingTheProjectLeavesTheAccountAndListsItInHistory() {
        HomePageActivity home = loginRemembered("user3");
        RemainMaterialActivity remain = open(home, R.id.finishProjectBth, "结束项目");
        click(remain, R.id.finishTex);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(remain::isFinishing);
        assertEquals(100, shadowOf(remain).getResultCode());
        returnResult(remain, home);
        waitFor(() -> home.findViewById(R.id.noProjectFL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.haveProjectFL).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.finishProjectBth).getVisibility());
        // Today as yyyyMMdd, the form the history query's date fields use.
        String today = java.time.LocalDate.now().toString().replace("-", "");
        JsonArray history = post("historyProject/queryHistoryProject", "{account:'user3',createDate:'20250101',endDate:'"
                + today + "'}").getAsJsonArray("projectList");
        boolean listed = false;
        // Using |= keeps listed true once any history entry has the project number.
        for (JsonElement p : history) listed |= "P2025002".equals(p.getAsJsonObject().get("proNumber").getAsString());
        assertTrue(listed);
    }

    /** Taps an entry on the tab and waits for the materials screen it opens to load. */
    private static RemainMaterialActivity open(HomePageActivity home, int entry, String action) {
        click(home, entry);
        RemainMaterialActivity remain = next(home, RemainMaterialActivity.class);
        // The button label proves which entry opened the screen, since both entries open the same
        // activity.
        assertEquals(action, ((TextView) remain.findViewById(R.id.finishTex)).getText().toString());
        waitFor(() -> row(remain, "保温杯") != null);
        return remain;
    }

    /** Enters the closing price, confirms both dialogs and waits for the screen to close with 100. */
    private static void endSession(RemainMaterialActivity remain, String price) {
        click(remain, R.id.finishTex);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sumEdt)).setText(price);
        dialog.findViewById(R.id.confirm).performClick();
        // Confirms the alert that follows the price dialog; the screen's closing is then awaited
        // rather than assumed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(remain::isFinishing);
        assertEquals(100, shadowOf(remain).getResultCode());
    }

    /**
     * Returns null when no laid-out child's nameTex matches; callers wait on that to mean the list
     * has not loaded. Rows scrolled out of view are not found.
     */
    private static View row(android.app.Activity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.nameTex))) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
