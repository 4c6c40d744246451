/*
 * Builds the lists of menu entries for the offer detail page from a DXOfferDetailData and the
 * hosting Activity. createNormalMenuItems gives the general entries, which navigate through Nav or
 * start intents limited to this app's package. createChartMenu gives the purchase-list and share
 * entries. The click listeners capture the data object and read it again when an entry is tapped,
 * not only when the list is built. genShareModel turns the page's DXShareModel into the ShareModel
 * that is handed to the share screen.
 */
package com.alibaba.wireless.detail_dx.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.activity.ShareQrActivity;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXShareModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 生成详情页需要显示的Menu列表
 */

public class MenuInfoUtil {
    public   static final String CHART_URL = "http://cart.m.shop.example/page/popCart.html";
    public  static final String URL_HELP = "https://help.m.shop.example/cbu/aniuwireless/portal.htm";
    /**
     * The '?' is a slot that genShareModel replaces with the offer id.
     */
    private  static final String OFFER_URL_PREFIX_NEW = "https://m.shop.example/offer/?.html";
    /**
     * These are the entry ids passed to MenuInfo; CHART_TAG is used for the purchase-list entry
     * and for both share entries.
     */
    private  static final int QRCODE_TAG = 6010;
    private  static final int ANSWER_TAG = 6011;
    public  static final int CHART_TAG = 6012;
    public  static final int SCENE_TAG = 6013;

    private MenuInfoUtil(){
        
    }
    
