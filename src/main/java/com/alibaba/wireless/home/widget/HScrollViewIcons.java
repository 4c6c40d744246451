/*
 * Builds a horizontally scrolling set of icon columns from a JSON object keyed "0", "1", …, and
 * reports icon exposures as they scroll into view. binddata clears the columns and rebuilds them
 * through buildItemView. Each column stacks up to five image-and-title cells, and tapping a cell's
 * image or title opens that item's targetUrl. Scrolling moves maxScrollX, the right edge of the
 * visible area. exposureExtSubSection runs on bind and whenever the window becomes invisible or
 * the view is not shown, and it reports every column up to that edge through commitEvent.
 * oldMaxScrollX and a per-item isTracked flag stop the same edge or the same item from being
 * reported twice.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.HashMap;

public class HScrollViewIcons extends HomeHorizontalScrollView{

	private LinearLayout scrollContainer;
	private ItemStyle itemStyle;
	private JSONObject subSection;
	/**
	 * Full column width, margins included, used as the divisor when counting how many columns the
	 * visible edge covers.
	 */
	private int realExposureItemWidth;
	private String autoRelease = "true";
	/**
	 * Right edge of the visible area in content pixels, that is the view width plus the horizontal
	 * scroll.
	 */
	private int maxScrollX;
	//上次的最大坐标，曝光完成之后，就设置为当前的这个值，以避免重复曝光
	private int oldMaxScrollX ;
	
	public HScrollViewIcons(Context context) {
		super(context);
		itemStyle = new ItemStyle(context);
		realExposureItemWidth = itemStyle.getRealItemWidth();
		scrollContainer = new LinearLayout(getContext());
		scrollContainer.setOrientation(LinearLayout.HORIZONTAL);
		setBackground(getResources().getDrawable(R.drawable.home_icons_bg));
		addView(scrollContainer);
	}
	
	/**
	 * Returns early on null, non-JSONObject or empty input and leaves the earlier views in place.
	 * Column keys are read as "0" to "size-1", and a missing key gives null, which buildItemView
	 * skips.
	 */
	public void binddata(final Object object,String autoRelease){
		if(object == null){
			return;
		}
		if(!(object instanceof JSONObject)){
			return;
		}
		subSection = (JSONObject) object;
		if(subSection.isEmpty()){
			return;
		}
		this.autoRelease = autoRelease;
		// Clearing is needed because buildItemView only appends, so a rebind would otherwise stack
		// new columns after the old ones.
		if(scrollContainer.getChildCount()!=0){
			scrollContainer.removeAllViews();
		}
		int size = subSection.size();
		for(int i = 0;i<size;i++){
			JSONObject subJSON = subSection.getJSONObject(String.valueOf(i));
			buildItemView(subJSON,i);
		}
		
		//设置滚动的临界值，只要滚动超过这个临界值，就重新上报
		maxScrollX = getWidth();
		// Resetting to 0 lets the next exposure pass run for the new data unless the edge is also
		// 0.
		oldMaxScrollX = 0;
		//首先曝光
		exposureExtSubSection();
		//然后重置到初始位置
		scrollTo(0, 0);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// For example, a 720 px wide view scrolled by 300 px gives an edge of 1020.
		maxScrollX = getWidth()+l;
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if(visibility != VISIBLE || (! isShown()) ){
			exposureExtSubSection();
		}
	}
	
	private void exposureExtSubSection() {
		// Nothing is reported if the edge has not moved since the last pass.
		if(oldMaxScrollX == maxScrollX){
			return;
		}
		// With fewer than six columns, no exposure is reported at all.
		if(subSection == null || subSection.isEmpty() || subSection.size() < 6){
			return;
		}
		// Counts the columns reached by the edge, rounding up so a partly visible column counts.
		// For example, an edge of 400 px with 130 px columns gives ceil(3.08) = 4, capped at the
		// column count.
		int dim = (int) Math.ceil(((float)maxScrollX)/realExposureItemWidth);
		if(dim > subSection.size()){
			dim = subSection.size();
		}
		for(int i = 0;i<dim;i++){
			JSONObject object = subSection.getJSONObject(String.valueOf(i));
			//更新
			oldMaxScrollX = maxScrollX;
			//循环5个上报
			int index = 0;
			while (index < 5) {
				JSONObject numObject = object.getJSONObject(String.valueOf(index));
				// Cells inside a column are keyed "0" to "4", and reporting stops at the first
				// missing key.
				if(numObject == null){
					break;
				}
				commitEvent(numObject);
				index++;
			}
		}
	}
	
	/**
	 * Marks the item with isTracked inside the JSON itself, so it stays unreported until new data
	 * is bound. The flag is written before the report, so an item whose report throws is still
	 * marked. spm-cnt and expo_data are copied only when they are non-empty, and any exception,
	 * such as content not being an object, is printed and swallowed.
	 */
	public void commitEvent(JSONObject subJSON){
		try {
			if (subJSON != null && !subJSON.getBooleanValue("isTracked")) {
			subJSON.put("isTracked", true);
			HashMap<String,String> info = new HashMap<String, String>();
			if(subJSON.containsKey("content") ){
				JSONObject content = subJSON.getJSONObject("content");
				if(content.containsKey("trackInfo")){
					TrackInfoDo trackInfoDo = content.getObject("trackInfo", TrackInfoDo.class);
					if(!TextUtils.isEmpty(trackInfoDo.spmd)){
						info.put("spm-cnt", trackInfoDo.spmd);
					}
					if(!TextUtils.isEmpty(trackInfoDo.expoData)){
						info.put("expo_data", trackInfoDo.expoData);
					}
				}
			}
			UTLog.viewExpose("homeIconsExpose",info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends one vertical column for the given JSON. A null column adds nothing, so a gap in the
	 * keys does not shift the later columns.
	 */
	private void buildItemView(JSONObject mainJSON,int index){
		if(mainJSON == null){
			return;
		}
		LinearLayout subScrollContainer = new LinearLayout(getContext());
		subScrollContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams itemContainerLP = itemStyle.getItemContainerLP();
		if(index > 0){
			// Gives every column after the first a 6 dp gap. This is safe because
			// getItemContainerLP returns new params on each call.
			itemContainerLP.leftMargin = DisplayUtil.dipToPixel(6);
		}
		scrollContainer.addView(subScrollContainer,itemContainerLP);
		final JSONObject subSection = mainJSON;
		if(subSection == null) {
			return;
		}
		"false".equals(autoRelease);
		int index1 = 0;
		// Builds up to five cells keyed "0" to "4" and stops at the first missing one.
		while(index1<5){
			final JSONObject itemTop = subSection.getJSONObject(String.valueOf(index1) );
			if(null == itemTop ){
				break;
			}
			RelativeLayout iconIImgView = new RelativeLayout(getContext());
			AlibabaImageView gifImgView = new AlibabaImageView(getContext());
			String imageSrc = itemTop.getJSONObject("content").getString("img");
			ImageService imageService = ServiceManager.get(ImageService.class);
			imageService.bindImage(gifImgView, imageSrc);
			RelativeLayout.LayoutParams imgLP = itemStyle.getImgLP();
			imgLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			iconIImgView.addView(gifImgView, imgLP);

			// A recently visited item gets a small badge pinned to the top-right of its image, and
			// the badge drawable is chosen by the app package name.
			boolean isRecentVisited = itemTop.getJSONObject("content").getBooleanValue("isRecentVisited");
			if(isRecentVisited){
				AlibabaImageView iconImgView = new AlibabaImageView(getContext());
				if(AppUtil.getPackageName().equals("com.alibaba.mro")){
					iconImgView.setImageDrawable(getResources().getDrawable(R.drawable.mro_changguang_icon));
				}else{
					iconImgView.setImageDrawable(getResources().getDrawable(R.drawable.changguang_icon));
				}
				RelativeLayout.LayoutParams iconLP = itemStyle.getIconLP();
				iconLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				iconLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				iconIImgView.addView(iconImgView,iconLP);
			}
			LinearLayout.LayoutParams itemLP = itemStyle.getGifLP();
			if(index1>0){
				itemLP.topMargin = DisplayUtil.dipToPixel(2);
			}else{
				itemLP.topMargin = DisplayUtil.dipToPixel(2);
			}
			subScrollContainer.addView(iconIImgView,itemLP);
			TextView textView = new TextView(getContext());
			itemStyle.setTextViewStyle(textView);
			textView.setText(itemTop.getJSONObject("content").getString("title"));
			String color = itemTop.getJSONObject("content").getString("titleColor");
			// A missing or unparseable titleColor keeps the default grey set by setTextViewStyle.
			try {
				textView.setTextColor(Color.parseColor(color));
			} catch (Throwable e) {
			}
			subScrollContainer.addView(textView,itemStyle.getTextViewLP());
			// The listener keeps itemTop and reads targetUrl only when tapped, so it uses the JSON
			// as it is at that moment.
			OnClickListener listener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Nav.from(getContext()).to(Uri.parse(itemTop.getJSONObject("content").getString("targetUrl")));
				}
			};
			gifImgView.setOnClickListener(listener);
			textView.setOnClickListener(listener);
			// voiceText is read from the cell object itself, not from its content.
			gifImgView.setContentDescription(itemTop.getString("voiceText"));
			textView.setContentDescription(itemTop.getString("voiceText"));
			index1++;
		}
	}
	
	/**
	 * Converts design-unit strings to pixels once through ScreenTool.getPx. Each getter builds new
	 * LayoutParams, so callers may change margins without affecting other cells.
	 */
	static class ItemStyle{
		int width;
		int rightMargin;
		int leftMargin;
		
		int gifTopMargin;
		int gifWidth;
		int gifHeight;
		
		int iconTopMargin;
		int iconWidth;
		int iconHeight;
		
		int tvWidth;
		int tvHeight;
		int tvSize;
		int tvColor = 0xff666666 ;
		int tvUpTopMargin;
		
		public ItemStyle(Context context){
			width = ScreenTool.getPx(context, "50",-1);
			rightMargin = ScreenTool.getPx(context, "7.5",-1);
			leftMargin = ScreenTool.getPx(context, "7.5",-1);
			
			gifWidth = width;
			gifHeight = ScreenTool.getPx(context, "48",-1);
			
			tvWidth = ScreenTool.getPx(context, "65",-1);
			tvHeight = ScreenTool.getPx(context, "15",-1);
			tvSize =  ScreenTool.getPx(context, "13",-1);
			
			iconHeight = ScreenTool.getPx(context, "12",-1);
			iconWidth = ScreenTool.getPx(context, "22",-1);
			iconTopMargin = ScreenTool.getPx(context, "2",-1);
			// A negative top margin pulls the title up toward the image above it.
			tvUpTopMargin = ScreenTool.getPx(context, "-4",-1);
		}
		
		/**
		 * Returns the sum of the three converted values, 50 + 7.5 + 7.5 design units. This matches
		 * the width from getItemContainerLP, so the exposure count follows the laid-out columns.
		 */
		public int getRealItemWidth(){
			return width+rightMargin+leftMargin;
		}
		
		LinearLayout.LayoutParams getItemContainerLP(){
			int w = width + leftMargin + rightMargin;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
			return lp;
		}
		
		LinearLayout.LayoutParams getGifLP(){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gifWidth, gifHeight);
			lp.rightMargin = rightMargin;
			lp.leftMargin = leftMargin;
			return lp;
		}
		
		RelativeLayout.LayoutParams getImgLP(){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(gifWidth, gifHeight);
			return lp;
		}
		
		RelativeLayout.LayoutParams getIconLP(){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
			lp.topMargin = iconTopMargin;
			return lp;
		}
		
		LinearLayout.LayoutParams getTextViewLP(){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tvWidth, tvHeight);
			lp.topMargin = tvUpTopMargin;
			return lp;
		}
		
		void setTextViewStyle(TextView tv){
			tv.setGravity(Gravity.CENTER);
			// Uses pixel units because tvSize has already been converted.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);
			tv.setTextColor(tvColor);
		}
		
	}

	
}
