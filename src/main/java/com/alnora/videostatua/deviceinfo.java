package com.alnora.videostatua;

/**
 * The ids the server gave this device at registration; the like calls send user_id.
 */
public class deviceinfo {
    /**
     * Null until the server's registration answer has been stored.
     */
    public static String user_id;
    public static String device_id;
}
