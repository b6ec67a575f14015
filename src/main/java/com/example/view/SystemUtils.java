/*
 * Reads the display size in pixels from the context's resources and returns it as a two-element
 * array, width first and then height.
 */
package com.example.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕相关的工具
 */
public class SystemUtils {

    /**
     * 屏幕的宽和高（像素）
     */
    public static int[] getScreenDispaly(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }
}
