/*
 * Callback contract for the results of activities that were started for a result.
 */
package com.zalrivo.aframework.component.webview;

import android.content.Intent;

/**
 * 接收Activity返回结果
 */
public interface IActivityResult {

    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
