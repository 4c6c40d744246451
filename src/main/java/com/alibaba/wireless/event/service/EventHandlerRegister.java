/*
 * Binds string names to plugin factories in the shared PluginCenter so that later calls naming one
 * of them can get an event handler or plugin object. registerPlugin is the only entry point. It
 * makes one registerPlugin call per name, each with an anonymous IPluginFactory whose getPlugin
 * builds a new object every time it is invoked. EventService.callEvent sends its instanceName to
 * the same PluginCenter.getInstance() registry that these names are entered into. No state is kept
 * here; whatever is registered lives in PluginCenter.
 */
package com.alibaba.wireless.event.service;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.IPluginFactory;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.event.handler.app.AliASOEventHandler;
import com.alibaba.wireless.event.handler.app.AliAppEventHandler;
import com.alibaba.wireless.event.handler.calendar.AlarmPlugin;
import com.alibaba.wireless.event.handler.contact.AliContactsEventHandler;
import com.alibaba.wireless.event.handler.device.AliHelperEventHandler;
import com.alibaba.wireless.event.handler.device.SystemEventHandler;
import com.alibaba.wireless.event.handler.login.AliLoginEventHandler;
import com.alibaba.wireless.event.handler.pay.AliPayEventHandler;
import com.alibaba.wireless.event.handler.scan.AliScanEventHandler;
import com.alibaba.wireless.event.handler.share.AliShareEventHandler;
import com.alibaba.wireless.event.handler.ui.AliUIEventHandler;
import com.alibaba.wireless.event.handler.ut.AliUTEventHandler;
import com.alibaba.wireless.event.handler.ww.AliWWEventHandler;
import com.alibaba.wireless.plugin.ODParameterPlugin;

/**
 * Holds no fields and offers a single static method.
 */
public final class EventHandlerRegister {


    /**
     * Registers fourteen names in a fixed order: ODParameterPlugin.NAME first, then thirteen
     * string literals. This method constructs no handler itself; an object is created only when
     * PluginCenter invokes a factory's getPlugin. Calling it again repeats every registration, and
     * how a repeated name is treated is decided by PluginCenter.
     */
    public static void registerPlugin() {
        // The key comes from the plugin's own NAME constant rather than a literal, so this
        // registration follows whatever value that constant holds.
        PluginCenter.getInstance().registerPlugin(ODParameterPlugin.NAME, new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new ODParameterPlugin();
            }
        });

        PluginCenter.getInstance().registerPlugin("app", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliAppEventHandler();
            }
        });

        PluginCenter.getInstance().registerPlugin("ASO", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliASOEventHandler();
            }
        });

        PluginCenter.getInstance().registerPlugin("contact", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliContactsEventHandler();
            }
        });

        // The "device" and "system" keys both map to classes from the device handler package, but
        // to different classes: AliHelperEventHandler and SystemEventHandler.
        PluginCenter.getInstance().registerPlugin("device", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliHelperEventHandler();
            }
        });

        PluginCenter.getInstance().registerPlugin("system", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new SystemEventHandler();
            }
        });

        PluginCenter.getInstance().registerPlugin("login", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliLoginEventHandler();
            }
        });

        PluginCenter.getInstance().registerPlugin("aliPay", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliPayEventHandler();
            }
        });

        PluginCenter.getInstance().registerPlugin("share", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliShareEventHandler();
            }
        });

        PluginCenter.getInstance().registerPlugin("ui", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliUIEventHandler();
            }
        });

        PluginCenter.getInstance().registerPlugin("ww", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliWWEventHandler();
            }
        });

        PluginCenter.getInstance().registerPlugin("scan", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliScanEventHandler();
            }
        });

        // The registered key is "utLog", not the package name ut, and only the registered string
        // is known to PluginCenter.
        PluginCenter.getInstance().registerPlugin("utLog", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliUTEventHandler();
            }
        });

        // The "calendar" key maps to AlarmPlugin, which is named as a plugin rather than as an
        // event handler like most entries here.
        PluginCenter.getInstance().registerPlugin("calendar", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AlarmPlugin();
            }
        });
    }
}
