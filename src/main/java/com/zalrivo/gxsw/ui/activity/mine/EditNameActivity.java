/*
 * Lets the user edit a nickname prefilled from the "name" intent extra and, once it passes
 * validation, returns it to the caller as the "editName" extra with RESULT_OK before finishing.
 */
package com.zalrivo.gxsw.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.ui.base.BaseTitleActivity;
import com.zalrivo.gxsw.util.ToastUtils;
import com.zalrivo.gxsw.util.UtilMethod;

/**
 * 编辑姓名
 *
 */
public class EditNameActivity extends BaseTitleActivity implements View.OnClickListener {

    private EditText mEditText;

    @Override
    protected void initData() {
        mEditText = findViewById(R.id.et_edit_name);

        findViewById(R.id.confirm_changeName).setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // A missing extra leaves the field empty; focus is requested either way.
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            mEditText.setText(name);
        }

        UtilMethod.getInstance().editTextFocusable(mEditText);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.confirm_changeName:
                String editName = UtilMethod.getInstance().getTextViewText(mEditText);
                // Empty input and input longer than 8 chars both keep the screen open, refocus the
                // field and show a toast; length counts Java chars, so "abcdefgh" passes and
                // "abcdefghi" is rejected.
                if (editName.isEmpty()) {
                    UtilMethod.getInstance().editTextFocusable(mEditText);    //设置获取焦点
                    ToastUtils.getInstance().showToast("请输入昵称");
                } else if (editName.length() > 8) {
                    UtilMethod.getInstance().editTextFocusable(mEditText);    //设置获取焦点
                    ToastUtils.getInstance().showToast("昵称最长8位");
                } else {
                    // The SettingActivity target only carries the result extra; the caller
                    // receives it through setResult, not by this activity starting
                    // SettingActivity.
                    Intent intent = new Intent(this,SettingActivity.class);
                    intent.putExtra("editName",editName);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_name;
    }

    @Override
    public String setTitle() {
        return "修改昵称";
    }
}
