/*
 * Validates a video upload form held by GUISplitter and posts it to a web endpoint when the submit
 * button is pressed. Each press starts a worker that reads the form fields, the static user name
 * and Splitter.passwd. It checks the fields in order, stopping at the first failure, and sets tick
 * marks 1 to 4 to match. It then form-encodes the values into a POST body. A one-byte reply of '1'
 * disables submit and shows tick 6; any other outcome shows an error dialog.
 */
package cyvozo.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

import cyvozo.util.Splitter;

public class SubmitButtonHandler implements ActionListener {
	private GUISplitter main;

	public SubmitButtonHandler(GUISplitter main) {
		this.main = main;
	}

	public void actionPerformed(ActionEvent ev) {
		// The network round trip runs on a new thread, so the Swing event thread is not blocked
		// while waiting for the server.
		new Thread(new SubmitThread()).start();
	}

	class SubmitThread implements Runnable {

		public void run() {
			String title = main.getVideoTitle();
			String desc = main.getDesc();
			String location = main.getURL();
			String charge = main.getCharge();
			String author = GUISplitter.usrName;
			String passwd = Splitter.passwd;

			// This check comes before any field check, so no tick mark changes until a transform
			// has set the password.
			if (passwd == null) {
				Incomplete("Please transform video to CRM format first.");
				return;
			}

			if (title.trim().length() < 1) {
				Incomplete("Please complete title of video.");
				main.setTickVisible(1, false);
				return;
			}
			main.setTickVisible(1, true);

			if (desc.trim().length() < 2) {
				Incomplete("Please complete description of video.");
				main.setTickVisible(2, false);
				return;
			}
			main.setTickVisible(2, true);

			if (location.trim().length() < 3
					|| !location.trim().startsWith("http://")) {
				Incomplete("Please complete correct URL of video.");
				main.setTickVisible(3, false);
				return;
			}
			main.setTickVisible(3, true);

			if (charge.trim().length() < 1) {
				Incomplete("Please complete correct charge of video.");
				main.setTickVisible(4, false);
				return;
			}

			// Only the parse result matters: "2.50" passes and "abc" fails, so the charge is sent
			// as the user typed it.
			try {
				Float.parseFloat(charge.trim());
			} catch (NumberFormatException err) {
				Incomplete("Please complete correct charge of video.");
				main.setTickVisible(4, false);
			    return;
			}
			main.setTickVisible(4, true);

			System.out.println(title);
			System.out.println(desc);
			System.out.println(location);
			System.out.println(charge);

			// submit data
			String urlcmd = "http://www.videoportal.example/addvideo.php";
			String sqlcmd = "";
			sqlcmd += "title=" + encode(title);
			sqlcmd += "&author=" + encode(author);
			sqlcmd += "&location=" + encode(location);
			sqlcmd += "&charge=" + encode(charge);
			sqlcmd += "&other=" + encode(desc);
			sqlcmd += "&class=" + encode(passwd);

			try {
				URL submitURL = new URL(urlcmd);
				HttpURLConnection con1 = (HttpURLConnection) (submitURL
						.openConnection());
				con1.setRequestMethod("POST");
				con1.setDoInput(true);
				con1.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(con1
						.getOutputStream());
				// writeBytes keeps only the low byte of each char, which loses nothing here
				// because URLEncoder output is ASCII.
				wr.writeBytes(sqlcmd);
				wr.flush();
				wr.close();
				InputStream is = con1.getInputStream();
				byte[] buf = new byte[2];
				// Success needs the first read to return exactly one byte; the reply "1" is
				// accepted, while "10" read in one call counts as a failure.
				if (is.read(buf) != 1) {
					System.out.println("error");
					showSubmitError();
				} else {
					System.out.println((char) buf[0]);
					char res = (char) buf[0];
					if(res=='1'){
						main.disableSubmit();
						main.setTickVisible(6, true);
					}else{
						showSubmitError();
					}					
				}
				is.close();

			} catch (MalformedURLException mue) {
				mue.printStackTrace();
				showSubmitError();
			} catch (UnknownHostException uhe) {
				System.err.println("Network connection unavailable.");
				showNetworkError();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				showSubmitError();
			} catch (Exception e) {
				e.printStackTrace();
				showSubmitError();
			}
		}
	}

	// form-encodes a parameter value so that '&', '=' and '+' cannot break the request body
	private static String encode(String value) {
		// A null value becomes the text "null" instead of throwing.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this fallback is not expected to run.
			return text;
		}
	}

	private void Incomplete(String warning) {
		JOptionPane.showMessageDialog(null, warning, "Error",
				JOptionPane.WARNING_MESSAGE);
	}

	private void showSubmitError() {
		JOptionPane.showMessageDialog(null, "Submission Failed", "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	private void showNetworkError() {
		JOptionPane.showMessageDialog(null,
				"Submission Failed: Network connection unavailable", "Error",
				JOptionPane.ERROR_MESSAGE);
	}
}
