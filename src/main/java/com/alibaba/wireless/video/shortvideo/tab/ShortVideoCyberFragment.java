/*
 * Tab page that renders the page behind a link in a dark list and can fetch its data before it
 * becomes visible. newInstance turns the link's query parameters, the extra params and the link
 * itself into fragment arguments. The adapter then sets the page index, which preload compares
 * against the indices TabController sends while the user drags. Lazy loading and video autoplay
 * are switched on in onAttach.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.video.player.video.AliLiveVideoManagerDX3;
import com.taobao.uikit.feature.features.DragToRefreshFeature;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShortVideoCyberFragment extends CyberDataTrackFragment implements IPreloadFragment {

    private int mPageIndex = -1;

    /**
     * Later writes win: query parameters are put first, then params overwrite any with the same
     * key, and finally URL and bgColor are set. Example: a link with bgColor=red and params {a=1}
     * ends with bgColor #000000 and a=1. A link without a query adds nothing from it.
     */
    public static ShortVideoCyberFragment newInstance(String linkUrl, Map<String, String> params) {
        Bundle arguments = new Bundle();

        Uri url = Uri.parse(linkUrl);
        Set<String> queryParameterNames = url.getQueryParameterNames();
        for (String parameterName : queryParameterNames) {
            String value = url.getQueryParameter(parameterName);
            arguments.putString(parameterName, value);
        }


        for (String key : params.keySet()) {
            arguments.putString(key, params.get(key));
        }
        arguments.putString("URL", linkUrl);
        arguments.putString("bgColor", "#000000");

        ShortVideoCyberFragment fragment = new ShortVideoCyberFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.isLazy = true;
        this.autoPlayVideo = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Pushes the content down by 48dp and paints the root opaque black to match the dark
        // header and footer layouts set below.
        view.setPadding(0, DisplayUtil.dipToPixel(48), 0, 0);
        view.setBackgroundColor(0xFF000000);

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_cyber_frag_layout;
    }

    @Override
    protected int getListFooterLayoutId() {
        return R.layout.video_dark_footer_layout;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if(mRecyclerView != null){
            DragToRefreshFeature refreshFeature = (DragToRefreshFeature)mRecyclerView.findFeature(DragToRefreshFeature.class);
            if (refreshFeature != null) {
                refreshFeature.setCustomHeadViewResID(R.layout.video_dark_header);
                refreshFeature.setCustomFooterResID(R.layout.video_dark_footer);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also destroys the shared live video manager instance, which affects any other page still
        // using it.
        AliLiveVideoManagerDX3.getInstance().destroy();
    }

    /**
     * 设置页码
     */
    public void setPageIndex(int index) {
        this.mPageIndex = index;
    }

    @Override
    public void preload(List<Integer> indexs) {
        if (indexs.contains(mPageIndex)) {
            // 这两个status是为了触发 prepareFetchData 操作，用来数据预加载
            isVisibleToUser = true;
            prepareFetchData();
        }
    }
}
