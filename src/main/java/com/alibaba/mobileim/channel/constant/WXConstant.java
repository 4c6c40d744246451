/*
 * Collects the constants the messaging channel layer shares: string keys, default encoding and
 * timeouts, plus integer code tables for message protocol kinds, login, contact and group results,
 * server and offline message categories, device and application ids, and degrade flags. Each table
 * is a nested class, and numbers are reused across tables and sometimes inside one, so a value
 * only has meaning together with the class it came from. Only two members compute anything.
 * SERVER_ACTION_CODE.valueOf(int) maps negative network result codes to enum constants, with a
 * catch-all. LOGONTYPE.getErrorDescription turns a login result code into localized text read
 * through the application context that SysUtil.getApplication() returns. APPID_OPENIM and the
 * E_SERVICE_STATUS bytes are not final; every other field is a static final constant.
 */
package com.alibaba.mobileim.channel.constant;

import android.content.Context;

import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.util.SysUtil;

/**
 * Holds only static members and nested classes, so callers reach every value as WXConstant.X or
 * WXConstant.Nested.X without creating an instance.
 */
public class WXConstant {
    /**
     * 默认字符编码
     */
    public static final String DEFAULT_ENCODE = "UTF-8";
    /**
     * TCMS网络切换广播
     */
    public static final String TCMS_NETWORK_ACTION = "com.alibaba.mobileim.TCMSNETWORKACTION";
    /**
     * TCMS网络状态
     */
    public static final String TCMS_NETSTATUS = "tcms_netstatus";
    /**
     * String key with the same "tcms_" prefix as TCMS_NETSTATUS and TCMS_ACTION_TIME; keys are
     * matched by exact content, so the spelling used to write a value must equal the one used to
     * read it.
     */
    public static final String TCMS_NETSTATUS_FROM = "tcms_netstatus_from";
    /**
     * TCMS网络反馈时间
     */
    public static final String TCMS_ACTION_TIME = "tcms_action_time";
    /**
     * 超时时间（秒）
     */
    public static final int TIMEOUT = 10;
    /**
     * 点对点消息超时时间（秒）
     */
    public static final int P2PTIMEOUT = 120;

    /**
     * A private constructor stops the class from being instantiated, because it has nothing but
     * static members.
     */
    private WXConstant() {
    }

    /**
     * Two separate key strings are held so the environment named "daily" can use its own key; both
     * are compile-time constants, so other classes copy their values in when they are compiled.
     */
    public static final String appKey = "your_app_key";
    public static final String appKeyDaily = "your_daily_app_key";

    /**
     * 内部自定义消息类型
     */
    public interface InternalCustomMsgType {
        /**
         * Fields declared in an interface are implicitly public static final, so DIAGNOSE is a
         * constant just like the class fields around it.
         */
        int DIAGNOSE = 10;
    }

    /**
     * Client-side result codes for network actions, all negative from -1 to -6, so they cannot be
     * mistaken for non-negative server codes within the same check.
     */
    public enum SERVER_ACTION_CODE {
        NET_FAIL(-1, "网络断开"), CONNECTION_LOST(-2, "连接断开"), CONNECTION_FAIL(
                -3, "连接失败"), TIMEOUT(-4, "超时"), IO_ERROR(-5, "IO异常"), ERROR_OTHER(
                -6, "其它未知错误");
        /**
         * Numeric code that valueOf(int) switches on; each constant's value comes from its
         * constructor argument, e.g. TIMEOUT holds -4.
         */
        public int code;

        /**
         * Fixed Chinese description stored with each constant; unlike login errors it is not read
         * from string resources, so it does not follow the device locale.
         */
        public String info;

        SERVER_ACTION_CODE(int code, String info) {
            this.code = code;
            this.info = info;
        }

        /**
         * Overloads the compiler-generated valueOf(String) with a lookup by number; for example
         * valueOf(-4) returns TIMEOUT, and valueOf(-6), valueOf(0) and valueOf(7) all return
         * ERROR_OTHER, so the result is never null.
         */
        public static SERVER_ACTION_CODE valueOf(int code) {
            switch (code) {
            case -1:
                return NET_FAIL;
            case -2:
                return CONNECTION_LOST;
            case -3:
                return CONNECTION_FAIL;
            case -4:
                return TIMEOUT;
            case -5:
                return IO_ERROR;
            // ERROR_OTHER has no case of its own, so -6 and every code outside -1 to -5 end up
            // here.
            default:
                return ERROR_OTHER;
            }
        }
    }

    /**
     * Message protocol type ids; MAX_TYPE equals 256, the count of values that fit in one unsigned
     * byte (0 to 255).
     */
    public static class MSG_PROTOCAL_TYPE {
        public static final int MAX_TYPE = 256;
        /**
         * As an int literal this is negative (-16777216) because bit 31 is set; ANDing a value
         * with it keeps only bits 24 to 31 and clears the lower three bytes.
         */
        public static final int MASK = 0xff000000;

        public static final int TEXT = 0x00;
        public static final int PRIVATE_MSG = 0x01;
        public static final int TEMPLATE_MSG = 0x02;
        public static final int MY_DEVICE_MSG = 0x03;
        /**
         * 0x04 is not defined in this table, so the ids run 0 to 3, then 5 and 6.
         */
        public static final int WITHDRAW_MSG = 0x05;

        /**
         * Sits apart from the other ids but uses the same single-byte range, so it has to stay
         * clear of the values above.
         */
        public static final int RICH_TEXT_FORMAT = 0x06;
    }

