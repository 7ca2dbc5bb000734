/*
 * Keeps the logged-in user's id and login flag in one private SharedPreferences file, read and
 * written through a short-lived wrapper made on each call.
 */
package com.zalrivo.gxsw.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存：用户id、登录状态
 */
public class SharedpfUtils {

    private static final String FILE_NAME = "gxsw_user";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_LOGIN = "isLogin";

    private SharedPreferences sp;

    private SharedpfUtils(Context context) {
        // The application context keeps the wrapper from holding an Activity, and Android hands
        // back the same preferences object for the same file name within the process.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 每次按传入的context取SharedPreferences，不缓存旧的Application
     */
    public static SharedpfUtils getInstance(Context context) {
        return new SharedpfUtils(context);
    }

    public int getUserId() {
        return sp.getInt(KEY_USER_ID, 0);
    }

    public void setUserId(int userId) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // getUserId right after sees the new id; a never-saved id reads as 0.
        sp.edit().putInt(KEY_USER_ID, userId).apply();
    }

    public boolean isLogin() {
        return sp.getBoolean(KEY_LOGIN, false);
    }

    public void setLoginState(boolean isLogin) {
        sp.edit().putBoolean(KEY_LOGIN, isLogin).apply();
    }
}
