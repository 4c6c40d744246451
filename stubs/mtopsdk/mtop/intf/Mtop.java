// Stand-in for mtopsdk's Mtop (mtopsdk.mtop.intf): one gateway client per instance id, keeping its
// environment, TTID and session; its calls are answered by LocalGateway.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class Mtop {

    private static final Map<String, Mtop> INSTANCES = new HashMap<>();

    private final String instanceId;
    private Context context;
    private String ttid;
    private EnvModeEnum envMode = EnvModeEnum.ONLINE;
    private String sid;
    private String userId;
    private final MtopConfig mtopConfig = new MtopConfig();
    private final Map<String, MtopBuilder> prefetchBuilderMap = new java.util.concurrent.ConcurrentHashMap<>();
    public volatile long lastPrefetchResponseTime;

    private Mtop(String instanceId, Context context) {
        this.instanceId = instanceId;
        this.context = context;
    }

    public static Mtop instance(Context context) {
        return instance("INNER", context);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static synchronized Mtop instance(String instanceId, Context context, String ttid) {
        Mtop mtop = INSTANCES.get(instanceId);
        if (mtop == null) {
            mtop = new Mtop(instanceId, context);
            INSTANCES.put(instanceId, mtop);
        }
        if (context != null && mtop.context == null) {
            mtop.context = context;
        }
        if (ttid != null) {
            mtop.ttid = ttid;
        }
        return mtop;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Mtop registerTtid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public String getTtid() {
        return ttid;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        this.envMode = envMode;
        return this;
    }

    public EnvModeEnum getEnvMode() {
        return envMode;
    }

    public Mtop logSwitch(boolean open) {
        return this;
    }

    public Mtop registerSessionInfo(String sid, String userId) {
        this.sid = sid;
        this.userId = userId;
        return this;
    }

    public Mtop logout() {
        sid = null;
        userId = null;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(IMTOPDataObject requestDO, String ttid) {
        return new MtopBuilder(this, ReflectUtil.convertToMtopRequest(requestDO), ttid);
    }

    /** Nothing to start here: the instance is ready once made. */
    public boolean checkMtopSDKInit() {
        return true;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public void addPrefetchBuilderToMap(MtopBuilder builder, String key) {
        prefetchBuilderMap.put(key, builder);
    }

    public Map<String, MtopBuilder> getPrefetchBuilderMap() {
        return prefetchBuilderMap;
    }
}
