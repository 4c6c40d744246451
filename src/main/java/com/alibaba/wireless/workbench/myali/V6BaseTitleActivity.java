/*
 * Adds a title bar to activities. After each setContentView call it finds the bar in the new
 * layout and shows getCommonTitle() in it, or hides the bar when that title is empty.
 */
package com.alibaba.wireless.workbench.myali;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class V6BaseTitleActivity extends V5BaseLibActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleView();
    }

    /**
     * The lookup is repeated after each setContentView, so titleView follows the current layout.
     * It stays null when the layout has no bar, and the update methods then do nothing.
     */
    protected void initTitleView() {
        titleView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(getCommonTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleType(1);
            titleView.setTitle(getCommonTitle());
        }

    }

    protected String getCommonTitle() {
        return "";
    }

    protected AlibabaTitleBarView titleView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reapplies getCommonTitle() when a subclass's title has changed.
     */
    public void updateTitle() {
        if (titleView != null) {
            updateTitle(getCommonTitle());
        }
    }

    public void updateTitle(String title) {
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }
}
