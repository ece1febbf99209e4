/*
 * Wraps a MediaEngine and relays its callbacks: state and video size changes go to every
 * registered RendererListener, while decoder and error events go to at most one
 * DecoderEventListener and one ErrorListener, each skipped when null. The controller keeps its own
 * state field, which is 1 after construction, release or a playback error, 3 after prepare and 2
 * after stop, and getPlaybackState merges it with the engine's state. updatePlayingState notifies
 * listeners only when the play-when-ready flag or the merged state changes. stop and release both
 * cancel the PlayerHost, but only stop reports back to it.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public class PlaybackController implements MediaEngine.Listener, StreamSource.EventListener,
    DataMeter.EventListener, DecoderRenderer.EventListener {
  public interface RendererListener {
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees,
        float pixelWidthHeightRatio);

    void onRendererError(Exception e);
  }

  public interface DecoderEventListener {
    void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

    void onDroppedFrames(int count, long elapsedMs);

    void onDecoderInitialized(String decoderName, long initializedTimestampMs,
        long initializationDurationMs);
  }

  public interface ErrorListener {
    void onPlayerError(MediaErrors.PlayerException e);

    void onCryptoError(MediaCodec.CryptoException e);

    void onDrmError(CodecRenderer.DrmException e);

    void onDecoderError(MediaErrors.DecoderException e);
  }

  public interface PlayerHost {
    void cancel();

    void onPlayerStopped(PlaybackController player);
  }

  public final PlayerHost host;
  public final MediaEngine player;
  public final PlaybackAnalytics analytics;
  public final Handler handler;

  /**
   * Copy-on-write, so each notification loop walks a snapshot, and a listener added during a
   * callback neither breaks the loop nor hears that same event.
   */
  public final CopyOnWriteArrayList<RendererListener> listeners;
  /**
   * Each forwarding method reads this into a local once, so the null check and the call use the
   * same reference even if the field is reassigned in between.
   */
  public ErrorListener errorListener;
  public DecoderEventListener decoderListener;

  public Surface surface;
  public int state;
  public MediaRenderer videoRenderer;

  // Updated by updatePlayingState() as necessary, and passed to listener callbacks.
  public boolean lastPlayWhenReady;
  /**
   * Starts at 1, with lastPlayWhenReady at false, so a fresh controller whose engine reports that
   * same pair triggers no callback.
   */
  public int playbackState;

  public PlaybackController(PlayerHost host) {
    this.host = host;
    player = MediaEngine.Factory.newInstance(3, 1000, 5000);
    player.addListener(this);
    analytics = new PlaybackAnalytics(player);
    handler = new Handler();
    listeners = new CopyOnWriteArrayList<>();
    playbackState = 1;
    state = 1;
    player.setSelectedTrack(2, -1);
  }

  public void addListener(RendererListener listener) {
    listeners.add(listener);
  }

  public long getCurrentPosition() {
    return player.getCurrentPosition();
  }

  public long getDuration() {
    return player.getDuration();
  }

  public Handler getHandler() {
    return handler;
  }

  /**
   * Example: after stop, state 2 returns 2 without asking the engine; after prepare, while the
   * engine still reports 1, the result is 2; in every other case the engine's value passes
   * through.
   */
  public int getPlaybackState() {
    if (state == 2) return 2;
    int playbackState = player.getPlaybackState();
    if (state == 3 && playbackState == 1) {
      // prepare() has been called but the player still reports state 1.
      return 2;
    } else {
      return playbackState;
    }
  }

  public PlaybackAnalytics getAnalytics() {
    return analytics;
  }

  public final void updatePlayingState() {
    boolean playWhenReady = player.getPlayWhenReady();
    int playbackState = getPlaybackState();
    // The cache is written only after every listener has run, so repeated engine callbacks with
    // unchanged values produce no notification.
    if (lastPlayWhenReady != playWhenReady || this.playbackState != playbackState) {
      for (RendererListener listener : listeners) {
        listener.onStateChanged(playWhenReady, playbackState);
      }
      lastPlayWhenReady = playWhenReady;
      this.playbackState = playbackState;
    }
  }

  /**
   * Needs an array of at least three slots and replaces null slots in place, so the caller's array
   * is changed; slot 0 becomes videoRenderer, the target of surface messages.
   */
  public void prepare(MediaRenderer[] renderers, StreamSource sampleSource) {
    // Fill empty renderer slots.
    for (int i = 0; i < 3; i++) {
      if (renderers[i] == null) renderers[i] = new EmptyRenderer();
    }
    videoRenderer = renderers[0];
    MediaRenderer codecRenderer = videoRenderer instanceof CodecRenderer
        ? videoRenderer : (renderers[1] instanceof CodecRenderer ? renderers[1] : null);
    DrmSessionHandler drmSessionManager = codecRenderer != null
        ? ((CodecRenderer) codecRenderer).drmSessionHandler : null;


    updateVideoRenderer(false);
    player.prepare(renderers);
    // Set only after player.prepare returns, so an exception there leaves the earlier state in
    // place.
    state = 3;
  }

  public void stop() {
    // A second stop skips player.stop because state is already 2; the merged state then reads 2,
    // and listeners hear of it before the host is told of the stop.
    if (state == 3) player.stop();
    host.cancel();
    videoRenderer = null;
    state = 2;
    updatePlayingState();
    host.onPlayerStopped(this);
  }

  public void seekTo(long positionMs) {
    player.seekTo(positionMs);
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    player.setPlayWhenReady(playWhenReady);
  }

  public void setSurface(Surface surface) {
    this.surface = surface;
    updateVideoRenderer(false);
  }

  /**
   * True waits for the engine to handle message 1 through blockingSendMessage; false posts it and
   * returns at once, and both callers here pass false. With no videoRenderer, as before prepare or
   * after stop, nothing is sent, but setSurface still keeps the surface for the next prepare.
   */
  public final void updateVideoRenderer(boolean surfaceChanged) {
    MediaRenderer renderer = videoRenderer;
    if (renderer == null) return;
    if (surfaceChanged) {
      player.blockingSendMessage(renderer, 1, surface);
    } else {
      player.sendMessage(renderer, 1, surface);
    }
  }

  public void release() {
    host.cancel();
    state = 1;
    surface = null;
    player.release();
  }

  @Override
  public void onSurfaceChanged(Surface surface) {

  }

  @Override
  public void onStateChanged(boolean ready, int playbackState) {
    // Ignores both arguments and re-reads the engine, so listeners receive the merged controller
    // state rather than the raw engine state.
    updatePlayingState();
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int rotationDegrees,
      float pixelWidthAspectRatio) {
    for (RendererListener listener : listeners) {
      listener.onVideoSizeChanged(width, height, rotationDegrees, pixelWidthAspectRatio);
    }
  }

  @Override
  public void onPlaybackError(PlaybackFailure e) {
    // Reset before notifying, so a listener that calls getPlaybackState sees the engine's own
    // value instead of the 2 that state 3 would force.
    state = 1;
    for (RendererListener listener : listeners) {
      listener.onRendererError(e);
    }
  }

  @Override
  public void onPlayerError(MediaErrors.PlayerException e) {
    ErrorListener listener = errorListener;
    if (listener != null) {
      listener.onPlayerError(e);
    }
  }

  @Override
  public void onDecoderError(MediaErrors.DecoderException e) {
    ErrorListener listener = errorListener;
    if (listener != null) {
      listener.onDecoderError(e);
    }
  }

  @Override
  public void onDecoderInitialized(String decoderName, long initialized, long initDuration) {
    DecoderEventListener listener = decoderListener;
    if (listener != null) {
      listener.onDecoderInitialized(decoderName, initialized, initDuration);
    }
  }

  @Override
  public void onDrmError(CodecRenderer.DrmException e) {
    ErrorListener listener = errorListener;
    if (listener != null) {
      listener.onDrmError(e);
    }
  }

  @Override
  public void onCryptoError(MediaCodec.CryptoException e) {
    ErrorListener listener = errorListener;
    if (listener != null) {
      listener.onCryptoError(e);
    }
  }

  @Override
  public void onDroppedFrames(int count, long elapsed) {
    DecoderEventListener listener = decoderListener;
    if (listener != null) {
      listener.onDroppedFrames(count, elapsed);
    }
  }

  @Override
  public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    DecoderEventListener listener = decoderListener;
    if (listener != null) {
      listener.onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }
  }

  @Override
  public void onRenderedFirstFrame() {
  }
}
