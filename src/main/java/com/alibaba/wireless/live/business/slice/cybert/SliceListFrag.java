package com.alibaba.wireless.live.business.slice.cybert;

import android.os.Bundle;

import com.alibaba.wireless.cybertron.bundle.CybertronTabFragment;

import java.util.Map;

/**
 * 点播列表页的内容: the Cybertron tab page the slice list shows, built from the parameters of the
 * URL the list was opened with (its scene, page and tabs).
 */
public class SliceListFrag extends CybertronTabFragment {

    public static SliceListFrag newInstance(Map<String, String> argsFromUrl) {
        Bundle args = new Bundle();
        if (argsFromUrl != null) {
            for (Map.Entry<String, String> arg : argsFromUrl.entrySet()) {
                args.putString(arg.getKey(), arg.getValue());
            }
        }
        SliceListFrag fragment = new SliceListFrag();
        fragment.setArguments(args);
        return fragment;
    }
}
