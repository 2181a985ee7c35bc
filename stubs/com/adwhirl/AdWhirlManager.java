// Stand-in for AdWhirl's AdWhirlManager: with no ad configuration to fetch, the timeout is unused.
package com.adwhirl;

public class AdWhirlManager {

    private AdWhirlManager() {
    }

    public static void setConfigExpireTimeout(long timeout) {
    }
}
