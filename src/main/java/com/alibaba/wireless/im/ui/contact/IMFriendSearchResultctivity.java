/*
 * Shows a list of contacts passed in through the intent extra named data, or a no-data placeholder
 * when that list is null or empty. onCreate reads the extra, builds the adapter in initView and
 * fills it in bindData. onResume sets the same list again and refreshes, so the list is rebound
 * every time the screen returns.
 */
package com.alibaba.wireless.im.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.ui.contact.adapter.IMFriendAdapter;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.List;

public class IMFriendSearchResultctivity extends WWBaseActivity {

    private Context mContext;
    List<IMContactModel> modelList;

    private CommonAssembleView mCommonAssembleView;
    private AliRecyclerView mfriendList;
    private IMFriendAdapter mAdapter;

    List<String> userIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search_resultctivity);
        mContext = this;
        // The extra is cast unchecked to a contact list; if it is absent the value is null and
        // bindData shows the placeholder.
        modelList = (List<IMContactModel>) getIntent().getSerializableExtra("data");
        initView();
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs after onCreate on first start, so the adapter is filled twice then; it
        // relies on initView having created mAdapter.
        mAdapter.setList(modelList);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        titleView.setTitle("添加好友");
        mfriendList = findViewById(R.id.friend_listview);
        mAdapter = new IMFriendAdapter(mContext);
        mfriendList.setAdapter(mAdapter);
        mCommonAssembleView = findViewById(R.id.commonview);

    }

    private void bindData() {
        if (modelList == null || modelList.size() == 0) {
            mCommonAssembleView.setVisibility(View.VISIBLE);
            mCommonAssembleView.show(CommonViewContexts.NO_DATA);
        } else {
            mAdapter.setList(modelList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
