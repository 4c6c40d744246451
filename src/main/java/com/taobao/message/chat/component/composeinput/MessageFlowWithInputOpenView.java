/*
 * Builds a chat screen's root RelativeLayout that stacks a message list above a bottom-aligned
 * input bar, with two header strips between them and optional floating pieces (recent image, audio
 * float, more-options menu). The layout is inflated ahead of time in the constructor and reused by
 * createView, which falls back to a synchronous inflate. createView must run first, and
 * addSubViews before the visibility and recent-image calls, since they rely on the ids and header
 * containers it creates. Header views are kept as FloatViewHolder records keyed by height
 * influence and priority. Each add or remove rebuilds both strips from the highest-priority tier:
 * views that influence height push the message list up, and the others overlay its bottom edge.
 */
package com.taobao.message.chat.component.composeinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageFlowWithInputOpenView extends BaseReactView<BaseState>{

    private InputContract.IInput chatInputOpenComponent;
    private MessageFlowContract.IMessageFlow messageFlowOpenComponent;
    private MPMessageMoreOptionsComponent messageMoreOptionsComponent;

    /**
     * Set in the inflate callback and read in createView; volatile makes that write visible to
     * whichever thread reads it.
     */
    private volatile boolean preInflated;
    /**
     * Root container, filled by whichever inflate finishes first; the async result is taken only
     * while this is still null.
     */
    private RelativeLayout mView;
    private RuntimeContext runtimeContext;

    /**
     * Overlay strip: it is anchored above the input like the other strip, but the list is not
     * anchored to it, so its children cover the list's bottom edge instead of shrinking the list.
     */
    LinearLayout chatInputHeaderShieldMessageFlow;
    /**
     * Strip the message list is anchored above; children added here push the list up and shorten
     * it.
     */
    private LinearLayout chatInputHeaderBelowMessageFlow;
    
    /**
     * Current header records; add and remove reassign this field rather than editing the list in
     * place.
     */
    private List<FloatViewHolder> floatViewHolders = new CopyOnWriteArrayList<>();
    
    /**
     * Higher value wins and only the top tier present is shown. For example, with one HIGH and two
     * DEFAULT holders only the HIGH view appears, and the DEFAULT ones return once it is removed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {
        int HIGH = 2;
        int DEFAULT = 1;
        int LOW = 0;
    }

    public MessageFlowWithInputOpenView(InputContract.IInput chatInputOpenComponent, MessageFlowContract.IMessageFlow messageFlowOpenComponent) {
        // Starts inflating right away so the layout may already be ready when createView runs.
        preInflate();
        this.chatInputOpenComponent = chatInputOpenComponent;
        this.messageFlowOpenComponent = messageFlowOpenComponent;
    }

    private void preInflate(){
        new MsgAsyncLayoutInflater(Env.getApplication()).inflate(R.layout.mp_message_flow_with_input_layout, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                // Keeps a view already made by the synchronous inflate in createView, so a late
                // callback cannot swap in a second, empty root.
                if(mView == null){
                    mView = (RelativeLayout) view;
                }
                preInflated = true;
                MessageLog.e("WeiYuOpt","MessageFlowWithInputOpenView preInflated!");
            }
        });
    }

    @Override
    public void onSubscribe(Disposable disposable) {}

    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup container) {
        this.runtimeContext = runtimeContext;
        // When the async result has not arrived, inflates on the calling path; a later callback
        // then finds mView set and leaves it alone.
        if(!preInflated){
            if(Env.isDebug()){
                MessageLog.e("WeiYuOpt","MessageFlowWithInputOpenView preInflate not finished!");
            }
            mView = (RelativeLayout) LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.mp_message_flow_with_input_layout, null);
        }
        return mView;
    }

    @Override
    protected void render(View view, @Nullable BaseState state) {}

    /**
     * Order matters: the input needs its id before the list is anchored above it, and the list
     * must already be added before the header step rewrites its layout params.
     */
    public void addSubViews(){
        addChatInput(runtimeContext.getContext());
        addMessageFlow();
        addChatInputHeader(runtimeContext.getContext());
    }

    private void addChatInput(@NonNull Context context){
        // add chat input
        RelativeLayout.LayoutParams chatInputLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom; every other piece is placed relative to this view's id.
        chatInputLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View chatInputView = chatInputOpenComponent.getUIView();
        chatInputView.setId(R.id.chat_input_id);
        mView.addView(chatInputView, chatInputLayoutParams);

    }

    private void addChatInputHeader(Context context) {
        RelativeLayout.LayoutParams chatInputHeaderLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        chatInputHeaderLayoutParams.addRule(RelativeLayout.ABOVE, R.id.chat_input_id);
        // With alignWithParent, the strip falls back to the parent's bottom edge when the input is
        // GONE.
        chatInputHeaderLayoutParams.alignWithParent = true;

        chatInputHeaderBelowMessageFlow = new LinearLayout(context);
        chatInputHeaderBelowMessageFlow.setOrientation(LinearLayout.VERTICAL);
        chatInputHeaderBelowMessageFlow.setId(R.id.chat_input_header_below_msg_flow);
        chatInputHeaderBelowMessageFlow.setBackgroundColor(ContextCompat.getColor(context, R.color.mp_chat_input_bar_bg));
        mView.addView(chatInputHeaderBelowMessageFlow, chatInputHeaderLayoutParams);

        // Re-anchors the list from the input to the below strip; while that strip is empty it
        // wraps to zero height, so the list still reaches the input.
        RelativeLayout.LayoutParams messageFlowViewLayoutParams = (RelativeLayout.LayoutParams) messageFlowOpenComponent.getUIView().getLayoutParams();
        messageFlowViewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.chat_input_header_below_msg_flow);
        messageFlowViewLayoutParams.alignWithParent = true;
        messageFlowOpenComponent.getUIView().setLayoutParams(messageFlowViewLayoutParams);


        // Same anchor as the below strip but added later, so it draws over that strip and the
        // list, and its height never moves the list.
        RelativeLayout.LayoutParams chatInputHeaderLayoutParamsShield = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        chatInputHeaderLayoutParamsShield.addRule(RelativeLayout.ABOVE, R.id.chat_input_id);
        chatInputHeaderLayoutParamsShield.alignWithParent = true;
        chatInputHeaderShieldMessageFlow = new LinearLayout(context);
        chatInputHeaderShieldMessageFlow.setOrientation(LinearLayout.VERTICAL);
        chatInputHeaderShieldMessageFlow.setId(R.id.chat_input_header_shield_msg_flow);
        chatInputHeaderShieldMessageFlow.setBackgroundColor(ContextCompat.getColor(context,R.color.mp_chat_input_bar_bg));
        mView.addView(chatInputHeaderShieldMessageFlow,chatInputHeaderLayoutParamsShield);

        // Elevation lifts the input above the header strips in drawing order, so strip content
        // translated downward during animations passes behind it.
        ViewCompat.setElevation(mView.findViewById(R.id.chat_input_id), 5.0f);
    }

    public void addRecentImage(RecentImageComponent recentImageComponent){
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Right-aligned just above the below strip, so it rises along with height-influencing
        // headers.
        imageLayoutParams.addRule(RelativeLayout.ABOVE, R.id.chat_input_header_below_msg_flow);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayoutParams.rightMargin = DisplayUtil.dip2px(7.0f);
        if(recentImageComponent.getUIView() != null) {
            mView.addView(recentImageComponent.getUIView(), imageLayoutParams);
        }
    }

    private void addMessageFlow(){
        // The height is MATCH_PARENT but bounded by the ABOVE rule, so the list fills the space
        // over the input.
        RelativeLayout.LayoutParams messageFlowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        messageFlowLayoutParams.addRule(RelativeLayout.ABOVE, R.id.chat_input_id);
        messageFlowLayoutParams.alignWithParent = true;
        messageFlowOpenComponent.getUIView().setId(R.id.chat_message_flow);
        mView.addView(messageFlowOpenComponent.getUIView(), messageFlowLayoutParams);
    }

    public void addAudioFloat(AudioFloatOpenComponent audioFloatOpenComponent){
        if(audioFloatOpenComponent.getUIView() == null){
            return;
        }
        RelativeLayout.LayoutParams audioLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered over the whole layout and drawn on top of the children added before it.
        audioLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mView.addView(audioFloatOpenComponent.getUIView(), audioLayoutParams);
    }

    public void addChatInputHeader(View view, boolean influenceHeight){
        // showIndex 0 inserts the view at the top of its strip.
        addChatInputHeader(view,influenceHeight,0,Priority.DEFAULT,false);
    }

    public void addChatInputHeaderWithAnimation(View view, boolean influenceHeight){
        addChatInputHeader(view,influenceHeight,0,Priority.DEFAULT,true);
    }

    /**
     * Registers a header view and redraws the strips. influenceHeight picks the below strip (list
     * shrinks) or the overlay strip (list covered). showIndex -1 appends, and any other value is
     * the insert position in that strip.
     */
    public void addChatInputHeader(View view, boolean influenceHeight, int showIndex,
                                   @Priority int priority, boolean hasAnim){
        if(view == null){
            return;
        }
        if (floatViewHolders == null) {
            floatViewHolders =  new ArrayList<>();
        }

        // Identity check: a view already registered is ignored, even when this call passes
        // different flags.
        boolean[] exist = new boolean[]{false};
        JAVA8.forEach(floatViewHolders, h->{
            if(view==h.view){
                exist[0]=true;
            }
        });
        if(exist[0]){
            return;
        }

        // Detaches the view so the strips can add it later without it still belonging to another
        // parent.
        if(view.getParent() instanceof ViewGroup){
            ((ViewGroup)view.getParent()).removeView(view);
        }

        // Each (influenceHeight, priority) pair holds one view. For example, adding a second
        // DEFAULT overlay view drops the first DEFAULT overlay holder for good, so removing the
        // new one does not bring the old one back.
        List<FloatViewHolder> starList = new CopyOnWriteArrayList<>();
        for(FloatViewHolder holder: floatViewHolders){
            if(holder.influenceHeight == influenceHeight && holder.priority == priority){
                continue;
            }
            starList.add(holder);
        }

        FloatViewHolder viewHolder = new FloatViewHolder();
        viewHolder.view = view;
        viewHolder.influenceHeight = influenceHeight;
        viewHolder.showIndex = showIndex;
        viewHolder.priority = priority;
        starList.add(viewHolder);
        floatViewHolders = starList;

        // Notifies parent components of the new holder before the strips are redrawn.
        dispatch(new BubbleEvent<>("event.input.holder.add", viewHolder));

        updateChatInputHeader(hasAnim);
    }

    /**
     * Clears both strips and re-adds views from the top-priority tier only.
     */
    private void updateChatInputHeader(boolean hasAnim) {

        // Builds the strips lazily when a header arrives before addSubViews has created them.
        if(chatInputHeaderBelowMessageFlow == null||chatInputHeaderShieldMessageFlow==null) {
            if(runtimeContext != null) {
                addChatInputHeader(runtimeContext.getContext());
            }
        }
        chatInputHeaderBelowMessageFlow.removeAllViews();
        chatInputHeaderShieldMessageFlow.removeAllViews();

        // Starts at 0 so LOW holders count when they are alone, and any higher priority clears the
        // collected list. Trace LOW a, DEFAULT b, DEFAULT c: after a the list is [a]; at b 1>0
        // clears it to [b]; at c it becomes [b, c]. Priorities below 0 are never collected.
        int highestPriority = 0;
        List<FloatViewHolder> starList = new ArrayList<>();
        if(!CollectionUtil.isEmpty(floatViewHolders)){
            for(FloatViewHolder holder: floatViewHolders){
                if(holder.priority > highestPriority){
                    highestPriority = holder.priority;
                    starList.clear();
                }
                if(holder.priority == highestPriority){
                    starList.add(holder);
                }
            }
        }

        // With no holders, both strips stay empty.
        if(CollectionUtil.isEmpty(starList)){
            return;
        }
        if(!hasAnim){
            addViewFromHolders(starList);
            return;
        }

        // The animated path needs a height-influencing holder and an overlay holder whose view is
        // detached; removeAllViews above detached every view from the strips. The last holder of
        // each kind in list order is used.
        FloatViewHolder finalBelowHolder = null;
        FloatViewHolder removingHolder = null;
        for(FloatViewHolder holder: starList){
            if(holder.influenceHeight){
                finalBelowHolder = holder;
            }else{
                if(holder.view != null && holder.view.getParent() == null){
                    removingHolder = holder;
                }
            }
        }
        //如果被移除或添加的view都不会影响输入框header的高度(比如msgflow上面的图片)，不需要走动画
        if(finalBelowHolder == null || removingHolder == null){
            addViewFromHolders(starList);
            return;
        }

        //先向下面的header中添加一个同样的view
        chatInputHeaderBelowMessageFlow.addView(finalBelowHolder.view,
                finalBelowHolder.showIndex == -1 ? chatInputHeaderBelowMessageFlow.getChildCount() : finalBelowHolder.showIndex);

        // Only these two holders are placed on this path; other views in the same tier are not
        // re-added here.
        final FloatViewHolder finalBelowHolder1 = finalBelowHolder;
        final FloatViewHolder finalRemovingHolder = removingHolder;
        // Dims the below view to 0.1 over 100 ms before the overlay view is inserted. Alpha
        // returns to 1 when the end check skips the animation, or once the overlay view reports a
        // positive height.
        ObjectAnimator shieldReduceAnim = ObjectAnimator.ofFloat(finalBelowHolder.view,"alpha",1.0f,0.1f).setDuration(100);
        shieldReduceAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A later update may already have attached or dropped this view; nothing to animate then.
                if(finalRemovingHolder.view.getParent() != null
                        || floatViewHolders == null || !floatViewHolders.contains(finalRemovingHolder)){
                    finalBelowHolder1.view.setAlpha(1.0f);
                    return;
                }
                //下半边view的layout完成后才会负责下面的移除动画
                View.OnLayoutChangeListener belowListener = new View.OnLayoutChangeListener(){
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // v is the overlay view; it waits for a positive height because a layout
                        // pass can report zero.
                        int marginHolderHeight = v.getHeight();
                        if(marginHolderHeight>0) {
                            // Removed at once so later layouts of the same view do not restart the
                            // animation.
                            v.removeOnLayoutChangeListener(this);
                            //下面的header recycly完成后再去执行
                            ObjectAnimator shieldAdd = ObjectAnimator.ofFloat(chatInputHeaderShieldMessageFlow,"translationY",marginHolderHeight - finalBelowHolder1.view.getHeight() ,0).setDuration(400);
                            // Example: with a 120 px overlay view and an 80 px below view, the
                            // strip starts 40 px low and slides up to its place over 400 ms.
                            shieldAdd.start();

                            //这就是移除view的动画了
                            v.setVisibility(View.INVISIBLE);
                            // The overlay view itself starts its full height down and rises for
                            // 300 ms while fading in from 0.1. It stays invisible during the delay
                            // so it does not flash at its final spot first.
                            ObjectAnimator removeSelfUp = ObjectAnimator.ofFloat(v,"translationY",marginHolderHeight, 0).setDuration(300);
                            ObjectAnimator removeShieldingAnim = ObjectAnimator.ofFloat(v,"alpha", 0.1f, 1.0f).setDuration(100);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(removeSelfUp,removeShieldingAnim);
                            // The 100 ms delay matches the length of the dimming fade.
                            v.postDelayed(() -> {
                                animatorSet.start();
                                v.setVisibility(View.VISIBLE);
                            }, 100);
                            finalBelowHolder1.view.setAlpha(1.0f);
                        }
                    }
                };
                // animate the shield header once the new view has been laid out
                finalRemovingHolder.view.addOnLayoutChangeListener(belowListener);
                // Adding the view triggers the layout that fires the listener, which is why the
                // listener is registered first.
                chatInputHeaderShieldMessageFlow.addView(finalRemovingHolder.view,
                        finalRemovingHolder.showIndex == -1 ? chatInputHeaderShieldMessageFlow.getChildCount() : finalRemovingHolder.showIndex);
            }
        });
        shieldReduceAnim.start();
    }

    /**
     * Plain placement: height-influencing views go to the below strip and the rest to the overlay
     * strip, each at showIndex or appended when it is -1. List order decides the order among
     * appended views.
     */
    private void addViewFromHolders(List<FloatViewHolder> holders){
        if(!CollectionUtil.isEmpty(holders)){
            for(FloatViewHolder holder: holders){
                if(holder.influenceHeight) {
                    chatInputHeaderBelowMessageFlow.addView(holder.view,
                        holder.showIndex == -1 ? chatInputHeaderBelowMessageFlow.getChildCount() : holder.showIndex);
                }else{
                    chatInputHeaderShieldMessageFlow.addView(holder.view,
                        holder.showIndex == -1 ? chatInputHeaderShieldMessageFlow.getChildCount() : holder.showIndex);
                }
            }
        }
    }



    /**
     * Removes the view by identity, then rebuilds the strips with animation off. If this view hid
     * a lower tier, those lower-priority views show again.
     */
    public void removeChatInputHeader(View view, boolean hasAnim){
        if(view == null){
            return;
        }
        if (floatViewHolders == null) {
            floatViewHolders = new ArrayList<>();
        }
        // Keeps only holders whose view is a different object.
        floatViewHolders = JAVA8.filter(floatViewHolders,  h->(h.view!=view));
        updateChatInputHeader(false);
    }

    public void addMessageMoreOptionMenu(MPMessageMoreOptionsComponent component){
        this.messageMoreOptionsComponent = component;
        // Width fills the parent; height comes from a dimension resource.
        RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
            , component.getRuntimeContext().getContext().getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_more_option_menu_height));
        menuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View menuView = component.getViewImpl().getView();
        menuView.setId(R.id.mp_chat_msg_more_option_menu);
        // Detaches the menu from any earlier parent so it can be added here again on a repeat
        // call.
        if(menuView.getParent() != null){
            ((ViewGroup)menuView.getParent()).removeView(menuView);
        }
        mView.addView(menuView, menuLayoutParams);
    }

    /**
     * Requires addMessageMoreOptionMenu first. Hiding only sets the menu GONE and leaves the list
     * anchored to its id; with alignWithParent the list then falls back to the parent bottom until
     * setChatInputVisibility(true) anchors it to the below strip again.
     */
    public void setMessageMoreOptionMenuVisibility(boolean visible) {
        if(visible) {
            RelativeLayout.LayoutParams messageFlowViewLayoutParams = (RelativeLayout.LayoutParams) messageFlowOpenComponent.getUIView().getLayoutParams();
            messageFlowViewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.mp_chat_msg_more_option_menu);
            messageFlowViewLayoutParams.alignWithParent = true;
            messageFlowOpenComponent.getUIView().setLayoutParams(messageFlowViewLayoutParams);
        }
        messageMoreOptionsComponent.getViewImpl().getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs the header strips to exist. Showing anchors the list above the below strip again,
     * replacing an anchor set by the menu. Hiding leaves the anchor in place and relies on
     * alignWithParent while the anchor is GONE.
     */
    public void setChatInputVisibility(boolean visible) {
        chatInputOpenComponent.getUIView().setVisibility(visible ? View.VISIBLE : View.GONE);
        chatInputHeaderBelowMessageFlow.setVisibility(visible ? View.VISIBLE : View.GONE);
        chatInputHeaderShieldMessageFlow.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible) {
            RelativeLayout.LayoutParams messageFlowViewLayoutParams = (RelativeLayout.LayoutParams) messageFlowOpenComponent.getUIView().getLayoutParams();
            messageFlowViewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.chat_input_header_below_msg_flow);
            messageFlowViewLayoutParams.alignWithParent = true;
            messageFlowOpenComponent.getUIView().setLayoutParams(messageFlowViewLayoutParams);
        }
    }

    /**
     * Returns the live field; a later add replaces it with a new list, so a reference held by a
     * caller can go stale.
     */
    public List<FloatViewHolder> getInputHeaders(){
        return floatViewHolders;
    }


    /**
     * Matches the view tag stored under the R.string.input_header_name key; holders with a null
     * view are skipped.
     */
    public boolean containInputHeader(@NonNull String name){
        for(FloatViewHolder viewHolder:floatViewHolders){
            if(viewHolder.view != null &&
                name.equals(viewHolder.view.getTag(R.string.input_header_name))){
                return true;
            }
        }
        return false;
    }

}
