package com.taobao.message.chat.interactive;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * The interactive media viewer's screen: hosts InteractiveDetailFragment with the opening intent's
 * extras (a RequestBuilder intent) as its arguments.
 */
public class InteractiveDetailActivity extends FragmentActivity {

    private InteractiveDetailFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        mFragment = new InteractiveDetailFragment();
        mFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(root.getId(), mFragment).commit();
    }

    @Override
    public void onBackPressed() {
        mFragment.onBackPressed();
    }
}
