/*
 * Drives the splash activity through its timed hand-off on Robolectric's paused main looper, then
 * checks that the activity it starts shows the login labels. The visible text views are gathered
 * by a recursive walk of the decor view, and the same tree is laid out at a fixed 720×1280 and
 * drawn into a bitmap, which relies on the class's native graphics mode.
 */
package com.zalrarix.exchange;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrarix.exchange.activity.LoginActivity;
import com.zalrarix.exchange.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher as Android does; prints the texts of the screen it reaches and
 * saves a screenshot to target/screen.png (README's start command runs this class).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

    @Test
    public void splashLeadsToTheLoginScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Moving the main looper's clock ahead by 1.1 s runs the delayed posts due by then, so the
        // splash must hand off within that time or isFinishing stays false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(start.isFinishing());
        LoginActivity login = next(start, LoginActivity.class);
        View root = login.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + login.getClass().getSimpleName() + ": " + texts);
        assertTrue(texts.contains("登录") && texts.contains("记住密码"));

        // With exact 720×1280 specs, measure and layout give every view its bounds before drawing
        // into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs just returns false when target already exists; the stream then creates or
        // overwrites screen.png.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first in child index order. Only the TextView itself is checked for visibility, so a
     * visible child of a hidden group is still collected.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Empty text falls back to the bracketed hint, so hint Password gives "[Password]";
            // with no hint an empty string is added.
            texts.add(text.length() > 0 ? text.toString() : hint == null ? "" : "[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
