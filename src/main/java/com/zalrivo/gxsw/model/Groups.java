/*
 * A group entry with id, name and image address; its fields match GoodsGroups except that it
 * carries an image instead of a goods list.
 */
package com.zalrivo.gxsw.model;

/**
 * 商城顶部分组
 */
public class Groups {

    private String groupId;

    private String name;

    private String imageUrl;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
