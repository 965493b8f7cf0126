/*
 * A Button that reads a font name, a style, fake bold and an English-only all-caps flag from its
 * attributes and then picks a typeface. A named font is loaded through FontUtils; without a name,
 * a typeface is built from the style and weight.
 */
package com.cmcm.touchme.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.cmcm.touchme.AppStyleable;
import com.cmcm.touchme.R;
import com.cmcm.touchme.util.FontUtils;

public class TypefacedButton extends Button {

    private static final String DEFAULT_FONT_NAME = null;
    private String fontName;
    private int fontStyle = Typeface.NORMAL;
    /**
     * No attribute sets it, so createTypeface always receives 0.
     */
    private int fontWeight = 0;

    public TypefacedButton(Context context) {
        this(context, null);
    }

    public TypefacedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefacedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a =
                context.obtainStyledAttributes(attrs, AppStyleable.TypefacedButton, defStyle, 0);

        fontName = a.getString(R.styleable.TypefacedButton_buttonFontName);
        if (TextUtils.isEmpty(fontName)) {
            // An empty name ends as null like a missing one, so the style path is taken.
            fontName = DEFAULT_FONT_NAME;
        }
        fontStyle = a.getInt(R.styleable.TypefacedButton_buttonFontStyle, Typeface.NORMAL);
        boolean fontBold = a.getBoolean(R.styleable.TypefacedButton_buttonFontBold, false);
        getPaint().setFakeBoldText(fontBold);

        // All caps needs both an English locale and the attribute.
        boolean allCaps = FontUtils.isEnglishLocale(context) &&
                a.getBoolean(R.styleable.TypefacedButton_textAllCapsEnglish, false);
        if (allCaps) {
            setTransformationMethod(new AllCapsTransformation(context));
        }

        applyFont();
        a.recycle();
    }

    private void applyFont() {
        // Any exception while loading is swallowed and a null font is ignored, leaving the current
        // typeface in place. Without a name, nothing is set below API 16.
        if (!TextUtils.isEmpty(fontName)) {
            try {
                Typeface typeface = FontUtils.loadFont(getContext(), fontName);
                if (typeface != null) {
                    setTypeface(typeface);
                }
            }
            catch (Exception e) {
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Typeface typeface = FontUtils.createTypeface(fontStyle, fontWeight);
                setTypeface(typeface);
            }
            catch (Exception e) {
            }
        }
    }

}
