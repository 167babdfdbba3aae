package com.welnera.library.math;

import android.content.Context;

/**
 * 屏幕密度换算。
 */
public final class DensityMath {

    private DensityMath() {
    }

    /**
     * dp 转 px（四舍五入到整像素）：px = dp * density + 0.5。
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
