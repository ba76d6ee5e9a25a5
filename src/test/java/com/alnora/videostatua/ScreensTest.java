/*
 * Drives the app through its bottom buttons and checks, test by test, which fragment shows, the
 * toolbar title and the static MainActivity.back value, what back presses do, the Most Likes
 * ranking, the like and favourite toggles on rows, favourites built from saved JSON, and the
 * remove popup. Tests that need saved favourites call saveFavourites before startApp, so the data
 * is in place when the app first loads.
 */
package com.alnora.videostatua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.alnora.videostatua.Rest.AlldataArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTestBase {

    /**
     * Clicks the view with this id in the running activity and then calls idle(), so each test can
     * make its assertions directly after open().
     */
    void open(int button) {
        activity.findViewById(button).performClick();
        idle();
    }

    @Test
    public void navigationOpensEachScreenWithItsTitle() throws Exception {
        startApp();

        open(R.id.btn_most);
        assertTrue(screen() instanceof Most_like);
        assertEquals("Most Likes", MainActivity.tool_text.getText().toString());
        // MainActivity.back is a static field, so it is read straight off the class; here it
        // matches the toolbar title of the open screen.
        assertEquals("Most Likes", MainActivity.back);

        open(R.id.btn_fav);
        assertTrue(screen() instanceof Like_array);
        assertEquals("Favourite", MainActivity.tool_text.getText().toString());

        open(R.id.btn_home);
        assertTrue(screen() instanceof list_fragment);
        assertEquals("Cute Video Status", MainActivity.back);
    }

    @Test
    public void backGoesHomeFromAScreenAndLeavesFromHome() throws Exception {
        startApp();
        open(R.id.btn_fav);

        // The first back press, from Favourite, lands on the home list and must not finish the
        // activity; the second, from home, finishes it.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof list_fragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mostLikesShowsTheTenMostLikedHighestFirst() throws Exception {
        startApp();
        open(R.id.btn_most);

        // Exactly ten rows, in falling like order: the first row has 45 likes and the tenth has 7.
        assertEquals(10, list().getChildCount());
        String[] names = {"Happy Birthday", "Love Song", "Puppy Hug", "Miss You", "Best Friends",
                "Good Morning", "Sunrise Smile", "Good Night", "Beach Walk", "Rainy Window"};
        for (int i = 0; i < 10; i++) {
            assertEquals(names[i], text(row(i), R.id.tv_cat));
        }
        assertEquals("45", text(row(0), R.id.like_count));
        assertEquals("7", text(row(9), R.id.like_count));
    }

    @Test
    public void mostLikesRowsLikeAndFavourite() throws Exception {
        startApp();
        open(R.id.btn_most);

        click(row(0), R.id.rel_like);
        // waitFor polls because the new count is not in place right after the click; it goes from
        // 45 to 46.
        waitFor(() -> text(row(0), R.id.like_count).equals("46"));
        assertEquals(R.drawable.like_fill, icon(row(0), R.id.img_like));
        // The top Most Likes row is entry 4 of Play_video, and that shared entry now holds 46 too.
        assertEquals(46, AlldataArray.Play_video.get(4).getTotal_like());

        click(row(1), R.id.rel_fav);
        assertEquals(R.drawable.fav, icon(row(1), R.id.img_fravit));
        // Favouriting row 1 saves an entry with video_id 10; the second click removes it again,
        // leaving the empty JSON array.
        assertTrue(favourites().contains("\"video_id\":\"10\""));
        click(row(1), R.id.rel_fav);
        assertEquals("[]", favourites());
    }

    @Test
    public void favouritesShowInSavedOrderWithCurrentDataAndDropMissingIds() throws Exception {
        // Saved ids are 7, 99 and 2. Id 99 has no matching video, so only two rows appear, and id
        // 7 shows its current name and 18 likes, not the saved "old" and 0.
        saveFavourites("[{\"video_id\":\"7\",\"videoname\":\"old\",\"total_like\":0},"
                + "{\"video_id\":\"99\",\"videoname\":\"gone\"},{\"video_id\":\"2\",\"videoname\":\"Puppy Hug\"}]");
        startApp();
        open(R.id.btn_fav);

        assertEquals(2, list().getChildCount());
        assertEquals("Good Morning", text(row(0), R.id.tv_cat));
        assertEquals("18", text(row(0), R.id.like_count));
        assertEquals("Puppy Hug", text(row(1), R.id.tv_cat));

        click(row(0), R.id.rel_like);
        waitFor(() -> text(row(0), R.id.like_count).equals("19"));
        // Liking the id 7 row updates Play_video entry 6: is_like becomes "1" and the total goes
        // from 18 to 19.
        assertEquals("1", AlldataArray.Play_video.get(6).getIs_like());
        assertEquals(19, AlldataArray.Play_video.get(6).getTotal_like());
    }

    @Test
    public void favouritePopupRemovesOnOkOnly() throws Exception {
        saveFavourites("[{\"video_id\":\"7\",\"videoname\":\"Good Morning\"},{\"video_id\":\"2\",\"videoname\":\"Puppy Hug\"}]");
        startApp();
        open(R.id.btn_fav);

        click(row(0), R.id.img_fravit);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popupView = popup.getContentView();
        // The close button and a click on the popup's own content both dismiss it without removing
        // anything, so two rows remain.
        click(popupView, R.id.popup_close);
        assertFalse(popup.isShowing());
        click(row(0), R.id.img_fravit);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popupView = popup.getContentView();
        popupView.performClick();
        assertFalse(popup.isShowing());
        assertEquals(2, list().getChildCount());

        click(row(0), R.id.img_fravit);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only OK removes row 0 (id 7), leaving Puppy Hug as the single row and id 2 as the only
        // saved favourite.
        click(popup.getContentView(), R.id.popup_ok);
        idle();
        assertFalse(popup.isShowing());
        assertEquals(1, list().getChildCount());
        assertEquals("Puppy Hug", text(row(0), R.id.tv_cat));
        assertFalse(favourites().contains("\"video_id\":\"7\""));
        assertTrue(favourites().contains("\"video_id\":\"2\""));
    }

    @Test
    public void emptyFavouriteScreenShowsNoRows() throws Exception {
        // No saveFavourites call precedes startApp here, and the Favourite screen is expected to
        // have no rows.
        startApp();
        open(R.id.btn_fav);

        assertTrue(screen() instanceof Like_array);
        assertEquals(0, list().getChildCount());
    }
}
