/*
 * Shows a full-screen popup list of MenuInfo entries, with a fading backdrop and a close view. The
 * window, adapter and listeners are built once, on the first show, and reused afterwards.
 * showAsUpward records the anchor and slides the list in from the bottom; the root stays invisible
 * until that slide-in ends. Any dismissal through the window's dismiss runs the exit animations
 * first and removes the window 300 ms later, so the views are hidden again before the next show.
 */
package com.alibaba.wireless.photopicker.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.view.RedDotTextView;

import java.util.ArrayList;
import java.util.List;

public class IOSMenu{
	private	Context mContext;
	/**
	 * Null until the first showPopupWindow call, which builds it together with mRoot, mPopList and
	 * mPopAdapter.
	 */
	private	MyPopupWidow mPopupWindow;
	private ListView mPopList;
	private BaseAdapter mPopAdapter;
	private View mTransparentView;
	private View mRoot;
    private	View mClose;

    /**
     * Anchor passed to showAtLocation. Only showAsUpward sets it, and dismiss clears it.
     */
    private	View mTargetView;
	private	int	mMarginTop;
	private	int	mMarginBottom;
	/**
	 * Chooses between the top and bottom slide-in animation and margin reset. showAsUpward sets it
	 * to false.
	 */
	private	boolean mFromTop;
	private	boolean	mIsPopwindowShow;

    /**
     * Backing store the adapter reads directly, so changes here show after notifyDataSetChanged.
     */
    private     List<MenuInfo> mList = new ArrayList<MenuInfo>();

    public IOSMenu(Context context){
        mContext    =   context;
    }

    /**
     * Appends to the current items rather than replacing them, and null clears them. For example,
     * two calls with two menus each leave four rows. The adapter is notified only once it exists,
     * that is, after the first show.
     */
    public void setMenus(List<MenuInfo> menus){
        if(menus != null){
            mList.addAll(menus);
        }else{
            mList.clear();
        }
        if(mPopAdapter != null){
            mPopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bottom margin is reset and the bottom slide-in is chosen before the shared show path runs.
     */
    public void showAsUpward(View anchor){
        mTargetView = anchor;
	    mMarginBottom   = 0;
	    mFromTop    =   false;
        showPopupWindow();
    }

    /**
     * Clears the anchor so that a later show needs a fresh showAsUpward. The overridden window
     * dismiss then plays the exit animations before closing.
     */
    public void dismiss(){
        mTargetView = null;
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    private	void showPopupWindow(){
        // The first call builds the window and wires every listener. Later calls skip straight to
        // the animation and show steps.
        if (mPopupWindow == null){
            mRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_ios_menu, null);
            // Kept invisible until the slide-in animation's end listener makes it visible.
            mRoot.setVisibility(View.INVISIBLE);
            // Full screen and focusable, so the backdrop view covers everything behind the list.
            mPopupWindow = new MyPopupWidow(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setAnimationStyle(1);
            // Lets the window extend past the screen bounds instead of being clipped to them.
            mPopupWindow.setClippingEnabled(false);

            mPopList = (ListView)mRoot.findViewById(R.id.v6_pop_content);
            Drawable divider = new ColorDrawable(mContext.getResources().getColor(R.color.color_e5e5e5));
            mPopList.setDivider(divider);
            mPopList.setDividerHeight(1);

            mPopAdapter  = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return mList.size();
                    }

                    @Override
                    public Object getItem(int position){
                        return mList.get(position);
                    }

                    @Override
                    public long getItemId(int position){
                        // Every row reports id 0, so rows are told apart only by position.
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Recycled rows are reused. Everything below rebinds the image, text,
                        // badge and click listener for the current position.
                        if (convertView == null){
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.v6_title_item, null);
                        }

                        ImageView iv=(ImageView) convertView.findViewById(R.id.v6_title_item_iv);
                        RedDotTextView tv=(RedDotTextView) convertView.findViewById(R.id.v6_title_item_tv);

                        final MenuInfo info = (MenuInfo)getItem(position);
                        setMenuImageView(info, iv);
                        tv.setText(info.getMenuName());

                        // The badge flag is true only for a positive combined count. Zero or a
                        // negative sum still passes the number but hides the dot.
                        if(getNum(info) > 0){
                            tv.setUnReadNum(getNum(info),true);
                        }else {
                            tv.setUnReadNum(getNum(info),false);
                        }

                        // The listener is replaced on every bind, so a recycled row always acts on
                        // its current MenuInfo.
                        convertView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Dismiss starts before the item callback, so the exit animation
                                // runs whatever the callback does.
                                mPopupWindow.dismiss();
                                if (info.getClickListener()!=null) {
                                    info.getClickListener().OnClickListener(info.getTagId());
                                }
                            }
                        });

                        return convertView;
                    }

