package com.alibaba.wireless.video.widgetnode;

import android.content.Context;
import android.view.View;

import com.alibaba.android.bindingx.core.LogProxy;
import com.alibaba.android.bindingx.core.internal.Utils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.video.util.ScaleTypeUtil;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.Map;

/**
 * DinamicX widget node backed by an HVideoView. Template attributes arrive through the
 * onSet*Attribute callbacks, keyed by the constants below, and onRenderView pushes them onto the
 * view.
 */
public class DXCBUVideoPlayerViewWidgetNode extends DXWidgetNode {
    public static final long DXCBUVIDEOPLAYERVIEW_ASPECTRATIO = 7594222789952419722L;

    /**
     * @see #getDefaultValueForIntAttr(long)
     */
    public static final long DXCBUVIDEOPLAYERVIEW_CANPLAY = 4728577732966363983L;
    public static final long DXCBUVIDEOPLAYERVIEW_CBUVIDEOPLAYERVIEW = 9044557377704945131L;
    public static final long DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE = -2565782663055049569L;

    /**
     * Accepted values 0, 1 and 2 for coverImageScaleType, which onRenderView hands to
     * ScaleTypeUtil.getActualScaleType.
     */
    public static final int DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE_CENTERCROP = 2;

    public static final int DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE_FITCENTER = 0;

    public static final int DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE_FITXY = 1;

    public static final long DXCBUVIDEOPLAYERVIEW_COVERIMAGEURL = 3651736312854563074L;

    public static final long DXCBUVIDEOPLAYERVIEW_DATA = 33556442494L;
    public static final long DXCBUVIDEOPLAYERVIEW_DURATION = 2057626925900400238L;
    public static final long DXCBUVIDEOPLAYERVIEW_ICONOFFSETY = 8577182346642010996L;
    public static final long DXCBUVIDEOPLAYERVIEW_ICONURL = 4951885508200836195L;
    public static final long DXCBUVIDEOPLAYERVIEW_TRACKINFO = -5120052719082117974L;

    public static final long DXCBUVIDEOPLAYERVIEW_VIDEOID = 5435952498458972235L;

    public static final long DXCBUVIDEOPLAYERVIEW_VIDEOSCALE = 6628398531836240393L;

    public static final int DXCBUVIDEOPLAYERVIEW_VIDEOSCALE_CENTERCROP = 2;

    public static final int DXCBUVIDEOPLAYERVIEW_VIDEOSCALE_FITCENTER = 0;

    public static final int DXCBUVIDEOPLAYERVIEW_VIDEOSCALE_FITXY = 1;

    public static final long DXCBUVIDEOPLAYERVIEW_VIDEOURL = 7344459856846050834L;

    /**
     * Width divided by height. Zero (the unset default) or a negative value turns off aspect
     * sizing in onMeasure.
     */
    private double aspectRatio;

    /**
     * @see #getDefaultValueForIntAttr(long)
     */
    private boolean canPlay = true;

    private int coverImageScaleType;
    private String coverImageURL;
    private Object data;
    private int duration;
    private String iconOffsetY;
    private String iconUrl;
    private JSONObject trackInfo;
    private String videoId;
    private int videoScale;
    private String videoURL;

    public DXWidgetNode build(Object obj) {
        return new DXCBUVideoPlayerViewWidgetNode();
    }

    /**
     * Copies only from a node of this exact class; otherwise nothing is copied, not even the base
     * state. Fields are plain reference assignments, so the clone shares the data and trackInfo
     * objects with the source.
     */
    public void onClone(DXWidgetNode dXWidgetNode, boolean z) {
        if (dXWidgetNode != null && (dXWidgetNode instanceof DXCBUVideoPlayerViewWidgetNode)) {
            super.onClone(dXWidgetNode, z);
            DXCBUVideoPlayerViewWidgetNode dXCBUVideoPlayerViewWidgetNode = (DXCBUVideoPlayerViewWidgetNode) dXWidgetNode;
            this.aspectRatio = dXCBUVideoPlayerViewWidgetNode.aspectRatio;
            this.canPlay = dXCBUVideoPlayerViewWidgetNode.canPlay;
            this.coverImageScaleType = dXCBUVideoPlayerViewWidgetNode.coverImageScaleType;
            this.coverImageURL = dXCBUVideoPlayerViewWidgetNode.coverImageURL;
            this.data = dXCBUVideoPlayerViewWidgetNode.data;
            this.duration = dXCBUVideoPlayerViewWidgetNode.duration;
            this.iconOffsetY = dXCBUVideoPlayerViewWidgetNode.iconOffsetY;
            this.iconUrl = dXCBUVideoPlayerViewWidgetNode.iconUrl;
            this.trackInfo = dXCBUVideoPlayerViewWidgetNode.trackInfo;
            this.videoId = dXCBUVideoPlayerViewWidgetNode.videoId;
            this.videoScale = dXCBUVideoPlayerViewWidgetNode.videoScale;
            this.videoURL = dXCBUVideoPlayerViewWidgetNode.videoURL;
        }
    }

    protected View onCreateView(Context context) {
        HVideoView hVideoView = new HVideoView(context);
        hVideoView.setId(1002);
        return hVideoView;
    }

