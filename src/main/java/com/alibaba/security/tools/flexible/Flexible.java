package com.alibaba.security.tools.flexible;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.security.tools.flexible.build.AdaptiveLayoutApplier;
import com.alibaba.security.tools.flexible.build.DesignScaler;

/**
 * 外部使用自适应工具关键类
 *
 */
public class Flexible {

    public static final String TAG = "Flexible";

    /**
     * 加载布局并进行自适应后设置为内容视图
     *
     * @param activity               the activity
     * @param xmlAdaptiveLayoutResId xml adaptive layout res id
     */
    public static void setContentView(Activity activity, int xmlAdaptiveLayoutResId) {
        // Inflated with no parent, so the root's own layout params from the XML are not resolved
        // against any container.
        View rootView = LayoutInflater.from(activity).inflate(xmlAdaptiveLayoutResId, null);
        // apply modification to root view for adaptive changes
        AdaptiveLayoutApplier layoutApplier = new AdaptiveLayoutApplier<>(activity, activity);
        // When the applier reports itself disabled, the view is left as inflated and unscaled.
        if (layoutApplier.enabled) {
            layoutApplier.applyLayout(layoutApplier.root, rootView);
        }

    }


    /**
     * 设置客户设计图屏宽
     *
     * @param designWidth 客户设计图屏宽
     */
    public static void setDesignWidth(int designWidth){
        // This writes a single shared scaler instance, so the new width applies to every later
        // scale call in the process, not just this activity.
        DesignScaler.instance.designWidth = designWidth;
    }

    /**
     * 对视图进行自适应后设置为内容视图
     *
     * @param activity activity
     * @param rootView root view
     */
    public static void setContentView(Activity activity, View rootView) {

        // apply modification to root view for adaptive changes
        AdaptiveLayoutApplier layoutApplier = new AdaptiveLayoutApplier<>(activity, activity);
        if (layoutApplier.enabled) {
            layoutApplier.applyLayout(layoutApplier.root, rootView);
        }

    }


    /**
     * 加载布局并返回自适应后的视图
     *
     * @param context                 the context
     * @param viewGroup               the parent view
     * @param xmlAdaptiveLayoutResId xml adaptive layout res id
     */
    public static View adaptive(Context context, ViewGroup viewGroup, int xmlAdaptiveLayoutResId) {
        // Inflating against the parent with attachToRoot false keeps the root's layout params
        // while leaving attachment to the caller.
        View rootView = LayoutInflater.from(context).inflate(xmlAdaptiveLayoutResId, viewGroup, false);
        // apply modification to root view for adaptive changes
        AdaptiveLayoutApplier layoutApplier = new AdaptiveLayoutApplier<>(context, context, false);
        return layoutApplier.adapt(context, rootView);
    }

    /**
     * 自适应转换像素。
     *
     * @param context the context
     * @param value the original value
     * @return the float
     */
    public static float calculateAdaptive(Context context, float value) {
        // The width passed in comes from the context on each call, so the result follows the
        // current screen.
        return DesignScaler.instance.scale(
                DesignScaler.instance.getScreenWidth(context),value);
    }

    /**
     * 自适应转换像素。
     *
     * @param context the context
     * @param value   the original value
     * @return the int
     */
    public static int calculateAdaptive(Context context, int value) {
        return DesignScaler.instance.scale(
                DesignScaler.instance.getScreenWidth(context), value);

    }

    /**
     * 适配字号
     * @param context 上下文
     * @param value 字号原值
     * @return 真实字号
     */
    public static float calculateAdaptiveTextSize(Context context, float value) {

        // Text size is scaled by width first, then multiplied by the scaler's font scale.
        return DesignScaler.instance.scale(
                DesignScaler.instance.getScreenWidth(context), value
        ) * DesignScaler.instance.fontScale;

    }

}
