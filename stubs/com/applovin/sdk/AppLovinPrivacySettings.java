// Stand-in for AppLovin's AppLovinPrivacySettings (not served here): keeps the flags in memory.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean doNotSell;
    private static boolean ageRestrictedUser;

    public static void setDoNotSell(boolean doNotSell, Context context) {
        AppLovinPrivacySettings.doNotSell = doNotSell;
    }

    public static void setIsAgeRestrictedUser(boolean ageRestrictedUser, Context context) {
        AppLovinPrivacySettings.ageRestrictedUser = ageRestrictedUser;
    }

    public static boolean isDoNotSell(Context context) {
        return doNotSell;
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return ageRestrictedUser;
    }
}
