/*
 * Drives the favourite icon. Building the view creates a FavBOV2 for the offer and, for logged-in
 * users, queries the favourite state to pick the selected or normal icon. A click deletes when
 * FavBOV2 reports favourited and adds otherwise, and one shared callback updates the icon, tracks
 * the click and shows feedback. After an add, CHT offers post a FavClickEvent with the returned
 * tags, while other offers show a tag pop-up above the icon. createItemView must run before any
 * click, because it sets favBOV2, iconItemModel and mView.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.event.FavClickEvent;
import com.alibaba.wireless.detail_dx.fav.FavBOV2;
import com.alibaba.wireless.detail_dx.fav.net.AddFavOfferResponseV2;
import com.alibaba.wireless.detail_dx.fav.util.ODToastUtil;
import com.alibaba.wireless.detail_dx.fav.view.FavPopView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.session.IgnoreRequestListener;
import com.alibaba.wireless.net.session.RemoteLogin;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class FavorIcon extends BaseIconItem {
    /**
     * View returned by the base class. The market pop-up reads its screen position and uses its
     * grandparent as the anchor.
     */
    private View mView;
    /**
     * Holds the favourite state for this offer. It is replaced on every createItemView call, so a
     * rebuilt view starts from a fresh query.
     */
    private FavBOV2 favBOV2;
    private IconItemModel iconItemModel;

    public FavorIcon(DXOfferDetailData mOfferDetailData){
        super(mOfferDetailData);
    }

    @Override
    public View createItemView(final Context context, int orientation, final BottomBarModel componentData, BaseItemModel itemModel, ViewGroup parentView, boolean isSelected) {
        mView = super.createItemView(context,orientation,componentData,itemModel,parentView,isSelected);
        iconItemModel = (IconItemModel) itemModel;
        updateLeftIconStatus(componentData.offerId);
        return mView;
    }

    @Override
    public void onItemClick(View v, final Context context, final BottomBarModel componentData, BaseItemModel itemModel) {
        //调用收藏事件
        final FavBOV2.ResonseCallbackV2 callback = new FavBOV2.ResonseCallbackV2() {
            @Override
            public void onDone(NetResult response) {
                // The request answers asynchronously. Results are dropped if the context is not an
                // Activity or is finishing, so no dialog, toast path or pop-up is started for a
                // closing page.
                if(!(context instanceof Activity) || ((Activity) context).isFinishing()){
                    return;
                }

                HashMap param = new HashMap();
                param.put("offerId", componentData.offerId);

                // The branch follows the state favBOV2 reports once the request is done:
                // favourited takes the added path, anything else the removal path.
                if (favBOV2.isFav()) {
                    UTLog.pageButtonClickExt("bar_favorite", param);
                    setFav(iconItemModel.selectedIcon, true);
                    if(componentData.isCHTOffer){
                        showFavPop(context, response);
                    }else{
                        showFavPopDaShiChang(context,response);
                    }

                } else {
                    // 取消收藏
                    UTLog.pageButtonClickExt("bar_favorite_cancel", param);
                    setFav(iconItemModel.icon, false);
                    ToastUtil.showToastWithIcon("取消收藏成功", ToastUtil.ICON_CORRECT);
                    // The add path posts tags, but the removal posts an event with no tag list and
                    // show set to false.
                    FavClickEvent event = new FavClickEvent(null);
                    event.show = false;
                    EventBus.getDefault().post(event);
                }

            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                if(!(context instanceof Activity) || ((Activity) context).isFinishing()){
                    return;
                }

                // A full favourites store gets a two-button dialog whose positive button navigates
                // to the favourites page. Every other error code gets a plain failure toast.
                if ("STORAGE_HAS_FULL".equals(errorCode)) {
                    CustomDialog customDialog = CustomDialog.showDialogWithTitle((Activity) context, "收藏失败", "收藏夹已达到上限", "取消", "去清理", new CustomDialog.DialogCallback() {
                        @Override
                        public void onNegative() {
                            super.onNegative();
                        }

                        @Override
                        public void onPositive() {
                            super.onPositive();
                            Nav.from(context).to(Uri.parse("http://fav.example/index.html"));
                        }
                    });
                    customDialog.setIcon(R.drawable.dialog_icon_warn);
                } else {
                    ToastUtil.showToastWithIcon("收藏失败", ToastUtil.ICON_WARN);
                }
            }
        };

        // Without a valid session, an empty IgnoreRequestListener is registered with RemoteLogin
        // first. The toggle request below is sent in either case.
        if (!RemoteLogin.isSessionValid()) {
            RemoteLogin.setIgnoreRequestListener(new IgnoreRequestListener() {
                @Override
                public void onCall() {
                }
            });
        }

        // The direction is chosen from the state favBOV2 last reported, which starts from the
        // query in updateLeftIconStatus.
        if (favBOV2.isFav()) {
            // 取消收藏
            favBOV2.delFavV2(callback);
        } else {
            // 收藏
            favBOV2.addFavV2(callback);
        }

    }

    /**
     * 设置查询的是否收藏的状态，改变左侧图标
     */
    private void updateLeftIconStatus(final String offerId) {
        //通过offerid，查询收藏状态
        long lOfferId= TextUtils.isEmpty(offerId) ? -1: Long.parseLong(offerId);
        // FavBOV2 is built from the parsed id, which is -1 when offerId is null or empty. Each
        // call replaces the earlier instance and its state.
        favBOV2 = new FavBOV2(lOfferId);
        // The status query runs only for logged-in users. Otherwise, or when the query fails, the
        // icon keeps the normal image loaded by the base view.
        if (AliMemberHelper.getService().isLogin()) {
            favBOV2.queryFavStatus(new FavBOV2.ResonseCallbackV2() {
                @Override
                public void onDone(NetResult response) {
                    if (favBOV2.isFav()) {
                        setFav(iconItemModel.selectedIcon, true);
                    } else {
                        setFav(iconItemModel.icon, false);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                }
            });
        }
    }

    /**
     * 显示收藏成功提示框-大市场
     */
    private void showFavPopDaShiChang(Context context, NetResult response) {
        // Returns without showing anything when the context is not an Activity or is finishing,
        // because the pop-up needs a live window.
        Activity act = null;
        if(context instanceof Activity){
            act = (Activity)context;
        }

        if(act==null){
            return;
        }

        if(act.isFinishing()){
            return;
        }

        // The data is cast to AddFavOfferResponseV2, so the add request must return that type. A
        // null response or null data gets only a success toast, and a response without inner data
        // shows a toast only in debug builds.
        if (response != null && response.getData() != null) {

            AddFavOfferResponseV2 addFavOfferResponseV2 = (AddFavOfferResponseV2) response.getData();
            if (addFavOfferResponseV2 != null && addFavOfferResponseV2.getData() != null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View contentView_fav = layoutInflater.inflate(R.layout.qx_fav_action_pop_layout, null);
                final FavPopView favPopView = new FavPopView(context, favBOV2.getOfferId(), addFavOfferResponseV2.getData().tagList, contentView_fav, R.style.style_fav_pop_window_anim, DisplayUtil.dipToPixel(200), ViewGroup.LayoutParams.WRAP_CONTENT);
                // Picking a tag sends editTags with that tag's name. On success the pop-up is
                // dismissed through a Runnable posted to Handler_ and a toast confirms; on failure
                // the server's message is shown.
                favPopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        UTLog.pageButtonClick("Fav_FastAddCustomTag_SelectCustomTag");
                        favBOV2.editTags(favPopView.getItemName(position), new FavBOV2.ResonseCallbackV2() {
                            @Override
                            public void onDone(NetResult response) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        favPopView.dismiss();
                                    }
                                });
                                ToastUtil.showToastWithIcon("备注成功，可以在收藏夹中查看", ToastUtil.ICON_CORRECT);
                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage) {
                                ToastUtil.showToastWithIcon(errorMessage, ToastUtil.ICON_WARN);
                            }
                        });

                    }
                });
                // The y position is the icon's screen top minus the pop-up content's measured
                // height, so the pop-up sits just above the icon. For example, an icon top of 1800
                // px and a content height of 300 px gives y = 1500. measure(0, 0) uses unspecified
                // specs, which gives the content's natural size.
                int[] viewLocationOnScreen = new int[2];
                mView.getLocationOnScreen(viewLocationOnScreen);
                contentView_fav.measure(0, 0);
                int value = viewLocationOnScreen[1] - contentView_fav.getMeasuredHeight();
                // The anchor is the icon's grandparent, so the icon must be attached at least two
                // levels deep. The x position is fixed at 51 dp from the start edge.
                favPopView.showAtLocation((View) mView.getParent().getParent(), Gravity.START | Gravity.TOP, DisplayUtil.dipToPixel(51), value);
                UTLog.pageButtonClick("Fav_FastAddCustomTag");
            } else {
                if (Global.isDebug()) {
                    ODToastUtil.showToast(  "数据为空，无法展示Popview");
                }
            }
        } else {
            ToastUtil.showToastWithIcon("收藏成功", ToastUtil.ICON_CORRECT);
        }

    }

    /**
     * 设置收藏与否的效果
     * @param iconUrl
     * @param isFav
     */
    private void setFav(String iconUrl,boolean isFav){
        is.bindImage(iconImgView, iconUrl);
    }

    /**
     * 发送气泡展示收藏成功tips
     * @param context
     */
    private void showFavPop(final Context context, NetResult response){
        Activity act = null;
        if(context instanceof Activity){
            act = (Activity)context;
        }

        if(act==null){
            return;
        }

        if(act.isFinishing()){
            return;
        }

        // The Activity checks are the same as in the market variant, but here the tag list reaches
        // listeners through a FavClickEvent on the default EventBus instead of a pop-up. A null
        // response or null data shows nothing, while data without an inner payload shows a success
        // toast.
        if (response != null && response.getData() != null) {
            AddFavOfferResponseV2 addFavOfferResponseV2 = (AddFavOfferResponseV2) response.getData();
            if(addFavOfferResponseV2!=null && addFavOfferResponseV2.getData()!=null){
                UTLog.pageButtonClick("Fav_FastAddCustomTag");
                EventBus.getDefault().post(new FavClickEvent(addFavOfferResponseV2.getData().tagList));
            }else {
                ToastUtil.showToastWithIcon("收藏成功", ToastUtil.ICON_CORRECT);
            }
        }
    }
}
