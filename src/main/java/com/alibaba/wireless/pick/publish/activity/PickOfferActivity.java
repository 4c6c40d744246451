package com.alibaba.wireless.pick.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.pick.publish.fragment.BaseSelectFragment;
import com.alibaba.wireless.pick.publish.fragment.SelectFavFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Chooses the offer a post shows: the user's favourite offers are listed, and the one tapped goes
 * back to the publish screen as the "offer" extra.
 */
public class PickOfferActivity extends AlibabaBaseLibActivity {

    private final EventBus mEventBus = new EventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_offer);
        mEventBus.register(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pick_offer_content, SelectFavFragment.newInstance(mEventBus)).commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BaseSelectFragment.SelectOfferEvent event) {
        Intent data = new Intent();
        data.putExtra("offer", event.getOfferModel());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        mEventBus.unregister(this);
        super.onDestroy();
    }
}
