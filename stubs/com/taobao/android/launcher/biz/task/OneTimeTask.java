// Stand-in for the launcher's task base (com.taobao.android.launcher): a tagged task that runs only
// the first time any phase schedules it.
package com.taobao.android.launcher.biz.task;

public abstract class OneTimeTask extends TaggedTask {

    private boolean done;

    public OneTimeTask(String tag) {
        super(tag);
    }

    @Override
    public Void execute() {
        if (!done) {
            done = true;
            super.execute();
        }
        return null;
    }
}
