/*
 * A drop-down popup that lists three search scenes, goods, factory and industry, and marks the
 * current one as selected. A tap selects only the tapped row, stores its scene key and posts a
 * SceneChangeEvent on the default EventBus. It then passes the key to the OnSubmitListener and
 * closes the popup. The key given at construction decides the initial selection.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.inputpage.event.SceneChangeEvent;

import de.greenrobot.event.EventBus;

public class SearchSceneSelectorPopupWindow extends PopupWindow implements View.OnClickListener{

    private TextView mTvGoods;
    private TextView mTvFactory;
    private TextView mTvMro;

    private String mSearchScene;  // 当前查询的scene
    private OnSubmitListener mOnSubmitListener;

    public SearchSceneSelectorPopupWindow(Context context, OnSubmitListener onSubmitListener, String sceneSelector) {
        super(context);

        mSearchScene = sceneSelector;
        mOnSubmitListener = onSubmitListener;

        View view = LayoutInflater.from(context).inflate(R.layout.ak_layout_search_scene_selector, null);

        setContentView(view);
        // Focusable together with a non-null transparent background lets the popup take focus and
        // close on an outside touch or the back key.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContent(view);
    }

    private void setContent(View view) {
        mTvGoods = view.findViewById(R.id.tv_search_scene_goods);
        mTvFactory = view.findViewById(R.id.tv_search_scene_factory);
        mTvMro = view.findViewById(R.id.tv_search_scene_mro);

        mTvGoods.setOnClickListener(this);
        mTvFactory.setOnClickListener(this);
        mTvMro.setOnClickListener(this);

        // A null, empty or unknown key leaves no row selected; note that the mro row uses the key
        // 'industry'.
        if (!TextUtils.isEmpty(mSearchScene)){
            switch (mSearchScene){
                case "goods":
                    mTvGoods.setSelected(true);
                    break;
                case "factory":
                    mTvFactory.setSelected(true);
                    break;
                case "industry":
                    mTvMro.setSelected(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All rows are cleared first, so only the tapped row ends up selected.
        mTvGoods.setSelected(false);
        mTvFactory.setSelected(false);
        mTvMro.setSelected(false);

        if (v.getId() == R.id.tv_search_scene_goods){
            mSearchScene = "goods";
            mTvGoods.setSelected(true);
        } else if (v.getId() == R.id.tv_search_scene_factory){
            mSearchScene = "factory";
            mTvFactory.setSelected(true);
        } else if (v.getId() == R.id.tv_search_scene_mro){
            mSearchScene = "industry";
            mTvMro.setSelected(true);
        }

        // Posted before the listener call, so subscribers see the new scene even when no listener
        // is set; the same key then goes to onSubmit.
        EventBus.getDefault().post(new SceneChangeEvent(mSearchScene));

        if (mOnSubmitListener != null){
            mOnSubmitListener.onSubmit(mSearchScene);
        }

        dismiss();
    }

    public interface OnSubmitListener{
        void onSubmit(String label);
    }
}