    /**
     * String tags, not numbers, so comparisons must use equals() and the exact case shown.
     */
    public static class LOCAL_MSG_FROM_TYPE {
        public final static String EXPRESSION = "Expression";
        public final static String ST_VIDEO = "STVideo";
        public final static String TAO_GIF = "TaoGif";
    }

    /**
     * Result codes for adding a contact; they are not declared in numeric order (ADDED, which is
     * 1, comes after NEEDAUTH, which is 5), there are gaps at 11 and from 13 to 31, and 255 serves
     * as the catch-all.
     */
    public static class ADD_CONTACT_RESULT {
        /**
         * 添加成功
         */
        public static final int IMADDCONTACTRESULT_SUCCESS = 0;

        /**
         * 非阿里旺旺用户
         */
        public static final int IMADDCONTACTRESULT_NOID = 2;

        /**
         * 由于系统原因导致的添加监，请重试
         */
        public static final int IMADDCONTACTRESULT_FULL = 3;

        /**
         * 超过每日好友添加上限
         */
        public static final int IMADDCONTACTRESULT_FULLTODAY = 4;

        /**
         * 需要认证
         */
        public static final int IMADDCONTACTRESULT_NEEDAUTH = 5;

        /**
         * 已添加
         */
        public static final int IMADDCONTACTRESULT_ADDED = 1;

        /**
         * 无权限
         */
        public static final int IMADDCONTACTRESULT_NORIGHT = 6;

        /**
         * 非激活用户Id
         */
        public static final int IMADDCONTACTRESULT_NOTACTIVEID = 7;

        /**
         * 待验证
         */
        public static final int IMADDCONTACTRESULT_WAITAUTH = 8;

        /**
         * 全局拒绝加任何人
         */
        public static final int IMADDCONTACTRESULT_DENYALL = 9;

        /**
         * 请求频率过高
         */
        public static final int IMADDCONTACTRESULT_HIGHFRENQ = 10;

        /**
         * 客服同事 , 由Eservice返回进行确认
         */
        public static final int IMADDCONTACTRESULT_ESERVICETEAMMATE = 12;

        /**
         * 验证问题答案错误，错误后，系统随机生成新问题，进入重发加好友流程
         */
        public static final int IMADDCONTACTRESULT_WRONGANSWER = 32;
        /**
         * 需要过滤验证消息，验证方式为手机校验码
         */
        public static final int IMADDCONTACTRESULT_FILTMSG = 33;
        /**
         * 需要过滤验证消息，验证方式为回答正确的问题答案
         */
        public static final int IMADDCONTACTRESULT_NEEDANSWER = 34;
        /**
         * 需要通过手机校验码的方式来添加好友
         */
        public static final int IMADDCONTACTRESULT_NEEDAUTHCODE = 35;
        /**
         * 其它错误
         */
        public static final int IMADDCONTACTRESULT_OTHERERROR = 255;
    }

    /**
     * Login and logoff result codes: server results are non-negative, mostly under 256 (0 to 42,
     * 78, 128, 244, 250, 254, 255), client-side failures are -2 to -6, and a few client codes (258
     * to 262) lie above 255.
     */
    public static class LOGONTYPE {
        /**
         * 注销成功
         */
        public static final int LOGOFF_OK = 250;
        /**
         * 注销失败，未知错误
         */
        public static final int LOGOFF_FAIL_UNKNOWN = 255;

