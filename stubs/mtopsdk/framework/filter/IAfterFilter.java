// Stand-in for mtopsdk's IAfterFilter (mtopsdk.framework.filter): a filter run after a call's
// response arrives; it answers "CONTINUE" or "STOP".
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IAfterFilter {

    String doAfter(MtopContext mtopContext);

    String getName();
}
