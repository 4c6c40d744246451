/*
 * Static helpers that append or strip an spm query parameter on URL strings, with fixed spm values
 * for several pages.
 */
package com.alibaba.wireless.winport.model;

import android.net.Uri;
import android.text.TextUtils;

public class WNPageSpm {

    private WNPageSpm() {

    }

    public static final String WN_INDEX_SPM = "a262gh.10415722.0.0";

    public static final String WN_CATEGORY_SPM = "a262fh.11431035.0.0";

    public static final String WN_OFFER_LIST_SPM = "a262fh.11431653.0.0";

    public static final String WN_SEARCH_SPM = "a262fh.11431564.0.0";


    public static String getUrlWithSpmValue(String url, String spmValue){
        if(TextUtils.isEmpty(url)){
            return url;
        }
        if(TextUtils.isEmpty(spmValue)){
            return url;
        }
        // A URL containing the text spm anywhere is returned unchanged, so an existing value is
        // never overwritten.
        if (url.contains("spm")){
            return url;
        }
        if (url.contains("?")){
            return  url+"&spm="+spmValue;
        }else{
            return url + "?spm="+spmValue;
        }
    }

    public static String getUrlWithoutSpm(String url){
        if(TextUtils.isEmpty(url)){
            return url;
        }
        final Uri uri = Uri.parse(url);
        if(uri == null){
            return url;
        }
        String spm = uri.getQueryParameter("spm");
        if(TextUtils.isEmpty(spm)){
            return url;
        }
        // Works on the raw text, trying the ?spm= form before &spm=; replace removes every
        // occurrence of the matched form.
        if(url.contains("?spm="+spm)){
            return url.replace("?spm="+spm,"");
        }else if(url.contains("&spm="+spm)){
            return url.replace("&spm="+spm,"");
        }
        return url;
    }
}
