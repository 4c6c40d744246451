/*
 * Renders a horizontal histogram for a DinamicX template. The template's data attribute arrives
 * through onSetObjAttribute and is kept as a raw object, and onClone carries it over to new node
 * instances. onRenderView turns the data's items array into MroCustomerTrackItem rows, each
 * weighted against the largest value. The RecyclerView takes the node's layout height, and each
 * bar's width is derived from the layout width and the item count before the adapter is attached.
 */
package com.alibaba.wireless.workbench.widget.mroseller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.workbench.widget.mroseller.adapter.MroCustomerTrackAdapter;
import com.alibaba.wireless.workbench.widget.mroseller.model.MroCustomerTrackItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;

public class DXMroCustomerTrackHistogramViewWidgetNode extends DXWidgetNode {


    /**
     * 数据
     */
    public static final long DXMROCUSTOMERTRACKHISTOGRAMVIEW_DATA = 33556442494L;
    /**
     * 阿里概念的布局
     */
    public static final long DXMROCUSTOMERTRACKHISTOGRAMVIEW_MROCUSTOMERTRACKHISTOGRAMVIEW = -605542047311890725L;
    /**
     * Raw value of the data attribute. onRenderView reads it as a JSONObject holding an items
     * array, and nothing is bound while it is null.
     */
    private Object data;

    /** 构建Node实例 */
    @Override
    public DXWidgetNode build(Object object) {
        return new DXMroCustomerTrackHistogramViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // 该方法会在执行 创建 控件节点之前 在旧的 节点实例 执行
        // 需要将我们自定义节点里需要 clone 的参数拷贝到新的实例上
        if (widgetNode != null && widgetNode instanceof DXMroCustomerTrackHistogramViewWidgetNode) {
            super.onClone(widgetNode, deepClone);
            // The reference is shared, not copied, so the clone renders the same items as the
            // source node.
            this.data = ((DXMroCustomerTrackHistogramViewWidgetNode) widgetNode).data;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // 此方法用于构建 Widget 的 View
        // 可在此处 inflate -> 关联控件id -> 初始化通用属性(根据layout的xml来思考)
        return LayoutInflater.from(context).inflate(R.layout.custom_track_histogram, null);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        // 此方法用于绑定数据到 View 上
        super.onRenderView(context, view);
        /*
         * 渲染 == 数据绑定
         * */
        if (null != view) {
            JSONObject data = (JSONObject) this.data;
            if (data == null) {
                return;
            }
            // Without an items array the method returns before touching the RecyclerView, so it
            // keeps whatever adapter and layout manager it had before.
            JSONArray o = data.getJSONArray("items");
            if (o == null) {
                return;
            }
            RecyclerView rc = view.findViewById(R.id.mro_customer_track_rc);
            ArrayList<MroCustomerTrackItem> items = new ArrayList<>();
            int max = 0;
            for (int i = 0; i < o.size(); i++) {
                Object obj = o.get(i);
                // Array entries that are not JSON objects are skipped, so they add no row and do
                // not count toward the width split.
                if (obj instanceof JSONObject) {
                    JSONObject item = (JSONObject) obj;
                    // getIntValue yields 0 when value is missing, so such an entry stays in the
                    // list with weight 0 instead of failing.
                    Integer number = item.getIntValue("value");
                    String label = item.getString("label");
                    String url = item.getString("url");
                    MroCustomerTrackItem mrocustomer = new MroCustomerTrackItem();
                    mrocustomer.setNumber(number);
                    mrocustomer.setName(label);
                    mrocustomer.setUrl(url);
                    if (max < number)
                        max = number;
                    items.add(mrocustomer);
                }
            }
            // Weights are percentages of the maximum: values 5, 10 and 20 give max 20 and weights
            // 25, 50 and 100.
            for (MroCustomerTrackItem item: items){
                // 所有值都为 0 时权重为 0，避免除以 0
                item.setWeight(max == 0 ? 0f : (float) item.getNumber() / max * 100f);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rc.setLayoutManager(layoutManager);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rc.getLayoutParams();
            // The list height follows the node's layout height, which is also passed to the
            // adapter below.
            layoutParams.height = getLayoutHeight();
            // The unit width is the layout width over 2n+1 in integer division. With width 700 and
            // three items, 700 / 7 = 100. An empty list divides by 1.
            MroCustomerTrackAdapter adapter = new MroCustomerTrackAdapter(items, getLayoutWidth() / (items.size() * 2 + 1), getLayoutHeight());
            rc.setAdapter(adapter);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
        // 此方法用于绑定事件到 View 上
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 此方法用于支持 Widget 的测量 可以达到使自定义 View 自适应的需求 可设置自定义的布局大小等
        // 非必要情况建议不 overwrite

    }

    @Override
    protected void onSetObjAttribute(long key, Object value) {
        // 此方法用于给 Widget 设置自定义属性 key 为属性 id，value 为属性值 请注意类型匹配
        if (key == DXMROCUSTOMERTRACKHISTOGRAMVIEW_DATA){
            this.data = value;
        }else{
            super.onSetObjAttribute(key, value);
        }
    }

    /**
     * Creates a fresh node with no data, the same as build above.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXMroCustomerTrackHistogramViewWidgetNode();
        }
    }

}
