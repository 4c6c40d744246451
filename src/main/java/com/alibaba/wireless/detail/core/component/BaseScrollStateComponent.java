/*
 * Turns a list scroll into the on-screen top offset of this component's own row and passes it to
 * subclasses. init stores the container and the row position. onScroll ignores its argument and
 * works out the offset from either a RecyclerView or a ListView, then calls onScrollInternal with
 * it. When the row is not laid out, or its position is below 1, a fixed large negative number such
 * as -200000 is returned instead of a pixel top.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseScrollStateComponent<T extends ComponentData> extends BaseComponet<T>
                                                                        implements IScrollStateComponent{
  /**
   * Cleared in onDestroy, so any later onScroll matches neither container type and does nothing.
   */
  protected ViewGroup mContainer;
  /**
   * Adapter position of this component's row; positions below 1 never produce a pixel offset.
   */
  protected int mPosition;
  public BaseScrollStateComponent(Context context) {
    super(context);
  }

  @Override
  public void init(ViewGroup listView, int position){
    mContainer = listView;
    mPosition = position;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mContainer = null;
  }

  /**
   * Returns the row's child top in pixels relative to the RecyclerView. It returns -100000 for a
   * position below 1 or when no item is completely visible, -200000 when the row is past the last
   * visible item, and -3000000 when it is before the first visible one.
   */
  private int computeRecyclerViewOffset(RecyclerView listview,int selfPosition){
    int y = -100000;
    if(selfPosition<1){
      return y;
    }
    // The cast requires a LinearLayoutManager; any other layout manager throws ClassCastException
    // here.
    final LinearLayoutManager manager = (LinearLayoutManager) listview.getLayoutManager();

    int first = manager.findFirstCompletelyVisibleItemPosition();
    int firstvisible = manager.findFirstVisibleItemPosition();
    int lastvisible = manager.findLastVisibleItemPosition();

    if(first==-1){
      return y;
    }
    else if(lastvisible<selfPosition){
      return -200000;
    }else if (firstvisible>selfPosition){
      return -3000000;
    }
    if(selfPosition>=firstvisible && selfPosition<=lastvisible){

      // Layout-manager children are indexed from the first visible item, so position 7 with first
      // visible 5 is child 2.
      View child = manager.getChildAt(selfPosition - firstvisible);
      if(child != null){
        y = child.getTop();
      }
    }
    return y;
  }

  /**
   * Subclasses may return a positive amount; only the ListView path applies it.
   */
  protected int getCorrection(){
    return 0;
  }

  /**
   * Uses the same return rules as the RecyclerView path, but without the completely-visible check,
   * and it applies the correction. With a correction of 50, a top of 30 becomes -20, while a top
   * of 80 is reported as -200000, like a row past the end.
   */
  private int computeListViewOffset(ListView listview,int selfPosition){
    int value = -100000;
    if(selfPosition<1){
      return value;
    }
    int firstvisible = listview.getFirstVisiblePosition();
    int lastvisible = listview.getLastVisiblePosition();
    if(lastvisible<selfPosition){
      return -200000;
    }else if (firstvisible>selfPosition){
      return -3000000;
    }
    if(selfPosition>=firstvisible && selfPosition<=lastvisible){
      View child = listview.getChildAt(selfPosition - firstvisible);
      if(child != null){
        value = child.getTop();
        int cor = getCorrection();
        if(cor>0){
          if(value>cor){
            return -200000;
          }else {
            value -= cor;
          }
        }
      }
    }
    return value;
  }
  @Override
  public void onScroll(int value) {
    if(mContainer instanceof RecyclerView){
      value = computeRecyclerViewOffset((RecyclerView)mContainer,mPosition);
      onScrollInternal(value);
    }else if(mContainer instanceof ListView){
      value = computeListViewOffset((ListView)mContainer,mPosition);
      onScrollInternal(value);
    }

  }

  /**
   * Does nothing by default; subclasses receive the computed offset or negative marker here.
   */
  protected void onScrollInternal(int value){

  }
}
