/*
 * Backs a widget node that shows an HVideoView player and sizes it from an aspect ratio. Typed
 * attribute callbacks compare each incoming long key against the constants below, store a match in
 * a field and forward any other key to the base class. onRenderView then pushes those fields into
 * the view, and onMeasure uses aspectRatio to fix the missing dimension. The video source is reset
 * and playback started only when the stored URL differs from the one the view already holds, so
 * repeated renders with the same URL leave the player alone.
 */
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

public class DXCBUVideoPlayerViewWidgetNode extends DXWidgetNode {
    /**
     * Attribute keys are opaque long identifiers matched by equality only; each must equal the key
     * handed to the set callbacks for that attribute.
     */
    public static final long DXCBUVIDEOPLAYERVIEW_ASPECTRATIO = 7594222789952419722L;

    /**
     * @see #getDefaultValueForIntAttr(long)
     */
    public static final long DXCBUVIDEOPLAYERVIEW_CANPLAY = 4728577732966363983L;
    public static final long DXCBUVIDEOPLAYERVIEW_CBUVIDEOPLAYERVIEW = 9044557377704945131L;
    public static final long DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE = -2565782663055049569L;

    /**
     * Values for the cover image scale type attribute; rendering turns the stored int into a view
     * scale type through ScaleTypeUtil.getActualScaleType.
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

    /**
     * Values for the video scale attribute, which the int setter stores in videoScale.
     */
    public static final int DXCBUVIDEOPLAYERVIEW_VIDEOSCALE_CENTERCROP = 2;

    public static final int DXCBUVIDEOPLAYERVIEW_VIDEOSCALE_FITCENTER = 0;

    public static final int DXCBUVIDEOPLAYERVIEW_VIDEOSCALE_FITXY = 1;

    public static final long DXCBUVIDEOPLAYERVIEW_VIDEOURL = 7344459856846050834L;

    /**
     * Width divided by height; zero or negative leaves measurement entirely to the base class.
     */
    private double aspectRatio;

    /**
     * @see #getDefaultValueForIntAttr(long)
     */
    private boolean canPlay = true;

    private int coverImageScaleType;
    private String coverImageURL;
    /**
     * Raw data attribute; rendering uses it only when it is a Map.
     */
    private Object data;
    private int duration;
    private String iconOffsetY;
    private String iconUrl;
    /**
     * Handed to the view's setData together with the converted data map.
     */
    private JSONObject trackInfo;
    private String videoId;
    private int videoScale;
    private String videoURL;

    /**
     * Returns a new node with default field values and ignores obj; the nested Builder does the
     * same.
     */
    public DXWidgetNode build(Object obj) {
        return new DXCBUVideoPlayerViewWidgetNode();
    }

