/*
 * Opens a help web page in Internet Explorer through the Windows command shell when pressed, and
 * silently ignores any launch failure.
 */
package cyvozo.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class helpButtonHandler implements ActionListener {

	private GUISplitter main;

	public helpButtonHandler(GUISplitter main) {
		this.main = main;

	}

	public void actionPerformed(ActionEvent ev) {
		try {
			Runtime.getRuntime().exec(
					"cmd.exe /c start iexplore http://www.moviehelp.example/crm1t.php");
		} catch (IOException e) {
			// Do nothing
		}
	}

}
