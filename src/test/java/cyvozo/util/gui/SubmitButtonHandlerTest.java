/*
 * Drives the Submit button of a main window opened for a fixed user name, with stubServers as HTTP
 * proxy. Each accepted video is appended as one tab-separated line to STORE, which the tests read
 * back. One test transforms a file and expects a line holding the author, location, charge,
 * description and CRM password. Another expects a prompt when no password exists yet. A third runs
 * each failing field check and expects its warning, its tick hidden and the log unchanged.
 */
package cyvozo.util.gui;

import static cyvozo.util.gui.Gui.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import cyvozo.util.Splitter;

public class SubmitButtonHandlerTest {
	private static final Path STORE = Path.of("stubs/videos.log");
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private GUISplitter main;

	@ClassRule
	public static ExternalResource servers = stubServers();

	@Before
	public void open() throws Exception {
		// The static usrName is set before the window opens, and the stored line must carry it as
		// author.
		GUISplitter.usrName = "alice";
		main = openMain();
	}

	@After
	public void close() throws Exception {
		onEdt(main::dispose);
	}

	/**
	 * Fills the four fields on the EDT, then clicks without waiting, since a warning box may be
	 * modal.
	 */
	private void submit(String title, String desc, String url, String charge) throws Exception {
		onEdt(() -> {
			main.TitleField.setText(title);
			main.DescField.setText(desc);
			main.LocationField.setText(url);
			main.ChargeField.setText(charge);
		});
		click(main.submitButton);
	}

	@Test
	public void transformedVideoIsStoredWithAuthorAndPassword() throws Exception {
		File video = folder.newFile("movie.avi");
		transform(main, video, folder.getRoot());
		// nanoTime keeps the title unique in the shared log, and the & and = check that the title
		// is encoded so the form still splits correctly.
		String title = "Film & more = " + System.nanoTime();
		submit(title, "A short film", "http://example.org/film", "2.50");
		waitFor(main.text6::isVisible);
		// After a successful submit the button stays disabled.
		assertFalse(main.submitButton.isEnabled());
		assertTrue(readString(STORE).contains("title=" + title + "\tauthor=alice\tlocation=http://example.org/film"
				+ "\tcharge=2.50\tother=A short film\tclass=" + Splitter.passwd + "\n"));
	}

	@Test
	public void submitBeforeTransformAsksForIt() throws Exception {
		// With passwd null, no transform has happened in this run.
		Splitter.passwd = null;
		submit("Film", "A short film", "http://example.org/film", "2.50");
		assertEquals("Please transform video to CRM format first.", closeMessage());
	}

	@Test
	public void eachFailedFieldCheckWarnsHidesItsTickAndStoresNothing() throws Exception {
		// Any non-null passwd passes the transform check, so each case reaches the field checks.
		Splitter.passwd = "Abcd1234";
		String stored = readString(STORE);
		// Each row holds title, description, URL, charge, tick number from 1 to 4 and expected
		// warning. The failing values are an empty title, a one-letter description, an ftp URL, a
		// blank charge and the word cheap as charge.
		Object[][] cases = {
			{"", "A short film", "http://x", "1", 1, "Please complete title of video."},
			{"Film", "A", "http://x", "1", 2, "Please complete description of video."},
			{"Film", "A short film", "ftp://x", "1", 3, "Please complete correct URL of video."},
			{"Film", "A short film", "http://x", " ", 4, "Please complete correct charge of video."},
			{"Film", "A short film", "http://x", "cheap", 4, "Please complete correct charge of video."},
		};
		for (Object[] c : cases) {
			int tick = (Integer) c[4];
			JLabel label = new JLabel[] {main.tick1, main.tick2, main.tick3, main.tick4}[tick - 1];
			// The tick is shown first, so seeing it hidden proves the failed check cleared it.
			onEdt(() -> main.setTickVisible(tick, true));
			submit((String) c[0], (String) c[1], (String) c[2], (String) c[3]);
			assertEquals(c[5], closeMessage());
			waitFor(() -> !label.isVisible());
		}
		assertTrue(main.submitButton.isEnabled());
		// The log must still equal its text from before the cases, so no failed submit stored a
		// line.
		assertEquals(stored, readString(STORE));
	}
}