    /**
     * 创建普通状态的
     */
    public static ArrayList<MenuInfo> createNormalMenuItems(final Activity activity, final DXOfferDetailData detailData) {
        // Entries appear in the order in which they are added at the end, not the order in which
        // they are built.
        ArrayList<MenuInfo> itemMenuInfos = new ArrayList<MenuInfo>();
        //创建首页
        MenuInfo homeInfo = new MenuInfo(1001, R.drawable.v6_titleview_icon_home, "首页", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {
                // Each entry except the QR code logs its button name through UTLog before
                // navigating; the QR entry only starts its activity.
                UTLog.pageButtonClick("more_home");
                Nav.from(null).to(Uri.parse("http://home.m.shop.example/index.htm"));
            }
        });
        //创建旺旺图标
        MenuInfo wangwangInfo = new MenuInfo(1002, R.drawable.wave_popup_icon_wangwang, "消息", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {
                UTLog.pageButtonClick("more_wangwang");
                // The implicit action is limited to this app's package, so only this app can
                // receive it.
                Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                intent.setPackage(AppUtil.getPackageName());
                activity.startActivity(intent);
            }
        });
        // The unread counts are read from WWDataChangeController when the list is built.
        wangwangInfo.setNoRedPointNum(WWDataChangeController.getNoRedPointNum());
        wangwangInfo.setRedPointNum(WWDataChangeController.getRedPointNum());

        //创建反馈
        MenuInfo feedbackInfo = new MenuInfo(1003,R.drawable.menu_feedback,"意见反馈", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {
                UTLog.pageButtonClick("more_feedback");
                Intent intent = new Intent("android.alibaba.action.feedback");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("from", "search_result");
                activity.startActivity(intent);
            }
        });

        //创建二唯码
        MenuInfo qrInfo = new MenuInfo(QRCODE_TAG,R.drawable.detail_more_qcode, "产品二维码", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {
                // Every extra comes from getTempModel, which is why this entry is added only when
                // that model is present.
                Intent intent = new Intent(activity,ShareQrActivity.class);
                intent.putExtra("offer_id", detailData.getTempModel().getOfferId());
                intent.putExtra("sk", detailData.getTempModel().getSk());
                intent.putExtra("title", detailData.getTempModel().getOfferTitle());
                intent.putExtra("companyName", detailData.getTempModel().getCompanyName());
                intent.putExtra("pic", detailData.getTempModel().getDefaultOfferImg());
                intent.setPackage(AppUtil.getPackageName());
                activity.startActivity(intent);
            }
        });

        //创建阿牛的帮助界面
        MenuInfo item_ask = new MenuInfo(ANSWER_TAG,R.drawable.detail_more_icon_aniu, "阿牛智服", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {
                UTLog.pageButtonClick("more_help");
                Nav.from(null).to(Uri.parse(URL_HELP));
            }
        });

        //创建搜索界面
        MenuInfo searchInfo = new MenuInfo(6002,R.drawable.v6_titleview_search, "搜索", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {
                UTLog.pageButtonClick("more_search");
                Nav.from(null).to(Uri.parse("http://search.m.shop.example/input/index.htm"));
            }
        });

        itemMenuInfos.add(wangwangInfo);
        itemMenuInfos.add(homeInfo);
        // The QR entry is offered only when both the top-bar model and the temp model exist,
        // giving six entries; otherwise there are five.
        if (detailData.getTopBarModel() != null && detailData.getTempModel() != null) {
            itemMenuInfos.add(qrInfo);
        }

        itemMenuInfos.add(feedbackInfo);
        itemMenuInfos.add(item_ask);
        itemMenuInfos.add(searchInfo);
        
        return itemMenuInfos;
    }

    /**
     * 创建进货单和分享菜单
     */
    public static ArrayList<MenuInfo> createChartMenu(final Activity activity, final DXOfferDetailData detailData) {
        // Returns two entries: the purchase list first, then share.
        ArrayList<MenuInfo> itemMenuInfos = new ArrayList<MenuInfo>();

        MenuInfo purchaseInfo = new MenuInfo(CHART_TAG, R.drawable.detail_title_cart_new_black, "进货单", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {
                Nav nav = Nav.from(null);
                String sk = "";
                if (detailData.getTempModel() != null) {
                    sk = detailData.getTempModel().getSk();
                }
                String url = CHART_URL;
                // The temp model's sk chooses the cart scene: for 'distribution' or 'consign' the
                // URL becomes CHART_URL + '?scene=tao', while any other value, or no temp model,
                // opens the plain CHART_URL.
                if (!TextUtils.isEmpty(sk)&&("distribution".equals(sk)||"consign".equals(sk))){
                    url = url + "?scene=tao";
                }
                nav.to(Uri.parse(url));
            }
        });
        purchaseInfo.setRightMargin(0);

		MenuInfo shareInfo = new MenuInfo(CHART_TAG, R.drawable.detail_title_share_icon, "分享", new MenuInfo.MenuClickListener() {
			@Override
			public void OnClickListener(int position) {
				// genShareModel reads the share model straight away, so nothing is shared
				// when it is missing.
				if (detailData.getShareModel() == null) {
					return;
				}
				ShareModel shareModel = genShareModel(detailData.getShareModel());
				Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
				intent.setPackage(AppUtil.getPackageName());
				intent.putExtra("shareModel", shareModel);

				activity.startActivity(intent);

				HashMap<String, String> args = new HashMap<String, String>();
				if(detailData.getDetailModel() != null){
					args.put("offerId", detailData.getDetailModel().getOfferId());
				}
				// The offer id is tracked only when the detail model exists; otherwise an empty
				// map is sent.
				DataTrack.getInstance().viewClick("", "Button-share", args);
			}
		});

		// When the share model supplies a non-empty icon URL, the bundled-icon entry is replaced
		// by one that shows that image and shares in the same way.
		if(detailData != null && detailData.getShareModel() != null && !TextUtils.isEmpty(detailData.getShareModel().getShareIconImg())) {
			// Here MenuInfo takes the icon as a URL string instead of a drawable resource id.
			shareInfo = new MenuInfo(CHART_TAG, detailData.getShareModel().getShareIconImg(), "分享", new MenuInfo.MenuClickListener() {
				@Override
				public void OnClickListener(int position) {
					ShareModel shareModel = genShareModel(detailData.getShareModel());
					Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
					intent.setPackage(AppUtil.getPackageName());
					intent.putExtra("shareModel", shareModel);

					activity.startActivity(intent);

					HashMap<String, String> args = new HashMap<String, String>();
					if(detailData.getDetailModel() != null){
						args.put("offerId", detailData.getDetailModel().getOfferId());
					}
					DataTrack.getInstance().viewClick("", "Button-share", args);
				}
			});
		}

        purchaseInfo.setRightMargin(0);
        itemMenuInfos.add(purchaseInfo);
        itemMenuInfos.add(shareInfo);

        return itemMenuInfos;
    }
    /**
     * Each call also logs a 'share' button click with the offer id through UTLog.
     */
    private static ShareModel genShareModel(DXShareModel model) {
        ShareModel shareModel = new ShareModel();
        String company = model.getCompanyName();
        shareModel.setShareTitle(model.getSubject());
        // The company name serves as both the share text and the company field.
        shareModel.setShareContent(company);
        // A template URL is set only when it is non-empty, so an empty one leaves ShareModel's own
        // value in place.
        if (!TextUtils.isEmpty(model.getTemplateUrl())) {
            shareModel.setTemplateUrl(model.getTemplateUrl());
        }
        String sk = "";
        if (!TextUtils.isEmpty(model.getSk())) {
            sk = "&sk=" + model.getSk();
        }
        String shareUrl = "?rpg-cnt=share.offerDetail" + sk;
        String offerId = model.getOfferId();
        UTLog.pageButtonClickExt("share",  "offerId="+offerId);
        // Example: offer id 123 and sk abc turn the prefix into .../offer/123.html and append
        // ?rpg-cnt=share.offerDetail&sk=abc; an empty sk drops the &sk= part.
        shareModel.setShareUrl(OFFER_URL_PREFIX_NEW.replace("?",offerId) + shareUrl);
        shareModel.setSharePicUrl(model.getPicUrl());
        shareModel.setCompanyName(company);
        shareModel.setTypeQr("imgtext");
        shareModel.setUseToken(true);
        shareModel.setFromWhere("offerdetail");
        shareModel.setBusinessId(offerId);
        DXShareModel.Tag tag = model.getOfferTag();
        if(tag != null) {
            shareModel.setOfferTag(tag.getTagContent());
        }
        return shareModel;
    }
}
