/*
 * Hands out 24 typefaces from six system font families, each in four styles, chosen by a single
 * index. getFontN returns index N - 1. The index divided by four picks the family, and the
 * remainder picks the Typeface style.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The text dialog's fonts: Android's built-in families, each in its four styles, so the app ships
 * no font files.
 */
public class FontProvider {

    /**
     * Order matters: each family owns four consecutive indexes, from 0-3 for sans-serif up to
     * 20-23 for cursive.
     */
    private static final String[] FAMILIES = {
            "sans-serif", "serif", "monospace", "sans-serif-condensed", "casual", "cursive"};

    private static Typeface font(int index) {
        // Styles 0 to 3 are NORMAL, BOLD, ITALIC and BOLD_ITALIC, so getFont7 gives font(6), which
        // is serif in ITALIC. The index must stay under 24 or the family lookup throws.
        return Typeface.create(FAMILIES[index / 4], index % 4);
    }

    /**
     * The 24 getters below differ only in the index they pass.
     */
    public static Typeface getFont1(Context context) {
        return font(0);
    }

    public static Typeface getFont2(Context context) {
        return font(1);
    }

    public static Typeface getFont3(Context context) {
        return font(2);
    }

    public static Typeface getFont4(Context context) {
        return font(3);
    }

    public static Typeface getFont5(Context context) {
        return font(4);
    }

    public static Typeface getFont6(Context context) {
        return font(5);
    }

    public static Typeface getFont7(Context context) {
        return font(6);
    }

    public static Typeface getFont8(Context context) {
        return font(7);
    }

    public static Typeface getFont9(Context context) {
        return font(8);
    }

    public static Typeface getFont10(Context context) {
        return font(9);
    }

    public static Typeface getFont11(Context context) {
        return font(10);
    }

    public static Typeface getFont12(Context context) {
        return font(11);
    }

    public static Typeface getFont13(Context context) {
        return font(12);
    }

    public static Typeface getFont14(Context context) {
        return font(13);
    }

    public static Typeface getFont15(Context context) {
        return font(14);
    }

    public static Typeface getFont16(Context context) {
        return font(15);
    }

    public static Typeface getFont17(Context context) {
        return font(16);
    }

    public static Typeface getFont18(Context context) {
        return font(17);
    }

    public static Typeface getFont19(Context context) {
        return font(18);
    }

    public static Typeface getFont20(Context context) {
        return font(19);
    }

    public static Typeface getFont21(Context context) {
        return font(20);
    }

    public static Typeface getFont22(Context context) {
        return font(21);
    }

    public static Typeface getFont23(Context context) {
        return font(22);
    }

    public static Typeface getFont24(Context context) {
        return font(23);
    }
}
