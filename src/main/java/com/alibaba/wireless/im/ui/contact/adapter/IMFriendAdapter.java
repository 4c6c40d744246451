/*
 * Backs a recycler list of contacts, each row with an add-friend button. onCreateItemViewHolder
 * inflates a row into GroupVH, whose initViews looks up the views and gives the avatar a circular
 * convertor. onBindItemViewHolder fills in the name, avatar, nickname line, source tag and button.
 * The button's state comes from ContactService.isFriend: an existing friend gets a gray "added"
 * label and no click action, and anyone else gets an Add button that calls addContact and changes
 * the label once that succeeds. Tapping the row opens friend detail, and the contact list comes
 * straight from setList.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.util.List;

public class IMFriendAdapter extends AliRecyclerAdapter {

    private ImageService mimageService;
    private List<IMContactModel> list;
    private Context mContext;

    public IMFriendAdapter(Context context) {
        this.mContext = context;
        mimageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.wave_add_friend_item, parent, false);
        GroupVH holder = new GroupVH(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder aliViewHolder, int position) {
        final GroupVH vh = (GroupVH) aliViewHolder;
        // getItem gives null for positions past the end, and the row is then left with what it
        // showed before.
        final IMContactModel item = getItem(position);

        if(item == null)
            return;

        // The displayed name is derived from the login ID, not from the nickname.
        String name = WWAliUtil.getName(item.getLoginId());
        vh.friendName.setText(name);

        String headPath = item.getHeadPath();
        if (!TextUtils.isEmpty(headPath)){
            mimageService.bindImage(vh.friendLogo, headPath, DisplayUtil.dipToPixel(40), DisplayUtil.dipToPixel(40));
        }
        // Friend status is looked up on every bind, so a rebind reflects contacts added since.
        boolean mShouldShowAdded = ContactService.getInstance().isFriend(item.getTargetType(), item.getUserId());

        String nickName = item.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            // The nickname gets a fixed label prefix; an empty nickname clears the text so a
            // recycled row loses the earlier nickname.
            vh.friendDes.setText("昵称:" + nickName);
        } else {
            vh.friendDes.setText("");
        }

        // In the added state the old click listener is removed, but the text color is not reset
        // in the other branch. A recycled holder can therefore keep gray text from an earlier row.
        if(mShouldShowAdded){
            vh.friendButton.setOnClickListener(null);
            vh.friendButton.setText("已添加");
            vh.friendButton.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            vh.friendButton.setBackgroundDrawable(null);
        }else{
            vh.friendButton.setText("添加");
            vh.friendButton.setBackgroundResource(R.drawable.wave_yellow_button_selector);
            vh.friendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arguments in order: target type, user ID, short form of the login ID, an
                    // empty string, the identifier built from the signed-in user's ID, and the
                    // result callback.
                    ContactService.getInstance().addContact(item.getTargetType(),
                            item.getUserId(), IMNameUtil.getShortName(item.getLoginId()),
                            "" , TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId()),
                            new ContactService.AddContactCallBack() {
                        @Override
                        public void onResult(boolean result) {
                            // Only a true result changes the button; on false it stays as Add and
                            // can be tapped again.
                            if(result){
                                vh.friendButton.setText("已添加");
                                vh.friendButton.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                                vh.friendButton.setBackgroundDrawable(null);
                            }
                        }
                    });
                }
            });
        }

        String id = item.getLoginId();
        // Login IDs with this prefix get one source tag icon; empty, null or other IDs get the
        // other.
        if (!TextUtils.isEmpty(id) && id.startsWith("cnalichn")) {
            vh.friendTag.setImageResource(R.drawable.wave_icon_1688);
        }else {
            vh.friendTag.setImageResource(R.drawable.wave_icon_taobao);
        }
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detail is opened with the login ID as the first argument, where the expandable
                // adapter passes getID().
                IMNavHelp.goFriendDetail(view.getContext(), item.getLoginId(), item.getUserId());
            }
        });
    }

    @Override
    public int getDataItemCount() {
        // 0 when no list has been set, so the recycler shows no data rows.
        if (list == null){
            return 0;
        }
        return list.size();
    }

    public void setList(List<IMContactModel> list) {
        this.list = list;
    }

    public IMContactModel getItem(int position) {
        // Positions past the end give null; setList must already have been called, since the list
        // is read without a null check.
        if(position < list.size()){
            return list.get(position);
        }
        return null;
    }

    public static class GroupVH extends AliViewHolder {

        /**
         * These fields are filled by initViews and stay bound to this row's views for the holder's
         * life.
         */
        private ConverterImageView friendLogo;
        private TextView friendName;
        private TextView friendDes;
        private TextView friendButton;
        private ImageView friendTag;

        public GroupVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            friendLogo = (ConverterImageView) itemView.findViewById(R.id.logo);
            // The circular convertor is set once per holder, so every avatar later bound into it
            // draws through it.
            friendLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());
            friendName = (TextView) itemView.findViewById(R.id.middle_text);
            friendDes = (TextView) itemView.findViewById(R.id.summery);
            friendButton = (TextView) itemView.findViewById(R.id.button);
            friendTag = (ImageView) itemView.findViewById(R.id.wave_friend_sourcetag);
        }
    }
}
