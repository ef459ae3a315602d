/*
 * Builds the step-1 form in code and, on submit, hands the trimmed name and ID number to the
 * hosting AuthView activity and asks it to start certification. The two static checks validate a
 * name and an ID number on their own.
 */
package com.netease.ccrlsdk.auth.zhimaauth.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cclive.AuthView;

import com.netease.ccrecordlivesdk.R;

/**
 * Step 1 of the real-name flow: the name and the resident ID number to certify.
 */
public class AuthFillInfoFragment extends Fragment {

    /**
     * Per-position weights for the first 17 digits of the ID number, summed in isIdNumberValid.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: remainder 0 expects '1', 2 expects 'X', 10 expects '2'.
     */
    private static final String CHECK_DIGITS = "10X98765432";

    /** 2 to 20 Chinese characters, a middle dot allowed between them. */
    public static boolean isNameValid(String name) {
        // The regex allows runs of CJK characters joined by single middle dots; the length limits
        // count the dots too, so two one-character parts joined by a dot pass with length 3.
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2
                && name.length() <= 20;
    }

    /** An 18-character resident ID whose last character is its check digit. */
    public static boolean isIdNumberValid(String id) {
        // Seventeen digits plus a final digit or X in either case; anything else, null included,
        // fails before the sum.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X or x.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // toUpperCase lets a lowercase x match the 'X' entry.
        return Character.toUpperCase(id.charAt(17)) == CHECK_DIGITS.charAt(sum % 11);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(getActivity());
        name.setId(R.id.auth_name);
        name.setHint("真实姓名");
        final EditText idNumber = new EditText(getActivity());
        idNumber.setId(R.id.auth_id_number);
        idNumber.setHint("身份证号");
        Button submit = new Button(getActivity());
        submit.setId(R.id.auth_submit);
        submit.setText("提交认证");
        // The hosting activity must implement AuthView, or this cast throws on click.
        submit.setOnClickListener(v -> {
            AuthView view = (AuthView) getActivity();
            view.setPendingInfo(name.getText().toString().trim(), idNumber.getText().toString().trim());
            view.startCertify();
        });
        form.addView(name);
        form.addView(idNumber);
        form.addView(submit);
        return form;
    }
}
