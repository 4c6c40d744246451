/*
 * Base for business message bubbles that marks messages read on bind and folds tall content behind
 * a load-more bar. componentWillMount must run before binding. It sets the fold ratio from a
 * config dict keyed by bizType, passes the data source and identifier to the lazily built
 * BizMessageViewModel, and records the parent flow's height. onBindViewHolder then works from
 * data_source.expandStatus (0 undecided, 2 folded, 1 expanded) plus the expandMsgIds set, so a
 * message the user expanded stays expanded when its VO is bound again.
 */
package com.taobao.message.chat.component.messageflow;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 业务消息视图基类：自动标记已读，并折叠过高的消息内容
 */
public abstract class BizMessageView<Content, VH extends RecyclerView.ViewHolder> extends MessageView<Content,VH> implements IMessageView {
    /**
     * When true, every bind asks the model to mark the message read; setMarkReadAuto changes it.
     */
    private boolean autoMarkRead = true;
    private BizMessageViewModel messageViewModel;
    /**
     * Folding is switched off entirely when the validNoticeOpenShowMore config is "0"; the default
     * "1" keeps it on. The config is read once, when the view is constructed.
     */
    private boolean close = "0".equals(ConfigCenterManager.getBusinessConfig("validNoticeOpenShowMore","1"));
    /**
     * Fraction of the flow height above which content folds; componentWillMount replaces it
     * whenever the dict string is non-empty.
     */
    private double rate = 0.875;
    /**
     * The dict maps a bizType to a height ratio in ten-thousandths. For example, 8750 becomes
     * 0.875, which is val / 10000.0.
     */
    private String rateDictStr = ConfigCenterManager.getBusinessConfig("foldShowMsgFlowHeightRatioBizTypeDict","{\"20000\":8750}");
    /**
     * Ids of messages shown expanded, either by a tap or because no load-more bar was found. They
     * survive rebinding for as long as this view instance lives.
     */
    private Set<String> expandMsgIds = new HashSet<String>();
    /**
     * Height of the parent flow's view at mount time; the generic fold limit is this value times
     * rate.
     */
    private int msgflowHeight;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        if (!TextUtils.isEmpty(rateDictStr)) {
            Map map = new HashMap(0);
            // A parse failure is logged and the empty map is kept, so both lookups miss and the
            // ratio falls back to 8750.
            try {
                JSONObject jsonObject = JSON.parseObject(rateDictStr);
                map = jsonObject.getInnerMap();
            } catch (Exception e){
                MessageLog.e(e.toString());
            }
            // Lookup order is the exact bizType, then the degraded bizType, then 8750. For
            // example, bizType 20000 with the default dict gives 8750, so rate becomes 0.875, and
            // a 1600px flow folds above 1400px.
            int val = ValueUtil.getInteger(map, String.valueOf(props.getBizType()), -1);

            val = val == -1 ? ValueUtil.getInteger(map, String.valueOf(PageConfigManager.getDegradeBizType(props.getBizType())), -1) : val;
            val = val == -1 ? 8750 : val;
            rate = val / 10000.0;
        }
        getModelImpl().setDataSource(ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        getModelImpl().setIdentifier(getRuntimeContext().getIdentifier());
        msgflowHeight = getParent().getUIView().getHeight();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, MessageVO<Content> data_source, int source) {
        super.onBindViewHolder(vh,data_source, source);
        if (autoMarkRead){
            // Marking read happens before the folding check, so it still runs when folding is
            // disabled.
            getModelImpl().markReadRemote(data_source);
        }

        if (close) {
            return;
        }

        if (vh instanceof BaseMessageViewHolder && ((BaseMessageViewHolder) vh).getContentView() != null) {
            RelativeLayout contentView = ((BaseMessageViewHolder) vh).getContentView();
            Message message = (Message) data_source.originMessage;
            // A remembered expansion overrides whatever status a fresh VO carries.
            if (message.getCode() != null && expandMsgIds.contains(message.getCode().getMessageId())) {
                data_source.expandStatus = 1;
            }
            if (1 != data_source.expandStatus) {
                // Both specs 0 mean UNSPECIFIED, so the measured height is the content's natural,
                // unfolded height.
                contentView.measure(0, 0);
                int contentViewHeight = contentView.getMeasuredHeight();
                int height = -1;
                Map extMap = message.getExt();
                //foldedHeight：服务端确定的折叠后高度
                int foldedHeight;
                // A positive showHeightAfterFolded from the message ext takes priority. It is
                // converted to pixels relative to screen width and rounded; a missing or
                // non-positive value leaves height at -1.
                if (!CollectionUtil.isEmpty(extMap) && extMap.containsKey("showHeightAfterFolded") && (foldedHeight = ValueUtil.getInteger(extMap, "showHeightAfterFolded")) > 0) {
                    height = Math.round(CompatWXViewUtil.getRealPxByWidth(foldedHeight));
                }
                // Otherwise the fold height is msgflowHeight*rate, used when the VO is already
                // folded or is undecided with content above that limit. For example, flow 1600,
                // rate 0.875 and content 1500 give height 1400.
                if (height == -1 &&
                        getParent() != null && getParent().getUIView() != null &&
                        (2 == data_source.expandStatus || (data_source.expandStatus == 0 && contentViewHeight > msgflowHeight * rate))) {
                    int flowHeight = msgflowHeight;
                    double ratio = rate;
                    double limitHeight = flowHeight * ratio;
                    long roundedHeight = Math.round(limitHeight);
                    height = (int) roundedHeight;
                }
                // With no limit, height equals the content height, so the undecided check below
                // fails and nothing folds.
                if (height == -1) {
                    height = contentViewHeight;
                }
                // Folds when the VO is already folded, or is undecided and the chosen height is
                // below the natural height.
                if (2 == data_source.expandStatus || (data_source.expandStatus == 0 && height < contentViewHeight)) {
                    View llLoadmore = contentView.findViewById(R.id.ll_loadmore);
                    TUrlImageView ivLoadmore = contentView.findViewById(R.id.iv_loadmore);
                    // If the layout lacks the load-more views, the message is treated as expanded
                    // and recorded, so it is not measured again.
                    if (llLoadmore != null && ivLoadmore != null) {
                        llLoadmore.bringToFront();
                        // The bar spans the measured content width so it covers the cut-off edge.
                        llLoadmore.getLayoutParams().width = contentView.getMeasuredWidth();
                        //折叠：设置为折叠后的高度
                        contentView.getLayoutParams().height = height;
                        contentView.requestLayout();
                        //设置样式
                        if (data_source.msgType == 101 && NewMessageExtUtil.getDirection(message) == NewMessageExtUtil.Direction.SEND.getValue()){
                            Drawable background = AppCompatResources.getDrawable(Env.getApplication(), R.drawable.shape_oval_bottom_yellow);
                            llLoadmore.setBackgroundDrawable(background);
                        }else {
                            Drawable background = AppCompatResources.getDrawable(Env.getApplication(), R.drawable.shape_oval_bottom_white);
                            llLoadmore.setBackgroundDrawable(background);
                        }
                        ivLoadmore.setImageUrl(Env.getApplication().getResources().getString(R.string.item_expand_more_url));
                        llLoadmore.setVisibility(View.VISIBLE);
                        // A tap restores wrap_content, hides the bar, records the expansion in
                        // both the VO and the set, then dispatches moreClick.
                        llLoadmore.setOnClickListener(v -> {
                            //点击展开恢复高度
                            contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            contentView.requestLayout();
                            llLoadmore.setVisibility(View.GONE);
                            data_source.expandStatus = 1;
                            expandMsgIds.add(message.getCode().getMessageId());
                            dispatch(new BubbleEvent("event.message.msgflow.moreClick", data_source));
                        });
                        // Marked as folded so later binds fold again without comparing heights;
                        // moreShow is dispatched on each bind that folds.
                        data_source.expandStatus = 2;
                        dispatch(new BubbleEvent("event.message.msgflow.moreShow", data_source));
                    } else {
                        data_source.expandStatus = 1;
                        expandMsgIds.add(message.getCode().getMessageId());
                    }
                }
            }
            // Resets recycled content views left folded by an earlier message, and hides their
            // bar.
            if (1 == data_source.expandStatus) {
                if (contentView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    //展开状态恢复高度
                    contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    contentView.requestLayout();
                    View llLoadmore = contentView.findViewById(R.id.ll_loadmore);
                    if (llLoadmore != null) {
                        llLoadmore.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    @Nullable
    @Override
    protected BizMessageViewModel getModelImpl() {
        // Created on first use, and the same instance is returned afterwards, so the settings made
        // in componentWillMount reach markReadRemote.
        if (messageViewModel == null){
            messageViewModel = new BizMessageViewModel();
        }
        return messageViewModel;
    }

    @Override
    public void setMarkReadAuto(boolean markReadAuto){
        autoMarkRead = markReadAuto;
    }
}
