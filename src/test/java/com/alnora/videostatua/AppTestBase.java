/*
 * Base class for the app tests: before each test it clears the app's static state, starts a fresh
 * VideoServer and points ApiClient at it, and after each test it stops the server. Helpers build
 * MainActivity, wait on asynchronous work by idling the main looper, find rows, read texts and
 * icon resources, and read or write the favourites in shared preferences. cutOffVideoUrl serves a
 * download that breaks off midway, for the failure tests.
 */
package com.alnora.videostatua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnora.videostatua.Rest.AlldataArray;
import com.alnora.videostatua.Rest.ApiClient;
import com.alnora.videostatua.Rest.model2;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import server.VideoServer;

/**
 * Runs MainActivity as the start does: against a fresh stand-in server, on a tall screen that
 * shows every row of the home list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1500dp")
public abstract class AppTestBase {
    VideoServer server;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // The app keeps its state in statics, which outlive one test in Robolectric.
        AlldataArray.Play_video.clear();
        AlldataArray.arrayname = "All";
        model2.name = "a";
        deviceinfo.user_id = null;
        MainActivity.back = "Cute Video Status";
        server = new VideoServer();
        ApiClient.BASE_URL = server.start();
        // Sets a known Android id and registers Picasso's content provider, from which Picasso
        // takes its context, before any activity starts.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.alnora.videostatua.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app and waits until the home list shows the served videos. */
    void startApp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Twelve rows means the served list has loaded and, on this tall screen, every row is laid
        // out.
        waitFor(() -> list().getChildCount() == 12);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Checks first, so a condition that is already true returns without idling; otherwise each
        // pass sleeps 10 ms for the network threads, then runs the main looper's pending work,
        // where Retrofit delivers its callbacks, and fails once 20 seconds have passed.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.My_Container_1_ID);
    }

    RecyclerView list() {
        return activity.findViewById(R.id.rv_cat_list);
    }

    View row(int position) {
        // Looks a row up by adapter position, which gives null for a position that is not laid
        // out.
        return list().getLayoutManager().findViewByPosition(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int icon(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    static void saveFavourites(String json) {
        // commit writes synchronously, so the favourites are stored before the app reads them.
        context().getSharedPreferences("bb", Context.MODE_PRIVATE).edit().putString("bbb", json).commit();
    }

    /** The address of a video whose server drops the connection partway through sending it. */
    static String cutOffVideoUrl() throws IOException {
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket client = socket.accept()) {
                    client.getInputStream().read(new byte[8192]);
                    // Each connection gets a chunked reply whose first chunk, 0x64 = 100 bytes,
                    // arrives whole; the next is announced as 0x1000 = 4096 bytes, but only 50
                    // arrive before the socket closes, so the client sees a truncated body.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\n"
                            + "x".repeat(100) + "\r\n1000\r\n" + "x".repeat(50)).getBytes());
                } catch (IOException e) {
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM alive after the tests end.
        thread.setDaemon(true);
        thread.start();
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/cut.mp4";
    }

    static String favourites() {
        return context().getSharedPreferences("bb", Context.MODE_PRIVATE).getString("bbb", null);
    }
}
