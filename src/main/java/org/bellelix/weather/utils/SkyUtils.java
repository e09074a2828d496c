/*
 * Picks gradient colours, as top, middle and bottom stops, for the sky background and for a UI
 * overlay. The choice depends on the observation hour, a night flag and cloud cover. All six
 * methods share one decision table. Cloud cover above 70 uses the precipitation palette, above 50
 * the cloudy palette, and anything lower the clear palette. Within a palette, hour 6 or 18 selects
 * the dawn colour, otherwise isNight selects the evening colour, otherwise the day colour.
 * Changing a threshold in one method but not the others would split a gradient across palettes.
 */
package org.bellelix.weather.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import org.bellelix.weather.R;

public class SkyUtils {
    /**
     * Example: cloudCover 71 at hour 18 gives sky_precipitation_dawn_top. Exactly 70 drops to the
     * cloudy palette and exactly 50 drops to the clear one.
     */
    public static int getSkyColorTop(Context context, String observationTime, boolean isNight, int cloudCover ) {
        int color;
        // The hour is only compared with 6 and 18. Every other hour leaves the choice between
        // evening and day to the isNight flag.
        int hour = DateUtils.getHour(observationTime);
        // Thresholds are tested from highest to lowest, so each cover value lands in exactly one
        // palette. Negative values fall into the clear palette.
        if (cloudCover > 70) {
            // Dawn wins over isNight: hour 6 with isNight true still returns the dawn colour, not
            // the evening one.
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.sky_precipitation_dawn_top);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.sky_precipitation_evening_top);
            } else {
                color = ContextCompat.getColor(context, R.color.sky_precipitation_day_top);
            }
        } else if (cloudCover > 50) {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.sky_cloudy_dawn_top);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.sky_cloudy_evening_top);
            } else {
                color = ContextCompat.getColor(context, R.color.sky_cloudy_day_top);
            }
        } else {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.sky_dawn_top);
            } else if (isNight) {
                color =  ContextCompat.getColor(context, R.color.sky_evening_top);
            } else {
                color =  ContextCompat.getColor(context, R.color.sky_day_top);
            }
        }
        // ContextCompat.getColor resolves the resource, so the returned int is an ARGB colour
        // value, not a resource id.
        return color;
    }

    /**
     * Middle stop of the sky gradient. Pass it the same time, flag and cloudCover as the top and
     * bottom calls so that all three stops come from one palette.
     */
    public static int getSkyColorMiddle(Context context, String observationTime, boolean isNight, int cloudCover ) {
        int color;
        int hour = DateUtils.getHour(observationTime);
        // Example: cloudCover 55 at hour 14 with isNight false gives sky_cloudy_day_middle.
        if (cloudCover > 70) {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.sky_precipitation_dawn_middle);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.sky_precipitation_evening_middle);
            } else {
                color = ContextCompat.getColor(context, R.color.sky_precipitation_day_middle);
            }
        } else if (cloudCover > 50) {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.sky_cloudy_dawn_middle);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.sky_cloudy_evening_middle);
            } else {
                color = ContextCompat.getColor(context, R.color.sky_cloudy_day_middle);
            }
        } else {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.sky_dawn_middle);
            } else if (isNight) {
                color =  ContextCompat.getColor(context, R.color.sky_evening_middle);
            } else {
                color =  ContextCompat.getColor(context, R.color.sky_day_middle);
            }
        }
        return color;
    }

    /**
     * Bottom stop of the sky gradient. It follows the same thresholds as the top and middle
     * methods.
     */
    public static int getSkyColorBottom(Context context, String observationTime, boolean isNight, int cloudCover ) {
        int color;
        int hour = DateUtils.getHour(observationTime);
        // Example: cloudCover 90 at hour 23 with isNight true gives
        // sky_precipitation_evening_bottom.
        if (cloudCover > 70) {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.sky_precipitation_dawn_bottom);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.sky_precipitation_evening_bottom);
            } else {
                color = ContextCompat.getColor(context, R.color.sky_precipitation_day_bottom);
            }
        } else if (cloudCover > 50) {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.sky_cloudy_dawn_bottom);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.sky_cloudy_evening_bottom);
            } else {
                color = ContextCompat.getColor(context, R.color.sky_cloudy_day_bottom);
            }
        } else {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.sky_dawn_bottom);
            } else if (isNight) {
                color =  ContextCompat.getColor(context, R.color.sky_evening_bottom);
            } else {
                color =  ContextCompat.getColor(context, R.color.sky_day_bottom);
            }
        }
        return color;
    }


    // UI OVERLAY
    public static int getOverlayColorTop(Context context, String observationTime, boolean isNight, int cloudCover ) {
        // The overlay methods mirror the sky ones but use overlay_ colour names, so one weather
        // state yields matching sky and overlay palettes.
        int color;
        int hour = DateUtils.getHour(observationTime);
        // Example: cloudCover 30 at hour 22 with isNight true skips both cloud branches and gives
        // overlay_evening_top.
        if (cloudCover > 70) {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.overlay_precipitation_dawn_top);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.overlay_precipitation_evening_top);
            } else {
                color = ContextCompat.getColor(context, R.color.overlay_precipitation_day_top);
            }
        } else if (cloudCover > 50) {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.overlay_cloudy_dawn_top);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.overlay_cloudy_evening_top);
            } else {
                color = ContextCompat.getColor(context, R.color.overlay_cloudy_day_top);
            }
        } else {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.overlay_dawn_top);
            } else if (isNight) {
                color =  ContextCompat.getColor(context, R.color.overlay_evening_top);
            } else {
                color =  ContextCompat.getColor(context, R.color.overlay_day_top);
            }
        }
        return color;
    }

    /**
     * Middle stop of the overlay gradient. It uses the same inputs and thresholds as the top and
     * bottom overlay methods.
     */
    public static int getOverlayColorMiddle(Context context, String observationTime, boolean isNight, int cloudCover ) {
        int color;
        int hour = DateUtils.getHour(observationTime);
        if (cloudCover > 70) {
            // Example: cloudCover 75 at hour 6 gives overlay_precipitation_dawn_middle, whatever
            // isNight is.
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.overlay_precipitation_dawn_middle);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.overlay_precipitation_evening_middle);
            } else {
                color = ContextCompat.getColor(context, R.color.overlay_precipitation_day_middle);
            }
        } else if (cloudCover > 50) {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.overlay_cloudy_dawn_middle);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.overlay_cloudy_evening_middle);
            } else {
                color = ContextCompat.getColor(context, R.color.overlay_cloudy_day_middle);
            }
        } else {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.overlay_dawn_middle);
            } else if (isNight) {
                color =  ContextCompat.getColor(context, R.color.overlay_evening_middle);
            } else {
                color =  ContextCompat.getColor(context, R.color.overlay_day_middle);
            }
        }
        return color;
    }

    /**
     * Bottom stop of the overlay gradient. It follows the same palette and time rules as the other
     * five methods.
     */
    public static int getOverlayColorBottom(Context context, String observationTime, boolean isNight, int cloudCover ) {
        int color;
        int hour = DateUtils.getHour(observationTime);
        // Example: cloudCover 51 at noon with isNight false gives overlay_cloudy_day_bottom. A
        // cover of 50 would give overlay_day_bottom.
        if (cloudCover > 70) {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.overlay_precipitation_dawn_bottom);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.overlay_precipitation_evening_bottom);
            } else {
                color = ContextCompat.getColor(context, R.color.overlay_precipitation_day_bottom);
            }
        } else if (cloudCover > 50) {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.overlay_cloudy_dawn_bottom);
            } else if (isNight) {
                color = ContextCompat.getColor(context, R.color.overlay_cloudy_evening_bottom);
            } else {
                color = ContextCompat.getColor(context, R.color.overlay_cloudy_day_bottom);
            }
        } else {
            if (hour == 6 || hour == 18) {
                color = ContextCompat.getColor(context, R.color.overlay_dawn_bottom);
            } else if (isNight) {
                color =  ContextCompat.getColor(context, R.color.overlay_evening_bottom);
            } else {
                color =  ContextCompat.getColor(context, R.color.overlay_day_bottom);
            }
        }
        return color;
    }

}
