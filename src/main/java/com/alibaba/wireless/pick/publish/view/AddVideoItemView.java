package com.alibaba.wireless.pick.publish.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.alibaba.mro.R;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.util.ToastUtil;

/**
 * The publish screen's video row: the video bundle's picker records or chooses one video, whose
 * uploaded file id and cover go with the post (type 2).
 */
public class AddVideoItemView extends BaseItemView {

    private static final int REQ_VIDEO = 0x3000;
    private static final int MAX_DURATION = 60;

    private String mFileId;
    private String mCoverImage;

    public AddVideoItemView(Context context) {
        super(context);
    }

    public AddVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setIcon(R.drawable.feed_header_add_pic);
        setTitle("添加视频");
        setDesc("最多添加一个");
        setArrow(R.drawable.v5_arrow_right);
        setViewType(2);
    }

    @Override
    protected void onArrowClick() {
        super.onArrowClick();
        IVideo video = ApplicationBundleContext.getInstance().getService(IVideo.class);
        if (video == null) {
            ToastUtil.show(getContext(), "暂不支持添加视频");
            return;
        }
        video.startTaopaiVideoPick((Activity) getContext(), REQ_VIDEO, true, true, MAX_DURATION);
    }

    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_VIDEO) {
            return super.onActivityResult_2(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            mFileId = data.getStringExtra("fileId");
            mCoverImage = data.getStringExtra("coverImage");
            setDesc("已添加");
        }
        return true;
    }

    @Override
    public Result getResult() {
        Result result = new Result();
        result.setType(getViewType());
        if (mFileId != null) {
            result.setResult(true);
            result.setFileId(mFileId);
            result.setCoverImage(mCoverImage);
        }
        return result;
    }
}
