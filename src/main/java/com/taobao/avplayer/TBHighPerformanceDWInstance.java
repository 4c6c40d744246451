// Stand-in for the video SDK's TBHighPerformanceDWInstance (com.taobao.avplayer): the light video
// player the app builds with its TBBuilder. It is the project's DWHighPerformaceInstance as the SDK
// hands it out; its video controller is a stand-in that plays nothing, so the poster picture shows.
package com.taobao.avplayer;

import android.app.Activity;

public class TBHighPerformanceDWInstance extends DWHighPerformaceInstance {

    TBHighPerformanceDWInstance(DWPerformaceParams params) {
        super(params);
    }

    public static class TBBuilder extends Builder {

        public TBBuilder(Activity activity) {
            super(activity);
        }

        @Override
        public TBHighPerformanceDWInstance create() {
            return new TBHighPerformanceDWInstance(mParams);
        }
    }
}
