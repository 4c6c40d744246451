// Stand-in for mtopsdk's FilterManager (mtopsdk.framework.manager): keeps the filters added to an
// Mtop instance, in the order they were added.
package mtopsdk.framework.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

public class FilterManager {

    private final List<IBeforeFilter> beforeFilters = new CopyOnWriteArrayList<>();
    private final List<IAfterFilter> afterFilters = new CopyOnWriteArrayList<>();

    public void addBefore(IBeforeFilter filter) {
        beforeFilters.add(filter);
    }

    public void addAfter(IAfterFilter filter) {
        afterFilters.add(filter);
    }
}
