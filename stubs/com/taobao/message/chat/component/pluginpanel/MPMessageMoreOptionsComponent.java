// Stand-in for the chat component library's multi-select menu
// (com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent): the bar of actions
// (forward, delete) shown while messages are being picked; each action is bubbled up by its name.
package com.taobao.message.chat.component.pluginpanel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

public class MPMessageMoreOptionsComponent extends BaseComponent<Object, BaseState, MPMessageMoreOptionsComponent.OptionsView,
        MPMessageMoreOptionsComponent.OptionsPresenter, Object> {
    public static final String NAME = "MPMessageMoreOptionsComponent";

    private final OptionsView mView = new OptionsView();
    private final OptionsPresenter mPresenter = new OptionsPresenter();

    @Override
    public OptionsView getViewImpl() {
        return mView;
    }

    @Override
    protected OptionsPresenter getPresenterImpl() {
        return mPresenter;
    }

    @Override
    protected Object getModelImpl() {
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    public static class OptionsView extends BaseReactView<BaseState> {
        @Override
        protected View createView(RuntimeContext context, ViewGroup container) {
            LinearLayout bar = new LinearLayout(context.getContext());
            for (String action : new String[]{"forward", "delete"}) {
                Button button = new Button(context.getContext());
                button.setText("forward".equals(action) ? "转发" : "删除");
                button.setOnClickListener(v -> dispatch(new BubbleEvent<>("event.message.moreOptions." + action)));
                bar.addView(button);
            }
            return bar;
        }

        @Override
        protected void render(View view, BaseState state) {
        }
    }

    public static class OptionsPresenter extends BaseReactPresenter<BaseState> {
        @Override
        public void start() {
        }
    }
}
