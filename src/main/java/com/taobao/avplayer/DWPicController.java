// Stand-in for the video SDK's DWPicController (com.taobao.avplayer): the picture a player shows in
// picture mode or before its video plays. A frame holding the host's picture view; a picture URL loads
// through the host's image adapter.
package com.taobao.avplayer;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.common.IDWRootViewClickListener;

public class DWPicController {

    private final DWContext mContext;
    private final FrameLayout mView;
    private ImageView mPicView;
    private IDWRootViewClickListener mPicViewClickListener;

    public DWPicController(DWContext context) {
        mContext = context;
        mView = new FrameLayout(context.getActivity());
    }

    public FrameLayout getView() {
        return mView;
    }

    /** The host's picture view takes the whole frame, in place of any earlier one. */
    public void setPicImageView(ImageView view) {
        if (mPicView != null) {
            mView.removeView(mPicView);
        }
        mPicView = view;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mView.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setPicUrl(String url) {
        if (mPicView != null && mContext.mDWImageAdapter != null) {
            mContext.mDWImageAdapter.setImage(url, mPicView);
        }
    }

    public void setPicScaleType(ImageView.ScaleType scaleType) {
        if (mPicView != null) {
            mPicView.setScaleType(scaleType);
        }
    }

    public void setPicViewClickListener(IDWRootViewClickListener listener) {
        mPicViewClickListener = listener;
    }

    public void destroy() {
        mView.removeAllViews();
        mPicView = null;
        mPicViewClickListener = null;
    }
}
