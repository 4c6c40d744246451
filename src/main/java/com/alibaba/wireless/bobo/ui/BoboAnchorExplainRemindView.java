/*
 * A ConstraintLayout that inflates the anchor remind layout and exposes setters for the remind
 * text and the offer image. It also holds an offerId for callers. Taps on the explain button and
 * the offer image go to the listener's onClick, and taps on close go to onClose. The handlers call
 * the listener without a null check, so setBoboExplainClick is expected before the view can be
 * tapped.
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

public class BoboAnchorExplainRemindView extends ConstraintLayout {
    /**
     * Obtained from ServiceManager when the view is created; setBoboOffer uses it to load an image
     * URL into the offer ImageView.
     */
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    private Context mContext;

    // define remind content item
    private TextView mBoboRemind;
    private ImageView mBoboOffer;
    private TextView mBoboExplain;
    private TextView mBoboClose;

    private OnExplainClickListener onExplainClickListener;

    private View mContentView;

    /**
     * Kept only for callers through the getter and setter; the view itself never reads it.
     */
    private String offerId;

    public BoboAnchorExplainRemindView(Context context) {
        this(context, null);
    }

    public BoboAnchorExplainRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once whichever constructor is used.
     */
    public BoboAnchorExplainRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        init();
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    private void init() {

        // Passing this as the parent with attachToRoot false gives the inflated root
        // ConstraintLayout layout params; addView at the end of init attaches it.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_anchor_explain_remind, this, false);

        mBoboRemind = mContentView.findViewById(R.id.tv_bobo_remind);
        mBoboOffer = mContentView.findViewById(R.id.iv_bobo_offer);
        mBoboExplain = mContentView.findViewById(R.id.bt_bobo_explain);
        mBoboClose = mContentView.findViewById(R.id.bt_bobo_close);

        // The explain button and the offer image share the same onClick outcome; only the close
        // button maps to onClose.
        mBoboExplain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExplainClickListener.onClick();
            }
        });

        mBoboClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExplainClickListener.onClose();
            }
        });

        mBoboOffer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExplainClickListener.onClick();
            }
        });

        addView(mContentView);
    }

    public void setBoboRemind(String remind) {
        // These null guards only matter if the layout lacks the id, because init assigns each
        // view.
        if (mBoboRemind != null) {
            mBoboRemind.setText(remind);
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
         * Called for taps on the explain button or the offer image.
         */
        void onClick();
        /**
         * Called for taps on the close button.
         */
        void onClose();
    }
}
