/*
 * Emptiness check that tolerates null; a string of only whitespace counts as non-empty.
 */
package com.zalrivo.aframework.util;

public class StringUtils {

    /** null或空串 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
