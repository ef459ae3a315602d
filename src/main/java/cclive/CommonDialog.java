/*
 * Builds a plain dialog in code: a vertical layout of title, message and a row of two equal-width
 * buttons, negative on the left. Setters return this so calls chain, and show displays it. The
 * title row starts hidden and shows only once setTitle gets text. Both buttons dismiss by default;
 * a listener set afterwards replaces that, so it must dismiss itself if it should.
 */
package cclive;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and two buttons.
 */
public class CommonDialog {

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public CommonDialog(Activity activity) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels; at density 2.0 the padding is 32 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        titleView.setTextSize(18);
        messageView = new TextView(activity);
        LinearLayout buttons = new LinearLayout(activity);
        negativeButton = new Button(activity);
        positiveButton = new Button(activity);
        // Width 0 with weight 1 splits the row evenly between both buttons.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        dialog.setContentView(root);
        titleView.setVisibility(View.GONE);
        negativeButton.setOnClickListener(v -> dismiss());
        positiveButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Returns the message view itself, so changes made to it show in the dialog.
     */
    public TextView getContentView() {
        return messageView;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** A null or empty title hides the title row. */
    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(StringUtil.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public CommonDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public CommonDialog setPositiveListener(View.OnClickListener listener) {
        // Replaces the default dismiss; the dialog stays open unless the listener closes it.
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Checking isShowing lets dismiss be called more than once, as from a button listener and
        // a caller, without acting twice.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
