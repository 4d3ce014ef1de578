package cyvozo.util.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;

/** Test helpers: drives the program's windows, and starts the stub servers of stubs/ as its proxy. */
class Gui {
	/**
	 * Blocks until the action has run. It must not be called from the event thread, where
	 * invokeAndWait throws an Error.
	 */
	static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** Clicks without waiting, for buttons whose handler opens a modal dialog. */
	static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms, up to 400 times (about 20 s). It checks once more afterwards, so a
		// condition met during the last sleep still passes.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The file's text, empty while it does not exist. */
	static String readString(Path file) {
		try {
			return Files.exists(file) ? Files.readString(file) : "";
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Depth-first search that returns the first match or null. The container itself is not tested.
	 */
	static <T extends Component> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Waits for a shown window that holds a component of the type, and returns that component. */
	static <T extends Component> T shown(Class<T> type) throws InterruptedException {
		// An array holder, since the lambda can only capture effectively final locals.
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (!window.isShowing()) continue;
				// The window itself may be of the type, as LoginDialog and GUISplitter are.
				found[0] = type.isInstance(window) ? window : find(window, type);
				if (found[0] != null) return true;
			}
			return false;
		});
		return type.cast(found[0]);
	}

	/** Waits for a message box, closes it and returns its message. */
	static String closeMessage() throws Exception {
		JOptionPane pane = shown(JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		// Setting the value closes the box as pressing OK would.
		onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
		waitFor(() -> !pane.isShowing());
		return message;
	}

	/** Transforms the video into the folder through the Transform button, as a user does. */
	static void transform(GUISplitter main, File video, File folder) throws Exception {
		onEdt(() -> {
			main.setFromFileText(video.getPath());
			main.setToPathText(folder.getPath());
			main.splitButton.doClick();
		});
		// The button being enabled again and the password row being shown together mark a finished
		// transform.
		waitFor(() -> main.splitButton.isEnabled() && main.tick5.isVisible() && main.text5.isVisible());
	}

	static GUISplitter openMain() throws Exception {
		GUISplitter[] main = new GUISplitter[1];
		onEdt(() -> {
			main[0] = new GUISplitter();
			main[0].setVisible(true);
		});
		return main[0];
	}

	/** Runs the stub servers around a test class, as the program's HTTP proxy. */
	static ExternalResource stubServers() {
		return new ExternalResource() {
			private Process servers;

			@Override
			protected void before() throws Exception {
				int port;
				// Asks for a free port and releases it so that the server process can bind it.
				try (ServerSocket free = new ServerSocket(0)) {
					port = free.getLocalPort();
				}
				servers = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Servers.java", "" + port)
						.redirectErrorStream(true).redirectOutput(new File("target/stub-servers.log")).start();
				// Waits until the server accepts connections before routing HTTP through it.
				waitFor(() -> {
					try (Socket socket = new Socket("localhost", port)) {
						return true;
					} catch (IOException notYet) {
						return false;
					}
				});
				// These properties send the program's plain HTTP requests through the stub
				// servers.
				System.setProperty("http.proxyHost", "localhost");
				System.setProperty("http.proxyPort", "" + port);
			}

			@Override
			protected void after() {
				// Ends the child process so that it doesn't outlive the test class.
				servers.destroy();
			}
		};
	}
}
