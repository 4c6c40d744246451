/*
 * Builds a cover dialog that offers to make the workbench the startup screen. It fills the
 * inflated layout with a title, a message and two buttons, and returns the view. Either button
 * ends by calling callback.remove() to dismiss the cover. Only the confirm button changes
 * WorkbenchSettings.
 */
package com.alibaba.wireless.workbench.cover.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.cover.IWorkbenchCoverHandler;
import com.alibaba.wireless.workbench.cover.WorkbenchCoverCallback;

public class FirstEnterDialogHandler implements IWorkbenchCoverHandler {
    @Override
    public View getCoverView(Activity activity, final WorkbenchCoverCallback callback) {
        final View coverRoot = View.inflate(activity, R.layout.workbench_widget_dialog_layout, null);

        // Each text view is made visible explicitly before its text is set, so the cover does not
        // depend on the layout's default visibility.
        TextView title = (TextView) coverRoot.findViewById(R.id.wave_resend_title);
        title.setVisibility(View.VISIBLE);
        title.setText("开机设置");
        
        TextView contentText = (TextView) coverRoot.findViewById(R.id.wave_resend_content);
        contentText.setVisibility(View.VISIBLE);
        contentText.setText("将工作台设置为开机首屏，加快客户端开机速度，提升经营效率。\n\n 你也可以在设置->开机设置中进行修改");

        TextView nextTime = (TextView) coverRoot.findViewById(R.id.wave_resend_cancel);
        nextTime.setVisibility(View.VISIBLE);
        nextTime.setText("下次再说");
        nextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "下次再说" only dismisses the cover and writes no setting.
                callback.remove();
            }
        });

        TextView send = (TextView) coverRoot.findViewById(R.id.wave_resend_sure);
        send.setVisibility(View.VISIBLE);
        send.setText("确定");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the click is logged, a toast is shown, the first-screen prompt flag
                // is stored as "false" and the first screen is set to 4. Only then is the cover
                // removed.
                UTLog.pageButtonClick("Workbench", "setting_btn_app_start_select_2");
                ToastUtil.show(AppUtil.getApplication(), "设置成功");
                WorkbenchSettings.putFirstScreenShow("false");
                WorkbenchSettings.setFirstScreen(4);
                callback.remove();
            }
        });
        
        return coverRoot;
    }
}
