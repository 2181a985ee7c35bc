// Stand-in for AdWhirl's AdWhirlManager: only keeps the config expiry timeout.
package com.adwhirl;

public class AdWhirlManager {

    private static long configExpireTimeout;

    private AdWhirlManager() {
    }

    public static void setConfigExpireTimeout(long timeout) {
        configExpireTimeout = timeout;
    }
}
