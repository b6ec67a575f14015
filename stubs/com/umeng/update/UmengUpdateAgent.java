// Stand-in for Umeng's UmengUpdateAgent (app update service, not served by any registry reached here):
// the members this app calls, doing nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setDefault() {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /**
     * Umeng checks for a newer version; here nothing is checked.
     */
    public static void update(Context context) {
    }
}
