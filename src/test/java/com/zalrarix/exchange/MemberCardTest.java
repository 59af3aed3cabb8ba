/*
 * Checks the card side of the app: registering cards from camera frames, the paged and
 * date-filtered card list, the supplement form with its checks and photo upload, the card API's
 * token refresh, and the RSA helpers. The card token lives in the static Constants.TOKEN, emptied
 * before each test and once more mid-test after going offline. Helpers feed synthetic NV21 preview
 * frames to the scanner's camera, read rows from CardListAdapter, and read the status icon's
 * resource id.
 */
package com.zalrarix.exchange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalrarix.exchange.activity.HomePageActivity;
import com.zalrarix.exchange.activity.ScreenDateActivity;
import com.zalrarix.exchange.api.HttpResultMethod;
import com.zalrarix.exchange.api.ZxService;
import com.zalrarix.exchange.fragment.CreditsExchangeFragment;
import com.zalrarix.exchange.integral.activity.CardListActivity;
import com.zalrarix.exchange.integral.activity.CardSupplementActivity;
import com.zalrarix.exchange.integral.adapter.CardListAdapter;
import com.zalrarix.exchange.integral.bean.CardList;
import com.zalrarix.exchange.integral.rsa.RSAUtils;
import com.zalrarix.exchange.integral.rsa.TestRSA;
import com.zalrarix.exchange.network.TokenInterceptor;
import com.zalrarix.exchange.scan.ScanCaptureAct;
import com.zalrarix.exchange.util.Constants;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/** 扫码, the card list (扫码兑换列表) and 补全信息, over the card API (ZxService). */
public class MemberCardTest extends AppTestBase {

    /** Every test is a fresh app start, whose card token is still empty (the static outlives tests). */
    @Before
    public void noTokenYet() {
        Constants.TOKEN = "";
    }

    /**
     * Without camera permission, the scan tap toasts and requests it; granting it starts the
     * scanner. A blank frame is ignored, a QR frame registers the card and closes the scanner, and
     * the same number scanned from the other entry is refused, with the number shown in the toast.
     */
    @Test
    public void scanRegistersTheCardOnce() throws Exception {
        HomePageActivity home = login("user1", "123456", HomePageActivity.class);
        ((ViewGroup) home.findViewById(R.id.tabBar)).getChildAt(1).performClick();
        click(home, R.id.scanConsumeImg);
        assertEquals("请在设置权限管理中对该应用授予相机权限", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Feeds the grant back with the request code and permissions the activity asked with, as
        // the system would.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ScanCaptureAct scanner = next(home, ScanCaptureAct.class);
        frame(scanner, null, false);
        assertFalse(scanner.isFinishing());
        frame(scanner, "6225889999000001", false);
        waitForToast("录入成功");
        assertTrue(scanner.isFinishing());

        click(home, R.id.returnedOrderImg);
        frame(next(home, ScanCaptureAct.class), "6225889999000001", false);
        waitForToast("该卡已录入：6225889999000001");
    }

    /**
     * A CODE-128 barcode lying across the frame must decode too. The card stored for user3 after a
     * refresh carries the session's city and branch as its batch note, plus province and group.
     */
    @Test
    public void cardScannedAsATurnedBarcodeAfterTheTabsReloginKeepsCityProvinceAndGroup() throws Exception {
        HomePageActivity home = loginRemembered("user3");
        CreditsExchangeFragment credits = (CreditsExchangeFragment) home.getSupportFragmentManager().getFragments().get(0);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        credits.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        ((ViewGroup) home.findViewById(R.id.tabBar)).getChildAt(1).performClick();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home, R.id.scanConsumeImg);
        frame(next(home, ScanCaptureAct.class), "6288001122334455", true);
        waitForToast("录入成功");
        // Reads user3's cards straight from the card API with the current token and checks the
        // first entry.
        CardList card = HttpResultMethod.getZxService(home).getCardList(new ZxService.CardListBody<>(
                new ZxService.JsonData("user3", "", "", 1, 15), Constants.TOKEN)).blockingFirst().getData().get(0);
        assertEquals("6288001122334455", card.getCardNumber());
        assertEquals("广州市-广州天河支行", card.getBatchNote());
        assertEquals("广东省", card.getProvinceName());
        assertEquals("广东项目组", card.getGroupName());
    }

