package com.cmcm.touchme;

/**
 * Attribute arrays that custom views read, in the order of their declare-styleable.
 */
public final class AppStyleable {
    /** textAllCapsEnglish, buttonFontStyle, buttonFontName, buttonFontBold. */
    public static final int[] TypefacedButton = R.styleable.TypefacedButton;

    /**
     * Holds constants only and is never instantiated.
     */
    private AppStyleable() {
    }
}
