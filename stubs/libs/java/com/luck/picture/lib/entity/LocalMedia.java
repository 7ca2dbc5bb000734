// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity): one picked picture. The stand-in does
// not compress, so there is never a compressed copy.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }
}
