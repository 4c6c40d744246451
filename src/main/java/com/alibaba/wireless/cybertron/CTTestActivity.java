/*
 * Test screen that renders a page through a FrameSDKInstance and shows the result in its layout.
 * onCreate inflates the layout and renders once. Each tap on the text view renders again. Every
 * render builds a fresh PageContext and instance and registers this activity as the render
 * listener. The rendered view then comes back through onViewCreated, which adds it to
 * frame_container. The other render callbacks do nothing, and testSnackBar shows a bottom bar
 * instead of a page.
 */
package com.alibaba.wireless.cybertron;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.cybertron.container.FrameSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.snack.CTBaseSnackBar;
import com.alibaba.wireless.cybertron.snack.CTBottomBar;
import com.alibaba.wireless.roc.component.page.PageContext;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CTTestActivity extends AlibabaBaseLibActivity implements ICTRenderListener {

    private TextView tv;
    private ViewGroup container;
    /**
     * Receives every view passed to onViewCreated; container is looked up but only stored.
     */
    private ViewGroup realContainer;
    private EventBus mBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        container = (ViewGroup) findViewById(R.id.container);
        realContainer = (ViewGroup) findViewById(R.id.frame_container);
        tv = (TextView) findViewById(R.id.cyberton_text);
        // Each tap builds a new context and instance, and onViewCreated only adds views, so views
        // from earlier renders stay in realContainer.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testFramePage();
            }
        });

        // Initial render at creation, so the page appears without a tap.
        testFramePage();
    }

    private void testSnackBar() {
        Map options = new HashMap();
        options.put("buyerLoginId", "demo_buyer_01");
        // The uuid is the current time in milliseconds as a string, so two calls in the same
        // millisecond get the same uuid. LENGTH_INDEFINITE keeps the bar up until something
        // dismisses it, and both callbacks only defer to the base callback.
        CTBottomBar.with(this)
                .url("https://pages.example/page/index.html?sceneName=chimera_5683&configId=584")
                .uuid(String.valueOf(System.currentTimeMillis()))
                .options(options)
                .duration(CTBaseSnackBar.LENGTH_INDEFINITE)
                .addCallback(new CTBaseSnackBar.BaseCallback<CTBottomBar>() {
                    @Override
                    public void onDismissed(CTBottomBar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }

                    @Override
                    public void onShown(CTBottomBar snackbar) {
                        super.onShown(snackbar);
                    }
                })
                .show();
    }

    /**
     * 测试页面容器
     */
    private void testFramePage() {
        // The context carries the event bus and the render URL, and the same URL is passed again
        // to renderByUrl below.
        PageContext pageContext = new PageContext(this);
        pageContext.attachEventBus(mBus);
        pageContext.setRenderUrl("https://pages.example/test/6f011ko5.html?sceneName=chimera_5132");
        FrameSDKInstance SDKInstance = new FrameSDKInstance(pageContext);
        // Registering before renderByUrl ensures callbacks raised during the render, such as
        // onViewCreated, reach this activity.
        SDKInstance.registerRenderListener(this);
        SDKInstance.renderByUrl("pagename","https://pages.example/test/6f011ko5.html?sceneName=chimera_5132",new HashMap<String, String>(),"");
    }


    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // A view with no layout params gets match-parent FrameLayout params so it fills
        // realContainer; params that are already set are kept as they are.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {

            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
        else if (layoutParams instanceof FrameLayout.LayoutParams) {

        }
        view.setLayoutParams(layoutParams);
        realContainer.addView(view);
    }

    /**
     * Success and refresh sizes are not used here.
     */
    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    /**
     * Render errors are ignored; errCode and msg are neither logged nor shown.
     */
    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {

    }
}
