/*
 * Static settings read by HPActivity.initSDK and passed to SDKManager. Changes must be made before
 * initSDK runs to take effect.
 */
package com.valsafen.tthero.cmge;

public class SdkConfig {

    public static String gameID = "YOUR_GAME_ID";
    public static String serverID = "YOUR_SERVER_ID";
    public static String app_key = "YOUR_APP_KEY";
    public static String secret_key = "YOUR_SECRET_KEY";
    public static String syn_key = "YOUR_SYN_KEY";
    public static String projectID = "YOUR_PROJECT_ID";
    public static boolean debugMode = false;
}
