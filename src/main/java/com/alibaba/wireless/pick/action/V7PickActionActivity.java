package com.alibaba.wireless.pick.action;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.event.PickActionEvent;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The action sheet of one feed card: one row per action handed in ("actions"), and a cancel row.
 * A chosen action is posted as a PickActionEvent for the feed ("feedId") and the sheet closes.
 */
public class V7PickActionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long feedId = getIntent().getLongExtra("feedId", 0);
        List<PickItemPOJO.Action> actions = (List<PickItemPOJO.Action>) getIntent().getSerializableExtra("actions");
        LinearLayout sheet = new LinearLayout(this);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setGravity(Gravity.BOTTOM);
        if (actions != null) {
            for (final PickItemPOJO.Action action : actions) {
                sheet.addView(row(action.actionName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new PickActionEvent(feedId, action.actionKey));
                        finish();
                    }
                }));
            }
        }
        sheet.addView(row("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        setContentView(sheet);
    }

    private TextView row(String text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(listener);
        return row;
    }
}
