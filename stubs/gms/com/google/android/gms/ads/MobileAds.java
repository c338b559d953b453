// Stand-in for Google's mobile ads SDK, which no package registry here serves: nothing is
// initialised and no ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
