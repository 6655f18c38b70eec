/*
 * Holds the lists' entries as arrays that go in pairs by index: 41 filter names with 41 color ids,
 * 5 adjustment names with 5 icons, and 3 blur names with 3 mask drawables. A position in a list is
 * an index into both arrays of its pair, so an entry added or moved in one array must be matched
 * in its partner.
 */
package com.fenvibex.picseffect.utils;

import com.fenvibex.picseffect.R;

/**
 * The entries of the editor's three lists. filterNames and filterColors follow the cases of
 * MainActivity.applyEffect, adjustNames and adjustIcons those of MainActivity.selectAdjustment.
 */
public class Constants {
    public static final String[] filterNames = {
            "Normal", "Dusk", "Glow", "Negative", "Moody", "Faded", "Dream", "Shade",
            "Night", "Drama", "Spot", "Pale", "Crisp", "Curve", "Vivid", "Warm",
            "Punch", "Bright", "Haze", "Mist", "Clear", "Soft", "Sunny", "Muted",
            "Fresh", "Sharp", "Calm", "Mellow", "Plain", "Dim", "Ashen", "Light",
            "Pastel", "Airy", "Rich", "Dust", "Matte", "Cool", "Lift", "Film",
            "Chalk"
    };

    public static final int[] filterColors = {
            R.color.filter_0, R.color.filter_1, R.color.filter_2, R.color.filter_3, R.color.filter_4,
            R.color.filter_5, R.color.filter_6, R.color.filter_7, R.color.filter_8, R.color.filter_9,
            R.color.filter_10, R.color.filter_11, R.color.filter_12, R.color.filter_13, R.color.filter_14,
            R.color.filter_15, R.color.filter_16, R.color.filter_17, R.color.filter_18, R.color.filter_19,
            R.color.filter_20, R.color.filter_21, R.color.filter_22, R.color.filter_23, R.color.filter_24,
            R.color.filter_25, R.color.filter_26, R.color.filter_27, R.color.filter_28, R.color.filter_29,
            R.color.filter_30, R.color.filter_31, R.color.filter_32, R.color.filter_33, R.color.filter_34,
            R.color.filter_35, R.color.filter_36, R.color.filter_37, R.color.filter_38, R.color.filter_39,
            R.color.filter_40
    };

    /**
     * Order counts: MainActivityTest taps position 2 as brightness, stored at 50, and position 4
     * as contrast, stored at 75.
     */
    public static final String[] adjustNames = {"Vignette", "Sharpen", "Brightness", "Saturation", "Contrast"};

    public static final int[] adjustIcons = {R.drawable.icon_vignette, R.drawable.icon_sharpen,
            R.drawable.icon_brightness, R.drawable.icon_saturation, R.drawable.icon_contrast};

    /**
     * MainActivityTest expects mask 0 to be a circle and mask 1 a diamond, as these names say.
     */
    public static final String[] blurNames = {"Circle", "Diamond", "Square"};

    public static final int[] blurMasks = {R.drawable.mask_circle, R.drawable.mask_diamond,
            R.drawable.mask_square};
}
