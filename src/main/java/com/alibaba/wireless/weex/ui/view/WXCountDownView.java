/*
 * Countdown display that shows hours, minutes and seconds as six single-digit TextViews in pairs,
 * with two separators, inflated from countdown_layout. The public style fields take effect only
 * when updateStyle is called. setTimeValue splits an interval into digits. timeList holds the
 * digit views in the order h_high, h_low, m_high, m_low, s_high, s_low, and both setPadding and
 * setTimeValue depend on that order by index.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class WXCountDownView extends FrameLayout {
    private Context mContext;

    private LayoutInflater layoutInflater;

    private TextView h_high;
    private TextView h_low;
    private TextView m_high;
    private TextView m_low;
    private TextView s_high;
    private TextView s_low;
    private TextView split_1;
    private TextView split_2;

    /**
     * Indexes 0 to 5 follow the order of the findTimeView calls in init.
     */
    private List<TextView> timeList = new ArrayList<>();
    private List<TextView> splitList = new ArrayList<>();

    public String startTime;//开始时间
    public String endTime;//结束时间

    /**
     * Width, height and both paddings are in dp and are converted with DisplayUtil.dipToPixel.
     */
    public int textViewWidth = 22;//textView宽度
    public int textViewHeight = 34;//textView高度


    public String textColor = "#ffffff";
    public String textFont = "bold";

    /**
     * TextView.setTextSize(float) treats this as sp.
     */
    public int textSize = 22;
    public String backgroundColor = "#ff7300";

    public int splitPadding = 16;//冒号组件左右间距
    public int timePadding = 3;//每组两位数字之间的间距

    public WXCountDownView(Context context) {
        super(context);
        mContext = context;
        this.init();
    }

    private void init() {
        layoutInflater = LayoutInflater.from(mContext);


        // Inflating with this as the root attaches the layout, which the findViewById calls below
        // need.
        layoutInflater.inflate(R.layout.countdown_layout, this);


        h_high = findTimeView(R.id.h_high);
        h_low = findTimeView(R.id.h_low);
        m_high = findTimeView(R.id.m_high);
        m_low = findTimeView(R.id.m_low);
        s_high = findTimeView(R.id.s_high);
        s_low = findTimeView(R.id.s_low);
        split_1 = findSplitView(R.id.split_1);
        split_2 = findSplitView(R.id.split_2);
    }

    private TextView findTimeView(int id) {
        TextView textView = (TextView) findViewById(id);
        timeList.add(textView);

        return textView;
    }

    private TextView findSplitView(int id) {
        TextView textView = (TextView) findViewById(id);
        splitList.add(textView);
        return textView;
    }

    //更新组件的样式
    public void updateStyle() {
        setTextColor(textColor);
        setTextFont(textFont);
        setTextSize(textSize);
        setTextBackgroundColor(backgroundColor);
        setTextWidthAndHeigh();
        setPadding();
        setSplitColorAndSize();
    }

    //设置数字颜色
    private void setTextColor(String color) {
        for(TextView textView : timeList){
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            textView.setTextColor(Color.parseColor(color));
        }
    }

    //设置数字字体
    private void setTextFont(String font) {
        for(TextView textView : timeList){
            // Only "bold" changes the typeface; any other value leaves the current typeface as it
            // is.
            if(font.equals("bold")){
                textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }
        }
    }

    //设置数字大小
    private void setTextSize(int size) {
        for(TextView textView : timeList){
            textView.setTextSize(size);
        }
    }

    //设置数字背景色
    private void setTextBackgroundColor(String color) {
        for(TextView textView : timeList){
            textView.setBackgroundColor(Color.parseColor(color));
        }
    }

    //设置textView宽高
    private void setTextWidthAndHeigh() {
        for(TextView textView : timeList){
            textView.setWidth(DisplayUtil.dipToPixel(textViewWidth));
            textView.setHeight(DisplayUtil.dipToPixel(textViewHeight));
        }
    }

    //设置尺寸间隔
    private void setPadding() {
        for(TextView textView : timeList){
            int pos = timeList.indexOf(textView);
            // Indexes 0, 2 and 4 are the tens digits. Their right margin separates the two digits
            // of each pair. The cast assumes the layout gives margin params.
            if(pos % 2 == 0){ //每组的十位数字
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                layoutParams.rightMargin = DisplayUtil.dipToPixel(timePadding);
            }
        }
        for(TextView textView : splitList){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            // Integer division splits the gap across both sides: 16 gives 8dp each side, while 5
            // gives 2dp each side.
            layoutParams.rightMargin = DisplayUtil.dipToPixel(splitPadding / 2);
            layoutParams.leftMargin = DisplayUtil.dipToPixel(splitPadding / 2);
        }
    }

    //设置分割符颜色和大小,颜色同数字背景色，大小同数字大小
    private void setSplitColorAndSize() {
        for(TextView split : splitList){
            // Separators use the digit background colour as their text colour.
            split.setTextColor(Color.parseColor(backgroundColor));
            split.setTextSize(textSize);
        }
    }

    public void setTimeValue(long endTime, long startTime) {
        String[] values = new String[6];
        // Each millisecond value is truncated to seconds before subtracting. For example, an end
        // of 7,384,900 ms and a start of 1,000 ms give 7384 - 1 = 7383 s.
        long left = endTime/1000 - startTime/1000;//ms 转s
        long time = 0;

        // 7383 s gives 2 hours, shown as "0" and "2". At 100 hours or more, the first box shows
        // two characters, for example "10".
        if (left >= 60*60) {//大于一小时
            time = left / (60*60);
        }
        values[0] = String.valueOf(time/10);
        values[1] = String.valueOf(time%10);

        // 7383 % 3600 = 183 s, which gives 3 minutes, shown as "0" and "3".
        time = left%(60*60);
        if (time >= 60) {
            time = time / 60;
        } else {
            time = 0;
        }
        values[2] = String.valueOf(time/10);
        values[3] = String.valueOf(time%10);

        // 7383 % 60 = 3 s, so the display reads 02:03:03. A negative interval such as -5 s gives
        // zero hours and minutes and the second digits "0" and "-5".
        time = left%60;
        values[4] = String.valueOf(time/10);
        values[5] = String.valueOf(time%10);

        for (TextView textView : timeList) {
            // indexOf matches each view to the value at its own position.
            textView.setText(values[timeList.indexOf(textView)]);
        }
    }
}
