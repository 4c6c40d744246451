/*
 * Wraps a Weex page fragment in a common assemble layout that shows loading, no-network and
 * no-data states. Render callbacks set in newInstance turn Weex events into CommonAssembleEvent
 * posts on the fragment's own EventBus. onCreateView connects that bus to the assemble feature, so
 * the state view follows the page's render progress. A retry from the state view posts LOADING and
 * reloads the page.
 */
package com.alibaba.wireless.live.business.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.bundle.AliWeexPageDataTrackFragment;
import com.alibaba.wireless.weex.WeexPageFragment;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.WXSDKInstance;

import de.greenrobot.event.EventBus;

public class LiveListWeexFragment extends AliWeexPageDataTrackFragment {

    private TCommonAssembleLayout mAssembleLayout;

    /**
     * A separate bus instance rather than the default one, so these state events reach only this
     * fragment's assemble feature.
     */
    protected EventBus mBus = new EventBus();

    public static LiveListWeexFragment createWeexFragment(String url) {
        Bundle args = new Bundle();
        // A null or empty url leaves the bundle without either key; a given url serves as both the
        // bundle URL and the render URL.
        if (!TextUtils.isEmpty(url)) {
            args.putString(FRAGMENT_ARG_BUNDLE_URL, url);
            args.putString(FRAGMENT_ARG_RENDER_URL, url);
        }

        return (LiveListWeexFragment.newInstance(args));
    }

    public static LiveListWeexFragment newInstance(Bundle bundle) {
        LiveListWeexFragment liveListWeexFragment = new LiveListWeexFragment();
        liveListWeexFragment.setArguments(bundle);

        liveListWeexFragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {

            @Override
            public View onCreateView(WXSDKInstance wxsdkInstance, View view) {
                return super.onCreateView(wxsdkInstance, view);
            }

            @Override
            public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
                super.onViewCreated(wxsdkInstance, view);
                // A created view dismisses the loading state. A first render success posts
                // nothing, while a refresh success also dismisses.
                liveListWeexFragment.mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
            }

            @Override
            public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                super.onRenderSuccess(wxsdkInstance, width, height);
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                super.onRefreshSuccess(wxsdkInstance, width, height);
                liveListWeexFragment.mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
            }

            @Override
            public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
                super.onException(wxsdkInstance, errCode, msg);
                // Only the wx_network_error code maps to NO_NET; other codes leave the state view
                // as it is.
                if ("wx_network_error".equals(errCode)) {
                    liveListWeexFragment.mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                }
            }

            @Override
            public void onException(WXSDKInstance wxsdkInstance, boolean mainBundleFail, String errCode, String msg) {
                super.onException(wxsdkInstance, mainBundleFail, errCode, msg);
                // This four-argument variant posts NO_DATA for every error, whatever
                // mainBundleFail holds.
                liveListWeexFragment.mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        });

        return (liveListWeexFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The wrapper is inflated without a parent and the Weex view from super is appended to it,
        // so the assemble layout from the XML sits alongside the page content.
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.live_list_weex_fragment, null);
        view.addView(super.onCreateView(inflater, container, savedInstanceState));
        mAssembleLayout = (TCommonAssembleLayout) view.findViewById(R.id.assemble_layout);

        CommonAssembleFeature assembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        // Without a CommonAssembleFeature, no retry handler or bus is connected and LOADING is
        // never shown.
        if (assembleFeature != null) {
            assembleFeature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                    // LOADING is posted before retry() so the state view switches as soon as the
                    // user taps.
                    retry();
                }
            });
            assembleFeature.setEventBus(mBus);
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
        return (view);
    }
}
