/*
 * Turns Weex navigator bar requests into changes on a WXTopBarView by keeping one V6TopBarModel,
 * changing it on each call and handing it back to the view with setTopBarModel. Each method that
 * touches the model first calls initModel, which takes the view's existing model or builds a new
 * one seeded with the default "more" menu entries. Button clicks and push send URLs through Nav,
 * while share buttons start a share activity with a ShareModel extra. handleURL reads a query flag
 * to make the bar transparent and tells the optional NavAdapterCallback. mComponentSetTitle turns
 * true once setNavBarTitle has applied a title object.
 */
package com.alibaba.wireless.weex;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each IActivityNavBarSetter method returns a boolean. Calls that take effect return true, and the
 * no-op left-item and pop methods return false.
 */
public class AliWXNavigatorAdapter implements IActivityNavBarSetter {

    /**
     * Every change is drawn on this view. The class never reassigns it after construction, and
     * only setLeftItem checks it for null.
     */
    private WXTopBarView wxTopBarView;
    /**
     * Stays null when the one-argument constructor is used, so handleURL checks it before calling.
     */
    private NavAdapterCallback mCallback;
    /**
     * Starts false and is set to true only at the end of a successful setNavBarTitle. setTitle
     * leaves it unchanged.
     */
    public boolean mComponentSetTitle = false;

    public static final String ALI_WX_ACTION_TYPE_CLICK = "1";
    public static final String ALI_WX_ACTION_TYPE_CUSTOM = "2";
    /**
     * Null until initModel first runs. After that, every setter changes this same instance, so the
     * effects of earlier calls carry into later ones.
     */
    private V6TopBarModel mTopBarModel;

    /**
     * Its single method is fired only from handleURL, and only when the transparency flag is
     * present.
     */
    public interface NavAdapterCallback{
        void onNavOverflow();
    }

    /**
     * With this constructor there is no callback, so handleURL skips notification.
     */
    public AliWXNavigatorAdapter(WXTopBarView wxTopBarView) {
        this.wxTopBarView = wxTopBarView;
    }
    
    public AliWXNavigatorAdapter(WXTopBarView wxTopBarView, NavAdapterCallback callback) {
        this.wxTopBarView = wxTopBarView;
        mCallback = callback;
    }

    /**
     * Needs initModel first, because mTopBarModel may still be null. After the title is stored,
     * the whole model is pushed to the view, the more button is shown and the view switches to
     * title mode.
     */
    public void setTitle(String title) {
        initModel();

        mTopBarModel.setTitle(title);

        wxTopBarView.setTopBarModel(mTopBarModel);

        wxTopBarView.showMoreBtn(true);
        
        wxTopBarView.setTitleMode();
    }

    /**
     * Writes the subtitle straight to the view and leaves mTopBarModel unchanged.
     */
    public void setSubTitle(String subTitle) {
        wxTopBarView.setSubTitle(subTitle);
    }

    /**
     * The two null checks run in order: first adopt the view's current model, and only if the view
     * has none, create a fresh one. The default more entries are added only to a freshly created
     * model, never to one taken from the view.
     */
    private void initModel() {
        if (mTopBarModel == null) {
            mTopBarModel = wxTopBarView.getTopBarModel();
        }

        if (mTopBarModel == null) {
            mTopBarModel = new V6TopBarModel();
            addDefaultMoreItem(mTopBarModel);
        }
    }

