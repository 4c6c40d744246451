/*
 * Builds the view model for one filter group from a JSON object: the group header, an icon, and a
 * grid of FiterGridItemVM cells, one per entry in its filters array. The group's showCounter and
 * showRow values are copied into each filter's JSON before the cell is built, so every cell
 * formats itself from the same settings. The cells are published through gridDatas, and
 * gridItemCountAndRow joins the cell count with the row setting, so five filters with showRow 2
 * give "5_2".
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class FavFilterItemVM extends AItemVM<JSONObject> {

    /**
     * Stays 1 when the filters list is empty, since it is only read from the data inside the loop.
     */
    int itemRow = 1;

    @UIField
    String iconUrl;

    @UIField
    String gridItemCountAndRow;

    @UIField
    String header;

    @UIField
    int iconVisibility = View.GONE;

    private DataBinding mDataBinding;

    public OBListField gridDatas = new OBListField();

    public FavFilterItemVM(JSONObject data) {
        super(data);
        mDataBinding = new DataBinding(AppUtil.getApplication(), data);
    }

    @Override
    public void buildObservableFields() {
        header = mDataBinding.getString("typeName");
        iconUrl = mDataBinding.getString("iconUrl");

        // Without a URL, four fixed header names map to a local drawable written as the text local
        // followed by its resource id; any other header hides the icon.
        if (TextUtils.isEmpty(iconUrl)) {
            iconVisibility = View.VISIBLE;
            if ("状态".equals(header)) {
                iconUrl = "local" + R.drawable.fav2018_filter_icon1;
            } else if ("时间".equals(header)) {
                iconUrl = "local" + R.drawable.fav2018_filter_icon2;
            } else if ("类目".equals(header)) {
                iconUrl = "local" + R.drawable.fav2018_filter_icon3;
            } else if ("标签".equals(header)) {
                iconUrl = "local" + R.drawable.fav2018_filter_icon4;
            } else {
                iconVisibility = View.GONE;
            }
        } else {
            iconVisibility = View.VISIBLE;
        }

        List<JSONObject> list = mDataBinding.getList("filters");
        List<ViewModelPOJO> fiterItemPojoList = new ArrayList<ViewModelPOJO>();
        for (JSONObject json : list) {
            // Writes into the child JSON in place, so the cell reads these keys as if they were
            // its own.
            json.put("showCounter", mDataBinding.getString("showCounter"));
            itemRow = mDataBinding.getInteger("showRow", 1);
            json.put("showRow", itemRow);

            FiterGridItemVM gridItemvm = new FiterGridItemVM(json);
            // Fields are built before POJOBuilder wraps the cell.
            gridItemvm.buildObservableFields();
            ViewModelPOJO pojo = POJOBuilder.build(gridItemvm);
            fiterItemPojoList.add(pojo);
        }
        gridDatas.set(fiterItemPojoList);

        gridItemCountAndRow = fiterItemPojoList.size() + "_" + itemRow;
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.fav2018_frag_fav_filter_item;
    }


}
