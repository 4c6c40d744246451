/*
 * Receives live actions through a handler registered with ActionHandlerRegister and turns each
 * matching one into a scene class created by reflection, then runs that class's mission method.
 * init() must come first: it stores the context and Env and registers the handler, and the Env's
 * scene value decides which actions are acted on. Business code supplies UI containers through
 * registerCanvas(), keyed by mission name, and the container for an action's mission is passed to
 * the scene constructor. unInit() calls destroy on the last created scene instance, clears shared
 * state and unregisters the handler.
 */
package com.alibaba.wireless.bobo.runtime

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.config.ActionType
import com.alibaba.wireless.bobo.config.Env
import com.alibaba.wireless.bobo.core.WeakValueHashMap
import com.alibaba.wireless.bobo.core.optString
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister
import com.alibaba.wireless.rehoboam.action.IActionHandler
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager
import java.lang.reflect.Method

object BoBoRuntime {

    private var context: Context? = null
    private var env: Env? = null

    // 当前激活的场景任务类实例
    private var missionInstance: Any? = null

    // 场景任务销毁方法
    private var destroyMethod: Method? = null

    // 记录播报任务的UI容器
    private var canvassMap = WeakValueHashMap<String, ViewGroup?>()

    /**
     * 不同场景不同的UI，针对不同的场景需要业务方调用registerCanvas()注册
     */
    private val handler = object : IActionHandler {

        override fun handleAction(jsonObject: JSONObject) {
            try {
                val type = jsonObject.getString("type")
                if (type == ActionType.REVOKE_REMOTE_API.value || type == ActionType.LOCAL_EXECUTE.value
                    || type == ActionType.REMIND.value
                ) {
                    val actionParam = hashMapOf<String, Any?>()
                    // Copies every top-level key of the action so the scene class receives the
                    // whole raw message as its HashMap argument.
                    jsonObject.keys.forEach { key -> actionParam[key] = jsonObject[key] }

                    val scene = jsonObject.optString("scene")
                    val param = jsonObject.getJSONObject("param")
                    val trackInfo = jsonObject.getJSONObject("trackInfo")
                    val mission = param.optString("mission")

                    // Only actions for the current Env's scene are run. For example, scene
                    // "anchorLiveRoom" resolves to class BoBoanchorLiveRoom, and mission
                    // "refreshAnchorOfferRankBoard" invokes that public no-argument method.
                    if (scene == env?.scene?.value) {
                        // 按场景名反射加载对应的场景任务类，并调用mission同名方法
                        val clazz = Class.forName("com.alibaba.wireless.bobo.runtime.BoBo${scene}")
                        val missionMethod = clazz.getDeclaredMethod(mission)
                        destroyMethod = clazz.getDeclaredMethod("destroy")
                        // The scene class needs a public constructor with exactly these six
                        // parameter types. A missing class, method or constructor throws, and the
                        // exception is only logged below.
                        val constructor = clazz.getConstructor(
                            Context::class.java,
                            Env::class.java,
                            JSONObject::class.java,
                            JSONObject::class.java,
                            HashMap::class.java,
                            ViewGroup::class.java
                        )
                        missionInstance =
                            constructor.newInstance(context, env, param, trackInfo, actionParam,
                                canvassMap[mission])
                        missionMethod.invoke(missionInstance)
                    }

                }
            } catch (e: Exception) {
                Log.d("BOBO", "Exception:${e.message}")
                e.printStackTrace()
            }
        }

        override fun getBizCode(): String {
            return "live"
        }

        override fun getActionName(): String {
            return env?.name ?: ""
        }
    }

    fun init(context: Context, env: Env = Env()) {
        this.context = context
        this.env = env
        ActionHandlerRegister.register(handler)
    }

    /**
     *   根据不同场景，业务方注册元素对应的UI
     */
    fun registerCanvas(mission: String, canvas: ViewGroup?) {
        canvassMap[mission] = canvas
    }

    /**
     *  更新环境信息
     */
    fun updateEnv(env: Env) {
        this.env = env
    }

    /**
     *  反初始化
     */
    fun unInit() {
        try {
            missionInstance?.let { destroyMethod?.invoke(missionInstance) }
            context = null
            missionInstance = null
            canvassMap.clear()
            ActionHandlerRegister.unregister(handler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  将BoBo消息加入RunTimeManager的任务队列
     */
    fun addBoBoMsg(powerMsgJson: JSONObject) {
        RunTimeManager.getInstance().addTask(powerMsgJson)
    }

}
