package com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ComponentDataFetcher;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The seller's work manifest (key DPL_ListCard): a list of to-dos, each with its title, count and
 * link; the header tag holds the unread count. A WorkManifestEvent loads it again.
 */
public class WorkManifestComponent extends ABaseDaerwenComponent {

    /**
     * Id of the last manifest bound; null until one is.
     */
    public static String lastWorkfestId;

    private ViewGroup mList;

    public WorkManifestComponent(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        View v = View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_manifest, null);
        mList = (ViewGroup) v.findViewById(R.id.manifest_list);
        return v;
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        lastWorkfestId = rocComponent.getComponentDO().getComponentId();
        WorkmanifestUtils.save(mContext, lastWorkfestId, rocComponent.getDataBinding());
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding binding) {
        super.onDataBinding(data, binding);
        mList.removeAllViews();
        JSONArray items = binding.getArr("data");
        for (int i = 0; items != null && i < items.size(); i++) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.workbench_daerwen_manifest_item, mList, false);
            DataBinding itemBinding = new DataBinding(mContext, items.getJSONObject(i));
            itemBinding.bindText(item, R.id.manifest_item_title, "mainTitle");
            itemBinding.bindText(item, R.id.manifest_item_num, "subTitle");
            itemBinding.bindLink(item, R.id.manifest_item_container, "linkUrl", getSpmc());
            mList.addView(item);
        }
        WorkmanifestUtils.updateUnread(binding.getData());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WorkManifestEvent event) {
        if (mRocComponent == null) {
            return;
        }
        final String id = mRocComponent.getComponentDO().getComponentId();
        ComponentDataFetcher.getComponentData(null, mRocComponent, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result == null || !result.isApiSuccess() || result.getBytedata() == null) {
                    return;
                }
                JSONObject json = JSON.parseObject(new String(result.getBytedata()));
                JSONObject data = json == null ? null : json.getJSONObject("data");
                if (data != null && data.getJSONObject(id) != null) {
                    mRocComponent.bindData(data.getJSONObject(id).toJSONString());
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        }, null, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
