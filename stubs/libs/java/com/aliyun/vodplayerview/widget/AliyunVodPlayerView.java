// Stand-in for the Aliyun player view (com.aliyun.vodplayerview.widget.AliyunVodPlayerView): a renderer with no
// media engine. It shows what it was given to play (title, video id, quality) and whether it plays: it plays
// once started (or set to auto play) with a play auth, and pauses while stopped. Nothing is decoded, so playback
// never completes and no replay is asked for: those listeners are taken and never called.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunPlayAuth;

public class AliyunVodPlayerView extends TextView {

    private static final String TAG = "AliyunVodPlayerView";

    private AliyunPlayAuth mAuth;
    private boolean mStarted;
    private boolean mAutoPlay;
    private boolean mStopped;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setAuthInfo(AliyunPlayAuth auth) {
        mAuth = auth;
        render();
    }

    public void start() {
        mStarted = true;
        render();
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        render();
    }

    public void onResume() {
        mStopped = false;
        render();
    }

    public void onStop() {
        mStopped = true;
        render();
    }

    public void onDestroy() {
        mAuth = null;
        mStarted = false;
        render();
    }

    public void disableNativeLog() {
        VcPlayerLog.disableLog();
    }

    public void setOnRePlayListener(OnRePlayListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setLockPortraitMode(LockPortraitListener listener) {
    }

    private void render() {
        if (mAuth == null) {
            setText("");
            return;
        }
        boolean playing = (mStarted || mAutoPlay) && mAuth.getPlayAuth() != null && !mStopped;
        setText(mAuth.getTitle() + "\n" + mAuth.getVid() + "  " + mAuth.getQuality() + "\n" + (playing ? "播放中" : "已暂停"));
        VcPlayerLog.d(TAG, playing ? "play " + mAuth.getVid() : "pause " + mAuth.getVid());
    }

    public interface OnRePlayListener {
        void onRePlay();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface LockPortraitListener {
        void onLockScreenMode(int type);
    }
}
