// Stand-in for Google's mobile ads SDK: the callbacks an app may override.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
