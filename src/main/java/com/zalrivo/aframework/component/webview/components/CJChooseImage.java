/*
 * Handles the page's chooseImage call in two steps. First, chooseImage starts either the camera,
 * which writes to a new cache file shared through a FileProvider, or the image picker. Later,
 * upload sends the chosen or captured image through CJUpload.send. The responseId and the camera
 * file are kept in fields between the two steps, so a second chooseImage before the result arrives
 * replaces them.
 */
package com.zalrivo.aframework.component.webview.components;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.ui.BaseActivity;

import java.io.File;

/**
 * chooseImage：{sourceType: "album"|"camera"}，选图或拍照后上传
 */
public class CJChooseImage {

    BaseActivity activity;
    IMessageCallback callback;
    String responseId;
    File cameraFile;

    public CJChooseImage(BaseActivity activity, IMessageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void chooseImage(WebViewMessage message) {
        responseId = message.getResponseId();
        // Any sourceType other than 'camera', including none at all, opens the album.
        if ("camera".equals(message.getData().getString("sourceType"))) {
            // The millisecond timestamp in the name gives each capture its own file.
            cameraFile = new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, WebViewActivity.CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, WebViewActivity.ALBUM);
        }
    }

    /**
     * 上传选中的图片；intent为空时上传拍的照片
     */
    public void upload(Intent intent) {
        // A null intent selects cameraFile, so the caller passes null for a camera result; a file
        // Uri lets CJUpload.send use the path directly instead of copying it.
        Uri uri = intent != null ? intent.getData() : Uri.fromFile(cameraFile);
        CJUpload.send(activity, callback, responseId, uri, "image/*");
    }
}
