/*
 * Edge treatment subclass holding four public float fields and declaring no methods.
 */
package app.bottombar;

import com.google.android.material.shape.EdgeTreatment;

public final class CradleState extends EdgeTreatment implements Cloneable {
    public float height;
    public float horizontalOffset;
    public float verticalOffset;
    public float width;
}