    /**
     * The mute icon, canPlay, data and video id are applied on every render. The cover, icon and
     * player reset only happen when the URL changes.
     */
    protected void onRenderView(Context context, View view) {
        if (view != null) {
            HVideoView hVideoView = (HVideoView) view;
            hVideoView.setMuteIconVisible(true);
            hVideoView.canPlay(this.canPlay);
            Map map = null;
            Object obj = this.data;
            // Data that is not a Map is ignored. If conversion fails, the error is logged and
            // setData receives null.
            if (obj != null && (obj instanceof Map)) {
                try {
                    map = Utils.toMap(new org.json.JSONObject((Map) obj));
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    String str = "";
                    sb.append("parse external config failed.\n");
                    sb.append(str);
                    LogProxy.e(sb.toString(), e);
                }
            }
            hVideoView.setData(map, this.trackInfo);
            hVideoView.setVideoId(this.videoId);
            // Re-rendering with the same URL leaves current playback untouched. A different URL
            // releases the view, applies the scale type to it and starts the new video.
            if (this.videoURL != null && !this.videoURL.equals(hVideoView.getVideoUrl())) {
                hVideoView.setPlayIcon(this.iconUrl);
                hVideoView.setCoverImage(this.coverImageURL);
                hVideoView.release();
                hVideoView.setScaleType(ScaleTypeUtil.getActualScaleType(this.coverImageScaleType));
                hVideoView.setVideoUrl(this.videoURL);
                hVideoView.playVideo();
            }
        }
    }

    protected void onBindEvent(Context context, View view, long j) {
        super.onBindEvent(context, view, j);
    }

    protected void onMeasure(int i, int i2) {
        // Ratio not set or not positive: measure with the incoming specs unchanged.
        if (Double.compare(this.aspectRatio, 0.0d) <= 0) {
            super.onMeasure(i, i2);
            return;
        }
        // 1073741824 is View.MeasureSpec.EXACTLY. When both dimensions are exact, or neither is,
        // the specs pass through untouched.
        int mode = View.MeasureSpec.getMode(i);
        int mode2 = View.MeasureSpec.getMode(i2);
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        // Derive the non-exact dimension from the exact one using the aspect ratio.
        if (mode == 1073741824 && mode2 != 1073741824) {
            // Width exact at 300 with ratio 1.5 gives an exact height of 200. The cast truncates,
            // so 100 / 1.5 gives 66.
            i2 = View.MeasureSpec.makeMeasureSpec((int) (((double) size) / this.aspectRatio), 1073741824);
        }
        if (mode != 1073741824 && mode2 == 1073741824) {
            // Height exact at 200 with ratio 1.5 gives an exact width of 300.
            i = View.MeasureSpec.makeMeasureSpec((int) (this.aspectRatio * ((double) size2)), 1073741824);
        }
        super.onMeasure(i, i2);
    }

    protected void onSetObjAttribute(long j, Object obj) {
        if (j == DXCBUVIDEOPLAYERVIEW_DATA) {
            this.data = obj;
        } else {
            super.onSetObjAttribute(j, obj);
        }
    }

    protected void onSetMapAttribute(long j, JSONObject jSONObject) {
        if (j == DXCBUVIDEOPLAYERVIEW_TRACKINFO) {
            this.trackInfo = jSONObject;
        } else {
            super.onSetMapAttribute(j, jSONObject);
        }
    }

    protected void onSetStringAttribute(long j, String str) {
        if (j == DXCBUVIDEOPLAYERVIEW_COVERIMAGEURL) {
            this.coverImageURL = str;
        } else if (j == DXCBUVIDEOPLAYERVIEW_ICONOFFSETY) {
            this.iconOffsetY = str;
        } else if (j == DXCBUVIDEOPLAYERVIEW_ICONURL) {
            this.iconUrl = str;
        } else if (j == DXCBUVIDEOPLAYERVIEW_VIDEOID) {
            this.videoId = str;
        } else if (j == DXCBUVIDEOPLAYERVIEW_VIDEOURL) {
            this.videoURL = str;
        } else {
            super.onSetStringAttribute(j, str);
        }
    }

    protected void onSetDoubleAttribute(long j, double d) {
        // This literal equals DXCBUVIDEOPLAYERVIEW_ASPECTRATIO; the two must change together.
        if (j == 7594222789952419722L) {
            this.aspectRatio = d;
        } else {
            super.onSetDoubleAttribute(j, d);
        }
    }

    protected void onSetIntAttribute(long j, int i) {
        // This literal equals DXCBUVIDEOPLAYERVIEW_CANPLAY. Any nonzero value enables playback.
        if (j == 4728577732966363983L) {
            this.canPlay = i != 0;
        } else if (j == DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE) {
            this.coverImageScaleType = i;
        } else if (j == DXCBUVIDEOPLAYERVIEW_DURATION) {
            this.duration = i;
        } else if (j == 6628398531836240393L) {
            this.videoScale = i;
        } else {
            super.onSetIntAttribute(j, i);
        }
    }

    public int getDefaultValueForIntAttr(long j) {
        // An unset canPlay reads as 1, matching the field initializer, so playback stays enabled
        // by default.
        return j == 4728577732966363983L ? 1 : super.getDefaultValueForIntAttr(j);
    }

    /**
     * Factory that produces a fresh node with all fields at their defaults, the same as build().
     */
    public static class Builder implements IDXBuilderWidgetNode {
        public DXWidgetNode build(Object obj) {
            return new DXCBUVideoPlayerViewWidgetNode();
        }
    }
}
