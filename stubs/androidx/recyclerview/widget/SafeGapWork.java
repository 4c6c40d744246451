// Stand-in for the app kit's SafeGapWork (placed in androidx.recyclerview.widget): wraps work that
// a RecyclerView posts so that an index error from a list changed under the prefetcher is dropped
// instead of crashing the app.
package androidx.recyclerview.widget;

public class SafeGapWork {

    public static Runnable WarpGapWork(final Runnable action) {
        if (action == null) {
            return null;
        }
        return new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
