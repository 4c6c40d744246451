/*
 * Fills the rows of a rotating hint marquee from a JSON array of word entries. onCreateView
 * inflates a row and tags it with a RowViewHolder. onUpdateView later finds that holder through
 * the view tag and picks an entry by index modulo the array size. It binds the entry's text,
 * colors and side images, and pushes its linkUrl and trackInfo to HintManager. Each bind also
 * installs a click handler that navigates and notifies the listener, and logs one exposure per
 * entry using an isTracked flag written into the entry itself.
 */
package com.alibaba.wireless.widget.title;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class LiveMarqueeAdapter {

    /**
     * Entries shown in rotation, read by "word", "linkUrl" and "trackInfo". The array is held by
     * reference, so the isTracked flag that commitEvent writes stays on the caller's entry
     * objects.
     */
    private JSONArray mData;
    private ImageService mImageService;
    /**
     * Told about the clicked entry after navigation has started; may stay null, in which case
     * clicks only navigate.
     */
    private SearchNavigatorMarquee.OnSearchClickListener listener;

    private Config config;
    private boolean mIsRed;
    /**
     * Rotation interval read by the container in initWithAdapter; the container adopts it only
     * when above zero, so the default 0 leaves its own interval in place.
     */
    private int time = 0;

    public LiveMarqueeAdapter() {
        mImageService = ServiceManager.get(ImageService.class);
    }

    public JSONArray getData() {
        return mData;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setData(JSONArray data) {
        this.mData = data;
    }

    /**
     * Called from the container's ViewSwitcher factory. create builds its own holder and sets it
     * as the view tag, and that tagged holder is the one onUpdateView looks up.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.marquee_content, parent, false);
        RowViewHolder rowViewHolder = new LiveMarqueeAdapter.RowViewHolder();
        rowViewHolder.create(view);
        return view;
    }

    public void redIcon() {
        mIsRed = true;
    }

    /**
     * Views without a RowViewHolder tag are left untouched. The index wraps modulo the entry
     * count: with 3 entries, index 4 binds entry 1, so the container can keep counting upward
     * without bounds checks.
     */
    public void onUpdateView(View view, int index) {
        RowViewHolder entry = getTagObj(view, RowViewHolder.class);
        if (entry == null) {
            return;
        }
        TextView tv_content = view.findViewById(R.id.content);
        if (config != null && config.isWhiteStyle()) {
            tv_content.setTextColor(Color.parseColor("#99999F"));
            tv_content.getPaint();
        } else {
            tv_content.setTextColor(Color.parseColor("#99999F"));
            tv_content.getPaint();
        }
        JSONArray datas = this.mData;
        // An unset or empty array leaves the row showing whatever it was last bound to.
        if (view == null || datas == null || datas.size() == 0) {
            return;
        }
        JSONObject bindData = datas.getJSONObject(index % datas.size());
        if (bindData == null) {
            return;
        }
        entry.bindData(bindData);
        // The entry being rotated in becomes the current hint, so HintManager always holds the
        // link and tracking data of the most recent bind.
        HintManager.getInstance().setHint(bindData.getString("linkUrl"));
        HintManager.getInstance().setTrackInfo(bindData.getJSONObject("trackInfo"));
    }

    public int getMarqueeTime() {
        return time;
    }

    /**
     * Returning 0 makes the container keep its current animation duration, since it only adopts
     * positive values.
     */
    public int getMarqueeAnimationTime() {
        return 0;
    }

    public void setMarqueeTime(int time) {
        this.time = time;
    }

    /**
     * Matches the tag's exact class, so a subclass instance is not returned; a null view, null
     * class or mismatched tag gives null.
     */
    @SuppressWarnings("unchecked")
    private <T> T getTagObj(View view, Class<T> clazz) {
        if (view == null || clazz == null) {
            return null;
        }
        Object tagObj = view.getTag();
        if (tagObj != null && (tagObj.getClass() == clazz)) {
            return (T) tagObj;
        }
        return null;
    }

    public void setListener(SearchNavigatorMarquee.OnSearchClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inner class so it can reach the adapter's config, image service and listener.
     */
    private class RowViewHolder {
        JSONObject data;
        View root;
        TextView title;
        ImageView ivLeft;
        ImageView ivRight;

        /**
         * Builds a fresh holder for the view and stores it as the tag. The config is read only at
         * this point, and onUpdateView sets the text color again before each bind.
         */
        LiveMarqueeAdapter.RowViewHolder create(View view) {
            LiveMarqueeAdapter.RowViewHolder rowViewHolder = new LiveMarqueeAdapter.RowViewHolder();
            rowViewHolder.root = view;
            rowViewHolder.ivLeft = view.findViewById(R.id.iv_left);
            rowViewHolder.title = view.findViewById(R.id.content);
            rowViewHolder.ivRight = view.findViewById(R.id.iv_right);
        if (config != null && config.isWhiteStyle()) {
                rowViewHolder.title.setTextColor(Color.parseColor("#FF4000"));
                rowViewHolder.title.getPaint();
            }
            view.setTag(rowViewHolder);
            return rowViewHolder;
        }

        /**
         * A plain string word sets only the text and keeps colors and image visibility from the
         * previous entry on this row. An object word resets background, text color and both images
         * when their keys are missing or empty, but keeps the old text when "text" is missing or
         * empty.
         */
        void bindData(JSONObject data) {
            if (null == root) {
                return;
            }
            this.data = data;
            if (data.get("word") instanceof String) {
                title.setText(data.getString("word"));
            } else if (data.get("word") instanceof JSONObject) {
                JSONObject word = data.getJSONObject("word");
                if (word.containsKey("text") && !TextUtils.isEmpty(word.getString("text"))) {
                    title.setText(word.getString("text"));
                }
                if (word.containsKey("backgroundColor") && !TextUtils.isEmpty(word.getString("backgroundColor"))) {
                    // Color.parseColor throws IllegalArgumentException on an unparseable string;
                    // catching it keeps the row's previous background instead of failing the bind.
                    try {
                        title.setBackgroundColor(Color.parseColor(word.getString("backgroundColor")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    title.setBackgroundColor(Color.TRANSPARENT);
                }
                if (word.containsKey("foregroundColor") && !TextUtils.isEmpty(word.getString("foregroundColor"))) {
                    try {
                        title.setTextColor(Color.parseColor(word.getString("foregroundColor")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    title.setTextColor(Color.parseColor("#99999F"));
                }
                if (word.containsKey("leftImage") && !TextUtils.isEmpty(word.getString("leftImage"))) {
                    ivLeft.setVisibility(View.VISIBLE);
                    mImageService.bindImage(ivLeft, word.getString("leftImage"));
                } else {
                    ivLeft.setVisibility(View.GONE);
                }
                if (word.containsKey("rightImage") && !TextUtils.isEmpty(word.getString("rightImage"))) {
                    ivRight.setVisibility(View.VISIBLE);
                    mImageService.bindImage(ivRight, word.getString("rightImage"));
                } else {
                    ivRight.setVisibility(View.GONE);
                }
            }
            // Runs for both word shapes, so every bind refreshes the click target and attempts the
            // exposure log.
            bindEvent();
            commitEvent(data);
        }

        /**
         * Suppresses the activity transition when the link has a non-empty showAnim other than
         * "true" (case-insensitive), for example showAnim=false. It runs after navigation, so it
         * overrides the transition that navigation just requested.
         */
        private void doIfCloseAnim(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            String showAnim = uri.getQueryParameter("showAnim");
            if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim) && root.getContext() instanceof Activity) {
                Activity activity = (Activity) root.getContext();
                // hide anim
                activity.overridePendingTransition(0, 0);
            }
        }

        /**
         * The handler reads the holder's data field at click time, so it uses whichever entry is
         * bound to this row when tapped, not the one present when it was installed.
         */
        void bindEvent() {
            if (root != null) {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation comes first, then the transition override, then the listener
                        // callback.
                        Nav.from(null).to(Uri.parse(data.getString("linkUrl")));
                        doIfCloseAnim(data.getString("linkUrl"));
                        if (LiveMarqueeAdapter.this.listener != null) {
                            LiveMarqueeAdapter.this.listener.onSearchClick(data);
                        }
                    }
                });
            }
        }

        /**
         * Sets isTracked before logging, so each entry object is logged once however often it
         * rotates back. A missing trackInfo still logs with empty arguments, and any exception,
         * such as trackInfo not being an object, is printed and swallowed.
         */
        public void commitEvent(JSONObject data) {
            try {
                if (data != null && !data.getBooleanValue("isTracked")) {
                    data.put("isTracked", true);
                    HashMap<String, String> trackArgs = new HashMap<String, String>();
                    if (data.containsKey("trackInfo")) {
                        JSONObject trackInfo = data.getJSONObject("trackInfo");
                        if (trackInfo.containsKey("expoData")) {
                            trackArgs.put("expo_data", trackInfo.getString("expoData"));
                        }
                        if (trackInfo.containsKey("spmd")) {
                            trackArgs.put("spm-cnt", trackInfo.getString("spmd"));
                        }
                    }
                    // 曝光
                    UTLog.viewExpose("hotWordsExpose", trackArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
