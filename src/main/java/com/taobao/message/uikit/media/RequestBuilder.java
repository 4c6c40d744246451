/*
 * Collects options for a media picker through chainable setters and packs them as extras into the
 * Android Intent that build() returns. The static initializer first sets process-wide image and
 * video size limits from the business config, and each new builder copies them as its own
 * defaults. Setters only store values and return the same builder, so they may be called in any
 * order before build(). build() reads whatever the fields hold at that moment and puts each one
 * under its key constant, so the receiving screen must read each key with the getter that matches
 * its type.
 */
package com.taobao.message.uikit.media;

import android.content.Intent;

import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestBuilder {

    /**
     * The string constants below are the Intent extra keys; a reader must use the same constant
     * and the getter for the type build() wrote, such as getIntExtra for MEDIA_MAXCOUNT and
     * getBooleanExtra for MEDIA_ENABLE_ORIGINAL.
     */
    public static final String MEDIA_MAXCOUNT = "MEDIA_MAXCOUNT";
    public static final String MEDIA_ENABLE_ORIGINAL = "MEDIA_ENABLE_ORIGINAL";
    /**
     * 是否允许编辑图片
     */
    public static final String MEDIA_ENABLE_EDITIMAGE = "MEDIA_ENABLE_EDITIMAGE";
    /**
     * 文本框右下文案
     */
    public static final String MEDIA_RIGHT_BOTTOM_TEXT = "MEDIA_RIGHT_BOTTOM_TEXT";
    /**
     * 文本框上中文案
     */
    public static final String MEDIA_TOP_CENTER_TEXT = "MEDIA_TOP_CENTER_TEXT";
    /**
     * 文本框右上文案
     */
    public static final String MEDIA_TOP_RIGHT_TEXT = "MEDIA_TOP_RIGHT_TEXT";
    /**
     * 用于处理数据的标志
     */
    public static final String MEDIA_IDENTIFY = "MEDIA_IDENTIFY";
    public static final String MEDIA_DATASOURCE = "MEDIA_DATASOURCE";
    public static final String MEDIA_DEFAULT_IMAGE_RESID = "MEDIA_DEFAULT_IMAGE_RESID";
    public static final String MEDIA_ENABLE_VIDEO = "MEDIA_ENABLE_VIDEO";
    public static final String MEDIA_MAX_TOAST = "MEDIA_MAX_TOAST";
    public static final String MEDIA_OUTER_MESSAGE_LIST = "MEDIA_OUTER_MESSAGE_LIST";
    /**
     * 预先选中的List
     */
    public static final String MEDIA_PRE_CHECKED_LIST = "MEDIA_PRE_CHECKED_LIST";
    /**
     * 发送者名字
     */
    public static final String MEDIA_CHOOSE_MESSAGE_SENDER_NAME = "MEDIA_CHOOSE_MESSAGE_SENDER_NAME";
    /**
     * 头像地址
     */
    public static final String MEDIA_CHOOSE_MESSAGE_HEAD_URL = "MEDIA_CHOOSE_MESSAGE_HEAD_URL";
    /**
     * 信息来源,相册or聊天 or other
     */
    public static final String MEDIA_INTER_FROM = "MEDIA_INTER_FROM";
    /**
     * 是否可以选择原图
     */
    public static final String MEDIA_CHOOSE_ORIGINAL = "MEDIA_CHOOSE_ORIGINAL";
    /**
     * 是否可以选择聊天中的gif
     */
    public static final String MEDIA_CHOOSE_EXPRESSION_MESSAGE = "MEDIA_CHOOSE_EXPRESSION_MESSAGE";
    /**
     * 是否可以选择视频
     */
    public static final String MEDIA_CHOOSE_VIDEO_MESSAGE = "MEDIA_CHOOSE_VIDEO_MESSAGE";
    /**
     * 是否选中原图
     */
    public static final String MEDIA_RESULT_ORIGINAL = "MEDIA_RESULT_ORIGINAL";
    /**
     * 返回结果
     */
    public static final String MEDIA_RESULT_LIST = "MEDIA_RESULT_LIST";
    /**
     * 视频最大
     */
    public static final String MEDIA_MAX_VIDEO_SIZE = "MEDIA_MAX_VIDEO_SIZE";
    public static final String MEDIA_BG = "MEDIA_BG";
    /**
     * 图片最大
     */
    public static final String MEDIA_MAX_IMAGE_SIZE = "MEDIA_MAX_IMAGE_SIZE";
    /**
     * 来源,消息 or相册
     */
    public static final String EXTRA_SOURCE_TYPE = "EXTRA_SOURCE_TYPE";
    public static final String EXTRA_VIDEO_PREVIEW_IMAGE = "EXTRA_VIDEO_PREVIEW_IMAGE";
    public static final String EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL";
    /**
     * 消息接口使用的param
     */
    public static final String MESSAGE_PARAM_CONVERSATION = "MESSAGE_PARAM_CONVERSATION";
    public static final String MESSAGE_PARAM_DATASOURCE = "MESSAGE_PARAM_DATASOURCE";
    public final static String MESSAGE_PARAM_MESSAGE_CODE = "MESSAGE_PARAM_MESSAGE_CODE";
    public final static String MESSAGE_PARAM_TARGET = "MESSAGE_PARAM_TARGET";
    public final static String MESSAGE_PARAM_BIZTYPE = "MESSAGE_PARAM_BIZTYPE";
    public final static String MESSAGE_PARAM_CVSTYPE = "MESSAGE_PARAM_CVSTYPE";
    public final static String MESSAGE_PARAM_CONVERSATION_CODE = "MESSAGE_PARAM_CONVERSATION_CODE";
    public final static String MESSAGE_PARAM_IDENTIFY = "MESSAGE_PARAM_IDENTIFY";
    public final static String MESSAGE_PARAM_ENTITYTYPE = "MESSAGE_PARAM_ENTITYTYPE";
    public final static String MESSAGE_PARAM_PAGENAME = "MESSAGE_PARAM_PAGENAME";

    /**
     * 相册接口使用的param
     */
    public final static String ALUBM_PARAM_BUCKET = "ALUBM_PARAM_BUCKET";
    public final static String ALUBM_PARAM_CUR_INDEX = "ALUBM_PARAM_CUR_INDEX";
    /**
     * 默认视频大小和图片大小
     */
    public final static long MAX_VIDEO_SIZE;
    /**
     * Both limits are in bytes and are blank finals, so each must be assigned exactly once; the
     * static initializer does that as its last two steps.
     */
    public final static long MAX_IMAGE_SIZE;

    static {
        // Local temporaries hold the values because a blank final cannot be assigned in the try
        // and again in the catch. The products are computed in int and fit without overflow: 80 *
        // 1024 * 1024 = 83886080 and 20 * 1024 * 1024 = 20971520, the same numbers passed below as
        // string config defaults.
        long tempMaxVideoSize = 80 * 1024 * 1024;
        long tempMaxImageSize = 20 * 1024 * 1024;
        try {
            // The config value must parse as a whole number of bytes; a non-numeric string makes
            // parseLong throw NumberFormatException, which skips the image read on the next line.
            tempMaxVideoSize = Long.parseLong(ConfigCenterManager.getBusinessConfig("max_video_size", "83886080"));
            // If this parse throws, the catch also resets the video limit that was already read
            // successfully.
            tempMaxImageSize = Long.parseLong(ConfigCenterManager.getBusinessConfig("max_image_size", "20971520"));
        } catch (Throwable t) {
            // 配置读取失败时视频大小回退到默认值
            tempMaxVideoSize = 80 * 1024 * 1024;
        }
        // Any failure leaves both limits at their defaults: a failed video read skips the image
        // read, and a failed image read resets the video value in the catch while the image value
        // was never replaced.
        MAX_VIDEO_SIZE = tempMaxVideoSize;
        MAX_IMAGE_SIZE = tempMaxImageSize;
    }


    /**
     * Instance defaults: originals and image editing are on, up to 9 items, both size limits are
     * copied from the static values when the builder is created, and the default image resource id
     * is 0.
     */
    private boolean enableOriginal = true;
    private boolean enableEditImage = true;
    private int maxCount = 9;
    private long maxVideoSize = MAX_VIDEO_SIZE;//default
    private long maxImageSize = MAX_IMAGE_SIZE;
    private int defaultImageResId = 0;
    private String dataSource;//用于给接口请求时的区别
    private String identity;//标识
    private boolean enableVideo = true;
    private ImageBucket imageBucket;
    private int curIndex;//相册从哪一个开始
    /**
     * Starts empty rather than null, so build() sends an empty list when no preselection is given;
     * setSelectedList stores the caller's list reference itself, so changes made to it before
     * build() are included.
     */
    private ArrayList<Serializable> selectedList = new ArrayList<Serializable>();
    private String maxToast;
    private String titleRightText;
    private String topCenterText;
    private String rightBottomText;
    private boolean chooseOriginal;

    private Serializable messageCode; //from
    private Serializable target;
    private int bizType;
    private String entityType;
    private String ccode;
    /**
     * Both public flags also have setters, and either route sets the value build() sends.
     */
    public boolean chooseExpressionMessage = true;//支持分享聊天中的gif

    public boolean chooseVideoMessage = true;//支持分享聊天中的视频
    /**
     * Sent under EXTRA_SOURCE_TYPE; the expected values are the SOURCE_TYPE constants 1 to 4, and
     * the default 0 is none of them.
     */
    private int type;//多媒体的来源信息
    private String senderName;
    private String headUrl;
    private String source;
    private String pageName;

    public static final int SOURCE_TYPE_ALUBM = 1;//相册
    public static final int SOURCE_TYPE_MESSAGE = 2;//消息
    public static final int SOURCE_TYPE_INTERACTIVE = 3;//互动
    public static final int SOURCE_TYPE_OUTER_MESSAGE_LIST = 4;//外部消息

    /**
     * Each setter only stores its argument and returns this, so calls chain, as in new
     * RequestBuilder().setMaxCount(1).setEnableVideo(false).build().
     */
    public RequestBuilder setEnableOriginal(boolean enableOriginal) {
        this.enableOriginal = enableOriginal;
        return this;
    }

    public RequestBuilder setEnableEditImage(boolean enableEditImage) {
        this.enableEditImage = enableEditImage;
        return this;
    }

    /**
     * No range check is done; 0 or a negative value reaches the Intent as given.
     */
    public RequestBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * Overrides the config-derived limit for this builder only; the static MAX_VIDEO_SIZE is
     * unchanged.
     */
    public RequestBuilder setMaxVideoSize(long maxVideoSize) {
        this.maxVideoSize = maxVideoSize;
        return this;
    }

    public RequestBuilder setMaxImageSize(long maxImageSize) {
        this.maxImageSize = maxImageSize;
        return this;
    }

    public RequestBuilder setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        return this;
    }

    public RequestBuilder setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
        return this;
    }

    /**
     * Passing null replaces the empty default, and build() then puts a null extra under
     * MEDIA_PRE_CHECKED_LIST.
     */
    public RequestBuilder setSelectedList(ArrayList<Serializable> selectedList) {
        this.selectedList = selectedList;
        return this;
    }

    /**
     * This text is sent under MEDIA_TOP_RIGHT_TEXT.
     */
    public RequestBuilder setTitleRightText(String titleRightText) {
        this.titleRightText = titleRightText;
        return this;
    }

    public RequestBuilder setMaxToast(String maxToast) {
        this.maxToast = maxToast;
        return this;
    }

    public RequestBuilder setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public RequestBuilder setTopCenterText(String topCenterText) {
        this.topCenterText = topCenterText;
        return this;
    }

    public RequestBuilder setRightBottomText(String rightBottomText) {
        this.rightBottomText = rightBottomText;
        return this;
    }

    public RequestBuilder setChooseOriginal(boolean chooseOriginal) {
        this.chooseOriginal = chooseOriginal;
        return this;
    }


    /**
     * build() writes the identity twice, under MEDIA_IDENTIFY and MESSAGE_PARAM_IDENTIFY, so a
     * reader of either key gets the same value.
     */
    public RequestBuilder setIdentity(String identity) {
        this.identity = identity;
        return this;
    }

    /**
     * Like identity, dataSource is written under both MEDIA_DATASOURCE and
     * MESSAGE_PARAM_DATASOURCE.
     */
    public RequestBuilder setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public RequestBuilder setImageBucket(ImageBucket imageBucket) {
        this.imageBucket = imageBucket;
        return this;
    }


    /**
     * Position in the bucket where the album view starts; it defaults to 0 and is not checked
     * against the bucket's size here.
     */
    public RequestBuilder setCurIndex(int curIndex) {
        this.curIndex = curIndex;
        return this;
    }

    public RequestBuilder setBizType(int bizType) {
        this.bizType = bizType;
        return this;
    }

    public RequestBuilder setEntityType(String entityType) {
        this.entityType = entityType;
        return this;
    }

    public RequestBuilder setCcode(String ccode) {
        this.ccode = ccode;
        return this;
    }


    /**
     * Values typed as Serializable, such as this one and target, go in through putExtra's
     * Serializable overload, so the receiver reads them back with getSerializableExtra.
     */
    public RequestBuilder setMessageCode(Serializable messageCode) {
        this.messageCode = messageCode;
        return this;
    }

    public RequestBuilder setTarget(Serializable target) {
        this.target = target;
        return this;
    }

    public RequestBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public RequestBuilder setSenderName(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public RequestBuilder setChooseExpressionMessage(boolean chooseExpressionMessage) {
        this.chooseExpressionMessage = chooseExpressionMessage;
        return this;
    }

    /**
     * Sent under MEDIA_INTER_FROM.
     */
    public RequestBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public RequestBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public RequestBuilder setChooseVideoMessage(boolean chooseVideoMessage) {
        this.chooseVideoMessage = chooseVideoMessage;
        return this;
    }

    /**
     * Creates a new Intent on every call from the fields as they are at that moment. String and
     * object fields that were never set are put as null extras rather than left out, so hasExtra
     * is true for every key written here.
     */
    public Intent build() {
        Intent intent = new Intent();
        intent.putExtra(RequestBuilder.MEDIA_MAXCOUNT, maxCount);
        intent.putExtra(RequestBuilder.MEDIA_ENABLE_ORIGINAL, enableOriginal);
        intent.putExtra(RequestBuilder.MEDIA_ENABLE_EDITIMAGE, enableEditImage);
        // Both sizes go in as long extras; reading them with getIntExtra returns the supplied
        // default instead of the stored value.
        intent.putExtra(RequestBuilder.MEDIA_MAX_VIDEO_SIZE, maxVideoSize);
        intent.putExtra(RequestBuilder.MEDIA_MAX_IMAGE_SIZE, maxImageSize);
        intent.putExtra(RequestBuilder.MEDIA_DEFAULT_IMAGE_RESID, defaultImageResId);
        intent.putExtra(RequestBuilder.MEDIA_IDENTIFY, identity);
        intent.putExtra(RequestBuilder.MEDIA_DATASOURCE, dataSource);
        intent.putExtra(RequestBuilder.MEDIA_ENABLE_VIDEO, enableVideo);
        intent.putExtra(RequestBuilder.MEDIA_MAX_TOAST, maxToast);
        intent.putExtra(RequestBuilder.MEDIA_TOP_RIGHT_TEXT, titleRightText);
        // ArrayList matches putExtra's Serializable overload, so the whole list travels as one
        // serialized extra.
        intent.putExtra(RequestBuilder.MEDIA_PRE_CHECKED_LIST, selectedList);
        intent.putExtra(RequestBuilder.ALUBM_PARAM_BUCKET, imageBucket);
        intent.putExtra(RequestBuilder.ALUBM_PARAM_CUR_INDEX, curIndex);
        intent.putExtra(RequestBuilder.MEDIA_TOP_CENTER_TEXT, topCenterText);
        intent.putExtra(RequestBuilder.MEDIA_RIGHT_BOTTOM_TEXT, rightBottomText);
        intent.putExtra(RequestBuilder.MEDIA_CHOOSE_ORIGINAL, chooseOriginal);
        intent.putExtra(RequestBuilder.MESSAGE_PARAM_MESSAGE_CODE, messageCode);
        intent.putExtra(RequestBuilder.MESSAGE_PARAM_TARGET, target);
        intent.putExtra(RequestBuilder.MESSAGE_PARAM_BIZTYPE, bizType);
        intent.putExtra(RequestBuilder.MESSAGE_PARAM_ENTITYTYPE, entityType);
        intent.putExtra(RequestBuilder.MESSAGE_PARAM_CONVERSATION_CODE, ccode);
        // The source type constant travels under EXTRA_SOURCE_TYPE, while the string source goes
        // under MEDIA_INTER_FROM.
        intent.putExtra(RequestBuilder.EXTRA_SOURCE_TYPE, type);
        intent.putExtra(RequestBuilder.MEDIA_CHOOSE_MESSAGE_SENDER_NAME, senderName);
        intent.putExtra(RequestBuilder.MEDIA_CHOOSE_MESSAGE_HEAD_URL, headUrl);
        intent.putExtra(RequestBuilder.MEDIA_INTER_FROM, source);
        intent.putExtra(RequestBuilder.MEDIA_CHOOSE_EXPRESSION_MESSAGE, chooseExpressionMessage);
        intent.putExtra(RequestBuilder.MEDIA_CHOOSE_VIDEO_MESSAGE, chooseVideoMessage);
        intent.putExtra(RequestBuilder.MESSAGE_PARAM_PAGENAME, pageName);
        // These two repeat the values already written under MEDIA_IDENTIFY and MEDIA_DATASOURCE,
        // so readers that use the MESSAGE_PARAM keys find them too.
        intent.putExtra(RequestBuilder.MESSAGE_PARAM_IDENTIFY, identity);
        intent.putExtra(RequestBuilder.MESSAGE_PARAM_DATASOURCE, dataSource);

        return intent;
    }
}
