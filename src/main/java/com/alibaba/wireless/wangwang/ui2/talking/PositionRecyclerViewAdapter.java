/*
 * Shows position models as rows of name, detail and a check icon, with every row using its own
 * model's name. Tapping a row unchecks every model, checks the tapped one, rebinds all rows so
 * only that icon shows, and then passes the model to the callback.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class PositionRecyclerViewAdapter extends AliRecyclerAdapter {
    private Context mContext;
    private PIOCallback callback;
    private List<PositionModel> positionList;

    public PositionRecyclerViewAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getDataItemCount() {
        if(positionList != null){
            return positionList.size();
        }
        return 0;
    }

    public void setList(List<PositionModel> list) {
        this.positionList = list;
        notifyDataSetChanged();
    }

    /**
     * If no list is held yet, the argument is adopted as is, so later appends grow the caller's
     * list too.
     */
    public void appendList(List<PositionModel> list) {
        if(positionList != null){
            positionList.addAll(list);
        } else {
            positionList = list;
        }
        notifyDataSetChanged();
    }


    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wave_pio_recycler_view_item, parent, false);

        PIOViewHolder viewHolder = new PIOViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, final int position) {
        PIOViewHolder viewHolder = (PIOViewHolder) holder;

        viewHolder.positionNameTV.setText(positionList.get(position).getName());
        viewHolder.positionDetailTV.setText(positionList.get(position).getDetail());
        // Visibility is set in both branches, so a recycled holder never keeps the icon state of
        // the row it showed before.
        if(positionList.get(position).isChecked()){
            viewHolder.checkIV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIV.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all models first keeps at most one checked; for example, tapping row 2
                // after row 0 leaves only row 2 checked.
                for(PositionModel model : positionList) {
                    model.setIsChecked(false);
                }
                positionList.get(position).setIsChecked(true);
                notifyDataSetChanged();
                // A listener must be set through setOnItemClickListener before rows can be tapped.
                callback.onClick(positionList.get(position));
            }
        });
    }

    public void setOnItemClickListener(PIOCallback callback){
        this.callback = callback;
    }

    class PIOViewHolder extends AliRecyclerAdapter.AliViewHolder {

        TextView positionNameTV;

        TextView positionDetailTV;

        ImageView checkIV;

        public PIOViewHolder(View v) {
            super(v);
        }

        @Override
        public void initViews(View v) {
            // Binds the holder's fields to the views with these ids in the item layout.
            positionNameTV = (TextView) v.findViewById(R.id.wave_position_name);
            positionDetailTV = (TextView) v.findViewById(R.id.wave_position_detail);
            checkIV = (ImageView) v.findViewById(R.id.wave_position_check);
        }
    }

}
