package com.dortenor.tapandgo.activity.parentalcontrol;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;

/**
 * Collection of common utility methods for Parental Control
 */
public class ParentalControlUtilities {

    /**
     * Each drawable here must sit at the same index as its name in colorTheme; both arrays hold
     * five entries in the same color order.
     */
    public static int[] imageResId =   {   R.drawable.icon_account_green_default,
                                            R.drawable.icon_account_purple_default,
                                            R.drawable.icon_account_blue_default,
                                            R.drawable.icon_account_pink_default,
                                            R.drawable.icon_account_orange_default
    };

    public static String[] colorTheme = {  "green_default",
                                            "purple_default",
                                            "blue_default",
                                            "pink_default",
                                            "orange_default"};


    /**
     * Get color name from index in color theme array
     *
     * @param index index of color theme
     * @return String color
     */
    public static String getColorFormIndex(int index) {
        // The index must be 0 to 4, or this throws ArrayIndexOutOfBoundsException. For example,
        // index 2 gives "blue_default", which returns "blue".
        String pattern = colorTheme[index];
        return pattern.split("_")[0];
    }

    /**
     * Get color part of an icon value
     *
     * @param icon icon
     * @return String color
     */
    public static String getColorFormIcon(String icon) {
        // Returns the text before the first underscore, so "pink_default" gives "pink". An icon
        // with no underscore comes back whole, and a null icon throws.
        return icon.split("_")[0];
    }

    /**
     * Get color and theme string from slave info object
     *
     * @param code icon value
     * @return String color and theme, green_default if unknown
     */
    public static String getColorAndThemeFromCode(String code) {
        //icon=green_default
        String theme = "green_default";
        // Null, blank or underscore-free codes fall back to green_default.
        if (StringUtilities.isNullOrTrimmedEmpty(code) || !code.contains("_")) {
            return "green_default";
        }

        // Any other code also ends as green_default, so the result is always one of the five
        // colorTheme entries.
        if (code.equals("green_default")) {
            theme = "green_default";
        } else if (code.equals("purple_default")) {
            theme = "purple_default";
        } else if (code.equals("blue_default")) {
            theme = "blue_default";
        } else if (code.equals("pink_default")) {
            theme = "pink_default";
        } else if (code.equals("orange_default")) {
            theme = "orange_default";
        }

        return theme;
    }

    /**
     * Get index of color theme in array
     *
     * @param color color theme string
     * @return int index, -1 if not found
     */
    public static int getIndexFromColor(String color) {
        for (int i = 0; i < colorTheme.length; i++) {
            if (colorTheme[i].equals(color)) {
                return i;
            }
        }
        // Callers must check for -1 before using the result as an array index.
        return -1;
    }

    /**
     * Get size for slave account image from color theme selection list
     *
     * @param activity context in use
     * @return int size
     */
    public static int calculateImageSize(Context activity) {

        int padding = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int screenWidth = getScreenSize(activity) - (padding * 2);

        // Five icons share the row width minus both side margins. For example, a 1080 px screen
        // with a 48 px margin gives (1080 - 96) / 5 = 196.
        return screenWidth / 5;
    }

    private static int getScreenSize(Context activity) {

        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full physical display width, without subtracting system
        // decorations.
        display.getRealMetrics(metrics);

        return metrics.widthPixels;
    }


}
