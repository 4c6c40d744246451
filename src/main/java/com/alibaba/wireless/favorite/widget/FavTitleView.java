/*
 * A title bar that is inflated lazily and switches among four layouts: a normal bar with back,
 * title, search and more buttons, an edit bar with a finish button, a search-input bar, and a bare
 * tag-search bar. onCreateInflateView looks up and wires every child view, so any method that
 * touches a child must run after inflation. onClick and onEditorAction pass clicks and the IME
 * search action to listeners the host supplies. Back finishes the hosting Activity, and more opens
 * a popup menu with message, home and help entries. updateState decides which sections show, and
 * dimissTitleView and showTitleView slide the inflated view out and back in.
 */
package com.alibaba.wireless.favorite.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NavUtil;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;

/**
 * 自定义标题
 *
 */
public class FavTitleView extends AlibabaViewStub implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * State codes for updateState; any other value still updates mState but changes no views.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_EDIT = 2;
    public static final int STATE_SEARCH = 3;
    public static final int STATE_TAG_SEARCH = 4;
    public static final int BUTTON_DONE = 5;
    public static final int BUTTON_CANCLE = 6;
    public static final int BUTTON_EDIT = 7;
    private TextView mTitleTextView;
    private View mBtnSubmit;
    private LinearLayout mContentLayout;
    private RelativeLayout mRelativeLayoutNormal, mRelativeLayoutSearch;
    private RelativeLayout returnLinearlayout;
    /**
     * The constructor's context; onClick casts it to Activity on back, so the host must be an
     * Activity.
     */
    private Context mContext;
    private TextView mBtnFinish;
    /**
     * Last value passed to setTitle; resetTitle restores it after edit mode has replaced the
     * displayed text.
     */
    private String mTitle;
    private View.OnClickListener onSubmitClickListener;
    private View.OnClickListener onEditClickListener;
    private View.OnClickListener onFinishClickListener;
    private EditText mEtSearch;
    private ImageButton mBtnSearch;
    private ImageButton mBtnMore;
    private View mBtnMoreArea;
    private View mBtnSearchArea;
    private int mState = STATE_NORMAL;
    private ImageView mBtnBack;
    private View mBtnBackArea;
    private int editBtnVisible = View.VISIBLE;

    private boolean showFavAction = true;

    /**
     * The only constructor takes attributes, so the view comes from XML; its child view fields
     * stay null until onCreateInflateView runs.
     */
    public FavTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected int onCreateView() {
        // Layout the stub inflates; its ids must match the findViewByID lookups in
        // onCreateInflateView.
        return R.layout.fav_title_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mContentLayout = (LinearLayout) findViewByID(R.id.v5_favorite_title_linear_layout);
        mRelativeLayoutNormal = (RelativeLayout) findViewByID(R.id.layout_normal);
        mRelativeLayoutSearch = (RelativeLayout) findViewByID(R.id.layout_search);
        mTitleTextView = (TextView) findViewByID(R.id.v5_common_title);
        mEtSearch = (EditText) findViewByID(R.id.v5_search_input_txt);
        returnLinearlayout = (RelativeLayout) findViewByID(R.id.v5_common_return_layout);
        mBtnBack = (ImageView) findViewByID(R.id.v5_common_return);
        mBtnBackArea = findViewByID(R.id.v5_common_return_click_area_1);
        mBtnMore = (ImageButton) findViewByID(R.id.v5_common_more_btn);
        mBtnMoreArea = findViewByID(R.id.v5_common_more_btn_click_area_1);
        mBtnSearch = (ImageButton) findViewByID(R.id.v5_common_search_btn);
        mBtnSearchArea = findViewByID(R.id.v5_common_search_btn_click_area_1);
        mBtnFinish = (TextView) findViewByID(R.id.v5_common_finish);
        mBtnSubmit = findViewByID(R.id.v5_search_input_submit);
        // Back, more and search are each registered on both the icon and a separate click-area
        // view, and onClick treats each pair as one target.
        mBtnBack.setOnClickListener(this);
        mBtnBackArea.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnMoreArea.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnSearchArea.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Only the IME search action is acted on; see onEditorAction.
        mEtSearch.setOnEditorActionListener(this);
    }

    public void setTitleLeft() {
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    public String getSearchText() {
        // Reads the search input directly, so it works only after inflation.
        return mEtSearch.getText().toString();
    }

    public void setEditButtonVisible(int visible) {
        this.editBtnVisible = visible;
    }

    public void showFavAction(boolean show) {
        this.showFavAction = show;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Stored as well as shown, so resetTitle can bring it back after edit mode changes the
        // text.
        this.mTitle = title;
        mTitleTextView.setText(title);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * 重置标题
     */
    public void resetTitle() {
        // If setTitle was never called, mTitle is null and the title shows empty.
        mTitleTextView.setText(mTitle);
    }

    /**
     * 更新不同状态的界面
     *
     * @param state
     */
    public void updateState(int state, String title) {
        // Each branch sets only the views it cares about, so the result depends on the previous
        // state: STATE_SEARCH swaps in the input section but leaves the return layout and buttons
        // as the last state set them, and STATE_TAG_SEARCH never touches returnLinearlayout.
        this.mState = state;
        if (mState == STATE_NORMAL) {
            returnLinearlayout.setVisibility(View.VISIBLE);
            mRelativeLayoutNormal.setVisibility(View.VISIBLE);
            mRelativeLayoutSearch.setVisibility(View.GONE);
            resetTitle();
            // The normal state restores the search and more buttons and hides finish, undoing edit
            // mode.
            mBtnFinish.setVisibility(View.GONE);
            mBtnSearch.setVisibility(View.VISIBLE);
            mBtnMore.setVisibility(View.VISIBLE);
            mBtnSearchArea.setVisibility(View.VISIBLE);
            mBtnMoreArea.setVisibility(View.VISIBLE);
        } else if (mState == STATE_EDIT) {
            returnLinearlayout.setVisibility(View.GONE);
            mRelativeLayoutNormal.setVisibility(View.VISIBLE);
            mRelativeLayoutSearch.setVisibility(View.GONE);
            // With a null title, edit mode hides the return layout but keeps the old title and
            // buttons; with title "店铺", the text becomes "编辑收藏的店铺" and finish is the only button
            // shown.
            if (title != null) {
                mTitleTextView.setText("编辑收藏的" + title);
                mBtnFinish.setVisibility(View.VISIBLE);
                mBtnSearch.setVisibility(View.GONE);
                mBtnMore.setVisibility(View.GONE);
                mBtnSearchArea.setVisibility(View.GONE);
                mBtnMoreArea.setVisibility(View.GONE);
            }
        } else if (mState == STATE_SEARCH) {
            mRelativeLayoutNormal.setVisibility(View.GONE);
            mRelativeLayoutSearch.setVisibility(View.VISIBLE);
        } else if (mState == STATE_TAG_SEARCH) {
            mRelativeLayoutNormal.setVisibility(View.VISIBLE);
            mRelativeLayoutSearch.setVisibility(View.GONE);
            // Shows the stored title again in place of any edit-mode text, with no action buttons.
            resetTitle();
            mBtnFinish.setVisibility(View.GONE);
            mBtnSearch.setVisibility(View.GONE);
            mBtnMore.setVisibility(View.GONE);
            mBtnSearchArea.setVisibility(View.GONE);
            mBtnMoreArea.setVisibility(View.GONE);
        }
    }

    public void setOnFinishClickListener(View.OnClickListener onFinishClickListener) {
        this.onFinishClickListener = onFinishClickListener;
    }

    public void setOnSearchClickListener(View.OnClickListener onSearchClickListener) {
        this.onSearchButtonClickListener = onSearchClickListener;
    }

    public void setOnSubmitClickListener(View.OnClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public void setOnEditClickListener(View.OnClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * The only host listener that onClick null-checks; finish and submit clicks need their
     * listeners set beforehand.
     */
    private View.OnClickListener onSearchButtonClickListener;

    public void setSearchViewVisible(int visibility) {
        // Changes only the icon; the search click area keeps its own visibility.
        mBtnSearch.setVisibility(visibility);
    }

    /**
     * Reused while its menu is showing; replaced by a new instance when a tap finds the menu
     * hidden.
     */
    private PopManager popManager;

    /**
     * The menu is rebuilt on every open that finds it hidden, so each opening reads the current
     * message counts.
     */
    private void showPopupWindow(View view) {
        //先创建Pop的item对象
        if (popManager == null || !popManager.isPopMenuShow()) {
            ArrayList<PopItem> arrayList = new ArrayList<PopItem>();
            transferDataToPop(arrayList);
            // Casts getContext() to Activity, so the view must sit inside an Activity.
            popManager = new PopManager((Activity) getContext(), arrayList);
        }
        // Runs even when the menu is already open, in which case it reuses the existing instance.
        popManager.showPopMenu(null);
    }

    /**
     * Appends three entries in display order: messages (id 99001), home (99002) and help (99003).
     */
    private void transferDataToPop(ArrayList<PopItem> arrayList) {
        PopItem.Builder wangwangPopItemBuilder = new PopItem.Builder();
        // Both message counts are read from WWDataChangeController once, when this item is built.
        wangwangPopItemBuilder.setIconDrawable(getContext().getResources().getDrawable(R.drawable.wave_popup_icon_wangwang))
                .setId(99001)
                .setName("消息")
                .setMessageType("HAS_MESSAGE_POINT")
                .setCountNum(WWDataChangeController.getNoRedPointNum())
                .setRedPointNum(WWDataChangeController.getRedPointNum())
                .setOnClickListener(new PopItem.PopClickListener() {

                    @Override
                    public void onClick(View view, int position) {
                        UTLog.pageButtonClick("TitleMore_Wangwang");
                        // Starts whatever activity handles this action, limited to this app's
                        // package by setPackage.
                        Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                        intent.setPackage(mContext.getPackageName());
                        mContext.startActivity(intent);
                    }
                });
        arrayList.add(wangwangPopItemBuilder.build());

        PopItem.Builder homeStationPopItemBuilder = new PopItem.Builder();
        homeStationPopItemBuilder.setIconDrawable(getContext().getResources().getDrawable(R.drawable.v6_titleview_icon_home))
                .setId(99002)
                .setName("首页")
                .setOnClickListener(new PopItem.PopClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The work runs 300 ms later through Handler_, not inside the tap
                        // callback.
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                // Sends favorite_action_exit only within this app's package, then
                                // navigates to the home page.
                                intent.setAction("favorite_action_exit");
                                intent.setPackage(mContext.getPackageName());
                                mContext.sendBroadcast(intent);
                                Nav.from(null).to(Uri.parse("http://home.m.shop.example/index.htm"));
                            }
                        }, 300);
                    }
                });
        arrayList.add(homeStationPopItemBuilder.build());

        PopItem.Builder aniuPopItemBuilder = new PopItem.Builder();
        aniuPopItemBuilder.setIconDrawable(getContext().getResources().getDrawable(R.drawable.fav2018_more_aniu))
                .setId(99003)
                .setName("阿牛智服")
                .setOnClickListener(new PopItem.PopClickListener() {

                    @Override
                    public void onClick(View view, int position) {
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UTLog.pageButtonClick("more_help");
                                // The help URL goes through NavUtil.getRefer together with
                                // mActivity before navigation.
                                Nav.from(null).to(Uri.parse(NavUtil.getRefer("https://support.shop.example/cbu/aniuwireless/portal.htm", mActivity)));
                            }
                        }, 300);
                    }
                });
        arrayList.add(aniuPopItemBuilder.build());

    }

    private int getNum() {
        // Sum of the plain message count and the red-point count.
        return WWDataChangeController.getNoRedPointNum() + WWDataChangeController.getRedPointNum();
    }

    private void dismissPopupWindowWithAnimation() {
        if (popManager != null) {
            // Does nothing if the menu was never built.
            popManager.hidePopMenu();
        }
    }

    public void dimissTitleView() {
        // Does nothing before inflation or once the reference no longer returns a view.
        if (mInflatedViewRef != null && mInflatedViewRef.get() != null) {
            final View v = mInflatedViewRef.get();
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.translate_up_out);
            v.startAnimation(animation);
            // Visibility becomes GONE through a posted runnable after startAnimation has been
            // called in this pass.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    v.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showTitleView() {
        if (mInflatedViewRef != null && mInflatedViewRef.get() != null) {
            View v = mInflatedViewRef.get();
            // Made visible before the animation starts, so the slide-in is drawn.
            v.setVisibility(View.VISIBLE);
            v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_down_in));
        }
    }

    @Override
    public void onClick(View v) {
        // Each target is matched by both its icon id and its click-area id.
        int id = v.getId();
        // Back finishes the hosting Activity directly instead of notifying a listener.
        if (id == R.id.v5_common_return_click_area_1 || id == R.id.v5_common_return) {
            ((Activity) mContext).finish();
        } else if (id == R.id.v5_common_search_btn_click_area_1 || id == R.id.v5_common_search_btn) {
            if (onSearchButtonClickListener != null) {
                onSearchButtonClickListener.onClick(v);
            }
        } else if (id == R.id.v5_common_more_btn || id == R.id.v5_common_more_btn_click_area_1) {
            showPopupWindow(v);
        } else if (id == R.id.v5_common_finish) {
            // Requires setOnFinishClickListener to have been called; the listener is invoked
            // without a null check.
            onFinishClickListener.onClick(v);
        } else if (id == R.id.v5_search_input_submit) {
            onSubmitClickListener.onClick(v);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.v5_search_input_txt) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Uses the same listener as the submit button, so both search paths run the same
                // handler.
                onSubmitClickListener.onClick(v);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the submit listener.
        return false;
    }

    /**
     * A PopupWindow whose dismiss first notifies a listener and then closes 300 ms later.
     */
    class MyPopupWidow extends PopupWindow {
        /**
         * Must be set through setBeforeDismissEvent before dismiss, which calls it without a null
         * check.
         */
        OnDismissListener listener;

        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public void setBeforeDismissEvent(OnDismissListener dismissEvent) {
            listener = dismissEvent;
        }

        @Override
        public void showAsDropDown(View anchor) {
            // On API 24 only, the height becomes the space from the anchor's visible bottom to the
            // screen bottom; for example, a 1920 px display with the anchor ending at 200 px gives
            // 1720.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss() {
            // The listener runs at once, before the delayed close.
            listener.onDismiss();
            // 延迟关闭, 留出动画时间
            Handler_.getInstance().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The qualified super call reaches PopupWindow.dismiss, skipping this override
                    // and its delay.
                    MyPopupWidow.super.dismiss();
                }
            }, 300);
        }
    }

}
