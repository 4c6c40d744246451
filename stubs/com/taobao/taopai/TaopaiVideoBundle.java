// Stand-in for the Taopai video bundle (the recording and editing SDK, started as its own bundle),
// which no registry serves: its activator registers the IVideo service with ApplicationBundleContext,
// and the service's picker hands the job to the device's own video capture
// (MediaStore.ACTION_VIDEO_CAPTURE, limited to the given seconds) for the caller's request code, so
// the capture's result (the video's Uri as the data) comes back to the caller's onActivityResult.
// No recorder or editor of its own: record and edit choose nothing here.
package com.taobao.taopai;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.sharelibrary.video.IVideo;

import java.util.ArrayList;

public class TaopaiVideoBundle implements IlocalBundleActivator {

    @Override
    public void localBundleInit() {
        ApplicationBundleContext.getInstance().addService(IVideo.class, new Video());
    }

    public static class Video implements IVideo {

        @Override
        public void init() {
        }

        @Override
        public void preInit(JSONObject config) {
        }

        @Override
        public ArrayList<String> getInitDependency() {
            return null;
        }

        @Override
        public String getLocation() {
            return "com.taobao.taopai";
        }

        @Override
        public void startTaopaiVideoPick(Activity activity, int requestCode, boolean record, boolean edit, int maxDuration) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
