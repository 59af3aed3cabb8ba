/*
 * Exercises the POS-slip photo flow as user3: select the one session, then, on the upload screen,
 * add photos from a simulated camera or from an album fed by a fake media-store provider, preview
 * and delete them, and upload them, or view the session's stored photos. Activities started for a
 * result are built by hand from the captured request intent, and their answers are fed back with
 * receiveResult. The upload grid is read through paths, which lists each tile's path with the add
 * tile as "+", so each test can trace the grid through its states.
 */
package com.zalrarix.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.exchange.activity.HomePageActivity;
import com.zalrarix.exchange.activity.PosListSelectActivity;
import com.zalrarix.exchange.activity.PosQueryImgActivity;
import com.zalrarix.exchange.activity.UploadBitmapActivity;
import com.zalrarix.exchange.imageselect.activity.FolderListActivity;
import com.zalrarix.exchange.imageselect.activity.UploadBitmapPreviewActivity;
import com.zalrarix.exchange.imageselect.bean.ImageFolderBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 上传POS单: pick a session, take or choose photos and upload them, view them from the server.
 */
public class PosSlipPhotosTest extends AppTestBase {
    /**
     * The single session that user3's list shows; openSessions waits for exactly one row, and
     * uploads and queries use this serial.
     */
    private static final String SESSION = "P2025002-01";

