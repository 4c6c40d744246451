package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.mro.R;

import java.lang.ref.WeakReference;

/**
 * An invisible, zero-sized placeholder (a frame that holds nothing itself) that inflates its layout in its own place the first time it
 * is made visible (or at once, when shouldAutoInflateChild says so). The layout comes from the
 * constructor, setLayoutResource, or onCreateView. Once inflated, visibility changes go to the
 * inflated view, with onViewShow and onViewDismiss around them.
 */
public class AlibabaViewStub extends FrameLayout {

    /** The tag under which an inflated view keeps the stub it replaced. */
    public static final int STUB_TAG_ID = R.id.alibaba_view_stub_tag;

    protected Context mContext;
    protected Activity mActivity;
    protected Activity mAttachActivity;
    protected int mLayoutResource;
    protected View mInflatedView;
    protected WeakReference<View> mInflatedViewRef;
    protected OnInflateListener mInflateListener;

    public AlibabaViewStub(Activity activity) {
        super(activity);
        initialize(activity);
    }

    public AlibabaViewStub(Context context, int layoutResource) {
        super(context);
        mLayoutResource = layoutResource;
        initialize(context);
    }

    public AlibabaViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlibabaViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    protected void initialize(Context context) {
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    /** The layout to inflate when none was given; 0 means none. */
    protected int onCreateView() {
        return 0;
    }

    /** Called once the layout is inflated and in place: look the child views up here. */
    protected void onCreateInflateView() {
    }

    protected void onFinishChildInflate() {
        onCreateInflateView();
    }

    protected void onViewShow() {
    }

    protected void onViewDismiss() {
    }

    public boolean shouldAutoInflateChild() {
        return false;
    }

    public void setLayoutResource(int layoutResource) {
        mLayoutResource = layoutResource;
    }

    public void setAttachActivity(Activity activity) {
        mAttachActivity = activity;
    }

    public Activity getAttachActivity() {
        return mAttachActivity;
    }

    /** The inflated view, or null before the stub has inflated. */
    public View getContentView() {
        return mInflatedView;
    }

    public View findViewByID(int id) {
        View content = getContentView();
        return content == null ? null : content.findViewById(id);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldAutoInflateChild() && mInflatedView == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mInflatedView == null && getParent() != null) {
                        inflate();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }

    @Override
    public void setVisibility(int visibility) {
        View content = mInflatedViewRef == null ? null : mInflatedViewRef.get();
        if (content != null) {
            content.setVisibility(visibility);
            if (visibility == VISIBLE) {
                onViewShow();
            } else {
                onViewDismiss();
            }
        } else {
            super.setVisibility(visibility);
            if (visibility != GONE && mContext != null && getParent() != null) {
                inflate();
            }
        }
    }

    /**
     * Inflates the layout and puts it in the stub's place, with the stub's layout params. A view
     * kept from an earlier inflate is put back instead of inflating again.
     */
    public View inflate() {
        final ViewParent viewParent = getParent();
        if (mLayoutResource == 0) {
            mLayoutResource = onCreateView();
        }
        if (!(viewParent instanceof ViewGroup)) {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
        if (mLayoutResource == 0) {
            throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
        }
        final ViewGroup parent = (ViewGroup) viewParent;
        final View view;
        if (mInflatedView == null) {
            view = LayoutInflater.from(getContext()).inflate(mLayoutResource, parent, false);
        } else {
            view = mInflatedView;
            removeParent(view);
        }
        final int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            parent.addView(view, index, layoutParams);
        } else {
            parent.addView(view, index);
        }
        view.setTag(STUB_TAG_ID, this);
        mInflatedViewRef = new WeakReference<View>(view);
        mInflatedView = view;
        onViewShow();
        if (mInflateListener != null) {
            mInflateListener.onInflate(this, view);
        }
        onFinishChildInflate();
        return view;
    }

    /** Puts the stub back in the place of the view it inflated. */
    protected void reduce(View inflatedView) {
        ViewParent viewParent = inflatedView.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            int index = parent.indexOfChild(inflatedView);
            parent.removeViewInLayout(inflatedView);
            ViewGroup.LayoutParams layoutParams = inflatedView.getLayoutParams();
            if (layoutParams != null) {
                parent.addView(this, index, layoutParams);
            } else {
                parent.addView(this, index);
            }
        }
        mInflatedViewRef = null;
    }

    protected void removeParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public interface OnInflateListener {
        void onInflate(AlibabaViewStub stub, View inflated);
    }
}
