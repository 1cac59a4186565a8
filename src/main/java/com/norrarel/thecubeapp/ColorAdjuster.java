package com.norrarel.thecubeapp;

/**
 * Colours are stored as "#RRGGBB". hex and value convert one channel both ways, in upper case, so
 * a stored colour read into a slider and written back stays the same string.
 */
public class ColorAdjuster {

    /**
     * The darker shade of a colour that the status bar shows: each channel at four fifths.
     * Example: "#3F51B5" gives "#324090".
     */
    public static String adjust(String color) {
        String darker = "#";
        for (int i = 1; i < 7; i += 2)
            darker += hex(value(color.substring(i, i + 2)) * 4 / 5);
        return darker;
    }

    /** 0 to 255 gives two hex digits, e.g. 10 gives "0A". */
    public static String hex(int value) {
        return String.format("%02X", value);
    }

    /** Two hex digits give 0 to 255, e.g. "0A" gives 10. */
    public static int value(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** True for a colour whose perceived brightness is above the middle. */
    public static boolean light(String color) {
        int brightness = value(color.substring(1, 3)) * 299 + value(color.substring(3, 5)) * 587
                + value(color.substring(5, 7)) * 114;
        return brightness / 1000 > 127;
    }
}
