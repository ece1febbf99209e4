package nextgen.royalty.facelockscreen.EFFECT_activity;

/**
 * Applies a chosen mirror mode; EFFECT_BaseActivity.runTask runs it on the main thread.
 */
public interface MirrorAppliedCallback {
    void onMirrorApplied();
}
