package com.alibaba.wireless.winport.activity;

import android.text.TextUtils;

import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.winport.helper.WNShareHelper;
import com.alibaba.wireless.winport.helper.WNShortCutHelper;
import com.alibaba.wireless.winport.model.WNShareModel;
import com.alibaba.wireless.winport.model.event.WNEventData;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * A shop page that can be shared: while it is in front it answers the bars' "share" event by
 * sharing its share model and "addDesktop" by putting the shop on the desktop.
 */
public abstract class WNBaseShareActivity extends WNBaseActivity {

    public abstract WNShareModel getShareModel();

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(WNEventData event) {
        if (event == null) {
            return;
        }
        if (TextUtils.equals("share", event.getEventId())) {
            WNShareHelper.shareWnPageWithMemberId(this, getShareModel(), mMemberId);
        } else if (TextUtils.equals("addDesktop", event.getEventId())) {
            WNShareModel model = getShareModel();
            ShareModel shareModel = model == null ? null : model.getShareModel();
            if (shareModel != null) {
                WNShortCutHelper.createShortCut2Desktop(this, shareModel.getSharePicUrl(), shareModel.getShareTitle(), mUrl);
            }
        }
    }
}
