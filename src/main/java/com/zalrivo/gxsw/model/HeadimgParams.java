/*
 * Holds head image, nickname and password strings; each stays null until set, and the setters
 * store whatever they receive without checks.
 */
package com.zalrivo.gxsw.model;

/**
 * 更新头像、昵称、密码参数
 */
public class HeadimgParams {

    private String headimg;

    private String nickname;

    private String password;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
