/*
 * Receives the voice-level monitor's transitions (ParserContext kind 0, sampled by TaskRunner
 * step 6): loud is true once the microphone level reaches the threshold, false once it drops.
 */
package recording;

public interface RecordingQueue {
    void onVoiceLevelChanged(boolean loud);
}
