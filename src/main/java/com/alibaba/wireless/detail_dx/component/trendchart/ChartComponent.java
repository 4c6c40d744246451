/*
 * Shows a trend line chart with a title, month and week switches and a QA icon. createView
 * inflates the layout and sets up the F2 canvas. bindData builds a TrendLineChart adapter from
 * result.data and hands it to the canvas. Month and week taps recolor the switches, change the
 * adapter's data window and request a redraw. currentIndex keeps the chosen window across rebinds,
 * so data bound after the user picked week is shown weekly at once. onDestroy releases the canvas.
 */
package com.alibaba.wireless.detail_dx.component.trendchart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail_dx.dxui.trendqa.TrendQAEventHandler;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.antgroup.antv.f2.F2CanvasView;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class ChartComponent extends RocUIComponent<ChartComponentData> implements View.OnClickListener {
    private F2CanvasView mCanvasView;
    private TextView mTitle;
    private TextView mWeek;
    private TextView mMonth;
    private ImageView mQaIcon;
    private ViewGroup mContainer;
    private TrendLineChart mAdapter;
    /**
     * Starts at INDEX_MONTH, matching the month data that a new TrendLineChart begins with.
     */
    private int currentIndex = 0;
    private static final int INDEX_MONTH = 0;
    private static final int IndEX_WEEK = 1;

    public ChartComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ChartComponentData> getTransferClass() {
        return ChartComponentData.class;
    }

    @Override
    protected View createView() {
        // mContext must be a PageContext, or the cast throws; the inflater uses its base context.
        View view = LayoutInflater.from(((PageContext) this.mContext).getBaseContext()).inflate(R.layout.chart_component_layout, null);
        mCanvasView = (F2CanvasView) view.findViewById(R.id.canvasView);
        mContainer = (ViewGroup) view.findViewById(R.id.container);
        mQaIcon = (ImageView) view.findViewById(R.id.qa_icon);
        mTitle = (TextView) view.findViewById(R.id.title);
        mMonth = (TextView) view.findViewById(R.id.month);
        mWeek = (TextView) view.findViewById(R.id.week);
        mTitle.setOnClickListener(this);
        mMonth.setOnClickListener(this);
        mWeek.setOnClickListener(this);
        mQaIcon.setOnClickListener(this);
        mContainer.getLayoutParams().width = DXScreenTool.getPx(mContext, "357", 0);
        F2CanvasView.ConfigBuilder configBuilder =
                new F2CanvasView.ConfigBuilder()
                        .canvasId("F2AntCanvas")//在一些渲染引擎中，canvasId可用于在上下文中获取canvas实例
                        .asyncRender(false)//是否异步渲染
                        .setOption("canvasBizId", "F2NativeDemo")
                        //自定义扩展参数
                        .setOption("appId", "1000");

        mCanvasView.initCanvasContext(configBuilder.build());
        return view;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title and the QA icon share the same action.
        if (id == R.id.title||id == R.id.qa_icon) {//QA问答
            onClickQa();
        } else if (id == R.id.month) {//按月
            onClickMonth();
        } else if (id == R.id.week) {//按周
            onClickWeek();
        }
    }

    /**
     * The NullPointerException covers a missing data chain such as a null mData or result; the
     * stack trace is printed only in debug builds.
     */
    private void onClickQa() {
        try {
            TrendQAEventHandler handler = new TrendQAEventHandler();
            handler.handleEvent(mHost,"default",mData.result.data.typeTips,mData,null);
        } catch (NullPointerException e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void onClickMonth() {
        // Tapping the tab that is already active does nothing, which avoids a needless redraw.
        if (currentIndex == INDEX_MONTH) {
            return;
        }
        currentIndex = INDEX_MONTH;
        mMonth.setTextColor(Color.parseColor("#FF2900"));
        mWeek.setTextColor(Color.parseColor("#999999"));
        // Before any data is bound, only the index and colors change; bindData applies the stored
        // choice later.
        if (mAdapter != null) {
            mAdapter.switchToMonth();
            // Switching only replaces the adapter's list, so an explicit redraw is needed to show
            // it.
            mCanvasView.postCanvasDraw();
        }
    }

    private void onClickWeek() {
        if (currentIndex == IndEX_WEEK) {
            return;
        }
        currentIndex = IndEX_WEEK;
        mWeek.setTextColor(Color.parseColor("#FF2900"));
        mMonth.setTextColor(Color.parseColor("#999999"));
        if (mAdapter != null) {
            mAdapter.switchToWeek();
            mCanvasView.postCanvasDraw();
        }

    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        if (object instanceof ChartComponentData) {
            ChartComponentData chartComponentData = (ChartComponentData) object;
            // Missing result data leaves the previous adapter and title in place.
            if (chartComponentData.result == null || chartComponentData.result.data == null) {
                return;
            }
            // A new adapter starts in month mode, so it is switched to week when the week tab is
            // selected.
            mAdapter = new TrendLineChart(chartComponentData.result.data);
            if (currentIndex == IndEX_WEEK) {
                mAdapter.switchToWeek();
            }
            mCanvasView.setAdapter(mAdapter);
            mTitle.setText(chartComponentData.result.data.typeName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The canvas exists only once createView has run.
        if (mCanvasView != null) {
            mCanvasView.destroy();
        }
    }
}
