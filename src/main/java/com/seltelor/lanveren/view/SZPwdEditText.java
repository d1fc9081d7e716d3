package com.seltelor.lanveren.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The 4-digit password field of teen mode: digits only, shown as dots, at most four.
 */
public class SZPwdEditText extends EditText {

    public static final int LENGTH = 4;

    public SZPwdEditText(Context context) {
        this(context, null);
    }

    public SZPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
    }
}
