/*
 * Renders an indexed contact list in which each row shows an avatar and a display name, and the
 * first row of a section also shows the section header. setList swaps the backing list without
 * refreshing, so callers follow it with notifyDataSetChanged. onBindItemViewHolder fills the views
 * found by ContactsViewHolder.initViews and forwards taps and long presses to the optional
 * ItemClick listeners.
 */
package com.alibaba.wireless.im.ui.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsAdapter;

import java.util.List;

public class IMContactsAdapter extends BaseContactsAdapter<IMContactModel> {

    /**
     * Both listeners are optional; when unset, taps do nothing and long presses are reported as
     * not handled.
     */
    protected ItemClick mItemClick;
    protected ItemClick mItemLongClick;

    /**
     * Fetched once per adapter from ServiceManager and used to load avatars from their head paths.
     */
    private ImageService mImageService = ServiceManager.get(ImageService.class);

    public void setItemLongClick(ItemClick mItemLongClick) {
        this.mItemLongClick = mItemLongClick;
    }

    public void setItemClick(ItemClick mItemClick) {
        this.mItemClick = mItemClick;
    }

    public IMContactsAdapter(Context context) {
        super(context);
    }

    public void setList(List<IMContactModel> list) {
        // Only replaces the reference held by the base adapter; no refresh is triggered here.
        this.mContactsData = list;
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wave_home_contacts_list_item,parent,false);
        return new ContactsViewHolder(view, mContext);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder holder, final int position) {
        final IMContactModel user = getItem(position);
        final ContactsViewHolder vh = (ContactsViewHolder) holder;
        // A missing item, or a layout lacking the section view, leaves the row showing whatever it
        // had when last bound.
        if(user == null)
            return ;
        if(vh.sectionTv == null)
            return ;
        String headPath = user.getHeadPath();
        // Rows without a head path get the default avatar drawable, so a recycled row does not
        // keep another contact's picture.
        if(TextUtils.isEmpty(headPath)) {
            if(vh.headImg != null) {
                vh.headImg.setImageResource(R.drawable.wave_avatar_online_small);
            }
        } else {
            mImageService.bindImage(vh.headImg, headPath);
        }
        // The first contact of a section shows the header and hides the divider line; other rows
        // do the reverse, so each group is labelled once.
        if (user.getIsFirstItem()) {
            vh.line.setVisibility(View.GONE);
            vh.sectionTv.setVisibility(View.VISIBLE);
            vh.sectionTv.setText(user.getSectionIndex());
        } else {
            vh.line.setVisibility(View.VISIBLE);
            vh.sectionTv.setVisibility(View.GONE);
        }
        vh.name.setText(user.getShowName());
        vh.desc.setVisibility(View.GONE);
        // The listeners capture the bound position and contact, so a click reports the row as it
        // was at bind time.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClick != null) {
                    mItemClick.onItemClick(position,vh.itemView,user);
                }
            }
        });
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mItemLongClick != null) {
                    mItemLongClick.onItemClick(position, vh.itemView, user);
                    // The long press is consumed only when a listener handled it; otherwise the
                    // view keeps its default behaviour.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Holds the views of one row; initViews looks them up by ID, and a field stays null if the
     * layout lacks that view.
     */
    protected static class ContactsViewHolder extends AliRecyclerAdapter.AliViewHolder {
        View line;
        TextView sectionTv;
        ConverterImageView headImg;
        TextView name;
        TextView desc;
        Context mContext;
        public ContactsViewHolder(View view, Context context) {
            super(view);
            mContext = context;
        }

        @Override
        public void initViews(View convertView) {
            line = convertView.findViewById(R.id.item_line);
            sectionTv = (TextView) convertView.findViewById(R.id.item_section_tv);
            headImg = (ConverterImageView) convertView.findViewById(R.id.item_avatar);
            name = (TextView) convertView.findViewById(R.id.item_name);
            desc = (TextView) convertView.findViewById(R.id.item_detail);
        }

    }
}
