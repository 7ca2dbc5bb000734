/*
 * Thin wrappers that start Glide loads into an ImageView in four variants, plus one helper that
 * hands a URL to the system DownloadManager. Every call returns nothing, and the loads and
 * downloads it starts run asynchronously.
 */
package com.zalrivo.gxsw.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.util.glide.GlideApp;

import java.io.File;

/**
 * 图片加载（Glide）与文件下载（DownloadManager）
 */
public class ImageUtils {

    /**
     * Glide binds the request to the given context's lifecycle, so passing an Activity ties the
     * load to that Activity.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        GlideApp.with(context).load(resId).into(imageView);
    }

    /**
     * 圆形头像，无图或加载失败时显示默认头像
     */
    public static void loadHead(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.headimg_default)
                        .error(R.mipmap.headimg_default))
                .into(imageView);
    }

    /**
     * 圆角图片
     */
    public static void loadImageSourceUrlWithRadius(Context context, String url, ImageView imageView) {
        // RoundedCorners takes a radius in pixels, so 10 looks smaller on denser screens;
        // DiskCacheStrategy.ALL caches both the source and the rounded result.
        GlideApp.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * 交给系统DownloadManager下载到公共下载目录，完成时系统发出ACTION_DOWNLOAD_COMPLETE广播
     */
    public static void download(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file is named after the URL's last path segment, e.g. .../files/a.pdf saves as
        // a.pdf; a URL without one gives null, and new File then throws NullPointerException.
        request.setDestinationUri(Uri.fromFile(new File(dir, uri.getLastPathSegment())));
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // If the service is unavailable, the download is skipped without notice.
        if (manager != null) {
            manager.enqueue(request);
        }
    }
}
