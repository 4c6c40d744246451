/*
 * Holds the global startup settings for the messaging SDK: app key, ttid, environment, per-channel
 * configs, flags and host-supplied providers. The constructor is private, so instances come from
 * the nested Builder. Each enable...Channel call stores that channel's config and adds its
 * channel-type string to a list once. build() checks the required values, throws a
 * RuntimeException at the first one missing, and then returns the instance the builder has been
 * filling. The Builder's open-point methods act at once on the DataOpenPointManager singleton
 * instead of on the config.
 */
package com.taobao.message.launcher.init;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.IInitProgressOpenPoint;
import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.message.kit.provider.IMtopDomainProvider;
import com.taobao.message.kit.provider.IPaasAppkeyProvider;
import com.taobao.message.launcher.provider.IdentifierProvider;

import java.util.ArrayList;
import java.util.List;

public class GlobalConfigInfo {

    /**
     * Set by Builder.build from the builder's own list, in the order the enable calls ran, e.g.
     * enableBcChannel then enableCCChannel gives ["im_bc", "im_cc"].
     */
    private List<String> initChannelTypeList;
    private String appKey;
    private String ttid;
    /**
     * Stays 0 unless setEnvType is called.
     */
    private int envType = 0;
    /**
     * Config for the "im_cc" channel. When present, build requires its mtop access key and token,
     * and build requires it whenever "im_cc" is enabled.
     */
    private AmpConfig mAmpConfig;
    /**
     * Config for the "imba" channel. It has the same type as the cc config and build checks it the
     * same way.
     */
    private AmpConfig mImbaConfig;
    /**
     * build requires this whenever "im_bc" is enabled, but it does not look at its contents.
     */
    private PaasConfig mPaasConfig;
    private boolean sdkIsDebug;
    private boolean isSellerApp;
    private boolean mIsMessageSDKCombineDatabase = false;
    /**
     * Defaults to true, while the other boolean flags start false.
     */
    private boolean useLocalConversation = true;
    private String syncDataFolderName;



    /**
     * 记录强制关闭全文查找的平台会话类型
     */
    private List<Integer> forceCloseFTSList;
    /**
     * Left at 0 unless set. The field's name starts with "get", so its accessors read getGet...
     * and setGet....
     */
    private int getMaxSizeOnListAllConversation ;

    /**
     * Providers supplied by the host. build requires only the login-state and background
     * providers; the identifier, appkey and mtop domain providers may stay null.
     */
    private IdentifierProvider mIdentifierProvider;
    private IAppLoginStateProvider mAppLoginStateProvider;
    private IAppBackGroundProvider mAppBackGroundProvider;
    private IPaasAppkeyProvider mIPaasAppkeyProvider;
    private IMtopDomainProvider mIMtopDomainProvider;


    public PaasConfig getPaasConfig() {
        return mPaasConfig;
    }

    public void setPaasConfig(PaasConfig mPaasConfig) {
        this.mPaasConfig = mPaasConfig;
    }

