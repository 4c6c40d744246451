/*
 * Carries one in-room event as an integer code plus a payload of type T, as posted through
 * LiveEventCenter to its observers. Observers read getType to decide what happened, then read
 * getData as the matching payload type. The codes below make up the set of known events.
 */
package com.alibaba.wireless.livecore.event;

public class InteractiveEvent<T> {
    /**
     * Codes run from 5000 to 5045 with no gaps, so a new code would take 5046. They form a
     * separate set from the message codes in MessageProviderExtend, where follow is 30003 rather
     * than 5004.
     */
    public static final int MSG_TYPE_FAVOR = 5000; // 点赞消息
    public static final int MSG_TYPE_CHAT = 5001; // 评论消息
    public static final int MSG_TYPE_OFFER = 5002; // 商品信息
    public static final int MSG_TYPE_TRADE = 5003; // 交易消息
    public static final int MSG_TYPE_FOLLOW = 5004; // 关注事件
    public static final int MSG_TYPE_NOTICE = 5005; // 公告
    public static final int MSG_TYPE_NOTICE_CONTENT = 5006; // 公告内容
    public static final int MSG_TYPE_HAS_NOTICE = 5007; // 是否有公告
    public static final int MSG_TYPE_CYB = 5008; // 参与组件消息
    public static final int MSG_TYPE_KEYBOARD = 5009; // 弹出键盘消息
    public static final int MSG_TYPE_VIDEO_SIZE = 5010; // 视频大小
    public static final int MSG_TYPE_INPUT = 5011; // 显示评论框、回应框
    public static final int MSG_TYPE_DISABLE_SMALL_WINDOW = 5012; // 禁用小窗
    public static final int MSG_TYPE_ROOM_TYPE = 5013;
    public static final int MSG_TYPE_SHOW_COUPONS = 5014; // 优惠券消息
    public static final int MSG_TYPE_SHOW_GOODS = 5015; // 商品消息
    public static final int MSG_TYPE_WEEX = 5016; // weex相关
    public static final int MSG_TYPE_SHARE = 5017;// 分享事件
    public static final int MSG_TYPE_TIME_SHIFT = 5018; // 回放
    public static final int MSG_TYPE_BACK_TO_LIVE = 5019; // 回到直播
    public static final int MSG_TYPE_HAS_MARKET_SHARE = 5020;
    public static final int MSG_TYPE_ROOM_GM_STYLE = 5021;
    public static final int MSG_TYPE_DYNAMIC_POP = 5022;
    public static final int MSG_TYPE_DYNAMIC_DIMISS = 5023;
    public static final int MSG_TYPE_DYNAMIC_UPDATE_VIEW = 5024;
    public static final int MSG_TYPE_SLICE_DATA = 5025;
    public static final int MSG_TYPE_EXTRA_DATA = 5026;
    public static final int MSG_TYPE_POP_OFFER_LIST = 5027;
    public static final int MSG_TYPE_POP_TIMESHIFT_OFFER_LIST = 5028;
    public static final int MSG_TYPE_NOTIFY_H5_OFFER_LIST_OPEN = 5029;
    public static final int MSG_TYPE_NOTIFY_H5_OFFER_LIST_COLLOPSE = 5030;
    public static final int MSG_TYPE_HIDE_ALL_DYNAMIC_POP = 5031; // 隐藏所有浮层
    public static final int MSG_TYPE_SHOW_ALL_DYNAMIC_POP = 5032; // 显示所有浮层
    public static final int MSG_TYPE_LOTTERY_BEGIN = 5033; // 抽奖开奖
    public static final int MSG_TYPE_VIDEO_DATA_ARRIVE = 5034;
    public static final int MSG_TYPE_INPUT_FRAME_VISIBILITY_CHANGE = 5035;//表情框显示隐藏
    public static final int MSG_TYPE_WEBVIEW_CLOSE = 5036;
    public static final int MSG_TYPE_OPEN_FACTORY_REPORT = 5037;
    public static final int MSG_TYPE_MORE_BTN_CLICK = 5038;
    public static final int MSG_TYPE_SEND_TEXT_MESSAGE = 5039; // 发消息文字
    public static final int MSG_TYPE_SEND_FOLLOW_ACTION = 5040; // 发送关注动作
    public static final int MSG_TYPE_OPEN_H5_FANS_PAGE = 5041; // 打开粉丝页面
    public static final int MSG_TYPE_ADD_FAVOR = 5042; // 增加点赞数
    public static final int MSG_TYPE_SHOW_OFFER_HINT = 5043; // 商品浮层提示
    public static final int MSG_TYPE_PLAY_RATE = 5044; // 当前直播间播放速率
    public static final int MSG_TYPE_SHOW_GOODS_REFRESH = 5045; // 显示推广商品里面的刷新按钮

    /**
     * Both fields are set only by the constructor and have no setters, so an event's code and
     * payload reference stay fixed once it is posted.
     */
    private int type; // 直播间内消息类型
    private T data; // 对应type的数据

    /**
     * Nothing checks that data matches type or is non-null. Because LiveEventCenter.post takes the
     * raw type, observers get Object from getData and must cast it according to getType.
     */
    public InteractiveEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
