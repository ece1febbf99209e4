// Stand-in for the media engine/renderer that no registry serves; not a rebuild of one.
package unnamed;

public interface StreamSource {
  /** PlaybackController overrides none of its events, so none are declared. */
  interface EventListener {
  }
}
