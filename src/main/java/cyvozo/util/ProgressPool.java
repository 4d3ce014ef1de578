/*
 * Keeps a list of progress listeners and forwards an event to each of them, choosing the callback
 * from the event's status.
 */
package cyvozo.util;

import java.util.ArrayList;
import java.util.Iterator;

public class ProgressPool {
	private ArrayList pool;
	
	public ProgressPool(){
		pool = new ArrayList();
	}
	
	public void add(ProgressListener listener){
		// Duplicate registrations are ignored, so a listener gets each event once.
		if(pool.contains(listener)) return;
		else pool.add(listener);
	}
	
	public boolean remove(ProgressListener listener){
		return pool.remove(listener);
	}
	
	public void update(ProgressEvent event){
		Iterator it = pool.iterator();
		while(it.hasNext()){
			ProgressListener l = (ProgressListener)it.next();
			switch(event.getStatus()){
			case ProgressEvent.STARTED:
				l.progressStarted(event);
				break;
			case ProgressEvent.RUNNING:
				l.progressRunning(event);
				break;
			case ProgressEvent.FINISHED:
				l.progressFinished(event);
				break;
			// Any other status, including an event's initial 0, notifies no one.
			default:
				break;
			}
		}
	}
}
