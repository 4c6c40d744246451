/*
 * A full-screen dialog anchored to the bottom lets the user pick one recommendation tag from three
 * horizontal rows. Construction starts a network fetch, then inflates the layout and wires three
 * adapters that share one click listener. When a reply arrives, each group is matched to a row by
 * its title and the rows are filled inside a posted runnable. Picking a tag writes the choice into
 * ActiveRecHelper's static fields, hands the display name to the helper and closes the dialog. The
 * next fetch sends those static fields as its parameters, so each new batch reflects the current
 * choice.
 */
package com.alibaba.wireless.guess.activeRec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecData;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveRecDialog extends Dialog implements View.OnClickListener{

    /**
     * Row names given to the adapters; the click listener passes the clicked row's name to
     * unSelect on all three adapters.
     */
    private static final String SERVICE_TAG = "SERVICE";
    private static final String HOT_TAG = "HOT";
    private static final String GOOD_TAG = "GOOD";
    private Context mContext;
    private RecyclerView goodRv;
    private RecyclerView hotRv;
    private RecyclerView serviceRv;
    private RecAdapter goodRecAdapter;
    private RecAdapter hotRecAdapter;
    private RecAdapter serviceRecAdapter;
    private ActiveRecHelper activeRecHelper;
    private View contentView;

    public ActiveRecDialog(Context context, ActiveRecHelper activeRecHelper) {
        super(context, R.style.active_rec_pop);
        this.mContext = context;
        this.activeRecHelper = activeRecHelper;
        // The request starts before initView below has assigned the adapters and recycler views
        // that the posted result handler uses.
        fetchData();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.active_rec_dialog, null);
        setContentView(view);
        initView(view);
        // Window attributes are edited after setContentView so they apply to the inflated content.
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        layoutParams(params);
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shared by all three adapters. A null item sets the three static fields to "None" and passes
     * an empty name, which makes the helper hide the tag chip and restart its timer. Tracking
     * parameters are added only when an item exists.
     */
    private RecAdapter.ClickListener clickListener = new RecAdapter.ClickListener() {
        @Override
        public void itemClick(ActiveRecData.ActiveRecItem recItem, String currRowTagName) {
            goodRecAdapter.unSelect(currRowTagName);
            hotRecAdapter.unSelect(currRowTagName);
            serviceRecAdapter.unSelect(currRowTagName);
            // These static values are read by the next fetchData call, so the following batch
            // request carries the chosen tag.
            ActiveRecHelper.actType = recItem != null ? recItem.tagType : "None";
            ActiveRecHelper.actNameEncode = recItem != null ? recItem.tagNameEncode : "None";
            ActiveRecHelper.actTrigger = recItem != null ? recItem.tagTrigger : "None";
            activeRecHelper.updateTag(recItem != null ? recItem.displayTagName : "");
            Map<String, String> param = new HashMap<>();
            if (recItem != null) {
                param.put("extStr", recItem.extStr);
                param.put("expo_data", recItem.expoData);
            }
            DataTrack.getInstance().viewClick("", "active_rec_tag_click", param);
            dismiss();
        }
    };

    private void initView(View view) {
        view.findViewById(R.id.dialog_root).setOnClickListener(this);
        contentView = view.findViewById(R.id.dialog_content);
        // The content panel uses this click listener too, but its id matches no branch in onClick.
        // A tap on the panel therefore does nothing, instead of reaching the root, whose tap
        // closes the dialog.
        contentView.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.change_batch).setOnClickListener(this);
        goodRv = (RecyclerView) view.findViewById(R.id.rec_good_rv);
        hotRv = (RecyclerView) view.findViewById(R.id.rec_hot_rv);
        serviceRv = (RecyclerView) view.findViewById(R.id.rec_service_rv);
        // Each row starts as a two-line horizontal staggered grid. A fetch result can later swap
        // the goods or hot row to a vertical LinearLayoutManager.
        goodRv.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL));
        goodRv.addItemDecoration(new ActiveRecItemDecoration());
        hotRv.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL));
        hotRv.addItemDecoration(new ActiveRecItemDecoration());
        serviceRv.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL));
        serviceRv.addItemDecoration(new ActiveRecItemDecoration());
        goodRecAdapter = new RecAdapter(GOOD_TAG, mContext);
        goodRecAdapter.setClickListener(clickListener);
        hotRecAdapter = new RecAdapter(HOT_TAG, mContext);
        hotRecAdapter.setClickListener(clickListener);
        serviceRecAdapter = new RecAdapter(SERVICE_TAG, mContext);
        serviceRecAdapter.setClickListener(clickListener);
        goodRv.setAdapter(goodRecAdapter);
        hotRv.setAdapter(hotRecAdapter);
        serviceRv.setAdapter(serviceRecAdapter);
        // The root view and the content panel both get the same drag listener, so a drag that
        // starts on either one moves the panel.
        view.setOnTouchListener(onTouchListener);
        contentView.setOnTouchListener(onTouchListener);
    }

    @Override
    public void onClick(View v) {
        if (R.id.dialog_root == v.getId() || R.id.close == v.getId()) {
            dismiss();
        } else if (R.id.change_batch == v.getId()) {
            // Refetches using the static selection as it stands now, so the new batch follows the
            // most recently chosen tag.
            fetchData();
            DataTrack.getInstance().viewClick("active_rec_change_batch_click");
        }
    }

    /**
     * Reset to the current y on every move event, so each move scrolls by the delta since the
     * previous event, not since the press.
     */
    private float startY;
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Holds the delta of the last move event only, so at release its sign gives the direction
        // of the final movement.
        private float moveY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // onTouch always returns false, so the events still reach the click listeners and the
            // child views.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A positive moveY means the finger went down. Scrolling by its negative
                    // pushes the content down: moving from y=100 to y=130 gives moveY=30, and
                    // scrollY becomes -30.
                    moveY = event.getY() - startY;
                    contentView.scrollBy(0, -(int) moveY);///注意这里是负值
                    startY = event.getY();
                    // A positive scrollY would mean the panel was dragged up past its resting
                    // place, so it is clamped back to 0.
                    if (contentView.getScrollY() > 0) {
                        contentView.scrollTo(0, 0);//滑动到原点了就不能再滑动了（手指朝下滑动）
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 向下拖动超过窗口高度的四分之一时关闭
                    if (contentView.getScrollY() < (-getWindow().getAttributes().height / 4) && moveY > 0) {
                        dismiss();
                    }
                    // On release the panel snaps back to the origin whether or not the dialog was
                    // dismissed.
                    contentView.scrollTo(0, 0);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private void layoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void show() {
        // Showing is skipped when the context is an Activity that is already finishing.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        super.show();
    }

    /**
     * Clears the selection in every row. The helper calls this when the chosen tag is dropped, so
     * the dialog shows no leftover selection.
     */
    public void reset () {
        if (goodRecAdapter != null) {
            goodRecAdapter.unSelect("");
        }
        if (hotRecAdapter != null) {
            hotRecAdapter.unSelect("");
        }
        if (serviceRecAdapter != null) {
            serviceRecAdapter.unSelect("");
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only when the context is an Activity that is not finishing; with any other
        // Context the call does nothing.
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                super.dismiss();
            }
        }
    }

    /**
     * Builds an asynchronous mtop request to the widget service's component method. The params map
     * copies the three static selection fields at call time. onProgress is left empty.
     */
    private void fetchData() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        api.put("cid", "recForYouActiveRefresh:recForYouActiveRefresh");
        api.put("methodName", "execute");
        HashMap<String, String> param = new HashMap<>();
        param.put("actType", ActiveRecHelper.actType);
        param.put("actNameEncode", ActiveRecHelper.actNameEncode);
        param.put("actTrigger", ActiveRecHelper.actTrigger);
        api.put("params", param);
        ServiceManager.get(NetService.class).asynConnect(new NetRequest(api, ActiveRecResponse.class),
                new NetDataListener() {
                    @Override
                    public void onProgress(String currentData, int state, int position) {

                    }

                    @Override
                    public void onDataArrive(final NetResult netResult) {
                        // Both transport success and API success are required. A null at any level
                        // of the response ends the callback quietly and leaves the rows as they
                        // were.
                        if (netResult.isSuccess() && netResult.isApiSuccess()) {
                            ActiveRecResponse activeRecResponse = (ActiveRecResponse) netResult.getData();
                            if (activeRecResponse == null || activeRecResponse.getData() == null || activeRecResponse.getData().data == null) {
                                return;
                            }

                            final List<ActiveRecData.ActiveRecType> list = activeRecResponse.getData().data;
                            Handler_.getInstance().post(new Runnable() {

                                @Override
                                public void run() {
                                    // The first successful reply adds the floating icon; later
                                    // replies, such as after a change-batch tap, are ignored by
                                    // the helper's iconAdded guard.
                                    activeRecHelper.showNormalIconToWindow();
                                    // Each group goes to one of three rows by its title string. A
                                    // title matching none of them is ignored, and a repeated title
                                    // overwrites the earlier list.
                                    for (ActiveRecData.ActiveRecType type : list) {
                                        if ("\u5546\u54c1".equals(type.title)) {
                                            // A goods or hot row with zero or one tag switches to
                                            // a vertical linear layout. Nothing switches it back,
                                            // so a later batch with more tags keeps the linear
                                            // layout. The service row always keeps its grid.
                                            if (type.tagList == null || type.tagList.size() <= 1) {
                                                goodRv.setLayoutManager(new LinearLayoutManager(mContext));
                                            }
                                            goodRecAdapter.setList(type.tagList);
                                        } else if ("\u70ed\u70b9".equals(type.title)) {
                                            if (type.tagList == null || type.tagList.size() <= 1) {
                                                hotRv.setLayoutManager(new LinearLayoutManager(mContext));
                                            }
                                            hotRecAdapter.setList(type.tagList);
                                        } else if ("\u670d\u52a1".equals(type.title)) {
                                            serviceRecAdapter.setList(type.tagList);
                                        }
                                    }
                                }

                            });
                        }
                    }
                });
    }
}
