/*
 * Requests the chat quick-word list through LiveCoreBusiness. When the call and the API both
 * succeed and the data holds a "words" array, a task posted to Handler_ stores the array in the
 * static wordlist and passes it to the listener.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

public class QuickWordUtil {
    /**
     * Stays null until the first successful fetch. Each later success replaces it, always inside
     * the posted task.
     */
    public static JSONArray wordlist = null;

    public static void fetchQuickWord(final DataListener dataListener) {
        LiveCoreBusiness.getChatQuickWord(new NetDataListener() {
            @Override
            public void onProgress(String bizType, int current, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    final POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                    // A response with no data or no words array is dropped, so the listener is not
                    // called and wordlist keeps its old value.
                    if (pojoResponse.getData() == null || pojoResponse.getData().getJSONArray("words") == null) {
                        return;
                    }
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            wordlist = pojoResponse.getData().getJSONArray("words");
                            if(dataListener != null){
                                dataListener.onDataArrive(wordlist);
                            }
                        }
                    });
                }

            }
        });
    }
    public static interface DataListener{
        void onDataArrive(JSONArray wordlist);
    }
}
