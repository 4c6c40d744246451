/*
 * Renders a grid of labelled figures that can be collapsed to about four rows or expanded to full
 * height with an animated toggle. The column count comes from style binding, and data binding uses
 * it to count rows and feeds the items to the grid base class. The toggle is shown only when an
 * "add" item exists and there are more than four rows. The expanded state is kept in a
 * SharedPreferences int, so instances created later read the same state. The component also
 * listens on EventBus for a theme event that swaps the background image.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.digitboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.AGridDaerwenComponent;
import com.alibaba.wireless.workbench.cover.impl.PowerfulSellerThemeEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class DigitboardComponent extends AGridDaerwenComponent{

	/**
	 * Rows visible when collapsed, and also the row count above which the expand toggle can
	 * appear.
	 */
	private static final int MAX_LINES = 4;	//默认显示的行数
	private RelativeLayout mGridLayoutContainer;	//实际内容容器
	private boolean mExpanded = false;	//是否展开
	private ImageView mArrow;		//展开箭头
	private ViewGroup mRootLayoutContainer;	//外部边框背景容器
	private ViewGroup mExpandLayoutContainer;		//点击区域，箭头容器
	private int mColumns = 3;	//列数
	/**
	 * Row count for the current data, computed in onDataBinding and used for the expanded height.
	 */
	private int mLines = 0;	//一共多少行

	public DigitboardComponent(Context context) {
		super(context);
        // Registration here is paired with the guarded unregister in onDestroy; without it the
        // theme event would never reach onEvent.
        EventBus.getDefault().register(this);
	}

	@Override
	protected View createView() {
		View v = View.inflate(mContext.getApplicationContext(),
                R.layout.workbench_daerwen_digitboard, null);
		return v;
	}

	@Override
	protected void initView() {
		super.initView();
		mArrow = (ImageView) getView().findViewById(R.id.img_expand_arrow);
		mRootLayoutContainer = (ViewGroup) getView().findViewById(R.id.lay_root_container);
		mGridLayoutContainer = (RelativeLayout) getView().findViewById(R.id.lay_gridlayout);
		mExpandLayoutContainer = (ViewGroup) getView().findViewById(R.id.lay_expand);
		mExpandLayoutContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setGridLayoutExpaned();
			}
		});
		// The stored flag is -1 when never written, 1 for expanded and 0 for collapsed; an unset
		// flag starts expanded.
		final int ifExpand = isExpand();
		if (ifExpand == -1) {
			//没有设置过展开按钮
			mExpanded  = true;
		}else {
			mExpanded = isExpand() == 1  ? true : false;
		}
	}
	
	@Override
	public int gridItemLayoutId(int type) {
		return R.layout.workbench_daerwen_digitboard_item;
	}
	

	@Override
	protected void onDataBinding(StringComponentData data, final DataBinding binding) {
		JSONArray datas = getDataBinding().getArr("data");
		// Rows are the item count divided by mColumns, rounded up: 10 items over 3 columns give 3
		// full rows plus 1 partial, so mLines is 4.
		int lines = datas.size() / mColumns;	//数据超过几行
		lines += (datas.size() % mColumns) > 0 ? 1 : 0;
		mLines = lines;
		updateData(datas);
		try{
			boolean add = false;
			// The toggle is only offered when some item has type "add"; any failure while scanning
			// falls back to hiding it.
			for (int i=0; i<datas.size(); i++) {
				JSONObject json = (JSONObject) datas.getJSONObject(i);
				if(json.containsKey("type") && "add".equals(json.getString("type"))) {
					add = true;
					break;
				}
			}
			setExpand(add);
		}catch(Throwable e) {
			setExpand(false);
		}
	}
	
	/**
	 * 设置展开区域的显示状态
	 */
	private void setExpand(boolean expand) {
		// Both branches set the background and toggle visibility, so a rebind with fewer rows
		// drops back to the plain, wrap-content layout.
		if (!expand || mLines <= MAX_LINES) {		//没有添加按钮，或者不超过4行，不显示展开
			mRootLayoutContainer.setBackgroundResource(R.drawable.workbench_daerwen_bg_digit);
			mExpandLayoutContainer.setVisibility(View.GONE);
			mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			return;
		}
		mRootLayoutContainer.setBackgroundResource(R.drawable.workbench_daerwen_bg_digit_expand);
		mExpandLayoutContainer.setVisibility(View.VISIBLE);
		// On first display the flag is written as 0 while this instance stays expanded, so a later
		// instance reading it in initView starts collapsed.
		if (this.isExpand() == -1) {
			//没有设置过展开按钮
			mExpanded  = true;
			setExpandFlag(false);
		}
		if (mExpanded) {
			mArrow.setImageResource(R.drawable.workbench_icon_tools_contract);
		}else {
			mArrow.setImageResource(R.drawable.workbench_icon_tools_expand);
		}
		// Only the collapsed case fixes a height here; when expanded the container keeps whatever
		// layout params it already has.
		if (!mExpanded) {
			if (mLines > MAX_LINES) {
				// Collapsed height is three full 77 dp rows plus 75 dp of the fourth, 306 dp in
				// all, the same as the 4 × 77 − 2 dp end point of the collapse animation.
				mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(77 * 3 + 75)));
			}else {
				mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(77 * mLines)));
			}
		}
	}

	/**
	 * 展开/收起操作
	 */
	private  void setGridLayoutExpaned(){
		// The new state is saved at once, so instances created later start in this state.
		mExpanded = !mExpanded;
		setExpandFlag(mExpanded);
		int defHeight = DisplayUtil.dipToPixel(77);
		// Expanding animates from four rows to mLines rows, and collapsing animates back to four
		// rows less 2 dp: with mLines 6 that is 308 dp to 462 dp, or 462 dp to 306 dp.
		ValueAnimator valueAnimator = ValueAnimator.ofInt( mExpanded ? defHeight*MAX_LINES : mLines*defHeight, mExpanded?mLines*defHeight:defHeight*MAX_LINES - DisplayUtil.dipToPixel(2));
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				try {
					// The animated value is read back as an int through its string form, and each
					// frame replaces the container's layout params with the new height.
					int h = Integer.parseInt(animation.getAnimatedValue()+"");
					mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The arrow icon only switches once the height change ends, posted through
				// Handler_.
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						if(mExpanded){
							mArrow.setImageResource(R.drawable.workbench_icon_tools_contract);
						}else{
							mArrow.setImageResource(R.drawable.workbench_icon_tools_expand);
						}
					}
				});
			}
		});
		valueAnimator.setDuration(300);
		valueAnimator.start();
	}

	@Override
	protected void onStyleBinding(final DataBinding binding) {
		super.onStyleBinding(binding);
		if (WorkbenchSettings.isPowerfulSellerTheme()) {
			setPowerfulTheme();
		} else {
			binding.bindImage(getView(), R.id.img_bg, "bgImageUrl");
		}
		mColumns = binding.getInteger("colNumber", 3);
		// The column count is passed to setRowNum, and the same mColumns drives the row counts in
		// onDataBinding and bindGridItemView.
		getGridLayout().setRowNum(mColumns);
	}

    @Override
    public void bindGridItemView(JSONArray datas, int index, DataBinding binding, View view) {
        String type = binding.getString("type");
        // A missing type is treated as a normal figure item; any type other than normal or add
        // binds nothing.
        if (TextUtils.isEmpty(type)) {
            type = "normal";
        }

        if ("normal".equals(type)) {
            if (mColumns > 0) {
                int totalLines = datas.size() / mColumns + (datas.size() % mColumns > 0 ? 1 : 0);
                int line = (index + 1) / mColumns + (((index + 1) % mColumns > 0) ? 1 : 0);
                if (totalLines == line) {
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.line).setVisibility(View.VISIBLE);
                }
            }
            binding.bindText(view, R.id.title, "mainTitle");
            binding.bindTextColor(view, R.id.title, "mainTitleColor", Color.parseColor("#666666"));
            binding.bindText(view, R.id.digit, "subTitle", new DataBinding.StringFormat() {
                @Override
                public String format(final TextView textView, JSONObject json, String text) {
                    // Long figures shrink in steps to fit the cell: over 12 characters 12 sp, over
                    // 10 14 sp, over 8 16 sp, otherwise 18 sp; an empty value shows a dash at 18
                    // sp.
                    if (TextUtils.isEmpty(text)) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        return "-";
                    } else {

                        if (!TextUtils.isEmpty(text)) {
                            if (text.length() > 12) {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            } else if (text.length() > 10) {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            } else if (text.length() > 8) {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            } else {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            }
                        }
                        return text;
                    }
                }
            });
            binding.bindTextColor(view, R.id.digit, "subTitleColor", Color.parseColor("#333333"));
            binding.bindLink(view, R.id.lay_container, "linkUrl", getSpmc());
            AlibabaImageView imageView = (AlibabaImageView)view.findViewById(R.id.img_icon);
            // The icon is hidden first and only shown again by an img tag with a non-empty src.
            imageView.setVisibility(View.GONE);
            JSONArray arr = binding.getArr("tagList");
            if (arr.size() > 0) {
                for (int i = 0; i < arr.size(); i++) {
                    try {
                        JSONObject jsonObj = arr.getJSONObject(i);
                        DataBinding dataBinding1 = new DataBinding(mContext, jsonObj);
                        String type1 = dataBinding1.getString("type");
                        // The first img tag ends the search even when its src is empty, so later
                        // img tags are never tried.
                        if ("img".equals(type1)) {
                            String src = dataBinding1.getString("src");
                            if (!TextUtils.isEmpty(src)) {
                                imageView.setVisibility(View.VISIBLE);
                                dataBinding1.bindImage(view, R.id.img_icon, "src");
                            }
                            break;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("add".equals(type)) {
            // An add item hides the normal content and shows only the add area, linked with the
            // component's spmc.
            view.findViewById(R.id.lay_container).setVisibility(View.GONE);
            view.findViewById(R.id.lay_add).setVisibility(View.VISIBLE);
            binding.bindLink(view, R.id.lay_add, "linkUrl", getSpmc());
        }
    }

    @Override
	protected String extraData(DataBinding binding){
		// Extra data is derived from the same data array the grid shows.
		return extraData(binding.getArr("data"));
	}
	
	/**
	 * Returns the stored expand flag: -1 when never set, otherwise 1 for expanded or 0 for
	 * collapsed.
	 */
	public int isExpand(){
		SharedPreferences preferences = mContext.getSharedPreferences("alibaba_workbench_settings", Context.MODE_PRIVATE);
		return preferences.getInt("com.alibaba.wireless.workbench.DigitboardExpand", -1);
		
	}
	
	public void setExpandFlag(boolean expand){
		SharedPreferences preferences = mContext.getSharedPreferences("alibaba_workbench_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("com.alibaba.wireless.workbench.DigitboardExpand", expand ? 1 : 0);
		// apply writes to disk asynchronously, but reads from the same preferences return the new
		// value right away.
		editor.apply();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets onDestroy run more than once without unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PowerfulSellerThemeEvent event) {
        setPowerfulTheme();
    }

	/**
	 * Applies the theme background only when the theme is active and a style binding is held, so
	 * an event arriving before style binding changes nothing.
	 */
	private void setPowerfulTheme () {
		if (WorkbenchSettings.isPowerfulSellerTheme() && mStyleDataBinding != null) {
			mStyleDataBinding.bindImage(getView(), R.id.img_bg, "slsjBgImageUrl");
		}
	}
}
