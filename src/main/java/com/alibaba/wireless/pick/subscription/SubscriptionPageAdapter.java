/*
 * Supplies the subscription screen's two pages and their titles. Both fragments are built once in
 * the constructor and kept in an array, so getItem hands back the same instances each time. The
 * length of the titles array sets the page count to 2. An index outside it yields a null fragment
 * or an empty title. Each fragment receives the query parameters of its page URL as arguments,
 * together with the full URL under "URL".
 */
package com.alibaba.wireless.pick.subscription;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.wireless.nav.util.NTool;

public class SubscriptionPageAdapter extends FragmentPagerAdapter {
    private String[] mTitles = new String[]{"正在进行中", "即将开始"};
    private Fragment[] mFragments = new Fragment[2];

    public SubscriptionPageAdapter(FragmentManager fm) {
        super(fm);
        // Index order matters: position 0 is the in-progress page and position 1 the to-start
        // page, which the activity's click logging relies on.
        mFragments[0] = createInProcessFragment("https://cybert.m.1688.com/page/tiaohuo.html?sceneName=chimera_5993");
        mFragments[1] = createToStartFragment("https://cybert.m.1688.com/page/tiaohuo.html?sceneName=chimera_5994");
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < mTitles.length) {
            return mFragments[position];
        }
        return null;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < mTitles.length) {
            return mTitles[position];
        }
        return "";
    }

    /**
     * 进行中列表
     */
    private Fragment createInProcessFragment(String url) {
        // The query string of the URL is unpacked into intent extras, and the whole URL is added
        // under "URL". The extras bundle then becomes the fragment's arguments, so the fragment
        // reads both from getArguments().
        Intent intent = new Intent();
        NTool.parseUrlParam(Uri.parse(url).getQuery(), intent);
        intent.putExtra("URL", url);
        Fragment fragment = new InProcessFragment();
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    /**
     * 即将开始
     */
    private Fragment createToStartFragment(String url) {
        // Builds its arguments the same way as createInProcessFragment; only the fragment class
        // differs.
        Intent intent = new Intent();
        NTool.parseUrlParam(Uri.parse(url).getQuery(), intent);
        intent.putExtra("URL", url);
        Fragment fragment = new ToStartFragment();
        fragment.setArguments(intent.getExtras());
        return fragment;
    }
}
