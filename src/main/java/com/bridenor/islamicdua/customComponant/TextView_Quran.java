package com.bridenor.islamicdua.customComponant;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view that shows a dua's Arabic text (row_dua_list_activity, txt_arbi_text). No font
 * file is named by the code, so it uses the system font, which has Arabic glyphs.
 */
public class TextView_Quran extends AppCompatTextView {

    public TextView_Quran(Context context) {
        super(context);
    }

    public TextView_Quran(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView_Quran(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
