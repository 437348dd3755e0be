/*
 * Converts dp to pixels rounded to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which
 * is 5 px.
 */
package ch999.app.UI.common;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
