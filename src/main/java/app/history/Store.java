/*
 * Holds a single process-wide list shared through a static field.
 */
package app.history;

import java.util.ArrayList;

public final class Store {
  public static ArrayList items = new ArrayList();
}
