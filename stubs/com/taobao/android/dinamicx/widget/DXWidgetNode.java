// Stand-in for com.taobao.android.dinamicx.widget.DXWidgetNode (DinamicX renderer, not served): one
// node of a rendered template, holding its attributes, measured size, children and runtime context.
// Subclasses get the attribute, measure, layout and view hooks the engine calls.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.ArrayList;
import java.util.List;

public class DXWidgetNode implements IDXBuilderWidgetNode {

    public static final int MEASURED_SIZE_MASK = 0x00ffffff;
    public static final int MEASURED_STATE_TOO_SMALL = 0x01000000;

    protected int layoutWidth;
    protected int layoutHeight;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    protected int layoutGravity;
    protected int direction;
    protected int weight;
    protected int visibility;

    private int measuredWidth;
    private int measuredHeight;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private DXWidgetNode parentWidget;
    private final List<DXWidgetNode> children = new ArrayList<>();
    private DXRuntimeContext dxRuntimeContext;
    private View nativeView;

    @Override
    public DXWidgetNode build(Object object) {
        return new DXWidgetNode();
    }

    protected View onCreateView(Context context) {
        return new View(context);
    }

    protected void onRenderView(Context context, View view) {
    }

    protected void onBindEvent(Context context, View view, long eventId) {
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        layoutWidth = widgetNode.layoutWidth;
        layoutHeight = widgetNode.layoutHeight;
        paddingLeft = widgetNode.paddingLeft;
        paddingTop = widgetNode.paddingTop;
        paddingRight = widgetNode.paddingRight;
        paddingBottom = widgetNode.paddingBottom;
        layoutGravity = widgetNode.layoutGravity;
        direction = widgetNode.direction;
        weight = widgetNode.weight;
        visibility = widgetNode.visibility;
        dxRuntimeContext = widgetNode.dxRuntimeContext;
    }

    protected void onSetIntAttribute(long key, int value) {
    }

    protected void onSetDoubleAttribute(long key, double value) {
    }

    protected void onSetStringAttribute(long key, String value) {
    }

    protected void onSetListAttribute(long key, JSONArray value) {
    }

    protected void onSetMapAttribute(long key, JSONObject value) {
    }

    protected void onSetObjAttribute(long key, Object value) {
    }

    public int getDefaultValueForIntAttr(long key) {
        return 0;
    }

    public double getDefaultValueForDoubleAttr(long key) {
        return 0;
    }

    /** Measures this node: the engine's entry into onMeasure. */
    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void layout(int l, int t, int r, int b) {
        boolean changed = left != l || top != t || right != r || bottom != b;
        left = l;
        top = t;
        right = r;
        bottom = b;
        onLayout(changed, l, t, r, b);
    }

    protected final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    public final int getMeasuredWidth() {
        return measuredWidth & MEASURED_SIZE_MASK;
    }

    public final int getMeasuredHeight() {
        return measuredHeight & MEASURED_SIZE_MASK;
    }

    public final int getWidth() {
        return right - left;
    }

    public final int getHeight() {
        return bottom - top;
    }

    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        return View.resolveSizeAndState(size, measureSpec, childMeasuredState);
    }

    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    public int getAbsoluteGravity(int gravity, int direction) {
        return Gravity.getAbsoluteGravity(gravity, direction);
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    public int getDirection() {
        return direction;
    }

    public int getWeight() {
        return weight;
    }

    public int getVisibility() {
        return visibility;
    }

    /** 0 visible, 1 invisible, 2 gone. */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public DXWidgetNode getParentWidget() {
        return parentWidget;
    }

    public void addChild(DXWidgetNode child) {
        child.parentWidget = this;
        children.add(child);
    }

    public int getChildrenCount() {
        return children.size();
    }

    public DXWidgetNode getChildAt(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    public DXRuntimeContext getDXRuntimeContext() {
        return dxRuntimeContext;
    }

    public void setDXRuntimeContext(DXRuntimeContext dxRuntimeContext) {
        this.dxRuntimeContext = dxRuntimeContext;
    }

    public View getNativeView() {
        return nativeView;
    }

    /** Creates the native view (onCreateView), renders it (onRenderView) and keeps it. */
    public View createView(Context context) {
        nativeView = onCreateView(context);
        onRenderView(context, nativeView);
        return nativeView;
    }
}
