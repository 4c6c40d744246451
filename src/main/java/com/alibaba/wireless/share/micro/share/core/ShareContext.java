/*
 * Describes what is to be shared (text, pictures or a video), built through one static factory per
 * kind, and carries it between Android components as a Parcelable. For pictures the URLs can come
 * from the caller or, when absent, be fetched from a remote API by offerId. getPicUrls tries the
 * stored list first and fetches only when it is empty. selectUrls is a separate subset chosen for
 * sending, and isSinglePic reads it, not picUrls, to decide between a single and a multiple send.
 */
package com.alibaba.wireless.share.micro.share.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.share.micro.share.model.ShareImgResponse;
import com.alibaba.wireless.share.micro.share.model.ShareImgResponseData;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareContext implements Parcelable {
    public int type = SHARE_TYPE_PIC;
    public final static int SHARE_TYPE_TEXT = 0;
    public final static int SHARE_TYPE_PIC = 1;
    public final static int SHARE_TYPE_VIDEO = 2;
    public String content;
    public String videoPath;
    public String videoLocalPath;
    public List<String> picUrls;
    public List<String> selectUrls;
    public String offerId;
    public String userId;
    public String feedId;
    public String scene;
    public int isvEnable;

    private ShareContext(int type) {
        this.type = type;
    }

    public static ShareContext getTextShareContext(String text) {
        ShareContext shareContext = new ShareContext(SHARE_TYPE_TEXT);
        shareContext.content = text;
        return shareContext;
    }

    public static ShareContext getPicShareContext(String text, List<String> picUrls, String offerId) {
        ShareContext shareContext = new ShareContext(SHARE_TYPE_PIC);
        shareContext.content = text;
        shareContext.picUrls = picUrls;
        shareContext.offerId = offerId;
        // This overload stores an empty userId rather than leaving it null.
        shareContext.userId = "";
        return shareContext;
    }

    public static ShareContext getPicShareContext(String text, List<String> picUrls, String offerId,String userId) {
        ShareContext shareContext = new ShareContext(SHARE_TYPE_PIC);
        shareContext.content = text;
        shareContext.picUrls = picUrls;
        shareContext.offerId = offerId;
        shareContext.userId = userId;
        return shareContext;
    }

    public static ShareContext getVideoShareContext(String videoPath) {
        ShareContext shareContext = new ShareContext(SHARE_TYPE_VIDEO);
        shareContext.videoPath = videoPath;
        return shareContext;
    }

    /**
     * Only the field matching type is checked: a picture context with content but an empty picUrls
     * is invalid, and any type outside 0 to 2 is invalid.
     */
    public boolean isValid() {
        if (type == SHARE_TYPE_TEXT && !TextUtils.isEmpty(content)) {
            return true;
        } else if (type == SHARE_TYPE_PIC && picUrls != null && picUrls.size() > 0) {
            return true;
        } else
            return type == SHARE_TYPE_VIDEO && !TextUtils.isEmpty(videoPath);

    }

    public boolean isSinglePic() {
        // A null or one-element selection counts as single, so ShareIntentUtil uses ACTION_SEND;
        // three selected URLs give ACTION_SEND_MULTIPLE.
        return selectUrls == null || selectUrls.size() <= 1;
    }

    public List<String> getSelectUrls() {
        return selectUrls;
    }

    public void setSelectUrls(List<String> selectUrls) {
        this.selectUrls = selectUrls;
    }

    public boolean needSyncPicRemote() {
        return (picUrls == null || picUrls.size() <= 0);
    }

    /**
     * Does nothing when offerId is empty. Otherwise the syncConnect reply is read before
     * returning. On success picUrls is replaced by the server list, and content and feedId are
     * replaced only by non-empty values. On failure a toast is shown and all fields stay
     * unchanged.
     */
    public void fetchPic() {
        if (!TextUtils.isEmpty(offerId)) {
            MtopApi mtopApi = apiDefine("com.alibaba.china.microsupply.mtop.api.myImgList");
            mtopApi.put("offerId", offerId);
            NetRequest request = new NetRequest(mtopApi, ShareImgResponse.class);
            request.setMethodPost(true);
            NetService netService = ServiceManager.get(NetService.class);
            NetResult netResult = netService.syncConnect(request);
            if (netResult.isSuccess() && netResult.isApiSuccess()) {
                ShareImgResponseData data = ((ShareImgResponse) netResult.getData()).getData();
                picUrls = data.imgList;
                if (!TextUtils.isEmpty(data.description)) {
                    content = data.description;
                }
                if (!TextUtils.isEmpty(data.feedId)) {
                    feedId = data.feedId;
                }
            } else {
                ToastUtil.showToast("图片下载失败，请重试");
            }
        }
    }

    public List<String> getPicUrls() {
        if (picUrls != null && picUrls.size() > 0) {
            return picUrls;
        }
        // With picUrls empty and offerId empty, no request is made and the caller gets a new empty
        // list, never null.
        fetchPic();
        if (picUrls != null && picUrls.size() > 0) {
            return picUrls;
        }
        return new ArrayList<>();
    }

    private static MtopApi apiDefine(String mtopApi) {
        MtopApi api = new MtopApi();
        api.API_NAME = mtopApi;
        api.VERSION = "1.0";
        // 是否需要ecode
        api.NEED_ECODE = false;
        // 是否需要session
        api.NEED_SESSION = false;
        return api;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; selectUrls, feedId and videoLocalPath are
        // not written, so a rebuilt copy has them null.
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.videoPath);
        dest.writeStringList(this.picUrls);
        dest.writeString(this.offerId);
        dest.writeString(this.userId);
        dest.writeString(this.scene);
        dest.writeInt(this.isvEnable);
    }

    protected ShareContext(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.videoPath = in.readString();
        // createStringArrayList returns null when a null list was written, so picUrls may still be
        // null here.
        this.picUrls = in.createStringArrayList();
        this.offerId = in.readString();
        this.userId = in.readString();
        this.scene = in.readString();
        this.isvEnable = in.readInt();
    }

    public static final Parcelable.Creator<ShareContext> CREATOR = new Parcelable.Creator<ShareContext>() {
        @Override
        public ShareContext createFromParcel(Parcel source) {
            return new ShareContext(source);
        }

        @Override
        public ShareContext[] newArray(int size) {
            return new ShareContext[size];
        }
    };
}