    /**
     * Each entry is a JSONObject holding btnName, iconRes and clickListener, and the first entry
     * also has pageTag. The list has three entries, or four when the package check below passes.
     * setMoreBtnList replaces whatever list the model held. The parameter hides the field, so the
     * model passed in is the one written.
     */
    private void addDefaultMoreItem(V6TopBarModel mTopBarModel) {
        JSONArray moreBtnList = new JSONArray();
        JSONObject data = new JSONObject();
        data.put("btnName","消息");
        data.put("iconRes",R.drawable.wave_popup_icon_wangwang);
        data.put("pageTag",1002);
        data.put("clickListener",new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("TitleMore_Wangwang");
                // setPackage limits this action intent to the app's own package, so only a
                // component inside the app can answer it.
                Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                intent.setPackage(AppUtil.getPackageName());
                wxTopBarView.getContext().startActivity(intent);
            }
        });

        JSONObject home = new JSONObject();
        home.put("btnName", "首页");
        home.put("iconRes", R.drawable.v6_titleview_icon_home);
        home.put("clickListener", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("http://home.m.1688.com/index.htm"));
            }
        });

        JSONObject aniu = new JSONObject();
        aniu.put("btnName", "阿牛智服");
        aniu.put("iconRes", R.drawable.detail_more_icon_aniu);
        aniu.put("clickListener", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("more_help");
                Nav.from(null).to(Uri.parse("https://gcx.1688.com/cbu/aniuwireless/portal.htm"));
            }
        });

        JSONObject search = new JSONObject();
        search.put("btnName", "搜索");
        search.put("iconRes", R.drawable.v6_titleview_search);
        search.put("clickListener", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("more_search");
                Nav.from(null).to(Uri.parse("http://search.m.1688.com/input/index.htm"));
            }
        });

        moreBtnList.add(data);
        moreBtnList.add(home);
        moreBtnList.add(aniu);
        // The search entry is appended last, and only when the running application's package name
        // equals this exact value.
        if ("com.alibaba.wireless".equals(AppUtil.getApplication().getPackageName())) {
            moreBtnList.add(search);
        }
        mTopBarModel.setMoreBtnList(moreBtnList);
    }

    /*
    * Weex 跨导航转场。
    * 参数说明：
    *   @param options json string
    *   url 	string	立即打开的页面URL
    *   nextUrl	string	延迟 100ms 后再打开的页面URL
    * */
    @Override
    public boolean push(String options) {
        // Any exception thrown while parsing options or reading its fields is caught and printed.
        // The method therefore returns true even when the JSON is malformed or both URLs are
        // empty.
        try {
            JSONObject jsonObject = JSON.parseObject(options);
            final String url = jsonObject.getString("url");
            final String nextUrl = jsonObject.getString("nextUrl");

            if (!TextUtils.isEmpty(url)) {
                // url and nextUrl are handled independently: either, both or neither may open.
                Nav.from(null).to(Uri.parse(url));
            }
            if (!TextUtils.isEmpty(nextUrl)) {
                // The Runnable captures the final nextUrl and navigates later through the shared
                // Handler_ instance. Nothing cancels the post, so it runs even if the page is gone
                // by then.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Nav.from(null).to(Uri.parse(nextUrl));
                    }
                },100);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * navigator.setNavBarRightItem
     * 设置导航条右侧按钮
     * 参数说明：
     * @param options   json string
     *          items	选填	array	多个按钮，每项字段同下
     *          shareInfo	选填	object	点击按钮时打开分享页
     *          iconUrl	选填	string	按钮icon的url
     *          clickUrl 	选填	string 	没有shareInfo时，点击按钮跳转的地址
     * @return 参数为空时返回false
     */
    @Override
    public boolean setNavBarRightItem(String options) {
        // A null or empty string returns false before the model is touched. Malformed JSON makes
        // JSON.parseObject throw, and that exception is not caught here.
        if (TextUtils.isEmpty(options)) {
            return false;
        }

        initModel();

        // Two layouts are accepted: an "items" array describing several buttons, or the fields of
        // a single button at the top level of options.
        JSONObject jsonObject = JSON.parseObject(options);
        JSONArray items = jsonObject.getJSONArray("items");
        if(items != null){
            // An existing non-empty bar list is reused, otherwise a new JSONArray is made. Either
            // way it is cleared, so each call replaces all right buttons rather than adding to
            // them.
            List rightBtnList = mTopBarModel.getBarBtnList();
            if (rightBtnList == null || rightBtnList.size() == 0) {
                rightBtnList = new JSONArray();
            }
            rightBtnList.clear();
            // Each element is cast to JSONObject. A non-object element throws ClassCastException,
            // which is not caught.
            for(Object itemObj : items){
                JSONObject item = (JSONObject)itemObj;
                final JSONObject shareInfo = item.getJSONObject("shareInfo");
                String iconUrl = item.getString("iconUrl");

                String shareTitle = "";
                String shareUrl = "";
                String sharePicUrl = "";
                String shareContent = "";
                String webUrl = "";
                String fromWhere = "";
                String companyName = "";
                String leftButtonName = "";
                String rightButtonName = "";
                String shareAddress = "";
                String shareTemplate = "";
                final String finalClickUrl;
                String typeQr = "";
                boolean isUseToken = false;

                final ShareModel shareModel = new ShareModel();
                // A non-empty shareInfo makes finalClickUrl null, so a click opens the share
                // screen. Otherwise clickUrl is used, and if that is missing too, a click still
                // falls through to the share screen with an empty ShareModel. For example,
                // {"shareInfo":{"title":"t"}} gives the fixed default content, fromWhere "weex",
                // typeQr "imgtext" and isUseToken true.
                if (shareInfo != null && shareInfo.size() > 0) {
                    shareTitle = shareInfo.containsKey("title") ? shareInfo.getString("title") : "";
                    shareUrl = shareInfo.containsKey("url") ? shareInfo.getString("url") : "";
                    sharePicUrl = shareInfo.containsKey("picUrl") ? shareInfo.getString("picUrl") : "";
                    shareContent = shareInfo.containsKey("content") ? shareInfo.getString("content") : "";
                    if(TextUtils.isEmpty(shareContent)){
                        shareContent = "我分享给你了一个1688页面，快来看看吧";
                    }
                    webUrl = shareInfo.containsKey("webUrl") ? shareInfo.getString("webUrl") : "";
                    // fromWhere is read from the key spelled "formWhere". Only that spelling is
                    // consulted.
                    fromWhere = shareInfo.containsKey("formWhere") ? shareInfo.getString("formWhere") : "weex";
                    companyName = shareInfo.containsKey("companyName") ? shareInfo.getString("companyName") : "";
                    leftButtonName = shareInfo.containsKey("leftButtonName") ? shareInfo.getString("leftButtonName") : "";
                    rightButtonName = shareInfo.containsKey("rightButtonName") ? shareInfo.getString("rightButtonName") : "";
                    shareAddress = shareInfo.containsKey("address") ? shareInfo.getString("address") : "";
                    shareTemplate = shareInfo.containsKey("template") ? shareInfo.getString("template") : "";
                    typeQr = shareInfo.containsKey("typeQr") ? shareInfo.getString("typeQr") : "imgtext";
                    isUseToken = shareInfo.containsKey("isUseToken") ? shareInfo.getBoolean("isUseToken"):true;

                    finalClickUrl = null;

                    shareModel.setShareTitle(shareTitle);
                    shareModel.setShareUrl(shareUrl);
                    shareModel.setSharePicUrl(sharePicUrl);
                    shareModel.setShareContent(shareContent);
                    shareModel.setWebUrl(webUrl);
                    shareModel.setFromWhere(fromWhere);
                    shareModel.setCompanyName(companyName);
                    shareModel.setLeftButtonName(leftButtonName);
                    shareModel.setRightButtonName(rightButtonName);
                    shareModel.setShareAddress(shareAddress);
                    shareModel.setShareTemplate(shareTemplate);
                    shareModel.setTypeQr(typeQr);
                    shareModel.setUseToken(isUseToken);

                } else {
                    finalClickUrl = item.getString("clickUrl");
                }

                // btnName is always set to the fixed share label, whether the button shares or
                // navigates.
                JSONObject rightImageItem = new JSONObject();

                String actionType = item.getString("actionType");
                // getBooleanValue yields false when isShowBadge is missing.
                boolean isShowBadge = item.getBooleanValue("isShowBadge");
                String badgeImage = item.getString("badgeImage");
                JSONObject extraInfo = item.getJSONObject("extraInfo");

                rightImageItem.put("actionType", actionType);
                rightImageItem.put("isShowBadge", isShowBadge);
                rightImageItem.put("badgeImage", badgeImage);
                rightImageItem.put("extraInfo", extraInfo);

                rightImageItem.put("btnName", "分享");
                rightImageItem.put("iconUrl", iconUrl);
                // The listener reads the captured finalClickUrl when clicked.
                rightImageItem.put("clickListener", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(finalClickUrl)) {
                            Nav.from(null).to(Uri.parse(finalClickUrl));
                        } else {
                            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                            intent.putExtra("shareModel", shareModel);
                            intent.setPackage(wxTopBarView.getContext().getPackageName());
                            wxTopBarView.getContext().startActivity(intent);
                        }
                    }
                });
                rightBtnList.add(rightImageItem);
            }
            // Set back on the model because rightBtnList may be a new array rather than the
            // model's own list.
            mTopBarModel.setBarBtnList(rightBtnList);
        }else{
            // Same field handling as one element of the items branch, read from the top-level
            // object, so the result is exactly one right button.
            final JSONObject shareInfo = jsonObject.getJSONObject("shareInfo");
            String iconUrl = jsonObject.getString("iconUrl");

            String shareTitle = "";
            String shareUrl = "";
            String sharePicUrl = "";
            String shareContent = "";
            String webUrl = "";
            String fromWhere = "";
            String companyName = "";
            String leftButtonName = "";
            String rightButtonName = "";
            String shareAddress = "";
            String shareTemplate = "";
            final String finalClickUrl;
            String typeQr = "";
            boolean isUseToken = false;

            final ShareModel shareModel = new ShareModel();
            if (shareInfo != null && shareInfo.size() > 0) {
                shareTitle = shareInfo.containsKey("title") ? shareInfo.getString("title") : "";
                shareUrl = shareInfo.containsKey("url") ? shareInfo.getString("url") : "";
                sharePicUrl = shareInfo.containsKey("picUrl") ? shareInfo.getString("picUrl") : "";
                shareContent = shareInfo.containsKey("content") ? shareInfo.getString("content") : "";
                if(TextUtils.isEmpty(shareContent)){
                    shareContent = "我分享给你了一个1688页面，快来看看吧";
                }
                webUrl = shareInfo.containsKey("webUrl") ? shareInfo.getString("webUrl") : "";
                fromWhere = shareInfo.containsKey("formWhere") ? shareInfo.getString("formWhere") : "weex";
                companyName = shareInfo.containsKey("companyName") ? shareInfo.getString("companyName") : "";
                leftButtonName = shareInfo.containsKey("leftButtonName") ? shareInfo.getString("leftButtonName") : "";
                rightButtonName = shareInfo.containsKey("rightButtonName") ? shareInfo.getString("rightButtonName") : "";
                shareAddress = shareInfo.containsKey("address") ? shareInfo.getString("address") : "";
                shareTemplate = shareInfo.containsKey("template") ? shareInfo.getString("template") : "";
                typeQr = shareInfo.containsKey("typeQr") ? shareInfo.getString("typeQr") : "imgtext";
                isUseToken = shareInfo.containsKey("isUseToken") ? shareInfo.getBoolean("isUseToken"):true;

                finalClickUrl = null;

                shareModel.setShareTitle(shareTitle);
                shareModel.setShareUrl(shareUrl);
                shareModel.setSharePicUrl(sharePicUrl);
                shareModel.setShareContent(shareContent);
                shareModel.setWebUrl(webUrl);
                shareModel.setFromWhere(fromWhere);
                shareModel.setCompanyName(companyName);
                shareModel.setLeftButtonName(leftButtonName);
                shareModel.setRightButtonName(rightButtonName);
                shareModel.setShareAddress(shareAddress);
                shareModel.setShareTemplate(shareTemplate);
                shareModel.setTypeQr(typeQr);
                shareModel.setUseToken(isUseToken);

            } else {
                finalClickUrl = jsonObject.getString("clickUrl");
            }

            // Same replace-all rule as the items branch: the existing list is cleared before the
            // single new button is added.
            List rightBtnList = mTopBarModel.getBarBtnList();
            if (rightBtnList == null || rightBtnList.size() == 0) {
                rightBtnList = new JSONArray();
            }
            rightBtnList.clear();
            JSONObject rightImageItem = new JSONObject();

            boolean isShowBadge = jsonObject.getBooleanValue("isShowBadge");
            String actionType = jsonObject.getString("actionType");
            String badgeImage = jsonObject.getString("badgeImage");
            JSONObject extraInfo = jsonObject.getJSONObject("extraInfo");

            rightImageItem.put("actionType", actionType);
            rightImageItem.put("isShowBadge", isShowBadge);
            rightImageItem.put("badgeImage", badgeImage);
            rightImageItem.put("extraInfo", extraInfo);

            rightImageItem.put("btnName", "分享");
            rightImageItem.put("iconUrl", iconUrl);
            rightImageItem.put("clickListener", new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!TextUtils.isEmpty(finalClickUrl)) {
                        Nav.from(null).to(Uri.parse(finalClickUrl));
                    } else {
                        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                        intent.putExtra("shareModel", shareModel);
                        intent.setPackage(wxTopBarView.getContext().getPackageName());
                        wxTopBarView.getContext().startActivity(intent);
                    }
                }
            });
            rightBtnList.add(rightImageItem);
            mTopBarModel.setBarBtnList(rightBtnList);
        }

        // Both branches end here. The model is pushed to the view and the more button is shown,
        // and true is returned for any non-empty options that parsed.
        wxTopBarView.setTopBarModel(mTopBarModel);

        wxTopBarView.showMoreBtn(true);

        return true;
    }


    @Override
    public boolean clearNavBarRightItem(String options) {
        // options is ignored. A null bar list removes every right button, while the more button
        // stays visible.
        initModel();

        mTopBarModel.setBarBtnList(null);

        wxTopBarView.setTopBarModel(mTopBarModel);

        wxTopBarView.showMoreBtn(true);

        return true;
    }


    /*
    * 设置导航条更多弹层中的内容
    * 参数说明：
    * @param options json string
    * "moreBtnList": 追加到更多列表的按钮，与已有按钮 btnName 相同的项不追加
    * "recentViews": 最近浏览的频道，每项包含：
    *     "icon"  图标url
    *     "url"   点击后跳转的地址
    *     "title" 标题
    * */
    @Override
    public boolean setNavBarMoreItem(String options) {
        // Returns false for a null or empty string. Malformed JSON throws from JSON.parseObject
        // without being caught.
        if (TextUtils.isEmpty(options)) {
            return false;
        }

        initModel();

        JSONObject jsonObject = JSON.parseObject(options);
        JSONArray moreItems = jsonObject.getJSONArray("moreBtnList");
        JSONArray recentViews = jsonObject.getJSONArray("recentViews");

        // checkRepeatItem appends to the model's current list in place and returns that list, so
        // setMoreBtnList gets back the same instance, now with the new entries added.
        mTopBarModel.setMoreBtnList(checkRepeatItem(moreItems));

        // When recentViews is absent, the extension menu is left unchanged. When present, every
        // entry becomes a PopItem whose listener opens that entry's own captured url and ignores
        // the position argument.
        if (recentViews != null) {
            ArrayList<PopItem> popItems = new ArrayList<PopItem>();
            for(int i = 0; i < recentViews.size(); i++){
                JSONObject recentView = recentViews.getJSONObject(i);
                final String iconUrl = recentView.getString("icon");
                final String url = recentView.getString("url");
                final String title = recentView.getString("title");

                PopItem popItem = new PopItem();
                popItem.setIconUrl(iconUrl);
                popItem.setName(title);
                popItem.setClickListener(new PopItem.PopClickListener(){
                    @Override
                    public void onClick(View view, int position) {
                        Nav.from(null).to(Uri.parse(url));
                    }
                });
                popItems.add(popItem);
            }
            wxTopBarView.setExtensionMenu("最近浏览的频道", popItems);
        }

        wxTopBarView.setTopBarModel(mTopBarModel);

        wxTopBarView.showMoreBtn(true);

        return true;
    }

    /**
     * Compares each new item's btnName against the current more list with a linear scan and
     * removes matches from newItems in place. Stepping i back after a removal keeps the element
     * that shifted into slot i from being skipped. Example: existing [A,B] and new [B,C,B] give
     * i=0: B removed, i=0: C kept, i=1: B removed, so [C] is appended and the result is [A,B,C].
     */
    private List checkRepeatItem(JSONArray newItems){

        // A null or empty input returns the current list unchanged, with nothing appended.
        if(newItems == null || newItems.size() == 0){
            return mTopBarModel.getMoreBtnList();
        }

        for(int i = 0; i < newItems.size(); i++){
            JSONObject item = newItems.getJSONObject(i);
            String btnName = (String) item.get("btnName");
            boolean contains = false;

            for(int j = 0; j<mTopBarModel.getMoreBtnList().size() ; j++){
                JSONObject moreItem = (JSONObject) mTopBarModel.getMoreBtnList().get(j);
                // Matching is exact string equality on btnName. New items are checked only against
                // the current list, not against each other, so two new items with the same name
                // are both kept.
                if(moreItem.get("btnName").equals(btnName)){
                    contains = true;
                    break;
                }
            }
            if(contains){
                newItems.remove(i);
                i--;
            }
        }

        // addAll changes the model's own list and also receives newItems after its duplicates were
        // removed in place.
        mTopBarModel.getMoreBtnList().addAll(newItems);
        return mTopBarModel.getMoreBtnList();
    }

    /*
    * 清除导航条更多弹层中的数据，并恢复默认项
    * */
    @Override
    public boolean clearNavBarMoreItem(String options) {
        // Dropping the list and rebuilding the defaults also removes entries added earlier by
        // setNavBarMoreItem. Unlike the other setters, this one hides the more button.
        initModel();

        mTopBarModel.setMoreBtnList(null);
        addDefaultMoreItem(mTopBarModel);
        wxTopBarView.setTopBarModel(mTopBarModel);

        wxTopBarView.showMoreBtn(false);

        return true;
    }

    /**
     * Does nothing and returns false. A back-button handler is installed through setLeftItem
     * instead.
     */
    @Override
    public boolean setNavBarLeftItem(String options) {


        return false;
    }

    /*
     * 设置导航条标题
     * @param options json string，字段如下：
     * title 标题文本，为空时不修改
     * titleBackground 标题背景
     * backgroundColor 导航条背景色
     * backgroundImageUrl 导航条背景图
     * theme 主题
     * subTitle / subTitleBackground 小标题及其背景
     * titleImageUrl 标题图片
     * isShowBadge 是否显示小红点
     * badgeImage 小红点的图片url
     * isShowPopTips / popTipsText / popTipsIcon 悬浮窗
     * gradientProgress 渐变进度，不存在时为-1
     * isShowFollow / isFollow 关注状态
     */
    @Override
    public boolean setNavBarTitle(String options) {
        // An empty string, or JSON that parses to null or an empty object, returns false.
        // initModel has already run before the second check.
        if (TextUtils.isEmpty(options)) {
            return false;
        }

        initModel();

        JSONObject jsonObject = JSON.parseObject(options);

        if(jsonObject == null || jsonObject.size() == 0){
            return false;
        }
        // Only the title is kept when missing or empty. The setters below run unconditionally, so
        // a missing key stores null or false; for example, {"title":"A"} clears a subtitle or
        // background set by an earlier call.
        if (!TextUtils.isEmpty(jsonObject.getString("title"))) {
            mTopBarModel.setTitle(jsonObject.getString("title"));
        }

        mTopBarModel.setTitleBackgroud(jsonObject.getString("titleBackground"));
        mTopBarModel.setTopBarBackground(jsonObject.getString("backgroundColor"));
        mTopBarModel.setTopBarBackgroundPic(jsonObject.getString("backgroundImageUrl"));
        mTopBarModel.setTopBarTheme(jsonObject.getString("theme"));

        mTopBarModel.setSubTitle(jsonObject.getString("subTitle"));
        mTopBarModel.setSubTitleBackground(jsonObject.getString("subTitleBackground"));

        mTopBarModel.setTitleImageUrl(jsonObject.getString("titleImageUrl"));

        mTopBarModel.setShowBadge(jsonObject.getBooleanValue("isShowBadge"));
        mTopBarModel.setBadgeImage(jsonObject.getString("badgeImage"));

        mTopBarModel.setShowPopTips(jsonObject.getBooleanValue("isShowPopTips"));
        mTopBarModel.setPopTipsText(jsonObject.getString("popTipsText"));
        mTopBarModel.setPopTipsIcon(jsonObject.getString("popTipsIcon"));

        // A missing gradientProgress is stored as -1, so it never keeps an earlier value.
        if (jsonObject.getFloat("gradientProgress") != null) {
            mTopBarModel.setGradientProgress(jsonObject.getFloat("gradientProgress"));
        } else {
            mTopBarModel.setGradientProgress(-1);
        }

        // The follow flags change only when their keys are present, unlike the badge and pop-tip
        // flags, where a missing key means false.
        if (jsonObject.getBoolean("isShowFollow") != null) {
            mTopBarModel.setShowFollow(jsonObject.getBoolean("isShowFollow"));
        }
        if (jsonObject.getBoolean("isFollow") != null) {
            mTopBarModel.setFollow(jsonObject.getBoolean("isFollow"));
        }

        // The model is pushed without calling showMoreBtn, so the more button keeps whatever
        // visibility it had.
        wxTopBarView.setTopBarModel(mTopBarModel);

        mComponentSetTitle = true;

        return true;
    }

    /**
     * Does nothing and returns false.
     */
    @Override
    public boolean clearNavBarLeftItem(String options) {

        return false;
    }

    /**
     * Does nothing and returns false; no page is closed here.
     */
    @Override
    public boolean pop(String options) {
        return false;
    }

    /**
     * The only method that checks wxTopBarView for null before using it.
     */
    public void setLeftItem(View.OnClickListener onClickListener) {
        if (wxTopBarView != null) {
            wxTopBarView.setBackClickListener(onClickListener);
        }
    }

    /**
     * Delegates directly and returns the view's own result.
     */
    public boolean setIcon(final String iconUrl) {
        return wxTopBarView.setIcon(iconUrl);
    }

    /**
     * Delegates directly and returns the view's own result.
     */
    public boolean setStyle(JSONObject jsonObject) {
        return  wxTopBarView.setStyle(jsonObject);
    }

    /**
     * Acts only when the query parameter wx_navbar_transparent equals "true" exactly. The model's
     * background is set to fully transparent ARGB only if initModel has already created it, while
     * the view's root background is set either way. The callback is notified last. Any Throwable
     * from parsing or the view calls is swallowed, so the caller gets no signal of failure.
     */
    public void handleURL(String url) {
        if(!TextUtils.isEmpty(url)){
            try{
                Uri uri = Uri.parse(url);
                if ("true".equals(uri.getQueryParameter("wx_navbar_transparent"))) {
                    if(mTopBarModel != null) {
                        mTopBarModel.setTopBarBackground("#00000000");
                    }
                    wxTopBarView.setRootBackground("#00000000");
                    wxTopBarView.setBottomLine(4);
                    if(mCallback != null){
                        mCallback.onNavOverflow();
                    }
                }
            }catch (Throwable e){

            }
        }
    }
}
