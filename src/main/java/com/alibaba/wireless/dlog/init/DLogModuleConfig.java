/*
 * Holds one module's log filter as strings and provides match(), which tests an entry against
 * them. Filters are searched for the quoted argument, for example a levels value of ["e","w"]
 * contains "w" with its quotes. match() reads only the channel type, levels, codes and tags
 * fields, and it ignores its key and msg parameters.
 */
package com.alibaba.wireless.dlog.init;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DLogModuleConfig implements IMTOPDataObject {
    private String args;
    private String levels;
    private String logChannelType;
    private String codes;
    private String tags;
    private String scene;
    private String msgInclude;

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public String getLogChannelType() {
        return logChannelType;
    }

    public void setLogChannelType(String logChannelType) {
        this.logChannelType = logChannelType;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getMsgInclude() {
        return msgInclude;
    }

    public void setMsgInclude(String msgInclude) {
        this.msgInclude = msgInclude;
    }

    /**
     * @note 满足条件返回true,不满足都返回false
     */
    public boolean match(String key, String logChannelType, String levels, String tag, String code, String msg) {
        // match starts false. Only the channel-type step can set it to true, and every later step
        // can only clear it.
        boolean match = false;
        // 匹配logChannelType
        if (!"".equals(this.logChannelType)) {
            // A null channel filter accepts any channel. An empty filter skips this step, so match
            // stays false and the entry never matches.
            match = this.logChannelType == null ? true : this.logChannelType.contains("\"" + logChannelType + "\"");
        }

        // The rule for levels, and likewise for codes and tags, is that an empty string rejects
        // the entry, null accepts any value, and otherwise the quoted argument must appear as a
        // substring. For example, with levels ["e","w"], level w keeps the match and level i
        // clears it.
        if (!"".equals(this.levels)) {
            if (this.levels != null && !this.levels.contains("\"" + levels + "\"")) {
                match = false;
            }
        } else {
            match = false;
        }

        if (!"".equals(this.codes)) {
            if (this.codes != null && !this.codes.contains("\"" + code + "\"")) {
                match = false;
            }
        } else {
            match = false;
        }

        if (!"".equals(this.tags)) {
            if (this.tags != null && !this.tags.contains("\"" + tag + "\"")) {
                match = false;
            }
        } else {
            match = false;
        }
        // The result is true only if the channel step set match and none of the level, code or tag
        // steps cleared it.
        return match;
    }

}
