/*
 * Records diagnostics for the message pipeline on a DPath taken from the DiagnoseService held by
 * ServiceManager, under module MODULE, and copies every recorded pair to the log. Callers get a
 * path with getDPath and may branch it with getSubDPath. They add details with diagnose or
 * finishPhase and close the path with finishPhaseSuccess or finishPhaseError. Every method that
 * takes a path accepts null, so when the service or module is missing the details still reach the
 * log. The string constants are the phase names and analytics keys shared with SpmMonitor.
 */
package com.alibaba.wireless.msg.monitor;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Some constants share values: MSG_ARRIVE and MSG_SPM_MSG_ARRIVE are both message_arrive.
 */
public class MsgMonitor {
	//module
	public static final String MODULE = "Message";

	//phase
	/** 初始化静默启动阶段 */
	public static final String MSG_SILENCE_INIT = "message_silence_init";
	/** 初始化消息分发网关阶段 */
	public static final String MSG_DISPATCH_INIT = "message_dispatch_init";
	/** 消息静默接收阶段 */
	public static final String MSG_SILENCE = "message_none";
	/** 消息静默接收阶段出错 */
	public static final String MSG_SILENCE_FAIL = "message_none_fail";
	/** 消息分发网关接收阶段 */
	public static final String MSG_DISPATCH = "message_dispatch";
	/** 消息弹窗阶段 */
	public static final String MSG_NOTIFY = "message_notify";
	/** 消息展示阶段 */
	public static final String MSG_ARRIVE = "message_arrive";
	/** 消息分发网关初始化结束阶段 */
	public static final String MSG_DISPATCH_END = "message_dispatch_end";
	/** 消息accs送达阶段 */
	public static final String MSG_PUSH = "push";
	/** listview展示阶段 */
	public static final String MSG_STORE = "message_store";
	/** listview展示阶段失败 */
	public static final String MSG_STORE_FAIL = "message_store_fail";
	/** native push队列接收阶段 */
	public static final String MSG_UPDATE_NATIVE = "message_update_native";
	/** native push队列不接收阶段 */
	public static final String MSG_UPDATE_NATIVE_NO = "message_update_native_no";
	/** 消息发生失败阶段 */
	public static final String MSG_OCCUR_FAIL = "message_occur_fail";

    /**
     * 消息静默送达时用于发送消息排查使用
     */
    public static final String MSG_ALARM_CHECK = "message_alarm";
    /**
     * 校验消息过期时间
     */
    public static final String MSG_TIME_CHECK_EXPIRED = "message_time_expired";
    /**
     * 校验消息时间
     */
    public static final String MSG_TIME_CHECK = "message_time";
    /**
     * 校验消息数据库保存的正确性
     */
    public static final String MSG_INVALID_CHECK = "message_invalid";
    /**
     * 客户端推送给私信模块消息
     */
    public static final String MSG_ALARM = "push_alarm";

	/**
	 * 消息上报SPM key
	 */
	public static final String MSG_SPM_KEY = "spm-cnt";
	/**
	 * 消息上报Url key
	 */
	public static final String MSG_SPM_KEY_URL = "url";
	/**
	 * 消息空Url上报value值
	 */
	public static final String MSG_SPM_MSG_VALUE_NULL = "0.0.0.0";
	/**
	 * 消息Url中包含的SPM key
	 */
	public static final String MSG_SPM_QUERY_KEY = "spm";

	/**
	 * 消息到达
	 */
	public static final String MSG_SPM_MSG_ARRIVE = "message_arrive";

	/**
	 * 消息曝光
	 */
	public static final String MSG_SPM_MSG_SHOW = "message_show";

	/**
	 * 获取消息模块的监控页面对象
	 */
	private static DPage getMonitorPage(String pageName) {
		// Each call asks the service to create the module and then the page again; a missing
		// service or module returns null instead of throwing.
		DiagnoseService service = ServiceManager.get(DiagnoseService.class);
		if (service == null) {
			return null;
		}
		DModule module = service.createModule(MODULE);
		if (module == null) {
			return null;
		}

		return module.createPage(pageName);
	}

