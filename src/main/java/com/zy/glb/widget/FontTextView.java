/*
 * Applies a typeface loaded from the app's assets to a text view, taking the file from the
 * font_name styled attribute or falling back to a built-in default.
 */
package com.zy.glb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zy.glb.R;

public class FontTextView extends AppCompatTextView {

    /**
     * Default asset file, used whenever the attribute is missing or empty.
     */
    private String mFontPath = "clumbusegg-Regular.otf";

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
        // The name is given without extension, and ".otf" is appended under assets/fonts.
        String fontName = typedArray.getString(R.styleable.FontTextView_font_name);
        if (TextUtils.isEmpty(fontName)) {
            setTypeface(createTypeface(getContext(), "fonts/" + mFontPath));
        } else {
            setTypeface(createTypeface(getContext(), "fonts/" + fontName + ".otf"));
        }
        // Released after the value is read; the array must not be used afterwards.
        typedArray.recycle();
    }

    private Typeface createTypeface(Context context, String path) {
        // The path must name a file that exists under the assets folder, otherwise typeface
        // creation fails.
        return Typeface.createFromAsset(context.getAssets(), path);
    }

}
