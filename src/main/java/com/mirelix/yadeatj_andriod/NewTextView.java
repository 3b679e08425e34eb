package com.mirelix.yadeatj_andriod;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the map's store panel (name, address, phone).
 */
public class NewTextView extends TextView {

    public NewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
