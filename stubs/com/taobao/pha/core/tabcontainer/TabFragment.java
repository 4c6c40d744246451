// Stand-in for the PHA SDK's tab fragment (com.taobao.pha.core.tabcontainer): the tabs of a PHA
// app, with the page currently shown; tab rendering is not rebuilt.
package com.taobao.pha.core.tabcontainer;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;

public class TabFragment extends Fragment {
    private Fragment mCurrentPage;
    private JSONArray mPageProperties;

    public Fragment getCurrentPage() {
        return mCurrentPage;
    }

    public void updatePageProperties(JSONArray pageProperties) {
        mPageProperties = pageProperties;
    }
}
