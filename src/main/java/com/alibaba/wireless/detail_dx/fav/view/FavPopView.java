/*
 * Shows a popup that lists an offer's tags, lets the user pick one, or opens a screen to add a new
 * tag. The constructor filters the incoming JSON list first, then wires the close and add buttons,
 * then binds the inner adapter. The adapter and getItemName read the same filtered mDataList, so a
 * clicked row position maps directly to a tag name.
 */
package com.alibaba.wireless.detail_dx.fav.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.widget.popupwindow.BasePopupWindow;

import java.util.Iterator;
import java.util.List;

public class FavPopView extends BasePopupWindow {
    /**
     * Request code given to startActivityForResult when the add-tag screen opens, so the host
     * Activity can recognise that result in onActivityResult.
     */
    public static final int REQUEST_ADD_TAG = 0x1000;
    /**
     * Filtered list shared by the adapter and getItemName. Once filtered, every row index
     * corresponds to one entry with a non-empty filterName.
     */
    private List<JSONObject> mDataList;
    private FavPopListView mFavPopListView;
    private FavTagAdapter mFavTagAdapter;
    private LayoutInflater mLayoutInflater;
    private String mOfferId;

    public FavPopView(Context context, String offerId, List<JSONObject> dataList, View contentView, int width, int height, int gravity) {
        super(context, contentView, width, height, gravity);
        mLayoutInflater = LayoutInflater.from(context);
        mOfferId = offerId;

        // Filtering has to finish before the adapter exists, so that getCount never counts rows
        // that would render blank.
        resolveData(dataList);

        contentView.findViewById(R.id.qx_fav_action_pop_action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.qx_fav_action_pop_action_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTLog.pageButtonClick("Fav_FastAddCustomTag_AddNewTag");
                dismiss();

                // The popup is dismissed before launch, and the implicit action is restricted to
                // this app's package. The context is cast to Activity, so the popup must be built
                // with an Activity context for this button to work.
                Intent intent = new Intent("com.alibaba.android.workbench.fav.tag");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("offerId", mOfferId);
                ((Activity) context).startActivityForResult(intent, REQUEST_ADD_TAG);
            }
        });

        mFavPopListView = (FavPopListView) contentView.findViewById(R.id.qx_fav_action_pop_listview);
        mFavTagAdapter = new FavTagAdapter();
        mFavPopListView.setAdapter(mFavTagAdapter);
    }

    /**
     * Removes, in place through the iterator, each null entry and each entry whose filterName is
     * null or empty. It then stores that same list object, so the caller's list changes too.
     * Example: [{filterName:"A"}, null, {filterName:""}] becomes [{filterName:"A"}].
     */
    private void resolveData(List<JSONObject> dataList) {
        if (!CollectionUtil.isEmpty(dataList)) {
            Iterator<JSONObject> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                JSONObject json = iterator.next();
                if (null == json) {
                    iterator.remove();
                } else {
                    String filterName = json.getString("filterName");
                    if (TextUtils.isEmpty(filterName)) {
                        iterator.remove();
                    }
                }
            }
        }

        mDataList = dataList;
    }

    /**
     * Call this only after construction, because it delegates to the list view that the
     * constructor looks up. The positions it reports can be passed to getItemName.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mFavPopListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Returns the filterName at that position of the filtered list. It returns an empty string
     * when the list is empty or the position is at or past its end.
     */
    public String getItemName(int position) {
        String name = "";

        if (!CollectionUtil.isEmpty(mDataList) && position < mDataList.size()) {
            JSONObject json = mDataList.get(position);
            if (null != json) {
                name = json.getString("filterName");
            }
        }

        return name;
    }

    private class FavTagAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return CollectionUtil.isEmpty(mDataList) ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A row is inflated and its TextView cached in a ViewHolder tag
            // only when no view is available for reuse; otherwise the cached holder is read back.
            if (null == convertView) {
                convertView = mLayoutInflater.inflate(R.layout.qx_fav_action_pop_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.tagName = (TextView) convertView.findViewById(R.id.qx_fav_action_pop_item_tagname);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            JSONObject json = mDataList.get(position);
            // A null entry gets empty text, so a reused row never keeps the previous tag's name.
            if (null != json) {
                viewHolder.tagName.setText(json.getString("filterName"));
            } else {
                viewHolder.tagName.setText("");
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView tagName;
        }
    }

}
