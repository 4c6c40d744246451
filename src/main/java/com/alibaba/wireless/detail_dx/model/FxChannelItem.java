/*
 * Plain holder for one channel's advertising text, name, type and title, with accessors and a
 * readable toString.
 */
package com.alibaba.wireless.detail_dx.model;

public class FxChannelItem {

    private String advText;//广告语

    private String name;//频道名称

    private String channelType;//频道类型

    private String title;//频道名

    public void setAdvText(String advText) {
        this.advText = advText;
    }
    public String getAdvText() {
        return this.advText;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return this.name;
    }
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
    public String getChannelType() {
        return this.channelType;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Joins the four fields in a fixed order, and a null field prints as null. Example:
        // advText "a" with the rest unset gives FxChannelItem{advText = 'a',name =
        // 'null',channelType = 'null',title = 'null'}.
        return "FxChannelItem{" +
                "advText = '" + advText + '\'' +
                ",name = '" + name + '\'' +
                ",channelType = '" + channelType + '\'' +
                ",title = '" + title + '\'' +
                "}";
    }
}
