/*
 * Lazy-loading fragment base. It reads the "url" argument in initVariables and derives a member ID
 * from it. It keeps mIsDestroyed so subclasses can skip work after destruction. It shows or hides
 * an optional loading view that subclasses assign.
 */
package com.alibaba.wireless.shop.container;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.widget.view.CommonAssembleView;

/*
 * 简单封装懒加载, 子类只负责实现业务即可
 */
public abstract class WNBaseFragment extends WNLazyFragment
{
    protected final String	SPACE_STRING	= "";

    protected CommonAssembleView mLoadView;
    protected boolean mIsDestroyed;

    protected static final String URL = "url";
    protected String	mUrl;

    protected final String	MEMBER_ID		= "memberId";
    protected String	mMemberId;

    @Override
    public void onStart(){
        super.onStart();
        // Cleared on each start and set in onDestroy; subclasses check it before loading.
        mIsDestroyed = false;
    }

    @Override
    public void onDestroy()
    {
        // The loading view is dismissed before the destroyed flag is set and the base class tears
        // down.
        hideLoadView();
        mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void initVariables(Bundle bundle){
        super.initVariables(bundle);
        if(null == bundle)
        {
            return;
        }
        // Without the key, mUrl and mMemberId keep their previous values (null on a fresh
        // fragment).
        if(!bundle.containsKey(URL))
        {
            return;
        }
        mUrl =  bundle.getString(URL);
        mMemberId = getMemberIdWithUrl(mUrl);
    }


    protected void showLoadView()
    {
        if(null != mLoadView)
        {
            mLoadView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    protected void hideLoadView()
    {
        // Dismisses only a visible view, and swallows any exception dismiss throws.
        if(null != mLoadView && View.VISIBLE == mLoadView.getVisibility()){
            try
            {
                mLoadView.dismiss();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * 根据店铺url 获取memberId信息
     */
    protected String getMemberIdWithUrl(String url)
    {
        // For "shop?memberId=m1" this returns "m1". An empty or opaque URL gives "", while a
        // missing parameter gives null from getQueryParameter.
        if(!TextUtils.isEmpty(url))
        {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.isHierarchical())
            {
                return uri.getQueryParameter(MEMBER_ID);
            }
        }
        return SPACE_STRING;
    }
}
