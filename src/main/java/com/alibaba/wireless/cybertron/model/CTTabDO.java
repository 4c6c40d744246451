/*
 * Plain data holder for one tab entry, with public mutable fields for title and subtitle text,
 * colors, fonts and images in normal and selected states. It also carries the target page,
 * tracking info and render type. There are no methods, and instances are held in CTTabListDO's
 * tabs list. Numeric font sizes read 0 and flags read false until set.
 */
package com.alibaba.wireless.cybertron.model;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class CTTabDO {

	/**
	 * 页面类型
	 */
	public String type;
	/**
	 * 页面url
	 */
	public String url;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 标题字体颜色
	 */
	public String titleColor;
	/**
	 * 选中时文字颜色
	 */
	public String selectedTitleColor;
	/**
	 * 一般状态图连接
	 */
	public String icon;
	/**
	 * 一般状态背景图连接
	 */
	public String backImage;
	/**
	 * 选中状态图连接
	 */
	public String iconSelected;
	/**
	 * 选中状态图背景
	 */
	public String backImageSelected;
	/**
	 * 是否显示红点
	 */
	public boolean isRedPoint;

	/**
	 * Tracking data for this tab; it is null when not supplied, since no default is assigned.
	 */
	public TrackInfoDo trackInfo;
	/**
	 * 一般状态图连接
	 */
	public String tabImageUrl;
	/**
	 * 一般状态图连接（MRO 推荐页签的字段名）
	 */
	public String iconImageUrl;
	/**
	 * 选中状态图连接
	 */
	public String selectedIconImageUrl;
	/**
	 * 是否选中
	 */
	public boolean selected;

	/**
	 * 副标题
	 */
	public String subTitle;
	/**
	 * 副标题字体颜色
	 */
	public String subTitleColor;
	/**
	 * 选中时，副标题字体颜色
	 */
	public String selectedSubTitleColor;
	/**
	 * 背景图链接
	 */
	public String bgImageUrl;
	/**
	 * 选中时，背景图链接
	 */
	public String slectedBgImageUrl;
	/**
	 * 副标题字体大小
	 */
	public int subTitleFontSize;
	/**
	 * 副标题字体类型
	 */
	public String subTitleFontTheme;
	/**
	 * 标题字体大小
	 */
	public int titleFontSize;
	/**
	 * 标题字体类型
	 */
	public String titleFontTheme;
	/**
	 * 选中时，标题字体大小
	 */
	public int selectedTitleFontSize;
	/**
	 * 选中时，标题字体类型
	 */
	public String selectedTitleFontTheme;
	/**
	 * 选中时，副标题字体大小
	 */
	public int selectedSubTitleFontSize;
	/**
	 * 选中时，副标题字体类型
	 */
	public String selectedSubTitleFontTheme;
	/**
	 * 页面名称
	 */
	public String pageName;
	/**
	 * 渲染类型
	 */
	public String renderType;
	/**
	 * Declared as Object, so any value can be stored here; readers must check its type before use.
	 */
	public Object items;
}
