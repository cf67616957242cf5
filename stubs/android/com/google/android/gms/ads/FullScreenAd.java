/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here (see README, "Stand-ins").
 * Only the members this app calls; no network: every load answers with an ad.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * What the interstitial and app-open ads share: showing one opens a plain "Ad" dialog over the
 * activity; it closes and reports itself dismissed on the main thread after show() returns.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Ad").show();
        new Handler(Looper.getMainLooper()).post(() -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** Loads answer on the main thread, as the SDK's do. */
    protected static <T> void answer(T ad, java.util.function.Consumer<T> onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.accept(ad));
    }
}