    /**
     * The first page holds 15 cards, highest number first. A failed next page toasts and is
     * retried by a later scroll, reaching all 17. Refresh drops back to 15, and a three-day filter
     * leaves 3 cards.
     */
    @Test
    public void cardListPagesFiltersByDateAndRefreshes() {
        CardListActivity list = openCardList();
        RecyclerView rows = list.findViewById(R.id.recyclerview_cardlist);
        assertEquals("6225880000000017", card(rows, 0).getCardNumber());
        // a next page that fails is asked for again by the next scroll
        offline(() -> {
            // Position 14 is the last row of a 15-row page, which is what asks for the next page.
            rows.scrollToPosition(14);
            waitForToast("请检查网络连接");
        });
        // the restarted stand-in has issued no token yet
        Constants.TOKEN = "";
        // Scrolling to the top and idling before scrolling down again gives the list a fresh
        // arrival at its end.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rows.scrollToPosition(14);
        waitFor(() -> count(rows) == 17);
        assertEquals("6225880000000001", card(rows, 16).getCardNumber());
        list.onRefresh();
        waitFor(() -> count(rows) == 15);

        click(list, R.id.txtTitleRight);
        ScreenDateActivity dates = next(list, ScreenDateActivity.class);
        pickDate(dates, R.id.createDateLin, 2025, 4, 3);
        pickDate(dates, R.id.endDateLin, 2025, 4, 5);
        click(dates, R.id.submitBut);
        returnResult(dates, list);
        // The filtered list keeps the same descending card-number order as the full list.
        waitFor(() -> count(rows) == 3);
        assertEquals("6225880000000005", card(rows, 0).getCardNumber());
        assertEquals("6225880000000003", card(rows, 2).getCardNumber());
    }

    /**
     * The form is filled and a camera photo taken while the activity is recreated with the camera
     * out. Upload succeeds, the row icon turns from unfilled to filled, and after a refresh the
     * server returns the phone, the status asserted here and two gallery entries.
     */
    @Test
    public void supplementWithACameraPhotoMarksTheCardCompleted() throws Exception {
        CardListActivity list = openCardList();
        RecyclerView rows = list.findViewById(R.id.recyclerview_cardlist);
        assertEquals(R.mipmap.info_unfill, statusIcon(rows));
        CardSupplementActivity form = openFirstCard(list);
        type(form, R.id.completion_name, "李四");
        type(form, R.id.completion_head_telephone, "13900000017");
        type(form, R.id.completion_head_score, "1200");
        type(form, R.id.completion_head_points, "30");
        // the "+" tile → 拍照; the camera writes its photo to EXTRA_OUTPUT
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView photos = form.findViewById(R.id.galaryGridView);
        photos.performItemClick(null, 0, 0);
        submit(picker());
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes an 8x8 PNG at the EXTRA_OUTPUT path, as a camera app would before returning.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png",
                new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // the process died while the camera app was open
        form = rebuilt(form);
        // The result reaches the recreated form, so the photo's location must survive recreation
        // for the upload to include it.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);

        click(form, R.id.uploadBtn);
        waitForToast("上传成功");
        assertTrue(form.isFinishing());
        returnResult(form, list);
        assertEquals(R.mipmap.info_fill, statusIcon(rows));
        // the server kept the values and the photo
        CardList before = card(rows, 0);
        list.onRefresh();
        // Waits until row 0 holds a different CardList object, meaning the refreshed data has
        // replaced the old list.
        waitFor(() -> card(rows, 0) != before);
        assertEquals("13900000017", card(rows, 0).getTelephone());
        assertEquals(4, card(rows, 0).getCardStatus());
        GridView served = openFirstCard(list).findViewById(R.id.galaryGridView);
        waitFor(() -> served.getAdapter().getCount() == 2);
    }

