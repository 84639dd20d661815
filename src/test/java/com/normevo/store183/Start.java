package com.normevo.store183;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.normevo.store183.activities.SplashActivity;

/**
 * The start command (README, Start): mvn -q test -Dtest=Start [-Dstart=splash|main|zepo]. Starts
 * the app with the stand-in servers, prints the text of each visible view and saves a screenshot.
 * splash (the default) launches SplashActivity, which meets the backend's expiry check; main and
 * zepo begin behind the check with the Shopify or the Zepo app config and start MainMenuTypeThree.
 * Left out of the normal test run (pom.xml, surefire excludes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Any value other than splash or zepo runs the Shopify config behind the check, but the
        // file name and heading still use the value as given.
        String mode = System.getProperty("start", "splash");
        AppHarness harness = mode.equals("splash") ? AppHarness.launch()
                : AppHarness.behindCheck(mode.equals("zepo") ? "zepo" : "shopify");
        try {
            // Splash mode goes through the expiry check, while the other modes open the menu
            // directly.
            Activity activity = mode.equals("splash") ? harness.start(SplashActivity.class) : harness.start(MainMenuTypeThree.class);
            // This is -DbuildDir when set, otherwise the relative "target" directory.
            File png = new File(System.getProperty("buildDir", "target"), "start-" + mode + ".png");
            shot(activity, png);
            StringBuilder out = new StringBuilder("\n==== " + activity.getClass().getSimpleName() + " (" + mode + ") ====\n");
            for (String text : AppHarness.texts(activity)) {
                // Multi-line texts are indented on every line, not just the first.
                out.append("  ").append(text.replace("\n", "\n  ")).append('\n');
            }
            // Only the latest toast is reported.
            if (ShadowToast.getTextOfLatestToast() != null) {
                out.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            out.append("==== screenshot: ").append(png.getAbsolutePath()).append('\n');
            System.out.println(out);
        } finally {
            // Stopping runs even when start() or the screenshot fails.
            harness.stop();
        }
    }

    /** The activity's window, with a showing dialog drawn over it in the middle. */
    private static void shot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode is what makes draw() produce real pixels. With the
        // w360dp-h640dp-xhdpi screen (2 px per dp), a window filling it is 720 x 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // An alpha of 0x80 is about 50% black, which dims the activity under the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // This centres the dialog. For example, a 600 px wide dialog on a 720 px window is
            // shifted by (720 - 600) / 2 = 60 px.
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // mkdirs() lets the first run write into a build directory that does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, and the quality value of 100 has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