	public static DPath getSubDPath(DPath parent) {
		// A null parent passes through as null, so callers can chain this onto getDPath without
		// checks.
		if (parent == null) {
			return null;
		}
		return parent.clonePath();
	}

	public static DPath getDPath(String pageName) {
		DPage monitorPage = getMonitorPage(pageName);
		// Null here means no service, module or page was available; the recording methods below
		// accept that null.
		if (monitorPage == null) {
			return null;
		}
		return monitorPage.createPath();
	}

	public static void finishPhase(DPath monitorPath, String phase, Map<String, String> params) {
		// Each pair is attached to the path and also logged at debug level with the phase as tag;
		// for example, params {msgId=42} with phase message_dispatch logs msgId->42 under tag
		// message_dispatch.
		if (params != null) {
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				if (monitorPath != null) {
					monitorPath.d(entry.getKey(), entry.getValue());
				}

				d(phase, entry.getKey() + "->" + entry.getValue());
			}
		}

		// startPhase runs after the details are attached, and it still runs when params is null.
		if (monitorPath != null) {
			monitorPath.startPhase(phase);
		}
	}

	public static void diagnose(DPath path, String phase, Map<String, String> params) {
		// This records the same way as finishPhase but never calls startPhase or finish, so the
		// path's state is left as it was.
		if (params != null) {
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				if (path != null) {
					path.d(entry.getKey(), entry.getValue());
				}

				d(phase, entry.getKey() + "->" + entry.getValue());
			}
		}
	}

	public static void finishPhaseSuccess(DPath monitorPath) {
		// Only finish(true) is called, with no details and no log line, so pass any details
		// through diagnose first.
		if (monitorPath != null) {
			monitorPath.finish(true);
		}
	}

	public static void finishPhaseError(DPath monitorPath, String phase, Map<String, String> params) {
		if (params != null) {
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				if (monitorPath != null) {
					monitorPath.d(entry.getKey(), entry.getValue());
				}

				// Pairs are logged at error level here instead of debug, and afterwards the path
				// is finished with false.
				e(phase, entry.getKey() + "->" + entry.getValue());
			}
		}

		if (monitorPath != null) {
			monitorPath.finish(false);
		}
	}

	/**
	 * 获取错误信息
	 */
	public static HashMap<String, String> getErrorPro(String phase, Throwable e) {
		// The map always holds an error key; its value is null when e is null or has an empty
		// message.
		String error = getExceptionMsg(phase, e);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("error", error);
		return params;
	}

	/**
	 * Thin wrappers over the app Log class, so phase names act as log tags.
	 */
	public static void d(String pharse, String content) {
		Log.d(pharse, content);
	}

	public static void e(String pharse, String content) {
		Log.e(pharse, content);
	}

	/**
	 * 获取异常的信息及堆栈，异常信息为空时返回null
	 */
	private static String getExceptionMsg(String phase, Throwable e) {
		if (e == null) {
			return null;
		}
		StackTraceElement[] stack = e.getStackTrace();
		StringBuilder sb = new StringBuilder();
		String eMsg = e.getMessage();
		String eClassName = e.getClass().getName();

		// The header is tab, phase, tab, class name, two spaces, message, CRLF; for example, phase
		// message_store with an IllegalStateException carrying message closed gives
		// \tmessage_store\tjava.lang.IllegalStateException  closed\r\n.
		sb.append("\t");
		sb.append(phase);
		sb.append("\t");
		sb.append(eClassName);
		sb.append("  ");
		sb.append(eMsg);
		sb.append("\r\n");

		// The message check comes after the header is built, so an empty message discards it;
		// otherwise one \tat line per stack frame follows, innermost frame first.
		if (eMsg == null || eMsg.length() == 0) {
			return null;
		} else {
			for (int i = 0; i < stack.length; i++) {
				sb.append("\tat  ");
				sb.append(stack[i]);
				sb.append("\r\n");
			}
		}

		return sb.toString();
	}
}
