/*
 * Backs a widget node for an HVideoView player whose string and int attributes start at sentinel
 * values, "noDefined" and -1, so rendering can tell an unset attribute from a set one. Typed set
 * callbacks store values by comparing long keys and forward unknown keys to the base class.
 * onRenderView applies data, play permission and cover on every pass, but releases and restarts
 * the player only when the stored video URL differs from the view's current one. onMeasure derives
 * one dimension from aspectRatio when only the other is exact.
 */
package com.alibaba.wireless.video.widgetnode;

import android.content.Context;
import android.view.View;

import com.alibaba.android.bindingx.core.LogProxy;
import com.alibaba.android.bindingx.core.internal.Utils;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.video.util.ScaleTypeUtil;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.Map;

import org.json.JSONObject;

public class DXCBUVideoViewWidgetNode extends DXWidgetNode {
    public static final long DXCBUVIDEOVIEW_ASPECTRATIO = 7594222789952419722L;

    /**
     * @see #getDefaultValueForIntAttr(long)
     */
    public static final long DXCBUVIDEOVIEW_CANPLAY = 4728577732966363983L;
    public static final long DXCBUVIDEOVIEW_CBUVIDEOVIEW = 1725520605520943992L;
    public static final long DXCBUVIDEOVIEW_COVERURL = 1756289496339923034L;
    public static final long DXCBUVIDEOVIEW_DATA = 33556442494L;
    public static final long DXCBUVIDEOVIEW_DURATION = 2057626925900400238L;

    public static final long DXCBUVIDEOVIEW_SCALETYPE = 1015096712691932083L;
    /**
     * Values for the scale type attribute, converted through ScaleTypeUtil.getActualScaleType when
     * a new video URL is applied.
     */
    public static final int DXCBUVIDEOVIEW_SCALETYPE_CENTERCROP = 2;
    public static final int DXCBUVIDEOVIEW_SCALETYPE_FITCENTER = 0;
    public static final int DXCBUVIDEOVIEW_SCALETYPE_FITXY = 1;

    public static final long DXCBUVIDEOVIEW_TRACKINFO = -5120052440427199286L;
    public static final long DXCBUVIDEOVIEW_VIDEOURL = 7344459856848172626L;
    /**
     * Marks an attribute that was never set; onRenderView compares with equals, so a template
     * value equal to this string also counts as unset.
     */
    private static final String NO_DEFINED = "noDefined";
    private static final String TAG = "DXCBUVideoViewWidgetNode";

    /**
     * Width divided by height; 0, which getDefaultValueForDoubleAttr also reports, turns off
     * aspect sizing.
     */
    private double aspectRatio = 0.0d;

    /**
     * @see #getDefaultValueForIntAttr(long)
     */
    private boolean canPlay = true;
    private String coverUrl = NO_DEFINED;
    private Object data;
    private String duration = NO_DEFINED;
    /**
     * -1 means no scale type was set, so the view's own scale type is left unchanged.
     */
    private int scaleType = -1;
    /**
     * Handed to setData together with the converted data map.
     */
    private Map<String, Object> trackInfo;
    private String videoUrl = NO_DEFINED;

    public DXWidgetNode build(Object obj) {
        return new DXCBUVideoViewWidgetNode();
    }

