/*
 * Feeds a list of ImageViews to a ViewPager as carousel pages and reports each click, with its
 * page position, to a listener. Each page object is the ImageView itself, so isViewFromObject
 * compares by identity and destroyItem simply removes that view.
 */
package com.alibaba.wireless.v5.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 通过PagerAdapter填充轮播页面
 *
 */
public class ViewPagerAdapter extends PagerAdapter {
	// 滚动播放的图片
	private List<ImageView> views;
	private Context context;
	private OnADItemClickListener mOnADItemClickListener;

	public interface OnADItemClickListener {
		void onItemClick(ImageView view, int pos);
	}

	public ViewPagerAdapter(List<ImageView> views, Context context, OnADItemClickListener l) {
		super();
		this.views = views;
		this.context = context;
		mOnADItemClickListener = l;
	}

	@Override
	public int getCount() {
		if (views == null) {
			return 0;
		}
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inserted at child index 0; pages are matched by object, not by child order.
		container.addView(views.get(position), 0);

		final ImageView item = views.get(position);
		// Every instantiation sets a new click listener bound to that page's position.
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOnADItemClickListener.onItemClick(item, position);
			}
		});

		return views.get(position);
	}

	/**
	 * Clears the list passed to the constructor, so the caller's list is emptied too, and getCount
	 * then returns 0.
	 */
	public void onDestroy() {
		if (views != null) {
			views.clear();
			views = null;
		}
	}
}
