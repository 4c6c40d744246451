/*
 * Supplies the video player's configuration by answering each flag or limit from a config lookup
 * and falling back to a hard-coded default when the value is missing or cannot be parsed.
 * Single-key flags go through getConfig(key); grouped values go through getConfig(group, key,
 * default), which reads OrangeConfig. Business-code checks parse a JSON array of codes into a list
 * and match the given code case-insensitively, with "ALL_BIZCODE" acting as a wildcard in most of
 * them. Several switches are fixed constants and never consult configuration.
 */
package com.alibaba.wireless.video.player.adapter;

import android.text.TextUtils;

import com.taobao.avplayer.IDWConfigAdapter;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DWConfigAdapter implements IDWConfigAdapter {
    @Override
    public boolean useVideoCache() {
        // An empty value yields true; otherwise the text is parsed, and only "true" in any letter
        // case gives true.
        String configVal = getConfig("videoCacheEnable2");

        if (TextUtils.isEmpty(configVal)) {
            return true;
        } else {
            try {
                return Boolean.parseBoolean(configVal);
            } catch (Exception ex) {
                return true;
            }
        }
    }

    @Override
    public boolean useVideoCacheForUnderKKat() {
        String configVal = getConfig("videoCacheforUnderKKat");

        // Unlike useVideoCache, an empty value here means false.
        if (TextUtils.isEmpty(configVal)) {
            return false;
        } else {
            try {
                return Boolean.parseBoolean(configVal);
            } catch (Exception ex) {
                return false;
            }
        }
    }

    @Override
    public boolean useHttpsSchemeForVideoUrl() {
        String configVal = getConfig("httpsSchemeForVideoUrl");

        if (TextUtils.isEmpty(configVal)) {
            return true;
        } else {
            try {
                return Boolean.parseBoolean(configVal);
            } catch (Exception ex) {
                return true;
            }
        }
    }

    @Override
    public int getNonUnicomFlowInterValDate() {
        // The remote default "7" matches the local fallback, so a missing key and a blank value
        // both give 7.
        String date = getConfig("DWInteractive", "nonUnicomNetFlowDate", "7");
        if(TextUtils.isEmpty(date)){
            return 7;
        }else{
            // A value that is not a plain integer, such as "7d", makes parseInt throw and leaves
            // the fallback 7; "10" returns 10.
            int tmpInt = 7;
            try{
                tmpInt = Integer.parseInt(date);
            }catch (Exception e){
            }
            return tmpInt;
        }
    }

    @Override
    public int getUnicomFlowInterValDate() {
        // Same rules as the non-Unicom interval with 3 as the fallback, so "abc" yields 3.
        String date = getConfig("DWInteractive","unicomNetFlowDate", "3");
        if(TextUtils.isEmpty(date)){
            return 3;
        }else{
            int tmpInt = 3;
            try{
                tmpInt = Integer.parseInt(date);
            }catch (Exception e){
            }
            return tmpInt;
        }
    }

    @Override
    public boolean danmuEnable() {
        String configVal = getConfig("danmuEnable");

        if (TextUtils.isEmpty(configVal)) {
            return false;
        } else {
            try {
                return Boolean.parseBoolean(configVal);
            } catch (Exception ex) {
                return false;
            }
        }

    }

    @Override
    public boolean videoDeviceScoreEnable() {
        return false;
    }

    @Override
    public boolean videoLengthEnable() {
        return false;
    }

    @Override
    public boolean videoDeviceMeaseureEnable(String s) {
        try {
            List<String> supportBizCodelist = getSupportVideoDeviceMeaseureList();
            // A missing or empty list enables measurement for every business code, the opposite of
            // the texture whitelist.
            if (supportBizCodelist == null || supportBizCodelist.size() == 0) {
                return true;
            }
            for (String code : supportBizCodelist) {
                if(TextUtils.isEmpty(code)){
                    continue;
                }
                // An ALL_BIZCODE entry grants access before any later entry is checked.
                if("ALL_BIZCODE".equalsIgnoreCase(code)){
                    return true;
                }
                if(code.equalsIgnoreCase(s)){
                    return true;
                }
            }
            // Exhausting the list without a match denies, and any exception also denies.
            return false;
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public boolean useBufferController() {
        return false;
    }

    @Override
    public boolean useNewPlayManager() {
        return false;
    }

    @Override
    public boolean useNewPlayer() {
        try {
            // Reads OrangeConfig directly rather than through this class's getConfig, so the group
            // handling and key pin there do not apply.
            String configVal = OrangeConfig.getInstance().getConfig("DWInteractive", "newPlayerEnable", "true");
            // A blank remote value turns the player off, while a failing lookup returns true; the
            // remote default is true.
            if (TextUtils.isEmpty(configVal)) {
                configVal = "false";
            }
            boolean ret = Boolean.parseBoolean(configVal);
            return ret;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean supportOptimizeForTexture(String bizCode) {
        try {
            List<String> supportBizCodelist = getSupportOptimizeForTextureWhiteList();
            // Texture optimization is opt-in: without a list, no business code qualifies.
            if (supportBizCodelist == null || supportBizCodelist.size() == 0) {
                return false;
            }
            for (String code : supportBizCodelist) {
                if(TextUtils.isEmpty(code)){
                    continue;
                }
                if("ALL_BIZCODE".equalsIgnoreCase(code)){
                    return true;
                }
                if(code.equalsIgnoreCase(bizCode)){
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public boolean noSupportFlowNetDraw(String s) {
        // Works as a blacklist, where a match means flow-network drawing is not supported for that
        // code. With the built-in default list, s = "detail" matches "DETAIL" case-insensitively
        // and returns true.
        List<String> bizCodeBlackList = getNetFlowDrawShowBlackList();
        if(bizCodeBlackList == null || bizCodeBlackList.size() == 0){
            return false;
        }
        for (String code : bizCodeBlackList) {
            if(TextUtils.isEmpty(code)){
                continue;
            }
            if("ALL_BIZCODE".equalsIgnoreCase(code)){
                return true;
            }
            if(code.equalsIgnoreCase(s)){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean lazyVideoPlay(String s) {
        return false;
    }

    private List<String> getNetFlowDrawShowBlackList() {
        // The default JSON array applies when the remote key is absent.
        String bizCodeListConfig = getConfig("DWInteractive", "netFlowDrawShowBizBlackCodeList", "[\"DETAILMAIN\",\"DETAIL\",\"SHOP\",\"SHOPNEW\",\"shop_album\",\"shopuserdefined\",\"detail_recommend\",\"shopsales\",\"shopalbum\",\"1212xiemu\",\"shoploft\"]");

        try {
            JSONArray bizCodeArray = new JSONArray(bizCodeListConfig);
            // An empty array returns null rather than an empty list, the same as unparsable text,
            // and callers treat null as no list.
            if(bizCodeArray.length() > 0){
                List<String> bizCodeList = new ArrayList<String>();
                for(int j=0; j<bizCodeArray.length(); ++j) {
                    // Blank entries are dropped; optString turns non-string elements such as
                    // numbers into their text form.
                    if(!TextUtils.isEmpty(bizCodeArray.optString(j))) {
                        bizCodeList.add(bizCodeArray.optString(j));
                    }
                }
                return bizCodeList;
            }
        } catch (Throwable throwable) {
        }

        return null;
    }

    @Override
    public String getConfig(String key){
        // Answers every key with the same fixed string and never consults OrangeConfig.
        return "";
    }

    @Override
    public boolean enableInstantSeek() {
        String configVal = getConfig("enableInstantSeek");
        if (TextUtils.isEmpty(configVal)) {
            return false;
        } else {
            try {
                return Boolean.parseBoolean(configVal);
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * 播放速率按钮总开关
     */
    @Override
    public boolean enablePlayRateBtn(){
        String configVal = getConfig("PlayRateBtnEnable");
        if (TextUtils.isEmpty(configVal)) {
            return false;
        } else {
            try {
                return Boolean.parseBoolean(configVal);
            } catch (Exception ex) {
                return false;
            }
        }
    }

    @Override
    public boolean useH265() {
        String configVal = getConfig("h265Enable");
        if (TextUtils.isEmpty(configVal)) {
            return false;
        } else {
            try {
                return Boolean.parseBoolean(configVal);
            } catch (Exception ex) {
                return false;
            }
        }
    }

    @Override
    public boolean useTBNet() {
        String configVal = getConfig("tbNetEnable");
        if (TextUtils.isEmpty(configVal)) {
            return false;
        } else {
            try {
                return Boolean.parseBoolean(configVal);
            } catch (Exception ex) {
                return false;
            }
        }
    }

    @Override
    public boolean usePlayManager() {
        try {
            // Same shape as useNewPlayer: a blank value means false, and a failing lookup means
            // true.
            String configVal = OrangeConfig.getInstance().getConfig("DWInteractive", "playManagerEnable", "true");
            if (TextUtils.isEmpty(configVal)) {
                configVal = "false";
            }
            boolean ret = Boolean.parseBoolean(configVal);
            return ret;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean noSupportPlayManager(String s){
        return false;
    }

    @Override
    public boolean supportH265Play(String bizCode) {
        List<String> supportBizCodelist = getsupportH265WhiteList();
        // Stricter than the other lists: there is no ALL_BIZCODE wildcard, and a null or empty
        // list disables H.265 for every code.
        if(supportBizCodelist == null){
            return false;
        }
        for (String code : supportBizCodelist){
            if(!TextUtils.isEmpty(code) && code.equalsIgnoreCase(bizCode)){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean supportPlayManager(String bizCode) {
        List<String> supportBizCodelist = getPlayManagerWhiteList();
        // A missing or empty list enables the play manager for every business code.
        if(supportBizCodelist == null || supportBizCodelist.size() == 0){
            return true;
        }
        for (String code : supportBizCodelist){
            if(TextUtils.isEmpty(code)){
                continue;
            }
            if("ALL_BIZCODE".equalsIgnoreCase(code)){
                return true;
            }
            if(code.equalsIgnoreCase(bizCode)){
                return true;
            }
        }
        return false;
    }

    private List<String> getSupportOptimizeForTextureWhiteList() {
        String result = getConfig("optimizeTextureWhiteList");
        // A null lookup result short-circuits; any other text still has to parse as a non-empty
        // JSON array to produce a list.
        if (result == null) {
            return null;
        }
        try {
            JSONArray bizCodeArray = new JSONArray(result);
            if(bizCodeArray.length() > 0){
                List<String> bizCodeList = new ArrayList<String>();
                for(int j=0; j<bizCodeArray.length(); ++j) {
                    if(!TextUtils.isEmpty(bizCodeArray.optString(j))) {
                        bizCodeList.add(bizCodeArray.optString(j));
                    }
                }
                return bizCodeList;
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    private List<String> getSupportVideoDeviceMeaseureList() {
        String result = getConfig("videoDeviceMeaseureList");
        if (result == null) {
            return null;
        }
        try {
            JSONArray bizCodeArray = new JSONArray(result);
            if(bizCodeArray.length() > 0){
                List<String> bizCodeList = new ArrayList<String>();
                for(int j=0; j<bizCodeArray.length(); ++j) {
                    if(!TextUtils.isEmpty(bizCodeArray.optString(j))) {
                        bizCodeList.add(bizCodeArray.optString(j));
                    }
                }
                return bizCodeList;
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    //h265特殊设备支持名单
    private List<String> getsupportH265WhiteList() {
        String result = getConfig("h265DevicesWhiteList");
        if (result == null) {
            return null;
        }
        try {
            JSONArray bizCodeArray = new JSONArray(result);
            if(bizCodeArray.length() > 0){
                List<String> bizCodeList = new ArrayList<String>();
                for(int j=0; j<bizCodeArray.length(); ++j) {
                    if(!TextUtils.isEmpty(bizCodeArray.optString(j))) {
                        bizCodeList.add(bizCodeArray.optString(j));
                    }
                }
                return bizCodeList;
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    //获取playManager的业务白名单
    private List<String> getPlayManagerWhiteList() {
        // When the remote value is not a non-empty JSON array, null is returned and
        // supportPlayManager then allows every code.
        String result = getConfig("DWInteractive", "playManagerBizCodesWhiteList", "");
        if (result == null) {
            return null;
        }
        try {
            JSONArray bizCodeArray = new JSONArray(result);
            if(bizCodeArray.length() > 0){
                List<String> bizCodeList = new ArrayList<String>();
                for(int j=0; j<bizCodeArray.length(); ++j) {
                    if(!TextUtils.isEmpty(bizCodeArray.optString(j))) {
                        bizCodeList.add(bizCodeArray.optString(j));
                    }
                }
                return bizCodeList;
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public String getConfig(String group, String key, String defaultKey) {
        // The CDN IP switch in the DWInteractive group is pinned to "false" whatever the remote
        // config holds.
        if("DWInteractive".equals(group) && key.equals("videoClipCDNIpEnable3")){
            return "false";
        }
        // A null or empty group is read as the DWInteractive group.
        if(TextUtils.isEmpty(group)){
            return OrangeConfig.getInstance().getConfig("DWInteractive", key, defaultKey);
        }else{
            return OrangeConfig.getInstance().getConfig(group, key, defaultKey);
        }
    }
}
