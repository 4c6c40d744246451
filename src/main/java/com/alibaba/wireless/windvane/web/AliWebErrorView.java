/*
 * Lazily builds an error page from the error_view layout and exposes setters for its reason text
 * and retry button. The inflated view is created once and reused. Each setter inflates it first if
 * needed, so setters may be called before getView.
 */
package com.alibaba.wireless.windvane.web;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.mro.R;

public class AliWebErrorView {

    private Context mContext;
    private ViewGroup mParent;
    private TextView mCommErrorReason;
    private Button mTryButton;

    public AliWebErrorView(Context context) {
        mContext = context;
    }

    public View getView() {
        if(mParent == null) {
            // Inflated with no parent, so the caller must attach the returned view to a container
            // itself.
            mParent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.error_view, null);
            mCommErrorReason = (TextView) mParent.findViewById(R.id.comm_error_reason);
            mTryButton = (Button) mParent.findViewById(R.id.v5_try_btn_nodata);
        }
        return mParent;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        if (mParent == null) {
            // Makes sure the button reference exists before the listener is attached.
            getView();
        }
        mTryButton.setOnClickListener(listener);
    }

    public void setErrorReason(CharSequence text) {
        if (mParent == null) {
            getView();
        }
        mCommErrorReason.setText(text);
    }
}
