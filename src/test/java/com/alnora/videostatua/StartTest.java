/*
 * Starts the app and checks the home screen as first shown: the toolbar title, and the name and
 * like count of the first row and of row 11.
 */
package com.alnora.videostatua;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheHomeListAsServed() throws Exception {
        startApp();

        assertEquals("Cute Video Status", MainActivity.tool_text.getText().toString());
        assertEquals("Sunrise Smile", text(row(0), R.id.tv_cat));
        assertEquals("14", text(row(0), R.id.like_count));
        assertEquals("Dance Time", text(row(11), R.id.tv_cat));
        assertEquals("1", text(row(11), R.id.like_count));
    }
}
