package com.velreren.xiangyin.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.RObject;

/**
 * Post body input that can hold a topic: setObject puts the topic's text, wrapped in its rule
 * marker (for example "#家乡#"), into the text at the cursor, so getText() carries it.
 */
public class REditText extends AppCompatEditText {

    public REditText(Context context) {
        super(context);
    }

    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public REditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setObject(RObject object) {
        String rule = object.getObjectRule();
        // For example, rule "#" and text "家乡" give "#家乡#"; the marker wraps both ends.
        String text = rule + object.getObjectText() + rule;

        Editable editable = getText();
        // With no cursor the topic goes at the end.
        int start = getSelectionStart();
        if (start < 0) {
            start = editable.length();
        }
        editable.insert(start, text);
        // The colour covers only the inserted topic. EXCLUSIVE_EXCLUSIVE keeps text typed right
        // before or after it from turning blue.
        editable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textBlue)),
                start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The cursor moves past the topic, so the next typing follows it.
        setSelection(start + text.length());
    }
}
