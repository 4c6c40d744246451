// Stand-in for the AntV F2 native chart (com.antgroup.antv.f2), which no registry serves: a chart
// keeps its data, axes, scales and geometries, and draws nothing.
package com.antgroup.antv.f2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F2Chart {

    @SuppressWarnings("unchecked")
    public static class OptionBuilder<T extends OptionBuilder<T>> {
        final Map<String, Object> options = new HashMap<>();

        public T setOption(String key, Object value) {
            options.put(key, value);
            return (T) this;
        }
    }

    public static class AxisConfigBuilder extends OptionBuilder<AxisConfigBuilder> {
        public AxisConfigBuilder label(AxisLabelConfigBuilder label) {
            return setOption("label", label.options);
        }

        public AxisConfigBuilder line(AxisLineConfigBuilder line) {
            return setOption("line", line.options);
        }

        public AxisConfigBuilder grid(AxisGridConfigBuilder grid) {
            return setOption("grid", grid.options);
        }

        public AxisConfigBuilder gridHidden() {
            return setOption("grid", false);
        }

        public AxisConfigBuilder hidden() {
            return setOption("hidden", true);
        }
    }

    public static class AxisLabelConfigBuilder extends OptionBuilder<AxisLabelConfigBuilder> {
        public AxisLabelConfigBuilder labelOffset(float offset) {
            return setOption("labelOffset", offset);
        }

        public AxisLabelConfigBuilder labelMargin(float margin) {
            return setOption("labelMargin", margin);
        }
    }

    public static class AxisLineConfigBuilder extends OptionBuilder<AxisLineConfigBuilder> {
        public AxisLineConfigBuilder lineWidth(float width) {
            return setOption("lineWidth", width);
        }

        public AxisLineConfigBuilder color(String color) {
            return setOption("color", color);
        }
    }

    public static class AxisGridConfigBuilder extends OptionBuilder<AxisGridConfigBuilder> {
        public AxisGridConfigBuilder type(String type) {
            return setOption("type", type);
        }
    }

    public static class ScaleConfigBuilder extends OptionBuilder<ScaleConfigBuilder> {
        public ScaleConfigBuilder min(double min) {
            return setOption("min", min);
        }

        public ScaleConfigBuilder max(double max) {
            return setOption("max", max);
        }

        public ScaleConfigBuilder tickCount(int count) {
            return setOption("tickCount", count);
        }
    }

    public static class ToolTipConfigBuilder extends OptionBuilder<ToolTipConfigBuilder> {
    }

    public static class Geom {
        final String type;
        String position;
        String shape;
        Object color;

        Geom(String type) {
            this.type = type;
        }

        public Geom position(String position) {
            this.position = position;
            return this;
        }

        public Geom fixedShape(String shape) {
            this.shape = shape;
            return this;
        }

        public Geom fixedColor(Object color) {
            this.color = color;
            return this;
        }
    }

    private final String name;
    private final int width;
    private final int height;
    private F2CanvasView canvas;
    private String source;
    private double[] padding;
    private final Map<String, Object> axes = new HashMap<>();
    private final Map<String, Object> scales = new HashMap<>();
    private final List<Geom> geoms = new ArrayList<>();
    private final List<String> interactions = new ArrayList<>();
    private F2Guide guide = new F2Guide();
    private Object tooltip;
    private boolean rendered;
    private boolean destroyed;

    private F2Chart(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public static F2Chart create(Context context, String name, double width, double height) {
        return new F2Chart(name, (int) width, (int) height);
    }

    public void setCanvas(F2CanvasView canvas) {
        this.canvas = canvas;
    }

    public F2Chart padding(double left, double top, double right, double bottom) {
        padding = new double[]{left, top, right, bottom};
        return this;
    }

    public F2Chart source(String json) {
        source = json;
        return this;
    }

    public F2Chart setAxis(String field, AxisConfigBuilder config) {
        axes.put(field, config.options);
        return this;
    }

    public F2Chart setScale(String field, ScaleConfigBuilder config) {
        scales.put(field, config.options);
        return this;
    }

    public F2Chart interaction(String type) {
        interactions.add(type);
        return this;
    }

    public F2Chart tooltip(ToolTipConfigBuilder config) {
        tooltip = config.options;
        return this;
    }

    public Geom line() {
        return addGeom("line");
    }

    public Geom area() {
        return addGeom("area");
    }

    public Geom point() {
        return addGeom("point");
    }

    private Geom addGeom(String type) {
        Geom geom = new Geom(type);
        geoms.add(geom);
        return geom;
    }

    public F2Guide guide() {
        return guide;
    }

    public void clear() {
        geoms.clear();
        axes.clear();
        scales.clear();
        interactions.clear();
        guide = new F2Guide();
        rendered = false;
    }

    public void render() {
        rendered = !destroyed && canvas != null;
    }

    public void destroy() {
        destroyed = true;
        canvas = null;
    }
}
