/*
 * Creates procedures for one unit of work, such as a request or a download. When
 * PerformanceXABCenter reports the feature off, the base ProcedureFactory does the work. Otherwise
 * an AliProcedureImpl is built and returned wrapped in a ProcedureProxy.
 */
package com.taobao.monitor.procedure;

import com.alibaba.wireless.performance.data.PerformanceXABCenter;
import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.network.ProcedureLifecycleImpl;

/**
 * 工厂类用于创建一个小的流程。流程的生命周期基本和该期间的所有资源的生命周期一致。例如一次网络请求，一个图片下载过程等。
 *
 */
public class AliProcedureFactory extends ProcedureFactory {

    @Override
    public IProcedure createProcedure(String pageName, ProcedureConfig config) {
        if (!PerformanceXABCenter.performanceXEnable()){
            return  super.createProcedure(pageName,config);
        }else {
            // A null config becomes one that never uploads, is independent, needs parent stats and
            // uses the manager's current procedure as its parent.
            if (config == null) {
                config = new ProcedureConfig.Builder().setUpload(false).setIndependent(true).setParentNeedStats(true).setParent(ProcedureGlobal.PROCEDURE_MANAGER.getCurrentProcedure()).build();
            }

            // 实际的Procedure对象
            ProcedureImpl procedureImpl = this.createProcedureImpl(pageName,config);

            ProcedureProxy proxy = new ProcedureProxy(procedureImpl);

            return proxy;
        }
    }


    private ProcedureImpl createProcedureImpl(String pageName,ProcedureConfig config) {
        // 获得父流程
        IProcedure parent = config.getParent();
        // The comparison is by identity, so only the DEFAULT sentinel triggers injection of the
        // current procedure, and an explicitly chosen parent is kept.
        if (parent == IProcedure.DEFAULT) {
            // 不设置父流程时，默认为自动注入当前流程
            parent = ProcedureGlobal.PROCEDURE_MANAGER.getCurrentProcedure();
        }

        // 创建Procedure实例
        ProcedureImpl procedureImpl = new AliProcedureImpl(pageName, parent,
                config.isIndependent(), config.isParentNeedStats());

        // 是否需要上传
        if (config.isUpload()) {
            // Only configs that ask for upload get a ProcedureLifecycleImpl attached.
            procedureImpl.setLifeCycle(new ProcedureLifecycleImpl());
        }

        return procedureImpl;
    }

}
