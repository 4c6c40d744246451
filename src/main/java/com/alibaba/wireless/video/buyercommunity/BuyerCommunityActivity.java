/*
 * Shows a community page by hosting a tab fragment under a styled title bar. The fragment's
 * arguments are built from the query parameters of the launch URL. The title and subtitle can be
 * replaced from that URL. A fixed scene name and page URL are then written over those arguments.
 */
package com.alibaba.wireless.video.buyercommunity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.cybertron.bundle.CybertronTabFragment;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.buyercommunity.component.BuyerCommunityTabComponent;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.Set;

public class BuyerCommunityActivity extends AlibabaBaseLibActivity {
    private CybertronTabFragment mFragment;
    static {
        // Registered in a static initializer, so the supplier is in place once the class loads,
        // before onCreate builds the fragment; each get() returns a new component bound to the
        // application context, not to this activity.
        ComponentRegister.register("buyer_community_tab", new Supplier<RocUIComponent>() {
            @Override
            public BuyerCommunityTabComponent get() {
                return new BuyerCommunityTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_buyer_community);

        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_container);
        titleBarView.setTitle("1688商人社区");
        titleBarView.setBarUIElementColorStyle(2);
        titleBarView.setSubTitleColor(Color.parseColor("#868686"));
        titleBarView.setSubTitleTextSize(14.0F);

        mFragment = new CybertronTabFragment();
        Bundle b = new Bundle();
        try {
            // Every query parameter is copied as a string argument; for a repeated name,
            // getQueryParameter yields only its first value.
            String url = getIntent().getStringExtra("URL");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Set<String> set = uri.getQueryParameterNames();
                for (String parameterName : set) {
                    b.putString(parameterName, uri.getQueryParameter(parameterName));
                }
                b.putString("URL", url);
                if (!TextUtils.isEmpty(uri.getQueryParameter("mainTitle"))) {
                    titleBarView.setTitle(uri.getQueryParameter("mainTitle"));
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("subTitle"))) {
                    titleBarView.setSubTitle(uri.getQueryParameter("subTitle"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These two puts run after the copy, so they replace any sceneName or URL taken from the
        // launch URL; a launch URL carrying sceneName=x still ends up with chimera_131722.
        b.putString("sceneName", "chimera_131722");
        b.putString("URL", "https://cybert.m.market.example/index.html?sceneName=chimera_131722");
        mFragment.setArguments(b);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container,
            mFragment, "cybertron");
        // Unlike commit(), commitAllowingStateLoss does not throw if the activity state has
        // already been saved; the add may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
