/*
 * Exposes a global plugin named "contact" whose "saveOne" action opens the system screen for
 * adding a contact. The screen is prefilled with the given name, phone, email, company and job
 * title. The outcome is reported through the plugin callback, and the lifecycle hooks do nothing.
 */
package com.alibaba.wireless.event.handler.contact;

import android.content.Context;
import android.content.Intent;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;

public class AliContactsEventHandler implements IPlugin {
    public static final String NAME = "contact";

    public AliContactsEventHandler() {}

    @Action(
            action = "saveOne"
    )
    public void insert(@ContextParam Context context, @Param("name") String name, @Param("phone") String phone, @Param("email") String email, @Param("company") String company, @Param("jobTitle") String jobTitle, @CallbackParam IPluginCallback callback) {

        try {
            // An INSERT action on the raw-contact directory type asks a contacts app to create a
            // new entry, and each extra prefills one field that the user can still edit before
            // saving.
            Intent intent = new Intent("android.intent.action.INSERT");
            intent.setType("vnd.android.cursor.dir/raw_contact");
            intent.putExtra("phone", phone);
            intent.putExtra("name", name);
            intent.putExtra("email", email);
            intent.putExtra("company", company);
            intent.putExtra("job_title", jobTitle);
            // Success is reported once the screen is launched, not once the contact is saved. Any
            // exception thrown while launching goes to the failure callback with its message.
            context.startActivity(intent);
            PluginCallBackUtil.callSuccess(callback);
        } catch (Exception e) {
            PluginCallBackUtil.callFailed(callback, e.getMessage());
        }
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    public String getPluginName() {
        return NAME;
    }
}
