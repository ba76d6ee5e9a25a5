package com.alnora.videostatua.jzvd;

import android.content.Context;
import android.util.AttributeSet;

import com.alnora.videostatua.play_fragment;

/**
 * The player view of the pages and of the full-screen activity: a video that plays to its end
 * moves the player's pager on to the next one.
 */
public class JZVideoPlayerStandard extends cn.jzvd.JZVideoPlayerStandard {

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAutoCompletion() {
        // The library's own completion handling runs first and the pager moves after it. On the
        // last page, next() leaves the pager where it is.
        super.onAutoCompletion();
        play_fragment.next();
    }
}
