// Stand-in for Material's EdgeTreatment, the base class that app.bottombar.CradleState extends.
package com.google.android.material.shape;

/**
 * Empty here; Material's EdgeTreatment draws a straight edge in getEdgePath.
 */
public class EdgeTreatment {
}
