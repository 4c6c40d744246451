/*
 * Builds one selectable filter cell from JSON, deriving its label, count text and layout from the
 * showCounter and showRow values copied in by the group. When counting is shown, a single-row cell
 * displays the parenthesised count separately, while a multi-row cell appends it to a name trimmed
 * to MAX_LENGTH, one shorter from 100 and two shorter from 1000. For a 15-character name with
 * count 250, max is 11, giving the first 11 characters, an ellipsis and (250).
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

public class FiterGridItemVM extends AItemVM<JSONObject> {

    static final int MAX_LENGTH = 12;


    /**
     * Observable selection flag, set by the fragment and by FavFilterVM.
     */
    OBField<Boolean> selected = new OBField<Boolean>(false);

    @UIField
    String name;


    @UIField
    String count;

    @UIField
    int countVisibility = View.GONE;

    public String filterKey;

    DataBinding mDataBinding;

    int maxLines;

    public FiterGridItemVM(JSONObject data) {
        super(data);
        mDataBinding = new DataBinding(AppUtil.getApplication(), data);

    }

    @Override
    public void buildObservableFields() {
        filterKey = mDataBinding.getString("filterKey");
        count = mDataBinding.getString("count");
        maxLines = mDataBinding.getInteger("showRow", 1);
        String count2 = "";
        // showCounter must be exactly the string true.
        if (!TextUtils.isEmpty(count) && "true".equals(mDataBinding.getString("showCounter"))) {
            count = "(" + count + ")";
            if (maxLines != 1) {
                count2 = count;
                countVisibility = View.GONE;
            } else {
                countVisibility = View.VISIBLE;
            }
        }

        name = mDataBinding.getString("filterName");
        if (!TextUtils.isEmpty(count2)) {
            int max = MAX_LENGTH;
            int filterCount = mDataBinding.getInteger("count", 0);
            if (filterCount >= 100) {
                max -= 1;
            }
            if (filterCount >= 1000) {
                max -= 1;
            }
            // Math.min keeps substring in range; the ellipsis is added only when the name was
            // actually cut.
            int trimIndex = Math.min(max, name.length());
            StringBuilder builder = new StringBuilder();
            builder.append(name.substring(0, trimIndex));
            builder.append(trimIndex != name.length() ? "…" : "");
            builder.append(count2);
            name = builder.toString();
        }
    }

    @UIField(bindKey = "gridItemLayout")
    public int gridItemLayout() {
        // Any showRow other than 1 picks the second grid layout.
        int showRow = mDataBinding.getInteger("showRow", 1);
        if (showRow == 1) {
            return R.layout.fav2018_frag_fav_filter_grid_item;
        } else {
            return R.layout.fav2018_frag_fav_filter_grid_item2;
        }
    }
}
