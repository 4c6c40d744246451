/*
 * Tells DiffUtil how two lists of UI components differ, so an adapter can send per-row
 * notifications instead of a full refresh. A null list counts as empty. Two rows are the same item
 * only when the old one has a non-empty component id equal to the new one's. Rows count as
 * unchanged only when both wrap a component and the old ComponentDO is non-null and equal to the
 * new one.
 */
package com.alibaba.wireless.roc.mvvm.diff;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {
    List<RocUIComponent> oldComponents;
    List<RocUIComponent> newComponents;

    public DiffCallback(List<RocUIComponent> oldComponents,List<RocUIComponent> newComponents){
        this.oldComponents=oldComponents;
        this.newComponents=newComponents;

    }

    @Override
    public int getOldListSize() {
        return oldComponents==null?0:oldComponents.size();
    }

    @Override
    public int getNewListSize() {
        return newComponents==null?0:newComponents.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        RocUIComponent old=oldComponents.get(oldItemPosition);
        RocUIComponent newOne=newComponents.get(newItemPosition);
        // An old row with an empty id never matches anything, so DiffUtil reports it as removed
        // and the new row as inserted rather than changed.
        return !TextUtils.isEmpty(old.getCompoentId())&&old.getCompoentId().equals(newOne.getCompoentId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        RocUIComponent old=oldComponents.get(oldItemPosition);
        RocUIComponent newOne=newComponents.get(newItemPosition);
        if ((old.mRocComponent!=null&&newOne.mRocComponent!=null)){
            ComponentDO oldModle=old.mRocComponent.getComponentDO();
            ComponentDO newModle=newOne.mRocComponent.getComponentDO();
            return oldModle != null && oldModle.equals(newModle);
        }
        return false;
    }
}
