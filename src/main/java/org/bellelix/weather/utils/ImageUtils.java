package org.bellelix.weather.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.bellelix.weather.R;

public class ImageUtils {

    private static final String TAG = LogUtils.makeLogTag(ImageUtils.class);

    /** Lower bound for the reported max texture size */
    private static final int IMAGE_MAX_BITMAP_DIMENSION = 2048;

    /**
     * Uses EGL to query the max texture size allowed by the graphics hardware.
     *
     * @return  Max texture size allowed by this device, at least IMAGE_MAX_BITMAP_DIMENSION.
     */
    public static int getMaxTextureSize() {

        // Get an EGL instance
        EGL10 egl = (EGL10) EGLContext.getEGL();

        // Get the initial display
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // Initialise EGL for this display; the version numbers are nominal in this case
        egl.eglInitialize(display, new int[2]);

        // Query the number of available configurations
        int[] configsCount = new int[1];
        // With a null array, this call only reports the count, which sizes the array for the
        // second call.
        egl.eglGetConfigs(display, null, 0, configsCount);

        // If no configs are reported, the loop does nothing and the 2048 floor is returned.
        EGLConfig[] configs = new EGLConfig[configsCount[0]];
        egl.eglGetConfigs(display, configs, configsCount[0], configsCount);
        int[] value = new int[1];
        int maximumSize = 0;

        // Loop over our configuration values, for each - query the default display,
        // requesting the max pbuffer width, and keep the largest one
        for(int i = 0; i < configsCount[0]; i++) {

            // Get the max pbuffer width into value
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);

            // If value above current maximum, store it
            if(maximumSize < value[0]) {
                maximumSize = value[0];
            }
        }

        // Release the memory of the EGL instance and hence any managed objects
        egl.eglTerminate(display);

        // Return the max texture size
        return Math.max(maximumSize, IMAGE_MAX_BITMAP_DIMENSION);
    }

    /**
     * Hours 6 and 18 use the dawn colour regardless of isNight. Above 70 percent uses
     * precipitation colours, 51 to 70 uses cloudy, and 50 or below uses plain. A parse failure
     * returns transparent.
     */
    public static int getMountainTintColor(Context context, String dateTime, boolean isNight, int percentage) {

        int color = ContextCompat.getColor(context, android.R.color.transparent);

        try {
            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(dateTime);

            // Return the date in format
            SimpleDateFormat sdf = new SimpleDateFormat("H", Locale.US);
            int hour = Integer.parseInt(sdf.format(selectedDate));

            if (percentage > 70) {
                if (hour == 6 || hour == 18) {
                    color = ContextCompat.getColor(context, R.color.mountain_precipitation_dawn);
                } else if (!isNight) {
                    color = ContextCompat.getColor(context, R.color.mountain_precipitation_day);
                } else {
                    color = ContextCompat.getColor(context, R.color.mountain_precipitation_evening);
                }
            } else if (percentage > 50) {
                if (hour == 6 || hour == 18) {
                    color = ContextCompat.getColor(context, R.color.mountain_cloudy_dawn);
                } else if (!isNight) {
                    color = ContextCompat.getColor(context, R.color.mountain_cloudy_day);
                } else {
                    color = ContextCompat.getColor(context, R.color.mountain_cloudy_evening);
                }
            } else {
                if (hour == 6 || hour == 18) {
                    color = ContextCompat.getColor(context, R.color.mountain_dawn);
                } else if (!isNight) {
                    color = ContextCompat.getColor(context, R.color.mountain_day);
                } else {
                    color = ContextCompat.getColor(context, R.color.mountain_evening);
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return color;
    }

    public static BitmapDescriptor vectorToBitmap(Resources resources, @DrawableRes int id) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(resources, id, null);
        // Fixed at 35x35 pixels whatever the screen density. The drawable is stretched to fill it.
        Bitmap bitmap = Bitmap.createBitmap(35, 35, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * 0 to 30 returns 0, which is never a valid resource id and so means no upper layer. Values
     * above 70, and negative values, return bg_rainy.
     */
    public static int getCloudAbove(int percentage) {
        if (percentage == 0 || (percentage >= 1 && percentage < 31)) {
            return 0;
        } else if (percentage >= 31 && percentage < 51) {
            return R.drawable.bg_mostly_cloudy_2;
        } else if (percentage >= 51 && percentage < 71) {
            return R.drawable.bg_cloudy_2;
        } else {
            return R.drawable.bg_rainy;
        }
    }

    /**
     * 0 is clear, 1 to 30 partly cloudy, 31 to 50 mostly cloudy, and 51 to 70 cloudy. Anything
     * else, including negatives, is rainy.
     */
    public static int getCloudBelow(int percentage) {
        if (percentage == 0) {
            return R.drawable.bg_clear_sky;
        } else if (percentage >= 1 && percentage < 31) {
            return R.drawable.bg_partly_cloudy;
        } else if (percentage >= 31 && percentage < 51) {
            return R.drawable.bg_mostly_cloudy_1;
        } else if (percentage >= 51 && percentage < 71) {
            return R.drawable.bg_cloudy_1;
        } else {
            return R.drawable.bg_rainy;
        }
    }

    /**
     * Ids 1 to 3 map to sponsor_2 to sponsor_4. Any other id, including the default 0 from
     * PrefUtils.getSponsor, gives sponsor_1.
     */
    public static int getSponsor(int id) {
        switch (id) {
            case 1:
                return R.drawable.sponsor_2;
            case 2:
                return R.drawable.sponsor_3;
            case 3:
                return R.drawable.sponsor_4;
            default:
                return R.drawable.sponsor_1;
        }
    }
}