    /**
     * Before a row is picked, both look and upload only toast 请选择场次 and start nothing; a tap swaps
     * the row's selectImg from swsz to ssz.
     */
    @Test
    public void sessionMustBeSelectedAndTappingARowSelectsIt() {
        PosListSelectActivity list = openSessions();
        click(list, R.id.loolBut);
        assertEquals("请选择场次", ShadowToast.getTextOfLatestToast());
        click(list, R.id.uploadBut);
        assertEquals("请选择场次", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        View row = row(list);
        assertEquals("场次编号:" + SESSION, ((TextView) row.findViewById(R.id.proNumberTex)).getText().toString());
        assertEquals(R.mipmap.swsz, shadowOf(((ImageView) row.findViewById(R.id.selectImg)).getDrawable()).getCreatedFromResId());
        row.performClick();
        // The row is fetched again after the main looper idles, so the check reads the view the
        // list shows once the selection has been applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.ssz, shadowOf(((ImageView) row(list).findViewById(R.id.selectImg)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Traces one grid through its states: ["+"] when empty; then the camera photo, two album
     * images and "+" (4 tiles); then 3 tiles after a delete in the preview; and back to ["+"] once
     * the upload succeeds.
     */
    @Test
    public void takeAndChoosePhotosPreviewDeleteAndUploadThem() throws IOException {
        UploadBitmapActivity up = openUpload();
        click(up, R.id.uploadBut);
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("+"), paths(up));
        // The camera answer goes to a rebuilt screen, so up is replaced by the screen that
        // takePhoto returns.
        up = takePhoto(up, true);
        List<String> album = deviceImages(2);
        FolderListActivity folder = openAlbum(up, 2);
        tick(folder, 0);
        tick(folder, 1);
        click(folder, R.id.txtTitleRight);
        returnFromAlbum(up, folder);
        List<String> grid = paths(up);
        assertEquals(4, grid.size());
        // Album images follow the camera photo in the order deviceImages wrote them, and the add
        // tile stays last.
        assertEquals(album, grid.subList(1, 3));
        assertEquals("+", grid.get(3));

        // the second photo in the preview pager: delete it there, come back without it
        grid(up).performItemClick(null, 1, 1);
        // Tapping position 1 opens the preview for a result. The pager holds the 3 photos but not
        // the add tile, hence the title 2/3.
        ShadowActivity.IntentForResult preview = shadowOf(up).getNextStartedActivityForResult();
        UploadBitmapPreviewActivity pager = Robolectric.buildActivity(UploadBitmapPreviewActivity.class, preview.intent).setup().get();
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.txtTitle)).getText().toString());
        click(pager, R.id.deleteImg);
        // After the delete, the pager shows what was the third photo, now 2 of 2.
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.txtTitle)).getText().toString());
        click(pager, R.id.back);
        returnResult(pager, up);
        // The result drops album image 0 (grid index 1), leaving the camera photo, album image 1
        // and the add tile.
        assertEquals(List.of(grid.get(0), grid.get(2), "+"), paths(up));

        click(up, R.id.uploadBut);
        waitForToast("上传成功");
        assertEquals(List.of("+"), paths(up));
        // Counts the "url" keys in the server's reply: splitting on them gives one more piece than
        // there are keys, so 3 pieces means 2 images were stored for the session.
        assertEquals(2, post("httpUploadImg/queryImg", "{\"serialNumber\":\"" + SESSION + "\"}").toString().split("\"url\"").length - 1);
    }

    /**
     * Two images are uploaded straight to the server first. The view screen must list both and
     * show their decoded 40-pixel-wide bitmaps before the pager is opened.
     */
    @Test
    public void viewShowsTheSessionsPhotosFromTheServer() throws IOException {
        for (int i = 0; i < 2; i++) {
            post("httpUploadImg/uploadImg", "{\"serialNumber\":\"" + SESSION + "\",\"image\":\""
                    + Base64.getEncoder().encodeToString(png()) + "\"}");
        }
        PosListSelectActivity list = openSessions();
        row(list).performClick();
        click(list, R.id.loolBut);
        PosQueryImgActivity look = next(list, PosQueryImgActivity.class);
        GridView grid = look.findViewById(R.id.galaryGridView);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        waitFor(() -> grid.getChildCount() == 2 && loaded(grid.getChildAt(0)) && loaded(grid.getChildAt(1)));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        UploadBitmapPreviewActivity pager = next(look, UploadBitmapPreviewActivity.class);
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.txtTitle)).getText().toString());
        // The pager opened from the view screen does not show deleteImg, on either of its pages.
        assertNotEquals(View.VISIBLE, pager.findViewById(R.id.deleteImg).getVisibility());
        ((ViewPager) pager.findViewById(R.id.vp_preview)).setCurrentItem(0);
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.txtTitle)).getText().toString());
        assertNotEquals(View.VISIBLE, pager.findViewById(R.id.deleteImg).getVisibility());
    }

    /**
     * With one camera photo in the grid, the album lets 8 more be ticked and refuses the ninth
     * tick. The full grid of 9 photos then has no add tile.
     */
    @Test
    public void gridHoldsNinePhotosAtMostAndKeepsOneAddTileAtTheEnd() throws IOException {
        UploadBitmapActivity up = openUpload();
        // Without process death, takePhoto returns up itself, so its return value is not needed.
        takePhoto(up, false);
        List<String> album = deviceImages(9);
        // "+" and one photo: the album lets 8 more be ticked, the ninth is refused
        FolderListActivity folder = openAlbum(up, 9);
        for (int i = 0; i < 9; i++) {
            tick(folder, i);
        }
        assertEquals("最多只能选择8张图片", ShadowToast.getTextOfLatestToast());
        click(folder, R.id.txtTitleRight);
        returnFromAlbum(up, folder);
        List<String> grid = paths(up);
        // 1 + 8 = 9 photos and no "+", since the grid is at its limit.
        assertEquals(9, grid.size());
        assertEquals(album.subList(0, 8), grid.subList(1, 9));

        GridView view = grid(up);
        // Deleting tile 3 (album image 2) through its own deleteImg leaves 8 photos, so the add
        // tile comes back at the end, as the local list models it.
        view.getAdapter().getView(3, null, view).findViewById(R.id.deleteImg).performClick();
        grid.remove(3);
        grid.add("+");
        assertEquals(grid, paths(up));
        // The add tile at index 8 has its delete button gone.
        assertEquals(View.GONE, view.getAdapter().getView(8, null, view).findViewById(R.id.deleteImg).getVisibility());
    }

    /**
     * Logs in as user3, opens the session list from uploadBitmapLin and waits for its one row.
     */
    private PosListSelectActivity openSessions() {
        HomePageActivity home = login("user3", "123456", HomePageActivity.class);
        click(home, R.id.uploadBitmapLin);
        PosListSelectActivity list = next(home, PosListSelectActivity.class);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildCount() == 1);
        return list;
    }

    /**
     * Selects the session and taps upload; the camera and storage permissions are granted before
     * the upload screen is taken with next.
     */
    private UploadBitmapActivity openUpload() {
        PosListSelectActivity list = openSessions();
        row(list).performClick();
        click(list, R.id.uploadBut);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return next(list, UploadBitmapActivity.class);
    }

    private static View row(PosListSelectActivity list) {
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    private static GridView grid(UploadBitmapActivity up) {
        return up.findViewById(R.id.galaryGridView);
    }

    /**
     * Reads the path of every adapter item, so the add tile appears as the path "+".
     */
    private static List<String> paths(UploadBitmapActivity up) {
        List<String> paths = new ArrayList<>();
        GridView grid = grid(up);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            paths.add(((ImageFolderBean) grid.getAdapter().getItem(i)).getPath());
        }
        return paths;
    }

    /** Taps the last tile ("+") and submits option 0 (拍照) or 1 (相册) of the picker. */
    private static void pickSource(UploadBitmapActivity up, int option) {
        // The last tile is the add tile only while the grid holds fewer than 9 photos, and callers
        // use this helper only then.
        int tile = grid(up).getAdapter().getCount() - 1;
        grid(up).performItemClick(null, tile, tile);
        Dialog dialog = picker();
        // The first column of the picker wheel selects the source; submitting it starts the camera
        // or album request.
        wheel(dialog, com.zalrarix.exchange.pickerview.R.id.options1).setValue(option);
        submit(dialog);
    }

    /**
     * Plays the camera app: writes a photo to the EXTRA_OUTPUT file and answers RESULT_OK, to the
     * screen itself or to the one rebuilt after the process died meanwhile.
     */
    private static UploadBitmapActivity takePhoto(UploadBitmapActivity up, boolean processDies) throws IOException {
        pickSource(up, 0);
        // The captured request is reused for the answer, so its request code matches what the
        // screen asked for.
        ShadowActivity.IntentForResult camera = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the EXTRA_OUTPUT Uri points, which is the file the screen
        // named for the camera.
        Files.write(new File(output.getPath()).toPath(), png());
        // Callers must continue with the returned screen, which is the rebuilt one when
        // processDies is true.
        UploadBitmapActivity back = processDies ? rebuilt(up) : up;
        shadowOf(back).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return back;
    }

    private static FolderListActivity openAlbum(UploadBitmapActivity up, int found) {
        pickSource(up, 1);
        // peek leaves the album request queued, so returnFromAlbum can still take it with getNext
        // and answer it.
        FolderListActivity folder = Robolectric.buildActivity(FolderListActivity.class,
                shadowOf(up).peekNextStartedActivityForResult().intent).setup().get();
        GridView grid = folder.findViewById(R.id.folderGridView);
        // found is how many images the album is expected to list from the fake media store.
        waitFor(() -> grid.getAdapter().getCount() == found);
        return folder;
    }

    private static void tick(FolderListActivity folder, int position) {
        ((GridView) folder.findViewById(R.id.folderGridView)).performItemClick(null, position, position);
    }

    private static void returnFromAlbum(UploadBitmapActivity up, FolderListActivity folder) {
        Intent request = shadowOf(up).getNextStartedActivityForResult().intent;
        // Forwards whatever result code and intent the album screen set when its confirm was
        // tapped.
        shadowOf(up).receiveResult(request, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
    }

    /** Writes count images and lets the device's media store list them. */
    private static List<String> deviceImages(int count) throws IOException {
        List<String> paths = new ArrayList<>();
        // Files go to the app's external files directory, and their paths are returned in write
        // order.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "album" + i + ".png");
            Files.write(file.toPath(), png());
            paths.add(file.getPath());
        }
        // The provider ignores the Uri, selection and sort order, so every media-store query
        // returns all paths in write order. Each row holds one value, so the query's projection
        // must name exactly one column, or MatrixCursor.addRow throws.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String path : paths) {
                    cursor.addRow(new Object[]{path});
                }
                return cursor;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        return paths;
    }

    /** A real 40x30 PNG. */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all black; only its 40 by 30 size matters, and loaded relies
        // on the width.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The tile shows the 40x30 picture the loader fetched, not its placeholder. */
    private static boolean loaded(View tile) {
        ImageView image = tile.findViewById(R.id.glaryImg);
        // A width of 40 separates the fetched image from any other drawable the tile may show
        // first.
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40;
    }
}
