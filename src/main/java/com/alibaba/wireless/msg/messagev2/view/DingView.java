/*
 * A dismissible banner view that inflates its own layout and exposes setters for a title, body
 * text, a detail click and a close click. Each constructor runs initView, which looks up the four
 * child views by id once and keeps them in fields. The setters then act only on those cached
 * references and ignore empty text or null listeners.
 */
package com.alibaba.wireless.msg.messagev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;

public class DingView extends RelativeLayout {

	private LinearLayout linearDetail;

	private TextView textViewTitle;

	private TextView textViewContent;

	private ImageView imageViewClose;

	public DingView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// With this as root the layout's children attach directly to this RelativeLayout, and the
		// returned view is this view, so the lookups below search its children.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_ding, this);
		textViewTitle = (TextView) view.findViewById(R.id.ding_title);
		textViewContent = (TextView) view.findViewById(R.id.ding_content);
		linearDetail = (LinearLayout) view.findViewById(R.id.ding_detail);
		imageViewClose = (ImageView) view.findViewById(R.id.ding_close);
	}

	public DingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 设置标题
	 * 
	 * @param titlt
	 *            标题
	 */
	public void setTitlt(String titlt) {
		// Null or empty text is ignored, leaving the title that the layout or an earlier call set.
		if (!TextUtils.isEmpty(titlt) && textViewTitle != null) {
			textViewTitle.setText(titlt);
		}
	}

	/**
	 * 设置内容
	 * 
	 * @param contetn
	 *            内容
	 */
	public void setContent(String contetn) {
		// Empty content is likewise ignored rather than clearing the text already shown.
		if (!TextUtils.isEmpty(contetn)) {
			if (textViewTitle == null) {
				return;
			}
			textViewContent.setText(contetn);
		}
	}

	/**
	 * 设置查看详细点击事件
	 * 
	 * @param onDetailClick
	 */
	public void setOnDetailClick(OnClickListener onDetailClick) {
		// A null listener is ignored, so this method cannot remove a listener that was set
		// earlier.
		if (onDetailClick != null) {
			linearDetail.setOnClickListener(onDetailClick);
		}
	}

	/**
	 * 设置关闭点击事件
	 * 
	 * @param onCloseClick
	 */
	public void setOnCloseClick(OnClickListener onCloseClick) {
		if (onCloseClick != null) {
			imageViewClose.setOnClickListener(onCloseClick);
		}
	}

}
