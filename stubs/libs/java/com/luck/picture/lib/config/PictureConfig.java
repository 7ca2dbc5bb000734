// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config): selection mode constants.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** 单选 */
    public static final int SINGLE = 1;
}