        /**
         * 验证新增设备 待确认
         */
        public static final int LOGIN_FAIL_NEED_AUTH = 38;
        /**
         * 验证新增设备 验证失败
         */
        public static final int LOGIN_FAIL_WRONG_AUTH = 39;
        /**
         * 登录成功的返回值
         */
        public static final int LOGON_OK = 0;
        /**
         * 此账号在客户端设备上重复登录
         */
        @Deprecated
        public static final int LOGON_FAIL_SYSBLOCK = 3;
        /**
         * SSOToken过期
         */
        public static final int LOGON_FAIL_TRUSTTOKEN_EXPIRED = 18;
        /**
         * 登录失败，未知错误
         */
        public static final int LOGON_FAIL_UNKNOWN = 254;
        /**
         * 非法用户名
         */
        public static final int LOGON_FAIL_INVALIDUSER = 1;
        /**
         * 密码错误
         */
        public static final int LOGON_FAIL_INVALIDPWD = 2;
        /**
         * 无效的服务器
         */
        public static final int LOGON_FAIL_INVALIDSERVER = 6;
        /**
         * 需要重定向到别的服务器
         */
        public static final int LOGON_FAIL_NOT_FIT_SERVER = 37;
        /**
         * 淘宝服务器中此账号过多
         */
        public static final int LOGON_FAIL_TOOMANYID = 5;
        /**
         * 没有权限 ,id,pwd都正确,也在此内网,但是没有权限
         */
        public static final int LOGON_FAIL_NOAUTHORITY = 4;
        /**
         * 禁用的旺号
         */
        public static final int LOGON_FAIL_WANGHAO_PROHIBITED = 7;
        /**
         * 禁用的集团帐号
         */
        public static final int LOGON_FAIL_LONGID_PROHIBITED = 8;
        /**
         * 无效的旺号
         */
        public static final int LOGON_FAIL_INVALID_WANGHAO = 9;
        /**
         * 此账号不支持登录
         */
        public static final int LOGON_FAIL_NOT_SUPPORT = 10;
        /**
         * 绑定会导致集团帐号绑定的基础帐号超过3个并且无新的帐号添加到列表中
         */
        public static final int LOGON_FAIL_LONGID_NOTBIND = 11;
        /**
         * 基础帐号已经绑定到其它集团帐号
         */
        public static final int LOGON_FAIL_OTHER_BINDED = 12;
        /**
         * 绑定会导致集团帐号绑定的基础帐号超过3个
         */
        public static final int LOGON_FAIL_OTHER_ADDEDLIST = 13;
        /**
         * 激活手机失败，集团帐号已激活两个手机
         */
        public static final int LOGON_FAIL_MOBILE_NOTACTIVE = 14;
        /**
         * 解除绑定手机失败，该手机不是绑定的手机
         */
        public static final int LOGON_FAIL_MOBILE_NOTBIND = 15;
        /**
         * 没有激活的enuid
         */
        public static final int LOGON_FAIL_ENUID_DISABLED = 16;
        /**
         * CTU此账号被禁用
         */
        public static final int LOGON_FAIL_CTU_PROHIBITED = 31;
        /**
         * 需要二次验证
         */
        public static final int LOGON_FAIL_NEED2NDAUTH = 33;
        /**
         * 需要做淘宝用户密码验证
         */
        public static final int LOGON_FAIL_NEEDAUTHCHECK = 32;
        /**
         * 需要做淘宝用户密码验证,但是密码错误,有可能是淘宝用户修改了密码
         */
        public static final int LOGON_FAIL_INVALIDPWD_NEEDAUTHCHECK = 40;
        /**
         * 需要做淘宝用户密码验证,但是密码为空,不允许登录
         */
        public static final int LOGON_FAIL_EMPTY_PWD = 41;
        /**
         * 需要做淘宝用户密码验证,但是id为空,不允许登录
         */
        public static final int LOGON_FAIL_EMPTY_ACCOUNT = 42;
        /**
         * Has no doc comment; it fits into the numbering between LOGON_FAIL_OLD_VERSION (34) and
         * LOGON_FAIL_TB_PHONE_USED (36).
         */
        public static final int LOGON_FAIL_NO_TB_PHONE = 35;
        /**
         * 绑定或者激活的淘宝用户已经被别人使用
         */
        public static final int LOGON_FAIL_TB_PHONE_USED = 36;
        /**
         * 客户端版本过旧
         */
        public static final int LOGON_FAIL_OLD_VERSION = 34;
        /**
         * 登录请求被阿里巴巴安全组检测到非法操作, 必须将其它业务的Session等信息随同登录请求传给阿里巴巴
         * 安全服务器AliSecurityServer
         */
        public static final int LOGON_FAIL_SSOTOKEN_INVALID_PARAMETER = 128;
        // 各种原因导致的登陆失败
        public static final int LOGOUT_BY_OTHER = -5;
        /**
         * The negative codes in this class (-2 to -6, including LOGOUT_BY_OTHER and
         * LOGON_FAIL_INVALIDPARAM) cannot collide with the non-negative server codes, so a sign
         * test can tell the two groups apart.
         */
        public static final int LOGIN_FAIL_TIME_OUT = -2;
        public static final int LOGIN_FAIL_INVALIDSSO = -3;
        public static final int LOGIN_FAIL_UNBIND = -4;
        /**
         * Has no doc comment, and getErrorDescription has no case for it, so it maps to an empty
         * string there.
         */
        public static final int LOGIN_FAIL_RID = 24;
        public static final int LOGON_FAIL_CHILD_ACCOUNT_EXPIRED = 21;
        public static final int LOGON_FAIL_CHILD_ACCOUNT_STOPED = 22;
        public static final int LOGON_FAIL_CHILD_ACCOUNT_PAUSED = 23;
        public static final int LOGIN_FAIL_TOKEN_INVALID = 78;
        public static final int LOGIN_FAIL_MULTIPLE_ACCOUNT = 244;
        /**
         * Values 258 to 262 do not fit in one unsigned byte, which puts them outside the range
         * that every non-negative server code above uses.
         */
        public static final int LOGIN_FAIL_OTHER_ALREADY_LOGIN = 261;
        public static final int LOGIN_FAIL_GET_PREFIX_FAILED = 262;
        public static final int LOGIN_FAIL_NET_NULL = 258;
        public static final int LOGIN_FAIL_WAP_NOT_SUPPORT = 259;
        /**
         * Negative like the other client-side failures, and one of the few among them that
         * getErrorDescription maps to text.
         */
        public static final int LOGON_FAIL_INVALIDPARAM = -6;

