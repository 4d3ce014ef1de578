/*
 * Checks that ProgressEvent clamps setValue into its range and that ProgressPool routes each
 * status to the matching listener method.
 */
package cyvozo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProgressRulesTest {
	@Test
	public void valueStaysInRangeAndEachStatusReachesItsMethodOnce() {
		// The event spans 10 to 20, so 25 clamps to 20, 5 to 10, and 15 is kept.
		ProgressEvent event = new ProgressEvent(10, 20);
		event.setValue(25);
		assertEquals(20, event.getValue());
		event.setValue(5);
		assertEquals(10, event.getValue());
		event.setValue(15);
		assertEquals(15, event.getValue());

		StringBuilder heard = new StringBuilder();
		ProgressListener listener = new ProgressListener() {
			public void progressStarted(ProgressEvent e) { heard.append("S"); }
			public void progressRunning(ProgressEvent e) { heard.append("R"); }
			public void progressFinished(ProgressEvent e) { heard.append("F"); }
		};
		ProgressPool pool = new ProgressPool();
		pool.add(listener);
		// The same listener is added twice yet must be heard once per status.
		pool.add(listener);
		// Status 0 is none of the three and must reach no method.
		for (int status : new int[] {ProgressEvent.STARTED, ProgressEvent.RUNNING, ProgressEvent.FINISHED, 0}) {
			event.setStatus(status);
			pool.update(event);
		}
		assertEquals("SRF", heard.toString());
	}
}
