// Stand-in for mtopsdk's IBeforeFilter (mtopsdk.framework.filter): a filter run before a call is
// sent; it answers "CONTINUE" or "STOP".
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IBeforeFilter {

    String doBefore(MtopContext mtopContext);

    String getName();
}
