/*
 * Shows one Weex bundle as a single pager page. On attach it creates a Weex instance, registers
 * itself as the render listener and starts rendering; the view the instance produces arrives in
 * onViewCreated and is added to the root that onCreateView inflated. Start, resume, pause, stop
 * and destroy are passed on to the instance's matching activity callbacks. The bundle comes either
 * from the constructor or, when the system rebuilds the fragment, from the "jsBundle" argument.
 */
package com.alibaba.wireless.weex.ui.component.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

public class WeexViewPagerFragment extends Fragment implements IWXRenderListener {
	protected AliWXSDKInstance mWXEngine;
	protected ViewGroup root;
	private String jsBundle;
	/**
	 * Stays -1 unless the two-argument constructor sets it.
	 */
	private int position = -1;
	
    /**
     * Used when the system recreates the page; the bundle is then read from the arguments in
     * onAttach.
     */
    public WeexViewPagerFragment() {}

    public WeexViewPagerFragment(String jsBundle){
        this.jsBundle = jsBundle;
        // Also kept in the arguments, which the system hands back to the page it rebuilds with
        // the no-argument constructor.
        Bundle arguments = new Bundle();
        arguments.putString("jsBundle", jsBundle);
        setArguments(arguments);
    }

    public WeexViewPagerFragment(String jsBundle, int position) {
        this(jsBundle);
        this.position = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new instance is made on each attach, using the host activity. The listener is
        // registered before render so that the instance's view reaches onViewCreated here.
        mWXEngine = new AliWXSDKInstance(getActivity());
        mWXEngine.registerRenderListener(this);
        mWXEngine.onActivityCreate();

        // After recreation through the no-argument constructor, the field is null and only the
        // arguments still hold the bundle.
        if (jsBundle == null && getArguments() != null) {
            jsBundle = getArguments().getString("jsBundle");
        }
        // Without a bundle, in the field or the arguments, nothing is rendered.
        if (!TextUtils.isEmpty(jsBundle)) {
            mWXEngine.render(jsBundle, -1, -1);
        }

    }

    @Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root is kept across view destruction: the Weex view rendered once into it comes back
		// with it when the pager recreates this page's view.
		if (root == null) {
			root = (ViewGroup) inflater.inflate(R.layout.viewpage_item_layout_test_v2, container, false);
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The instance is created in onAttach, which runs before resume, start, pause and stop.
		if (mWXEngine != null) {
			mWXEngine.onActivityResume();
		}
	}

    @Override
    public void onStart() {
        super.onStart();
        if (mWXEngine != null) {
            mWXEngine.onActivityStart();
        }
    }

    @Override
	public void onPause() {
		super.onPause();
		if (mWXEngine != null) {
			mWXEngine.onActivityPause();
		}
	}

    @Override
    public void onStop() {
        super.onStop();
        if (mWXEngine != null) {
            mWXEngine.onActivityStop();
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		// Assumes onAttach has already created the instance.
		mWXEngine.onActivityDestroy();
	}
	
	@Override
	public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
		// Relies on the root inflated in onCreateView to receive the Weex view.
		root.addView(view);
		root.requestLayout();
	}

	/**
	 * Success, refresh and error callbacks do nothing. After a failed render, root holds only its
	 * inflated layout.
	 */
	@Override
	public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

	}

	@Override
	public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

	}

	@Override
	public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {

	}
}
