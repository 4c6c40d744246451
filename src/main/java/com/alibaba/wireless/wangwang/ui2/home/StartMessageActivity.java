/*
 * Runs a message-receiving check screen. On every resume it starts the shared monitor and polls it
 * on a handler until the monitor reports completion. It then swaps the "checking" layout for the
 * results layout and fills a list from the monitor's item models. Each row shows a title and
 * content plus one of two controls: an on/off switch that asks the monitor to change that item's
 * status and repaints only after a success callback, or a button that opens the item's target URL.
 * View lookups happen in onCreate, which Android runs before onResume, so the fields are set
 * before any poll binds data.
 */
package com.alibaba.wireless.wangwang.ui2.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.wangwang.ui2.manager.IMessageMonitor;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.List;

public class StartMessageActivity extends AlibabaBaseLibActivity {
    private AlibabaTitleBarView titleBarView;
    private TextView tvMsgCount;
    private TextView tvMsgContent;
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout linearLayoutCheckComplete, linearLayoutChecking;
    /**
     * Read by the polling task and bindData for completion and items, while startMonitor and
     * setStatus fetch MessageMonitorManager.getInstance() again at each call.
     */
    private IMessageMonitor mMessageMonitor = MessageMonitorManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startChecking();
    }

    /**
     * Called from every onResume, so returning to the screen restarts monitoring and begins a new
     * polling chain. The first check runs at once, and each miss re-posts the same runnable 3000
     * ms later. For example, a check that finishes at 4 s is missed at 0 s and 3 s and shown on
     * the 6 s run.
     */
    private void startChecking() {
        MessageMonitorManager.getInstance().startMonitor();
        // 检测完成后展示结果，否则3秒后再次检查
        Runnable checkTask = new Runnable() {
            @Override
            public void run() {
                if (mMessageMonitor.isCheckCompleted()) {
                    showView();
                    bindData();
                } else {
                    // Re-posting this same instance keeps one chain going every 3 s, with no limit
                    // on attempts, until isCheckCompleted is true.
                    Handler_.getInstance().postDelayed(this, 3000);
                }
            }
        };
        // Posting instead of calling run() directly makes the first check run on a later handler
        // turn, after onResume returns.
        Handler_.getInstance().post(checkTask);
    }

    /**
     * Hides the checking container and shows the results container. The null checks let either
     * container be absent from the layout without a crash.
     */
    private void showView() {
        if (linearLayoutChecking != null) {
            linearLayoutChecking.setVisibility(View.GONE);
        }
        if (linearLayoutCheckComplete != null) {
            linearLayoutCheckComplete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exact inverse of showView: the checking container becomes visible and the results container
     * gone.
     */
    private void showLoadingView() {
        if (linearLayoutChecking != null) {
            linearLayoutChecking.setVisibility(View.VISIBLE);
        }
        if (linearLayoutCheckComplete != null) {
            linearLayoutCheckComplete.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter and layout manager on every completed check instead of calling
     * updateData, so each finished check replaces the whole list. A null list yields an adapter
     * with zero rows because getItemCount guards null.
     */
    private void bindData() {
        List<ItemModel> modelList = mMessageMonitor.getModelList();
        myAdapter = new MyAdapter(modelList);
        linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(myAdapter);

        // 检测结果文字设置
        if (modelList == null) {
            // A null list is reported as zero problems, while three items produce the text with 3
            // in it.
            tvMsgCount.setText("检测到0个问题");
        } else {
            tvMsgCount.setText("检测到" + modelList.size() + "个问题");
        }
        // 检测内容文字设置
        if (CollectionUtil.isEmpty(modelList)) {
            // Set only for a null or empty list. When there are items, the view keeps whatever
            // text the layout gives it.
            tvMsgContent.setText("亲，您的消息接收暂无异常");
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // The content view must be set before any findViewById below, or every lookup would find
        // nothing.
        setContentView(R.layout.activity_start_message);

        this.titleBarView = (AlibabaTitleBarView) findViewById(R.id.titlebar);
        this.tvMsgCount = (TextView) this.findViewById(R.id.ali1688_2_textview_c);
        this.tvMsgContent = (TextView) this.findViewById(R.id.ali1688_textview_i);
        this.titleBarView.setTitle("消息检测");

        recyclerView = this.findViewById(R.id.start_message_rv);
        linearLayoutCheckComplete = this.findViewById(R.id.ll_check_complete);
        linearLayoutChecking = this.findViewById(R.id.ll_checking);
    }


    /**
     * Holds the caller's list reference as is. updateData swaps that reference and redraws every
     * row; a null list shows no rows.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<ItemModel> mData;

        public MyAdapter(List<ItemModel> Data) {
            mData = Data;
        }

        public void updateData(List<ItemModel> Data) {
            mData = Data;
            this.notifyDataSetChanged();
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_start_message_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;

        }

        /**
         * 不同条件绑定按钮样式
         *
         * @param holder
         * @param position
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // An empty or null targetUrl picks the switch control, and any other value picks the
            // navigation button. Click handlers re-read the row through getAdapterPosition at
            // click time, not the bound position, so they act on the item the row shows at that
            // moment.
            holder.mTitle.setText(mData.get(position).title);
            holder.mContent.setText(mData.get(position).content);
            final String targetUrl = mData.get(position).targetUrl;
            if (TextUtils.isEmpty(targetUrl)){
                // Both visibilities are set on every bind because recycled holders may still show
                // the other control from a previous row.
                holder.selectBkgRightBtn.setVisibility(View.GONE);
                holder.selectBkg.setVisibility(View.VISIBLE);
                holder.selectBkg.setBackgroundResource(mData.get(position).switchOn ? R.drawable.switch_on : R.drawable.switch_off);

                holder.selectBkg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current switchOn flag decides the direction: on requests
                        // setStatus(id, false), off requests setStatus(id, true).
                        if (mData.get(holder.getAdapterPosition()).switchOn) {
                            MessageMonitorManager.getInstance().setStatus(mData.get(holder.getAdapterPosition()).id, false, new MessageMonitorManager.Callback() {
                                @Override
                                public void onSuccess() {
                                    // The drawable change is posted through runOnUiThread, so it
                                    // runs on the main thread whichever thread delivers onSuccess.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 修改UI状态
                                            holder.selectBkg.setBackgroundResource(R.drawable.switch_off);
                                        }
                                    });

                                }

                                @Override
                                public void onFailed(String msg) {
                                    // On failure the message is toasted and the switch drawable
                                    // stays as it was.
                                    ToastUtil.showToast(msg);
                                }
                            });

                        } else {
                            // The click is logged with the item id only when switching on.
                            // Switching off logs nothing.
                            UTLog.pageButtonClick(mData.get(holder.getAdapterPosition()).id);
                            MessageMonitorManager.getInstance().setStatus(mData.get(holder.getAdapterPosition()).id, true, new MessageMonitorManager.Callback() {
                                @Override
                                public void onSuccess() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 修改UI状态
                                            holder.selectBkg.setBackgroundResource(R.drawable.switch_on);
                                        }
                                    });

                                }

                                @Override
                                public void onFailed(String msg) {
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
            } else {
                holder.selectBkgRightBtn.setVisibility(View.VISIBLE);
                holder.selectBkg.setVisibility(View.GONE);

                holder.selectBkgRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the item's id, the URL captured at bind time, and the application
                        // context rather than the activity.
                        IMNavHelp.startMsgActivity(mData.get(holder.getAdapterPosition()).id, targetUrl, getApplicationContext());
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the adapter can be built before any data exists.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Looks up the four row views once per inflated row, so binding reuses them instead of
         * searching again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView mTitle;
            TextView mContent;
            ImageView selectBkg;
            TextView selectBkgRightBtn;

            public ViewHolder(View itemView) {
                super(itemView);
                mTitle = (TextView) itemView.findViewById(R.id.ali1688_textview_title);
                mContent = (TextView) itemView.findViewById(R.id.ali1688_textview_content);
                selectBkg = (ImageView) itemView.findViewById(R.id.ali1688_switch_selected_a);
                selectBkgRightBtn = (TextView) itemView.findViewById(R.id.ali1688_switch_selected_b);
            }
        }
    }
}
