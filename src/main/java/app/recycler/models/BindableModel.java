package app.recycler.models;

import java.util.List;

public abstract class BindableModel {
  /**
   * Ids count down from -2 and are never reused, so instances get distinct negative ids that never
   * equal NO_ID (-1). A model may replace it with a stable id of its own.
   */
  public static long nextItemId = -2L;

  public long itemId = nextItemId--;

  public int getSpanSize() { return 1; }

  /** The layout resource id the holder's view is inflated from. */
  public abstract int getViewType();

  public abstract HolderFactory getBinder();

  public void bind(ModelHolder holder) {}

  public void bindWithPayloads(ModelHolder holder, List<Object> payloads) { bind(holder); }

  public void unbind(ModelHolder holder) {}

  public void recycle(ModelHolder holder) {}
}
