// Stand-in for the ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads;

/**
 * Only dismissal exists here; the SDK also reports showing, failures and clicks.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
