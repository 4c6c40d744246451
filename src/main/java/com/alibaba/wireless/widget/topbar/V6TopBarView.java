/*
 * A RelativeLayout that inflates a top bar layout, wires the back and more buttons, and renders
 * itself from a V6TopBarModel. setTopBarModel must come before initView, because initView reads
 * the model and both button lists. Bar buttons are built by an adapter on a LinearLayoutListView,
 * and the more button opens a pop-up menu built from moreBtnList. Clicks on either kind of button
 * go through executeOnClickEvent and record an index in position, which getSelectedBtnIndex
 * returns. Closing the menu runs exit animations first and dismisses the window 300 ms later.
 */
package com.alibaba.wireless.widget.topbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;

import java.util.Collections;
import java.util.List;

/**
 * 导航条, 有返回按钮和标题。
 */
public class V6TopBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * onClick casts this to Activity, so the back button only works when the view is created with
     * an Activity context.
     */
    private Context mContext;

    private ImageView mBtnBack;
    private View mBtnBackArea;
    private ImageView mBtnMore;
    private View mBtnMoreArea;
    private View mPopupArrowIcon; //指向更多按钮的箭头icon
    private TextView mTitleTextView;
    private LinearLayout mPopContentLayout;
    private LayoutInflater layoutInflater;
    private ImageService imageService;
    private V6TopBarModel topBarModel;
    /**
     * This and barBtnList are never null once setTopBarModel has run, because null lists are
     * replaced with empty ones.
     */
    private List moreBtnList;
    private List barBtnList;
    private View root;
    private View transparentView;

    private View topBarSplitLine;

    /**
     * Used only as the fallback in executeOnClickEvent; the setOnClickListener override keeps it
     * here and never hands it to super.
     */
    private View.OnClickListener onClickListener;
    private Animation linearAnimationIn, linearAnimationOut;
    /**
     * Runs before the caller's listener, but only through the fallback wrapper.
     */
    private OnClickListener onOneOfMoreBtnClick;

    /**
     * The last clicked index: a bar button's adapter index, or the bar button count plus the row
     * index for a menu row.
     */
    private int position;

    @SuppressWarnings("deprecation")
    public V6TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        imageService = ServiceManager.get(ImageService.class);
        this.layoutInflater = LayoutInflater.from(mContext);
        // Inflating with this as the parent attaches the layout to this view, so root is this view
        // itself.
        root = layoutInflater.inflate(R.layout.v6_top_bar_view, this);
        topBarSplitLine = root.findViewById(R.id.top_bar_split_line);
        mBtnBack = (ImageView) findViewById(R.id.v5_common_return);
        mBtnBackArea = findViewById(R.id.v5_common_return_click_area);
        mBtnMore = (ImageView) findViewById(R.id.v5_common_more_btn);
        mBtnMoreArea = findViewById(R.id.v5_common_more_btn_click_area);
        mPopupArrowIcon = findViewById(R.id.popup_arrow_icon);
        // The icons and their larger click areas all dispatch to the same onClick below.
        mBtnBack.setOnClickListener(this);
        mBtnBackArea.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnMoreArea.setOnClickListener(this);
        // Loaded once and reused each time the menu opens and closes.
        linearAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
        linearAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
    }

    /**
     * The wrapper reads onOneOfMoreBtnClick when a click happens, so setting it after this call
     * still takes effect.
     */
    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        this.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onOneOfMoreBtnClick) {
                    onOneOfMoreBtnClick.onClick(v);
                }
                onClickListener.onClick(v);
            }
        };
    }

    public int getSelectedBtnIndex() {
        return position;
    }

    public void setOnOneOfMoreBtnClick(OnClickListener onOneOfMoreBtnClick) {
        this.onOneOfMoreBtnClick = onOneOfMoreBtnClick;
    }

    /**
     * Rebuilds the views at once; call it again to show a changed model.
     */
    public void setTopBarModel(V6TopBarModel topBarModel) {
        this.topBarModel = topBarModel;
        this.moreBtnList = topBarModel.getMoreBtnList();
        if (null == moreBtnList) {
            moreBtnList = Collections.emptyList();
        }
        this.barBtnList = topBarModel.getBarBtnList();
        if (null == barBtnList) {
            barBtnList = Collections.emptyList();
        }
        initView();
    }

    /**
     * Returns the inner top_bar_base child, not the inflated root.
     */
    public View getRoot() {
        return root.findViewById(R.id.top_bar_base);
    }

    public void initView() {

        if (topBarModel.getTopBarBackground() != null) {
            // The decoded bitmap is posted through Handler_ rather than applied inside the
            // download callback; if decoding returns null, the background stays as it is.
            imageService.asynDownloadImageData(topBarModel.getTopBarBackground(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean isImmediately) {
                    Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                    if (bitmap != null) {
                        final Drawable drawable = new BitmapDrawable(bitmap);
                        // Bounds match the bitmap's pixel size.
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                root.findViewById(R.id.top_bar_root).setBackgroundDrawable(drawable);
                            }
                        });
                    }
                }
            });
        }

        // The title text is set before any title background image, and the image becomes the
        // background, so the text stays visible.
        mTitleTextView = (TextView) findViewById(R.id.v5_common_title);
        mTitleTextView.setText(topBarModel.getTitle());
        if (topBarModel.getTitleBackgroud() != null) {
            imageService.asynDownloadImageData(topBarModel.getTitleBackgroud(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean isImmediately) {
                    Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                    if (bitmap != null) {
                        final Drawable drawable = new BitmapDrawable(bitmap);
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mTitleTextView.setBackgroundDrawable(drawable);
                            }
                        });
                    }
                }
            });
        } else {
            mTitleTextView.setText(topBarModel.getTitle());
        }


        LinearLayoutListView barBtnView = (LinearLayoutListView) findViewById(R.id.bar_btn_list);
        // The bar area is hidden when there are no bar buttons, but the adapter is still set.
        if (barBtnList.size() > 0)
            barBtnView.setVisibility(VISIBLE);
        else
            barBtnView.setVisibility(GONE);
        barBtnView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return barBtnList.size();
            }

            @Override
            public Object getItem(int position) {
                return barBtnList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new item view is inflated on every call, and convertView is not reused.
                final JSONObject model = (JSONObject) barBtnList.get(position);
                View view = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_item_badge, null);
                // Each bar icon is forced to an 18dp square, whatever its layout file says.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Tools.dip2px(18), Tools.dip2px(18));
                ImageView imageView = (ImageView) view.findViewById(R.id.v5_top_bar_item_icon);
                imageView.setLayoutParams(layoutParams);
                // With no icon URL, the image view keeps whatever the layout gives it.
                if (!TextUtils.isEmpty(model.getString("iconUrl")))
                    imageService.bindImage(imageView, model.getString("iconUrl"));
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the plain adapter index; menu rows store an offset index instead.
                        V6TopBarView.this.position = position;
                        executeOnClickEvent(v, model);
                    }
                });
                return view;
            }
        });
        barBtnView.bindLinearLayout(0);
    }

    /**
     * Toggles only the enlarged click area of the more button.
     */
    public void showMoreBtn(boolean isShow) {
        if (isShow)
            mBtnMoreArea.setVisibility(View.VISIBLE);
        else
            mBtnMoreArea.setVisibility(View.GONE);
    }

    /**
     * 显示气泡菜单
     */
    @SuppressLint("NewApi")
    private void showPopupWindow(View anchorView) {
        // A new menu is built each time it opens, and mPopContentLayout and transparentView are
        // overwritten to point at this newest menu, which the dismiss animation then uses.
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_more_layout, null);
        // 设置好参数之后再show
        final MyPopupWidow popupWindow = new MyPopupWidow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(1);
        mPopContentLayout = (LinearLayout) contentView.findViewById(R.id.v6_pop_content);
        int index = 0;
        // Each entry is cast to JSONObject when the loop reads it.
        for (final JSONObject model : (List<JSONObject>) moreBtnList) {
            // Copies the loop counter so each row's listener keeps its own index.
            final int selectIndex = index;
            LinearLayout.LayoutParams itemParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(itemParent);
            // Padding and divider margins are raw pixels, while icon size and text margin go
            // through dip2px.
            linearLayout.setPadding(80, 34, 0, 34);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Tools.dip2px(18), Tools.dip2px(18));
            AlibabaImageView alibabaImageView = new AlibabaImageView(mContext);
            alibabaImageView.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(model.getString("iconUrl")))
                imageService.bindImage(alibabaImageView, model.getString("iconUrl"));

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.leftMargin = Tools.dip2px(10);
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(param);
            textView.setText(model.getString("btnName"));
            textView.setTextColor(0xff333333);
            textView.setTextSize(16);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With 2 bar buttons, tapping the third row (selectIndex 2) sets position to
                    // 4.
                    position = topBarModel.getMoreBtnPosition(selectIndex);
                    executeOnClickEvent(v, model);
                }
            });

            linearLayout.addView(alibabaImageView);
            linearLayout.addView(textView);

            // A 1px divider follows each row, including the last.
            LinearLayout.LayoutParams lineparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lineparam.setMargins(36, 0, 36, 0);
            View viewLine = new View(mContext);
            viewLine.setBackgroundColor(0xffe5e5e5);
            viewLine.setLayoutParams(lineparam);
            mPopContentLayout.addView(linearLayout);
            mPopContentLayout.addView(viewLine);
            index++;
        }
        // The arrow stays visible until the dismiss animation path hides it.
        mPopupArrowIcon.setVisibility(View.VISIBLE);
        transparentView = contentView.findViewById(R.id.v5_favorite_transparent_view);
        // Tapping the dimmed area calls the overridden dismiss, so the exit animations run before
        // the window closes.
        transparentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        // 增加dismiss代理，改变PopupWindow动画
        popupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupWindowWithAnimation();
            }
        });
        // A non-null background is set because PopupWindow relies on one to close on outside
        // touches on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopContentLayout.startAnimation(linearAnimationIn);
        // The fade-in runs only on Honeycomb and later; on older versions transparentView keeps
        // the visibility it has in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Animation animationAlpha = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_alpha);
            animationAlpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    transparentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            transparentView.startAnimation(animationAlpha);
        }
        // The menu drops down from the split line, not from the more button.
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    /**
     * Slides the rows out and fades the backdrop; the backdrop is hidden only when the fade ends,
     * within the 300 ms before the window closes.
     */
    private void dismissPopupWindowWithAnimation() {
        mPopupArrowIcon.setVisibility(View.GONE);
        mPopContentLayout.startAnimation(linearAnimationOut);
        final Animation animationAlpha = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_alpha);
        transparentView.startAnimation(animationAlpha);
        animationAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                transparentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both the back icon and its click area finish the hosting Activity.
        if (v.getId() == R.id.v5_common_return_click_area) {// 返回按钮
            ((Activity) mContext).finish();
        } else if (v.getId() == R.id.v5_common_return) {// 返回按钮
            ((Activity) mContext).finish();
        } else if (v.getId() == R.id.v5_common_more_btn) {// 更多按钮
            showPopupWindow(topBarSplitLine);
        } else if (v.getId() == R.id.v5_common_more_btn_click_area) {// 更多按钮
            showPopupWindow(topBarSplitLine);
        }
    }

    /**
     * The entry's own listener wins; otherwise the view-wide wrapper runs; if both are null the
     * click does nothing, though position has already been updated.
     */
    private void executeOnClickEvent(View view, JSONObject model) {
        OnClickListener onClickListener = (OnClickListener) model.get("clickListener");
        if (null == onClickListener)
            onClickListener = this.onClickListener;
        if (null != onClickListener)
            onClickListener.onClick(view);
    }

    /**
     * 气泡菜单
     *
     * dismiss()之前增加onDismiss()监听。
     *
     */
    class MyPopupWidow extends PopupWindow {
        /**
         * Must be set before dismiss is first called, because dismiss invokes it directly.
         */
        PopupWindow.OnDismissListener listener;

        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public void setBeforeDismissEvent(PopupWindow.OnDismissListener l) {
            listener = l;
        }

        /**
         * Runs the listener, then posts the real dismiss 300 ms later, which gives the exit
         * animations time to play.
         */
        @Override
        public void dismiss() {
            listener.onDismiss();
            Handler_.getInstance().postDelayed(new Runnable() {
                public void run() {
                    MyPopupWidow.super.dismiss();
                }
            }, 300);
        }
    }
}
