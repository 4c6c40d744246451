/*
 * Adapts the buyer tool list to grid cells: each cell shows a title, icon, optional bubble tag and
 * red dot, and opens the tool's link when tapped. setData swaps the whole list and redraws every
 * cell; the view holder binds one model at a time, reports a click event, then either opens the
 * account page for one specific title or navigates to the link.
 */
package com.alibaba.wireless.workbench.component2019.tools;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.login4android.membercenter.account.AccountListComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount works before any data is set.
     */
    private List<BuyerToolsModel> data = new ArrayList<>();
    private Context context;

    public ToolsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BuyerToolsModel> data) {
        // Stores the caller's list itself rather than a copy, so later changes to that list appear
        // on the next redraw.
        this.data = data;
        // A full refresh, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tools_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView icon;
        private ImageView tag;
        private View reddot;
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            tag = itemView.findViewById(R.id.tag);
            reddot = itemView.findViewById(R.id.reddot);
        }

        public void bindData(final BuyerToolsModel model) {
            // A null entry is skipped, leaving the cell's views as they were.
            if (model == null) {
                return;
            }
            ImageService imageService = ServiceManager.get(ImageService.class);
            title.setText(model.mainTitle);
            boolean showReddot = model.showRedPoint;
            // The red dot is removed from layout when hidden, while the tag below uses INVISIBLE
            // and keeps its space.
            reddot.setVisibility(showReddot ? View.VISIBLE : View.GONE);
            //是否显示气泡标签
            tag.setVisibility(model.showBubble ? View.VISIBLE : View.INVISIBLE);
            if (!TextUtils.isEmpty(model.bubbleUrl)) {
                // Images are rebound only when a URL is present.
                imageService.bindImage(tag, model.bubbleUrl);
            }
            if (!TextUtils.isEmpty(model.imageUrl)) {
                imageService.bindImage(icon,model.imageUrl);
            }
            // Without a link the click listener from an earlier item bound to this recycled
            // holder is cleared.
            if (!TextUtils.isEmpty(model.linkUrl)) {
                // The listener captures this model, so it is replaced on every bind; after a tap
                // it hides only the dot view while model.showRedPoint stays set, so a later rebind
                // of the same item shows the dot again.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String,String> hashMap = new HashMap<>();
                        // The tracking key is a fixed prefix plus the model's spmd, and the event
                        // is sent before any navigation.
                        hashMap.put("spm-cnt","a262eq.13736592.k3p9n20f." + model.spmd);
                        DataTrack.getInstance().viewClick("","tools_item_"+model.mainTitle,hashMap);
                        // This title opens the account management page instead of the link, and
                        // only when the adapter's context is an Activity; otherwise the tap does
                        // nothing beyond tracking and hiding the dot.
                        if ("账号及安全".equals(model.mainTitle)) {
                            if (context instanceof Activity) {
                                AccountListComponent.openAccountManagerPage((Activity) context);
                            }
                        } else {
                            Navn.from().to(Uri.parse(model.linkUrl));
                        }
                        //点击后立即隐藏小红点
                        reddot.setVisibility(View.GONE);
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }
}
