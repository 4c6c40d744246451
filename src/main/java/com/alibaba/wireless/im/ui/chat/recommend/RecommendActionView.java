/*
 * Shows up to four tappable recommendation items from a personal-recommend response.
 * handlerDataArrived clears the old items and inflates one text item for each valid entry. Each
 * item logs an exposure when it is added and opens the entry's value URI when tapped. The
 * conversation code is read when items are built and when they are tapped, so it should be set
 * before data arrives for the exposure logs to carry it.
 */
package com.alibaba.wireless.im.ui.chat.recommend;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.view.WWBaseView;
import com.alibaba.wireless.wangwang.uikit.model.RecommendItem;

public class RecommendActionView extends WWBaseView {
    private LinearLayout mActionItemContainer;
    private LinearLayout mContainer;
    /**
     * Starts empty and is sent as-is in the recommendation logs until setConversationCode runs.
     */
    private String mConversationCode = "";

    public RecommendActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.widget_recommend_action);
        initViews();
    }

    public RecommendActionView(Context context) {
        super(context);
        setContentView(R.layout.widget_recommend_action);
        initViews();
    }

    private void initViews() {
        this.mContainer = (LinearLayout) findViewById(R.id.widget_recommend_action_container);
        this.mActionItemContainer = (LinearLayout) findViewById(R.id.widget_recommend_action_item_container);
    }

    public void handlerDataArrived(MtopAliWwPersonalrecommendResponseData data) {
        // Empty or null data hides the whole view, while filled data shows it and the inner
        // container.
        if (data == null || CollectionUtil.isEmpty(data.result)) {
            // GONE, so the hidden view also takes up no space.
            setVisibility(View.GONE);
            return;
        }
        // Old items are cleared first, so repeated calls replace the list rather than add to it.
        this.mActionItemContainer.removeAllViewsInLayout();
        // Caps the list at four entries. With six results only the first four are tried, and
        // invalid ones among them leave fewer buttons.
        for (int i = 0; i < 4; i++) {
            if (i < data.result.size()) {
                addRecommendItemAction(data.result.get(i));
            }
        }
        setVisibility(View.VISIBLE);
        this.mContainer.setVisibility(View.VISIBLE);
    }

    private void addRecommendItemAction(final RecommendItem recommendItem) {
        // Null or invalid items add no child and no exposure log.
        if (recommendItem == null || !recommendItem.isValid()) {
            return;
        }
        // With the container as root, the inflated item is attached to it at once.
        inflate(getContext(), R.layout.widget_recommend_action_item, this.mActionItemContainer);
        // the item just inflated is the last child; skipped invalid items leave no child behind
        TextView actionItem = (TextView) this.mActionItemContainer.getChildAt(this.mActionItemContainer.getChildCount() - 1);
        actionItem.setVisibility(View.VISIBLE);
        actionItem.setText(recommendItem.name);
        IMLogHelper.exposeRecommendView(recommendItem.name, this.mConversationCode);
        actionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("page_talk_recommond_item", recommendItem.name);
                IMLogHelper.clickRecommendView(recommendItem.name, RecommendActionView.this.mConversationCode);
                // Navigation starts from a null context and goes to the item's value parsed as a
                // URI.
                Nav.from((Context) null).to(Uri.parse(recommendItem.value));
            }
        });
    }

    public void setConversationCode(String code) {
        this.mConversationCode = code;
    }
}
