/*
 * Exercises the player's action buttons: the three share targets, download, and the share chooser,
 * most of which download the current video into the app folder before handing its file Uri to
 * another app. Each test opens the player on the first video through tap, then reads the started
 * intents, toasts, the progress overlay and the file on external storage. cacheVideo writes a
 * six-byte file, so a length of 6 afterwards shows an action reused the cached video instead of
 * downloading it.
 */
package com.alnora.videostatua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class ActionsTest extends AppTestBase {
    /**
     * The Uri every send is expected to carry: the cached file of video 1.
     */
    static Uri video() {
        return Uri.fromFile(PlayerTest.videoFile("1"));
    }

    /** Opens the player on the first video and taps one of its action buttons. */
    void tap(int button) throws Exception {
        // Opens the player only on the first call in a test, so a second tap, or a test that
        // already opened the player and edited the list, acts on the same player screen.
        if (activity == null) {
            startApp();
            click(row(0), R.id.img);
        }
        activity.findViewById(button).performClick();
        idle();
    }

    Intent waitForStartedActivity() throws Exception {
        // Peeks until some activity start appears, then takes it off the queue so later checks see
        // only newer starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void cacheVideo() throws Exception {
        PlayerTest.videoFile("1").getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(PlayerTest.videoFile("1"));
        out.write("cached".getBytes());
        out.close();
    }

    static void installVideoApp(String packageName, String activityName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = activityName;
        // Registers the app as a handler for sending video/mp4, so a query for apps that take a
        // video finds it.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("video/mp4"), app);
    }

    @Test
    public void whatsAppDownloadsTheVideoThenSendsIt() throws Exception {
        PlayerTest.grantStorage();
        tap(R.id.rl_wht);

        Intent sent = waitForStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(video(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The file reached the downloaded size, so the action downloaded it before sending.
        assertEquals(4632, PlayerTest.videoFile("1").length());
    }

    @Test
    public void facebookDownloadsTheVideoThenOffersItToTheFacebookApp() throws Exception {
        PlayerTest.grantStorage();
        installVideoApp("com.example.mail", "com.example.mail.Compose");
        installVideoApp("com.facebook.katana", "com.facebook.composer.Share");
        tap(R.id.rl_fb);

        // Two apps can take a video, and the chooser's inner intent must target only the package
        // this button looks for.
        Intent chooser = waitForStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(video(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(PlayerTest.videoFile("1").exists());
    }

    @Test
    public void facebookSaysSoWhenNoAppTakingVideosIsFacebook() throws Exception {
        PlayerTest.grantStorage();
        cacheVideo();
        // With no app taking a video at all, nothing starts and no toast appears; once some other
        // app is present, the button reports that its own target is missing.
        tap(R.id.rl_fb);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        installVideoApp("com.example.mail", "com.example.mail.Compose");
        tap(R.id.rl_fb);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Facebook does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instagramDownloadsTheVideoThenSendsIt() throws Exception {
        PlayerTest.grantStorage();
        tap(R.id.rl_ins);

        Intent sent = waitForStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(video(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadSavesTheVideoInTheAppFolder() throws Exception {
        PlayerTest.grantStorage();
        tap(R.id.rl_download);

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Video Saved In Cute Video Status Folder", ShadowToast.getTextOfLatestToast());
        assertEquals(4632, PlayerTest.videoFile("1").length());
    }

    @Test
    public void shareDownloadsTheVideoThenOpensAChooser() throws Exception {
        PlayerTest.grantStorage();
        tap(R.id.rl_share);

        Intent chooser = waitForStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(video(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aDownloadCutOffPartwayIsNeitherKeptNorSent() throws Exception {
        PlayerTest.grantStorage();
        startApp();
        click(row(0), R.id.img);
        // Pointing the first video at the cut-off address after the player has opened makes the
        // share's download fail partway.
        play_fragment.Play_video.get(0).setVideourl(cutOffVideoUrl());
        tap(R.id.rl_share);

        waitFor(() -> activity.findViewById(R.id.rel_progressbar).getVisibility() == View.GONE);
        assertFalse(PlayerTest.videoFile("1").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCachedVideoIsSentAtOnceAndAMissingAppIsToldOf() throws Exception {
        PlayerTest.grantStorage();
        cacheVideo();
        // Makes starting an activity that nothing resolves fail, as on a device without the target
        // app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.rl_wht);

        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        // Still six bytes: the cached file was sent without being downloaded again.
        assertEquals(6, PlayerTest.videoFile("1").length());
    }

    @Test
    public void offlineShowsTheAlertAndDoesNothingElse() throws Exception {
        PlayerTest.grantStorage();
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, hasActiveInternetConnection in loadads returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(R.id.rl_download);

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.rel_progressbar).getVisibility());
        assertFalse(PlayerTest.videoFile("1").exists());
    }

    @Test
    public void withoutStoragePermissionItAsksAndDoesNothingElse() throws Exception {
        tap(R.id.rl_share);

        // Without storage permission the button requests it with code 801 and neither shows
        // progress nor writes a file.
        assertEquals(801, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, activity.findViewById(R.id.rel_progressbar).getVisibility());
        assertFalse(PlayerTest.videoFile("1").exists());
    }

    @Test
    public void aVideoIdLeavingTheFolderIsRefused() throws Exception {
        PlayerTest.grantStorage();
        startApp();
        click(row(0), R.id.img);
        // A video id of "../x" would resolve the download path to x.mp4 directly in external
        // storage, outside the app folder; the test expects no file there and no saved toast.
        play_fragment.Play_video.get(0).setVideo_id("../x");
        tap(R.id.rl_download);

        waitFor(() -> activity.findViewById(R.id.rel_progressbar).getVisibility() == View.GONE);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "x.mp4").exists());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
