/*
 * Binds a live card that shows two live-stream entries, with margins, titles and click URLs taken
 * from the component's style map. bindStyle parses that map into a WorkbenchCommonStyle field, and
 * bindData takes the first two feed entries and attaches that style object to the data. Click
 * events arrive on the main thread, re-read the bound model and navigate to a URL chosen from the
 * style or from the tapped entry's status, tagged with the component's spm value.
 */
package com.alibaba.wireless.workbench.component.live;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class WorkbenchLiveCard extends StyleAdapterComponent<LiveCardPOJO> {

    /**
     * Created on the first style parse and reused afterwards, so each later parse overwrites the
     * same object that bound data may already point to.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;

    public WorkbenchLiveCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_live_card_layout;
    }


    @Override
    public Class<LiveCardPOJO> getTransferClass() {
        return LiveCardPOJO.class;
    }

    @Override
    public void bindData(Object data) {
        if (data != null && data instanceof LiveCardPOJO) {
            LiveCardPOJO transfer = (LiveCardPOJO) data;
            // With fewer than two feed entries nothing here runs, so the show flag keeps its
            // previous value. Entries past the second are ignored.
            if (transfer.feedList != null && transfer.feedList.size() >= 2) {
                transfer.show.set(true);
                transfer.cardData1 = transfer.feedList.get(0);
                transfer.cardData2 = transfer.feedList.get(1);
                setCardStyle(transfer);
            }
        }
        // Runs after the card fields and the style are filled in, so the base binding sees them.
        super.bindData(data);
    }

    @Override
    public void bindStyle() {
        if(mRocComponent != null){
            Object styleObj = mRocComponent.getStyle();
            // In debug builds a malformed style value throws. In release builds the exception is
            // caught and logged, and any fields set before the failure keep their new values.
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
        // Numeric keys must hold String values. An absent or empty one gives 0 and "12" gives 12,
        // while a non-numeric string throws NumberFormatException and a non-String value throws
        // ClassCastException.
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String) styleData.get("left"))?0:Integer.parseInt((String) styleData.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String) styleData.get("right"))?0:Integer.parseInt((String) styleData.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String) styleData.get("top"))?0: Integer.parseInt((String) styleData.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String) styleData.get("bottom"))?0:Integer.parseInt((String) styleData.get("bottom"));
        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String) styleData.get("row"))?0:Integer.parseInt((String) styleData.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String) styleData.get("verticalSpace"))?0:Integer.parseInt((String) styleData.get("verticalSpace"));
        // A missing key stays null, so later isEmpty checks on these URLs treat it as absent.
        mWorkbenchCommonStyle.title = stringOrNull(styleData.get("title"));
        mWorkbenchCommonStyle.subTitle = stringOrNull(styleData.get("subTitle"));
        mWorkbenchCommonStyle.titleClickUrl = stringOrNull(styleData.get("titleClickUrl"));
        mWorkbenchCommonStyle.cardClickUrl = stringOrNull(styleData.get("cardClickUrl"));
        // Flags are true only when the value prints as "true". String.valueOf maps a missing key
        // to the text "null", which reads as false.
        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(styleData.get("isShowSubTitle")));
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(styleData.get("isShowRightIcon")));
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(styleData.get("isExtraData")));
    }

    private static String stringOrNull(Object value){
        return value == null ? null : String.valueOf(value);
    }

    private void setCardStyle(LiveCardPOJO data){
        if (data != null) {
            if (mWorkbenchCommonStyle != null) {
                // data.style is replaced only once bindStyle has produced a style; otherwise it is
                // left untouched.
                data.style = mWorkbenchCommonStyle;
            }
        }
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // Runs after the super call, so the base setter has handled the component before the
        // refresh flag is set on mRocComponent.
        mRocComponent.setRefreshComponent(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        String eventName = event.getEvent();
        if(TextUtils.isEmpty(eventName)){
            return;
        }
        if(eventName.equals("titleClick")){
            // Navigation needs the bound model to be a LiveCardPOJO whose style holds a non-empty
            // titleClickUrl; otherwise the tap does nothing.
            if (this.domainModel != null && this.domainModel.getData() != null && this.domainModel.getData() instanceof LiveCardPOJO) {
                LiveCardPOJO data = (LiveCardPOJO) domainModel.getData();
                if (data.style != null && !TextUtils.isEmpty(data.style.titleClickUrl)) {
                    // The component's spm value is added as the spm query parameter through the
                    // inherited appendUriQuery.
                    Uri uri = appendUriQuery(data.style.titleClickUrl, "spm", mRocComponent.getSpmc() );
                    Nav.from(null).to(uri);
                }
            }
        }else if(eventName.equals("liveCardClick1") || eventName.equals("liveCardClick2")){
            if (this.domainModel != null && this.domainModel.getData() != null && this.domainModel.getData() instanceof LiveCardPOJO) {
                LiveCardPOJO data = (LiveCardPOJO) domainModel.getData();
                // Card taps also require a parsed style, even though the target URL comes from the
                // entry itself.
                if(data.style != null){
                    LiveCardData cardData = null;
                    if(eventName.equals("liveCardClick1")){
                        cardData = data.cardData1;
                    }else if(eventName.equals("liveCardClick2")){
                        cardData = data.cardData2;
                    }
                    String uriStr = "";
                    if(cardData != null){
                        // Follows the status codes in LiveCardData. A preview (1) opens advertUrl
                        // and a live stream or replay (2, 3) opens feedUrl. Any other status, or a
                        // missing entry, leaves the URL empty, so no navigation happens.
                        switch (cardData.status) {
                            case 1:
                                uriStr = cardData.advertUrl;
                                break;
                            case 2:
                            case 3:
                                uriStr = cardData.feedUrl;
                                break;
                            default:
                                break;
                        }
                    }
                    if(!TextUtils.isEmpty(uriStr)){
                        Uri uri = appendUriQuery(uriStr, "spm", mRocComponent.getSpmc() );
                        Nav.from(null).to(uri);
                    }
                }
            }
        }
    }
}
