// Stand-in for PictureSelector (com.luck.picture.lib): opens the system's image picker for a result and turns
// the answer into LocalMedia. The picker picks one picture; the options of the library's own picker screen
// (grid, preview, crop, sound ...) have no counterpart there and are taken without effect. Pictures are not
// compressed here (the app compresses them before upload).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    /** 读 content:// 的图片要用，create 时记下 */
    private static Context sContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** mimeType 只有 PictureMimeType.ofImage() 一种 */
    public PictureSelector openGallery(int mimeType) {
        // Returns this same object, unlike the library, where openGallery returns a separate
        // selection model that carries the options below and forResult.
        return this;
    }

    /** 打开系统图片选择，结果回到 activity 的 onActivityResult */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 选中的图片；content:// 的图片先复制到缓存目录，得到文件路径 */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Only the Intent's single data Uri is read, so the list always holds one entry, unlike
        // the library, which returns the list its own picker screen puts in the result.
        Uri uri = data.getData();
        LocalMedia media = new LocalMedia();
        if ("content".equals(uri.getScheme())) {
            File file = new File(sContext.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = sContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                media.setPath(file.getPath());
            } catch (IOException e) {
                Log.e("PictureSelector", "read " + uri, e);
            }
        } else {
            media.setPath(uri.getPath());
        }
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        return result;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        return this;
    }

    public PictureSelector minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelector imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelector selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelector previewImage(boolean enable) {
        return this;
    }

    public PictureSelector isCamera(boolean enable) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelector compress(boolean enable) {
        return this;
    }

    public PictureSelector glideOverride(int width, int height) {
        return this;
    }

    public PictureSelector isGif(boolean enable) {
        return this;
    }

    public PictureSelector openClickSound(boolean enable) {
        return this;
    }

    public PictureSelector selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelector previewEggs(boolean enable) {
        return this;
    }

    public PictureSelector isDragFrame(boolean enable) {
        return this;
    }

    public PictureSelector freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelector circleDimmedLayer(boolean enable) {
        return this;
    }

    public PictureSelector showCropFrame(boolean enable) {
        return this;
    }

    public PictureSelector showCropGrid(boolean enable) {
        return this;
    }

    public PictureSelector scaleEnabled(boolean enable) {
        return this;
    }

    /**
     * Ignored here, so the picked file comes back uncropped, whereas the library would open its
     * crop screen after the pick.
     */
    public PictureSelector enableCrop(boolean enable) {
        return this;
    }

    public PictureSelector rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelector hideBottomControls(boolean enable) {
        return this;
    }
}
