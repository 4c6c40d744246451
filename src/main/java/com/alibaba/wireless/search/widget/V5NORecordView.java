/*
 * Empty-result view stub: after its layout is inflated it looks up an icon and three text views,
 * and invalidate fills them from a NoRecordModel. The bottom line is built as a SpannableString
 * with up to two strikethrough ranges and up to two coloured ranges.
 */
package com.alibaba.wireless.search.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class V5NORecordView extends AlibabaViewStub{
	private TextView mContentTextView;
	private TextView mContentTextView2;
	private TextView mBottomTextView;
	private ImageView mIcon;

	public V5NORecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_common_no_record_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		mContentTextView = (TextView)findViewByID(R.id.v5_no_record_text);
		mContentTextView2 = (TextView)findViewByID(R.id.v5_no_record_text2);
		mBottomTextView = (TextView)findViewByID(R.id.v5_no_record_bottom_text);
		// The view fields are assigned only here, so invalidate needs the stub inflated first.
		mIcon = (ImageView)findViewByID(R.id.v5_no_record_icon);
	}
	
	public void invalidate(Object viewBean) {
		if(null == viewBean)
			return;

		// Any non-null argument is cast, so it must be a NoRecordModel.
		NoRecordModel noRecordModel = (NoRecordModel)viewBean;
		// A failed icon update is logged, and the text updates still run.
		try{
			mIcon.setImageResource(Integer.valueOf(noRecordModel.iconResId));
		}catch(Exception e){
			Log.w(getClass(),"",e);
		}
		
		mContentTextView.setText(noRecordModel.contentText);
		// The second line is made visible only when it has text; this method only ever sets it
		// visible, so its starting state comes from the layout.
		if (!TextUtils.isEmpty(noRecordModel.contentText2)) {
			mContentTextView2.setVisibility(View.VISIBLE);
			mContentTextView2.setText(noRecordModel.contentText2);
		}
		SpannableString spannableString = new SpannableString(noRecordModel.bottomText);
		// Each index pair is a start and an exclusive end within bottomText; for example, {1, 3}
		// on "abcdef" strikes "bc".
		if(noRecordModel.strikethroughIndexs != null)
			spannableString.setSpan(new StrikethroughSpan(), noRecordModel.strikethroughIndexs[0], noRecordModel.strikethroughIndexs[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(noRecordModel.strikethroughIndexs2 != null)
			spannableString.setSpan(new StrikethroughSpan(), noRecordModel.strikethroughIndexs2[0], noRecordModel.strikethroughIndexs2[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// In the colour arrays the third element is the colour value itself, and the first two
		// give the range.
		if(noRecordModel.colorIndexs != null)
			spannableString.setSpan(new ForegroundColorSpan(noRecordModel.colorIndexs[2]), noRecordModel.colorIndexs[0], noRecordModel.colorIndexs[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(noRecordModel.colorIndexs2 != null)
			spannableString.setSpan(new ForegroundColorSpan(noRecordModel.colorIndexs2[2]), noRecordModel.colorIndexs2[0], noRecordModel.colorIndexs2[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBottomTextView.setText(spannableString);
	}

	public static class NoRecordModel{
		public String contentText;
		public String contentText2;
		public String bottomText;
		public int[] strikethroughIndexs;
		public int[] strikethroughIndexs2;
		public int[] colorIndexs;
		public int[] colorIndexs2;
		public int iconResId;
	}
}
