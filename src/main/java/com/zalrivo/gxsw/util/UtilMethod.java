/*
 * Gathers small view and number-formatting helpers behind a lazily created singleton that holds no
 * state.
 */
package com.zalrivo.gxsw.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * 常用方法
 */
public class UtilMethod {

    private static UtilMethod instance;

    private UtilMethod() {
    }

    public static synchronized UtilMethod getInstance() {
        if (instance == null) {
            instance = new UtilMethod();
        }
        return instance;
    }

    /**
     * 取控件文字，去掉首尾空格
     */
    public String getTextViewText(TextView textView) {
        // trim removes leading and trailing spaces, tabs and line breaks; a field holding only
        // spaces gives an empty string.
        return textView.getText().toString().trim();
    }

    /**
     * 收起软键盘
     */
    public void hideKeyboard(View view) {
        // Only the view's window token is used, so any view in the same window can be passed.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 输入框获取焦点
     */
    public void editTextFocusable(EditText editText) {
        editText.setFocusable(true);
        // Focusable in touch mode is needed for requestFocus to succeed while the user is
        // interacting by touch.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * 保留两位小数，例：12.5 -> "12.50"
     */
    public String parseDoubleTwo(double value) {
        // Locale.CHINA keeps the decimal point a dot whatever the device locale, and %.2f adds no
        // grouping, so 1234.5 gives 1234.50.
        return String.format(Locale.CHINA, "%.2f", value);
    }
}
