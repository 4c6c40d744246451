/*
 * A ConstraintLayout that inflates the audience remind layout and shows an offer number, offer
 * image and price through setters. A tap on the whole content view and a tap on the ask button
 * both end in the listener's single onClick. The listener is called without a null check, so it
 * should be set through setBoboExplainClick before the view is tappable.
 */
package com.alibaba.wireless.bobo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

public class BoboAudienceExplainRemindView extends ConstraintLayout {

    /**
     * Looked up from ServiceManager at construction and used only by setBoboOffer to load the
     * offer image.
     */
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    private Context mContext;

    // define remind content item
    private TextView mBoboOfferNum;
    private ImageView mBoboOffer;
    private TextView mBoboPrice;
    private TextView mBoboAsk;

    private OnExplainClickListener onExplainClickListener;

    private View mContentView;

    public BoboAudienceExplainRemindView(Context context) {
        this(context, null);
    }

    public BoboAudienceExplainRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so init always runs exactly once per instance.
     */
    public BoboAudienceExplainRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        init();
    }

    private void init() {

        // Inflated against this without attaching, so the root gets ConstraintLayout params before
        // addView adds it at the end of init.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_audience_explain_remind, this, false);

        mBoboOfferNum = mContentView.findViewById(R.id.tv_bobo_offer_num);
        mBoboOffer = mContentView.findViewById(R.id.iv_bobo_offer);
        mBoboPrice = mContentView.findViewById(R.id.tv_bobo_price);
        mBoboAsk = mContentView.findViewById(R.id.bt_bobo_ask);

        // Makes the whole card clickable. The ask button has its own listener, so a tap on it is
        // handled there, with the same effect.
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExplainClickListener.onClick();
            }
        });

        mBoboAsk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExplainClickListener.onClick();
            }
        });

        addView(mContentView);
    }

    public void setBoboPrice(String price) {
        if (mBoboPrice != null) {
            mBoboPrice.setText(price);
        }
    }

    /**
     * The number text is set as given, with no formatting added here.
     */
    public void setBoboNum(String item) {
        if (mBoboOfferNum != null) {
            mBoboOfferNum.setText(item);
        }
    }

    public void setBoboOffer(String offerUrl) {
        if (mBoboOffer != null) {
            imageService.bindImage(mBoboOffer, offerUrl);
        }
    }

    public void setBoboExplainClick(OnExplainClickListener listener) {
        this.onExplainClickListener = listener;
    }

    /**
     * Explain click event interface
     */
    public interface OnExplainClickListener {
        /**
         * The only callback; both the card and the ask button route here.
         */
        void onClick();
    }
}
