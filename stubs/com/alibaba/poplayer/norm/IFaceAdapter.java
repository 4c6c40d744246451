// Stand-in for the PopLayer SDK's IFaceAdapter (com.alibaba.poplayer.norm): what the engine asks
// of the app (navigation, view types, time, version, check requests, threads).
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.PopRequest;

public interface IFaceAdapter {

    void registerNavPreprocessor(Context context, PopLayer popLayer);

    void prepareCrowdPopCheckRequest(PopRequest popRequest);

    void registerTrackViewTypes(Context context, PopLayer popLayer);

    void navToUrl(Context context, String url);

    long getCurrentTimeStamp(Context context);

    String getCurAppVersion(Context context);

    void preparePopCheckRequest(PopRequest popRequest);

    boolean startPopCheckRequest(PopRequest popRequest, IUserCheckRequestListener listener);

    boolean cancelPopCheckRequest(PopRequest popRequest);

    boolean startCrowdPopCheckRequest(PopRequest popRequest, ICrowdCheckRequestListener listener);

    boolean cancelCrowdPopCheckRequest(PopRequest popRequest);

    boolean doneConstraintMockRequest();

    boolean runNewRunnable(Runnable runnable);
}
