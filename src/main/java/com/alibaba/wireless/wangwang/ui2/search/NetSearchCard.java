/*
 * Shows a single line offering a network contact lookup for the keyword. It inflates its view once
 * and reuses it on later builds.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.ui.search.IMAllSearchActivity;

import java.util.Map;

/**
 * 全局搜索，网络搜索卡片
 */
public class NetSearchCard implements IMAllSearchActivity.ISearchCard {
    private LinearLayout root = null;
    private Object data = null;

    @Override
    public void build(final Activity activity, Object data, LayoutInflater inflater, String keyWord) {
        // Unlike the other cards it does not check data, since only the keyword argument is shown.
        if (activity == null || inflater == null) {
            return;
        }
        if (root == null) {
            root = (LinearLayout) inflater.inflate(R.layout.wave_search_net_card, null);
        }
        final TextView tvSearch = (TextView) root.findViewById(R.id.tv_net_search);
        if (tvSearch != null) {
            // The keyword is appended as given to a label fixed in code.
            tvSearch.setText("网络查找联系人:" + keyWord);
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //空实现
                }
            });
        }
    }

    @Override
    public View getCardView() {
        return root;
    }

    @Override
    public void setParams(Map<String, Boolean> params) {

    }

    @Override
    public int getSortIndex() {
        return 0;
    }
}
