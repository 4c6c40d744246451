/*
 * Hosts a rendered list of low-price reminders on top of CyberDataTrackFragment, with newInstance
 * supplying the scene name and page URL as arguments. The fragment is registered on EventBus from
 * onCreate to onDestroy. A RefreshLowerListEvent, posted by the edit screen after a successful
 * save, forces a reload of the inherited instance. Each scroll posts a BackToTopEvent saying
 * whether the list is past its first few items, and an empty refresh logs an exposure.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.BackToTopEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.RefreshLowerListEvent;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FavLowerListFragment extends CyberDataTrackFragment {

  private TRecyclerView mRecyclerView;

  public static FavLowerListFragment newInstance() {
    Bundle args = new Bundle();
    args.putString("sceneName", "favorite");
    args.putString("URL", "https://cybert.m.market.example/index.html?sceneName=chimera_7468");
    FavLowerListFragment fragment = new FavLowerListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The check avoids registering twice, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
    super.onRenderSuccess(instance, width, height);
  }


  @Override
  public void onViewCreated(CTSDKInstance instance, View renderView) {
    super.onViewCreated(instance, renderView);
    // The rendered view is either the list itself or a container that holds it under a known id.
    if(renderView instanceof TRecyclerView){
      mRecyclerView = (TRecyclerView) renderView;
    }else{
      mRecyclerView = (TRecyclerView) renderView.findViewById(R.id.cybertron_recyclerView);
    }

    mRecyclerView.setBackgroundColor(0x00000000);
    // Every scroll callback posts an event, so subscribers receive a stream of repeated true/false
    // values instead of a single change notice.
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (isSecondPage()) {
          EventBus.getDefault().post(new BackToTopEvent(true));
        } else {
          EventBus.getDefault().post(new BackToTopEvent(false));
        }
      }
    });
  }

  public void scrollBackToTop() {
    mRecyclerView.scrollToPosition(0);
  }


  private boolean isSecondPage() {
    // The cast assumes the rendered list uses a LinearLayoutManager.
    LinearLayoutManager layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
    int listLastPosition = layout.findLastVisibleItemPosition();
    // True once the last visible index reaches 4, for example when item 4 scrolls into view.
    if (listLastPosition > 3) {
      return true;
    } else {
      return false;
    }
  }


  @Override
  protected int getListFooterLayoutId() {
    return R.layout.fav_lower_price_footer;
  }



  @Override
  protected boolean shouldSetSpm() {
    return true;
  }


  @Override
  @LayoutRes
  protected int getListEmptyLayoutId() {
    return R.layout.fav_lower_list_no_data;
  }

  @Override
  public void onRefreshSuccess(CTSDKInstance instance, int pageIndex, int pageSize) {
    super.onRefreshSuccess(instance, pageIndex, pageSize);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(RefreshEvent event) {
    // The base handling runs first; the override only adds the empty-state exposure log.
    super.onEvent(event);
    if (event.type == RefreshEvent.EMPTY) {
      UTLog.viewExpose("SameParagraphLowerPriceList_EmptyState");
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(RefreshLowerListEvent event) {
    // Forces a reload of the inherited render instance so that a newly saved reminder appears.
    mInstance.refresh(true);
  }
}