    /**
     * Private, so callers go through Builder.
     */
    private GlobalConfigInfo(){

    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public void setAmpConfig(AmpConfig ampConfig){
        this.mAmpConfig = ampConfig;
    }

    public void setImbaConfig(AmpConfig ampConfig){
        this.mImbaConfig = ampConfig;
    }

    public boolean isSdkIsDebug() {
        return sdkIsDebug;
    }

    public void setSdkIsDebug(boolean sdkIsDebug) {
        this.sdkIsDebug = sdkIsDebug;
    }

    public boolean isSellerApp() {
        return isSellerApp;
    }

    public void setSellerApp(boolean sellerApp) {
        isSellerApp = sellerApp;
    }

    public AmpConfig getAmpConfig() {
        return mAmpConfig;
    }

    public AmpConfig getImbaConfig(){
        return mImbaConfig;
    }

    public String getTtid() {
        return ttid;
    }

    public boolean isUseLocalConversation() {
        return useLocalConversation;
    }

    public void setUseLocalConversation(boolean useLocalConversation) {
        this.useLocalConversation = useLocalConversation;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public List<String> getInitChannelTypeList() {
        return initChannelTypeList;
    }

    public void setInitChannelTypeList(List<String> initChannelTypeList) {
        this.initChannelTypeList = initChannelTypeList;
    }

    public IAppLoginStateProvider getAppLoginStateProvider() {
        return mAppLoginStateProvider;
    }

    public void setAppLoginStateProvider(IAppLoginStateProvider appLoginStateProvider) {
        this.mAppLoginStateProvider = appLoginStateProvider;
    }

    public IAppBackGroundProvider getAppBackGroundProvider() {
        return mAppBackGroundProvider;
    }

    public void setAppBackGroundProvider(IAppBackGroundProvider appBackGroundProvider) {
        this.mAppBackGroundProvider = appBackGroundProvider;
    }

    public boolean isMessageSDKCombineDatabase() {
        return mIsMessageSDKCombineDatabase;
    }

    public void setMessageSDKCombineDatabase(boolean isMessageSDKCombineDatabase) {
        this.mIsMessageSDKCombineDatabase = isMessageSDKCombineDatabase;
    }

    public String getSyncDataFolderName() {
        return syncDataFolderName;
    }

    public void setSyncDataFolderName(String syncDataFolderName) {
        this.syncDataFolderName = syncDataFolderName;
    }

    public void setIdentifierProvider(IdentifierProvider identifierProvider) {
        this.mIdentifierProvider = identifierProvider;
    }

    public IdentifierProvider getIdentifierProvider() {
        return mIdentifierProvider;
    }

    public void setIPaasAppkeyProvider(IPaasAppkeyProvider IPaasAppkeyProvider) {
        this.mIPaasAppkeyProvider = IPaasAppkeyProvider;
    }

    public IPaasAppkeyProvider getIPaasAppkeyProvider() {
        return mIPaasAppkeyProvider;
    }

    public IMtopDomainProvider getIMtopDomainProvider() {
        return mIMtopDomainProvider;
    }

    public void setIMtopDomainProvider(IMtopDomainProvider IMtopDomainProvider) {
        this.mIMtopDomainProvider = IMtopDomainProvider;
    }

    public List<Integer> getForceCloseFTSList() {
        return forceCloseFTSList;
    }

    /**
     * The list is stored as passed, so later changes the caller makes to it show here.
     */
    public void setForceCloseFTSList(List<Integer> forceCloseFTSList) {
        this.forceCloseFTSList = forceCloseFTSList;
    }

    public int getGetMaxSizeOnListAllConversation() {
        return getMaxSizeOnListAllConversation;
    }

    public void setGetMaxSizeOnListAllConversation(int getMaxSizeOnListAllConversation) {
        this.getMaxSizeOnListAllConversation = getMaxSizeOnListAllConversation;
    }

    /**
     * Collects settings into one GlobalConfigInfo created in the constructor. Each setter returns
     * this for chaining, and build returns that same object, so a setter called after build still
     * changes the returned config.
     */
    public static class Builder{
        private GlobalConfigInfo mGlobalConfigInfo;
        /**
         * Kept apart from the config's own list until build assigns this reference to it.
         */
        private List<String> mInitChannelTypeList;

        public Builder(){
            mGlobalConfigInfo = new GlobalConfigInfo();
            mInitChannelTypeList = new ArrayList<>();
        }
        public Builder setTTID(String ttid){
            mGlobalConfigInfo.setTtid(ttid);
            return this;
        }

        public Builder setAppKey(String appKey){
            mGlobalConfigInfo.setAppKey(appKey);
            return this;
        }
        /**
         * set env
         * @param envType default 0
         */
        public Builder setEnvType(int envType){
            mGlobalConfigInfo.setEnvType(envType);
            return this;
        }

        /**
         * set debug or not
         */
        public Builder setSdkIsDebug(boolean sdkIsDebug){
            mGlobalConfigInfo.setSdkIsDebug(sdkIsDebug);
            return this;
        }

        /**
         * enable cc channel, and we will add Mtop Config
         */
        public Builder enableCCChannel(AmpConfig ampConfig){
            mGlobalConfigInfo.setAmpConfig(ampConfig);
            // The contains check keeps "im_cc" in the list once if enableCCChannel is called
            // twice, while the second call still replaces the stored config.
            if(!mInitChannelTypeList.contains("im_cc")){
                mInitChannelTypeList.add("im_cc");
            }
            return this;
        }

        /**
         * enable imba channel, and we will add Mtop Config
         */
        public Builder enableImbaChannel(AmpConfig ampConfig){
            mGlobalConfigInfo.setImbaConfig(ampConfig);
            // A repeated call replaces the imba config without adding "imba" a second time.
            if(!mInitChannelTypeList.contains("imba")){
                mInitChannelTypeList.add("imba");
            }
            return this;
        }

        /**
         * enable bc channel and set paas account
         */
        public Builder enableBcChannel(PaasConfig paasConfig){
            mGlobalConfigInfo.setPaasConfig(paasConfig);
            // This adds "im_bc" once, so build can later demand the PaasConfig.
            if(!mInitChannelTypeList.contains("im_bc")){
                mInitChannelTypeList.add("im_bc");
            }
            return this;
        }

        /**
         * app类型 default用户端， true商家端
         */
        public Builder setSellerApp(boolean isSellerApp){
            // Only stores the flag; build does not look at it.
            mGlobalConfigInfo.setSellerApp(isSellerApp);
            return this;
        }

        /**
         * use one database to store msg
         */
        public Builder isMessageSDKCombineDatabase(boolean isCombine){
            mGlobalConfigInfo.setMessageSDKCombineDatabase(isCombine);
            return this;
        }

        /**
         * use local conversation
         */
        public Builder useLocalConversation(boolean useLocalConversation){
            mGlobalConfigInfo.setUseLocalConversation(useLocalConversation);
            return this;
        }

        /**
         * 设置强制关闭全文查找
         */
        public Builder setForceCloseFTSList(List<Integer> forceCloseFTSList){
            mGlobalConfigInfo.setForceCloseFTSList(forceCloseFTSList);
            return this;
        }

        /**
         * set app login state provider
         */
        public Builder setAppLoginStateProvider(IAppLoginStateProvider appLoginStateProvider){
            mGlobalConfigInfo.setAppLoginStateProvider(appLoginStateProvider);
            return this;
        }

        /**
         * set app background state provider
         */
        public Builder setAppBackGroundProvider(IAppBackGroundProvider appBackGroundProvider){
            mGlobalConfigInfo.setAppBackGroundProvider(appBackGroundProvider);
            return this;
        }

        public Builder setIdentifierProvider(IdentifierProvider identifierProvider){
            mGlobalConfigInfo.setIdentifierProvider(identifierProvider);
            return this;
        }

        public Builder setPaasAppkeyProvider(IPaasAppkeyProvider IPaasAppkeyProvider){
            mGlobalConfigInfo.setIPaasAppkeyProvider(IPaasAppkeyProvider);
            return this;
        }

        public Builder setMtopDomainProvider(IMtopDomainProvider IMtopDomainProvider){
            mGlobalConfigInfo.setIMtopDomainProvider(IMtopDomainProvider);
            return this;
        }

        /**
         * Only stores the value; build does not check it, so it may stay 0.
         */
        public Builder setGetMaxSizeOnListAllConversation(int getMaxSizeOnListAllConversation){
            mGlobalConfigInfo.setGetMaxSizeOnListAllConversation(getMaxSizeOnListAllConversation);
            return this;
        }

        public Builder registerOpenPoint(String interfaceName , Class<? extends IBaseSdkPoint> point){
            // This goes straight to the singleton, so the registration stays even if build later
            // throws, and every builder shares it.
            DataOpenPointManager.getInstance().registerOpenPoint(interfaceName,point);
            return this;
        }


        /**
         * 为多个开放点注册同一实现类
         */
        public Builder registerOpenPointList(List<String> pointName , Class<? extends IBaseSdkPoint> point){
            DataOpenPointManager.getInstance().registerOpenPointList(pointName,point);
            return this;
        }

        public Builder registerOpenPointList(List<String> pointName , List<Class<? extends IBaseSdkPoint>> pointList){
            // Overload that takes one class per name; DataOpenPointManager decides how names and
            // classes are paired.
            DataOpenPointManager.getInstance().registerOpenPointList(pointName,pointList);
            return this;
        }

        /**
         * 添加初始化进度回调
         */
        public Builder addInitProgressCallBack(IInitProgressOpenPoint iInitProgressOpenPoint){
            // A null callback is skipped without error.
            if(null != iInitProgressOpenPoint) {
                DataOpenPointManager.getInstance().registerInitProgressOpenPoint(iInitProgressOpenPoint);
            }
            return this;
        }

        /**
         * set sync data save folder name
         */
        public Builder setSyncDataFolderName(String folderName){
            // Stored as given; build does not check it, so it may be null.
            mGlobalConfigInfo.setSyncDataFolderName(folderName);
            return this;
        }


        public GlobalConfigInfo build(){
            // The list is created in the constructor, so this fails when no enable...Channel
            // method was called, e.g. a builder given only setAppKey and setTTID.
            if(null == mInitChannelTypeList || mInitChannelTypeList.size()==0){
                throw new RuntimeException(" initChannelTypeList should set value ");
            }
            // The list is assigned before the remaining checks, so a build that fails later still
            // leaves it on the config.
            mGlobalConfigInfo.setInitChannelTypeList(mInitChannelTypeList);

            // TextUtils.isEmpty treats null and "" alike, so both fail here.
            if(TextUtils.isEmpty(mGlobalConfigInfo.getAppKey())){
                throw new RuntimeException(" appKey should set value ");
            }

            // Only the presence of PaasConfig is checked here, not its fields.
            if(mInitChannelTypeList.contains("im_bc")){
                if(mGlobalConfigInfo.getPaasConfig() == null){
                    throw new RuntimeException(" bc channel init should set paasAppKey ");
                }
            }

            if(TextUtils.isEmpty(mGlobalConfigInfo.getTtid())){
                throw new RuntimeException(" ttid should set value ");
            }

            // With several values missing, the message names the first failing check in this
            // order: channels, app key, paas config, ttid, cc config, imba config, login provider,
            // background provider.
            if(null != mGlobalConfigInfo.getAmpConfig()){
                if(TextUtils.isEmpty(mGlobalConfigInfo.getAmpConfig().getMtopAccessKey())){
                    throw new RuntimeException(" AmpConfig.mtopAccessKey should set value ");
                }
                if(TextUtils.isEmpty(mGlobalConfigInfo.getAmpConfig().getMtopAccessToken())){
                    throw new RuntimeException(" AmpConfig.mtopAccessToken should set value ");
                }
            }else{
                // The AmpConfig is set only through enableCCChannel, which also adds "im_cc". This
                // branch throws when enableCCChannel(null) was called, e.g. the list holds "im_cc"
                // but the config is null.
                if(mInitChannelTypeList.contains("im_cc")){
                    throw new RuntimeException(" AmpConfig should set value ");
                }
            }

            if(null != mGlobalConfigInfo.getImbaConfig()){
                if(TextUtils.isEmpty(mGlobalConfigInfo.getImbaConfig().getMtopAccessKey())){
                    throw new RuntimeException(" ImbaConfig.mtopAccessKey should set value ");
                }
                if(TextUtils.isEmpty(mGlobalConfigInfo.getImbaConfig().getMtopAccessToken())){
                    throw new RuntimeException(" ImbaConfig.mtopAccessToken should set value ");
                }
            }else{
                // As with cc, this throws after enableImbaChannel(null), which adds "imba" without
                // a config.
                if(mInitChannelTypeList.contains("imba")){
                    throw new RuntimeException(" ImbaConfig should set value ");
                }
            }
            // Both providers are required whichever channels are enabled.
            if(null == mGlobalConfigInfo.getAppLoginStateProvider()){
                throw new RuntimeException(" global init should  setAppLoginStateProvider ");
            }

            if(null == mGlobalConfigInfo.getAppBackGroundProvider()){
                throw new RuntimeException(" global init should  setAppBackGroundProvider ");
            }

            // Returns the builder's own instance.
            return mGlobalConfigInfo;
        }
    }
}
