/*
 * Keeps one fragment per bottom tab (home, xunyuan, msg, cart, my) and switches which one is
 * visible inside the home content container. setCurrentItem does the switching. It maps the tab to
 * a fixed slot with name2index and gets the fragment through getItem. It then hides one other
 * visible tab fragment, adds or shows the target and commits. The mFragments cache, the tags from
 * makeFragmentName and mCurrentFrag must stay in step, because restored fragments are found again
 * only by the slot's tag. After a switch it notifies the tab listener and the interactive-compute
 * hook.
 */
package com.alibaba.mro.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.mro.homepage.v2.MroHomeFragmentV2;
import com.alibaba.mro.my.WorkbenchFragment;
import com.alibaba.mro.purchase.MroPurchaseFragment;
import com.alibaba.mro.xunyuan.MroXunyuanFragment;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.compute.interactive.FragmentInteractive;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.im.ui.home.WWMainFragment;

public class HomeFragManager {
    /**
     * Declaration order matches the slot indices returned by name2index, 0 through 4.
     */
    public enum HomeFragName{home, xunyuan, msg, cart, my};
    private final FragmentManager fm;
    /**
     * Used as the cache size and as the number of tags scanned when hiding, so it must equal the
     * number of HomeFragName constants.
     */
    private int fragmentNum = 5;
    /**
     * Per-tab cache indexed by name2index; getItem fills entries lazily and this class never
     * clears them.
     */
    private Fragment[] mFragments = new Fragment[fragmentNum];
    // 切换Fragment的时候保存下处于哪个目录，
    private HomeFragName mCurrentFrag = null;
    /**
     * Single listener slot: setting a new listener replaces the old one, and null turns
     * notification off.
     */
    private OnTabChangeListener tabChangeListener;

