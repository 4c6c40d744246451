/*
 * Drives a live room's bottom goods bar, which has a normal recommended-offer slot and a
 * time-shift overlay slot. createView inflates the layout, builds one OneOfferItemContainer per
 * slot, registers a goods power-message handler and adds its own event listener. That listener
 * forwards every interactive event to onEvent without filtering. bindData closes load traces,
 * applies the "offerlist" theme and shows either the top offer or the empty layout. Later goods
 * messages replace mGoodsModel. Events 5018 and 5019 swap between the two slots, 5027 and the left
 * icon open the goods dialog, and 5035 hides or shows the whole container.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.component.bottom.LiveBottomDialog;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.LivePerformanceUtils;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.livecore.view.OneOfferItemContainer;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.powermsg.common.PowerMessage;

/**
 * 直播间底部商品栏组件
 */
public class BottomComponent extends BaseComponent implements View.OnClickListener{
    /**
     * Set once the offer-list guide has been dismissed. Because it lives in default
     * SharedPreferences, the guide stays hidden on later runs.
     */
    private static final String SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE = "has_show_offer_list_guide";
    private static final String SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE = "has_show_offer_item_guide";

    private ViewGroup mContainer;
    private TextView mOfferCount, mAllText;
    private View no_offer_lay;
    private View mBottomOffer;
    private View bottomLeftIcon;
    private ImageService imageService;
    private ViewGroup mExplainOffer;
    private View guideViewOfferList;
    private ViewGroup firstLay, timeShiftLay;

    //当前推荐商品
    private MessageProviderExtend.OfferModel mGoodsModel;

    //商品列表氛围配置
    private JSONObject offerListTheme;

    /**
     * Static, so one value is shared by all instances. Event 5018 sets it true and event 5019 sets
     * it false.
     */
    public static boolean WATCH_LIVE_ON_DEMAND_STATUS = false;

    //时移浮层
    private OneOfferItemContainer timeShiftOfferItemContainer;
    //正常推荐位
    private OneOfferItemContainer oneOfferItemContainer;

    /**
     * Separate from the base class's private listener. This one passes every event to onEvent, and
     * the base listener additionally forwards type 5034.
     */
    private LiveEventCenter.IEventObserver mEventListener;
    /**
     * Created only when mContext is a PageContext.
     */
    private LiveBottomDialog liveBottomDialog;

