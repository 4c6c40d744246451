// Stand-in for the chat component library's picker screen (com.taobao.message.chat.page.foward.ForwardActivity):
// a list of the rows its controller supplies; a subclass handles the tap on a row.
package com.taobao.message.chat.page.foward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.chat.component.forward.BaseController;
import com.taobao.message.chat.component.forward.MsgCenterForwardingDataObject;

import java.util.ArrayList;
import java.util.List;

public abstract class ForwardActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private final List<Object> mRows = new ArrayList<>();
    private BaseAdapter mAdapter;
    private BaseController mController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mRows.size();
            }

            @Override
            public Object getItem(int position) {
                return mRows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                Object item = mRows.get(position);
                row.setText(item instanceof MsgCenterForwardingDataObject
                        && ((MsgCenterForwardingDataObject) item).getForwardingData() != null
                        ? ((MsgCenterForwardingDataObject) item).getForwardingData().getName() : "");
                row.setPadding(32, 32, 32, 32);
                return row;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        mController = initController();
        mController.setForwardDataListener(new BaseController.ForwardDataListener() {
            @Override
            public void getForwardDataSuccess(int type) {
                mRows.clear();
                List<Object> rows = mController.getDefaultData();
                if (rows != null) {
                    mRows.addAll(rows);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void getForwardFailed(String message) {
                mRows.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        initData(getIntent());
    }

    protected abstract BaseController initController();

    protected abstract void initData(Intent intent);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
