package com.netease.ccrlsdk;

/**
 * What the game gives the SDK at init: its login (urs, ticketType) and the CC server's address.
 */
public class LiveSdkInitConfig {
    public String urs;
    /** The login type of the game's own ticket; the phone login is 7. */
    public int ticketType;
    public String serverHost;
    public int serverPort;
}
