/*
 * Tests the player opened from the Home, Most Likes and Favourite lists: the pages the pager
 * holds, the shown video with its like and favourite state, switching lists through the strip, a
 * like answered after a swipe, downloading or reusing a file to play, full screen, and moving on
 * when a video ends. openPlayer starts the app, switches screens with a navigation button and taps
 * a row's thumbnail. Pages are found by the file their player was set up with, and videoFile gives
 * the path each video is saved to.
 */
package com.alnora.videostatua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alnora.videostatua.Rest.AlldataArray;
import com.alnora.videostatua.jzvd.JZVideoPlayerStandard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import cn.jzvd.JZVideoPlayer;

public class PlayerTest extends AppTestBase {

    void openPlayer(int button, int row) throws Exception {
        startApp();
        // With R.id.btn_home this replaces the screen with a new home list before the row is
        // tapped.
        activity.findViewById(button).performClick();
        idle();
        click(row(row), R.id.img);
    }

    ViewPager pager() {
        return activity.findViewById(R.id.vpvideo);
    }

    String shown(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    int shownIcon(int id) {
        return icon(activity.getWindow().getDecorView(), id);
    }

    /** The pager's page of a video, found by the file its player was set up with. */
    View page(String videoId) {
        // A ViewPager keeps only nearby pages attached and its children need not be in page order,
        // so the page is matched by a URL ending in /<id>.mp4; a page that is not attached fails
        // the test.
        for (int i = 0; i < pager().getChildCount(); i++) {
            JZVideoPlayerStandard player = pager().getChildAt(i).findViewById(R.id.videoplayer);
            if (player.getCurrentUrl().toString().endsWith("/" + videoId + ".mp4")) {
                return pager().getChildAt(i);
            }
        }
        throw new AssertionError("no page for " + videoId);
    }

    static File videoFile(String videoId) {
        // Downloads land in the Cute Video Status folder on external storage, named by video id.
        return new File(Environment.getExternalStorageDirectory(), "Cute Video Status/" + videoId + ".mp4");
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void openedFromHomeShowsTheTappedVideoAndSwipingUpdatesIt() throws Exception {
        // Video 6 is saved as a favourite, so swiping to its page, index 5, must show the fav icon
        // while row 4's page shows unfav.
        saveFavourites("[{\"video_id\":\"6\",\"videoname\":\"Kitten Nap\"}]");
        openPlayer(R.id.btn_home, 4);

        assertEquals(4, pager().getCurrentItem());
        assertEquals("Happy Birthday", shown(R.id.v_name));
        assertEquals("45", shown(R.id.text_count_like));
        assertEquals(R.drawable.like, shownIcon(R.id.img_like));
        assertEquals(R.drawable.unfav, shownIcon(R.id.img_frave));
        // The strip below the player lists all twelve videos when opened from Home.
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        pager().setCurrentItem(5);
        assertEquals("Kitten Nap", shown(R.id.v_name));
        assertEquals("3", shown(R.id.text_count_like));
        assertEquals(R.drawable.fav, shownIcon(R.id.img_frave));
    }

    @Test
    public void openedFromMostLikesShowsTheTappedVideoOfTheTen() throws Exception {
        openPlayer(R.id.btn_most, 2);

        assertEquals("Most", AlldataArray.arrayname);
        assertEquals(10, pager().getAdapter().getCount());
        assertEquals(2, pager().getCurrentItem());
        assertEquals("Puppy Hug", shown(R.id.v_name));
        assertEquals("31", shown(R.id.text_count_like));
    }

    @Test
    public void openedFromFavouritesPagesThemAndTheStripSwitchesToMostLiked() throws Exception {
        // Saved in the order video 7, then video 2, so the Favourite list and the pager follow
        // that order and row 1 is video 2.
        saveFavourites("[{\"video_id\":\"7\",\"videoname\":\"Good Morning\"},{\"video_id\":\"2\",\"videoname\":\"Puppy Hug\"}]");
        openPlayer(R.id.btn_fav, 1);

        assertEquals(2, pager().getAdapter().getCount());
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Puppy Hug", shown(R.id.v_name));
        assertEquals("31", shown(R.id.text_count_like));
        assertEquals(R.drawable.fav, shownIcon(R.id.img_frave));
        pager().setCurrentItem(0);
        assertEquals("Good Morning", shown(R.id.v_name));
        assertEquals("18", shown(R.id.text_count_like));

        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        // Tapping a strip item while paging favourites swaps the pager to the ten most liked and
        // shows the tapped position, here index 3.
        strip.getLayoutManager().findViewByPosition(3).findViewById(R.id.rl_base).performClick();
        idle();
        assertEquals(10, pager().getAdapter().getCount());
        assertEquals(3, pager().getCurrentItem());
        assertEquals("Miss You", shown(R.id.v_name));
        assertEquals("27", shown(R.id.text_count_like));
    }

    @Test
    public void theStripsFirstVideoTappedFromALaterFavouriteIsShownAndActedOn() throws Exception {
        saveFavourites("[{\"video_id\":\"7\",\"videoname\":\"Good Morning\"},{\"video_id\":\"2\",\"videoname\":\"Puppy Hug\"}]");
        openPlayer(R.id.btn_fav, 1);

        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        // Position 0 of the most-liked strip shows Happy Birthday, index 4 in the home list, so
        // the like must update Play_video index 4, from 45 to 46 likes.
        strip.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_base).performClick();
        idle();
        assertEquals(0, pager().getCurrentItem());
        assertEquals("Happy Birthday", shown(R.id.v_name));
        assertEquals(R.drawable.unfav, shownIcon(R.id.img_frave));
        activity.findViewById(R.id.rel_like).performClick();
        waitFor(() -> shown(R.id.text_count_like).equals("46"));
        assertEquals("1", AlldataArray.Play_video.get(4).getIs_like());
    }

    @Test
    public void withFewerThanTenVideosTheMostLikedPagesHoldJustThose() throws Exception {
        saveFavourites("[{\"video_id\":\"2\",\"videoname\":\"Puppy Hug\"}]");
        startApp();
        // Keeps only the first three videos, so fewer than ten are available and both the
        // most-liked pager and the strip must hold three.
        AlldataArray.Play_video.subList(3, 12).clear();

        activity.findViewById(R.id.btn_most).performClick();
        idle();
        assertEquals(3, list().getChildCount());
        click(row(2), R.id.img);
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals("Rainy Window", shown(R.id.v_name));

        activity.findViewById(R.id.btn_fav).performClick();
        idle();
        click(row(0), R.id.img);
        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        assertEquals(3, strip.getAdapter().getItemCount());
        strip.getLayoutManager().findViewByPosition(2).findViewById(R.id.rl_base).performClick();
        idle();
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals("Rainy Window", shown(R.id.v_name));
    }

    @Test
    public void aLikeAnsweredAfterASwipeGoesToTheLikedVideo() throws Exception {
        openPlayer(R.id.btn_home, 0);

        // The like's response is still pending when the pager moves to page 5; when it arrives it
        // must update video 0 only, while the shown page keeps video 6's count of 3 and its
        // unliked icon.
        activity.findViewById(R.id.rel_like).performClick();
        pager().setCurrentItem(5);
        waitFor(() -> AlldataArray.Play_video.get(0).getTotal_like() == 15);
        assertEquals("1", AlldataArray.Play_video.get(0).getIs_like());
        assertEquals("0", AlldataArray.Play_video.get(5).getIs_like());
        assertEquals("3", shown(R.id.text_count_like));
        assertEquals(R.drawable.like, shownIcon(R.id.img_like));
    }

    @Test
    public void likeAndFavouriteInThePlayer() throws Exception {
        openPlayer(R.id.btn_home, 0);

        // Each like or unlike shows once the server answers, 14 to 15 with the filled icon and
        // back to 14, while the favourite icon toggles at once and rewrites the stored JSON.
        activity.findViewById(R.id.rel_like).performClick();
        waitFor(() -> shown(R.id.text_count_like).equals("15"));
        assertEquals(R.drawable.like_fill, shownIcon(R.id.img_like));
        assertEquals(15, AlldataArray.Play_video.get(0).getTotal_like());
        assertEquals("1", AlldataArray.Play_video.get(0).getIs_like());
        activity.findViewById(R.id.rel_like).performClick();
        waitFor(() -> shown(R.id.text_count_like).equals("14"));
        assertEquals("0", AlldataArray.Play_video.get(0).getIs_like());

        activity.findViewById(R.id.img_frave).performClick();
        assertEquals(R.drawable.fav, shownIcon(R.id.img_frave));
        assertTrue(favourites().contains("\"video_id\":\"1\""));
        activity.findViewById(R.id.img_frave).performClick();
        assertEquals(R.drawable.unfav, shownIcon(R.id.img_frave));
        assertEquals("[]", favourites());
    }

    @Test
    public void playDownloadsTheVideoThenPlaysTheFile() throws Exception {
        grantStorage();
        openPlayer(R.id.btn_home, 2);
        View page = page("3");

        // The tap downloads the video to its file, sets the player up with the file Uri in the
        // preparing state, shows the full-screen button and stores the Uri in play_fragment.path
        // for the full-screen activity.
        click(page, R.id.img_thamble);
        waitFor(() -> page.findViewById(R.id.fullscreen1).getVisibility() == View.VISIBLE);

        JZVideoPlayerStandard player = page.findViewById(R.id.videoplayer);
        assertEquals(Uri.fromFile(videoFile("3")).toString(), player.getCurrentUrl());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals(5656, videoFile("3").length());
        assertEquals(Uri.fromFile(videoFile("3")).toString(), play_fragment.path);
    }

    @Test
    public void aPlayDownloadCutOffPartwayLeavesNoFileAndPlaysNothing() throws Exception {
        grantStorage();
        openPlayer(R.id.btn_home, 2);
        View page = page("3");
        // Index 2 of the shared list is video 3, now pointed at the cut-off address, so the play
        // download breaks partway and must leave no file and keep the full-screen button hidden.
        AlldataArray.Play_video.get(2).setVideourl(cutOffVideoUrl());

        click(page, R.id.img_thamble);
        waitFor(() -> activity.findViewById(R.id.rel_progressbar).getVisibility() == View.GONE);
        assertFalse(videoFile("3").exists());
        assertEquals(View.GONE, page.findViewById(R.id.fullscreen1).getVisibility());
    }

    @Test
    public void playUsesTheCachedFileAndFullScreenPlaysIt() throws Exception {
        grantStorage();
        videoFile("1").getParentFile().mkdirs();
        FileOutputStream cached = new FileOutputStream(videoFile("1"));
        cached.write("cached".getBytes());
        cached.close();
        openPlayer(R.id.btn_home, 0);
        View page = page("1");

        click(page, R.id.img_thamble);
        JZVideoPlayerStandard player = page.findViewById(R.id.videoplayer);
        assertEquals(Uri.fromFile(videoFile("1")).toString(), player.getCurrentUrl());
        // Still the six cached bytes: play reused the file instead of downloading it.
        assertEquals(6, videoFile("1").length());

        // A finger on the full-screen button of the first page, which has a page to its right.
        View button = page.findViewById(R.id.fullscreen1);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        // A down and an up at the button's centre, in window coordinates, make a real tap through
        // the activity, which must start the fullscreen activity; that intent then builds it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(fullscreen.class.getName(), started.getComponent().getClassName());
        ActivityController<fullscreen> full = Robolectric.buildActivity(fullscreen.class, started).setup();
        JZVideoPlayerStandard fullPlayer = full.get().findViewById(R.id.videoplayer);
        assertEquals(Uri.fromFile(videoFile("1")).toString(), fullPlayer.getCurrentUrl());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, fullPlayer.currentState);
        // Pausing the full-screen activity releases every player, returning this one to the normal
        // state.
        full.pause();
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, fullPlayer.currentState);
    }

    @Test
    public void playWithoutStoragePermissionAsksForIt() throws Exception {
        openPlayer(R.id.btn_home, 0);
        View page = page("1");

        click(page, R.id.img_thamble);

        // Without storage permission the play tap requests it with code 801, and it neither plays
        // nor writes the file.
        assertEquals(801, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, page.findViewById(R.id.fullscreen1).getVisibility());
        assertFalse(videoFile("1").exists());
    }

    @Test
    public void aVideoPlayedToItsEndMovesToTheNextAndTheLastPageStays() throws Exception {
        openPlayer(R.id.btn_home, 9);

        ((JZVideoPlayerStandard) page("10").findViewById(R.id.videoplayer)).onAutoCompletion();
        assertEquals(10, pager().getCurrentItem());
        assertEquals("Good Night", shown(R.id.v_name));

        play_fragment.next();
        assertEquals(11, pager().getCurrentItem());
        play_fragment.next();
        assertEquals(11, pager().getCurrentItem());
    }
}
