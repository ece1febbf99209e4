// Stand-in for the media engine/renderer that no registry serves; not a rebuild of one.
package unnamed;

public abstract class CodecRenderer extends MediaRenderer {
  public static class DrmException extends Exception {
  }

  public DrmSessionHandler drmSessionHandler;
}
