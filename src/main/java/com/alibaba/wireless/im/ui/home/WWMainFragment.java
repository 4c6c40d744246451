package com.alibaba.wireless.im.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.wangwang.ui2.WWBundleBaseFragment;

/**
 * The home screen's message tab: a title bar with the way to the contacts, above the conversation
 * list (WWMessageFrag).
 */
public class WWMainFragment extends WWBundleBaseFragment {
    private static final String KEY_IS_SELLER = "isSeller";
    private static final String TAG_LIST = "ww_message_list";

    public static WWMainFragment newInstanceByIdentity(boolean isSeller) {
        WWMainFragment fragment = new WWMainFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_SELLER, isSeller);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wave_main_fragment, container, false);
        view.findViewById(R.id.wave_main_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMNavHelp.goWWContactActivity(getActivity());
            }
        });
        if (getChildFragmentManager().findFragmentByTag(TAG_LIST) == null) {
            WWMessageFrag list = new WWMessageFrag();
            // WWMessageFrag reads its list type from its arguments; the main list has no type.
            list.setArguments(new Bundle());
            getChildFragmentManager().beginTransaction().add(R.id.wave_main_list, list, TAG_LIST).commit();
        }
        return view;
    }

    @Override
    public void scrollToUnread() {
        Fragment list = getChildFragmentManager().findFragmentByTag(TAG_LIST);
        if (list instanceof WWMessageFrag) {
            ((WWMessageFrag) list).scrollToUnread();
        }
    }

    @Override
    public String getClassName() {
        return WWMainFragment.class.getName();
    }
}