    /**
     * Copies only from a node of this same type; for any other source neither base state nor these
     * fields are copied. The assignments are plain whatever deepClone says, so data and trackInfo
     * end up shared with the source.
     */
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode != null && (widgetNode instanceof DXCBUVideoPlayerViewWidgetNode)) {
            super.onClone(widgetNode, deepClone);
            DXCBUVideoPlayerViewWidgetNode sourceNode = (DXCBUVideoPlayerViewWidgetNode) widgetNode;
            this.aspectRatio = sourceNode.aspectRatio;
            this.canPlay = sourceNode.canPlay;
            this.coverImageScaleType = sourceNode.coverImageScaleType;
            this.coverImageURL = sourceNode.coverImageURL;
            this.data = sourceNode.data;
            this.duration = sourceNode.duration;
            this.iconOffsetY = sourceNode.iconOffsetY;
            this.iconUrl = sourceNode.iconUrl;
            this.trackInfo = sourceNode.trackInfo;
            this.videoId = sourceNode.videoId;
            this.videoScale = sourceNode.videoScale;
            this.videoURL = sourceNode.videoURL;
        }
    }

    /**
     * Creates the player view; onRenderView later casts the view it receives back to HVideoView.
     */
    protected View onCreateView(Context context) {
        HVideoView hVideoView = new HVideoView(context);
        hVideoView.setId(1002);
        return hVideoView;
    }

    protected void onRenderView(Context context, View view) {
        if (view != null) {
            HVideoView hVideoView = (HVideoView) view;
            hVideoView.setMuteIconVisible(true);
            hVideoView.canPlay(this.canPlay);
            // map stays null when data is absent, is not a Map, or fails conversion, and setData
            // then receives null.
            Map map = null;
            Object obj = this.data;
            if (obj != null && (obj instanceof Map)) {
                try {
                    // Wraps the Map in an org.json JSONObject and converts it back through
                    // Utils.toMap before handing it to the view.
                    map = Utils.toMap(new org.json.JSONObject((Map) obj));
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    String str = "";
                    sb.append("parse external config failed.\n");
                    sb.append(str);
                    LogProxy.e(sb.toString(), e);
                }
            }
            // Data, track info and video id are pushed on every render, unlike the source settings
            // inside the block below.
            hVideoView.setData(map, this.trackInfo);
            hVideoView.setVideoId(this.videoId);
            // A re-render with the same URL skips the whole block, so the player is not released
            // and restarted; a null videoURL skips it as well.
            if (this.videoURL != null && !this.videoURL.equals(hVideoView.getVideoUrl())) {
                hVideoView.setPlayIcon(this.iconUrl);
                hVideoView.setCoverImage(this.coverImageURL);
                // Release comes before the scale type and new URL are applied and before
                // playVideo, so the switch starts from a released player.
                hVideoView.release();
                hVideoView.setScaleType(ScaleTypeUtil.getActualScaleType(this.coverImageScaleType));
                hVideoView.setVideoUrl(this.videoURL);
                hVideoView.playVideo();
            }
        }
    }

    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a positive aspectRatio alters the specs; the default 0 goes straight to the base
        // measurement.
        if (Double.compare(this.aspectRatio, 0.0d) <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // When both dimensions are exact, or neither is, the specs pass through untouched.
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Derive the non-exact dimension from the exact one using the aspect ratio.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
            // Example: aspectRatio 1.5 with width exactly 300 gives height 300 / 1.5 = 200; the
            // int cast truncates, so width 100 with ratio 3 gives 33.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (((double) widthSize) / this.aspectRatio), View.MeasureSpec.EXACTLY);
        }
        if (widthMode != View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            // Example: height exactly 200 with aspectRatio 1.5 gives width 1.5 * 200 = 300.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (this.aspectRatio * ((double) heightSize)), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each setter stores only its own keys and forwards every other key to the base class, which
     * handles attributes this node does not declare.
     */
    protected void onSetObjAttribute(long key, Object value) {
        if (key == DXCBUVIDEOPLAYERVIEW_DATA) {
            this.data = value;
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    protected void onSetMapAttribute(long key, JSONObject value) {
        if (key == DXCBUVIDEOPLAYERVIEW_TRACKINFO) {
            this.trackInfo = value;
        } else {
            super.onSetMapAttribute(key, value);
        }
    }

    protected void onSetStringAttribute(long key, String value) {
        if (key == DXCBUVIDEOPLAYERVIEW_COVERIMAGEURL) {
            this.coverImageURL = value;
        } else if (key == DXCBUVIDEOPLAYERVIEW_ICONOFFSETY) {
            this.iconOffsetY = value;
        } else if (key == DXCBUVIDEOPLAYERVIEW_ICONURL) {
            this.iconUrl = value;
        } else if (key == DXCBUVIDEOPLAYERVIEW_VIDEOID) {
            this.videoId = value;
        } else if (key == DXCBUVIDEOPLAYERVIEW_VIDEOURL) {
            this.videoURL = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    protected void onSetDoubleAttribute(long key, double value) {
        if (key == DXCBUVIDEOPLAYERVIEW_ASPECTRATIO) {
            this.aspectRatio = value;
        } else {
            super.onSetDoubleAttribute(key, value);
        }
    }

    protected void onSetIntAttribute(long key, int value) {
        // Any nonzero value enables playback.
        if (key == DXCBUVIDEOPLAYERVIEW_CANPLAY) {
            this.canPlay = value != 0;
        } else if (key == DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE) {
            this.coverImageScaleType = value;
        } else if (key == DXCBUVIDEOPLAYERVIEW_DURATION) {
            this.duration = value;
        } else if (key == DXCBUVIDEOPLAYERVIEW_VIDEOSCALE) {
            this.videoScale = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    /**
     * Reports 1 for canPlay so an unset attribute allows playback, consistent with the field's
     * initial true and the nonzero test in onSetIntAttribute.
     */
    public int getDefaultValueForIntAttr(long key) {
        return key == DXCBUVIDEOPLAYERVIEW_CANPLAY ? 1 : super.getDefaultValueForIntAttr(key);
    }

    /**
     * Stateless builder that returns a new node on each build call.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        public DXWidgetNode build(Object obj) {
            return new DXCBUVideoPlayerViewWidgetNode();
        }
    }
}
