// Part of the mtopsdk stand-in: the local replacement of the remote API gateway. An API's reply
// body comes from a test's own put(), or from the folder named by the system property
// "mtop.responses.dir" (a file "<api>@<version>.json" or "<api>.json"); with neither there is no
// gateway to reach and the call ends in a network error. It holds no answers of its own. A test
// may hold back the replies to some requests (holdBack) until it releases them, to order replies.
package mtopsdk.mtop.intf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class LocalGateway {

    public static final String DIR_PROPERTY = "mtop.responses.dir";

    private static final Map<String, String> BODIES = new HashMap<>();
    private static final List<MtopRequest> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static final Object HOLD = new Object();
    private static Predicate<MtopRequest> held;

    /** Sets the reply body for an API; a null version answers every version. */
    public static synchronized void put(String apiName, String version, String body) {
        BODIES.put(key(apiName, version), body);
    }

    public static synchronized void clear() {
        BODIES.clear();
        REQUESTS.clear();
        release();
    }

    /** Keeps the replies to the requests that match waiting until release(). */
    public static void holdBack(Predicate<MtopRequest> which) {
        synchronized (HOLD) {
            held = which;
        }
    }

    public static void release() {
        synchronized (HOLD) {
            held = null;
            HOLD.notifyAll();
        }
    }

    /** The requests sent so far, oldest first. */
    public static List<MtopRequest> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    private static String key(String apiName, String version) {
        return (apiName == null ? "" : apiName.toLowerCase()) + (version == null ? "" : "@" + version);
    }

    private static synchronized String body(MtopRequest request) {
        String body = BODIES.get(key(request.getApiName(), request.getVersion()));
        if (body == null) {
            body = BODIES.get(key(request.getApiName(), null));
        }
        String dir = System.getProperty(DIR_PROPERTY);
        if (body == null && dir != null) {
            for (String name : new String[]{request.getApiName() + "@" + request.getVersion() + ".json", request.getApiName() + ".json"}) {
                File file = new File(dir, name);
                if (file.isFile()) {
                    try {
                        body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                        break;
                    } catch (Exception e) {
                        body = null;
                    }
                }
            }
        }
        return body;
    }

    static MtopResponse answer(MtopRequest request) {
        REQUESTS.add(request);
        synchronized (HOLD) {
            while (held != null && request != null && held.test(request)) {
                try {
                    HOLD.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        String body = request == null ? null : body(request);
        if (body == null) {
            MtopResponse response = new MtopResponse(request == null ? null : request.getApiName(),
                    request == null ? null : request.getVersion(), ErrorConstant.ERRCODE_NETWORK_ERROR, ErrorConstant.ERRMSG_NETWORK_ERROR);
            response.setResponseCode(-1);
            response.setHeaderFields(new HashMap<>());
            return response;
        }
        MtopResponse response = new MtopResponse();
        response.setApi(request.getApiName());
        response.setV(request.getVersion());
        response.setResponseCode(200);
        response.setHeaderFields(new HashMap<>());
        response.setBytedata(body.getBytes(StandardCharsets.UTF_8));
        response.parseJsonByte();
        return response;
    }
}
