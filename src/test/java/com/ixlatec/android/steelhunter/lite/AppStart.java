package com.ixlatec.android.steelhunter.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixlatec.android.steelhunter.lite.start.Start;
import com.ixlatec.android.steelhunter.lite.tabs.TabbedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on Robolectric as a device would: the splash, then the menu that the splash
 * starts, and writes a picture of each screen to target/screens/. Not part of the test suite; the
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The host plays the raw sounds only once it knows about them.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());

        // visible() lays the window out; without it the decor view has zero size and screen()
        // cannot create its bitmap.
        Start splash = Robolectric.buildActivity(Start.class).create().start().resume().visible().get();
        System.out.println("Started " + splash.getClass().getName());
        // This moves only the looper's clock; the splash thread runs in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen(splash, "start.png");

        // The splash thread fades the image out and starts the menu after about 9 s.
        Intent menuIntent = null;
        // Waits up to 150 × 100 ms = 15 s of real time. Each idle runs what the splash thread
        // posted to the main looper.
        for (int i = 0; i < 150 && menuIntent == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            menuIntent = shadowOf(splash).getNextStartedActivity();
        }
        if (menuIntent == null) {
            throw new AssertionError("the splash started no menu");
        }
        // Robolectric records the started intent but does not launch it, so the menu is built from
        // that intent.
        TabbedActivity menu = Robolectric.buildActivity(TabbedActivity.class, menuIntent)
                .create().start().resume().visible().get();
        System.out.println("Started " + menu.getClass().getName());
        shadowOf(Looper.getMainLooper()).idle();
        screen(menu, "menu.png");
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the view must have been laid
        // out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        // The path is relative to the working directory; the folder is created if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
