/*
 * Wraps one EditText built from the row's own XML attributes, so hint, inputType and other
 * EditText attributes in the layout apply to the inner field. Every text change is relayed to one
 * optional listener, and the accessors read or move the inner field's text directly.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input row of the login screen holding one EditText; the hint comes from the row's
 * android:hint and android:inputType.
 */
public class CustomLoginInputView extends LinearLayout {

    public interface OnContentChangeListener {
        void onContentChanged();
    }

    private final EditText editText;
    private OnContentChangeListener listener;

    public CustomLoginInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context, attrs);
        // The copied attrs would give the inner EditText the row's own android:id; clearing it
        // avoids two views sharing one id in the hierarchy.
        editText.setId(NO_ID);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after each edit, including programmatic setText calls; no text is passed,
                // so the listener reads the new content itself.
                if (listener != null) {
                    listener.onContentChanged();
                }
            }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * index must lie within the current text length, as EditText.setSelection requires.
     */
    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setCustomInputContentChangeListener(OnContentChangeListener listener) {
        this.listener = listener;
    }
}
