/*
 * Shows one group's quick-reply phrases, taken from the "aliQuickReplyPhases" parcelable list
 * argument, with an empty-state view when there are none. Tapping a row posts an AliReplyEvent
 * flagged false. Tapping a row's send button moves that phrase to the front of the ';'-separated
 * recent list in WXDataPreferences, then posts the event flagged true. The inner adapter is reused
 * by AliRecentQuickReplyChildFragment, whose rows are read from that same stored string.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.uikit.event.AliReplyEvent;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;
import com.alibaba.wireless.widget.view.recyclerview.BaseV7RecyclerViewAdapter;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import com.alibaba.wireless.widget.view.recyclerview.SparseArrayViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AliQuickReplyChildFragment extends Fragment implements OnFragmentDataChangeListener {
    private BaseV7RecyclerViewAdapter adapter;
    private View defaultView;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.ali_quick_reply_child_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defaultView = view.findViewById(R.id.ali_quick_reply_child_default_tv);
        recyclerView = view.findViewById(R.id.ali_quick_reply_child_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Bundle bundle = this.getArguments();
        // Without arguments no adapter is created, so the list stays empty and the visibility of
        // both views is left as inflated.
        if (bundle != null) {
            List phases = bundle.getParcelableArrayList("aliQuickReplyPhases");
            if (CollectionUtil.isEmpty(phases)) {
                defaultView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                defaultView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // The argument list is handed to the adapter as the same list object; the click
            // listener treats each entry as an AliReplyModel.
            adapter = new QuickReplyAdapter(phases);
            adapter.setOnItemClickListener(new OnItemClickListener<AliReplyModel>() {
                @Override
                public void onClick(View v, AliReplyModel data, int position) {
                    EventBus.getDefault().post(new AliReplyEvent(data.content, false));
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataChange() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.getString("aliQuickReplyGroupName");
        }
    }

    protected class QuickReplyAdapter extends BaseV7RecyclerViewAdapter<AliReplyModel, SparseArrayViewHolder> {
        public QuickReplyAdapter(List<AliReplyModel> list) {
            super(list);
        }

        /**
         * Replaces only the list reference; the caller must call notifyDataSetChanged afterwards
         * for the rows to update.
         */
        public void setList(List<AliReplyModel> list) {
            mList = list;
        }

        @Override
        protected void bindDataToItemView(SparseArrayViewHolder holder, AliReplyModel data, int position) {
            // A null entry returns without setting text or a send listener.
            if (data == null) {
                return;
            }
            holder.setText(R.id.ali_quick_reply_child_recycler_view_item_content, data.content);

            holder.setOnClickListener(R.id.ali_quick_reply_child_recycler_view_item_send,
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Move the sent phrase to the front of the ';'-separated recent list
                            String oldString = WXDataPreferences.getInstance(AliQuickReplyChildFragment.this.getContext()).getRecentQuickPhase();
                            String newString;
                            int index = -1;
                            if (TextUtils.isEmpty(oldString)) {
                                newString = data.content + oldString;
                            } else {
                                // String.split drops trailing empty pieces, so "a;b;" yields two
                                // entries. The loop does not break, so when the phrase occurs more
                                // than once, index ends at its last occurrence.
                                String[] strings = oldString.split(";");
                                for (int i = 0; i < strings.length; i++) {
                                    if (strings[i].equals(data.content)) {
                                        index = i;
                                    }
                                }
                                int length = strings.length;
                                // Removes the found entry by shifting the later entries left over
                                // it, nulling the last slot and shrinking length. Example: "a;b;c"
                                // sending "b" gives index 1, [a,c,c], then [a,c,null] with length
                                // 2. For the last index the copy changes nothing and only the
                                // nulling removes it.
                                if (-1 != index) {
                                    if (index == 0) {
                                        System.arraycopy(strings, 1, strings, 0, length - 1);
                                    } else if (strings.length - 1 == index) {
                                        System.arraycopy(strings, 0, strings, 0, length - 1);
                                    } else {
                                        System.arraycopy(strings, index + 1, strings, index, strings.length - index - 1);
                                    }
                                    strings[length - 1] = null;
                                    length -= 1;
                                }
                                // Rejoins the remaining entries with ';', skipping nulls so that
                                // no empty segment is written.
                                String characters = "";
                                for (int i = 0; i < length; i++) {
                                    if (i == 0) {
                                        if (strings[0] != null) {
                                            characters += strings[0];
                                        }
                                    } else {
                                        if (strings[i] != null) {
                                            characters += ";" + strings[i];
                                        }
                                    }


                                }
                                // When nothing remains, no separator is added. Example: stored
                                // "b", sending "b" leaves characters empty, so the result is "b".
                                // Otherwise the example above gives "b;a;c".
                                if (TextUtils.isEmpty(characters)) {
                                    newString = data.content + characters;
                                } else {
                                    newString = data.content + ";" + characters;
                                }
                            }
                            // The new order is saved before the event is posted, so any handler
                            // that re-reads the recent list sees the update.
                            WXDataPreferences.getInstance(AliQuickReplyChildFragment.this.getContext()).setRecentQuickPhase(newString);
                            EventBus.getDefault().post(new AliReplyEvent(data.content, true));
                        }
                    });

        }


        @Override
        public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for correct layout params, but not attached, because
            // RecyclerView attaches item views itself.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ali_chat_quick_reply_child_item_layout, parent, false);
            return new SparseArrayViewHolder(rootView);
        }
    }

}
