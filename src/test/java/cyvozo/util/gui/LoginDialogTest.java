/*
 * Runs GUISplitter.main on its own thread, with the servers from stubServers acting as HTTP proxy
 * for the whole class, and drives the login dialog it opens. One test checks that a rejected
 * password keeps the dialog open, while an accepted one closes it and opens a main window that
 * welcomes the account. The other checks that closing the dialog disposes it and lets main return.
 */
package cyvozo.util.gui;

import static cyvozo.util.gui.Gui.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

public class LoginDialogTest {
	@ClassRule
	public static ExternalResource servers = stubServers();

	@Test
	public void wrongPasswordFailsThenListedAccountOpensMainWindow() throws Exception {
		// main runs off the test thread so the test can keep driving windows; joining it later
		// shows that main returned.
		Thread program = new Thread(() -> GUISplitter.main(new String[0]));
		program.start();
		LoginDialog dialog = shown(LoginDialog.class);
		JPasswordField password = find(dialog, JPasswordField.class);
		JButton login = find(dialog, JButton.class);
		assertEquals("Log In", login.getText());
		onEdt(() -> {
			find(dialog, JTextField.class).setText("alice");
			password.setText("wrong");
		});
		// click queues the press, because the failure message box is modal.
		click(login);
		assertEquals("Login Failed", closeMessage());
		assertTrue(dialog.isShowing());

		onEdt(() -> password.setText("wonderland"));
		click(login);
		GUISplitter main = shown(GUISplitter.class);
		program.join();
		assertFalse(dialog.isShowing());
		boolean welcomed = false;
		// The welcome label must sit directly in the content pane, since nested labels are not
		// searched.
		for (Component label : main.getContentPane().getComponents()) {
			welcomed |= label instanceof JLabel && "Welcome, alice@videohub.example !".equals(((JLabel) label).getText());
		}
		assertTrue(welcomed);
		onEdt(main::dispose);
	}

	@Test
	public void closingTheDialogReleasesItSoTheProgramEnds() throws Exception {
		Thread program = new Thread(() -> GUISplitter.main(new String[0]));
		program.start();
		LoginDialog dialog = shown(LoginDialog.class);
		// Sends, on the EDT, the same closing event that the window's close box would.
		onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		program.join();
		assertFalse(dialog.isDisplayable());
	}
}
