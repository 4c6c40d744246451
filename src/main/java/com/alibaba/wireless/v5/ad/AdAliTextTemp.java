/*
 * Shows a text advertisement. On create it finds its widgets, logs a show event and registers a
 * callback that runs once data is set, filling in the text and wiring the ad action to a tap (type
 * 1) or a device shake (type 2). doActionByMode then opens the URL by navigation, a popup dialog
 * or a floating web view. The delete button stores a closed flag for the tag and hides the view.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;

public class AdAliTextTemp extends BaseView implements View.OnClickListener {

    private TextView mAdContent;
    private ImageView mDelBtn;
    /**
     * Built on the first mode-2 action and reused afterwards, so a later, different URL still
     * shows the first one.
     */
    private AdPopDlg mPopDlg = null;

    private GetAdvResponseData mResData;
    private String mTag;

    private WebFloatViewManager manager;

    public AdAliTextTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The tag prefixes every tracking event and the closed-flag key; e.g. tag "home" gives
        // "home_text_show".
        mTag = (String) getTag();
        mAdContent = (TextView) findViewByID(R.id.text_content);
        mDelBtn = (ImageView) findViewByID(R.id.del_btn);

        if (null != mDelBtn) {
            mDelBtn.setOnClickListener(this);
        }
        UTLog.pageButtonClick(mTag + "_text_show");
        setOnInitOverListener(new OnInitOverListener() {
            @Override
            public void initData() {
                if (null == mData) {
                    return;
                }
                mResData = (GetAdvResponseData) mData;
                // A non-closable ad hides the delete button, but because it is INVISIBLE it keeps
                // its layout space.
                if (!mResData.isClose()) {
                    mDelBtn.setVisibility(View.INVISIBLE);
                }

                final long actionType = mResData.getActionType();
                final long actionmode = mResData.getActionMode();
                final String url = mResData.getActionUrl();

                String content = mResData.getContent();
                mAdContent.setText(content);

                // Action types other than 1 and 2 leave the text showing with no action attached.
                if (actionType == 1) {
                    mAdContent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doActionByMode(actionmode, url);
                        }
                    });
                } else if (actionType == 2) {
                    ShakeListener shakeListener = new ShakeListener(mContext);
                    shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                        @Override
                        public void onShake() {
                            doActionByMode(actionmode, url);
                        }
                    });
                }
            }
        });
    }

    public void doActionByMode(long actionMode, String actionUrl) {
        UTLog.pageButtonClick(mTag + "_text_click");
        // The click event is logged before this check, so an empty URL is still counted but does
        // nothing.
        if (TextUtils.isEmpty(actionUrl)) {
            return;
        }
        if (actionMode == 1) {
            Nav.from(mContext).to(Uri.parse(actionUrl));

        } else if (actionMode == 2) {

            if (null == mPopDlg) {
                mPopDlg = new AdPopDlg(mContext, actionUrl);
            }
            // The cast assumes mContext is an Activity; the dialog is not shown again while it is
            // showing or once the activity is finishing.
            if (null != mPopDlg && !mPopDlg.isShowing() && !((Activity) mContext).isFinishing()) {
                mPopDlg.show();
            }
        } else if (actionMode == 3) {
            Context context = getContext();
            // Mode 3 does nothing unless the context is an Activity, and it never starts a second
            // load or show.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (manager == null) {
                    manager = new WebFloatViewManager(activity);
                }
                if (!manager.isLoading() && !manager.isShowing()) {
                    manager.show(this, actionUrl);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mDelBtn) {
            UTLog.pageButtonClick(mTag + "_text_del");
            // Stores the string "true" under "public_ad_closed" plus the tag, then hides the view
            // with GONE so it takes no space.
            AdStorageService.getInstance().saveAdCloseTag("public_ad_closed" + mTag, String.valueOf(true));
            setVisibility(GONE);
        }
    }

    @Override
    public void onFinishChildInflate() {
        super.onFinishChildInflate();
    }
}