                // Adds the two counters, for example 2 + 3 = 5, which shows a badge. A null info
                // counts as 0.
                private int getNum(MenuInfo info){
                    if(info == null){
                        return 0;
                    }
                    return info.getNoRedPointNum() + info.getRedPointNum();
                }

                };

            mPopList.setAdapter(mPopAdapter);

            mTransparentView = mRoot.findViewById(R.id.v6_favorite_transparent_view);
            mClose = mRoot.findViewById(R.id.close);

            // Hooks the exit animations into MyPopupWidow.dismiss; that dismiss requires this
            // listener to be set first.
            mPopupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    dismissPopupWindowWithAnimation();
                }
            });

           mClose.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                   dismiss();
               }
           });

             mTransparentView.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                   dismiss();
               }
           });

            // The background drawable set below is what makes touches outside the list dismiss the
            // window.
            mPopupWindow.setTouchable(true);

            // 设置pop的背景，点击外部区域会隐藏
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

            int screenHeight = DisplayUtil.getScreenHeight();
            int statusBarHeight = DisplayUtil.getStatusBarHeight();

            Animation pop_in_animation;
            // The cast requires the list's parent in layout_ios_menu to be a RelativeLayout. Only
            // the margin on the chosen edge is reset to 0.
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mPopList.getLayoutParams();
            if(mFromTop){
                int top = mMarginTop;
                rl.topMargin = 0;
                pop_in_animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
            }else{
                int bottom = mMarginBottom;
                rl.bottomMargin = 0;
                pop_in_animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_bottom);
            }
            mPopList.setLayoutParams(rl);

            // Reveals the root only when the slide-in finishes, matching the INVISIBLE state it
            // was created with.
            pop_in_animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRoot.setVisibility(View.VISIBLE);
                }
            });
            mRoot.startAnimation(pop_in_animation);

            // The backdrop fade runs only on API 11 and up. Below that, the backdrop keeps
            // whatever visibility it already had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Animation pop_in_alpha = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_alpha);
                pop_in_alpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mTransparentView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                mTransparentView.startAnimation(pop_in_alpha);
            }

            try {
                // Shows the window only when the anchor is attached with live window and
                // application tokens. A BadTokenException is swallowed, so a failed show does
                // nothing.
                if(mTargetView != null && mTargetView.getWindowToken() != null && mTargetView.getWindowToken().isBinderAlive() && mTargetView.getApplicationWindowToken() != null && mTargetView.getApplicationWindowToken().isBinderAlive())
                    mPopupWindow.showAtLocation(mTargetView, Gravity.NO_GRAVITY, 0, 0);
            }catch (WindowManager.BadTokenException e){
            }
    }

	/**
	 * Plays the pop_out_from_top slide-out whichever direction was used to show. The root ends
	 * INVISIBLE and the backdrop ends GONE, the states the next show expects.
	 */
	private	void	dismissPopupWindowWithAnimation(){
		mIsPopwindowShow = false;
        Animation pop_out_from_top = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_top);
        pop_out_from_top.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRoot.setVisibility(View.INVISIBLE);
            }
            });
        mRoot.startAnimation(pop_out_from_top);
        Animation pop_out_alpha = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_alpha);
        mTransparentView.startAnimation(pop_out_alpha);
        pop_out_alpha.setAnimationListener(new  Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTransparentView.setVisibility(View.GONE);
            }
        });
	}

    /**
     * Splits dismissal in two. The listener starts the exit animations at once, and the real
     * PopupWindow dismiss is posted 300 ms later through Handler_, so the animations can play
     * inside a still-attached window.
     */
    class MyPopupWidow extends PopupWindow{
	    OnDismissListener listener;
	    public MyPopupWidow(View contentView, int width, int height, boolean focusable){
		    super(contentView, width, height, focusable);
	    }
	    public void setBeforeDismissEvent(OnDismissListener listener){
		    this.listener   =   listener;
	    }
	    @Override
	    public void dismiss() {
            listener.onDismiss();
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyPopupWidow.super.dismiss();
                }
            }, 300);
	    }
    }

    /**
     * Picks the icon source in order: resource id above 0, then bitmap, then a non-empty URL
     * loaded through ImageService. With none of these the icon is hidden. For example, a resource
     * id of 0 with a bitmap uses the bitmap.
     */
    private void setMenuImageView(MenuInfo info, ImageView imageView) {
        if (info==null||imageView==null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        if (info.getResId() > 0) {
            imageView.setImageResource(info.getResId());
        } else if (info.getBitmap()!=null) {
            imageView.setImageBitmap(info.getBitmap());
        } else if (!TextUtils.isEmpty(info.getResUrl())) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(imageView, info.getResUrl());
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
