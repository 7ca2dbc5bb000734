package com.zalrivo.aframework.ui;

import android.support.v4.app.Fragment;

/**
 * 框架Fragment基类
 */
public class BaseFragment extends Fragment {
}