    /**
     * Copies only from a node of this same type; plain assignments share data and trackInfo with
     * the source whatever deepClone says.
     */
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode != null && (widgetNode instanceof DXCBUVideoViewWidgetNode)) {
            super.onClone(widgetNode, deepClone);
            DXCBUVideoViewWidgetNode sourceNode = (DXCBUVideoViewWidgetNode) widgetNode;
            this.aspectRatio = sourceNode.aspectRatio;
            this.canPlay = sourceNode.canPlay;
            this.coverUrl = sourceNode.coverUrl;
            this.duration = sourceNode.duration;
            this.scaleType = sourceNode.scaleType;
            this.videoUrl = sourceNode.videoUrl;
            this.data = sourceNode.data;
            this.trackInfo = sourceNode.trackInfo;
        }
    }

    protected View onCreateView(Context context) {
        HVideoView hVideoView = new HVideoView(context);
        hVideoView.setId(1002);
        return hVideoView;
    }

    protected void onRenderView(Context context, View view) {
        // Base rendering runs first, then this node's own attributes are applied.
        super.onRenderView(context, view);
        if (view != null) {
            HVideoView hVideoView = (HVideoView) view;
            Map map = null;
            Object obj = this.data;
            if (obj != null && (obj instanceof Map)) {
                try {
                    // A conversion failure is logged and leaves map null, so setData receives null
                    // rather than a partial map.
                    map = Utils.toMap(new JSONObject((Map) obj));
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    String str = "";
                    sb.append("parse external config failed.\n");
                    sb.append(str);
                    LogProxy.e(sb.toString(), e);
                }
            }
            hVideoView.setData(map, this.trackInfo);
            hVideoView.canPlay(this.canPlay);
            // The cover is set whenever coverUrl was assigned, on every render, not only when the
            // URL changes.
            if (!"noDefined".equals(this.coverUrl)) {
                hVideoView.setCoverImage(this.coverUrl);
            }
            // An unchanged URL skips release and playVideo, leaving current playback alone. When
            // it differs the player is released first; if videoUrl is still the sentinel no new
            // URL is set, yet playVideo is still called.
            if (!this.videoUrl.equals(hVideoView.getVideoUrl())) {
                hVideoView.release();
                if (!"noDefined".equals(this.videoUrl)) {
                    hVideoView.setVideoUrl(this.videoUrl);
                    Log.i(TAG, "video_load_url=" + this.videoUrl);
                }
                // Scale type reaches the view only inside this block, so changing scaleType alone
                // has no effect until the video URL changes.
                int i = this.scaleType;
                if (i != -1) {
                    hVideoView.setScaleType(ScaleTypeUtil.getActualScaleType(i));
                }
                hVideoView.playVideo();
            }
        }
    }

    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Non-positive ratios, including the default 0, fall back to the base measurement.
        if (Double.compare(this.aspectRatio, 0.0d) <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // When both dimensions are exact, or neither is, the specs pass through unchanged.
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Derive the non-exact dimension from the exact one using the aspect ratio.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
            // Example: aspectRatio 2 with width exactly 400 gives height 400 / 2 = 200; with
            // height exactly 300 the next branch gives width 2 * 300 = 600.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (((double) widthSize) / this.aspectRatio), View.MeasureSpec.EXACTLY);
        }
        if (widthMode != View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (this.aspectRatio * ((double) heightSize)), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onSetStringAttribute(long key, String value) {
        if (key == DXCBUVIDEOVIEW_COVERURL) {
            this.coverUrl = value;
        } else if (key == DXCBUVIDEOVIEW_DURATION) {
            this.duration = value;
        } else if (key == DXCBUVIDEOVIEW_VIDEOURL) {
            this.videoUrl = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    protected void onSetObjAttribute(long key, Object value) {
        if (key == DXCBUVIDEOVIEW_DATA) {
            this.data = value;
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    protected void onSetMapAttribute(long key, com.alibaba.fastjson.JSONObject value) {
        // Every key reaches the base map handler first; the trackInfo key is then also kept in
        // this node.
        super.onSetMapAttribute(key, value);
        if (key == DXCBUVIDEOVIEW_TRACKINFO) {
            this.trackInfo = value;
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    protected void onSetDoubleAttribute(long key, double value) {
        if (key == DXCBUVIDEOVIEW_ASPECTRATIO) {
            this.aspectRatio = value;
        } else {
            super.onSetDoubleAttribute(key, value);
        }
    }

    /**
     * scaleType is stored as given, so a template value of -1 reads as unset in onRenderView.
     */
    protected void onSetIntAttribute(long key, int value) {
        // Any nonzero value enables playback.
        if (key == DXCBUVIDEOVIEW_CANPLAY) {
            this.canPlay = value != 0;
        } else if (key == DXCBUVIDEOVIEW_SCALETYPE) {
            this.scaleType = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    /**
     * Returning 0 for aspectRatio sends an unset ratio into the base-measurement branch of
     * onMeasure.
     */
    public double getDefaultValueForDoubleAttr(long key) {
        return key == DXCBUVIDEOVIEW_ASPECTRATIO ? 0.0d : super.getDefaultValueForDoubleAttr(key);
    }

    /**
     * 1 for canPlay keeps an unset attribute consistent with the field's initial true.
     */
    public int getDefaultValueForIntAttr(long key) {
        return key == DXCBUVIDEOVIEW_CANPLAY ? 1 : super.getDefaultValueForIntAttr(key);
    }

    /**
     * Returns a new node on each build call, with every sentinel in place.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        public DXWidgetNode build(Object obj) {
            return new DXCBUVideoViewWidgetNode();
        }
    }
}
