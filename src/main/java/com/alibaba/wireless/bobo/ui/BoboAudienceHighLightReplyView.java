/*
 * A ConstraintLayout that inflates a one-TextView layout and shows the anchor's reply behind a
 * bold fixed label. The text is built as HTML and rendered with Html.fromHtml, so the label is
 * bold and the reply follows it in normal weight.
 */
package com.alibaba.wireless.bobo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.mro.R;

public class BoboAudienceHighLightReplyView extends ConstraintLayout {

    private Context mContext;

    // define remind reply content item
    private TextView mBoboReply;

    private View mContentView;

    public BoboAudienceHighLightReplyView(Context context) {
        this(context, null);
    }

    public BoboAudienceHighLightReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoboAudienceHighLightReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        init();
    }

    private void init() {

        // The inflated root is added as the single child at the end of init, after its TextView is
        // looked up.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_audience_highlight_reply, this, false);

        mBoboReply = mContentView.findViewById(R.id.tv_bobo_reply);

        addView(mContentView);
    }

    public void setBoboReply(String reply) {
        if (mBoboReply != null) {
            // The reply is inserted into the HTML as-is, so markup inside it is rendered too:
            // "<i>ok</i>" shows in italics after the bold label.
            String htmlContent = "<b>主播@我: </b> " + reply;
            mBoboReply.setText(Html.fromHtml(htmlContent));
        }
    }

}
