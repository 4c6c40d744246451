/*
 * Binds a product performance card with two ranked lists, one by page views and one by sales, plus
 * the time it was bound. bindStyle parses the component's style map into a WorkbenchCommonStyle
 * field. bindData attaches that field to the card data together with rank labels, medals, colors
 * and backgrounds worked out for each list item. Taps on either list arrive on the main thread and
 * open the URL configured for that list in the style, tagged with the component's spm value.
 */
package com.alibaba.wireless.workbench.component.performance;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class WorkbenchProductPerformanceCard extends StyleAdapterComponent<ProductPerformanceCardPOJO> {

    /**
     * Created on the first parse and reused, so later parses overwrite the object already attached
     * to bound data.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;

    public WorkbenchProductPerformanceCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_product_performance_card_layout;
    }


    @Override
    public Class<ProductPerformanceCardPOJO> getTransferClass() {
        return ProductPerformanceCardPOJO.class;
    }

    @Override
    public void bindData(Object data) {
        if (data != null && data instanceof ProductPerformanceCardPOJO) {
            setCardStyle((ProductPerformanceCardPOJO)data);
        }
        // Runs after setCardStyle so the base binding sees the filled-in rank, color and time
        // fields.
        super.bindData(data);
    }

    @Override
    public void bindStyle() {
        if(mRocComponent != null){
            Object styleObj = mRocComponent.getStyle();
            // Debug builds let a bad style value throw. Release builds catch it, log the message
            // and keep any fields set before the failure.
            if(Global.isDebug()){
                if (styleObj != null &&styleObj instanceof Map){
                    setWorkbenchCommonStyle((Map)styleObj);
                }
            } else {
                try{
                    if (styleObj != null &&styleObj instanceof Map){
                        setWorkbenchCommonStyle((Map)styleObj);
                    }
                } catch (Exception ex){
                    Log.e("roc","parse style exception:" + ex.getMessage());
                }
            }
        }
    }

    private void setWorkbenchCommonStyle(Map styleData){
        if(mWorkbenchCommonStyle == null){
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }
        // Numeric keys must hold String values. An absent or empty one gives 0 and "8" gives 8,
        // while other strings or value types throw.
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String) styleData.get("left"))?0:Integer.parseInt((String) styleData.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String) styleData.get("right"))?0:Integer.parseInt((String) styleData.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String) styleData.get("top"))?0: Integer.parseInt((String) styleData.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String) styleData.get("bottom"))?0:Integer.parseInt((String) styleData.get("bottom"));
        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String) styleData.get("row"))?0:Integer.parseInt((String) styleData.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String) styleData.get("verticalSpace"))?0:Integer.parseInt((String) styleData.get("verticalSpace"));
        // title is cast and stays null when missing, while the String.valueOf fields below turn a
        // missing key into the text "null".
        mWorkbenchCommonStyle.title = (String) styleData.get("title");
        mWorkbenchCommonStyle.subTitle = String.valueOf(styleData.get("subTitle"));
        mWorkbenchCommonStyle.sectionTitle = String.valueOf(styleData.get("sectionTitle"));
        mWorkbenchCommonStyle.titleClickUrl = String.valueOf(styleData.get("titleClickUrl"));
        mWorkbenchCommonStyle.cardClickUrl = String.valueOf(styleData.get("cardClickUrl"));
        mWorkbenchCommonStyle.pvListClickUrl = String.valueOf(styleData.get("pvListClickUrl"));
        mWorkbenchCommonStyle.saleListClickUrl = String.valueOf(styleData.get("saleListClickUrl"));
        // Flags are true only when the value prints as "true", whether it is the Boolean true or
        // the string.
        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(styleData.get("isShowSubTitle")));
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(styleData.get("isShowRightIcon")));
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(styleData.get("isExtraData")));
    }

    private void setCardStyle(ProductPerformanceCardPOJO data){
        if (data != null) {
            // The card is shown only when the page-view list has entries. A sales list alone does
            // not make it visible.
            data.show.set((data.pvList != null && data.pvList.size() > 0));
            if (mWorkbenchCommonStyle != null) {
                data.style = mWorkbenchCommonStyle;
            }
            // The time label is the device's current time at binding, formatted HH:mm in the
            // default time zone, not a time taken from the data.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            data.time.set(date);
            if (data.pvList != null && data.pvList.size() > 0) {
                // Positions 0 to 2 get champion, runner-up and third-place labels with medals.
                // Later positions get a numbered label without a medal, using i+1 as the rank, so
                // i = 3 gives "浏览第4名".
                for(int i=0;i<data.pvList.size();i++){
                    ProductPerformanceData listData = data.pvList.get(i);
                    switch (i){
                        case 0:
                            listData.ranking.set("浏览冠军");
                            listData.medal.set(R.drawable.browse_1);
                            listData.showMedal.set(true);
                            break;
                        case 1:
                            listData.ranking.set("浏览亚军");
                            listData.medal.set(R.drawable.browse_2);
                            listData.showMedal.set(true);
                            break;
                        case 2:
                            listData.ranking.set("浏览季军");
                            listData.medal.set(R.drawable.browse_3);
                            listData.showMedal.set(true);
                            break;
                        default:
                            listData.ranking.set("浏览第" + (i+1) +"名");
                            listData.showMedal.set(false);
                            break;
                    }
                    // Background, amount text and color are the same for every page-view item. The
                    // amount shows pvAmount after the label "浏览量 ".
                    listData.rankingBg.set(R.drawable.workbench_product_performance_browse);
                    listData.amount.set("浏览量 " + listData.pvAmount);
                    // The color is resolved from the application's resources on every iteration.
                    listData.amountColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_0089fd));
                    listData.amountBg.set(R.drawable.workbench_bg_rect_0089fd);
                }
            }
            if (data.saleList != null && data.saleList.size() > 0) {
                // Uses the same ranking scheme as the page-view list, with sales medals,
                // saleAmount and its own color resource. The fifth item, i = 4, gets "销售第5名".
                for(int i=0;i<data.saleList.size();i++){
                    ProductPerformanceData listData = data.saleList.get(i);
                    switch (i){
                        case 0:
                            listData.ranking.set("销售冠军");
                            listData.medal.set(R.drawable.sales_1);
                            listData.showMedal.set(true);
                            break;
                        case 1:
                            listData.ranking.set("销售亚军");
                            listData.medal.set(R.drawable.sales_2);
                            listData.showMedal.set(true);
                            break;
                        case 2:
                            listData.ranking.set("销售季军");
                            listData.medal.set(R.drawable.sales_3);
                            listData.showMedal.set(true);
                            break;
                        default:
                            listData.ranking.set("销售第" + (i+1) +"名");
                            listData.showMedal.set(false);
                            break;
                    }
                    listData.rankingBg.set(R.drawable.workbench_product_performance_sales);
                    listData.amount.set("销售量 " + listData.saleAmount);
                    listData.amountColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_ff6000));
                    listData.amountBg.set(R.drawable.workbench_bg_rect_ff6000);
                }
            }
        }
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // Runs after the super call, so the base setter has handled the component before the
        // refresh flag is set.
        mRocComponent.setRefreshComponent(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event){
        // The list xPath selects the target, not an item index, so every item in a list opens the
        // same URL.
        String eventName = event.getXPath();
        if(TextUtils.isEmpty(eventName)){
            return;
        }
        if("$pvList".equals(eventName)){
            if (this.domainModel != null && this.domainModel.getData() != null && this.domainModel.getData() instanceof ProductPerformanceCardPOJO) {
                ProductPerformanceCardPOJO data = (ProductPerformanceCardPOJO) domainModel.getData();
                String uriStr = data.style.pvListClickUrl;
                // Navigation happens only for a non-empty URL that checkWorkbenchUrl accepts. The
                // spm value is appended as a query parameter before the URL is opened.
                if(!TextUtils.isEmpty(uriStr) && WorkbenchUtils.getInstance().checkWorkbenchUrl(uriStr)){
                    Uri uri = appendUriQuery(uriStr, "spm", mRocComponent.getSpmc() );
                    Nav.from(null).to(uri);
                }
            }
        }else if("$saleList".equals(eventName)){
            if (this.domainModel != null && this.domainModel.getData() != null && this.domainModel.getData() instanceof ProductPerformanceCardPOJO) {
                ProductPerformanceCardPOJO data = (ProductPerformanceCardPOJO) domainModel.getData();
                String uriStr = data.style.saleListClickUrl;
                // Same checks as the page-view branch, using saleListClickUrl.
                if(!TextUtils.isEmpty(uriStr) && WorkbenchUtils.getInstance().checkWorkbenchUrl(uriStr)){
                    Uri uri = appendUriQuery(uriStr, "spm", mRocComponent.getSpmc() );
                    Nav.from(null).to(uri);
                }
            }
        }
    }

}
