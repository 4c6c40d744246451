/*
 * Shows a single ad image with an optional close button inside an omni BaseView. onCreate finds
 * the views, logs a show event and registers an init callback. Once mData is set, that callback
 * places the close button, sets the image height, loads the picture and wires a tap (action type
 * 1) or a shake (action type 2) to doActionByMode. Closing stores a per-tag closed flag through
 * AdStorageService and hides the whole view. doActionByMode opens the action URL by navigation, in
 * an AdPopDlg web dialog, or in a floating web view, according to the mode.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;

public class AdPicTemp extends BaseView implements View.OnClickListener {
    private ImageView imageView;
    private ImageView delBtn;
    private GetAdvResponseData mResData;
    private String mTag;

    /**
     * These dp defaults become pixels when the object is built; the setters below can change them,
     * and initData reads them only when it runs.
     */
    private int mDefaultHight = DisplayUtil.dipToPixel(75);
    private int mDefaultSize = DisplayUtil.dipToPixel(28);
    private int mDefaultMargin = DisplayUtil.dipToPixel(10);

    private WebFloatViewManager manager;
    private AdPopDlg mPopDlg = null;

    public AdPicTemp(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTag = (String) this.getTag();

        imageView = (ImageView)this.findViewByID(R.id.pic_content);
        delBtn = (ImageView)this.findViewByID(R.id.del_btn);
        // The view itself handles the close click in onClick.
        delBtn.setOnClickListener(this);

        UTLog.pageButtonClick(mTag+"_pic_show");

        // 设置初始完成后的回调
        BaseView.OnInitOverListener listener = new BaseView.OnInitOverListener() {
            @Override
            public void initData() {
                if(mData == null) {
                    return;
                }
                mResData = (GetAdvResponseData)mData;

                // 设置删除按钮位置和大小
                if(!mResData.isClose()) {
                    // When the ad may not be closed, the button is removed from layout entirely.
                    delBtn.setVisibility(View.GONE);
                } else {
                    // The cast requires the close button to sit in a FrameLayout; the button is
                    // forced square at mDefaultSize.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)delBtn.getLayoutParams();
                    if (null == params) {
                        params = new FrameLayout.LayoutParams(mDefaultSize, mDefaultSize);
                    } else {
                        params.width = mDefaultSize;
                        params.height = mDefaultSize;
                    }
                    // Offsets the button from the top and right edges only.
                    params.setMargins(0, mDefaultMargin, mDefaultMargin, 0);
                    delBtn.setLayoutParams(params);
                    delBtn.setVisibility(View.VISIBLE);
                }

                // 设置图片高度
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (null == params) {
                    // Falls back to full width when the layout gave the image no params.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDefaultHight);
                } else {
                    params.height = mDefaultHight;
                }
                imageView.setLayoutParams(params);

                String picUrl = mResData.getContent();
                ImageService service = ServiceManager.get(ImageService.class);
                // Requests the picture at screen width by the configured height, matching the slot
                // just sized.
                service.bindImage(imageView, picUrl, DisplayUtil.getScreenWidth(), mDefaultHight);

                final long actionType = mResData.getActionType();
                final long actionmode = mResData.getActionMode();
                final String url = mResData.getActionUrl();

                // Only action type 1 makes the image tappable; other types leave it inert.
                if(actionType == 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {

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

    @Override
    public void onClick(View v) {
        // 删除按钮
        if (v == delBtn) {
            UTLog.pageButtonClick(mTag+"_pic_del");
            // The key is "public_ad_closed" plus the view tag, and the value is the string "true",
            // which AdStorageService.getCloseTag reads back as a boolean.
            AdStorageService.getInstance().saveAdCloseTag("public_ad_closed" + mTag, String.valueOf(true));
            AdPicTemp.this.setVisibility(View.GONE);
        }
    }

    /**
     * 根据模式值做相应操作
     * 
     * @param mode 打开模式
     * @param url 打开地址
     */
    public void doActionByMode(long mode, String url) {
        UTLog.pageButtonClick(mTag+"_pic_click");
        // The click is logged even when there is no URL, but nothing opens.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mode == 1) {
            Nav.from(mContext).to(Uri.parse(url));
        } else if (mode == 2) {
            // A dialog that is already showing is kept; otherwise a new one is built with the
            // current URL.
            if (mPopDlg == null || mPopDlg.isShowing() == false) {
                mPopDlg = new AdPopDlg(getContext(), url);
            }
            // Showing is skipped while the Activity is finishing; the cast requires mContext to be
            // an Activity.
            if(mPopDlg != null && mPopDlg.isShowing() == false && !((Activity)mContext).isFinishing()){
                mPopDlg.show();
            }
            // 弹出内部轻量级浏览器Dialog
        } else if (mode == 3) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (manager == null) {
                    manager = new WebFloatViewManager(activity);
                }
                if (manager.isLoading() == false && manager.isShowing() == false) {
                    manager.show(this, url);
                }
            }
        }
    }

    /**
     * Must be called before initData runs to affect the image height.
     */
    public void setmDefaultHight(int mDefaultHight) {
        this.mDefaultHight = mDefaultHight;
    }

    /**
     * Both values are pixels and take effect only if set before initData runs.
     */
    public void setDelBtn(int delBtnSize,int delBtnMargin) {
        this.mDefaultSize = delBtnSize;
        this.mDefaultMargin = delBtnMargin;
    }
    
    
}
