package com.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;

/**
 * Ad unit ids used when none is stored in SharePrefrClass, and the checks shared by the screens
 * that show ads.
 */
public class ClsCommon {

    public static final String ADV_BANNER_ID = "solteto-fx-banner";
    public static final String ADV_INTERSTITIAL_ID = "solteto-fx-interstitial";

    public static AdRequest GetAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
