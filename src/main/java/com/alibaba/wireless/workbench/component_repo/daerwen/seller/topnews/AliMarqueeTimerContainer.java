/*
 * A strip with an icon and a ViewSwitcher that cycles through rows supplied by a MarqueeAdapter,
 * sliding each new row up from below. setMarqueeAdapter builds the switcher's two child views and
 * starts a HandlerTimer. Each tick asks the adapter to fill the hidden child with the next index
 * and then flips to it. Visibility, window-focus and attach callbacks pause or restart that timer,
 * so it pauses when the view is hidden or its window loses focus. Detaching discards the timer.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.component2021.user.MarqueeAdapter;
import com.taobao.uikit.utils.HandlerTimer;

public class AliMarqueeTimerContainer extends LinearLayout {
	
	/**
	 * Static, so a value taken from any adapter applies to every instance. It is the slide
	 * duration of both switch animations.
	 */
	private static int anim_duration = 1000;
	// 轮询间隔时间
	private static int timeInterval = 3000;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageService imageService;
	private ImageView mIcon;
	private ViewSwitcher vsSwitch;
	private MarqueeAdapter mAadpter;
	
	public AliMarqueeTimerContainer(Context context) {
		super(context);
		this.init(context, null, -1);
	}

	public AliMarqueeTimerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs, -1);
	}

	public AliMarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init(context, attrs, defStyleAttr);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyleAttr){
		this.mContext = context;
		// Inflating into this makes the layout's children descendants of this view, so the lookups
		// below find the icon and the switcher.
		LayoutInflater.from(mContext).inflate(R.layout.workbench_marquee_container, this);
		this.mIcon = (ImageView) findViewById(R.id.marq_icon);
		this.vsSwitch = (ViewSwitcher) findViewById(R.id.marq_switcher);
		this.imageService = ServiceManager.get(ImageService.class);
	}
	
	public void setMarqueeAdapter(MarqueeAdapter adapter){
		if(mAadpter != adapter){
			mAadpter = adapter;
		}
		// Pauses any running cycle first; with a null adapter the strip stays paused.
		onTimerStop();
		if(mAadpter != null){
			initWithAdapter();
		}
	}
	
    public void setIcon(String url){
    	if(TextUtils.isEmpty(url)){
    		return;
    	}
    	// The icon is requested as a 34dp square, e.g. 102px on a density-3 screen.
    	int width = DisplayUtil.dipToPixel(34);
    	
    	imageService.bindImage(mIcon, url, width, width);
    }
    
    public ImageView getIcon(){
    	return this.mIcon;
    }
	
	protected boolean mHasWindowFocus = true;
	protected @Nullable HandlerTimer mTimer;
	
	protected void initWithAdapter(){
		onTimerStop();
		// setFactory immediately adds two children and a ViewSwitcher accepts at most two, so the
		// old children must be removed first.
		vsSwitch.removeAllViews();
		
		mInflater = LayoutInflater.from(mContext);
		vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				return mAadpter.onCreateView(mInflater, vsSwitch);
			}
		});
		
		// A zero or negative value from the adapter keeps the current static interval and
		// animation time.
		int interval = mAadpter.getMarqueeTime();
		if (interval > 0) {
			timeInterval = interval;
		}
		// 切换动画时间
		int duration = mAadpter.getMarqueeAnimationTime();
		if (duration > 0) {
			anim_duration = duration;
		}
		
		onTimerStart();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The incoming row starts 61.5dp below and slides up to rest, while the outgoing row moves
		// the same distance up, giving an upward scroll.
		int translateValue = DisplayUtil.dipToPixel(61.5f);
		TranslateAnimation ta;
		ta = new TranslateAnimation(0, 0, translateValue, 0);
		ta.setFillAfter(false);
		ta.setDuration(anim_duration);
		vsSwitch.setInAnimation(ta);
		
		ta = new TranslateAnimation(0, 0, 0, -translateValue);
		ta.setFillAfter(false);
		ta.setDuration(anim_duration);
		vsSwitch.setOutAnimation(ta);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// A hidden window stops the cycle; a visible one restarts it only when this view is also
		// shown and the window has focus.
		if(visibility != View.VISIBLE) {
			onTimerStop();
		} else if(isShown() && this.mHasWindowFocus) {
			onTimerStart();
		}
	}
	
	/**
	 * 此方法表示当窗口对象获得或失去焦点时调用
	 * @param hasWindowFocus boolean 若有焦点，该值为True
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Cached so the visibility callbacks can also require focus before restarting.
		this.mHasWindowFocus = hasWindowFocus;
		
		if(isShown() && this.mHasWindowFocus) {
			onTimerStart();
		} else {
			onTimerStop();
		}
	}
	
	/**
	 * 当本控件或其祖先控件的可见性发生改变时调用此方法。
	 * @param changedView 可见性发生改变的控件
	 * @param visibility 新的可见状态
	 */
	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if(isShown() && this.mHasWindowFocus) {
			onTimerStart();
		} else {
			onTimerStop();
		}
	}
	
	protected boolean mHasWindowDetached = false;
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.mHasWindowDetached = false;
		this.onTimerStart();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.mHasWindowDetached = true;
		this.onTimerDestroy();
	}
	
	/**
	 * Does nothing until an adapter is set. The first call shows a row at once through onTicket,
	 * then creates a timer repeating every timeInterval ms. Later calls restart that same timer,
	 * so a changed interval takes effect only after onTimerDestroy clears it.
	 */
	protected void onTimerStart() {
		if(mAadpter == null){
			return;
		}
		
		if(mTimer != null) {
			mTimer.start();
		} else {
			this.onTicket();
			this.mTimer = new HandlerTimer(timeInterval, new Runnable() {
				@Override
				public void run() {
					onTicket();
				}
			});
			this.mTimer.start();
		}
	}
	
	/**
	 * Keeps the timer instance, so the next onTimerStart calls start() on it instead of building a
	 * new one.
	 */
	protected void onTimerStop() {
		if(mTimer != null) {
			mTimer.pause();
		}
	}
	
	protected void onTimerDestroy() {
		if(mTimer != null) {
			mTimer.stop();
			// Clearing the field makes the next onTimerStart build a fresh timer with the current
			// interval and show a row immediately.
			mTimer = null;
		}
	}
	
	private int mgsIndexSel=0;
	private void onTicket() {
		// 获取下一个要显示的视图
		View view = vsSwitch.getNextView();
		if (view == null) {
			return;
		}
		
		mAadpter.onUpdateView(view, mgsIndexSel);
		// The index grows without bound and the adapter wraps it. If an increment past
		// Integer.MAX_VALUE turns it negative, it restarts at 0.
		mgsIndexSel++;
		if(mgsIndexSel<0){
			mgsIndexSel=0;
		}
		
		vsSwitch.showNext();
	}
}
