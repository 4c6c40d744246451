/*
 * Shows a full-screen popup that lists the given strings and passes the chosen row to the caller's
 * listener. Each string becomes a one-key map that a SimpleAdapter binds into the item layout. The
 * popup closes after a row is chosen or when a touch lands outside the list.
 */
package com.taobao.uikit.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.alibaba.mro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogUtil {

    public static void showPopUpDialog(Activity context, List<String> data, final AdapterView.OnItemClickListener onClickListener) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.wave_long_click_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.popup_list);
        ArrayList<Map<String, String>> mData = new ArrayList<Map<String, String>>();
        // The "content" key must match the from-array given to SimpleAdapter, which copies each
        // value into R.id.popup_content.
        for(String value:data){
            Map<String, String> map = new HashMap<String, String>();
            map.put("content", value);
            mData.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(context,mData,R.layout.wave_long_click_item,new String[]{"content"},new int[]{R.id.popup_content});
        listView.setAdapter(adapter);
        // 创建一个PopuWidow对象
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 设置好参数之后再show
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.TOP|Gravity.LEFT, 0, 0);
        //监听dialog item的点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs before the popup is dismissed, so the clicked row's
                // view is still attached while it runs.
                onClickListener.onItemClick(parent,view,position,id);
                popupWindow.dismiss();
            }
        });

        // Touches that the list does not handle reach the root view and close the popup; returning
        // true consumes them so they go no further.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();//任意位置点击屏幕都将消失
                return true;
            }
        }); //dialog以外的区域点击的处理

}
}
