/*
 * Base for bridge plugins bound to a page, routing activity results back to the callback that
 * started them. saveRequest stores the callback under a random request code in a per-instance LRU
 * cache and in a static one shared by all instances, each holding 100 entries. The final
 * onActivityResult looks the code up, in the static cache for a recovered page and otherwise in
 * the instance cache, and passes the callback to the overridable onActivityResult. isAlive follows
 * the lifecycle: false after pause or destroy, true after resume.
 */
package com.alibaba.wireless.plugin.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.wireless.plugin.container.IWXPageContext;

import java.util.Random;

public abstract class ApiPlugin {
    protected IWXPageContext mPageContext;
    /**
     * Keyed by the decimal string of the request code; the oldest of 100 entries is dropped first.
     */
    private LruCache<String, String> resultHandlerSparseArray = new LruCache<String, String>(100);

    private int cacheRequestCode;
    /**
     * Static, so an entry survives the instance that saved it and can serve a recovered page.
     */
    private static LruCache<String, String> sResultHandlerSparseArray = new LruCache<String, String>(100);


    protected Context mContext;
    /**
     * mContext and mPageContext stay null until this is called.
     */
    public void initialize(Context context, IWXPageContext pageContext) {
        this.mPageContext = pageContext;
        this.mContext = context;
    }
    /**
     * Starts true, before any lifecycle call.
     */
    protected boolean isAlive = true;
    public final void onActivityResult(final CallbackContext cc, final int requestCode, int resultCode, Intent intent) {
        String rCallback = "";
        if(cc.getRecoverMode()){
            // a recovered page only has the shared static cache to look in
            rCallback = sResultHandlerSparseArray.remove(wrapRequestId(requestCode));
        }else{
            rCallback = resultHandlerSparseArray.remove(wrapRequestId(requestCode));
            // The shared copy is removed only when this instance still held the callback; if the
            // instance entry was already gone, the shared one is left in place.
            if(!TextUtils.isEmpty(rCallback)){
                sResultHandlerSparseArray.remove(wrapRequestId(requestCode));
            }
        }
        onActivityResult(cc,rCallback,requestCode,resultCode,intent);
    }

    public void onDestroy() {
        this.isAlive = false;
    }

    public void onPause() {
        this.isAlive = false;
    }

    public void onResume() {
        this.isAlive = true;
    }

    /**
     * Default does nothing; rCallback is null when no entry matched the code.
     */
    public void onActivityResult(
        CallbackContext cc,
        String rCallback,
        final int requestCode,
        int resultCode,
        Intent intent
    ) {
    }

    public int saveRequest(String callback){
        Random random=new Random(System.currentTimeMillis());
        // nextInt(60000) gives 0..59999, and %59001 folds 59001..59999 down to 0..998, so codes
        // fall in 1000..60000; e.g. 59500 becomes 499 and then 1499.
        int tempRequestCode = (random.nextInt(60000) % 59001 + 1000);
        // Kept so getCacheRequestCode can hand the latest code back once.
        this.cacheRequestCode = tempRequestCode;
        this.resultHandlerSparseArray.put(wrapRequestId(tempRequestCode), callback);
        this.sResultHandlerSparseArray.put(wrapRequestId(tempRequestCode), callback);
        return tempRequestCode;
    }

    /**
     * Returns the last saved code and then -1 on later calls until saveRequest runs again.
     */
    protected final int getCacheRequestCode() {
        int requestCode = this.cacheRequestCode;
        this.cacheRequestCode = -1;
        return requestCode;
    }

    /**
     * Turns the int code into the string key both caches use.
     */
    private String wrapRequestId(int requestId){
        return requestId+"";
    }


}
