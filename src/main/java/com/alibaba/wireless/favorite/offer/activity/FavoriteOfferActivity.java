/*
 * Hosts the offer favorites list: a title bar plus one FavoriteOfferFragment placed in
 * R.id.content. The activity and the fragment share edit state. The back key first asks the
 * fragment whether it is editing and, if so, only ends edit mode. The public updateTitleView
 * switches the title bar between edit and normal state. A new intent reloads the fragment, and the
 * title's search action opens FavoriteCategoryActivity.
 */
package com.alibaba.wireless.favorite.offer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteBaseActivity;
import com.alibaba.wireless.favorite.offer.fragment.FavoriteOfferFragment;
import com.alibaba.wireless.favorite.search.activity.FavoriteCategoryActivity;
import com.alibaba.wireless.favorite.widget.FavTitleView;

public class FavoriteOfferActivity extends FavoriteBaseActivity {
    /**
     * Assigned on every path through initViews, either to the restored fragment or to a new one,
     * so onKeyDown uses it without a null check.
     */
    private FavoriteOfferFragment mOfferFragment;
    private FavTitleView mFavTitleView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_offer);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        initViews(savedInstanceState);
	}

    private void initViews(Bundle savedInstanceState) {
        mFavTitleView = (FavTitleView) findViewById(R.id.fav2018_title_view);
        mFavTitleView.setVisibility(View.VISIBLE);
        mFavTitleView.setEditButtonVisible(View.GONE);
        mFavTitleView.setTitle("收藏夹");
        mFavTitleView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FavoriteOfferActivity.this, FavoriteCategoryActivity.class);
                intent.putExtra("currentFragmentIndex", 1);
                // Starts the category search with request code 1 and currentFragmentIndex 1.
                startActivityForResult(intent, 1);
            }
        });
        // A new fragment is added on first creation under the tag "FavoriteCompanyFragment";
        // after restore the existing fragment with that tag is reused.
        if (mOfferFragment == null) {
            mOfferFragment = (FavoriteOfferFragment) getSupportFragmentManager().findFragmentByTag("FavoriteCompanyFragment");
            if (mOfferFragment != null) {
                // A restored fragment is already attached with its arguments, so it must not be
                // added a second time.
                return;
            }
            mOfferFragment = new FavoriteOfferFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("fromActivity","FavoriteOfferActivity");
        // Arguments are set before the fragment is added in the transaction below.
        mOfferFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content, mOfferFragment, "FavoriteCompanyFragment");
        fragmentTransaction.commit();
    }

    /**
     * True shows the edit state and false the normal one; the label is the same in both cases.
     */
    public void updateTitleView(boolean isActive) {
        if(isActive) {
            mFavTitleView.updateState(FavTitleView.STATE_EDIT,"货品");
        } else {
            mFavTitleView.updateState(FavTitleView.STATE_NORMAL,"货品");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mOfferFragment != null) {
            // Only reloads the fragment; the new intent's extras are not read here.
            mOfferFragment.reload();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while editing only ends edit mode and consumes the key. Otherwise finish() runs
            // and super still receives the event.
            if (mOfferFragment.getIsEdit()) {
                mOfferFragment.setIsEditFav(false);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
