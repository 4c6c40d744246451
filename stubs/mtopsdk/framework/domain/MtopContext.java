// Stand-in for mtopsdk's MtopContext (mtopsdk.framework.domain): the state of one call as it passes
// the SDK's filters.
package mtopsdk.framework.domain;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopStatistics;

public class MtopContext {

    public Mtop mtopInstance;
    public MtopBuilder mtopBuilder;
    public MtopRequest mtopRequest;
    public MtopResponse mtopResponse;
    public MtopListener mtopListener;
    public String seqNo;
    public MtopStatistics stats = new MtopStatistics();
    public Property property = new Property();

    /** The call's options. */
    public static class Property {
        public boolean useCache;
        public Object reqContext;
    }
}
