// Stand-in for the media engine/renderer that no registry serves; not a rebuild of one.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** States: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended. It loads and decodes nothing. */
public class MediaEngine {
  public interface Listener {
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onPlayerError(MediaErrors.PlayerException e);

    void onPlaybackError(PlaybackFailure e);
  }

  public static class Factory {
    public static MediaEngine newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
      return new MediaEngine();
    }
  }

  private final List<Listener> listeners = new ArrayList<>();
  private int state = 1;
  private boolean playWhenReady;
  private long position;

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void setSelectedTrack(int renderer, int track) {
    // No tracks are loaded, so there is nothing to select.
  }

  public long getCurrentPosition() {
    return position;
  }

  public long getDuration() {
    return -1; // Unknown: no media is loaded.
  }

  public int getPlaybackState() {
    return state;
  }

  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  /** Nothing has to load, so preparing ends in ready at once. */
  public void prepare(MediaRenderer[] renderers) {
    setState(2);
    setState(4);
  }

  public void stop() {
    setState(1);
  }

  public void seekTo(long positionMs) {
    position = positionMs;
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) return;
    this.playWhenReady = playWhenReady;
    report();
  }

  public void sendMessage(MediaRenderer renderer, int what, Object object) {
    renderer.handleMessage(what, object);
  }

  public void blockingSendMessage(MediaRenderer renderer, int what, Object object) {
    renderer.handleMessage(what, object);
  }

  /** Goes back to idle without telling anyone, and forgets its listeners. */
  public void release() {
    listeners.clear();
    state = 1;
  }

  // The way a failure inside the engine reaches its listeners; a caller may trigger one.
  public void reportFailure(PlaybackFailure failure) {
    for (Listener listener : listeners) listener.onPlaybackError(failure);
  }

  private void setState(int state) {
    if (this.state == state) return;
    this.state = state;
    report();
  }

  private void report() {
    for (Listener listener : listeners) listener.onStateChanged(playWhenReady, state);
  }
}
