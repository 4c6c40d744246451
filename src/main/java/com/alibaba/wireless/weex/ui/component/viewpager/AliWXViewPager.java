package com.alibaba.wireless.weex.ui.component.viewpager;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.weex.ui.component.viewpager.page.PageHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The "wx-viewpager" component: pages side by side, each a Weex page of its own (the "urls"
 * attribute, a JSON array of page urls); only the page shown loads.
 */
public class AliWXViewPager extends WXComponent<ViewPager> {
    private final List<String> mUrls = new ArrayList<>();

    public AliWXViewPager(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ViewPager initComponentHostView(Context context) {
        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        return pager;
    }

    @WXComponentProp(name = "urls")
    public void setUrls(String urls) {
        mUrls.clear();
        List<String> parsed = JSON.parseArray(urls, String.class);
        if (parsed != null) {
            mUrls.addAll(parsed);
        }
        ViewPager pager = getHostView();
        if (pager == null || !(getContext() instanceof FragmentActivity)) {
            return;
        }
        pager.setAdapter(new FragmentStatePagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PageHelper.getFrag(mUrls.get(position), position == 0, 0);
            }

            @Override
            public int getCount() {
                return mUrls.size();
            }
        });
    }
}
