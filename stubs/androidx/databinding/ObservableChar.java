// Stand-in for the data binding runtime's ObservableChar (androidx.databinding): a char value that notifies
// its callbacks when it changes.
package androidx.databinding;

public class ObservableChar extends BaseObservable {
    private char mValue;

    public ObservableChar() {
    }

    public ObservableChar(char value) {
        mValue = value;
    }

    public char get() {
        return mValue;
    }

    public void set(char value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
