/*
 * Hosts one child fragment per workbench role inside R.id.content and shows the one for the
 * current role while hiding the others. onCreateView registers with EventBus and shows the role
 * from WorkbenchSettings. A later WorkbenchEvent switches role through the same setFragment path,
 * adding a slide animation, a PopLayer broadcast and a publish to WorkmanifestUtils. Child
 * fragments are found again by tag, so existing ones are shown rather than added twice. A
 * WorkbenchCoverEvent adds a full-screen cover view to the activity after a delay.
 */
package com.alibaba.wireless.workbench.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.compute.interactive.FragmentInteractive;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.sharelibrary.BundleBaseFragment;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.IndentifyFragmentV2;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkmanifestUtils;
import com.alibaba.wireless.workbench.cover.IWorkbenchCoverHandler;
import com.alibaba.wireless.workbench.cover.WorkbenchCoverCallback;
import com.alibaba.wireless.workbench.cover.WorkbenchCoverEvent;
import com.alibaba.wireless.workbench.cover.impl.FirstEnterDialogHandler;
import com.alibaba.wireless.workbench.cover.impl.PowerfulSellerCoverHandler;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Map;

public class Workbench_v_2_0Fragment extends BundleBaseFragment {

    public static final String DIAGNOSE_MODULE_NAME = "module_roc_workbench";
    Map<String, String> param;
    /**
     * Set when setFragment gets an empty role, so that call skips IdentityCenter.pageEnter; it is
     * cleared once a new child fragment is created.
     */
    private boolean ignore = false;
    /**
     * Requests the slide animation for the next switch. Only onEvent(WorkbenchEvent) sets it, and
     * every setFragment call clears it at the end, so it applies to one switch at most.
     */
    private boolean animationsFlag = false;

    public static Workbench_v_2_0Fragment newInstance() {
        Workbench_v_2_0Fragment fragment = new Workbench_v_2_0Fragment();
        return fragment;
    }

