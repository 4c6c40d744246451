// Stand-in for the chat component library's expression panel view
// (com.taobao.message.chat.component.expression.view.ExpressionView): a panel with the package bar
// (one tab per package, the selected one marked) and the GIF search button.
package com.taobao.message.chat.component.expression.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactView;

public class ExpressionView extends BaseReactView<ExpressionContract.State> {
    private LinearLayout mBar;
    private Button mGifSearchButton;
    private boolean mBarEnabled = true;
    private boolean mGifSearchVisible;
    private int mSelectedBar;

    @Override
    protected View createView(RuntimeContext context, ViewGroup container) {
        LinearLayout panel = new LinearLayout(context.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        mBar = new LinearLayout(context.getContext());
        panel.addView(mBar);
        mGifSearchButton = new Button(context.getContext());
        mGifSearchButton.setText("GIF");
        panel.addView(mGifSearchButton);
        applyBar();
        return panel;
    }

    @Override
    protected void render(View view, ExpressionContract.State state) {
        if (mBar == null) {
            return;
        }
        mBar.removeAllViews();
        for (int i = 0; i < state.packageCount; i++) {
            TextView tab = new TextView(mBar.getContext());
            tab.setText(String.valueOf(i + 1));
            tab.setSelected(i == mSelectedBar);
            mBar.addView(tab);
        }
    }

    public void enableBar(boolean enable) {
        mBarEnabled = enable;
        applyBar();
    }

    public void setGifSearchBtnVisibility(boolean visibility) {
        mGifSearchVisible = visibility;
        applyBar();
    }

    public void setCurrentBarItem(int selectedBar) {
        mSelectedBar = selectedBar;
        for (int i = 0; mBar != null && i < mBar.getChildCount(); i++) {
            mBar.getChildAt(i).setSelected(i == selectedBar);
        }
    }

    private void applyBar() {
        if (mBar != null) {
            mBar.setVisibility(mBarEnabled ? View.VISIBLE : View.GONE);
            mGifSearchButton.setVisibility(mGifSearchVisible ? View.VISIBLE : View.GONE);
        }
    }
}
