/*
 * Holds the address from which the app fetches posts and categories.
 */
package com.gartalix.haryanvistatus;

public class Utils {

    /**
     * The posts endpoint: the posts server stand-in (stubs/) listening on this machine.
     */
    public static final String GETALLPOSTS = "http://127.0.0.1:8765/getallposts";
}
