/*
 * Holds the settings for one animation overlay: where its resource is, the window it plays in, how
 * it is rendered, and how it is placed relative to other views. It also keeps a per-business scene
 * and feed id behind accessors. The nested Data bundles the showType positioning data with the
 * animationType data. StyleData only stores values and runs no logic of its own.
 */
package com.alibaba.wireless.livecore.bean;

import java.util.List;

public class StyleData {

    public int level;
    public String url;              //动画资源的URL
    public String frame;            //动画的播放窗口，格式为 0,0,300,300 ，代表的意思为 left = 0,top = 0,width = 300,height = 300，取值单位是半个屏幕的1/10，比如：50代表半个屏幕的宽或长度|5 = 半屏_总宽*5*0.01（宽*1/20），取值范围是：0-100【可以取负值】
    public String tagName;          //目前该字段用于标识动画状态 | 当该动画播放完毕后，如果WindVane还未关闭时，会发出event通知给JS，用于反馈动画状态：AnimationEnd
    public String renderType;       //控制当前渲染类型
    public List<String> animationType;  //控制当前动画类型
    public Data data;               //showType 与 animationType 的具体数据
    public String showType;         //配置动画相对于什么view展示，可直接配置边角或方向，一般用于漫游跟随等时候做配置，具体的动画展示样式还是得参考：animationType

    /**
     * These fields are static but not final, so code can reassign them at runtime, and every later
     * reader sees the new value.
     */
    public static String RENDER_TYPE_NATIVE = "native";
    public static String RENDER_TYPE_WEEX = "weex";

    /**
     * Candidate values for showType.
     */
    public static String SHOW_TYPE_RELATED = "Related";   //相对填写
    public static String SHOW_TYPE_ADD = "Add";     //增量填写

    public static class ShowTypeData{
        public String direction;
        public String r_tagName;
        public int centerX;
        public int centerY;

        /**
         * Candidate values for direction.
         */
        public static String L = "L"; //左
        public static String R = "R"; //右
        public static String T = "T"; //上
        public static String B = "B"; //下
    }

    public static class Data{
        public ShowTypeData showTypeData;
        public AnimationTypeData animationTypeData;
    }

    public static class AnimationTypeData{
        //可以持续的添加对象或条件
    }

    //内部数据,需具体业务各自实现
    private int scene = 0;
    public void setScene(int scene){
        this.scene = scene ;
    }
    public int getScene(){
        return this.scene;
    }
    /**
     * feedId starts as an empty string rather than null, so getFeedId returns null only after
     * setFeedId(null).
     */
    private String feedId = "";
    public void setFeedId(String feedId){
        this.feedId = feedId ;
    }
    public String getFeedId(){
        return this.feedId;
    }

}
