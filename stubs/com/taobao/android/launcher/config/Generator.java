// Stand-in for the launcher's configuration (com.taobao.android.launcher): the app fills one task
// chain for each start-up phase.
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.DAGTaskChain;

public interface Generator<T> {
    void genChannelAttach(DAGTaskChain<T> taskChain);

    void genMainAttachHead(DAGTaskChain<T> taskChain);

    void genMainAttachTail(DAGTaskChain<T> taskChain);

    void genMainBootFinished(DAGTaskChain<T> taskChain);

    void genMainCreate(DAGTaskChain<T> taskChain);

    void genMainFirstActivity(DAGTaskChain<T> taskChain);

    void genMainIdle(DAGTaskChain<T> taskChain);

    void genMainLaunch(DAGTaskChain<T> taskChain);

    void genSafeModeAttach(DAGTaskChain<T> taskChain);

    void genUCAttach(DAGTaskChain<T> taskChain);

    void genWindmillAttach(DAGTaskChain<T> taskChain);

    void genWindmillCreate(DAGTaskChain<T> taskChain);

    void genWindmillFirstActivity(DAGTaskChain<T> taskChain);

    void genMainAttachDebug(DAGTaskChain<T> taskChain);

    void genMainBackground(DAGTaskChain<T> taskChain);

    void genMainForeground(DAGTaskChain<T> taskChain);

    void genMainIdle5s(DAGTaskChain<T> taskChain);

    void genMainIdle10s(DAGTaskChain<T> taskChain);

    void genMainIdle15s(DAGTaskChain<T> taskChain);

    void genMainIdle30s(DAGTaskChain<T> taskChain);

    void genMainAttach(DAGTaskChain<T> taskChain);

    void genMainLogin(DAGTaskChain<T> taskChain);

    void genMainColdLogin(DAGTaskChain<T> taskChain);

    void genMainLogout(DAGTaskChain<T> taskChain);

    void genMainSchemaWaked(DAGTaskChain<T> taskChain);

    void genMainSchemaPushWaked(DAGTaskChain<T> taskChain);
}
