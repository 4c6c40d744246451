/*
 * QuickReplyView inflates a tabbed quick-reply panel and fills it from a phrases request. The
 * constructor inflates the layout and creates the pager adapter on the activity's fragment
 * manager. The pager gets no adapter until the response to fetchData arrives, so the view from
 * getView has no tabs until then. The response yields a fixed first tab and then one tab per
 * group, built as parallel lists of titles and fragments. The settings icon is wired only when the
 * response carries a config URL. When a page is selected, its fragment is told to refresh if it
 * implements OnFragmentDataChangeListener.
 */
package com.alibaba.wireless.im.ui.chat.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetquickphrasesdataResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;
import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesGroupModel;
import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesModel;
import com.alibaba.wireless.wangwang.uikit.phase.AliQuickReplyChildFragment;
import com.alibaba.wireless.wangwang.uikit.phase.AliQuickReplyPagerAdapter;
import com.alibaba.wireless.wangwang.uikit.phase.AliRecentQuickReplyChildFragment;
import com.alibaba.wireless.wangwang.uikit.phase.AliReplyModel;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyView implements ViewPager.OnPageChangeListener {
    private FragmentActivity mContext;

    private View host;
    private DPLTabLayout    tabLayout;
    private ViewPager viewPager;
    private View quickReplySetting;

    private AliQuickReplyPagerAdapter pagerAdapter;


    public QuickReplyView(FragmentActivity context) {
        this.mContext = context;

        // Inflated with no parent, so the caller must attach the returned view itself.
        host = LayoutInflater.from(mContext).inflate(R.layout.ali_quick_reply_layout, null);
        tabLayout = host.findViewById(R.id.ali_quick_reply_tab_layout);
        viewPager = host.findViewById(R.id.ali_quick_reply_view_pager);
        quickReplySetting = host.findViewById(R.id.reply_setting_icon);

        pagerAdapter = new AliQuickReplyPagerAdapter(mContext.getSupportFragmentManager());

        // Read as an ARGB color int, this value has zero alpha.
        tabLayout.setSelectedTabIndicatorColor(0xffffff);
    }

    public View getView() {
        return host;
    }

    /**
     * A null response leaves the panel as it was and only writes a log entry.
     */
    public void fetchData() {
        WWRequestApi.getAliChatPhases(new V5RequestListener<GetquickphrasesdataResponseData>() {
            @Override
            public void onUIDataArrive(Object source, final GetquickphrasesdataResponseData data) {
                    if (data != null) {
                        // titles and fragments are handed over as parallel lists, so index i of
                        // one must match index i of the other. Every branch below adds exactly one
                        // title per fragment.
                        List<String> tabs = new ArrayList<>();
                        List<Fragment> fragments = new ArrayList<>();

                        tabs.add("最近");
                        fragments.add(new AliRecentQuickReplyChildFragment());

                        // When configUrl is null or empty, the icon keeps the visibility set in
                        // the layout and gets no click listener.
                        if (!TextUtils.isEmpty(data.configUrl)) {
                            quickReplySetting.setVisibility(View.VISIBLE);
                            quickReplySetting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Uri uri = Uri.parse(data.configUrl);
                                    Nav.from(null).to(uri);
                                }
                            });
                        }

                        // For example, groups A and B give the titles [first, A, B] and three
                        // fragments. With no groups, one argument-less AliQuickReplyChildFragment
                        // is added under the fixed ungrouped title, so there are always at least
                        // two tabs.
                        if (!CollectionUtil.isEmpty(data.groups)) {
                            for (AliChatPhrasesGroupModel group : data.groups) {
                                tabs.add(group.name);

                                AliQuickReplyChildFragment fragment = new AliQuickReplyChildFragment();

                                Bundle bundle = new Bundle();
                                ArrayList<AliReplyModel> quickReplayList = new ArrayList<>();
                                // A group with a null or empty phrase list still gets its tab,
                                // holding an empty list.
                                if (!CollectionUtil.isEmpty(group.phrasesList)) {
                                    for (AliChatPhrasesModel quickPhrasesModel : group.phrasesList) {
                                        quickReplayList.add(new AliReplyModel(quickPhrasesModel.content));
                                    }
                                }
                                // The phrases and the group name reach the fragment only through
                                // these argument keys.
                                bundle.putParcelableArrayList("aliQuickReplyPhases", quickReplayList);
                                bundle.putString("aliQuickReplyGroupName", group.name);

                                fragment.setArguments(bundle);
                                fragments.add(fragment);
                            }

                        } else {
                            fragments.add(new AliQuickReplyChildFragment());
                            tabs.add("未分组");
                        }

                        pagerAdapter.setTabTitles(tabs);
                        pagerAdapter.addFragments(fragments);
                        // The adapter is set only after the titles and fragments are in place, and
                        // the tab layout is linked last, so it reads the finished adapter.
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setOnPageChangeListener(QuickReplyView.this);
                        tabLayout.setTabGravity(1);

                        tabLayout.setupWithViewPager(viewPager);
                    } else {
                        DLog.i("Mtop", "31005", "", "");
                    }
            }

            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Only fragments that implement OnFragmentDataChangeListener are refreshed; other pages
        // are left as they are.
        Fragment fragment = pagerAdapter.getItem(index);
        if (fragment instanceof OnFragmentDataChangeListener) {
            ((OnFragmentDataChangeListener)fragment).onDataChange();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
