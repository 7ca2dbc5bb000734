/*
 * Derives a height from the screen width and a width-to-height ratio.
 */
package com.zalrivo.gxsw.util;

import android.content.Context;

/**
 * 尺寸工具类
 */
public class DensityUtils {

    /**
     * 按屏幕宽度和宽高比算出高度，例：宽1080、ratio 1.4 -> 771
     */
    public static int getAutoHeight(Context context, float ratio) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The cast truncates, e.g. 1000 / 3 gives 333.
        return (int) (width / ratio);
    }
}
