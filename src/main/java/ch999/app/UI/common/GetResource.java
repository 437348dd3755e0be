/*
 * Static shortcuts to a context's resources, plus an icon font Typeface created lazily and cached
 * in a static field for the whole process.
 */
package ch999.app.UI.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;

/**
 * 取资源：图标字体（assets/iconfont.ttf）、字符串、颜色、尺寸。
 */
public class GetResource {

    private static Typeface face;

    public static Typeface getFace(Context context) {
        if (face == null) {
            // Created on the first call and reused afterwards, loaded through the application
            // context's assets.
            face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont.ttf");
        }
        return face;
    }

    public static String getString2resid(Context context, int resid) {
        return context.getResources().getString(resid);
    }

    public static int getColor2resid(Context context, int resid) {
        return context.getResources().getColor(resid);
    }

    public static ColorStateList getColorStateList2resid(Context context, int resid) {
        return context.getResources().getColorStateList(resid);
    }

    public static float getDimension2resid(Context context, int resid) {
        return context.getResources().getDimension(resid);
    }
}
