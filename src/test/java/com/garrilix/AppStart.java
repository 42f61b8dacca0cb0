/*
 * A single JUnit method used as a script. It drives a Phone through launch and an optional tap,
 * then prints the top activity and the visible text. It then paints the activity window and any
 * shown dialogs onto one bitmap and writes it as a PNG. Each run of the main looper lasts -Dms
 * milliseconds, 3000 by default.
 */
package com.garrilix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would, here under Robolectric: the stand-in server on loopback, the
 * manifest's Application, the LAUNCHER activity, the main looper running; then prints the screen a
 * user sees and saves it as a PNG (-Dshot=path, default target/start.png); -Dtap=TEXT first taps the
 * on-screen text (e.g. the agreement's 同意) and runs on. A runner, not a test:
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final int W = 720, H = 1280;

    @Test
    public void start() throws Exception {
        Phone phone = new Phone().launch().run(Long.getLong("ms", 3000));
        if (System.getProperty("tap") != null) phone.tap(System.getProperty("tap")).run(Long.getLong("ms", 3000));
        System.out.println("Screen: " + phone.top().getClass().getName());
        System.out.print(phone.texts());
        Bitmap shot = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        List<View> screens = phone.screens();
        for (int i = 0; i < screens.size(); i++) {
            View root = screens.get(i);
            boolean dialog = i > 0;
            // Index 0 is the activity window, which fills 720x1280 exactly. A dialog gets 9/10 of
            // the width (648 px) and at most the full height, so it keeps its own height.
            root.measure(View.MeasureSpec.makeMeasureSpec(dialog ? W * 9 / 10 : W, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(H, dialog ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            canvas.save();
            if (dialog) {
                canvas.drawColor(0x99000000);
                // Centres the dialog over a dim layer drawn on top of whatever lies below. A
                // dialog 400 px tall lands at (36, 440).
                canvas.translate((W - root.getMeasuredWidth()) / 2f, (H - root.getMeasuredHeight()) / 2f);
            }
            root.draw(canvas);
            // restore undoes the translation, so the next root starts at the origin.
            canvas.restore();
        }
        String path = System.getProperty("shot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
