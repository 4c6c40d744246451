/*
 * Shows position models as rows of name, detail and a check icon, and makes the list
 * single-choice. A tap clears every check, marks the tapped row, redraws all rows and hands the
 * chosen model to the callback. The first row always shows a fixed current-location label in place
 * of its name.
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

public class PIORecyclerViewAdapter extends AliRecyclerAdapter {
    private Context mContext;
    private PIOCallback callback;
    private List<PositionModel> positionList;

    public PIORecyclerViewAdapter(Context context){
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
     * With no list yet, the passed list itself becomes the adapter's storage, so later appends add
     * into that same object and the caller sees them.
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
        // Only the name is replaced on row 0; its detail and check state still come from its
        // model.
        if(position == 0){
            viewHolder.positionNameTV.setText("[当前位置]");
        } else {
            viewHolder.positionNameTV.setText(positionList.get(position).getName());
        }
        viewHolder.positionDetailTV.setText(positionList.get(position).getDetail());
        if(positionList.get(position).isChecked()){
            viewHolder.checkIV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIV.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // The position used here is the one captured at bind time; notifyDataSetChanged
            // rebinds every row, so listeners stay current after list changes made through this
            // adapter.
            @Override
            public void onClick(View v) {
                for(PositionModel model : positionList) {
                    model.setIsChecked(false);
                }
                positionList.get(position).setIsChecked(true);
                notifyDataSetChanged();
                // setOnItemClickListener must have been called before any row can be tapped.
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
            positionNameTV = (TextView) v.findViewById(R.id.wave_position_name);
            positionDetailTV = (TextView) v.findViewById(R.id.wave_position_detail);
            checkIV = (ImageView) v.findViewById(R.id.wave_position_check);
        }
    }

}
