/*
 * Supplies a search layout to WNBaseToolBar and wires its views. findAllViewByIds and
 * registerClickListener look up the back, forward and search-input views and route both
 * forward-button clicks and the keyboard search action into forward2OfferWithMemberId. That method
 * reads the input and shows a short toast when it is empty or whitespace. Otherwise it wraps the
 * trimmed text in a WNSearchHistoryRecord and hands it to the IOnSearchClick callback. On detach
 * the callback and listeners are released.
 */
package com.alibaba.wireless.winport.uikit.widget.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.model.WNSearchHistoryRecord;
import com.alibaba.wireless.winport.uikit.widget.WNBaseToolBar;

public class WNSearchToolBar extends WNBaseToolBar implements WNSearchEditText.IOnActionSearch {

    private WNSearchEditText mSearchEditText;
    private Button mForward;

    public WNSearchToolBar(Context context) {
        super(context);
    }

    public WNSearchToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNSearchToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    @Override
    public void dealWithMenuClick(MenuItem item) throws Exception {
        // nothing
    }

    @Override
    public void onClick(View v) {
        // Only the forward button is matched; clicks from any other view registered with this
        // listener fall through.
        if (v.getId() == R.id.widget_wn_search_navigator_forward) {
            forward2OfferWithMemberId();
        }
    }

    @Override
    public void onActionSearch() {
        // The keyboard search key and the forward button take the same path, so both validate and
        // report the keyword identically.
        forward2OfferWithMemberId();
    }

    @Override
    public void findAllViewByIds() {
        // mBack is not declared here, so it is inherited from WNBaseToolBar.
        mBack = (ImageButton) findViewById(R.id.widget_wn_search_navigator_back);
        mForward = (Button) findViewById(R.id.widget_wn_search_navigator_forward);
        mSearchEditText = (WNSearchEditText) findViewById(R.id.widget_wn_search_navigator_search_input);
    }

    @Override
    public void registerClickListener() {
        mForward.setOnClickListener(this);
        mSearchEditText.setOnActionSearch(this);
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.widget_wn_search_toolbar_layout;
    }

    @Override
    protected void onDetachedFromWindow() {
        mOnSearchClick = null;
        // mForward and mSearchEditText stay null until findAllViewByIds runs, hence the checks.
        if (mForward != null) {
            mForward.setOnClickListener(null);
        }
        if (mSearchEditText != null) {
            mSearchEditText.setOnActionSearch(null);
        }
        super.onDetachedFromWindow();
    }

    public void setText(String keyword) {
        if (mSearchEditText != null) {
            mSearchEditText.setText(keyword);
        }
    }

    public void showKeyBoard() {
        if (mSearchEditText != null) {
            mSearchEditText.showKeyBoard();
        }
    }

    public interface IOnSearchClick {
        public void onSearchClick(WNSearchHistoryRecord keyword);
    }

    /**
     * Receives the trimmed keyword; it is null when unset and after detach.
     */
    private IOnSearchClick mOnSearchClick;

    public void setOnSearchClick(IOnSearchClick l) {
        mOnSearchClick = l;
    }

    private void forward2OfferWithMemberId() {
        String keyword = mSearchEditText.getText();
        // isEmpty also covers a null from getText. Example: "  shoe " passes and becomes key
        // "shoe", while "   " fails the trim check and shows the no-input toast.
        if (TextUtils.isEmpty(keyword) || keyword.trim().length() == 0) {
            Toast.makeText(getContext(), R.string.wn_offer_search_no_input_tip, Toast.LENGTH_SHORT).show();
        } else {
            WNSearchHistoryRecord record = new WNSearchHistoryRecord();
            record.setKey(keyword.trim());

            // With no callback set, a valid keyword is dropped without any feedback.
            if ( mOnSearchClick != null ) {
                mOnSearchClick.onSearchClick(record);
            }
        }
    }
}