    public HomeFragManager(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * Each branch resolves in three steps: the cached slot, then a fragment the FragmentManager
     * already holds under this slot's tag (for example after the activity was recreated), then a
     * fresh instance. Every hit is written back to mFragments, so later calls skip the lookup.
     */
    private Fragment getItem(HomeFragName f) {
        Fragment frag = null;
        int index = name2index(f);
        switch (f) {
            case home:
                frag = mFragments[index];
                if (frag == null) {
                    frag = fm.findFragmentByTag(makeFragmentName(index));
                    mFragments[index] = frag;
                }
                if (frag == null) {
                    Bundle bundle = new Bundle();
                    frag = MroHomeFragmentV2.newInstance(bundle);
                    mFragments[index] = frag;
                }
                break;
            case xunyuan:
                frag = mFragments[index];
                if (frag == null) {
                    frag = fm.findFragmentByTag(makeFragmentName(index));
                    mFragments[index] = frag;
                }
                if (frag == null) {
                    frag = MroXunyuanFragment.newInstance();
                    mFragments[index] = frag;
                }
                break;

            case msg:
                frag = mFragments[index];
                if (frag == null) {
                    frag = fm.findFragmentByTag(makeFragmentName(index));
                    mFragments[index] = frag;
                }
                if (frag == null) {
                    frag = WWMainFragment.newInstanceByIdentity(false);
                    mFragments[index] = frag;
                }
                break;
            case cart:
                frag = mFragments[index];
                if (frag == null) {
                    frag = fm.findFragmentByTag(makeFragmentName(index));
                    mFragments[index] = frag;
                }
                if (frag == null) {
                    frag = MroPurchaseFragment.newInstance_2();
                    mFragments[index] = frag;
                }
                break;
            case my:
                frag = mFragments[index];
                if (frag == null) {
                    frag = fm.findFragmentByTag(makeFragmentName(index));
                    mFragments[index] = frag;
                }
                if (frag == null) {
                    frag = WorkbenchFragment.newInstance();
                    mFragments[index] = frag;
                }
                break;
        }
        return frag;
    }

    /**
     * Returns null until the first successful setCurrentItem; after that, returns the cached
     * fragment for the active tab.
     */
    public Fragment getCurrentFragment() {
        if (mCurrentFrag == null) {
            return null;
        }
        return mFragments[name2index(mCurrentFrag)];
    }

    /**
     * Slot 0 is the home tab; it stays null until getItem(home) has run.
     */
    @Nullable
    public Fragment getHomeFragment() {
        if (mFragments != null) {
            return mFragments[0];
        } else {
            return null;
        }
    }

    public HomeFragName getCurrentItem() {
        return mCurrentFrag;
    }

    /**
     * Fixed mapping, e.g. cart -> 3, which also selects the tag "HomeManager:3". Any value not
     * listed falls back to slot 0.
     */
    private int name2index(HomeFragName f) {
        if (f == HomeFragName.home) {
            return 0;
        } else if (f == HomeFragName.xunyuan) {
            return 1;
        } else if (f == HomeFragName.msg) {
            return 2;
        } else if (f == HomeFragName.cart) {
            return 3;
        } else if (f == HomeFragName.my) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Selecting the tab that is already current returns at once, so the listener and the
     * monitoring calls fire only on a real change.
     */
    public void setCurrentItem(HomeFragName f) {
        if (this.mCurrentFrag == f) {
            return;
        }
        int index = name2index(f);
        Fragment frag = getItem(f);
        if (frag == null) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();
        // The activity is taken from the fragment being hidden. On the first switch, when nothing
        // is visible yet, it stays null, so the xunyuan arguments and the status-bar update below
        // are skipped.
        Activity activity = null;
        // 隐藏第一个处于显示状态的其他页面
        for (int i = 0; i < fragmentNum; i++) {
            Fragment fragment = fm.findFragmentByTag(makeFragmentName(i));
            if (index != i) {
                if (fragment != null && fragment.isHidden() == false) {
                    activity = fragment.getActivity();
                    ft.hide(fragment);
                    break;
                }
            }
        }
        Intent intent = null;
        if (activity != null) {
            intent = activity.getIntent();
        }
        // Only the xunyuan tab receives the hosting activity's intent extras as its arguments.
        if (intent != null && f == HomeFragName.xunyuan) {
            frag.setArguments(intent.getExtras());
        }
        // The fragment is added under its slot tag only when that tag finds nothing and it is
        // attached to no FragmentManager; otherwise it is already in the hierarchy and only needs
        // to be shown.
        if (fm.findFragmentByTag(makeFragmentName(index)) == null && frag.getFragmentManager() == null) {
            ft.add(R.id.v5_home_content, frag, makeFragmentName(index));
        } else {
            ft.show(frag);
            // Each show is reported to AppMonitor: code 1 when the view is missing, code 2 when
            // its measured size is 0x0, and success otherwise.
            if (frag.getView() == null) {
                AppMonitor.Alarm.commitFail("page_home", "fragManage", "1", index + ":fragment view null");
            } else if (frag.getView().getMeasuredHeight() == 0 &&
                    frag.getView().getMeasuredWidth() == 0) {
                AppMonitor.Alarm.commitFail("page_home", "fragManage", "2", index + ":fragment view size 0");
            } else {
                AppMonitor.Alarm.commitSuccess("page_home", "fragManage");
            }
        }
        // Committing with state loss allowed lets a tab switch go through even after the activity
        // state has been saved; mCurrentFrag is updated right after the commit.
        ft.commitAllowingStateLoss();
        this.mCurrentFrag = f;
        // 刘海屏上切换页面后重新设置状态栏标志
        if (activity != null) {
            if (NotchUtils.hasNotch(activity)) {
                final View decorView = activity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        if (tabChangeListener != null) {
            tabChangeListener.onChange(index, frag);
        }

        // When a compute-interactive hook is registered, it is told that the newly shown fragment
        // resumed.
        FragmentInteractive fi = InteractiveManager.getInstance().getFragmentInteractive();
        if (fi != null) {
            fi.onFragmentResume(frag);
        }
    }

    /**
     * The tag format must stay stable, since fragments restored by the FragmentManager are found
     * again only through these tags.
     */
    private String makeFragmentName(int index) {
        return "HomeManager:" + index;
    }

    public interface OnTabChangeListener {
        public void onChange(int index, Fragment fragment);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }
}
