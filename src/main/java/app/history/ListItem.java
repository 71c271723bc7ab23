package app.history;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Plain mutable holder; every field is public and starts at its Java default.
 */
public final class ListItem {
  public int position;
  public String tag;
  public long timestamp;
  public String url;
  public String subtitle;
  public int count;
  public Bitmap icon;
  public String label;
  public Drawable drawable;
}
