/*
 * Lists the recently sent quick-reply phrases instead of a group's phrases. The list is built from
 * the ';'-separated string in WXDataPreferences, one AliReplyModel per non-empty piece, and
 * fragment arguments are ignored. It reuses the parent's QuickReplyAdapter, so the send button
 * reorders the same stored string. onDataChange re-reads that string and refreshes the rows and
 * the empty-state view.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.uikit.event.AliReplyEvent;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AliRecentQuickReplyChildFragment extends AliQuickReplyChildFragment {
    /**
     * These private fields hide the parent's fields of the same names; the parent's copies stay
     * unset in this class.
     */
    private QuickReplyAdapter adapter;
    private View defaultView;
    private RecyclerView recyclerView;
    private List replyPhaseList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.ali_recent_quick_reply_child_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super.onViewCreated is not called, so the parent's argument-based setup never runs here.
        defaultView = view.findViewById(R.id.ali_quick_reply_child_default_tv);
        recyclerView = view.findViewById(R.id.ali_quick_reply_child_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        replyPhaseList = getReplyModelList();
        if (CollectionUtil.isEmpty(replyPhaseList)) {
            defaultView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            defaultView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter = new AliQuickReplyChildFragment.QuickReplyAdapter(replyPhaseList);
        adapter.setOnItemClickListener(new OnItemClickListener<AliReplyModel>() {
            @Override
            public void onClick(View v, AliReplyModel data, int position) {
                EventBus.getDefault().post(new AliReplyEvent(data.content, false));
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private List getReplyModelList() {
        // Reads through the application context rather than the fragment's context.
        String oldString = WXDataPreferences.getInstance(AppUtil.getApplication()).getRecentQuickPhase();
        List list = new ArrayList();
        if (!TextUtils.isEmpty(oldString)) {
            String[] strings = oldString.split(";");
            for (String s : strings) {
                // Empty pieces are skipped, so "a;;b" gives two rows, "a" and "b".
                if (!TextUtils.isEmpty(s)) {
                    list.add(new AliReplyModel(s));
                }
            }
        }
        return list;
    }

    @Override
    public void onDataChange() {
        // Before onViewCreated the adapter is null, so calls made that early are ignored.
        if (adapter != null) {
            List list = getReplyModelList();
            if (CollectionUtil.isEmpty(list)) {
                defaultView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                defaultView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }
}
