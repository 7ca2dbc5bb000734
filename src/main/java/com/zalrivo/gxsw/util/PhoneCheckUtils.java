/*
 * Checks that a string is a whole 11-digit mainland mobile number; null, spaces or a +86 prefix
 * fail.
 */
package com.zalrivo.gxsw.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneCheckUtils {

    // 大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneLegal(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }
}
