/*
 * Holds everything one share action needs: text, links, images, button labels and links, token
 * flags, per-channel settings and extra info. It is serializable, but its Bitmap and Uri are
 * transient and come back null. Nearly every member is a plain getter or setter. The one method
 * with real logic is setSharePicUrl. When isNativeUrl is already true, it uploads the given local
 * image through UploadUtil and later fills sharePicUrl, shareUrl and sharePicUrls from the upload
 * callback. So setNativeUrl must run before setSharePicUrl.
 */
package com.alibaba.wireless.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.util.UploadUtil;
import com.alibaba.wireless.util.AppBaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享使用到的model
 */
public class ShareModel implements Serializable {
    /**
     * Fixed value so that instances serialized earlier can still be read back, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 9109171519273771469L;

    /**
     * 文本分享
     */
    public static final String SHARE_TYPE_TEXT = "text";
    /**
     * 链接分享
     */
    public static final String SHARE_TYPE_WEB = "web";
    /**
     * 图文分享
     */
    public static final String SHARE_TYPE_TEXT_PIC = "imgtext";

    public String getMiniAppId() {
        return miniAppId;
    }

    /**
     * No-arg constructor. All references start null and shareType starts at 0. isUseToken and
     * isImgWithToken start true; isCopyTokenEnable, isNativeUrl and forbidUrlShort start false.
     */
    public ShareModel() {

    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 各渠道的配置<br/>
     */
    private List<ChannelSetting> channelSettings;

    /**
     * Returns the stored list reference itself, or null if setChannelSettings was never called.
     */
    public List<ChannelSetting> getChannelSettings() {
        return channelSettings;
    }

    public void setChannelSettings(List<ChannelSetting> channelSettings) {
        this.channelSettings = channelSettings;
    }

    /**
     * miniAppId and path are stored as given, with no checks.
     */
    private String miniAppId;
    private String path;
    private String leftButtonLink;

    public String getLeftButtonLink() {
        return leftButtonLink;
    }

    public void setLeftButtonLink(String leftButtonLink) {
        this.leftButtonLink = leftButtonLink;
    }

    public void setRightButtonLink(String rightButtonLink) {
        this.rightButtonLink = rightButtonLink;
    }

    public String getRightButtonLink() {
        return rightButtonLink;
    }

    private String rightButtonLink;
    private String templateUrl;

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    /**
     * Extra info object; stays null unless setShareExtraInfo is called.
     */
    private ShareExtraInfo shareExtraInfo;

    public void setShareExtraInfo(ShareExtraInfo shareExtraInfo) {
        this.shareExtraInfo = shareExtraInfo;
    }

    public ShareExtraInfo getShareExtraInfo() {
        return shareExtraInfo;
    }

    /**
     * 分享图片的url集合
     */
    private List<String> sharePicUrls;
    /**
     * 图片
     */
    private transient Bitmap sharePic;
    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 分享标题
     */
    private String shareTitle;

    /**
     * 分享内容
     */
    private String shareContent;

    /**
     * 打开web链接
     */
    private String shareUrl;

    /**
     * setSharePicUrl's upload callbacks replace this list with a new one-element list. A caller
     * holding an older reference will not see the new list.
     */
    public List<String> getSharePicUrls() {
        return sharePicUrls;
    }

    public void setSharePicUrls(List<String> sharePicUrls) {
        this.sharePicUrls = sharePicUrls;
    }

    /**
     * sharePic is transient, so it is null after deserialization and must be set again.
     */
    public Bitmap getSharePic() {
        return sharePic;
    }

    public void setSharePic(Bitmap sharePic) {
        this.sharePic = sharePic;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * After a native upload starts, this still returns the previous value, null if none, until an
     * upload callback assigns the field.
     */
    public String getSharePicUrl() {
        return sharePicUrl;
    }

    /**
     * For local data, the call returns at once and the three URL fields change later on the upload
     * callback's thread. For a remote URL, the value is stored directly.
     */
    public void setSharePicUrl(String sharePicUrl) {
        // isNativeUrl is read at call time. If setNativeUrl(true) comes after this call, the local
        // path is stored as-is and nothing is uploaded.
        if (isNativeUrl) {
            // 上传图片并把图片url放到sharePicUrl中
            UploadUtil.uploadImage(sharePicUrl,
                    new FileUploader.FileUploadListener() {
                        // onStart, onProgress and onFinish only pass through to the listener's own
                        // behaviour. Only onError and onUploadSuccess change this model.
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onProgress(long count, long current) {
                            super.onProgress(count, current);
                        }

                        @Override
                        public void onError(int statusCode, String message) {
                            // On upload failure, sharePicUrl, shareUrl and the single-entry
                            // sharePicUrls all become ShareConfig.defaultPicUrl, so the share
                            // still has a picture to point at.
                            super.onError(statusCode, message);
                            // This local list shadows the sharePicUrls field, which is why the
                            // field is assigned through the setter below.
                            List<String> sharePicUrls = new ArrayList<>();
                            sharePicUrls.add(ShareConfig.defaultPicUrl);
                            ShareModel.this.sharePicUrl = ShareConfig.defaultPicUrl;
                            ShareModel.this.setShareUrl(ShareConfig.defaultPicUrl);
                            ShareModel.this.setSharePicUrls(sharePicUrls);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onUploadSuccess(String uploadUrl) {
                            // A null or empty upload URL counts as no result. The fields keep
                            // their previous values and nothing is cached.
                            if (!TextUtils.isEmpty(uploadUrl)) {
                                List<String> sharePicUrls = new ArrayList<>();
                                sharePicUrls.add(uploadUrl);
                                // The field is written directly, not through setSharePicUrl. While
                                // isNativeUrl is true, calling the setter would start another
                                // upload.
                                ShareModel.this.sharePicUrl = uploadUrl;
                                ShareModel.this.setShareUrl(uploadUrl);
                                ShareModel.this.setSharePicUrls(sharePicUrls);
                                // Here sharePicUrl is the captured method argument, the local
                                // image path, not the field. The cache therefore maps the local
                                // path to the uploaded URL.
                                SharedPrefsUtil.putString(AppBaseUtil.getApplication(), sharePicUrl, uploadUrl);
                            }
                        }
                    });
        } else {
            // Non-native path: the value is stored unchanged. shareUrl and sharePicUrls are left
            // as they were.
            this.sharePicUrl = sharePicUrl;
        }
    }

    /**
     * 是否二维码shareurl和二维码中的url相同<br/>
     */
    public String getTypeQr() {
        return typeQr;
    }

    public void setTypeQr(String typeQr) {
        this.typeQr = typeQr;
    }

    /**
     * 商品地址
     */
    private String shareAddress;

    /**
     * 分享图片的url
     */
    private String sharePicUrl;

    /**
     * 是否二维码shareurl和二维码中的url相同<br/>
     */
    private String typeQr;

    public String getShareAddress() {
        return shareAddress;
    }

    public void setShareAddress(String shareAddress) {
        this.shareAddress = shareAddress;
    }

    /**
     * 分享左按钮名称<br/>
     */
    private String leftButtonName;
    /**
     * 分享右按钮名称<br/>
     */
    private String rightButtonName;

    public String getLeftButtonName() {
        return leftButtonName;
    }

    public void setLeftButtonName(String leftButtonName) {
        this.leftButtonName = leftButtonName;
    }

    public String getRightButtonName() {
        return rightButtonName;
    }

    public void setRightButtonName(String rightButtonName) {
        this.rightButtonName = rightButtonName;
    }

    /**
     * 是否使用短token模式<br/>
     */
    private boolean isUseToken = true;
    /**
     * 点击文案按钮是否可复制<br/>
     */
    private boolean isCopyTokenEnable = false;
    /**
     * 复制图片内容，或者使用免费图片接口<br/>
     */
    private boolean isImgWithToken = true;

    /**
     * Token flags default to isUseToken true, isImgWithToken true and isCopyTokenEnable false.
     * Setters override them one at a time.
     */
    public boolean isUseToken() {
        return isUseToken;
    }

    public void setUseToken(boolean useToken) {
        isUseToken = useToken;
    }

    public boolean isCopyTokenEnable() {
        return isCopyTokenEnable;
    }

    public void setCopyTokenEnable(boolean copyTokenEnable) {
        isCopyTokenEnable = copyTokenEnable;
    }

    public boolean isImgWithToken() {
        return isImgWithToken;
    }

    public void setImgWithToken(boolean imgWithToken) {
        isImgWithToken = imgWithToken;
    }

    /**
     * 分享的类型<br/>
     * 直接调起微信相关用<br/>
     */
    private int shareType;
    /**
     * 点击分享展示的url
     */
    private String webUrl;

    /**
     * shareType defaults to 0. isWechatShareScene treats only 1 and 2 as WeChat scenes.
     */
    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * 分享的文案
     */
    private String shareTemplate;

    public String getShareTemplate() {
        return shareTemplate;
    }

    public void setShareTemplate(String shareTemplate) {
        this.shareTemplate = shareTemplate;
    }

    /**
     * 从哪哪里分享<br/>
     */
    private String fromWhere;

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    /**
     * 分享数据是否在本地生成（比如分享订单，分享物流等）
     */
    private boolean isNativeUrl = false;

    /**
     * Read only when setSharePicUrl is called. Changing it later neither restarts nor cancels an
     * upload already in progress.
     */
    public boolean isNativeUrl() {
        return isNativeUrl;
    }

    public void setNativeUrl(boolean nativeUrl) {
        isNativeUrl = nativeUrl;
    }

    private String offerTag;

    public String getOfferTag() {
        return offerTag;
    }

    public void setOfferTag(String offerTag) {
        this.offerTag = offerTag;
    }

    private ShareQRDisplayInfo qrDisplayInfo;

    public void setQrDisplayInfo(ShareQRDisplayInfo shareQRDisplayInfo) {
        this.qrDisplayInfo = shareQRDisplayInfo;
    }

    public ShareQRDisplayInfo getQrDisplayInfo() {
        return qrDisplayInfo;
    }

    /**
     * 是否微信分享场景
     */
    public boolean isWechatShareScene() {
        // For example, the default 0 gives false, 1 or 2 give true, and 3 gives false.
        return shareType == 2 || shareType == 1;
    }

    /**
     * Both token strings are stored as given and stay null until set.
     */
    private String token; // 点击分享按钮 请求到的token
    private String tokenContent; // 剪贴板token的内容

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenContent() {
        return tokenContent;
    }

    public void setTokenContent(String tokenContent) {
        this.tokenContent = tokenContent;
    }

    /**
     * 分享至系统分享的图片地址
     */
    private transient Uri sharePicUri;

    /**
     * sharePicUri is transient, like sharePic, and is lost when the model is serialized.
     */
    public void setSharePicUri(Uri mSharePicUri) {
        sharePicUri = mSharePicUri;
    }

    public Uri getSharePicUri() {
        return sharePicUri;
    }

    private String businessId;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessId() {
        return businessId;
    }

    /// 强制不进行 url 短串转化
    private boolean forbidUrlShort;

    /**
     * Defaults to false until this setter is called.
     */
    public void setForbidUrlShort(boolean bForbidUrlShort) {
        this.forbidUrlShort = bForbidUrlShort;
    }

    public boolean isForbidUrlShort() {
        return this.forbidUrlShort;
    }

    /**
     * Static accessor for the serialVersionUID constant; it does not depend on any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
