// Stand-in for the media engine/renderer that no registry serves; not a rebuild of one.
package unnamed;

/** Collects nothing: the engine it watches plays no media. */
public class PlaybackAnalytics {
  public PlaybackAnalytics(MediaEngine engine) {
  }
}
