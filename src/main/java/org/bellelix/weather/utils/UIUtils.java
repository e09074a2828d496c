/*
 * Reads system bar heights from platform dimension resources, converts density-independent values
 * to pixels, and title-cases text.
 */
package org.bellelix.weather.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class UIUtils {
    private static final String TAG = LogUtils.makeLogTag(UIUtils.class);

    public static int getStatusBarHeight(Resources resources) {
        int result = 0;
        // getIdentifier returns 0 when the platform defines no such dimension. The method then
        // returns 0 instead of throwing.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavBarHeight(Resources resources) {
        int result = 0;
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId > 0) {
            result = resources.getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * The argument is treated as dp: 16 on a screen with density 2.625 gives 42 pixels after
     * rounding.
     */
    public static int dpToPixels(Resources resources, int px) {
        return Math.round(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, px, resources.getDisplayMetrics()));
    }

    /**
     * Title-cases the first non-whitespace character of each word and lowercases the rest, so
     * "hELLO  wORLD" becomes "Hello  World". Whitespace is kept as it is, and null returns null.
     */
    public static String toTitleCase(String input){
        if (input == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(input);
        boolean doCapitalize = true;
        for (int i=0, n=sb.length(); i<n; i++) {
            char c = sb.charAt(i);
            if (doCapitalize) {
                if (!Character.isWhitespace(c)) {
                    sb.setCharAt(i, Character.toTitleCase(c));
                    doCapitalize = false;
                }
            }
            else if (Character.isWhitespace(c)) {
                doCapitalize = true;
            }
            else {
                sb.setCharAt(i, Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
