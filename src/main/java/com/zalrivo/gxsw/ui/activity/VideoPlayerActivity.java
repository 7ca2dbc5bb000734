/*
 * Plays one video in full screen: it reads a SourceDetailResult from the launching intent, asks
 * the server for a play auth for that video and the stored user ID, and hands the vid, auth and
 * title to the Aliyun player view. The same request parameters are reused when the user taps
 * replay. A replay fetches a fresh auth and restarts playback after a delay. The lifecycle
 * callbacks forward resume, stop and destroy to the player view while it exists.
 */
package com.zalrivo.gxsw.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.GetPlayAuthParams;
import com.zalrivo.gxsw.model.GetPlayAuthResult;
import com.zalrivo.gxsw.model.SourceDetailResult;
import com.zalrivo.gxsw.util.SharedpfUtils;
import com.orhanobut.logger.Logger;

/**
 * 视频播放
 *
 */
public class VideoPlayerActivity extends Activity {

    /**
     * Intent extra key under which the caller puts a Serializable SourceDetailResult, which
     * initData reads back with getSerializable.
     */
    public static final String EXTRA_MATERIAL_DETAIL = "MATERIAL_DETAIL";    //跳转出去获取的参数

    /**
     * Stays null when the activity is opened without extras, which is why each lifecycle method
     * checks it first.
     */
    AliyunVodPlayerView mAliyunVodPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        initData();
    }

    protected void initData() {
        // Without extras the method returns before the player view is looked up, so no request is
        // made and only the bare layout shows.
        if (getIntent().getExtras() == null) {
            return;
        }

        final SourceDetailResult sourceDetailResult = (SourceDetailResult) getIntent().getExtras()
                .getSerializable(EXTRA_MATERIAL_DETAIL);

        mAliyunVodPlayerView = findViewById(R.id.aliyunVodPlayerView_courseDetail);
        // Built once and captured by both the first request and the replay listener, so every auth
        // request asks for the same user and video.
        final GetPlayAuthParams params = new GetPlayAuthParams();
        params.setUserId(SharedpfUtils.getInstance(this).getUserId());
        params.setVideoId(sourceDetailResult.getVideoId());

        HttpManager.init().getPlayAuth(params, new BaseObserver<GetPlayAuthResult>() {
            @Override
            protected void onHandleSuccess(GetPlayAuthResult result) {
                try {
                    String playAuth = result.getPlayAuthString();
                    AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                    builder.setVid(sourceDetailResult.getVideoId());
                    builder.setPlayAuth(playAuth);
                    builder.setTitle(sourceDetailResult.getIntro());
                    // Playback quality is fixed to SD, and the title the player shows comes from
                    // the material's intro text.
                    builder.setQuality("SD");
                    mAliyunVodPlayerView.setAuthInfo(builder.build());
                } catch (Exception ex) {
                    Logger.e(ex, ex.getMessage());
                }
            }
        });

        // Each replay requests a new play auth rather than reusing the first one, then sets it on
        // the view.
        mAliyunVodPlayerView.setOnRePlayListener(() -> HttpManager.init().getPlayAuth(params, new BaseObserver<GetPlayAuthResult>() {
            @Override
            protected void onHandleSuccess(GetPlayAuthResult result) {
                try {
                    String playAuth = result.getPlayAuthString();
                    AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                    builder.setVid(sourceDetailResult.getVideoId());
                    builder.setPlayAuth(playAuth);
                    builder.setTitle(sourceDetailResult.getIntro());
                    builder.setQuality("SD");
                    mAliyunVodPlayerView.setAuthInfo(builder.build());

                    // Start and setAutoPlay(true) run 1500 ms after the new auth is set, and their
                    // failures are logged separately from auth-building errors.
                    new Handler().postDelayed(() -> {
                        try {
                            mAliyunVodPlayerView.start();
                            mAliyunVodPlayerView.setAutoPlay(true);
                        } catch (Exception e) {
                            Logger.e(e.getMessage(), e);
                        }
                    }, 1500);
                } catch (Exception ex) {
                    Logger.e(ex, ex.getMessage());
                }
            }
        }));

        // Start is called right after the first auth request is issued, without waiting for its
        // callback; errors are logged rather than thrown.
        try {
            mAliyunVodPlayerView.start();
            mAliyunVodPlayerView.setAutoPlay(true);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        }

        // When playback completes, autoplay is turned off. The field stays set, so replay,
        // onResume, onStop and onDestroy still reach the view.
        mAliyunVodPlayerView.setOnCompletionListener(() -> {
            mAliyunVodPlayerView.setAutoPlay(false);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before super.onDestroy, with native logging turned off first.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.disableNativeLog();
            mAliyunVodPlayerView.onDestroy();
        }
        super.onDestroy();
    }
}
