package com.alibaba.wireless.wangwang.uikit.phase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.im.ui.chat.view.QuickReplyView;

/**
 * The quick-reply panel of the chat's reply bar as a fragment: the recent phrases and the
 * member's phrase groups, fetched when it is shown.
 */
public class AliQuickReplyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        QuickReplyView quickReplyView = new QuickReplyView(requireActivity());
        quickReplyView.fetchData();
        return quickReplyView.getView();
    }
}
