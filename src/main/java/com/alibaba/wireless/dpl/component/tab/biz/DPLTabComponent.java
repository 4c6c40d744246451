/*
 * Vertically stacks a DPLTabContainer and, for the capsule type, a CapsuleTab below it, and routes
 * setup calls to the tab widget that matches its type. The type comes once from the tabRush,
 * tabCapsule and tabPick boolean attributes and defaults to normal. It is passed to the
 * container's constructor, so a later setTabType changes only the routing and capsule creation
 * done here. Listener and colour setters check the type and silently ignore types they do not
 * apply to. Saved state holds only the superclass state.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.dpl.component.tab.listener.OnPopItemSelectListener;

public class DPLTabComponent extends LinearLayout {


    private CapsuleTab mCapsuleTab;
    private DPLTabContainer mDPLTabContainer;
    /**
     * Defaults to TYPE_NORMAL (0) when no attribute sets it.
     */
    private int mTabType;

    public static final int TYPE_RUSH = 1;
    public static final int TYPE_CAPSULE = 2;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PICK = 3;

    public DPLTabComponent(Context context) {
        this(context, null);
    }

    public DPLTabComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLTabComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLayout,
            defStyleAttr, R.style.Base_Widget_Design_DPLTabLayout);

        // The checks run in order, so if several attributes are true, pick overrides capsule,
        // which overrides rush.
        if (a.hasValue(R.styleable.TabLayout_tabRush)) {
            boolean isRush = a.getBoolean(R.styleable.TabLayout_tabRush, false);
            if (isRush) mTabType = TYPE_RUSH;
        }
        if (a.hasValue(R.styleable.TabLayout_tabCapsule)) {
            boolean isCapsule = a.getBoolean(R.styleable.TabLayout_tabCapsule, false);
            if (isCapsule) mTabType = TYPE_CAPSULE;
        }
        if (a.hasValue(R.styleable.TabLayout_tabPick)) {
            boolean isPick = a.getBoolean(R.styleable.TabLayout_tabPick, false);
            if (isPick) mTabType = TYPE_PICK;
        }

        a.recycle();

        // The container is built for the type read above and given a fixed id.
        mDPLTabContainer = new DPLTabContainer(context, attrs, defStyleAttr, mTabType);
        mDPLTabContainer.setId(R.id.DPL_TAB_CONTAINER);
        addView(mDPLTabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        checkTabType();
    }

    public void setTabType(int tabType) {
        this.mTabType = tabType;
        checkTabType();
    }

    /**
     * Creates the CapsuleTab once and adds it after the container, so it sits below it, then links
     * it to the tab layout. For other types nothing happens, and an existing capsule stays in
     * place.
     */
    private void checkTabType() {
        if (mTabType == TYPE_CAPSULE) {
            if (mCapsuleTab == null) {
                mCapsuleTab = new CapsuleTab(getContext());
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(mCapsuleTab, params);
            }
            getDPLTabLayout().setCapsuleTab(mCapsuleTab);
        }
    }

    public void enableBottomLine(boolean enableBottomLine) {
        mDPLTabContainer.enableBottomLine(enableBottomLine);
    }

    public DPLTabLayout getDPLTabLayout() {
        return mDPLTabContainer.getDPLTabLayout();
    }

    public DPLRushTabLayout getDPLRushTabLayout() {
        return mDPLTabContainer.getDPLRushTabLayout();
    }

    public void setTabBackgroundColor(int color) {
        // Normal and capsule types colour this whole component. The rush type colours a background
        // view inside the container, and pick is ignored.
        switch (mTabType) {
            case TYPE_NORMAL:
            case TYPE_CAPSULE:
                setBackgroundColor(color);
                break;
            case TYPE_RUSH:
                mDPLTabContainer.findViewById(R.id.dpl_rush_tablayout_bg).setBackgroundColor(color);
                break;
            default:
                break;
        }
    }

    public void setRushHighLightColor(int color) {
        if (mTabType == TYPE_RUSH) {
            // Colours the highlight view inside the container, and only for the rush type.
            mDPLTabContainer.findViewById(R.id.dpl_rush_tablayout_highlight).setBackgroundColor(color);
        }
    }

    public void resetOnTabClickListener(OnClickListener listener) {
        // Only normal and capsule types use DPLTabLayout, so other types drop the listener.
        if (mTabType == TYPE_NORMAL || mTabType == TYPE_CAPSULE) {
            getDPLTabLayout().resetOnTabClickListener(listener);
        }
    }

    public void setOnPopItemSelectListener(OnPopItemSelectListener listener) {
        if (mTabType == TYPE_NORMAL || mTabType == TYPE_CAPSULE) {
            mDPLTabContainer.setOnPopItemSelectListener(listener);
        }
    }

    public void setOnCapsuletabClickListener(CapsuleTab.OnCapsuleTabClickListener listener) {
        if (mTabType == TYPE_CAPSULE) {
            getDPLTabLayout().setOnCapsuletabClickListener(listener);
        }
    }

    public void setOnRushPageChangeListener(DPLRushTabLayout.OnRushPageChangeListener listener) {
        if (mTabType == TYPE_RUSH) {
            getDPLRushTabLayout().setOnRushPageChangeListener(listener);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Unwraps the SavedState written by onSaveInstanceState before handing it to the
        // superclass.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState)state;
            super.onRestoreInstanceState(savedState.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superParcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superParcelable);
        return savedState;
    }

    /**
     * Carries no fields beyond the superclass state; it exists only to wrap that state.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
        }
    }
}