    /**
     * The child fragment last shown by setFragment; it is reported to FragmentInteractive when
     * this fragment is shown again.
     */
    private Fragment mTargetFragment;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when becoming visible is the current role fragment reported as resumed.
        if (!hidden && mTargetFragment != null) {
            FragmentInteractive fragmentInteractive = InteractiveManager.getInstance().getFragmentInteractive();
            if (fragmentInteractive != null) {
                fragmentInteractive.onFragmentResume(mTargetFragment);
            }
        }
        // Hiding or showing this fragment does not call onHiddenChanged on its children, so the
        // state is forwarded to each of them here; isAdded guards getChildFragmentManager, which
        // needs the fragment attached.
        if(isAdded()) {
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    fragment.onHiddenChanged(hidden);
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check avoids a second registration when the view is recreated;
        // onDestroyView unregisters, so events arrive only while the view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View root = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.workbench_fragment, container, false);
        // Creates or shows the child for the stored role; an empty role falls back to buyer.
        setFragment(WorkbenchSettings.getRole());

        return root;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Shows the child for role in one transaction. If no child exists it creates one and adds it
     * under the tag WorkbenchFragment-<role>; otherwise it shows the existing one. It then hides
     * every other known role's child. For example, switching from buyer to seller with both
     * present shows seller and hides buyer.
     */
    private void setFragment(String role) {
        if (TextUtils.isEmpty(role)) {
            ignore = true;
            role = "buyer";
        }
        String[] roles = {"buyer", "seller", "seller_guide"};
        // Local copy taken before the field is cleared below, so the pageEnter decision follows
        // this call's input. For example, a first call with an empty role sets the flag, creates
        // the buyer child (clearing the field) and still skips pageEnter.
        boolean ignore = this.ignore;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        IndentifyFragmentV2 fragment = this.getFragment(role);
        if (fragment == null) {
            fragment = IndentifyFragmentV2.newInstance(role);
            this.ignore = false;
            transaction.add(R.id.content, fragment, makeFragmentTag(role));
        } else {
            // The animation applies only when switching to an existing child; a newly added one
            // appears without it.
            if (animationsFlag) {
                transaction.setCustomAnimations(R.anim.in_from_right2, R.anim.out_from_left2);
                animationsFlag = false;
            }
            if (fragment.isHidden()) {
                transaction.show(fragment);
            }

        }
        // Only the three listed roles are checked, so a child added for any other role string is
        // never hidden here.
        for (String r : roles) {
            IndentifyFragmentV2 f = this.getFragment(r);
            if (f != null && f != fragment) {
                transaction.hide(f);
            }
        }
        // commitAllowingStateLoss lets the switch run even after state has been saved, at the cost
        // of the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
        if (!ignore) {
            // 身份切强业务
            IdentityCenter.pageEnter(getActivity(), role);
        }
        mTargetFragment = fragment;
        animationsFlag = false;
    }

    private String makeFragmentTag(String role) {
        return "WorkbenchFragment-" + role;
    }

    /**
     * Returns null for an empty role, a tag that is not found, or a tagged fragment of another
     * type.
     */
    private IndentifyFragmentV2 getFragment(String role) {
        if (TextUtils.isEmpty(role)) {
            return null;
        }
        Fragment f =
                getChildFragmentManager().findFragmentByTag(this.makeFragmentTag(role));
        if (f instanceof IndentifyFragmentV2) {
            return (IndentifyFragmentV2) f;
        } else {
            return null;
        }
    }

    /**
     * Role switch requested over EventBus on the main thread; events without a role are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WorkbenchEvent event) {
        if (event == null || TextUtils.isEmpty(event.role)) {
            return;
        }
        String role = event.role;
        // Ends tracking of the current page before the new role's page is shown.
        UTLog.pageLeave(getActivity());

        animationsFlag = true;
        setFragment(role);
        // Local broadcast asking PopLayer to handle the changeWorkBenchUI event after the role has
        // switched.
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", "poplayer://changeWorkBenchUI");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        WorkmanifestUtils.publish(role);
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    @Override
    public String getClassName() {
        return Workbench_v_2_0Fragment.class.getName();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("IWorkbench", "onDestory : WorkbenchFragment");
        // Resets the static WorkmanifestUtils.lastUnread value to "0" when this fragment is
        // destroyed.
        WorkmanifestUtils.lastUnread = "0";
    }

    /**
     * The fragment may be hidden or detached during the 300 ms delay, so the Runnable checks
     * isHidden and getActivity again when it fires.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final WorkbenchCoverEvent event) {
        // Show the cover view after a short delay, unless one is already shown
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (!isHidden() && activity != null) {
                    if (activity.getWindow().findViewById(R.id.workbench_cover_id) == null) {
                        IWorkbenchCoverHandler handler = null;
                        // Flag 0 picks PowerfulSellerCoverHandler and flag 1 picks
                        // FirstEnterDialogHandler; any other flag leaves handler null, and nothing
                        // is shown.
                        if (event.getFlag() == 0) {
                            handler = new PowerfulSellerCoverHandler();
                        } else if (event.getFlag() == 1) {
                            handler = new FirstEnterDialogHandler();
                        }

                        if (handler != null) {
                            View v = activity.getWindow().findViewById(R.id.workbench_cover_id);
                            if (v != null && v.getParent() != null) {
                                ViewGroup parent = (ViewGroup) v.getParent();
                                parent.removeView(v);
                            }
                            // The handler builds the view and calls remove() when the cover should
                            // close; remove() finds the view by its id, so it depends on the setId
                            // below.
                            View view = handler.getCoverView(activity, new WorkbenchCoverCallback() {
                                @Override
                                public void remove() {
                                    try {
                                        View v = activity.getWindow().findViewById(R.id.workbench_cover_id);
                                        if (v != null && v.getParent() != null) {
                                            ViewGroup parent = (ViewGroup) v.getParent();
                                            parent.removeView(v);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        // Outside debug builds a failed removal is only printed;
                                        // in debug builds it is rethrown.
                                        if (Global.isDebug()) {
                                            throw e;
                                        }
                                    }
                                }
                            });
                            // A null view from the handler means no cover is shown; the id set
                            // here is what the duplicate check above looks for.
                            if (view != null) {
                                view.setId(R.id.workbench_cover_id);
                                // The cover fills the content area.
                                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        }
                    }
                }
            }
        }, 300);
    }

    public interface IWorkbenchIdentity {
        String getRole();
    }

    @Override
    public String getBundleLocation() {
        return "com.alibaba.wireless.workbench";
    }
}
