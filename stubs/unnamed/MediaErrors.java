// Stand-in for the media engine/renderer that no registry serves; not a rebuild of one.
package unnamed;

public class MediaErrors {
  public static class PlayerException extends Exception {
  }

  public static class DecoderException extends Exception {
  }
}
