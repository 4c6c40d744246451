/*
 * Shows the search keyword in a title bar, either as one text field or, when several keywords are
 * stacked, as a horizontal list of keyword items, and relaunches search pages from it.
 * mKeywordsList is the shared state: init seeds it from the hosting activity's intent,
 * ExtendKeywordEvent on EventBus appends to it while the view is attached, and clicking a
 * non-first item removes one entry. After each change updateSearchInputView redraws the bar, and
 * updateKeywordAndRefresh finishes the current activity and opens the result page with the
 * space-joined keywords. Tapping the text, the list or the first item opens the input page
 * instead, and the camera icon starts an activity in the app's own package by action.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.event.ExtendKeywordEvent;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchNavBar extends FrameLayout implements View.OnClickListener, OnExtendKeywordClickListener {
    protected TextView mKeyTv;
    protected ImageView mCameraIcon;
    protected RecyclerView mExtendKeyRv;
    protected ExtendKeywordAdapter mExtendKeywordAdapter;
    /**
     * Ordered keywords; item clicks never remove index 0. The field initializer runs before the
     * constructors call init, so init can fill it.
     */
    protected List<String> mKeywordsList = new ArrayList<>();

    public SearchNavBar(@NonNull Context context) {
        super(context);
        init();
    }

    public SearchNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchNavBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Replaces all keywords with the single title but only updates the text view; which of the two
     * views is visible is left unchanged.
     */
    public void setTitle(String title) {
        mKeywordsList.clear();
        mKeywordsList.add(title);
        if (mKeyTv != null) {
            mKeyTv.setText(title);
        }
    }

    protected void init() {
        // Inflates into this view, so the findViewById calls below search the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.ak_search_bar_layout, this, true);
        AlibabaTitleBarView titleBar = findViewById(R.id.title_bar);
        titleBar.setBarBackgroundColor(Color.parseColor("#f4f4f4"));

        mExtendKeyRv = findViewById(R.id.list_extend_key);
        mExtendKeyRv.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mExtendKeyRv.setLayoutManager(linearLayoutManager);
        // Gives every keyword item 6 dp of space on its right.
        mExtendKeyRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DisplayUtil.dipToPixel(6);
            }
        });
        // Any touch-down on the list opens the input page with all keywords joined and consumes
        // that event; other touch actions are left to the list.
        mExtendKeyRv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    navToInput(getFormattedKeyword());
                    return true;
                }
                return false;
            }
        });

        mExtendKeywordAdapter = new ExtendKeywordAdapter(this);
        mExtendKeyRv.setAdapter(mExtendKeywordAdapter);

        mKeyTv = findViewById(R.id.tv_key);
        mKeyTv.setOnClickListener(this);
        mCameraIcon = findViewById(R.id.camera_icon);
        mCameraIcon.setOnClickListener(this);
        // Keywords are loaded only when hosted by an Activity. With isExtendKey set to "true" the
        // key is split on single spaces, so "red shoes" yields two items. updateSearchInputView
        // runs last because it needs both views found above.
        if(getActivity() != null) {
            String pageKeyword = SearchIntentUtil.getKey(getActivity());
            if("true".equals(getActivity().getIntent().getStringExtra("isExtendKey"))){
                String keywords[] = pageKeyword.split(" ");
                mKeywordsList.addAll(Arrays.asList(keywords));
            }else {
                mKeywordsList.add(pageKeyword);
            }
            updateSearchInputView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check is needed because greenrobot EventBus rejects registering the same subscriber
        // twice, and a view can be attached more than once.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching a view that has left the window.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(ExtendKeywordEvent event){
       if(event != null) {
           if (!TextUtils.isEmpty(event.getExtendKeyword())) {
               mKeywordsList.add(event.getExtendKeyword());
           }
           updateSearchInputView();
           String newKeyword = getFormattedKeyword();
           updateKeywordAndRefresh(newKeyword);
       }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_key) {
            // Uses the key from the activity's intent, not the joined keyword list.
            navToInput(SearchIntentUtil.getKey(getActivity()));
        } else if (id == R.id.camera_icon) {
            UTLog.pageButtonClick("search_pic_click");
            Intent intent = new Intent();
            intent.setAction("com.alibaba.wireless.v5.search.searchimage.capture.searchImagecaptureactivity");
            intent.setPackage(getContext().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Started from the view's context, which need not be an Activity given FLAG_ACTIVITY_NEW_TASK.
            getContext().startActivity(intent);
        }
    }

    /**
     * Builds the input-page URI from the current tab's filter state. sceneName maps wapmarket to
     * goods, wapfactory to factory, wapindustry to industry and any other non-null flag to goods;
     * with a null flag it is left out. The hosting activity, when found, is finished after
     * navigating.
     */
    private void navToInput(String key) {
        String tabCode = FilterManager.getInstance().getTabCode();
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("tags", SearchIntentUtil.getValueByIntent(getActivity(), "tags"));
        String verticalProductFlag = FilterManager.getInstance().getFilterModel(tabCode).verticalProductFlag;
        params.put("verticalProductFlag", verticalProductFlag);
        if (verticalProductFlag != null) {
            switch (verticalProductFlag) {
                case "wapmarket":
                    params.put("sceneName", "goods");
                    break;
                case "wapfactory":
                    params.put("sceneName", "factory");
                    break;
                case "wapindustry":
                    params.put("sceneName", "industry");
                    break;
                default:
                    params.put("sceneName", "goods");
            }
        }
        params.put("tabCode", tabCode);
        params.put("show_suggest", "true");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (getActivity() != null) {
            Nav.from(getActivity()).to(Tools.buildUri("http://catalog.example/input/index.htm", params), intent);
            getActivity().finish();
        } else {
            Nav.from(null).to(Tools.buildUri("http://catalog.example/input/index.htm", params), intent);
        }
    }

    /**
     * Unwraps a PageContext to its base context; returns null when the view is not hosted by an
     * Activity.
     */
    protected Activity getActivity(){
        Context context = getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @Override
    public void onClick(int position, String text) {
        // Item 0 opens the input page; any other position is removed, so with [shoes, red,
        // leather] a click on 1 reloads with "shoes leather".
        if(position == 0) {
            navToInput(getFormattedKeyword());
        }else{
            mKeywordsList.remove(position);
            updateSearchInputView();
            String newKeyword = getFormattedKeyword();
            updateKeywordAndRefresh(newKeyword);
        }
    }

    /**
     * More than one keyword shows the list and hides the text, exactly one shows the text and
     * hides the list, and an empty list leaves both views as they are.
     */
    protected void updateSearchInputView(){
        if(mKeywordsList.size() > 1) {
            mKeyTv.setVisibility(View.GONE);
            mExtendKeyRv.setVisibility(VISIBLE);
            mExtendKeywordAdapter.update(mKeywordsList);
        }else if(mKeywordsList.size() == 1){
            mKeyTv.setVisibility(View.VISIBLE);
            mKeyTv.setText(mKeywordsList.get(0));
            mExtendKeyRv.setVisibility(GONE);
        }
    }

    /**
     * Finishes the activity before navigating, still using this view's context for Nav. Only the
     * keyword is URL-encoded; tabCode and verticalProductFlag are concatenated as they are.
     */
    protected void updateKeywordAndRefresh(String newKeywords) {
        String tabCode = FilterManager.getInstance().getTabCode();
        String verticalProductFlag = FilterManager.getInstance().getFilterModel(tabCode).verticalProductFlag;
        Activity activity = getActivity();
        if(activity != null){
            activity.finish();
        }

        // Java requires every platform to support UTF-8, so the catch is not reached in practice.
        try {
            Nav.from(getContext()).to(Uri.parse("http://catalog.example/index.htm?sceneName=search"+
                    "&isExtendKey=true"+
                    "&tabCode="+tabCode+
                    "&verticalProductFlag="+verticalProductFlag+
                    "&key="+ URLEncoder.encode(newKeywords, "UTF-8")));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins with single spaces, so [shoes, red] gives "shoes red"; one keyword is returned
     * unchanged and an empty list gives an empty string.
     */
    private String getFormattedKeyword(){
        if(mKeywordsList.size() > 1){
            StringBuilder stringBuilder = new StringBuilder();
            for(String keyword: mKeywordsList){
                if(stringBuilder.length() > 0){
                    stringBuilder.append(" ");
                }
                stringBuilder.append(keyword);
            }
            return stringBuilder.toString();
        }else if(mKeywordsList.size() == 1){
            return mKeywordsList.get(0);
        }else{
            return "";
        }
    }
}
