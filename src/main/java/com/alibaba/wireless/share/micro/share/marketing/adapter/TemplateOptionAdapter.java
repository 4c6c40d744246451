/*
 * Shows a list of TemplateOptionModel entries, one TemplateOptionViewHolder each. Taps are
 * forwarded as the tapped position to a listener set through setOnItemClickListener. The list is
 * kept as passed in, so changes made to it elsewhere, such as selection flags set by
 * TemplateOptionUtil, show on the next bind.
 */
package com.alibaba.wireless.share.micro.share.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnItemClickListener;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;
import com.alibaba.wireless.share.micro.share.marketing.vh.template.TemplateOptionViewHolder;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class TemplateOptionAdapter extends AliRecyclerAdapter {

    private Context mContext;
    private List<TemplateOptionModel> mData;
    private OnItemClickListener mListener;

    public TemplateOptionAdapter(Context context, List<TemplateOptionModel> data){
        // The list must be non-null, because getDataItemCount calls size on it.
        mData = data;
        mContext = context;
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.template_option_item_layout, parent, false);
        return new TemplateOptionViewHolder(root);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, final int position) {
        // Holders of any other type are left unbound.
        if(!(holder instanceof TemplateOptionViewHolder)){
            return;
        }
        TemplateOptionViewHolder templateOptionViewHolder = (TemplateOptionViewHolder)holder;
        templateOptionViewHolder.setTemplateOptionModel(mData.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if(mListener != null){
                    mListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }
}
