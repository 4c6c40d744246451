package com.taobao.message.chat.track;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.ut.UTLog;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;

/**
 * Page tracking of the chat page: the page name and spm come from the page config about to
 * render; each later return to the page is an enter.
 */
public class ChatUT {
    private final Activity mActivity;
    private String mPageName;
    private String mSpm;

    public ChatUT(Activity activity) {
        mActivity = activity;
    }

    public void beforeRender(DynamicContainer container, PageConfigInfo pageConfigInfo) {
        if (pageConfigInfo.userTrack == null) {
            return;
        }
        mPageName = pageConfigInfo.userTrack.pageName;
        mSpm = pageConfigInfo.userTrack.spm;
        enterPage();
    }

    public void enterPage() {
        if (TextUtils.isEmpty(mPageName)) {
            UTLog.pageEnter(mActivity);
            return;
        }
        UTLog.pageEnter(mActivity, mPageName);
        if (!TextUtils.isEmpty(mSpm)) {
            UTLog.pageProperty(mActivity, "spm-cnt", mSpm);
        }
    }
}
