package com.alibaba.mro.search.inputv2.interceptor;

import android.net.Uri;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.AbstractSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

public class UrlSearchKeyInterceptor extends AbstractSearchInterceptor {

    private static final String URL_SCHEMA_HTTP = "http://";

    private static final String URL_SCHEMA_HTTPS = "https://";

    @Override
    public boolean onSearch(SearchModel searchModel) {
        if(searchModel.getKeyWord() == null){
            return false;
        }
        if(searchModel.getKeyWord().startsWith(URL_SCHEMA_HTTP) || searchModel.getKeyWord().startsWith(URL_SCHEMA_HTTPS)){
            Navn.from().to(Uri.parse(searchModel.getKeyWord()));
            return true;
        }
        return false;
    }
}
