/*
 * Shows an advertisement as a centered dialog sized in dp. Every shorter constructor fills in a
 * default size, style, layout, mode or tag and chains to the full one. The full constructor sets
 * the layout, then the window size, then binds the data, because initView needs the pixel size
 * from setWindowParams. In mode 1 the content is loaded as an image; the ad action fires on a
 * shake (type 2) or on a tap, and closing records a closed flag for the tag.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

public class AdDialog extends Dialog implements View.OnClickListener {
    /**
     * Default size in dp, turned into pixels by setWindowParams; at a density of 2 this gives 660
     * by 1000 pixels.
     */
    private static int default_height = 500;
    private static int default_width = 330;
    private static int default_style = R.style.Theme_ADDialog;
    private static int default_layout = R.layout.pic_only;
    private static String default_tag = "";

    private Context mContext;
    private GetAdvResponseData mResData;

    private ImageView advContent;
    private ImageView delBtn;
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private int mWidth;
    private int mHeight;
    private int mDlgMode;
    private String mTag;

    /**
     * Order matters: findViewById in initView needs the content view set, and bindImage needs
     * mWidth and mHeight from setWindowParams.
     */
    public AdDialog(Context context, int width, int height, int layoutResID, int style, Object data, int dlgMode, String tag) {
        super(context, style);
        mTag = tag;
        mDlgMode = dlgMode;
        mContext = context;
        setContentView(layoutResID);
        setWindowParams(context, width, height);
        initView(data);
    }

    /**
     * Uses dialog mode 1, the image-loading mode.
     */
    public AdDialog(Context context, Object data, String tag) {
        this(context, default_layout, data, 1, tag);
    }

    /**
     * The argument order differs from the five-argument constructor below, where the layout comes
     * before the data.
     */
    public AdDialog(Context context, Object data, int layoutResID, int dlgMode) {
        this(context, default_width, default_height, layoutResID, default_style, data, dlgMode, default_tag);
    }

    public AdDialog(Context context, Object data, int dlgMode) {
        this(context, default_layout, data, dlgMode, default_tag);
    }

    public AdDialog(Context context, Object data, int dlgMode, String tag) {
        this(context, default_layout, data, dlgMode, tag);
    }

    public AdDialog(Context context, int layoutResID, Object data, int dlgMode, String tag) {
        this(context, default_width, default_height, layoutResID, default_style, data, dlgMode, tag);
    }


    private void initView(Object data) {
        UTLog.pageButtonClick(mTag + "_fullpic_show");
        advContent = (ImageView) findViewById(R.id.pic_content);
        delBtn = (ImageView) findViewById(R.id.del_btn);
        delBtn.setOnClickListener(this);

        mResData = (GetAdvResponseData) data;
        if (null != mResData) {
            // A non-closable ad shows the delete button only in mode 2 and hides it otherwise; a
            // closable ad keeps the layout's visibility.
            if (!mResData.isClose()) {
                if (mDlgMode == 2) {
                    delBtn.setVisibility(View.VISIBLE);
                } else {
                    delBtn.setVisibility(View.INVISIBLE);
                }
            } else {
                delBtn.setOnClickListener(this);
            }


            final long actionType = mResData.getActionType();
            final long actionmode = mResData.getActionMode();
            final String url = mResData.getActionUrl();

            // Only mode 1 loads the content as an image, at the dialog's pixel size; other modes
            // show the layout as inflated.
            if (mDlgMode == 1) {
                String content = mResData.getContent();
                imageService.bindImage(advContent, content, mWidth, mHeight);
            }


            // On a tap the action runs and then closeDialog, so tapping the ad also stores the
            // closed flag and logs a delete event.
            if (actionType == 2) {
                ShakeListener shakeListener = new ShakeListener(mContext);
                shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                    @Override
                    public void onShake() {
                        doActionByMode(actionmode, url);
                    }
                });
            } else {
                advContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doActionByMode(actionmode, url);
                        closeDialog();
                    }
                });
            }


        }
    }

    private void setWindowParams(Context context, final int width, final int height) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        float density = getDensity(context);
        // The cast truncates toward zero; e.g. 330 dp at density 1.5 gives 495 pixels.
        params.width = (int) (width * density);
        params.height = (int) (height * density);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        mWidth = params.width;
        mHeight = params.height;
    }

    private float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    public void doActionByMode(long actionMode, String actionUrl) {
        UTLog.pageButtonClick(mTag + "_fullpic_click");
        // Only mode 1 navigates; any other mode just dismisses the dialog.
        if (actionMode == 1) {
            Nav.from(mContext).to(Uri.parse(actionUrl));
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (delBtn == v) {
            closeDialog();
        }
    }

    /**
     * Shared by the delete button and the tap on the content, so both paths mark the ad closed.
     */
    private void closeDialog() {
        AdStorageService.getInstance().saveAdCloseTag("public_ad_closed" + mTag, String.valueOf(true));
        UTLog.pageButtonClick(mTag + "_fullpic_del");
        AdDialog.this.dismiss();
    }
}
