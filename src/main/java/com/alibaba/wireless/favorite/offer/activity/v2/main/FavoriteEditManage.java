/*
 * Tracks the favorites list's edit mode and which items are selected, keeping FavoriteVM's
 * observable flags in line with that selection. selectedItems maps each selected item's id to its
 * FavItem and backs both the selected count and remove. Selection changes go through
 * selectItemInternal, then checkBottom sets the submit and select-all flags and
 * favoriteVM.setTitle refreshes the title. Leaving edit mode and a successful remove both call
 * clear, which resets the items and the map together.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteBaseItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteClearItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteItemVM;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理编辑
 */

public class FavoriteEditManage {

    private FavoriteVM favoriteVM;
    private boolean isEdit = false;

    /**
     * Keyed by item id, so selecting the same id twice keeps one entry.
     */
    private ArrayMap<String, FavItem> selectedItems = new ArrayMap<String, FavItem>();

    public FavoriteEditManage(FavoriteVM favoriteVM) {
        this.favoriteVM = favoriteVM;
    }


    /**
     * Does nothing outside edit mode; otherwise it puts the item in edit mode and selects it while
     * the select-all flag is on.
     */
    public void processItem(FavoriteItemVM itemVM) {
        if (!isEdit) {
            return;
        }
        itemVM.edit(true);
        if (favoriteVM.isSelected.get()) {
            selectItemInternal(itemVM, true);
        }
    }

    public void selectAll() {
        // Toggles the flag first, then selects or deselects every FavoriteItemVM to match; other
        // row types are skipped.
        favoriteVM.isSelected.set(!favoriteVM.isSelected.get());
        if (favoriteVM.isSelected.get()) {
            for (ViewModelPOJO viewModelPOJO : (List<ViewModelPOJO>) favoriteVM.list.get()) {
                if (viewModelPOJO.getPojo() instanceof FavoriteItemVM) {
                    selectItemInternal((FavoriteItemVM) viewModelPOJO.getPojo(), true);
                }
            }
        } else {
            for (ViewModelPOJO viewModelPOJO : (List<ViewModelPOJO>) favoriteVM.list.get()) {
                if (viewModelPOJO.getPojo() instanceof FavoriteItemVM) {
                    selectItemInternal((FavoriteItemVM) viewModelPOJO.getPojo(), false);
                }
            }
        }
        checkBottom();
        favoriteVM.setTitle();
    }

    public void selectItem(FavoriteItemVM item, boolean isSelected) {
        selectItemInternal(item, isSelected);
        checkBottom();
        favoriteVM.setTitle();
    }


    private void selectItemInternal(FavoriteItemVM item, boolean isSelected) {
        if (isSelected) {
            selectedItems.put(item.getData().id, item.getData());
        } else {
            selectedItems.remove(item.getData().id);
        }
        item.setIsSelected(isSelected);

    }


    /**
     * Submit is enabled with at least one selection; select-all is set only when the selected
     * count equals getAllCount, so 3 of 3 gives true and 2 of 3 gives false.
     */
    private void checkBottom() {
        if (getSelectedCount() > 0) {
            favoriteVM.isSubmitEnable.set(true);
        } else {
            favoriteVM.isSubmitEnable.set(false);
        }
        if (getSelectedCount() == getAllCount()) {
            favoriteVM.isSelected.set(true);
        } else {
            favoriteVM.isSelected.set(false);
        }
    }

    public void setEdit(boolean isEdit) {
        // A FavoriteClearItemVM row is noted while item modes are toggled, and entering edit mode
        // removes it from the list; if there are several, only the last one found is removed.
        ViewModelPOJO toDeleteVM = null;
        for (final ViewModelPOJO viewModelPOJO : (List<ViewModelPOJO>) favoriteVM.list.get()) {
            if (viewModelPOJO.getPojo() instanceof FavoriteItemVM) {
                ((FavoriteItemVM) viewModelPOJO.getPojo()).edit(isEdit);
            } else if (viewModelPOJO.getPojo() instanceof FavoriteClearItemVM) {
                toDeleteVM = viewModelPOJO;
            }
        }
        this.isEdit = isEdit;
        if (isEdit) {
            favoriteVM.showEditBottom.set(View.VISIBLE);
            if (toDeleteVM != null) {
                favoriteVM.list.remove(toDeleteVM);
            }
        } else {
            // Leaving edit mode drops every selection before the bottom bar is hidden.
            clear();
            favoriteVM.showEditBottom.set(View.GONE);
        }

        favoriteVM.setTitle();

    }

    public boolean isEdit() {
        return isEdit;
    }

    public void remove() {
        if (selectedItems.size() > 0) {
            // The keys are copied because clear() in the success callback empties selectedItems,
            // while the toast and removeItems still need the ids.
            final ArrayList<String> selectedIds = new ArrayList<String>();
            selectedIds.addAll(selectedItems.keySet());
            // Nothing is sent when nothing is selected; on failure the message is shown and the
            // selection stays as it was.
            FavoriteModel.followDestory(selectedIds, new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    FavoriteToastUtil.showToast("已取消收藏" + selectedIds.size() + "件货品");
                    clear();
                    favoriteVM.removeItems(selectedIds);
                }

                @Override
                public void onFaild(String msg) {
                    FavoriteToastUtil.showToast(msg);
                }
            });
        }
    }


    private void clear() {
        for (ViewModelPOJO viewModelPOJO : (List<ViewModelPOJO>) favoriteVM.list.get()) {
            if (viewModelPOJO.getPojo() instanceof FavoriteItemVM) {
                ((FavoriteItemVM) viewModelPOJO.getPojo()).setIsSelected(false);
            }
        }
        favoriteVM.isSelected.set(false);
        favoriteVM.isSubmitEnable.set(false);
        selectedItems.clear();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    private int getAllCount() {
        int count = 0;
        for (ViewModelPOJO viewModelPOJO : (List<ViewModelPOJO>) favoriteVM.list.get()) {
            // Every list entry is cast to FavoriteBaseItemVM; only entries whose data is a
            // FavBaseItem with type 0 are counted.
            FavoriteBaseItemVM favoriteBaseItemVM = (FavoriteBaseItemVM) viewModelPOJO.getPojo();
            if (!(favoriteBaseItemVM.getData() instanceof FavBaseItem)) {
                continue;
            }

            if (((FavBaseItem) favoriteBaseItemVM.getData()).type == 0) {
                count++;
            }
        }
        return count;
    }
}
