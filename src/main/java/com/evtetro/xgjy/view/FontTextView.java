/*
 * Text view that applies a single typeface loaded from the app's assets in every constructor, so
 * every instance, including one inflated from XML, draws with that font.
 */
package com.evtetro.xgjy.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextView extends AppCompatTextView {




    public FontTextView(Context context) {
        super(context);
        init(context);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    private void init(Context context) {

        // The typeface is read from assets again for each new view, and a missing file fails
        // construction.
        final Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/xgjy-font.ttf");       // 字体文件放在assets目录下
        setTypeface(tf);
    }
}
