package com.alnora.videostatua.Rest;

import com.alnora.videostatua.model;

import java.util.ArrayList;

/**
 * The loaded video list shared by every screen, and the list the player was opened from
 * ("All", "Most" or "frav").
 */
public class AlldataArray {
    /**
     * Static and shared, so a change made on one screen shows on every other.
     */
    public static ArrayList<model> Play_video = new ArrayList<model>();
    public static String arrayname = "All";
}
