/*
 * Tests the home list: loading registers the device and fills the rows, pull to refresh reloads,
 * like and unlike change the icon, the count and the server's data, favourites toggle per row and
 * persist in shared preferences, a thumbnail opens the player, and a failed load keeps the old
 * rows. Each refresh is started through the layout's own listener and awaited until the spinner
 * stops.
 */
package com.alnora.videostatua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;

import com.alnora.videostatua.Rest.AlldataArray;
import com.alnora.videostatua.Rest.ApiClient;

import org.junit.Test;

import java.lang.reflect.Field;

public class HomeListTest extends AppTestBase {

    /** Pulls the list down as a user does: the layout starts refreshing and tells its listener. */
    void pullToRefresh() throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh_layout);
        // setRefreshing alone does not call the listener, so the private mListener field is read
        // by reflection and called as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void loadRegistersTheDeviceAndShowsEachVideo() throws Exception {
        startApp();

        // Registration gives user id "1", and row 4, the fifth video, shows 45 likes, not liked
        // and not a favourite.
        assertEquals("1", deviceinfo.user_id);
        assertEquals(12, AlldataArray.Play_video.size());
        assertEquals("Happy Birthday", text(row(4), R.id.tv_cat));
        assertEquals("45", text(row(4), R.id.like_count));
        assertEquals(R.drawable.like, icon(row(4), R.id.img_like));
        assertEquals(R.drawable.unfav, icon(row(4), R.id.img_fravit));
    }

    @Test
    public void pullToRefreshLoadsAgainAndStopsTheSpinner() throws Exception {
        startApp();
        // Changing the shared list in memory shows whether the refresh replaced it with the
        // server's data.
        AlldataArray.Play_video.get(0).setVideoname("stale");

        pullToRefresh();
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh_layout);
        waitFor(() -> !layout.isRefreshing());

        assertEquals("Sunrise Smile", AlldataArray.Play_video.get(0).getVideoname());
        assertEquals("Sunrise Smile", text(row(0), R.id.tv_cat));
    }

    @Test
    public void likeAndUnlikeChangeIconCountAndTheServer() throws Exception {
        startApp();

        click(row(0), R.id.rel_like);
        // The first video starts at 14 likes, so a like raises the shown count to 15.
        waitFor(() -> text(row(0), R.id.like_count).equals("15"));
        assertEquals(R.drawable.like_fill, icon(row(0), R.id.img_like));

        // A new load shows the server's own count and this user's like.
        pullToRefresh();
        waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertEquals("1", AlldataArray.Play_video.get(0).getIs_like());
        assertEquals(15, AlldataArray.Play_video.get(0).getTotal_like());
        assertEquals(R.drawable.like_fill, icon(row(0), R.id.img_like));

        click(row(0), R.id.rel_like);
        waitFor(() -> text(row(0), R.id.like_count).equals("14"));
        assertEquals(R.drawable.like, icon(row(0), R.id.img_like));
    }

    @Test
    public void favouriteIsStoredRemovedAndKeptAcrossScreens() throws Exception {
        startApp();

        click(row(1), R.id.rel_fav);
        assertEquals(R.drawable.fav, icon(row(1), R.id.img_fravit));
        // Favourites are saved as JSON of model objects, so a stored entry appears as its video_id
        // field.
        assertTrue(favourites().contains("\"video_id\":\"2\""));

        // Switching to Most Likes and back builds a new home list, which must read the favourite
        // state from storage again.
        activity.findViewById(R.id.btn_most).performClick();
        idle();
        activity.findViewById(R.id.btn_home).performClick();
        waitFor(() -> list().getChildCount() == 12);
        assertEquals(R.drawable.fav, icon(row(1), R.id.img_fravit));

        click(row(1), R.id.rel_fav);
        assertEquals(R.drawable.unfav, icon(row(1), R.id.img_fravit));
        // Removing the only favourite leaves an empty JSON array, not a missing key.
        assertEquals("[]", favourites());
    }

    @Test
    public void favouriteTapActsOnItsOwnRowWhateverWasBoundLast() throws Exception {
        // The last row bound is a favourite, the first is not.
        saveFavourites("[{\"video_id\":\"12\",\"videoname\":\"Dance Time\"}]");
        startApp();

        // Row 0 must become a favourite and row 11 must stop being one, each tap reading its own
        // row's state and not that of the row bound last.
        click(row(0), R.id.rel_fav);
        assertTrue(favourites().contains("\"video_id\":\"1\""));
        assertEquals(R.drawable.fav, icon(row(0), R.id.img_fravit));

        click(row(11), R.id.rel_fav);
        assertFalse(favourites().contains("\"video_id\":\"12\""));
        assertEquals(R.drawable.unfav, icon(row(11), R.id.img_fravit));
    }

    @Test
    public void savedFavouritesShowAsFavouriteOnLoad() throws Exception {
        saveFavourites("[{\"video_id\":\"5\",\"videoname\":\"Happy Birthday\"}]");
        startApp();

        assertEquals(R.drawable.fav, icon(row(4), R.id.img_fravit));
        assertEquals(R.drawable.unfav, icon(row(3), R.id.img_fravit));
    }

    @Test
    public void thumbnailOpensThePlayerOnThatVideoAndBackReturns() throws Exception {
        startApp();

        click(row(3), R.id.img);
        assertTrue(screen() instanceof play_fragment);
        assertEquals("Best Friends", text(activity.findViewById(R.id.scrollView), R.id.v_name));
        // The pager opens at the tapped row's index, 3, and Back from the player returns to the
        // list and its title.
        assertEquals(3, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vpvideo)).getCurrentItem());

        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof list_fragment);
        assertEquals("Cute Video Status", MainActivity.tool_text.getText().toString());
    }

    @Test
    public void failedResponseLeavesTheRowsAsTheyWere() throws Exception {
        startApp();
        // Appending missing/ sends every later call to paths under it on the same server; the
        // refresh must still stop spinning and leave the twelve rows unchanged.
        ApiClient.BASE_URL = ApiClient.BASE_URL + "missing/";

        pullToRefresh();
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh_layout);
        waitFor(() -> !layout.isRefreshing());

        assertEquals(12, list().getChildCount());
        assertEquals("Sunrise Smile", text(row(0), R.id.tv_cat));
    }
}
