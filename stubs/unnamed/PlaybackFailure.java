// Stand-in for the media engine/renderer that no registry serves; not a rebuild of one.
package unnamed;

public class PlaybackFailure extends Exception {
}
