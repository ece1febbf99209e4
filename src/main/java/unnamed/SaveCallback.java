package unnamed;

/**
 * onSave runs off the main thread, onSaveFinished on it afterwards.
 */
public interface SaveCallback {
    void onSave(boolean success);

    void onSaveFinished();
}
