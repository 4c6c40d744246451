/*
 * Shows a web page in a fragment and pushes its header below the status bar on notched devices.
 * The page loads once the view exists, and loads again each time an EventBus LoginEvent reports
 * SUCCESS. To receive these events, the fragment registers with EventBus in onCreateView and
 * unregisters in onDestroy.
 */
package com.alibaba.mro.xunyuan;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MroXunyuanFragment extends Fragment {
    private AliWebView webView;
    private LinearLayout header;

    public static MroXunyuanFragment newInstance() {
        return new MroXunyuanFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xunyuan, container, false);

        webView = (AliWebView) view.findViewById(R.id.xunyuan_webview);
        header = (LinearLayout) view.findViewById(R.id.xunyuan_header);

        // On notched devices from Lollipop on, the header's top margin is set to the status bar
        // height, which works only with margin layout params; requestLayout applies the new
        // margin.
        if (NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && header != null) {
            int statusBarHeight = DisplayUtil.getStatusBarHeight();
            if (header.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin = statusBarHeight;
                header.requestLayout();
            }
        }

        // onCreateView can run again for the same fragment, so this check prevents registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading waits until onViewCreated, after webView has been looked up.
        loadWebView();
    }

    private void loadWebView() {
        webView.loadUrl("https://air.1688.com/app/mroApp/mro-sourcing-new/sourcing-list.html?fromFirstPage=1");
    }

    /**
     * Joins spm A and spm B with a dot and adds a trailing dot. A four-part spm B such as a.b.c.d
     * is reduced to its second part, b, and a null spm B appears as the text null.
     */
    private String getSpm() {
        String spmB = SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName());
        if (spmB != null) {
            String[] split = spmB.split("\\.");
            if (split.length == 4) {
                spmB = split[1];
            }
        }
        return SpmDataCenter.getInstance().getSpmA() + "." + spmB + ".";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because the handler touches the web view; every status other
     * than SUCCESS is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent e) {
        switch (e.getLoginStatus()) {
            case SUCCESS:
                loadWebView();
                break;
            default:
                break;
        }
    }
}
