package app.bottombar;

public final class CradleState extends t1.e_2 implements Cloneable {
    /**
     * All four fields start at 0.0f until a caller assigns them.
     */
    public float height;
    public float horizontalOffset;
    public float verticalOffset;
    public float width;
}