    public BottomComponent(Context context) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
        isContainer = true;
    }

    @Override
    protected View createView() {
        // Runs the base registrations and EventCenter setup. The view it returns is discarded in
        // favour of mContainer.
        super.createView();
        mContainer = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.bottom_component, null);
        if(mContainer != null){
            no_offer_lay = mContainer.findViewById(R.id.no_offer_lay);
            firstLay = (ViewGroup)mContainer.findViewById(R.id.live_bottom_oneoffer_lay);
            // Both slots start hidden and appear only after bindData or a goods message.
            firstLay.setVisibility(View.GONE);
            timeShiftLay = (ViewGroup)mContainer.findViewById(R.id.live_bottom_oneoffer_lay_timeshift);
            timeShiftLay.setVisibility(View.GONE);
            // Both containers share one OfferClickListnerAdapter; they differ only in their first
            // argument (0 versus 4) and in their parent layout.
            oneOfferItemContainer = new OneOfferItemContainer(
                    0,
                    mContext,
                    firstLay
            );
            timeShiftOfferItemContainer = new OneOfferItemContainer(
                    4,
                    mContext,
                    timeShiftLay
            );
            mBottomOffer = mContainer.findViewById(R.id.bottom_offer);
            mBottomOffer.setVisibility(View.GONE);
            mOfferCount = (TextView)mContainer.findViewById(R.id.offer_count);
            mAllText = (TextView)mContainer.findViewById(R.id.all_text);
            mExplainOffer = (ViewGroup)mContainer.findViewById(R.id.explain_offer);
            mExplainOffer.setVisibility(View.GONE);
            OfferClickListnerAdapter offerClickListnerAdapter = new OfferClickListnerAdapter(mContext);
            oneOfferItemContainer.setOfferClickListener(offerClickListnerAdapter);
            timeShiftOfferItemContainer.setOfferClickListener(offerClickListnerAdapter);
            // Rebinds an offer that was already stored in mGoodsModel before this view was built.
            if(mGoodsModel != null){
                oneOfferItemContainer.setOfferCount(mGoodsModel.count);
                oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(mGoodsModel));
            }
            // mContainer was inflated with no parent, so getRootView resolves to mContainer itself
            // and these lookups search the inflated layout.
            guideViewOfferList = mContainer.getRootView().findViewById(R.id.guide_view_offerlist);
            guideViewOfferList.setOnClickListener(this);
            bottomLeftIcon = mContainer.getRootView().findViewById(R.id.leftIcon);
            bottomLeftIcon.setOnClickListener(this);
            showOfferListGuide();
            if(mContext instanceof PageContext) {
                liveBottomDialog = new LiveBottomDialog(((PageContext)mContext).getBaseContext());
            }
        }

        // Added after super.createView registered the base listener; this still works because the
        // base looks handlers up at dispatch time.
        addMsgHandler(MessageProviderExtend.MSG_TYPE_GOODS, new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int type, Object data) {
                handleMessage(type,data);
            }
        });

        mEventListener = new LiveEventCenter.IEventObserver() {
            @Override
            public void onEvent(InteractiveEvent event) {
                BottomComponent.this.onEvent(event);
            }
        };
        LiveEventCenter.getDefault().register(mEventListener);
        return mContainer;
    }

    private void showGoodsPackage(){
        // Opening the dialog also counts as seeing the guide, so the guide is dismissed and the
        // dismissal is persisted.
        liveBottomDialog.showDialog(mGoodsModel,offerListTheme);
        handleOfferListGuide();
    }

    public void handleMessage(int type, Object data) {
        if( type == MessageProviderExtend.MSG_TYPE_GOODS ){
            // data must be a PowerMessage whose data field parses as an OfferModel. A null parse
            // result ends the call with no UI change.
            final MessageProviderExtend.OfferModel goods= JSON.parseObject(((PowerMessage)data).data, MessageProviderExtend.OfferModel.class);
            if(goods == null){
                return;
            }
            // The view changes are posted through Handler_ rather than made inside the dispatch
            // callback.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mGoodsModel = goods;
                    oneOfferItemContainer.setOfferCount(mGoodsModel.count);
                    oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(goods));
                    // For example, a count of 3 is shown as "(3)".
                    mOfferCount.setText("("+goods.count+")");
                    no_offer_lay.setVisibility(View.GONE);
                    // While the time-shift overlay is shown, the normal slot stays hidden until 5019.
                    if(timeShiftLay.getVisibility() != View.VISIBLE){
                        mBottomOffer.setVisibility(View.VISIBLE);
                        firstLay.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        int type = event.getType();
        if(type == 5027){
            //showDialog
            showGoodsPackage();
        }else if (type == 5018){
            //开始时移回看视频
            WATCH_LIVE_ON_DEMAND_STATUS = true;
            // instanceof is false for null, so a 5018 event with no offer only sets the flag.
            if(event.getData() != null && event.getData() instanceof LiveOfferData.Offer){
                //时移消息来了，dismiss oneoffer container & dialog
                liveBottomDialog.dismiss();
                firstLay.setVisibility(View.GONE);
                mBottomOffer.setVisibility(View.GONE);
                timeShiftLay.setVisibility(View.VISIBLE);
                mExplainOffer.setVisibility(View.VISIBLE);
                // With no stored goods model, the overlay keeps whatever count it had before.
                if(mGoodsModel != null){
                    timeShiftOfferItemContainer.setOfferCount(mGoodsModel.count);
                }
                timeShiftOfferItemContainer.bindView((LiveOfferData.Offer) event.getData());
            }
        }else if(type == 5019){
            //返回正常时间点回看视频
            WATCH_LIVE_ON_DEMAND_STATUS = false;
            // Restores the normal slot and the offer bar without checking whether an offer was
            // ever bound to them.
            timeShiftLay.setVisibility(View.GONE);
            firstLay.setVisibility(View.VISIBLE);
            mBottomOffer.setVisibility(View.VISIBLE);
            mExplainOffer.setVisibility(View.GONE);
        }else if(type == 5035){
            // Unboxing cast: the event data must be a non-null Boolean.
            boolean hide = (boolean) event.getData();
            if(hide) {
                liveBottomDialog.dismiss();
                hideOtherComponent();
            } else {
                showOtherComponent();
            }
        }
    }

    @Override
    public Class getTransferClass() {
        return BottomComponentData.class;
    }

    @Override
    public void bindData(final Object data) {
        // super.bindData runs even for null data; only the work below is skipped.
        super.bindData(data);
        if(data == null){
            return;
        }
        //cybert架构布局performance end
        long deltaTime = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST,deltaTime);

        //直播间页面load end
        deltaTime = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_PAGELOAD_TIME);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_PAGELOAD_TIME,deltaTime);

        BottomComponentData resultModel = (BottomComponentData)data;
        //直播间互动层渲染结束
        deltaTime = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_INTERACTIVE_LAYER_LOAD_TIME);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_INTERACTIVE_LAYER_LOAD_TIME,deltaTime);

        final MessageProviderExtend.OfferModel resultModelToptem = resultModel.topOffer;
        //底部列表氛围配置
        offerListTheme = LiveDataManager.getInstance().getAtmosphereConfigByKey("offerlist");
        if(offerListTheme != null) {
            // The icon downloads asynchronously. Its bytes are decoded on the callback thread, and
            // only setBackground is posted through Handler_.
            String networkUrl = offerListTheme.getString("iconImg");
            imageService.asynDownloadImageData(networkUrl, new ImageDataListener() {
                @Override
                @RequiresApi(api = 16)
                public void onResponse(byte[] bytes, boolean isImmediately) {
                    final Drawable image = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(bytes,0,bytes.length));
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            bottomLeftIcon.setBackground(image);
                        }
                    });
                }
            });

            // The theme is applied to the normal slot only; the time-shift container never
            // receives it.
            oneOfferItemContainer.setOfferListTheme(offerListTheme);
        }

        //底部商品推荐位
        if(!(resultModelToptem == null)){
            // Visibility is set before binding, so if binding throws (caught and logged below) the
            // slot stays visible with whatever it showed before.
            mGoodsModel = resultModelToptem;
            firstLay.setVisibility(View.VISIBLE);
            mBottomOffer.setVisibility(View.VISIBLE);
            try{
                oneOfferItemContainer.setOfferCount(mGoodsModel.count);
                oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(resultModelToptem));
                mOfferCount.setText("("+mGoodsModel.count+")");
            }catch (Exception e){
                e.printStackTrace();
                Log.e("LiveRoomBottomComponent",e.getLocalizedMessage());
            }
        }else{
            // With no top offer, the empty-state layout is shown and the offer bar is hidden.
            no_offer_lay.setVisibility(View.VISIBLE);
            mBottomOffer.setVisibility(View.GONE);
        }

        // In either isPM or isPMPlus mode, both labels use the color #623F14.
        if(LiveDataManager.getInstance().isPM() || LiveDataManager.getInstance().isPMPlus()){
            mAllText.setTextColor(Color.parseColor("#623F14"));
            mOfferCount.setTextColor(Color.parseColor("#623F14"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guide_view_offerlist){
            handleOfferListGuide();
        }else if (id == R.id.leftIcon) {
            showGoodsPackage();
        }
    }

    private void showOfferListGuide() {
        // A missing key reads as false, so on first use the guide is shown.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean hasShowOfferListGuide = sharedPreferences.getBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, false);
        if (!hasShowOfferListGuide){
            guideViewOfferList.setVisibility(View.VISIBLE);
        }
    }

    private void handleOfferListGuide(){
        // Writes only while the guide is visible, so repeat calls do nothing.
        if (guideViewOfferList.getVisibility() == View.VISIBLE){
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, true);
            sharedPreferencesEditor.apply();
            guideViewOfferList.setVisibility(View.GONE);
        }
    }

    private void hideOtherComponent(){
        if(mContainer != null){
            mContainer.setVisibility(View.GONE);
        }
        // After hiding itself, the component posts event 5031 with no data; showOtherComponent
        // mirrors this with 5032.
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5031, null));
    }
    private void showOtherComponent(){
        if(mContainer != null){
            mContainer.setVisibility(View.VISIBLE);
        }
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5032, null));
    }

    @Override
    public void onDestroy() {
        // super.onDestroy removes the base listeners and clears the handlers; this line removes
        // the component's own listener.
        super.onDestroy();
        LiveEventCenter.getDefault().unregister(mEventListener);
    }
}
