/*
 * Launches the app once on Robolectric against a local VideoServer, waits until the home list has
 * rows and their thumbnails, prints the title and each row's name, like count and icon states,
 * then renders the window to a PNG. The server's address goes into ApiClient and a device id into
 * the secure settings before MainActivity is built, so the activity's first calls reach that
 * server.
 */
package com.alnora.videostatua;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnora.videostatua.Rest.ApiClient;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.VideoServer;

/**
 * The start: runs the stand-in server and MainActivity on Robolectric (the phone's stand-in),
 * waits for the home list, prints the title and the rows, and saves the screen as
 * target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1240dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        VideoServer server = new VideoServer();
        ApiClient.BASE_URL = server.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.alnora.videostatua.com.squareup.picasso");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_cat_list);
        long end = System.currentTimeMillis() + 30000;
        // Polls until rows exist and every attached row's thumbnail has a drawable, or 30 seconds
        // pass; on timeout it falls through and prints whatever is shown instead of failing. Each
        // pass sleeps so background loads can finish, then idles the main looper so their posted
        // results run.
        while (System.currentTimeMillis() < end && !(list.getChildCount() > 0 && imagesShown(list))) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Title: " + MainActivity.tool_text.getText());
        // Icon states are read from the drawable resource each image was created from, so
        // like_fill means liked and fav means favourite.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.tv_cat)).getText()
                    + " | likes " + ((TextView) row.findViewById(R.id.like_count)).getText()
                    + " | liked " + (icon(row, R.id.img_like) == R.drawable.like_fill ? "yes" : "no")
                    + " | favourite " + (icon(row, R.id.img_fravit) == R.drawable.fav ? "yes" : "no"));
        }

        // Picasso fades the thumbnails in by the clock, which Robolectric only moves when told.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its own size, which the w411dp-h1240dp config
        // fixes, so the file shows the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Also true for an empty list, which is why the caller checks the child count first.
     */
    private static boolean imagesShown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ImageView) list.getChildAt(i).findViewById(R.id.img)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
