/*
 * Shows a titleless dialog from dialog_forget_password; the constructor wires both option views to
 * one handler, which reports the choice to the listener and then dismisses.
 */
package com.zalrivo.gxsw.widget.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;

import com.zalrivo.gxsw.R;

/**
 * 忘记密码：选1拨打客服电话，选0取消，随后关闭
 */
public class ForgetPasswordDialog extends AppCompatDialog implements View.OnClickListener {

    public interface OnChoiceListener {
        void onChoice(int position);
    }

    private OnChoiceListener listener;

    public ForgetPasswordDialog(Context context, OnChoiceListener listener) {
        super(context);
        this.listener = listener;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_forget_password);
        findViewById(R.id.tv_call_forgetPassword).setOnClickListener(this);
        findViewById(R.id.tv_cancel_forgetPassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dialing is left to the listener; any view other than the call option reports 0, and the
        // listener must be non-null since it is always called.
        int position = v.getId() == R.id.tv_call_forgetPassword ? 1 : 0;
        listener.onChoice(position);
        dismiss();
    }
}
