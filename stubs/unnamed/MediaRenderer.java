// Stand-in for the media engine/renderer that no registry serves; not a rebuild of one.
package unnamed;

/** The engine hands each message sent to a renderer to its handleMessage. */
public abstract class MediaRenderer {
  public abstract void handleMessage(int what, Object object);
}
