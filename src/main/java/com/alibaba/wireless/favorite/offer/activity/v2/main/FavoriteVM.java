/*
 * Drives the favorites screen. FavoriteModel loads pages, and item2ItemVM maps each row into the
 * observable list. The paging logic built here uses the row count as the next offset and stops
 * when a page has no more data. After each bind, onDataBind hides the loading indicator, hands the
 * data to FavoriteTagManage, updates the title and clears the model's first-request flag. Edit and
 * tag actions are passed on to FavoriteEditManage and FavoriteTagManage. Removals call the service
 * through FavoriteModel, then remove the rows locally and adjust the total.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.view.View;

import com.alibaba.wireless.favorite.offer.activity.v2.data.AttributeMap;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavMergedData;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteBaseItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteClearItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteRecGapItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteRecItemNewVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteRecItemVM;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.POJOListField;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVM extends APagingVM<FavMergedData, ICell,FavoriteBaseItemVM,FavoriteModel> {
    /**
     * Title modes chosen in setTitle: NOR for the plain count, FILTER when filters are set, EDIT
     * for the selected count.
     */
    public static final int NOR = 0;
    public static final int FILTER = 1;
    public static final int EDIT = 2;
    private int type = NOR;


    /**
     * Holds the wrapped row view models. Its size is used as the offset for the next page.
     */
    protected OBListField list = new OBListField();

    @POJOListField
    protected List<AttributeMap.PageFilter> tagList = new ArrayList<>();

    /**
     * Initial title text; setTitle replaces it with a counted title after each bind.
     */
    private OBField<String> titleText = new OBField<>("收藏夹");

    private OBField<Boolean> editEnable = new OBField<>(false);
    protected OBField<Integer> showEditBottom = new OBField<>(View.GONE);
    protected OBField<Integer> showLoadingProgress = new OBField<>(View.GONE);

    protected OBField<String> footerTxt = new OBField<>("我到底了哦");

    public OBField<Boolean> btnFilterSelected = new OBField<>(false);

    protected OBField<Boolean> isSelected = new OBField<>(false);
    protected OBField<Boolean> isSubmitEnable = new OBField<>(false);

    // 底部小瓷图
    protected OBField<Integer> showBottomBannerImg = new OBField<>(View.GONE);
    protected OBField<String> bottomBannerImg = new OBField<>();
    public String bottomBannerUrl;

    // 消息提醒
    protected OBField<Integer> notice_visiable = new OBField<>(View.GONE);
    protected OBField<String> notice_number = new OBField<>();

    @Override public OBListField getOBListField() {
        return list;
    }

    public boolean isFirstLoad = false;
    private FavoriteModel favoriteModel;

    protected FavoriteEditManage editManage;

    protected FavoriteTagManage tagManage;

    /**
     * The model is created with this instance because asyncLoadData reads editManage and the
     * banner fields back from it.
     */
    public FavoriteVM(FavoriteV2Activity host){
        super();
        favoriteModel = new FavoriteModel(this);
        editManage = new FavoriteEditManage(this);
        tagManage = new FavoriteTagManage(this, host);
        setModel(favoriteModel);
    }

    @Override protected IPaging<ICell, FavMergedData> newPaging() {

        return new IPaging<ICell, FavMergedData>() {
          boolean endPaging = false;
          @Override public void processData(FavMergedData favMergedData) {
              // endPaging is simply the inverse of hasMore; it is recomputed for every page.
              endPaging = false;

              if (favMergedData.hasMore){
                  endPaging = false;
              }
              else {
                  endPaging = true;
              }
          }

            @Override public String getLoadMorePage() {
                // Counts every row shown, including clear, gap and recommendation rows; for
                // example, 20 rows give page "20".
                return String.valueOf(list.get()!=null?list.get().size():0);
            }

            @Override public boolean endPaging() {
                return endPaging;
            }

            @Override public String getRefreshPage() {
                // Refreshes send an empty page; asyncLoadData parses the page only on load-more,
                // so this value is never parsed.
                return "";
            }

            @Override public void processItem(ICell iCell, ICell owner) {

            }



        };
    }

    @Override
    public FavoriteBaseItemVM item2ItemVM(ICell model){
        if (model instanceof FavBaseItem){
            FavBaseItem item = (FavBaseItem) model;
            if (item.type == 1 ){ // 清空收藏夹
                return new FavoriteClearItemVM(item);
            }

            else if ( item.type == 2 ){ // 推荐项
                return new FavoriteRecItemVM(this, item);
            }
            else if (item.type == 3){
                return new FavoriteRecGapItemVM(item);
            }
            else {
                FavoriteItemVM vm = new FavoriteItemVM(item);
                editManage.processItem(vm);
                return vm;
            }
        }
        else if (model instanceof FavoriteRecItemNewVM.RecDataItem){
            return new FavoriteRecItemNewVM((FavoriteRecItemNewVM.RecDataItem)model);
        }
        return null;
    }

    @Override public void onDataBind(Mode mode, FavMergedData favMergedData) {
        // The base bind runs first; the title reads the model's total, and the tag manager reads
        // the bound data's attributeMap.
        super.onDataBind(mode, favMergedData);
        showLoadingProgress.set(View.GONE);
        editEnable.set(true);
        tagManage.initTags(favMergedData);
        setTitle();

        // Cleared after every bind, so later loads are not first requests until a reset without
        // filters sets the flag again.
        favoriteModel.setFirstRequest(false);
    }

    public void switchSortType(String sortType){
        // The loading indicator stays visible until onDataBind hides it.
        showLoadingProgress.set(View.VISIBLE);
        favoriteModel.setSortType(sortType);
        loadData();
    }


    public void loadDataWithFilter(){
        // FavoriteTagManage calls this from its scheduler thread after the filter delay.
        showLoadingProgress.set(View.VISIBLE);
        loadData();
    }

    // 筛选项
    public void selectTags(List<FavSelFilter> filters, boolean resetOthers, long interval){
        tagManage.selectTags(filters, resetOthers, interval);
    }

    public void removeTag(FavSelFilter tag){
        tagManage.removeTag(tag);
    }

    // 删除商品上的tag
    public void removeItemTag(FavoriteItemVM model, int pos){
        // The tag is removed locally before the request is sent. Both callbacks are empty, so the
        // local removal stays whatever the service returns.
        model.removeTag(pos);
        FavoriteModel.editTag(model.getData().id, model.getTags(), new FavoriteModel.OnFollowCallback() {
            @Override public void onSuccess() {

            }

            @Override public void onFaild(String err) {

            }
        });
    }

    // 删除item
    public void removeItem(final String id){
        // The id is wrapped in a list because followDestory takes a list, and removeItems then
        // consumes the same list.
        final List<String> list = new ArrayList<>();
        list.add(id);
        FavoriteModel.followDestory(list, new FavoriteModel.OnFollowCallback() {
            @Override public void onSuccess() {
                FavoriteToastUtil.showToast("取消收藏成功");
                removeItems(list);
            }

            @Override public void onFaild(String err) {
                // On failure the row stays and only the error text is shown.
                FavoriteToastUtil.showToast(err);
            }
        });
    }


    /**
     * Removes favorite rows (type 0) whose ids are in the list, and removes each matched id from
     * that caller's list as it goes. The loop stops once every id has been removed.
     */
    public void removeItems(List<String> ids){
        // 刷新列表
        getModel().getData().total -= ids.size();
        for (int i = 0; i < list.get().size(); i++){
            ViewModelPOJO<FavoriteBaseItemVM> poJo = (ViewModelPOJO<FavoriteBaseItemVM>) list.get().get(i);
            FavoriteBaseItemVM rawPoJo = poJo.getPojo();
            if (rawPoJo.getData() instanceof FavBaseItem && ((FavBaseItem) rawPoJo.getData()).type == 0) {
                FavItem itemData = (FavItem) rawPoJo.getData();

                if (ids.contains(itemData.id)) {
                    // The row is removed from both the observable list and the model's list so the
                    // two stay in step.
                    list.remove(poJo);
                    getModel().remove(rawPoJo.getData());
                    ids.remove(itemData.id);
                    // Steps the index back because removal shifts the next row into the current
                    // index.
                    i--;
                    if (ids.size() == 0) {
                        break;
                    }
                }
            }
        }
        setTitle();
    }



    public void edit(boolean isEdit){ // 编辑按钮
        this.editManage.setEdit(isEdit);
        this.tagManage.setEdit(isEdit);
    }


    public void selectItem(FavoriteItemVM model){// 编辑模式下的点击动作
        this.editManage.selectItem(model, !model.isSelected.get());

    }

    public void selectAll(){// 编辑模式下的全选动作
        this.editManage.selectAll();
    }

    public void submitEdit(){ // 提交按钮，用于删除
        this.editManage.remove();
    }

    public void setTitle(){
        // In edit mode the count is the number of selected items; otherwise it is the model's
        // total, for example "收藏夹(12)" with 12 favorites and no filters.
        int count = 0;
        if (editManage.isEdit()){
            this.type = EDIT;
            count = editManage.getSelectedCount();
        }
        else {
            if (hasFilter()){
                this.type   = FILTER;
            }else {
                this.type = NOR;
            }
            count = getModel().getData().total;
        }

        switch (this.type){
            case NOR:
                titleText.set("收藏夹("+count+")");
                break;
            case EDIT:
                titleText.set("已选择("+count+")");
                break;
            case FILTER:
                titleText.set("筛选货品("+count+")");
                break;
        }


    }

    public String getContentType(){
        return favoriteModel.getSortType();
    }

    public boolean hasFilter(){
        // Same test as FavoriteModel.hasFilter: a null or empty filter list means no filter.
        return favoriteModel.getFilters() != null && favoriteModel.getFilters().size() > 0;
    }
}
