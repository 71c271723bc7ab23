/*
 * Holds the display fields for one list row and has no behavior of its own.
 */
package app.history;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class ListItem {
  public int form;
  public String tag;
  public long timestamp;
  public String actionLabel;
  public String subtitle;
  public int format;
  public Bitmap icon;
  public String label;
  public Drawable drawable;
}
