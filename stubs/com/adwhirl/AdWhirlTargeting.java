// Stand-in for AdWhirl's AdWhirlTargeting: takes the targeting values and, with no ads to show,
// does nothing with them.
package com.adwhirl;

import java.util.Set;

public class AdWhirlTargeting {

    /**
     * Only UNKNOWN here; AdWhirl's Gender also has MALE and FEMALE.
     */
    public enum Gender {
        UNKNOWN
    }

    private AdWhirlTargeting() {
    }

    public static void setAge(int value) {
    }

    public static void setGender(Gender value) {
    }

    public static void setKeywordSet(Set<String> value) {
    }

    public static void setPostalCode(String value) {
    }

    public static void setTestMode(boolean value) {
    }
}
