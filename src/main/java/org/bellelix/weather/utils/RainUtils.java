/*
 * Turns weather values into display choices for rain: a clamped chance-of-rain label, tilt,
 * rotation and scroll offsets from a wind direction text, a forecast icon from cloud cover, and
 * particle settings for a rain animation. getRainRange buckets rain volume into one of the five
 * int levels below. getMaxParticles and getParticlesPerSecond then read that level, so all three
 * must share these constants. Every method is static and keeps no state.
 */
package org.bellelix.weather.utils;

import org.bellelix.weather.R;

public class RainUtils {

    /**
     * Levels returned by getRainRange. Any other int passed to the particle methods is treated
     * like NO_RAIN and yields 0.
     */
    private static final int NO_RAIN = 0;
    private static final int DRIZZLE = 1;
    private static final int LIGHT_RAIN = 2;
    private static final int MODERATE_RAIN = 3;
    private static final int HEAVY_RAIN = 4;

    public static String getRainProbability(int precipChance){
        // Clamps the label to the range 10% to 90%: 5 gives "10%", 95 gives "90%" and 42 gives
        // "42%".
        if (precipChance <= 10){
            return("10" + "%");
        } else if (precipChance >= 90){
            return("90" + "%");
        } else {
            return(precipChance + "%");
        }
    }

    public static int getRainAngle(String dir){
        // Only the first space-separated word is matched, ignoring case. "East South East" counts
        // as east, while "North West" falls to the default. A leading space makes the first word
        // empty, which also hits the default. The three direction methods share this parsing and
        // must change together.
        String[] splitDir = dir.toLowerCase().split(" ");
        // East and west tilt 10 away from 90 and the diagonal words tilt 5 away, matching the ±10
        // and ±5 that getRainRotation returns for the same words.
        if (splitDir[0].equals("east")){
            return 100;
        } else if (splitDir[0].equals("west")){
            return 80;
        } else if (splitDir[0].equals("northeast") || splitDir[0].equals("southeast")){
            return 95;
        } else if (splitDir[0].equals("northwest") || splitDir[0].equals("southwest")){
            return 85;
        } else {
            return 90;
        }
    }

    public static int getRainRotation(String dir){
        String[] splitDir = dir.toLowerCase().split(" ");
        if (splitDir[0].equals("east")){
            return 10;
        } else if (splitDir[0].equals("west")){
            return -10;
        } else if (splitDir[0].equals("northeast") || splitDir[0].equals("southeast")){
            return 5;
        } else if (splitDir[0].equals("northwest") || splitDir[0].equals("southwest")){
            return -5;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same direction buckets as the two methods above, scaled to ±100 for east and west
     * and ±50 for the diagonals. North, south and unknown words give 0.
     */
    public static float getRainViewScroll(String dir){
        String[] splitDir = dir.toLowerCase().split(" ");
        if (splitDir[0].equals("east")){
            return 100f;
        } else if (splitDir[0].equals("west")){
            return -100f;
        } else if (splitDir[0].equals("northeast") || splitDir[0].equals("southeast")){
            return 50f;
        } else if (splitDir[0].equals("northwest") || splitDir[0].equals("southwest")){
            return -50f;
        } else {
            return 0;
        }
    }

    public static int getForecastIcon(boolean isNight, int cloud) {
        // Buckets: 0 to 10 is clear, 11 to 30 partly cloudy, 31 to 50 mostly cloudy and 51 to 70
        // cloudy. Anything above 70 or below 0 gets the rainy icon. Only the first three buckets
        // have day and night variants.
        if (cloud >= 0 && cloud <= 10){
            return isNight ? R.drawable.ic_night_clear : R.drawable.ic_day_clear;
        }
		else if (cloud > 10 && cloud <= 30){
            return isNight ? R.drawable.ic_night_partly_cloudy : R.drawable.ic_day_partly_cloudy;
        }
		else if (cloud > 30 && cloud <= 50){
            return isNight ? R.drawable.ic_night_mostly_cloudy : R.drawable.ic_day_mostly_cloudy;
        }
		else if (cloud > 50 && cloud <= 70){
            return R.drawable.ic_cloudy;
        }
		else {
            return R.drawable.ic_rainy;
        }
    }

    public static int getForecastIcon_old(boolean isNight, int i) {
        // Takes a level index from 0 to 3 instead of a percentage. Any other value, negatives
        // included, gives the rainy icon.
        if (i == 0){
            return isNight ? R.drawable.ic_night_clear : R.drawable.ic_day_clear;
        }
		else if (i == 1){
            return isNight ? R.drawable.ic_night_partly_cloudy : R.drawable.ic_day_partly_cloudy;
        }
		else if (i == 2){
            return isNight ? R.drawable.ic_night_mostly_cloudy : R.drawable.ic_day_mostly_cloudy;
        }
		else if (i == 3){
            return R.drawable.ic_cloudy;
        }
		else {
            return R.drawable.ic_rainy;
        }
    }

    public static int getMaxParticles(int rainRange) {
        // The cap here and the rate in getParticlesPerSecond both grow with the level. For
        // example, HEAVY_RAIN gives a cap of 3000 at 36 per second, and DRIZZLE gives 100 at 3.
        if (rainRange == DRIZZLE) {
            return 100;
        } else if (rainRange == LIGHT_RAIN) {
            return 500;
        } else if (rainRange == MODERATE_RAIN) {
            return 1000;
        } else if (rainRange == HEAVY_RAIN) {
            return 3000;
        } else {
            return 0;
        }
    }

    public static int getParticlesPerSecond(int rainRange) {
        if (rainRange == DRIZZLE) {
            return 3;
        } else if (rainRange == LIGHT_RAIN) {
            return 9;
        } else if (rainRange == MODERATE_RAIN) {
            return 18;
        } else if (rainRange == HEAVY_RAIN) {
            return 36;
        } else {
            return 0;
        }
    }

    public static int getRainRange(float rainVolume) {
        int rainRange;
        // Boundaries: 0.5 is DRIZZLE, exactly 1 and exactly 5 are LIGHT_RAIN, 5.01 up to 15 is
        // MODERATE_RAIN and anything above 15 is HEAVY_RAIN. Zero, negatives and NaN fail every
        // test and end as NO_RAIN.
        if (rainVolume > 0 && rainVolume < 1) {
            rainRange = DRIZZLE;
        } else if (rainVolume >= 1 && rainVolume <= 5) {
            rainRange = LIGHT_RAIN;
        } else if (rainVolume > 5 && rainVolume <= 15) {
            rainRange = MODERATE_RAIN;
        } else if (rainVolume > 15) {
            rainRange = HEAVY_RAIN;
        } else {
            rainRange = NO_RAIN;
        }
        return rainRange;
    }
}
