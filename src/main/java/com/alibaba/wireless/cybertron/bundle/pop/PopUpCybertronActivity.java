/*
 * Shows a rendered page as a sliding sheet over a backdrop view. onCreate reads the page URL from
 * the intent, turns its query parameters into render options and asks a SlotSDKInstance to render
 * it, with this activity as the render listener. When onViewCreated delivers the view, the view is
 * added to the container. After a posted layout pass, the sliding layout is moved down by its own
 * height and animated up while the backdrop fades to 0.8 alpha. Tapping the backdrop, pressing
 * back or receiving a PopUpCloseEvent runs the reverse animation and finishes the activity 200 ms
 * later.
 */
package com.alibaba.wireless.cybertron.bundle.pop;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Set;

public class PopUpCybertronActivity extends AlibabaBaseLibActivity implements ICTRenderListener {

    public static final String PAGE_URL = "pageUrl";
    /**
     * Query parameters of pageUrl, passed to renderByUrl as options. For a repeated name,
     * getQueryParameter gives its first value.
     */
    private HashMap<String, String> options = new HashMap<>();
    private String pageUrl;
    private ViewGroup mAnimLayout;
    /**
     * Measured height of mAnimLayout, read after the rendered view is laid out and zero before
     * that. It is both the hidden offset and the slide distance.
     */
    private int containerHeight;
    private View mHost;
    private ViewGroup mContainer;
    /**
     * Records the direction last passed to startPageAnimation; the post-layout callback opens the
     * sheet only while it is false.
     */
    private boolean mIsOpen;

    /**
     * Uses an implicit action limited to the caller's package. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context such as the application start it.
     */
    public static void startPopUpPage(Context context, String url) {
        Intent intent = new Intent("com.alibaba.android.cybertron.popup.activity");
        intent.putExtra(PopUpCybertronActivity.PAGE_URL, url);
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No window transition, so the only visible motion is the slide driven by
        // startPageAnimation.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        setContentView(R.layout.cybertron_pop_up_layout);
        mHost = findViewById(R.id.host);
        mAnimLayout = (ViewGroup) findViewById(R.id.anim_layout);
        mContainer = (ViewGroup) findViewById(R.id.container);
        // initIntent must come first because initPage renders pageUrl with options. A finish call
        // inside initIntent does not end onCreate, so initPage and the EventBus registration still
        // run.
        initIntent();
        initPage();
        // Paired with the unregister in onDestroy; onEvent receives PopUpCloseEvent only while
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the exit has no window animation, since the sheet has already
        // slid out.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    private void initPage() {
        PageContext pageContext = new PageContext(this);
        pageContext.attachEventBus(EventBus.getDefault());
        CTSDKInstance ctsdkInstance = new SlotSDKInstance(pageContext);
        ctsdkInstance.registerRenderListener(this);
        // Results come back through the ICTRenderListener methods of this class, and onViewCreated
        // supplies the view.
        ctsdkInstance.renderByUrl("Page_Pop", pageUrl, options, null);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if(intent == null){
            finish();
            return;
        }

        pageUrl = intent.getStringExtra(PAGE_URL);
        if(TextUtils.isEmpty(pageUrl)){
            finish();
            return;
        }

        // Each query parameter becomes one option, e.g. a URL ending in ?id=5&type=a gives options
        // {id=5, type=a}.
        Uri uri = Uri.parse(pageUrl);
        Set<String> names = uri.getQueryParameterNames();
        for(String name : names){
            options.put(name, uri.getQueryParameter(name));
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        if(view == null){
            return;
        }

        View recyclerView = view.findViewById(R.id.cybertron_recyclerView);
        if(recyclerView != null){
            // Clears the list background so only its content covers what lies behind it.
            recyclerView.setBackgroundColor(0x00000000);
        }
        mContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Posted so it runs after the view is measured. For example, a 600 px tall layout is
        // shifted 600 px down and then animated from 600 back to 0.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Log.d("PopUpPage", mAnimLayout.getMeasuredHeight() + "");
                containerHeight = mAnimLayout.getMeasuredHeight();
                mAnimLayout.setTranslationY(containerHeight);
                if (!mIsOpen) {
                    startPageAnimation(true);
                }
            }
        });

        // A tap on the backdrop closes the sheet with the reverse animation.
        mHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPageAnimation(false);
            }
        });
    }

    @Override
    public void onException(CTSDKInstance ctsdkInstance, String code, String msg) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int width, int height) {

    }

    /**
     * Plays translation and alpha together for 200 ms. Opening moves translationY from
     * containerHeight to 0 and host alpha from 0 to 0.8; closing does the reverse. Each call
     * starts a new set without cancelling one already running.
     */
    private void startPageAnimation(boolean isOpen) {
        if (isOpen) {
            mAnimLayout.setVisibility(View.VISIBLE);
        }
        mIsOpen = isOpen;
        float from = isOpen ? containerHeight : 0;
        float to = isOpen ? 0 : containerHeight;
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mAnimLayout, "translationY", from, to);
        from = isOpen ? 0 : 0.8F;
        to = isOpen ? 0.8F : 0;
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(mHost, "alpha", from, to);
        AnimatorSet translationSet = new AnimatorSet();
        translationSet.playTogether(fadeAnim, translationAnim);
        translationSet.setDuration(200);
        translationSet.start();
        if (!isOpen) {
            // The delay equals the animation duration, so finish runs as the slide-out ends.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    }

    /**
     * EventBus calls this for each posted PopUpCloseEvent, such as the one
     * DinamicPopUpCloseEventHandler posts.
     */
    @Subscribe
    public void onEvent(PopUpCloseEvent event) {
        startPageAnimation(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back so the sheet animates out instead of the default immediate finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startPageAnimation(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
