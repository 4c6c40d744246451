/*
 * Drives the tag editing screen for an offer: the paged list of all tags, the row of tags chosen
 * for the offer, and pinyin suggestions for typed text. onDataBind builds the search index and
 * rebuilds the chosen row from offerTagItems. Adding or removing a tag keeps three structures in
 * step: existTagList (the row, ending with an edit placeholder while more can be added),
 * offerTagItems (the names getTagNames joins) and addedPoolList (list items turned selected).
 * editEnable records whether the placeholder is present, and adding a third tag through
 * addToExistTagList removes it.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.vm;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.FavoriteTagModel;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.FavTagResponseData;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping.MappingTagItem;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping.TagMappingManager;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FavoriteTagVM extends APagingVM<FavTagResponseData, TagItem, FavoriteTagItemVM, FavoriteTagModel> {

    /**
     * List view models shown as selected because their tag is in the row; removeFromExistTagList
     * resets and drops them by name.
     */
    List<FavoriteTagItemVM> addedPoolList;

    /**
     * The offer's tags; matching throughout this class is by filterName alone.
     */
    List<FavItem.ItemFilter> offerTagItems;

    public TagMappingManager mTagMappingManager;

    public OBField<Integer> progressLoadVisiable = new OBField<>(View.GONE);

    public OBField<Integer> progressSaveVisiable = new OBField<>(View.GONE);
    public OBField<Integer> showMappingList = new OBField<>(View.GONE);
    public OBField<Boolean> commitEnable = new OBField<>(false);
    // the text of the tag input, which the input's binding keeps and reports as it changes
    public OBField<String> tagInput = new OBField<>();

    OBListField tagList = new OBListField();

    OBListField existTagList = new OBListField();

    OBListField mappingTagList = new OBListField();

    /**
     * True while the edit placeholder is in existTagList; createEditTagItem sets it and filling
     * the row clears it.
     */
    private boolean editEnable;

    public FavoriteTagVM() {
        setModel(new FavoriteTagModel());
    }


    @Override
    public OBListField getOBListField() {
        return tagList;
    }


    @Override
    public FavoriteTagItemVM item2ItemVM(TagItem item) {
        return new FavoriteTagItemVM(item);
    }

    /**
     * True only when the row is non-empty, has fewer than four entries and still holds the edit
     * placeholder.
     */
    public boolean canAddNewTag() {
        return !CollectionUtil.isEmpty((Collection) existTagList.get())
                && existTagList.get().size() < 4 && editEnable;
    }

    //绑定数据,构建mapping
    @Override
    public void onDataBind(Mode mode, FavTagResponseData data) {
        // initExistTagList looks each offer tag up in tagList, so it can only mark list items
        // selected that exist by the time it runs.
        super.onDataBind(mode, data);
        //初始化pinyin索引
        mTagMappingManager = new TagMappingManager(data.modelList);
        //初始化已经存在的tag Item
        initExistTagList();

    }

    public void clearMapping() {
        showMappingList.set(View.GONE);
        if (!CollectionUtil.isEmpty((Collection) mappingTagList.get())) {
            mappingTagList.clear();
        }
    }

    //mapping
    public void resolveTagMapping(String keywords) {
        if (!TextUtils.isEmpty(keywords)) {
            // Relies on onDataBind having created mTagMappingManager; until its index is published
            // the search returns nothing and the suggestions stay hidden.
            List<MappingTagItem> mappingTagItems = mTagMappingManager.mappingTagItemByKeywords(keywords);
            //如果有mapping结果,展示
            if (!CollectionUtil.isEmpty(mappingTagItems)) {
                // buildObservableFields is called on each item here so mappingText is filled
                // before the list is set.
                List mappingVMs = new ArrayList<>();
                for (MappingTagItem mappingTagItem : mappingTagItems) {
                    FavoriteTagMappingItemVM itemVM = new FavoriteTagMappingItemVM(mappingTagItem);
                    itemVM.buildObservableFields();
                    mappingVMs.add(itemVM);
                }
                mappingTagList.set(mappingVMs);
                showMappingList.set(View.VISIBLE);
            } else {
                showMappingList.set(View.GONE);
                mappingTagList.clear();
            }
        } else {
            showMappingList.set(View.GONE);
            mappingTagList.clear();
        }
    }

    /**
     * Marks the list item selected before adding its tag, and pools it even when the tag name was
     * already in the row.
     */
    public void addToExistTagList(FavoriteTagItemVM tagItemVM) {
        tagItemVM.moveToSelectedState();
        addToExistTagList(tagItemVM.getData());
        //add to pool
        if (addedPoolList == null) {
            addedPoolList = new ArrayList<>();
        }
        addedPoolList.add(tagItemVM);
    }

    public void addToExistTagList(TagItem tagItem) {
        //如果不存在  存在无效
        if (offerTagItems == null) {
            offerTagItems = new ArrayList<>();
        }
        boolean isExist = false;
        // Scans every entry without stopping early; any filter with the same name makes the add do
        // nothing.
        for (FavItem.ItemFilter filter : offerTagItems) {
            if (filter.filterName.equals(tagItem.filterName)) {
                isExist = true;
            }
        }
        if (!isExist) {
            FavoriteTagExistItemVM existItemVM = new FavoriteTagExistItemVM(tagItem);
            existItemVM.buildObservableFields();
            // The new tag goes in front of the placeholder. With [A, B, edit], index 2 puts C
            // before edit, and since the index was 2 the placeholder, now at 3, is removed,
            // leaving three tags and editEnable false.
            int currentIndex = findIndex();
            existTagList.add(findIndex(), POJOBuilder.build(existItemVM));
            FavItem.ItemFilter tag = new FavItem.ItemFilter();
            tag.filterName = tagItem.filterName;
            offerTagItems.add(tag);
            if (currentIndex == 2) {
                removeFromExistTagList(currentIndex + 1);
                editEnable = false;
            }
        }
    }

    public void removeFromExistTagList(int index) {
        // The cast assumes every entry wraps a FavoriteTagExistItemVM. Removing the placeholder
        // only drops it from the row; removing a real tag restores the placeholder at the end if
        // it was gone and clears that name from addedPoolList and offerTagItems.
        FavoriteTagExistItemVM existItemVM = (FavoriteTagExistItemVM) ((ViewModelPOJO) existTagList.get().get(index)).getPojo();
        //delete当前的
        existTagList.remove(index);
        //是tag
        if (!existItemVM.getData().editType) {
            //如果没有编辑项 add一个
            if (!editEnable) {
                // Set before the add; createEditTagItem sets it as well.
                editEnable = true;
                existTagList.add(POJOBuilder.build(createEditTagItem()));
            }
            //删除池子里的
            if (!CollectionUtil.isEmpty(addedPoolList)) {
                Iterator<FavoriteTagItemVM> iterator = addedPoolList.iterator();
                while (iterator.hasNext()) {
                    FavoriteTagItemVM itemVM = iterator.next();
                    if (itemVM.getData().filterName.equals(existItemVM.getData().filterName)) {
                        itemVM.resetNormalState();
                        iterator.remove();
                    }
                }
            }

            //删除FavItem.ItemFilter filter
            if (!CollectionUtil.isEmpty(offerTagItems)) {
                Iterator<FavItem.ItemFilter> iterable = offerTagItems.iterator();
                while (iterable.hasNext()) {
                    FavItem.ItemFilter filter = iterable.next();
                    if (filter.filterName.equals(existItemVM.getData().filterName)) {
                        iterable.remove();
                    }
                }
            }
        }
    }

    /**
     * Replaces the offer's tags and rebuilds the row from them; the list is kept as given, so
     * later adds and removes change the caller's list.
     */
    public void setOfferTagList(List<FavItem.ItemFilter> modelList) {
        this.offerTagItems = modelList;
        initExistTagList();
    }

    /**
     * Same format as TagEditEvent.getTagNames: a trailing comma after each name, and null when
     * there are none.
     */
    public String getTagNames() {
        if (CollectionUtil.isEmpty(offerTagItems)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (FavItem.ItemFilter filter : offerTagItems) {
            builder.append(filter.filterName + ",");
        }
        return builder.toString();
    }

    public void initExistTagList() {
        List viewModelPOJOS = new ArrayList<>();
        if (offerTagItems != null && offerTagItems.size() > 0) {
            //放入新的favitem
            List<FavItem.ItemFilter> itemFilters = new ArrayList<>();
            itemFilters.addAll(offerTagItems);
            for (FavItem.ItemFilter filter : itemFilters) {
                TagItem tagItem = new TagItem(filter);
                //找到对应的标签
                findTagExistInAllTagList(tagItem);
                FavoriteTagExistItemVM existItemVM = new FavoriteTagExistItemVM(tagItem);
                existItemVM.buildObservableFields();
                viewModelPOJOS.add(POJOBuilder.build(existItemVM));
            }
            // One or two tags leave room for the placeholder; three or more fill the row, so there
            // is no placeholder and editEnable is false.
            if (viewModelPOJOS.size() < 3) {
                //add编辑项
                FavoriteTagExistItemVM editItemVM = createEditTagItem();
                viewModelPOJOS.add(POJOBuilder.build(editItemVM));
            } else {
                editEnable = false;
            }
        } else {
            // With no tags the row holds just the placeholder.
            FavoriteTagExistItemVM editItemVM = createEditTagItem();
            viewModelPOJOS.add(POJOBuilder.build(editItemVM));
        }
        existTagList.set(viewModelPOJOS);
    }

    public FavoriteTagExistItemVM createEditTagItem() {
        TagItem editItem = new TagItem();
        editItem.editType = true;
        FavoriteTagExistItemVM editItemVM = new FavoriteTagExistItemVM(editItem);
        editItemVM.buildObservableFields();
        editEnable = true;
        return editItemVM;
    }

    /**
     * Counts the real tags before the first placeholder, which is where a new tag goes; with no
     * placeholder the result is the list size.
     */
    public int findIndex() {
        List<ViewModelPOJO> viewModelPOJOS = (List<ViewModelPOJO>) existTagList.get();
        int index = 0;
        for (ViewModelPOJO pojo : viewModelPOJOS) {
            FavoriteTagExistItemVM existItem = (FavoriteTagExistItemVM) pojo.getPojo();
            if (!existItem.getData().editType) {
                index++;
            } else {
                break;
            }
        }
        return index;
    }

    /**
     * True if the name is pooled as selected or is a real tag in the row; the placeholder is
     * skipped.
     */
    public boolean findTagExistInAddedPool(TagItem tagItem) {
        if (addedPoolList != null) {
            for (FavoriteTagItemVM tagItemVM : addedPoolList) {
                if (tagItemVM.getData().filterName.equals(tagItem.filterName)) {
                    return true;
                }
            }
        }
        if (existTagList != null) {
            for (ViewModelPOJO pojo : (List<ViewModelPOJO>) existTagList.get()) {
                FavoriteTagExistItemVM itemVM = (FavoriteTagExistItemVM) pojo.getPojo();
                if (!itemVM.getData().editType) {
                    if (itemVM.getData().filterName.equals(tagItem.filterName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true after marking the first list item with the same name selected, so this lookup
     * has a side effect.
     */
    public boolean findTagExistInAllTagList(TagItem tagItem) {
        if (tagList.get() != null) {
            for (ViewModelPOJO pojo : (List<ViewModelPOJO>) tagList.get()) {
                FavoriteTagItemVM itemVM = (FavoriteTagItemVM) pojo.getPojo();
                if (itemVM.getData().filterName.equals(tagItem.filterName)) {
                    addToExistTagList(itemVM);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first list view model with the same name, or null.
     */
    public FavoriteTagItemVM findTag(TagItem tagItem) {
        if (tagList.get() != null) {
            for (ViewModelPOJO pojo : (List<ViewModelPOJO>) tagList.get()) {
                FavoriteTagItemVM itemVM = (FavoriteTagItemVM) pojo.getPojo();
                if (itemVM.getData().filterName.equals(tagItem.filterName)) {
                    return itemVM;
                }
            }
        }
        return null;
    }

    /**
     * Collects the names of the real tags in row order, leaving out the placeholder; the local
     * list shadows the tagList field.
     */
    public List<String> findCommitTagList() {
        List<String> tagList = new ArrayList<>();
        if (existTagList != null) {
            for (ViewModelPOJO pojo : (List<ViewModelPOJO>) existTagList.get()) {
                FavoriteTagExistItemVM itemVM = (FavoriteTagExistItemVM) pojo.getPojo();
                if (!itemVM.getData().editType) {
                    tagList.add(itemVM.getData().filterName);
                }
            }
        }
        return tagList;
    }

}
