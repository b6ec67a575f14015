// Stand-in for Umeng's MobclickAgent (analytics service, not served by any registry reached here):
// the members this app calls, doing nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    /**
     * Umeng starts session timing here; this stub records none.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
