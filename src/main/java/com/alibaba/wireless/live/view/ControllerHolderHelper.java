package com.alibaba.wireless.live.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.taobao.taobaoavsdk.widget.extra.ControllerHolder;

/** Builds the play-control holders that live pages hand to their player controllers. */
public class ControllerHolderHelper {

    /** The slice page's control bar: play/pause, elapsed and total time and the seek bar. */
    public static ControllerHolder getSliceControllerHolder(View controllerRoot) {
        ControllerHolder holder = new ControllerHolder();
        holder.controllerLayout = controllerRoot;
        holder.playOrPauseButton = (ImageView) controllerRoot.findViewById(R.id.taolive_video_enter_btn);
        holder.currentTimeTv = (TextView) controllerRoot.findViewById(R.id.taolive_video_time_view);
        holder.totalTimeTv = (TextView) controllerRoot.findViewById(R.id.taolive_video_total_view);
        holder.seekBar = (SeekBar) controllerRoot.findViewById(R.id.taolive_video_seekbar);
        holder.startResId = R.drawable.taolive_video_play;
        holder.pauseResId = R.drawable.taolive_video_play;
        return holder;
    }
}
