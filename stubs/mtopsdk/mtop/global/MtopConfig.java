// Stand-in for mtopsdk's MtopConfig (mtopsdk.mtop.global): the settings of one Mtop instance; here
// its filter manager.
package mtopsdk.mtop.global;

import mtopsdk.framework.manager.FilterManager;

public class MtopConfig {

    public final FilterManager filterManager = new FilterManager();
}
