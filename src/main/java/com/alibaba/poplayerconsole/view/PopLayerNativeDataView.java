/*
 * Builds a scrolling debug panel from the console_native_data layout and sends every button in it
 * to one onClick handler. Data buttons read a stored file or a map from a singleton manager and
 * show it as text inside a new AlertDialog. Maps are serialized to JSON first. The dialog is built
 * on the application context, so it is shown as a system overlay window rather than attached to an
 * activity. Clear buttons wipe one store through its manager and confirm with a toast, and the
 * stop-mock button switches mocking off. As an ILogView the panel returns itself as its view and
 * supplies a fixed title.
 */
package com.alibaba.poplayerconsole.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.poplayer.info.PoplayerInfoSharePreference;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.increment.PopIncrementalConfigsFileHelper;
import com.alibaba.poplayer.info.misc.PopMiscInfoFileHelper;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.info.pageControll.PopPageControlManager;
import com.alibaba.poplayer.info.popcount.PopCountManager;
import com.alibaba.poplayer.utils.Utils;
import com.alibaba.poplayerconsole.lib.Window;

import java.util.Map;

public class PopLayerNativeDataView extends ScrollView implements View.OnClickListener,ILogView{

    /**
     * Clickable data rows from the inflated layout; the constructor wires each one to this view's
     * onClick.
     */
    private View mStopMockView;
    private View mIncrementalView;
    private View mEnablePercentView;
    private View mPopTimesView;
    private View mMockDataView;
    private View mFrequencyView;
    private View mPageFrequencyView;

    /**
     * Clear buttons that pair with the data rows above.
     */
    private View mClearEnablePercentView;
    private View mClearPopTimesView;
    private View mClearFrequencyView;
    private View mClearPageFrequencyView;

