/*
 * Drives PlaybackController against MediaEngine, with one Recorder acting as video renderer, host
 * and listener, and checks the exact order of renderer messages and state reports it hears.
 * MediaEngine reports a state only when it changes. Its release drops every listener, and the
 * expected lists below rely on both.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackControllerTest {
  /** Plays host, video renderer and every listener, writing down what it hears. */
  static class Recorder extends MediaRenderer implements PlaybackController.RendererListener,
      PlaybackController.PlayerHost, PlaybackController.ErrorListener {
    final List<String> heard = new ArrayList<>();
    /**
     * Payloads, stopped players and errors in arrival order. In each test index 0 holds the
     * payload of the message sent during prepare, so later entries start at 1.
     */
    final List<Object> objects = new ArrayList<>();

    @Override public void handleMessage(int what, Object object) {
      heard.add("message " + what);
      objects.add(object);
    }
    @Override public void onStateChanged(boolean playWhenReady, int state) {
      heard.add(playWhenReady + " " + state);
    }
    @Override public void onVideoSizeChanged(int w, int h, int rotation, float ratio) {}
    @Override public void onRendererError(Exception e) { objects.add(e); }
    @Override public void cancel() { heard.add("cancel"); }
    @Override public void onPlayerStopped(PlaybackController player) {
      heard.add("stopped");
      objects.add(player);
    }
    @Override public void onPlayerError(MediaErrors.PlayerException e) {}
    @Override public void onCryptoError(MediaCodec.CryptoException e) {}
    @Override public void onDrmError(CodecRenderer.DrmException e) { objects.add(e); }
    @Override public void onDecoderError(MediaErrors.DecoderException e) { objects.add(e); }
  }

  final Recorder recorder = new Recorder();
  final PlaybackController controller = new PlaybackController(recorder);
  final Surface surface = new Surface(new SurfaceTexture(0));

  @After
  public void releaseSurface() {
    surface.release();
  }

  private MediaRenderer[] prepare() {
    controller.addListener(recorder);
    // The controller fills the two null slots; the first test expects EmptyRenderer in both.
    MediaRenderer[] renderers = {recorder, null, null};
    controller.prepare(renderers, null);
    return renderers;
  }

  @Test
  public void playsOnTheSurfaceAndSeeks() {
    MediaRenderer[] renderers = prepare();
    controller.setSurface(surface);
    controller.setPlayWhenReady(true);
    controller.seekTo(1500);

    assertTrue(renderers[1] instanceof EmptyRenderer && renderers[2] instanceof EmptyRenderer);
    // Expected order: prepare gives message 1 to the renderer, then states 2 and 4. setSurface
    // sends a second message 1 carrying the surface. setPlayWhenReady(true) reports state 4 with
    // true, and seekTo reports nothing.
    assertEquals(List.of("message 1", "false 2", "false 4", "message 1", "true 4"),
        recorder.heard);
    assertSame(surface, recorder.objects.get(1));
    assertEquals(1500, controller.getCurrentPosition());
  }

  @Test
  public void stopReportsStateTwoAndReleaseCancels() {
    prepare();
    recorder.heard.clear();
    controller.stop();
    controller.setSurface(surface);

    // The engine is idle (1) after stop, yet listeners hear state 2, then cancel, then the stopped
    // controller; setSurface after stop sends no message.
    assertEquals(1, controller.player.getPlaybackState());
    assertEquals(List.of("false 2", "cancel", "stopped"), recorder.heard);
    assertSame(controller, recorder.objects.get(1));

    recorder.heard.clear();
    // Release is heard only as cancel, because MediaEngine clears its listeners without reporting
    // a state.
    controller.release();
    controller.setPlayWhenReady(true); // A released engine tells no one.
    assertEquals(List.of("cancel"), recorder.heard);
  }

  @Test
  public void errorsReachTheirListeners() {
    Recorder other = new Recorder();
    controller.addListener(other);
    prepare();
    PlaybackFailure failure = new PlaybackFailure();
    // The failure reaches both registered listeners.
    controller.player.reportFailure(failure);
    assertEquals(List.of(failure), other.objects);
    assertEquals(failure, recorder.objects.get(1));

    controller.onDecoderError(new MediaErrors.DecoderException());
    controller.onDrmError(new CodecRenderer.DrmException());
    // Before errorListener is set, decoder and DRM errors reach no recorder, so the list stays at
    // two.
    assertEquals(2, recorder.objects.size());
    controller.errorListener = recorder;
    MediaErrors.DecoderException decoder = new MediaErrors.DecoderException();
    CodecRenderer.DrmException drm = new CodecRenderer.DrmException();
    controller.onDecoderError(decoder);
    controller.onDrmError(drm);
    assertEquals(List.of(decoder, drm), recorder.objects.subList(2, 4));
  }
}
