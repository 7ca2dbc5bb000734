/*
 * Handles file upload for the page. upload(message) opens the system picker and records the
 * responseId, and upload(intent) receives the picked content. send, which CJChooseImage shares,
 * uploads on a background thread through YoniClient and answers on the UI thread. Content URIs are
 * first copied into the cache directory, because the upload takes a file path.
 */
package com.zalrivo.aframework.component.webview.components;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.aframework.yoni.bean.UploadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * upload：选择文件后经YoniClient上传，返回上传结果的file（{url}）
 */
public class CJUpload {

    BaseActivity activity;
    IMessageCallback callback;
    /**
     * Set by the picker step and read by the result step; a new upload call before the result
     * arrives replaces it.
     */
    String responseId;

    public CJUpload(BaseActivity activity, IMessageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 打开系统文件选择
     */
    public void upload(WebViewMessage message) {
        responseId = message.getResponseId();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is offered, limited to openable content so that it can be streamed.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, WebViewActivity.FILE);
    }

    /**
     * 上传选中的文件
     */
    public void upload(Intent intent) {
        // A cancelled picker returns no intent or no data, and the page is answered with -1.
        if (intent == null || intent.getData() == null) {
            callback.callbackWithId(responseId, -1, "未选择文件", null);
            return;
        }
        // The content resolver supplies the real MIME type, which can be null when the type is
        // unknown.
        send(activity, callback, responseId, intent.getData(), activity.getContentResolver().getType(intent.getData()));
    }

    /**
     * 后台上传uri指向的文件（content的先复制到缓存目录），结果回给页面
     */
    static void send(final BaseActivity activity, final IMessageCallback callback, final String responseId,
                     final Uri uri, final String contentType) {
        new Thread(() -> {
            UploadResult result;
            try {
                // file: URIs already name a path, so a camera capture is used as it is; every
                // other scheme is copied first.
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(activity, uri);
                result = YoniClient.getInstance().upload(null, path, contentType);
            } catch (Exception e) {
                result = new UploadResult();
                result.setCode(UploadResult.ERROR);
                result.setMessage(e.getMessage());
            }
            final UploadResult r = result;
            activity.runOnUiThread(() -> callback.callbackWithId(responseId, r.getCode(), r.getMessage(),
                    (JSONObject) JSON.toJSON(r.getFile())));
        }).start();
    }

    private static String copy(BaseActivity activity, Uri uri) throws Exception {
        File file = new File(activity.getCacheDir(), new File(uri.getPath()).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Streams the file in 8 KB chunks; try-with-resources closes both streams even when a
            // read fails.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1)
                out.write(buffer, 0, len);
        }
        return file.getAbsolutePath();
    }
}
