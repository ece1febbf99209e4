// Stand-in for the media engine/renderer that no registry serves; not a rebuild of one.
package unnamed;

import android.media.MediaCodec;
import android.view.Surface;

public class DecoderRenderer {
  /** What a decoding renderer reports: video, audio, decoder and DRM events. */
  public interface EventListener {
    void onSurfaceChanged(Surface surface);

    void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelRatio);

    void onRenderedFirstFrame();

    void onDroppedFrames(int count, long elapsedMs);

    void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

    void onDecoderInitialized(String decoderName, long initializedMs, long durationMs);

    void onDecoderError(MediaErrors.DecoderException e);

    void onCryptoError(MediaCodec.CryptoException e);

    void onDrmError(CodecRenderer.DrmException e);
  }
}
