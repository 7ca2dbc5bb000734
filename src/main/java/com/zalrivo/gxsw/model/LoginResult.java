/*
 * Holds only the logged-in user's numeric id, 0 until set.
 */
package com.zalrivo.gxsw.model;

/**
 * 登录结果
 */
public class LoginResult {

    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
