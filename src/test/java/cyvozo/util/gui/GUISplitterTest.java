/*
 * Drives the main GUISplitter window through the Gui helpers, opening a fresh window over a
 * temporary movie.avi before each test and disposing it after. The tests cover the two browse
 * buttons filling the source and target fields. They also cover the Transform button, checked by
 * decrypting its output with the password it shows, and the help button starting a browser
 * command.
 */
package cyvozo.util.gui;

import static cyvozo.util.gui.Gui.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import code.md5.pbe;
import cyvozo.util.Splitter;

public class GUISplitterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private GUISplitter main;
	private File video;

	@Before
	public void open() throws Exception {
		video = folder.newFile("movie.avi");
		Files.write(video.toPath(), "some video bytes".getBytes());
		main = openMain();
	}

	@After
	public void close() throws Exception {
		onEdt(main::dispose);
	}

	/**
	 * Waits for a shown file chooser, then selects and approves the file on the EDT; the chooser
	 * is returned so the caller can inspect its mode.
	 */
	private JFileChooser choose(File file) throws Exception {
		JFileChooser chooser = shown(JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		return chooser;
	}

	@Test
	public void browseFillsFileAndFolder() throws Exception {
		// click rather than doClick, since the modal chooser would block the calling thread.
		click(main.fBrowseButton);
		choose(video);
		waitFor(() -> video.getPath().equals(main.getFromFileText()));
		// Choosing a source also sets the target folder to that file's parent.
		assertEquals(folder.getRoot().getPath(), main.getToPathText());

		File saveTo = folder.newFolder("out");
		click(main.tBrowseButton);
		assertEquals(JFileChooser.DIRECTORIES_ONLY, choose(saveTo).getFileSelectionMode());
		waitFor(() -> saveTo.getPath().equals(main.getToPathText()));
	}

	@Test
	public void transformWritesCrmFileThatThePasswordDecrypts() throws Exception {
		// Clearing passwd first lets the later assertNull show that no encryption ran.
		Splitter.passwd = null;
		onEdt(() -> {
			main.setFromFileText(video.getPath());
			main.splitButton.doClick();
		});
		assertTrue(main.splitButton.isEnabled());
		// The fixed sleep gives a wrongly started transform time to set passwd before the check.
		Thread.sleep(500);
		assertNull("with no path to save, Transform does nothing", Splitter.passwd);

		transform(main, video, folder.getRoot());
		File crm = new File(folder.getRoot(), "movie.avi.crm");
		// A full progress bar and the shown password mark a finished run, and decrypting with that
		// password must give back the original bytes.
		assertEquals(main.progressAll.getMaximum(), main.progressAll.getValue());
		assertEquals(Splitter.passwd, main.text5.getText());
		File decrypted = folder.newFile("decrypted");
		pbe.decryptFile(pbe.generateKey(Splitter.passwd), crm, decrypted);
		assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(decrypted.toPath()));
	}

	@Test
	public void helpStartsTheBrowserThroughCmd() throws Exception {
		Path log = Path.of("stubs/cmd.log");
		// The old log is removed so that only this click's output can satisfy the wait.
		Files.deleteIfExists(log);
		onEdt(main.helpButton::doClick);
		waitFor(() -> readString(log).contains("/c start iexplore http://www.moviehelp.example/crm1t.php"));
	}
}
