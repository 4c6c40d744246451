/*
 * Describes one component in a layout: its name, business id and data, and style, with props,
 * children, extensions, exclusive extensions and actions each stored as JSON text. Builder
 * collects the structured parts as fastjson objects and arrays and serializes them in build.
 * Instances sort by zIndex in ascending order, and clone copies every field into a new instance.
 */
package com.taobao.message.container.common.component;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.action.ActionInfo;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ComponentInfo implements Serializable,Cloneable,Comparable<ComponentInfo>{

    public String name;

    public String bizId;

    public String bizData;

    /**
     * JSON object text; after Builder.build it is at least "{}".
     */
    public String props;

    public String style;

    public String styleType;

    public String actions;

    /**
     * JSON array text of child component descriptions, "[]" when built with none.
     */
    public String children;

    public String extensions;

    /**
     * JSON array of extension names to exclude, which ComponentExtensionSet removes from its
     * registered names.
     */
    public String exclusiveExtensions;

    /**
     * The range annotation is only a lint check; any int can be assigned.
     */
    @IntRange(from = 0, to = 9)
    public int zIndex = 1;

    public long delayInitTime = 0;

    /**
     * Null means unset, which is distinct from an explicit false.
     */
    public Boolean fullScreen = null;

    /**
     * Allowed styleType values; SOURCE retention keeps the annotation out of the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StyleType{
        String FLEXBOX ="flexbox";
        String ABSOLUTE = "absolute";
    }

    @Override
    public int compareTo(@NonNull ComponentInfo o) {
        // Within the annotated 0 to 9 range the subtraction cannot overflow; for example, zIndex 2
        // against 5 gives -3, so the first sorts earlier.
        return this.zIndex - o.zIndex;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        // Builds a fresh instance rather than calling super.clone, so this never actually throws.
        // The copy is shallow, which is enough because every field is a String, a primitive or a
        // Boolean.
        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.name = name;
        componentInfo.bizId = bizId;
        componentInfo.bizData = bizData;
        componentInfo.props = props;
        componentInfo.children = children;
        componentInfo.extensions = extensions;
        componentInfo.exclusiveExtensions = exclusiveExtensions;
        componentInfo.actions = actions;
        componentInfo.style = style;
        componentInfo.styleType = styleType;
        componentInfo.zIndex = zIndex;
        componentInfo.delayInitTime = delayInitTime;
        componentInfo.fullScreen = fullScreen;

        return componentInfo;
    }


    public static class Builder {

        public String name;

        public String bizId;

        public String bizData;

        public String style;

        public String styleType;

        /**
         * Each builder owns its own collections; build serializes their current contents.
         */
        public JSONObject props = new JSONObject();

        public JSONArray children = new JSONArray();

        public JSONArray extensions = new JSONArray();

        public JSONArray exclusiveExtensions = new JSONArray();

        public JSONArray actions = new JSONArray();

        @IntRange(from = 0, to = 9)
        public int zIndex = 1;

        public long delayInitTime = 0;

        public Boolean fullScreen = null;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder bizId(@NonNull String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder bizData(String bizData) {
            this.bizData = bizData;
            return this;
        }

        public Builder zIndex(int zIndex) {
            this.zIndex = zIndex;
            return this;
        }

        public Builder delayInitTime(long delayInitTime) {
            this.delayInitTime = delayInitTime;
            return this;
        }

        public Builder fullScreen(Boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder style(String style) {
            this.style = style;
            return this;
        }

        public Builder styleType(String styleType) {
            this.styleType = styleType;
            return this;
        }

        public Builder addProps(String key, Object value) {
            props.put(key, value);
            return this;
        }

        /**
         * The ComponentInfo is stored as an object and becomes a JSON object of its public fields
         * when build serializes the array.
         */
        public Builder addChildren(ComponentInfo info) {
            children.add(info);
            return this;
        }

        public Builder addExtension(String extension) {
            extensions.add(extension);
            return this;
        }

        public Builder addExclusiveExtension(String exclusiveExtension){
            exclusiveExtensions.add(exclusiveExtension);
            return this;
        }

        public Builder addAction(ActionInfo actionInfo) {
            actions.add(actionInfo);
            return this;
        }

        /**
         * Each call serializes the current contents, so build can be called again after more
         * additions. Empty collections yield "{}" or "[]", never null.
         */
        public ComponentInfo build() {
            ComponentInfo componentInfo = new ComponentInfo();
            componentInfo.name = name;
            componentInfo.bizId = bizId;
            componentInfo.bizData = bizData;
            componentInfo.style = style;
            componentInfo.styleType = styleType;
            componentInfo.fullScreen = fullScreen;
            componentInfo.delayInitTime = delayInitTime;
            componentInfo.zIndex = zIndex;
            componentInfo.props = props.toJSONString();
            componentInfo.children = children.toJSONString();
            componentInfo.extensions = extensions.toJSONString();
            componentInfo.exclusiveExtensions = exclusiveExtensions.toJSONString();
            componentInfo.actions = actions.toJSONString();
            return componentInfo;
        }

    }
}
