/*
 * Scales a screen height by a factor chosen from the hour of a local observation time. The sun
 * height is smallest at noon and the moon height is smallest at midnight. Both methods parse the
 * same "yyyy-MM-dd HH:mm:ss" format. Each returns the unscaled height when parsing fails or the
 * hour is not in its table.
 */
package org.bellelix.weather.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SunMoonUtils {
    public static float getSunPosition(String localObsTime, int screenHeight){
        float sunHeight = screenHeight;
        // Parsing and Calendar both use the device's default time zone, so the hour read back
        // matches the hour written in the text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",  Locale.US);
        try {
            Date date = dateFormat.parse(localObsTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int hour = cal.get(Calendar.HOUR_OF_DAY);

            // Example with screenHeight 2000: hour 15 gives 760 and hour 12 gives 160. Hours 19 to
            // 23 and 0 to 5 keep the full 2000.
            switch (hour){
                case 12:
                    sunHeight *= 0.08F;
                    break;
                case 7:
                case 17:
                    sunHeight *= 0.57F;
                    break;
                case 8:
                case 16:
                    sunHeight *= 0.45F;
                    break;
                case 9:
                case 15:
                    sunHeight *= 0.38F;
                    break;
                case 10:
                case 14:
                    sunHeight *= 0.29F;
                    break;
                case 11:
                case 13:
                    sunHeight *= 0.2F;
                    break;
                case 18:
                // With no break this case falls into default, which only breaks, so the 0.7 factor
                // still applies.
                case 6:
                    sunHeight *= 0.7F;
                default:
                    break;
                // Produces a curve around noon, e.g.
                //  10:00:00  0.29
                //  11:00:00  0.2
                //  12:00:00  0.08
                //  13:00:00  0.2
            }
        }
        catch (ParseException pe) {
            // On a malformed time, no factor is applied and the full screenHeight is returned.
            pe.printStackTrace();
        }
        return sunHeight;
    }

    public static float getMoonPosition(String localObsTime, int screenHeight){
        float moonHeight = screenHeight;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",  Locale.US);
        try {
            Date date = dateFormat.parse(localObsTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // The factor rises by 0.1 per hour away from midnight, from 0.2 at hour 0 to 0.7 at
            // hours 5 and 19. With screenHeight 2000, hour 22 gives 800. Hours 6 to 18 keep 2000.
            switch (hour){
                case 0:
                    moonHeight *= 0.2F;
                    break;
                case 1:
                case 23:
                    moonHeight *= 0.3F;
                    break;
                case 2:
                case 22:
                    moonHeight *= 0.4F;
                    break;
                case 3:
                case 21:
                    moonHeight *= 0.5F;
                    break;
                case 4:
                case 20:
                    moonHeight *= 0.6F;
                    break;
                case 19:
                case 5:
                    moonHeight *= 0.7F;
                    break;
                default:
                    break;
            }
        }
        catch (ParseException pe) {
            pe.printStackTrace();
        }
        return moonHeight;
    }
 }