    public PopLayerNativeDataView(Context context) {
        super(context);
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the constructor returns early, so every field stays null and no
        // listener is set.
        if(inflater==null){
            return;
        }
        // Passing true for attachToRoot makes the inflated layout a child of this ScrollView,
        // which is what lets the findViewById calls below find it.
        inflater.inflate(R.layout.console_native_data, this, true);

        mStopMockView= findViewById(R.id.stop_mock);

        mIncrementalView = findViewById(R.id.incremental_data);
        mEnablePercentView= findViewById(R.id.enable_percent_data);
        mPopTimesView = findViewById(R.id.pop_times_data);
        mMockDataView = findViewById(R.id.mock_data);
        mFrequencyView =findViewById(R.id.frequency_data);

        mClearEnablePercentView = findViewById(R.id.enable_percent_clear);
        mClearPopTimesView =findViewById(R.id.pop_times_clear);
        mClearFrequencyView =findViewById(R.id.frequency_clear);

        mPageFrequencyView =findViewById(R.id.page_control_data);
        mClearPageFrequencyView =findViewById(R.id.page_control_data_clear);

        // Every row and clear button shares this one listener, and onClick tells them apart by
        // view id.
        mStopMockView.setOnClickListener(this);

        mIncrementalView.setOnClickListener(this);
        mEnablePercentView.setOnClickListener(this);
        mPopTimesView.setOnClickListener(this);
        mMockDataView.setOnClickListener(this);
        mFrequencyView.setOnClickListener(this);

        mClearEnablePercentView.setOnClickListener(this);
        mClearPopTimesView.setOnClickListener(this);
        mClearFrequencyView.setOnClickListener(this);
        mPageFrequencyView.setOnClickListener(this);
        mClearPageFrequencyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A dialog and view tree are built on every click, even for the stop-mock and clear
        // buttons, which never show it.
        final AlertDialog dialog = new AlertDialog.Builder(getContext().getApplicationContext(), AlertDialog.THEME_HOLO_LIGHT).setTitle("Native Data").create();
        final ScrollView sv = new ScrollView(dialog.getContext());
        final LinearLayout layout = new LinearLayout(dialog.getContext());
        layout.setPadding(20, 20, 20, 20);
        final TextView textView = new TextView(dialog.getContext());
        textView.setTextSize(14);
        if(v.getId()==R.id.stop_mock){
            try {
                // The false flag with null and zero arguments turns mocking off. Any Throwable is
                // only printed, and then no toast appears, because the toast comes after the call
                // inside the try.
                PopLayerMockManager.instance().setMock(false,null,false,false,0L,null);
                Toast.makeText(getContext(), "mock已关闭", Toast.LENGTH_SHORT).show();

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        else if(v.getId() == R.id.incremental_data){
            // An empty read shows only the "empty" message, while any content is shown after a
            // label line.
            String strInfo = Utils.getStringFromFile(PopIncrementalConfigsFileHelper.instance().getFilePath(2));
            textView.setText(TextUtils.isEmpty(strInfo) ? "增量配置为空" : "增量配置::\n" + strInfo + "\n\r\n");
            layout.addView(textView);
            sv.addView(layout);
            dialog.setView(sv);
            // From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY, while older releases
            // take TYPE_SYSTEM_ALERT. The type has to be set before show().
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            else{
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();
        }
        else if(v.getId() == R.id.enable_percent_data){
            String strInfo = Utils.getStringFromFile(PopMiscInfoFileHelper.instance().getFilePath());
            textView.setText(TextUtils.isEmpty(strInfo) ? "千分比灰度数据为空" : "千分比灰度数据::\n" + strInfo + "\n\r\n");

            layout.addView(textView);
            sv.addView(layout);
            dialog.setView(sv);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            else{
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();
        }
        else if(v.getId() == R.id.pop_times_data){
            // A null map ends the click without a dialog. A non-null map is turned into JSON, so
            // an empty map becomes "{}", which is not empty, and shows under the label rather than
            // as the empty message.
            Map allData = PopCountManager.instance().getAllData();
            if(allData==null){
                return;
            }
            else{
                String strInfo= JSON.toJSONString(allData);
                textView.setText(TextUtils.isEmpty(strInfo) ? "弹出次数数据为空" : "弹出次数数据::\n" + strInfo + "\n\r\n");

                layout.addView(textView);
                sv.addView(layout);
                dialog.setView(sv);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
                else{
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
            }



        }
        else if(v.getId() == R.id.frequency_data){
            String strInfo = Utils.getStringFromFile(PopFrequencyInfoFileHelper.instance().getFilePath());
            textView.setText(TextUtils.isEmpty(strInfo) ? "频次数据为空" : "频次数据::\n" + strInfo + "\n\r\n");

            layout.addView(textView);
            sv.addView(layout);
            dialog.setView(sv);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            else{
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();
        }
        else if(v.getId()==R.id.mock_data){
            // Reads the shared-preference store and handles it like the pop-count branch: null
            // shows nothing, and an empty map shows "{}".
            Map allData = PoplayerInfoSharePreference.getAllData();
            if(allData==null){
                return;
            }
            else{
                String strInfo= JSON.toJSONString(allData);
                textView.setText(TextUtils.isEmpty(strInfo) ? "Mock相关数据为空" : "Mock相关数据::\n" + strInfo + "\n\r\n");

                layout.addView(textView);
                sv.addView(layout);
                dialog.setView(sv);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
                else{
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
            }
        }
        else if(v.getId() == R.id.page_control_data){
            // Shows the page-level exposure control file, using the same empty and labelled text
            // as the other file-backed rows.
            String strInfo = Utils.getStringFromFile(PopPageControlManager.instance().getFilePath());
            textView.setText(TextUtils.isEmpty(strInfo) ? "页面级曝光控制信息为空" : "页面级曝光控制信息::\n" + strInfo + "\n\r\n");

            layout.addView(textView);
            sv.addView(layout);
            dialog.setView(sv);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            else{
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();
        }
        else if(v.getId() == R.id.enable_percent_clear){
            // The data row is disabled before the clear call and enabled again once it returns,
            // all on the UI thread.
            mEnablePercentView.setClickable(false);
            PopMiscInfoFileHelper.instance().clearConfigPercentInfo();
            mEnablePercentView.setClickable(true);
            Toast.makeText(getContext(), "千分比灰度数据已清除", Toast.LENGTH_SHORT).show();

        }
        else if(v.getId() ==  R.id.pop_times_clear){
            mPopTimesView.setClickable(false);
            // Resets the stored pop counts through the count manager.
            PopCountManager.instance().clearPopCounts();
            mPopTimesView.setClickable(true);
            Toast.makeText(getContext(), "弹出次数数据已清除", Toast.LENGTH_SHORT).show();


        }
        else if(v.getId() ==  R.id.frequency_clear ){
            mFrequencyView.setClickable(false);
            // Clears every stored frequency record through the frequency helper.
            PopFrequencyInfoFileHelper.instance().clearAll();
            mFrequencyView.setClickable(true);
            Toast.makeText(getContext(), "频次数据已清除", Toast.LENGTH_SHORT).show();

        }
        else if(v.getId() ==  R.id.page_control_data_clear ){
            mFrequencyView.setClickable(false);
            // Clears the page-level control store through its manager.
            PopPageControlManager.instance().clearAll();
            mFrequencyView.setClickable(true);
            Toast.makeText(getContext(), "页面级曝光控制信息已清除", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Left empty; the dialogs opened in onClick are not tracked by this view.
     */
    @Override
    public void destoryView() {

    }

    @Override
    public View getView() {
        // The panel itself is the content the console hosts.
        return this;
    }

    @Override
    public String getTitle() {
        return "本地数据";
    }

    /**
     * Left empty because data is read when a row is clicked, so there is nothing to refresh here.
     */
    @Override
    public void update(Window window) throws Throwable {

    }
}
