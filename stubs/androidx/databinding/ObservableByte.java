// Stand-in for the data binding runtime's ObservableByte (androidx.databinding): a byte value that notifies
// its callbacks when it changes.
package androidx.databinding;

public class ObservableByte extends BaseObservable {
    private byte mValue;

    public ObservableByte() {
    }

    public ObservableByte(byte value) {
        mValue = value;
    }

    public byte get() {
        return mValue;
    }

    public void set(byte value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
