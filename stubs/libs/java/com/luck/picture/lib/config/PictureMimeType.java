// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config): the kind of media to pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /** 图片 */
    public static int ofImage() {
        return 1;
    }
}
