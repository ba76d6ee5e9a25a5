package com.alnora.videostatua.Rest;

/**
 * What a list hands to the player: the tapped position and the list's mode.
 */
public class model2 {
    /**
     * Static, so the tapped position reaches the player and outlives both screens.
     */
    public static int position;
    public static String name = "a";
    public static String fav;
    public static int c_cclick;
    public static boolean b_cclick;
}
