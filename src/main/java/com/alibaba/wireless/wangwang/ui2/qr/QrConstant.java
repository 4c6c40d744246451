/*
 * Collects constants for the QR code and profile screens: address prefixes that an id or text is
 * appended to, plus the keys under which the picture, name, QR image, tribe id and title are
 * passed between screens.
 */
package com.alibaba.wireless.wangwang.ui2.qr;

/**
 * 常量类
 */
public class QrConstant {


    public static final String QR_DETAIL_PREFIX = "https://flutter.m.1688.com/?un_flutter=true&flutter_path=imProfilePage";


    //二维码处理
    public static final String QR_HTTP_IMG = "http://gqrcode.alicdn.com/img?type=ali&w=420&h=420&el=m&text=";
    public static final String QR_MA_PREFIX = "http://ma.m.1688.com/wap.html?entry_url=";

    public static final String QR_PROFILE_PIC = "profile_pic";//用户头像
    public static final String QR_PROFILE_NAME = "profile_name";//用户姓名
    public static final String QR_PROFILE_QR = "profile_qr";//用户二维码图片

    public static final String QR_USER_PREFIX = "http://wangwang.m.1688.com/contact/detail.html?id=";//添加用户二维码前缀
    public static final String QR_TRIBE_PREFIX = "http://wangwang.m.1688.com/tribe/detail.html?id=";//添加圈子二维码前缀
    public static final String QR_TRIBE_ID = "tribe_id";//圈的ID
    public static final String QR_TITLE = "titlebar_title";//标题key

}