    /**
     * Each step expects a single toast. Phone is checked before score and score before points, and
     * a 10-digit phone counts as too short.
     */
    @Test
    public void supplementRefusesEmptyOrZeroValuesAndShortPhones() {
        CardSupplementActivity form = openFirstCard(openCardList());
        String[][] steps = {{"", "5", "5", "手机号不能为空"}, {"1390000001", "5", "5", "请输入正确的手机号"},
                {"13900000017", "", "5", "请输入大于0的积分数"}, {"13900000017", "0", "5", "请输入大于0的积分数"},
                {"13900000017", "5", "", "请输入大于0的点数"}, {"13900000017", "5", "0", "请输入大于0的点数"}};
        for (String[] step : steps) {
            type(form, R.id.completion_head_telephone, step[0]);
            type(form, R.id.completion_head_score, step[1]);
            type(form, R.id.completion_head_points, step[2]);
            click(form, R.id.uploadBtn);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(form.isFinishing());
    }

    /**
     * The first call fetches a token and a second keeps it. Pushing last_token_time back three
     * hours forces a new one. When that refresh fails offline, the call throws, the old token
     * stays, and RxJava reports nothing to its global handler.
     */
    @Test
    public void tokenIsFetchedWhenMissingOrOlderThanTheLimitAndKeptOtherwise() {
        ZxService api = HttpResultMethod.getZxService(RuntimeEnvironment.getApplication());
        assertEquals("200", api.getCardList(listBody()).blockingFirst().getCode());
        String token = Constants.TOKEN;
        assertFalse(token.isEmpty());
        api.getCardList(listBody()).blockingFirst();
        assertEquals(token, Constants.TOKEN);
        // 3 * 3600000 ms is three hours, which the test relies on being past the interceptor's age
        // limit.
        ReflectionHelpers.setStaticField(TokenInterceptor.class, "last_token_time", System.currentTimeMillis() - 3 * 3600000L);
        api.getCardList(listBody()).blockingFirst();
        assertNotEquals(token, Constants.TOKEN);

        // a refresh that fails keeps the token and leaves no error unhandled
        String kept = Constants.TOKEN;
        ReflectionHelpers.setStaticField(TokenInterceptor.class, "last_token_time", System.currentTimeMillis() - 3 * 3600000L);
        List<Throwable> unhandled = new ArrayList<>();
        // Collects errors RxJava could not deliver to a subscriber. It is reset in finally so
        // later tests keep the default handler.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            offline(() -> assertThrows(RuntimeException.class, () -> api.getCardList(listBody()).blockingFirst()));
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(List.of(), unhandled);
        assertEquals(kept, Constants.TOKEN);
    }

    /**
     * Two runs of TestRSA.main must print two whitespace-separated Base64 strings of 128 decoded
     * bytes each, one block of a 1024-bit modulus, and they must differ, so its encryption is not
     * deterministic. Then RSAUtils output under a fresh key must decrypt with the JDK cipher.
     */
    @Test
    public void testRsaPrintsTheSampleBodyEncryptedAndAMatchingKeyDecryptsRsaOutput() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            TestRSA.main(new String[0]);
            TestRSA.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String[] lines = printed.toString("UTF-8").trim().split("\\s+");
        assertEquals(2, lines.length);
        assertEquals(128, Base64.getDecoder().decode(lines[0]).length);
        assertNotEquals(lines[0], lines[1]);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // 300 bytes exceed the 117-byte PKCS#1 plaintext limit of a 1024-bit key, so RSAUtils must
        // split them: three blocks, or 384 cipher bytes.
        byte[] plain = new byte[300];
        Arrays.fill(plain, (byte) 'x');
        // The byte2String result is decoded as Base64 here, which fixes that as its encoding.
        byte[] sealed = Base64.getDecoder().decode(RSAUtils.byte2String(RSAUtils.encryptByPublicKey(plain,
                Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream opened = new ByteArrayOutputStream();
        // Decrypts each 128-byte block on its own and concatenates the results; 384 bytes give
        // three blocks back to the 300 plain bytes.
        for (int i = 0; i < sealed.length; i += 128) {
            opened.write(cipher.doFinal(sealed, i, 128));
        }
        assertArrayEquals(plain, opened.toByteArray());
    }

    /** 我的 → 扫码兑换列表, once its first page is shown. */
    private static CardListActivity openCardList() {
        HomePageActivity home = login("user1", "123456", HomePageActivity.class);
        ((ViewGroup) home.findViewById(R.id.tabBar)).getChildAt(2).performClick();
        click(home, R.id.qr_exchange);
        CardListActivity list = next(home, CardListActivity.class);
        // 15 rows is one full first page.
        waitFor(() -> count(list.findViewById(R.id.recyclerview_cardlist)) == 15);
        return list;
    }

    /**
     * Clicks row 0's item view, which must already be laid out, and returns the supplement screen
     * it starts.
     */
    private static CardSupplementActivity openFirstCard(CardListActivity list) {
        ((RecyclerView) list.findViewById(R.id.recyclerview_cardlist)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(list, CardSupplementActivity.class);
    }

    /**
     * Hands the scanner's camera one NV21 preview frame, blank, holding a QR code, or holding a
     * CODE-128 barcode held across the portrait screen (its bars along the frame's rows).
     */
    private static void frame(ScanCaptureAct scanner, String code, boolean turnedBarcode) throws Exception {
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size Y plane followed by a half-size interleaved VU plane,
        // width*height*3/2 bytes; for example, 640x480 gives 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Chroma is set to 128 and luma to 255, so the frame is a plain white image until dark
        // modules are drawn.
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 255);
        // The barcode is encoded height by width, so reading it with x and y swapped lays its bars
        // along the frame's rows.
        BitMatrix m = code == null ? null : turnedBarcode
                ? new Code128Writer().encode(code, BarcodeFormat.CODE_128, size.height, size.width)
                : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int i = 0; m != null && i < size.width * size.height; i++) {
            int x = i % size.width, y = i / size.width;
            // Dark modules become luma 0; the chroma plane is left untouched.
            nv21[i] = (turnedBarcode ? m.get(y, x) : m.get(x, y)) ? 0 : nv21[i];
        }
        // Delivers the frame through the shadow camera's preview callback, which is where the
        // scanner decodes.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private static int count(RecyclerView rows) {
        return rows.getAdapter().getItemCount();
    }

    private static CardList card(RecyclerView rows, int position) {
        // changeData is read as the adapter's backing list of CardList items.
        return ((CardListAdapter) rows.getAdapter()).changeData().get(position);
    }

    /**
     * Idles the main looper so pending binds run, then returns the resource id the status drawable
     * was created from, for comparison with R.mipmap ids.
     */
    private static int statusIcon(RecyclerView rows) {
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.infor_status);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Built at call time, so the body carries whatever Constants.TOKEN holds at that moment.
     */
    private static ZxService.CardListBody<ZxService.JsonData> listBody() {
        return new ZxService.CardListBody<>(new ZxService.JsonData("user1", "", "", 1, 15), Constants.TOKEN);
    }
}
