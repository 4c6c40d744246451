package com.taobao.message.chat.dojo.source;

import com.taobao.message.chat.compat.tree.TreeQueuyFacade;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.lab.comfrm.support.UserIdentifier;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The children of a node of the account's conversation tree (prop "nodeId", the conversation list
 * "list" when none is given), folders with their own children, as the "tree" state: a
 * TreeQueuyFacade.TreeQueryResult, sent again whenever the tree changes under the node.
 */
public class TreeSource implements Source, UserIdentifier {
    public static final String NAME = "tree";
    private static final String ROOT_NODE_ID = "list";

    protected String mIdentifier;
    private TreeQueuyFacade mFacade;
    private Disposable mDisposable;

    @Override
    public void subscribe(Map<String, Object> props, ActionDispatcher dispatcher) {
        String nodeId = ValueUtil.getString(props, "nodeId", ROOT_NODE_ID);
        String name = name();
        mFacade = new TreeQueuyFacade();
        // subscribed before loading: the pipe hands on only what comes after
        mDisposable = mFacade.modelPipe().subscribe(result -> dispatcher.dispatch(new Action(name, result)));
        load(mFacade, nodeId);
    }

    protected String name() {
        return NAME;
    }

    protected void load(TreeQueuyFacade facade, String nodeId) {
        facade.refresh(mIdentifier, nodeId);
    }

    @Override
    public void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mFacade != null) {
            mFacade.release();
        }
    }

    @Override
    public void identifier(String identifier) {
        this.mIdentifier = identifier;
    }
}
