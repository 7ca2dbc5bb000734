/*
 * Base class for framework screens: onCreate records the activity itself and unpacks the route
 * parameters that CJNavigate puts in the '_params' extra. Subclasses must call super.onCreate
 * before they read _params.
 */
package com.zalrivo.aframework.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 框架Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /** 当前Activity */
    protected BaseActivity context;

    /** 路由URL的query参数（值未解码），extra "_params"（HashMap）；直接打开时为空Map */
    protected Map<String, String> _params;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        _params = (Map<String, String>) getIntent().getSerializableExtra("_params");
        if (_params == null)
            _params = new HashMap<>();
    }
}
