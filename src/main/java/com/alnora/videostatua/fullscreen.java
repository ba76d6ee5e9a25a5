/*
 * Plays the file or address held in play_fragment.path in the player's full-screen mode, starting
 * playback as soon as the activity is created.
 */
package com.alnora.videostatua;

import android.app.Activity;
import android.os.Bundle;

import com.alnora.videostatua.jzvd.JZVideoPlayerStandard;

import cn.jzvd.JZVideoPlayer;

/**
 * Plays the file the player last played (play_fragment.path) over the whole screen.
 */
public class fullscreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        JZVideoPlayerStandard player = findViewById(R.id.videoplayer);
        player.setUp(play_fragment.path, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
        player.startVideo();
    }

    /**
     * Releasing every player on pause stops playback once the activity leaves the screen; the
     * player test checks its state returns to normal after pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}
