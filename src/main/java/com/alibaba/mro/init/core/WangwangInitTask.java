/*
 * Sets up the IM bundle and rewrites legacy image hosts for the image service. execute looks up
 * the IWW service, calls init, then enables two business features, and finally fills the image
 * strategy config with host mappings and a parse mode for the target host. onPostExecute looks the
 * service up again and starts login. Both hooks skip IM work when the service lookup returns null,
 * but the host mapping step in execute runs either way.
 */
package com.alibaba.mro.init.core;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

import java.util.HashMap;
import java.util.Map;

/**
 * 旺旺IM
 *
 */
public class WangwangInitTask extends BaseInitTask {

    @Override
    public void execute(String processName) {
        // A null result means the IM service is unavailable here; all IM setup is then skipped.
        IWW iww = ApplicationBundleContext.getInstance().getService(IWW.class);
        if (iww != null) {
            // init is called before setBusinessParams so the parameters go to an initialised
            // service.
            iww.init();

            /**业务特性*/
            Map<String, Boolean> businessParams = new HashMap<String, Boolean>();
            //打开买家信息业务和优惠券业务
            businessParams.put("key_business_buyerinfo", true);
            // Both feature flags are set to true; keys left out of the map are not passed at all.
            businessParams.put("key_business_coupon", true);
            // The whole map is passed in a single call.
            iww.setBusinessParams(businessParams);
        }
        // Called outside the null check, so image host mapping is set even without the IM service.
        setUserIconHostToHostForImageService();
    }

    /**
     * 将旧的淘宝图片域名映射到 img.alicdn.com
     */
    private void setUserIconHostToHostForImageService(){
        ImageService mImageService = ServiceManager.get(ImageService.class);
        // The strategy config may be null, which the check below guards; then no mapping or detail
        // is set.
        ImageConfig imageConfig = mImageService.getStrategyConfig();
        if(imageConfig != null) {
            // Entries are put straight into the map returned by getHost2Host, and nothing is
            // written back afterwards.
            Map<String,String> host2Host = imageConfig.getHost2Host();
            if(host2Host != null) {
                // Each legacy host maps to the same target. put replaces any earlier value for the
                // same key, so these entries win over prior ones.
                host2Host.put("img.taobao.com", "img.alicdn.com");
                host2Host.put("img01.taobao.com", "img.alicdn.com");
                host2Host.put("img02.taobao.com", "img.alicdn.com");
                host2Host.put("img03.taobao.com", "img.alicdn.com");
                host2Host.put("img04.taobao.com", "img.alicdn.com");
                host2Host.put("img05.taobao.com", "img.alicdn.com");
                host2Host.put("img06.taobao.com", "img.alicdn.com");
                host2Host.put("img07.taobao.com", "img.alicdn.com");
                host2Host.put("img08.taobao.com", "img.alicdn.com");

                // Same pattern as above for the bare host and its 01 to 08 numbered variants on
                // the second legacy domain.
                host2Host.put("img.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img01.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img02.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img03.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img04.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img05.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img06.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img07.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img08.taobaocdn.com", "img.alicdn.com");

                // The third legacy domain numbers its hosts 1 to 8 without a leading zero.
                host2Host.put("img1.tbcdn.com", "img.alicdn.com");
                host2Host.put("img2.tbcdn.com", "img.alicdn.com");
                host2Host.put("img3.tbcdn.com", "img.alicdn.com");
                host2Host.put("img4.tbcdn.com", "img.alicdn.com");
                host2Host.put("img5.tbcdn.com", "img.alicdn.com");
                host2Host.put("img6.tbcdn.com", "img.alicdn.com");
                host2Host.put("img7.tbcdn.com", "img.alicdn.com");
                host2Host.put("img8.tbcdn.com", "img.alicdn.com");

                host2Host.put("tu.taobaocdn.com", "img.alicdn.com");
            }

            // img.alicdn.com 使用解析模式 3
            if(imageConfig.getHost2Detail() != null) {
                // A fresh detail object is used, so only the parse mode is set and any existing
                // entry for this host is replaced.
                ImageConfig.ImageConfigDetail alicdnDetail = new ImageConfig.ImageConfigDetail();
                alicdnDetail.setParseMode(3);
                imageConfig.getHost2Detail().put("img.alicdn.com", alicdnDetail);
            }
        }
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
        // The service is looked up again here rather than kept from execute.
        IWW iww = ApplicationBundleContext.getInstance().getService(IWW.class);
        if (iww != null) {
            Log.d("talkbusinesswangwang", "wangwang initTask onPostExecute login");
            // Login is started from this hook, not from execute, after init has run.
            iww.login();
        }
    }

    @Override
    public String getTaskName() {
        return "wangwang";
    }

    @Override
    public boolean isMainThread() {
        // Returns false, reporting that this task does not require the main thread.
        return false;
    }

}
