/*
 * Renders location messages in the chat message flow as a fixed-width card showing the location
 * text. The container finds the component under NAME. componentWillMount forwards props and the
 * runtime context to a presenter that shares the model returned by getModelImpl. isSupportType
 * routes only messages whose content is a Geolocation to this view; onCreateContentHolder inflates
 * a card capped at maxWidth, and onBindContentHolder fills it from the MessageVO and attaches
 * event listeners.
 */
package com.taobao.message.ui.biz.map.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.Env;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

@ExportComponent(name = GeoMessageView.NAME, preload = true, register = true)
public class GeoMessageView extends BizMessageView<Geolocation, GeoMessageView.GeoViewHolder> implements IMessageView {
    public static final String NAME = "component.message.flowItem.geo";
    private static final String TAG="GeoMessageView";
    private BizMessageViewModel geoMessageModel =  getModelImpl();
    /**
     * Field initializers run in textual order, so geoMessageModel is already assigned when it is
     * passed to the presenter here; moving this line above the model field would hand the
     * presenter null.
     */
    private GeoMessagePresenter geoMessagePresenter = new GeoMessagePresenter(this,geoMessageModel);
    private MessageViewHelper viewHelper = new MessageViewHelper(this);
    /**
     * Read once per instance from the application's display metrics, so Env.getApplication() must
     * be non-null whenever a GeoMessageView is constructed.
     */
    private final int LAYOUT_FULLSCREEN_WIDTH = Env.getApplication().getResources().getDisplayMetrics().widthPixels;
    /**
     * Scales the screen width by 546/750, truncating toward zero; for example, a 1080 px wide
     * screen gives 1080 / 750 * 546 = 786.24, so the width is 786 px.
     */
    private final int maxWidth = (int) (LAYOUT_FULLSCREEN_WIDTH * 1.0f / 750f * 546);

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        geoMessagePresenter.setProps(props,getRuntimeContext());
    }


    @Nullable
    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return geoMessagePresenter;
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }


    @Override
    public GeoMessageView.GeoViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_geo, parent, false);
        ((RelativeLayout.LayoutParams)view.getLayoutParams()).width =maxWidth;
        return new GeoMessageView.GeoViewHolder(view);
    }

    @Override
    public void onBindContentHolder(GeoMessageView.GeoViewHolder h, MessageVO<Geolocation> vo, int pos) {
        // The message and its adapter position are stored on the item view, so code that only
        // receives the view can read both back.
        h.itemView.setTag(vo);
        h.itemView.setTag(R.id.message_vo_position_tag,pos);
        h.title.setText(vo.content.locationText+"\n");
        // Listeners are attached on every bind, not once per holder, so a recycled view is rewired
        // for its new message.
        viewHelper.initEventListener(h.itemView);
    }

    @Override
    public boolean isSupportType(MessageVO vo) {
        // Also false when content is null, because instanceof rejects null.
        return vo.content instanceof Geolocation;
    }

    /**
     * Caches the image and title views, looked up once when the item layout is inflated, so
     * binding does no view lookups.
     */
    static class GeoViewHolder extends RecyclerView.ViewHolder{

        TUrlImageView geoPic; // 位置图片
        TextView title ;
         GeoViewHolder(View itemView) {
            super(itemView);
            geoPic = (TUrlImageView) itemView.findViewById(R.id.iv_chat_msg_geo);
            title = (TextView) itemView.findViewById(R.id.tv_chat_msg_geo);
        }
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

}
