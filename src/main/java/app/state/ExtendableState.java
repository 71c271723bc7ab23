/*
 * Saved view state that keeps a map of named Bundles alongside the superclass state. writeToParcel
 * writes the superclass state, then the entry count, the keys and the Bundles in map index order,
 * and the Parcel constructor reads them back in the same order to rebuild the map. CREATOR is a
 * ClassLoaderCreator, so a class loader given by the system reaches the superclass state.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public final class ExtendableState extends AbsSavedState {

    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableState(Parcel source, ClassLoader loader) {
        // AbsSavedState reads the superclass state first, taking what writeToParcel wrote with
        // writeParcelable.
        super(source, loader);
        int N = source.readInt();
        String[] keys = new String[N];
        // The array is sized from N beforehand because readStringArray fills an existing array and
        // needs its length to match the written count.
        source.readStringArray(keys);
        Bundle[] states = new Bundle[N];
        source.readTypedArray(states, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(N);
        for (int i = 0; i < N; i++) {
            // Keys and Bundles pair up by index: keys a, b with Bundles A, B give a to A and b to
            // B.
            this.states.put(keys[i], states[i]);
        }
    }

    // Not meant to be used: always fails with a NullPointerException.
    public ExtendableState() {
        this(null, null);
    }

    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    public final void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getSuperState(), flags);

        SimpleArrayMap<String, Bundle> map = this.states;
        int N = map.size();
        out.writeInt(N);
        String[] keys = new String[N];
        Bundle[] states = new Bundle[N];
        // Copying by index keeps each key at the same position as its Bundle, which the reading
        // constructor relies on.
        for (int i = 0; i < N; i++) {
            keys[i] = map.keyAt(i);
            states[i] = map.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(states, 0);
    }

    public static final Parcelable.Creator<ExtendableState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableState>() {
        public ExtendableState createFromParcel(Parcel parcel, ClassLoader loader) {
            return new ExtendableState(parcel, loader);
        }

        public final ExtendableState createFromParcel(Parcel in) {
            // Without a loader, null is passed through to the constructor.
            return new ExtendableState(in, null);
        }

        public final ExtendableState[] newArray(int size) {
            return new ExtendableState[size];
        }
    };
}
