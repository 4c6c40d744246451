/*
 * Shows the on-demand list page: a transparent title bar with an optional title image, and a list
 * fragment below it. onCreate runs its steps in a fixed order. The views are bound first, so
 * configureTitle has an ImageView to fill. The launch URL's query parameters are parsed into
 * argsFromUrl before initFragment hands that map to SliceListFrag. The title image URL comes from
 * the remote config group "com.alibaba.mobile.common.androidlive", key "base".
 */
package com.alibaba.wireless.live.business.slice.cybert;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.util.BitmapUtil;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 点播列表页
 *
 */
public class SliceListActivity extends AlibabaBaseLibActivity {

    private SliceListFrag mFragment;//列表内容fragment
    private AlibabaTitleBarView titleBarView;//标题栏
    private ImageView titleImage;//标题图片
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private Map<String, String> argsFromUrl = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slice_list);
        // init must run before configureTitle, and initArgs before initFragment, because the later
        // steps read titleImage and argsFromUrl.
        init();
        initArgs(getIntent());
        configureTitle();
        initFragment();
        loadBuoy();
    }

    private void init() {
        titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        // The title text is cleared and the bar background is made fully transparent (alpha 0), so
        // the page content and the title image show through.
        titleBarView.setTitle("");
        titleBarView.setBarUIElementColorStyle(1);
        titleBarView.setBarBackgroundAlpha(0);
        titleImage = (ImageView) findViewById(R.id.slice_title_img);

    }

    private void configureTitle() {

        // getData may return null when the config group has not been delivered yet; in that case
        // the title image is simply not shown.
        JSONObject baseConfig = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.androidlive", "base");
        if (baseConfig != null) {
            String img = baseConfig.getString("slice_video_list_title_img");
            if (!TextUtils.isEmpty(img)) {
                // The URL is stored as the view's tag before the asynchronous load, so the loader
                // can be matched with the image it was asked for.
                titleImage.setTag(img);
                BitmapUtil.asyncImageDisplay(imageService, img, titleImage, true);
            }
        }
    }

    private void loadBuoy() {
    }


    /**
     * Copies each query parameter of the "URL" extra into argsFromUrl. For example, "...?a=1&b=2"
     * yields {a=1, b=2}. For a name that appears more than once, only the first value is kept. If
     * the extra is missing or cannot be parsed, the exception is swallowed and the map stays empty
     * or partly filled, so the fragment is still created.
     */
    private void initArgs(Intent intent) {
        if (intent != null) {
            try {
                String largeURL = intent.getStringExtra("URL");
                Uri uri = Uri.parse(largeURL);
                Set<String> names = uri.getQueryParameterNames();
                for (String name : names) {
                    String value = uri.getQueryParameter(name);
                    argsFromUrl.put(name, value);
                }
            } catch (Exception e) {

            }
        }

    }

    private void initFragment() {

        // The fragment is added under the tag "slicelist" into slice_frame_container; commit is
        // asynchronous, so the fragment is attached after onCreate returns.
        mFragment = SliceListFrag.newInstance(argsFromUrl);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.slice_frame_container, mFragment, "slicelist");
        ft.commit();
    }
}
