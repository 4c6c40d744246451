// Stand-in for the data binding runtime's ObservableShort (androidx.databinding): a short value that notifies
// its callbacks when it changes.
package androidx.databinding;

public class ObservableShort extends BaseObservable {
    private short mValue;

    public ObservableShort() {
    }

    public ObservableShort(short value) {
        mValue = value;
    }

    public short get() {
        return mValue;
    }

    public void set(short value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
