/*
 * Drives the live room's bottom chat bar: a chat entry, a back-to-live button, a red-packet icon
 * and up to three quick-word hints. Clicks are posted as InteractiveEvent types on
 * LiveEventCenter. The same center feeds events back through mEventListener into onEvent, which
 * switches between the chat state and the back-to-live state, hides the bar, or replaces the chat
 * text. The listener is registered in createView and removed in onDestroy. bindData forwards
 * audience info from the component data and sets the red-packet icon and chat text, and quick
 * words are fetched once when the view is created.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.bobo.config.Mission;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.util.QuickWordUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class SaySomethingComponent extends BaseComponent implements View.OnClickListener {
    private TextView mChatTv;
    private AlibabaImageView mBackToLive;
    private AlibabaImageView mHongBaoIcon;
    private TextView hintTv1;
    private TextView hintTv2;
    private TextView hintTv3;
    private ViewGroup mContainer;

    public SaySomethingComponent(Context mContext) {
        super(mContext);
    }

    @Override
    protected View createView() {
        super.createView();
        View root = LayoutInflater.from(mContext).inflate(R.layout.live_say_something_component, null);

        ViewGroup container = (ViewGroup) root.findViewById(R.id.high_light_reply);
        // Registers the highlight container as the canvas for the anchor-reply mission so that
        // content can be drawn into it.
        BoBoRuntime.INSTANCE.registerCanvas(Mission.HIGHLIGHT_ANCHOR_REPLY.getValue(), container);

        mChatTv = (TextView) root.findViewById(R.id.chat);
        mBackToLive = (AlibabaImageView) root.findViewById(R.id.btn_back_to_live);
        mBackToLive.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.live_back_to_live));

        mHongBaoIcon = (AlibabaImageView) root.findViewById(R.id.hongbao_icon);
        mContainer = (ViewGroup) root.findViewById(R.id.chat_lay);

        mChatTv.setOnClickListener(this);
        mBackToLive.setOnClickListener(this);

        hintTv1 = (TextView) root.findViewById(R.id.hint1);
        hintTv1.setOnClickListener(this);
        hintTv2 = (TextView) root.findViewById(R.id.hint2);
        hintTv2.setOnClickListener(this);
        hintTv3 = (TextView) root.findViewById(R.id.hint3);
        hintTv3.setOnClickListener(this);

        // Runs after the hint views are assigned because the callback writes into them.
        fetchQuickWord();

        // Paired with the unregister in onDestroy; without it the listener would outlive the
        // component.
        LiveEventCenter.getDefault().register(mEventListener);

        return root;
    }

    @Override
    public void bindData(Object rocComponent) {
        super.bindData(rocComponent);
        if (mRocComponent != null && mRocComponent.getOriginalData() != null) {
            try {
                JSONObject jsonObject = mRocComponent.getOriginalData();
                JSONObject json = jsonObject.getJSONObject("audienceInfo");
                if (json != null) {
                    AliLiveDetailExtraData.AudienceInfo audienceInfo = JSON.parseObject(json.toString(), AliLiveDetailExtraData.AudienceInfo.class);
                    if (audienceInfo != null) {
                        LiveEventCenter.getDefault().post(new InteractiveEvent<AliLiveDetailExtraData.AudienceInfo>(5026, audienceInfo));
                    }
                }

                // Icon and text are read from the top-level data, not from audienceInfo.
                setRedPackage(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-empty icon shows and binds the image and an empty one hides it. Text replaces the chat
     * text only when non-empty, so the current text stays otherwise.
     */
    private void setRedPackage(JSONObject jsonObject) {

            String icon = jsonObject.getString("icon");
            String text = jsonObject.getString("text");

            if (!TextUtils.isEmpty(icon)) {
                mHongBaoIcon.setVisibility(View.VISIBLE);
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(mHongBaoIcon, icon);
            } else {
                mHongBaoIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(text)) {
                mChatTv.setText(text);
            }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat) {
            HashMap<String, String> args = new HashMap<>();
            if (!TextUtils.isEmpty(mChatTv.getText().toString())) {
                args.put("hint", mChatTv.getText().toString());
            }
            LiveEventCenter.getDefault().post(new InteractiveEvent(5011, args));

            HashMap<String, String> map = new HashMap<>();
            map.put("action", "send_message");
            map.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_send_message", map);

        } else if (id == R.id.btn_back_to_live) {
            LiveEventCenter.getDefault().post(new InteractiveEvent(5019, null));
        } else if (id == R.id.hint1) {
            LiveEventCenter.getDefault().post(new InteractiveEvent(5039, hintTv1.getText()));
        } else if (id == R.id.hint2) {
            LiveEventCenter.getDefault().post(new InteractiveEvent(5039, hintTv2.getText()));
        } else if (id == R.id.hint3) {
            LiveEventCenter.getDefault().post(new InteractiveEvent(5039, hintTv3.getText()));
        }
    }



    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 5018) {
            mChatTv.setVisibility(View.GONE);
            hintTv1.setVisibility(View.GONE);
            hintTv2.setVisibility(View.GONE);
            hintTv3.setVisibility(View.GONE);
            mBackToLive.setVisibility(View.VISIBLE);
        }else if (event.getType() == 5035) {
            if ((boolean) event.getData()) {
                mContainer.setVisibility(View.GONE);
            } else {
                mContainer.setVisibility(View.VISIBLE);
            }
        }else if (event.getType() == 5019) {
            mBackToLive.setVisibility(View.GONE);
            mChatTv.setVisibility(View.VISIBLE);
            hintTv1.setVisibility(View.VISIBLE);
            hintTv2.setVisibility(View.VISIBLE);
            hintTv3.setVisibility(View.VISIBLE);
        }else if(event.getType() == 5043){
            String text = (String)event.getData();
            mChatTv.setText(text);
        }
    }


    /**
     * Drops null events before delegating, since onEvent reads the type straight away.
     */
    private LiveEventCenter.IEventObserver mEventListener = new LiveEventCenter.IEventObserver() {
        @Override
        public void onEvent(InteractiveEvent event) {
            if(event != null){
                SaySomethingComponent.this.onEvent(event);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveEventCenter.getDefault().unregister(mEventListener);
    }




    /**
     * Fills the hints from the first three array entries and hides any hint that has no entry; for
     * example, two entries show hint1 and hint2 and hide hint3. A null array leaves all three
     * untouched.
     */
    private void fetchQuickWord() {
        QuickWordUtil.fetchQuickWord(new QuickWordUtil.DataListener() {
            @Override
            public void onDataArrive(JSONArray data) {
                if (data != null) {
                    if (data.size() > 0) {
                        hintTv1.setVisibility(View.VISIBLE);
                        hintTv1.setText(data.getString(0));
                    } else {
                        hintTv1.setVisibility(View.GONE);
                    }
                    if (data.size() > 1) {
                        hintTv2.setVisibility(View.VISIBLE);
                        hintTv2.setText(data.getString(1));
                    } else {
                        hintTv2.setVisibility(View.GONE);
                    }
                    if (data.size() > 2) {
                        hintTv3.setVisibility(View.VISIBLE);
                        hintTv3.setText(data.getString(2));
                    } else {
                        hintTv3.setVisibility(View.GONE);
                    }
                }
            }
        });

    }
}
