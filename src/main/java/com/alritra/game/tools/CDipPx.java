/*
 * Converts between pixels and a unit that treats the screen width as 320 units, based only on
 * widthPixels. For example, on a 1080-pixel-wide screen dip2px(10) gives 10800/320 = 33 and
 * px2dip(33) gives 10560/1080 = 9, because integer division truncates.
 */
package com.alritra.game.tools;

import android.content.Context;

/**
 * 尺寸转换
 */
public class CDipPx {
    /** 把px 尺寸转换成dip */
    public static int px2dip(Context context, int px) {
        int width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // 这里开始尺寸转换
        return px * 320 / width;
    }

    /** 把dip 尺寸转换成px */
    public static int dip2px(Context context, int dp) {
        int width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // 这里开始尺寸转换
        return width * dp / 320;
    }
}
