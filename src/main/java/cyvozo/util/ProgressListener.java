/*
 * Callbacks fired when work starts, advances and finishes; ProgressPool picks one from the event's
 * status.
 */
package cyvozo.util;

public interface ProgressListener {
	public void progressStarted(ProgressEvent event);
	public void progressRunning(ProgressEvent event);
	public void progressFinished(ProgressEvent event);
}