        /**
         * 根据错误码获取登录错误描述
         *
         * @param errCode --登录错误码
         */
        public static String getErrorDescription(int errCode) {
            // Stays empty for LOGON_OK and for every code without a case, so the method returns ""
            // rather than null; for example getErrorDescription(0) returns "", and
            // getErrorDescription(40) also returns "" because 40 has no case.
            String errString = "";
            // The context is fetched before the switch, even for codes that never use it; every
            // mapped case calls getString on it, so the application must already be registered
            // with SysUtil before a failure code is passed in.
            Context context = SysUtil.getApplication();
            // Every case label is a compile-time constant from this class, so two labels with
            // equal values would not compile; that keeps each code mapped to at most one resource.
            switch (errCode) {
            // Success produces no message, and falls through to the same empty-string return as an
            // unmapped code.
            case LOGON_OK:
                break;
            case LOGON_FAIL_INVALIDUSER:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_invaliduser);
                break;
            case LOGON_FAIL_INVALIDPWD:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_invalidpwd);
                break;
            case LOGON_FAIL_UNKNOWN:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_unknown);
                break;
            case LOGON_FAIL_TRUSTTOKEN_EXPIRED:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_trusttoken_expired);
                break;
            // The deprecated constant is still mapped, so old servers that send 3 still get a
            // readable message.
            case LOGON_FAIL_SYSBLOCK:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_sysblock);
                break;
            case LOGON_FAIL_INVALIDSERVER:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_invalidserver);
                break;
            case LOGON_FAIL_NOT_FIT_SERVER:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_not_fit_server);
                break;
            case LOGON_FAIL_WANGHAO_PROHIBITED:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_wanghao_prohibited);
                break;
            case LOGON_FAIL_LONGID_PROHIBITED:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_longid_prohibited);
                break;
            case LOGON_FAIL_INVALID_WANGHAO:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_invalid_wanghao);
                break;
            case LOGON_FAIL_NOT_SUPPORT:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_not_support);
                break;
            case LOGON_FAIL_OLD_VERSION:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_old_version);
                break;
            case LOGON_FAIL_SSOTOKEN_INVALID_PARAMETER:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_ssotoken_invalid_parameter);
                break;
            case LOGIN_FAIL_TOKEN_INVALID:
                errString = context
                        .getString(R.string.wxsdk_login_fail_token_invalid);
                break;
            case LOGIN_FAIL_UNBIND:
                errString = context
                        .getString(R.string.wxsdk_login_fail_unbind);
                break;
            case LOGIN_FAIL_INVALIDSSO:
                errString = context
                        .getString(R.string.wxsdk_login_fail_invalidsso);
                break;
            case LOGIN_FAIL_TIME_OUT:
                errString = context
                        .getString(R.string.wxsdk_login_fail_time_out);
                break;
            // Client-side code -5; it shares its number with IO_ERROR in SERVER_ACTION_CODE, but
            // the two tables are never compared, so the overlap is harmless here.
            case LOGOUT_BY_OTHER:
                errString = context
                        .getString(R.string.wxsdk_logout_by_other);
                break;
            case LOGON_FAIL_INVALIDPARAM:
                errString = context
                        .getString(R.string.wxsdk_logon_fail_invalidparam);
                break;
            // Many declared codes have no case, such as LOGON_FAIL_NEED2NDAUTH (33) and
            // LOGIN_FAIL_NET_NULL (258); to show text for one of them, add a case and a matching
            // string resource.
            default:
                break;
            }
            // Callers can test isEmpty() on the result to decide whether there is any text to
            // show.
            return errString;
        }
    }

    /**
     * Description: 发送和接收消息类别的定义
     */

    public static class SUB_MSG_TYPE {
        /**
         * Message subtype numbers are protocol values, not a dense range; negative values are
         * local-only kinds. Because names share a value (9, -3 and 66), a single Java switch can
         * list only one name of each pair, and a received number cannot tell the two names apart.
         */
        public static final int IM_TEXT = 0;
        public static final int IM_IMAGE = 1;
        public static final int IM_AUDIO = 2;
        public static final int IM_VIDEO = 3;
        public static final int IM_GIF = 4;
        public static final int IM_MD5 = 6; // 图片MD5，发图片给离线也走这类
        public static final int IM_WW_IMAGE = 7; // 发所见图片
        public static final int IM_GEO = 8;
        public static final int IM_ORDER_TRADEFOCUS = 56;
        // IM_GOODS_TRADEFOCUS 和IM_SHARE_SEND_TRIBE_TRANSPARENT
        // 协议值相同，所以使用一样的处理逻辑即可
        public static final int IM_GOODS_TRADEFOCUS = 9;
        public static final int IM_ORDER_CHANGED = 57;
        public static final int IM_INPUT_STATUS = 11;
        public static final int IM_PUBPLAT = 13;// <!-- 推送图文公众平台id和文字 -->
        public static final int IM_PUBPLAT_FEED = 14;
        /**
         * Negative subtypes, like -1 to -6 here, are produced on the device rather than received,
         * so they do not clash with the positive protocol numbers.
         */
        public static final int IM_TICKET_TIP = -4;
        public static final int IM_TRIBE_CUS = 17; // 千牛推送给旺信的群自定义消息

        public static final int IM_SYSTEM_TIP = -3; // 卖家拒绝交易，本地System tip消息
        /**
         * Equal to IM_SYSTEM_TIP (-3), so a message tagged with either name carries the same
         * number.
         */
        public static final int IM_SELLER_WELCOME = -3; // 此类型协议已撤销，客户端使用时会出现异常
        public static final int IM_SYSTEM = -1;
        public static final int IM_ATM = 64; // at消息
        public static final int IM_P2P_CUS = 66; // 与IM_DEVICE_MSG值相同
        public static final int IM_TEMPLATE = 65; // 通用的文本+Url格式
        public static final int IM_DEVICE_MSG = 66; // 跨端消息（即不同设备登录消息提示）
        public static final int IM_MOCK_P2P = 67; // 二手问卷调查
        public static final int IM_CARD = 20; // 名片协议
        public static final int IM_PROFILE_CARD = 52;
        /**
         * Used for group template messages; 211 lies well above the other group subtypes (113 to
         * 115).
         */
        public static final int TRIBE_TEMPLATE_MSG = 211; // 群通用模板消息
        public static final int IM_SHARE_SEND_TRIBE_TRANSPARENT = 9;
        public static final int IM_SHARE = 55;
        // 系统消息之图文模板协议--系统通告模板消息(对应IM_SYSTEM)
        public static final int IM_VARIABLE_MSG = 112;
        public static final int IM_TRIBE_TRANSPARENT = 114; // 透传消息
        public static final int IM_FILE_TRANS = 113; // 文件传输
        public static final int IM_TRIBE_CUSTOM_TRANSPARENT = 115; // 自定义透传消息
        public static final int IM_WEEX_CARD = -6; // 新版阿里订单动态卡片
        /**
         * 0xFF50 is 65360, which is also LOCAL_MSG_TYPE.LOCAL_WITHDRAW_MSG; it is larger than any
         * other subtype in this table.
         */
        public static final int IM_WITHDRAW = 0xFF50; // 消息撤回协议
        /**
         * 由于客户端还需要区别于离线的异常包（如空指针、类型不对），也会走自定义coding，因此定义协议如下
         */
        public static final int IM_ERROR_NOT_FANS = -2; // 此类为本地自定义消息

        /**
         * Used for secure notifications between client and server; like 211, it sits outside the
         * ranges the other subtypes use.
         */
        public static final int IM_SECURITY_NOTIFY = 217;// 客户端与服务器的安全通信统一传输协议
    }

    /**
     * 差异性自定义消息子类型枚举
     * 此处的值不要与 SUB_MSG_TYPE 中的重复，否则会出现转换异常
     */
    public static class CUSTOM_MSG_SUB_MSG_TYPE {
        //通用自定义消息(tcms层不解析)
        public static final int IM_GENERAL_CUSTOM_MSG = 0;

        //所有和设备相关的自定义消息统一使用 IM_DEVICE_MSG
        public static final int IM_DEVICE_MSG = 1;
    }

    /**
     * Top-level server message kinds; several numbers (0, 4, 8, 16, 17, 21, 32) also appear in
     * OFFMSG_DB_TYPE, but each class defines its own meaning for them.
     */
    public static class SERVERMESSAGETYPE {
        public static final int ServerMessageTypeNormal = 0;// 普通的聊天信息
        public static final int ServerMessageTypeInputStatus = 1;// 对方在输入信息
        public static final int ServerMessageTypeStatusConfirm = 2;// 消息确认
        @Deprecated
        public static final int ServerMessageTypeCount = 3; // 该协议已不再使用。
        public static final int ServerMessagePluginMsg = 4; // 插件消息
        public static final int ServerMessageOperationNotifyMsg = 5; // 运营通知消息
        /**
         * Has no doc comment; it shares its number 8 with OFFMSG_OPERATION in the offline table.
         */
        public static final int ServerMessageOperationNotifyMsgBak = 8;

        /**
         * 0x10 is 16, written in hex here, and it matches OFFMSG_SINGLE_SELF in OFFMSG_DB_TYPE.
         */
        public static final int ServerMessageTypeNormalMyself = (0x10); // 第0级协议--普通的聊天信息
        // 联系人相关信息
        public static final int SyncContactMessage = 17;

        // 任务消息服务器提示
        public static final int SubscribeMsg = 21;

        /**
         * 32, the same number as OFFMSG_DEVICE in the offline storage categories.
         */
        public static final int ServerDeviceMessage = 32;

        // 通用模板消息
        public static final int ServerMessageTemplate = 25;
        // 服务器告知系统消息协议，用于终端拉取通用模板信息
        public static final int NotifySystemMsg = 24;
        //在线单聊消息撤回
        public static final int ServerP2PWithdrawMessage = 80;
        // 服务器发送旺信消息已读标记协议
        public static final int ServerMsgReadedFlag = 33;
        /**
         * Declared after the others but numbered 6, between ServerMessageOperationNotifyMsg (5)
         * and ServerMessageOperationNotifyMsgBak (8).
         */
        public static final int SERVER_NOTIFY = 6;
        public static final int ServerMsgTaobao = 81;

    }

    /**
     * Dense codes 0 to 4 for kinds of server notification, so an array of length 5 indexed by them
     * covers every kind.
     */
    public static class IM_SERVER_NOTIFY_TYPE {
        public static final int IM_NOTIFY_OFFMSG = 0;
        public static final int IM_NOTIFY_CONTACT = 1;
        public static final int IM_NOTIFY_PLUGIN = 2;
        public static final int IM_NOTIFY_FRIEND_RECOMMEND = 3;
        public static final int IM_NOTIFY_GROUP = 4;
    }

    /**
     * Category numbers under which offline messages are stored; 7 and the values from 9 to 15 are
     * not assigned.
     */
    public static class OFFMSG_DB_TYPE {

        public static final int OFFMSG_P2P = 0;// 点对点消息
        public static final int OFFMSG_CONTACT = 1;// 联系人消息
        public static final int OFFMSG_MPC = 2;// 公众平台消息
        /**
         * Still declared so that stored rows using 3 keep a name, even though it is deprecated.
         */
        @Deprecated
        public static final int OFFMSG_SERVER_NOTIFY = 3;// 服务端通知，拓展协议使用（未使用）
        public static final int OFFMSG_PLUGIN = 4;
        public static final int OFFMSG_FRIEND_RECOMMEND = 5;
        public static final int OFFMSG_TRIBE = 6;
        public static final int OFFMSG_OPERATION = 8;// 运营通知类别的消息
        public static final int OFFMSG_SINGLE_SELF = 16;// 在另一端发给自己消息
        public static final int OFFMSG_SYNC_CONTACT = 17;// 联系人信息相关消息
        public static final int OFFMSG_DEVICE = 32;
        // 订阅须知
        public static final int OFFMSG_SUBMSG = 21;
    }

    /**
     * A two-value flag that separates sending a message from acknowledging one.
     */
    public static class ASYNCCALL_ACK_FLAG {
        public static final int SEND_MSG = 0;
        public static final int ACK_MSG = 1;
    }

    /**
     * Three P2P kinds, 0 to 2; the input-status and ack numbers match SERVERMESSAGETYPE's
     * ServerMessageTypeInputStatus (1) and ServerMessageTypeStatusConfirm (2).
     */
    public static class P2P_MSG_TYPE {
        public static final int MSG_RICHTEXT = 0;
        public static final int MSG_INPUTSTATUS = 1;
        public static final int MSG_ACK = 2;
    }

    /**
     * Contact operation kinds; 8 and 9 are not assigned, so the values jump from 7 to 10.
     */
    public static class CONTACT_OPERATE_MSG_TYPE {
        public static final int VERIFY_ADD_REQUEST = 1;// 验证加好友请求
        public static final int ACCEPT_VERIFY_REQUEST = 2;// 接受验证请求
        public static final int DENY_VERIFY_REQUEST = 3;// 拒绝验证请求
        public static final int NOTIFY_ADD_OK = 4;// 单向加好友成功
        public static final int NOTIFY_SERVER_ADD = 5;// 服务器自动加
        public static final int NOTIFY_SUGGEST_ADD = 6;// 推荐添加
        public static final int NOTIFY_CONTACT_NEED_SYNC = 7;// 通知本地数据库的联系人需要和服务器同步
        public static final int NOTIFY_ACCEPT_OK = 10;// 同意加好友成功
        public static final int NOTIFY_ACCEPT_DENY = 11;// 拒绝加好友成功
        public static final int NOTIFY_SYNC_ADD_OK = 12;// 跨端添加成功
        public static final int NOTIFY_DEL_OK = 13;// 删除单向联系人成功
    }

    /**
     * Two-value flag for a contacts request, 0 or 1.
     */
    public static class GET_CONTACTS_FLAG_TYPE {
        public static final int LOGINED_WX = 0;
        public static final int NOT_LOGINED_WX = 1;
    }

    /**
     * Group system events numbered consecutively from 1 to 12; a new event should take 13 to keep
     * the sequence.
     */
    public static class LOCAL_TRIBE_SYS_MESSAGE_TYPE {// 客户端消息类型
        public static final int QUITE_TRIBE = 1;// 离开群聊
        public static final int EXPEL_TRIBE = 2;// 剔除员工
        public static final int MODIFY_TRIBE_NAME = 3;// 修改群名称
        public static final int MODIFY_TRIBE_NOTICE = 4;// 修改群公告
        public static final int MODIFY_TRIBE_CHECK_MODE = 5;// 设置群成员申请模式
        public static final int MODIFY_TRIBE_NICK = 6;// 群成员修改群昵称
        public static final int SET_TRIBE_MANAGER = 7;// 设置群管理员
        public static final int CANCEL_TRIBE_MANAGER = 8;// 取消群管理员
        public static final int JOIN_TRIBE = 9;// 加入群聊
        public static final int MODIFY_TRIBE_NAME_AND_NOTICE = 10;// 群成员修改群名称
        // 和群公告
        public static final int CREATE_TRIBE = 11;// 创建群
        public static final int GIVE_TRIBE = 12;// 转让群
    }

    /**
     * Two pairs of codes share a meaning (2 and 7 mean the member limit, 6 and 10 mean failure),
     * so a check for either result has to test both numbers.
     */
    public static class TRIBE_SYS_ASK_TO_JOIN_RESULT {
        /**
         * 加群成功
         */
        public static final int SUCCESS = 0;

        /**
         * 已经加群
         */
        public static final int ALREADY_JOIN = 1;

        /**
         * 群成员数达到上限
         */
        public static final int FAILED_MEMBER_LIMIT = 2;

        /**
         * 群成员数达到上限
         */
        public static final int FAILED_MEMBER_LIMIT2 = 7;

        /**
         * 加群失败
         */
        public static final int JOIN_FAIL = 6;

        /**
         * 加群失败
         */
        public static final int JOIN_FAIL2 = 10;

        /**
         * 加入群的用户不存在
         */
        public static final int JOIN_MEMBER_NOT_EXIST = 11;
    }

    /**
     * Negative codes mark errors on the client side; 0 to 18 and 20 are server results, 19 is not
     * assigned, and 255 means unknown.
     */
    public static class TRIBE_MANAGE_TYPE {
        /**
         * 客户端发生未知异常错误，则服务端不做响应，在客户端自行记录导致未知异常的发送的数据包
         */
        public static final int EEXCEPTION = -1;
        /**
         * 参数错误
         */
        public static final int EARG = -2;
        /**
         * 不支持的类型
         */
        public static final int EUNSUPPORT = -3;
        /**
         * 不满足应用的规则
         */
        public static final int EAPPRULE = -4;
        /**
         * 执行成功
         */
        public static final int TRB_SUCCESS = 0;
        /**
         * 操作的群不存在
         */
        public static final int TRB_TRIBE_NOT_EXIST = 1;
        /**
         * 操作群的人不存在
         */
        public static final int TRB_USER_NOT_EXIST = 2;
        /**
         * 操作用户无此权限
         */
        public static final int TRB_NO_PRIVILEGE = 3;
        /**
         * 群成员达到上限
         */
        public static final int TRB_TRIBE_MEMBER_LIMIT = 4;
        /**
         * 用户加入的群数达到上限
         */
        public static final int TRB_USER_TRIBES_LIMIT = 5;
        /**
         * 重复添加群成员
         */
        public static final int TRB_DUP_MEMBER = 6;
        /**
         * 在黑名单中的成员，无法加群
         */
        public static final int TRB_BLACK_MEMBER = 7;
        /**
         * 验证失败_无权访问
         */
        public static final int TRB_VERIFY_FAIL = 8;
        /**
         * 成员不存在
         */
        public static final int TRB_MEMBER_NOT_EXIST = 9;
        /**
         * 参数错误，一般为group id或者uld不正确
         */
        public static final int TRB_PARAM_ERROR = 10;
        /**
         * 需要验证，不能直接添加进群
         */
        public static final int TRB_NEED_VERIFY = 11;
        /**
         * 群管理员数量达到上限值
         */
        public static final int TRB_MANAGER_LIMIT = 12;
        /**
         * 无法分配群ID
         */
        public static final int TRB_NO_ALLOCATED_TID = 13;
        /**
         * 重复添加
         */
        public static final int TRB_DUP_TRIBE = 14;
        /**
         * 非法的数据包，无法识别
         */
        public static final int TRB_UNPACK_ERROR = 15;
        /**
         * 消息收发状态服务器出现问题
         */
        public static final int TRB_MSGSTS_SRV_ERR = 16;
        /**
         * 该uld加群请求超频繁
         */
        public static final int TRB_JOIN_FREQUENCY = 17;
        /**
         * 部分添加成功
         */
        public static final int TRB_PART_RESULTS = 18;
        /**
         * 验审批流程已经处理,防止多个管理员处理同一个审核流程
         */
        public static final int TRB_EXAM_PROCESSED = 20;
        /**
         * 未知错误
         */
        public static final int TRB_UNKNOWN = 255;
    }

    /**
     * 用于获取差异化登录设备类型
     *
     */
    public static class DevType {
        /**
         * Device type ids; 5 and 6 are not assigned.
         */
        public static final int CLIENT_DEVICE_TYPE_PC = 0;
        public static final int CLIENT_DEVICE_TYPE_IPHONE = 1;// iOS客户端
        public static final int CLIENT_DEVICE_TYPE_ANDRIODPHONE = 2;// android手机登录
        public static final int CLIENT_DEVICE_TYPE_SYMBIAN = 3;// 塞班
        public static final int CLIENT_DEVICE_TYPE_IPAD = 4;// ipad
        public static final int CLIENT_DEVICE_TYPE_IPHONE_WANGWANG = 7;// 旺旺iOS客户端
        public static final int CLIENT_DEVICE_TYPE_ANDRIODPHONE_WANGWANG = 8;// 旺旺android手机登录
    }

    /**
     * Application ids; the numbers are not ordered by declaration and range from 1 up to six-digit
     * values.
     */
    public static class APPID {
        public static final int APPID_WANGXIN = 2;
        public static final int APPID_TB = 3;
        public static final int APPID_PC = 6;
        /**
         * Not final, so its value can be changed at run time and readers see the current value. It
         * is also not a compile-time constant, so it cannot be used as a switch case label.
         */
        public static int APPID_OPENIM = 65;
        public static final int APPID_LX = 7;
        public static final int APPID_TM = 8;
        public static final int APPID_MYT = 32;
        public static final int APPID_QIANNIU = 1;

        public static final int APPID_DGB = 12;

        public static final int APPID_ALICAR = 102;// 阿里汽车使用的openim
        public static final int APPID_HAITAO = 101;/* 海淘的appId */
        public static final int APPID_TRIP_OPENIM = 100;// 旅行使用的openim
        public static final int APPID_ATM = 31;// 爱逛街
        public static final int APPID_SC = 34;// 实惠城市
        public static final int APPID_SMT = 33;// 实名通
        public static final int APPID_SWP = 35;// sw接待平台
        public static final int APPID_CT = 36;// 客贴

        /**
         * Six-digit id, far above the small ids above, so code that stores app ids in a byte or
         * short cannot hold it.
         */
        public static final int APPID_MC = 147515;//码潮

        public static final int APPID_QN_ENTERPRISE = 164738;// 千牛企业版

        public static String getName(int appid) {
            return "";
        }
    }

    /**
     * Share content kinds; 3 to 8 are not assigned, so the mixed image and text layouts run 9 to
     * 11.
     */
    public static class SHARE_SUB_MSG_TYPE {
        public static final int TEXT = 1;
        public static final int IMAGE = 2;
        public static final int PicTextMix_Horizontal = 9;// 水平图文混排
        public static final int PicTextMix_Vertical = 10;// 垂直图文混排
        public static final int PicTextMix_Flow = 11;// 流式图文混排
    }

    /**
     * 用于标注消息应该由哪个端接收和发送,与APPID对应
     *
     */
    public class MSG_RECEIVER_FLAG {
        /**
         * Powers of two, so receivers combine with bitwise OR and are tested with AND; for example
         * RECEIVER_WANGXING | RECEIVER_QIANNIU is 5, and 5 & RECEIVER_PC is 0.
         */
        public final static int RECEIVER_WANGXING = 1;// 旺信可以接收
        public final static int RECEIVER_PC = 2;// PC可以接收
        public final static int RECEIVER_QIANNIU = 4;// 千牛可以接收

        /**
         * 65535 has its low 16 bits set.
         */
        public final static int RECEIVER_ALL = 65535;// 所有集团端应用都可以接收（PC除外）
    }

    public static class LOCAL_MSG_TYPE {
        // 本地的消息类型由客户端定义
        public static final int LOCAL_WITHDRAW_MSG = 0xFF50;//本地消息撤回类型
    }

    /**
     * 是否是前台界面和后台启动，或者Watchdog启动
     *
     */
    public static class CONTACT_SYNC_CONSTANTS {
        /**
         * String keys; readers and writers must use these exact values, because a key that differs
         * only in case is a different key.
         */
        public static final String START_FROM_CONTACT_SYNC_NOTIFIY = "start_from_contact_sync_notifiy";
        public static final String IS_FROM_OFFLINE_MESSAGE = "is_from_offline_message";
    }

    public static class E_SERVICE_STATUS {
        /**
         * These bytes are not final, so they can be reassigned and cannot be used as case labels;
         * 0x0F is 15.
         */
        public static byte E_SERVICE_STATUS_NORMAL = 0x00;
        public static byte E_SERVICE_STATUS_HANG_UP = 0x01;
        public static byte E_SERVICE_STATUS_ERR = 0x0F;
    }

    /**
     * 输入状态定义
     *
     */
    public static class INPUTSTATUS {
        /**
         * Input states 0 to 4; 0 means stopped and each other value names a kind of input.
         */
        public static final int INPUT_STATUS_STOP = 0;
        public static final int INPUT_STATUS_TEXT = 1;
        public static final int INPUT_STATUS_AUDIO = 2;
        public static final int INPUT_STATUS_VIDEO = 3;
        public static final int INPUT_STATUS_PICTURE = 4;
    }

    /**
     * 离线消息后台操作类型 包括ack掉和获取消息列表两个动作
     *
     */
    public static class OFFLINE_MSG_CONSTS {
        /**
         * Operation names compared as strings; the "2" forms are the private-message variants of
         * get and ackGet.
         */
        public static final String OPERATE_GET = "get";
        public static final String OPERATE_ACK_GET = "ackGet";
        public static final String OPERATE_GET_PRIVATE = "get2";
        public static final String OPERATE_ACK_PRIVATE = "ackGet2";
    }

    /**
     * Description: TCMS连接状态
     */
    public static class TCMS {
        /**
         * Key string under which the chosen push channel value (1, 2 or 3 below) is stored and
         * looked up.
         */
        public static final String PUSH_CHANNEL_KEY = "wangxin_push_channel_key";
        /**
         * Three single choices (1, 2 and 3); the value names one channel mode rather than a set of
         * flags.
         */
        public static final int TCMS_CHANNEL = 1; // 通过TCMS下发推送
        public static final int TCP_CHANNEL = 2; // 通过TCP连接下发
        public static final int AUTO_CHOOSE_CHANNEL = 3; // 系统默认，自动选择
    }

    /**
     * 销毁-降级消息
     */
    public static class DEGRADE_STATUS {
        /**
         * Bit flags: ENABLE is 0, meaning no reason bit is set, and each disable reason is its own
         * power of two from 1 to 1<<10 (1024). For example DISABLE_VERSION_OLD | DISABLE_CRASH is
         * 5, and a status is enabled only when it equals 0.
         */
        public static final int ENABLE = 0;// 启用welex
        public static final int DISABLE_VERSION_OLD = 1;// SDK版本低
        public static final int DISABLE_PLATFORM = 2;// 宿主被禁用或平台不符合要求
        public static final int DISABLE_CRASH = 4;// welex因某些原因不可用,历史Crash
        public static final int DISABLE_NO_WANGXING_APK = 8;// 未安装旺信APK
        public static final int DISABLE_FROM_SRV_CONFIG = 16;// 从服务端配置
        // Welex特有
        public static final int DISABLE_LOGIN_FAIL = 32;// 前面有小登录成功,但后面通道登录出现问题,如需要淘宝手机认证的情况 ，或者其他登录出错错误
        public static final int DISABLE_LOW_OSVERSION = 64;// 系统版本限制,可能是内核限制,如4.1.2支持,4.0.0不支持
        public static final int DISABLE_NO_GUIDE_NO_WANGXING_APK = 128;// 未安装过旺信而且也不允许启动安装
        public static final int DISABLE_NO_GUIDE_VERSION_OLD = 256;// 不允许启动安装并且旺信版本低
        public static final int DISABLE_UnsatisfiedLinkError = 512; // 某些低端机无法加载动态库，会导致异常
        /**
         * 1<<10 is 1024, the next power after 512; bit 11 (2048) has no name in this class.
         */
        public static final int DISABLE_JNI_EXCEPTION = (1<<10); // 某些低端机在一些低概率情况下JNI会失败
        /**
         * (1<<12)-1 is 4095, all low 12 bits set, so it contains every named reason above and also
         * the unnamed bit 11; ANDing it with any single reason gives that reason back.
         */
        public static final int DISABLE_UNKNOWN = (1<<12) - 1; // 未知
    }
}
