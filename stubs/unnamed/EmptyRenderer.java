// Stand-in for the media engine/renderer that no registry serves; not a rebuild of one.
package unnamed;

/** Fills an unused renderer slot; it ignores every message. */
public class EmptyRenderer extends MediaRenderer {
  @Override
  public void handleMessage(int what, Object object) {
  }
}
