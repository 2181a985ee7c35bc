// Stand-in for AdWhirl's AdWhirlTargeting: keeps the targeting values and does nothing with them.
package com.adwhirl;

import java.util.Set;

public class AdWhirlTargeting {

    public enum Gender {
        UNKNOWN
    }

    private static int age;
    private static Gender gender;
    private static Set<String> keywordSet;
    private static String postalCode;
    private static boolean testMode;

    private AdWhirlTargeting() {
    }

    public static void setAge(int value) {
        age = value;
    }

    public static void setGender(Gender value) {
        gender = value;
    }

    public static void setKeywordSet(Set<String> value) {
        keywordSet = value;
    }

    public static void setPostalCode(String value) {
        postalCode = value;
    }

    public static void setTestMode(boolean value) {
        testMode = value;
    }
}
