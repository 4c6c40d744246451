package com.alibaba.wireless.container.msgsync;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered view models by channel; clearing a channel clears each of its view models.
 */
public class MsgSyncManager {

    private static final MsgSyncManager INSTANCE = new MsgSyncManager();

    private final List<ViewModel> viewModels = new ArrayList<>();

    public static MsgSyncManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerViewModel(ViewModel viewModel) {
        if (viewModel != null && !viewModels.contains(viewModel)) {
            viewModels.add(viewModel);
        }
    }

    public synchronized void unregisterViewModel(ViewModel viewModel) {
        viewModels.remove(viewModel);
    }

    public void clear(String channel) {
        List<ViewModel> targets = new ArrayList<>();
        synchronized (this) {
            for (ViewModel viewModel : viewModels) {
                if (channel != null && channel.equals(viewModel.getChannel())) {
                    targets.add(viewModel);
                }
            }
        }
        for (ViewModel viewModel : targets) {
            viewModel.clear();
        }
    }
}
