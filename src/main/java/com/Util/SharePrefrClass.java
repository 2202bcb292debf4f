package com.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad unit ids stored in the app's preferences; when they are there they take the place of the
 * ClsCommon defaults.
 */
public class SharePrefrClass {

    private static final String PREFS = "adv_ids";
    private static final String KEY_BANNER = "adv_banner_id";
    private static final String KEY_INTER = "adv_inter_id";

    private final SharedPreferences prefs;

    public SharePrefrClass(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isContains() {
        return prefs.contains(KEY_BANNER) && prefs.contains(KEY_INTER);
    }

    public String getAdvBannerId() {
        return prefs.getString(KEY_BANNER, ClsCommon.ADV_BANNER_ID);
    }

    public String getAdvInterId() {
        return prefs.getString(KEY_INTER, ClsCommon.ADV_INTERSTITIAL_ID);
    }
}
