/*
 * Shows a text ad with an optional close button inside an omni BaseView. onCreate finds the views
 * and registers an init callback that, once mData is set, fills in the text and wires a tap
 * (action type 1) or a shake (action type 2) to doActionByMode. Closing stores a per-tag closed
 * flag through AdStorageService and hides the view. doActionByMode skips empty URLs, then opens
 * the URL by navigation, in an AdPopDlg web dialog, or in a floating web view, according to the
 * mode.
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
import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;

public class AdTextTemp extends BaseView implements View.OnClickListener{
    private TextView textView;
    private ImageView delBtn;
    private GetAdvResponseData mResData;
    private String mTag;

    private AdPopDlg mPopDlg = null;
    private WebFloatViewManager manager;
    
    public AdTextTemp(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTag = (String) this.getTag();
        textView = (TextView)this.findViewByID(R.id.text_content);
        delBtn = (ImageView)this.findViewByID(R.id.del_btn);
        delBtn.setOnClickListener(this);

        // 设置初始完成后的回调
        BaseView.OnInitOverListener listener = new BaseView.OnInitOverListener() {
            @Override
            public void initData() {
                if(mData == null) {
                    return;
                }
                mResData = (GetAdvResponseData)mData;
                
                if(!mResData.isClose()) {
                    // INVISIBLE keeps the button's space in the layout, so the text does not
                    // shift.
                    delBtn.setVisibility(View.INVISIBLE);
                }

                final long actionType = mResData.getActionType();
                final long actionmode = mResData.getActionMode();
                final String url = mResData.getActionUrl();
                
                String content = mResData.getContent();
                
                textView.setText(content);

                // Only type 1 makes the text tappable.
                if(actionType == 1) {
                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            doActionByMode(actionmode, url);
                        }
                    });
                }
                
                if(actionType == 2) {
                    // Type 2 triggers the same action on a shake instead of a tap.
                    ShakeListener listener = new ShakeListener(mContext);
                    listener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                        
                        @Override
                        public void onShake() {
                            doActionByMode(actionmode, url);
                        }
                    });
                }
            }
        };

        this.setOnInitOverListener(listener);
    }

    /**
     * 根据模式值做相应操作
     * @param mode 打开模式
     * @param url 打开地址
     */
    public void doActionByMode(long mode, String url) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        
        if(mode == 1) {
            Nav.from(mContext).to(Uri.parse(url));
        } else if(mode == 2) {
            //内部轻量级浏览器
            if(mPopDlg == null) {
                // The dialog is built once with the first URL and reused; later calls with a
                // different URL show that same dialog.
                mPopDlg = new AdPopDlg(mContext, url);
            }
            // Showing is skipped while the Activity is finishing; the cast requires mContext to be
            // an Activity.
            if(mPopDlg != null && mPopDlg.isShowing() == false && !((Activity)mContext).isFinishing()){
                mPopDlg.show();
            }
        } else if(mode == 3) {
            //展示当前webview
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // The floating view manager is created on first use and reused for later clicks.
                if(manager==null){
                    manager = new WebFloatViewManager(activity);
                }
                if(manager.isLoading() == false && manager.isShowing() == false){
                    manager.show(this, url);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 删除按钮
        if(delBtn == v) {
            // Uses the same key scheme as AdPicTemp: "public_ad_closed" plus the view tag, stored
            // as "true".
            AdStorageService.getInstance().saveAdCloseTag("public_ad_closed" + mTag, String.valueOf(true));
            AdTextTemp.this.setVisibility(View.GONE);
        }
    }
}
