package com.alibaba.wireless.share.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 中间页模型
 *
 */
public class DynamicShareModel implements Serializable {
    /**
     * 不为空的话,标示页面请求到数据后内容
     */
    public DynamicPageContent pageContent;

    // 是否使用服务端返回的分享内容模板直接制定分享内容
    public boolean useSystemShare;

    /**
     * 是否使用知秋协议token 此字段为true的情况必须存在zhiToken字段
     */
    public boolean useZhiToken;
    /**
     * Read only through ChannelSetting.getShareToken; expected to be set whenever useZhiToken is
     * true.
     */
    public String zhiToken;

    // 是否对shareContentString 进行加密
    public boolean encrypt;
    // 待处理文本内容
    public String shareContentString;

    // 分享的类型 可取值为 text  link  image
    public String shareType;
    // 分享的场景  分享过程中的唯一标识 用于打点追踪
    public String scene;

    // 分享内容模版
    public String shareContentTemplate;

    /**
     * Set by the server alongside originalUrl; nothing shown here reads it.
     */
    public String shortUrl;

    // 原始分享链接
    public String originalUrl;

    /**
     * Kept next to shareContentTemplate; nothing shown here reads it.
     */
    public String templateUrl;

    /**
     * 需要在分享完毕后做额外操作 打点,领取口令等
     *
     */
    public JSONObject extraInfo;
}
