/*
 * Modal login dialog that asks for an id and password and checks them against a verification
 * script over HTTP. The Log In button and Enter in the password field run the same check. A reply
 * of the single character 1 sets the verified flag and hides the dialog. Any other reply or error
 * shows a message and leaves the dialog open for another try. Cancel ends the program, and the
 * caller reads the outcome through getResult or isVerified after the blocking setVisible call
 * returns.
 */
package cyvozo.util.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends JDialog{
    private Frame owner;
    private JLabel lblId;
    private JLabel lblPassword;
    private JTextField txtId;
    private JPasswordField pwdPassword;
    private JButton btnLogin;
    private JButton btnCancel;
    //Everything got verified or not
    private boolean verified = false;
    
    /**
     * Lays out label and field pairs in a two-column grid in the centre and the buttons along the
     * bottom; field widths are given in columns.
     */
    public LoginDialog(Frame owner, String title, String idLabel, 
            int idLength, String passwordLabel, 
            int passwordLength, boolean modal) 
    {  
        super(owner, title, modal);
        this.owner = owner;
        
        Container container = getContentPane();        
        container.setLayout(new BorderLayout());

        //Initialize the first box
        JPanel pnlInput = new JPanel();
        // One constraints object is reused for every cell; GridBagLayout copies the constraints on
        // each add, so later changes don't move earlier components.
        GridBagConstraints constraints = new GridBagConstraints();
        GridBagLayout layout = new GridBagLayout();        
        pnlInput.setLayout(layout);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5,10,3,10);  
        
        //Set the icon image for the log in
        String ltimg="/resource/crmlogo.jpg";
        URL url=getClass().getResource(ltimg);
        setIconImage(new ImageIcon(url).getImage());

		constraints.gridx = 0;
		constraints.gridy = 0;
		
		lblId = new JLabel(idLabel);        
		pnlInput.add(lblId, constraints);
		
		constraints.gridx = 1;
		txtId = new JTextField(idLength);        
		pnlInput.add(txtId, constraints);
		
		constraints.gridx = 0;
		constraints.gridy = 1;
		lblPassword = new JLabel(passwordLabel);        
		pnlInput.add(lblPassword, constraints);
		
		constraints.gridx = 1;
		pwdPassword = new JPasswordField(passwordLength);   
		// Pressing Enter in the password field submits the login just like the button.
		pwdPassword.addActionListener(new ActionListener() 
				{
			public void actionPerformed(ActionEvent evt) 
			{
				btnLoginActionPerformed(evt);
			}
				});
		pnlInput.add(pwdPassword, constraints);
		

		JPanel pnlButtons = new JPanel(new FlowLayout());

		btnLogin = new JButton("Log In");        
		btnLogin.addActionListener(new ActionListener() 
				{
			@Override
			public void actionPerformed(ActionEvent evt) 
			{
				btnLoginActionPerformed(evt);
			}
				});
		pnlButtons.add(btnLogin);
		
		btnCancel = new JButton("Cancel");        
		btnCancel.addActionListener(new ActionListener() 
				{
			public void actionPerformed(ActionEvent evt) 
			{
				btnCancelActionPerformed(evt);
			}
				});
		pnlButtons.add(btnCancel);
		
		container.add(pnlInput, BorderLayout.CENTER);
		container.add(pnlButtons, BorderLayout.SOUTH);
	}
    
    public LoginDialog(Frame owner, String title, String idLabel, 
            String passwordLabel, boolean modal) 
    {
        this(owner, title, idLabel, 15, passwordLabel, 15, modal);
    }
    /*Initialize dialog with default text*/
    public LoginDialog(Frame owner, boolean modal)
    {
        this(owner, "CRM Log In", "CRS ID: ", 15, "Password: ", 15, modal);        
    }
    
    private void btnLoginActionPerformed(ActionEvent evt) 
    {
    	try{
           	// Id and password are URL-encoded into the query string so characters such as & or
           	// spaces cannot break the parameters.
           	URL verifyURL = new URL("http://www.videohub.example/userVerification.php?user="+URLEncoder.encode(txtId.getText(), "UTF-8")+"&passwd="+URLEncoder.encode(pwdPassword.getText(), "UTF-8"));
    		HttpURLConnection con = (HttpURLConnection) verifyURL.openConnection();        
    		InputStream is = con.getInputStream();  
    		// A two-byte buffer tells a one-byte reply from a longer one: "1" gives a count of 1,
    		// "10" gives 2 and fails, and an empty body gives -1 and fails.
    		byte[] buf = new byte[2];
    		char res;
    		if(is.read(buf) != 1){
            	System.out.println("error");
            	//Make the possible warning show up
            	showLoginError();
    		}
            else{
               	System.out.println((char)buf[0]);
               	res = (char)buf[0];
               	// Only the character '1' verifies; a reply of "0" or any other single byte shows
               	// the login error.
               	if(res == '1'){ 
               		verified = true;
               	}else{
               		showLoginError();
               	}
            }	
    		is.close();
    	} catch(MalformedURLException mue) {
            mue.printStackTrace();
            showLoginError();
    	} catch(UnknownHostException uhe) { 
    		System.err.println("Network connection unavailable."); 
    		showNetworkError();
    	} catch(IOException ioe) { 
    		ioe.printStackTrace();
    		showLoginError(); 
    	} catch(Exception e) { 
    		e.printStackTrace();
    		showLoginError(); 
    	} 
    	//User Name for a quick place to show
    	GUISplitter.usrName=txtId.getText();
    	if(verified){
    		// Hiding the modal dialog lets the blocked setVisible call in GUISplitter.main return.
    		setVisible(false);
    	}
    }
    
    private void btnCancelActionPerformed(ActionEvent evt) 
    {
    	setVisible(false);
    	// Exits the JVM, so Cancel never hands a false result to the caller; false arises only
    	// when the dialog is closed from its window controls.
    	System.exit(0);
    }
    /**
     * Same flag as isVerified.
     */
    public boolean getResult(){
    	return verified;
    }
    
    private void showLoginError() 
    {
    	JOptionPane.showMessageDialog(null, "Login Failed", "Error", JOptionPane.ERROR_MESSAGE);    	
    }
    
    private void showNetworkError(){
    	JOptionPane.showMessageDialog(null,
                "Login Failed: Network connection unavailable", 
                "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    public boolean isVerified() 
    {
    	return verified;    	
    }
    
    /**
     * Returns 12 random salt bytes followed by the 16-byte MD5 digest of the salt and then the
     * UTF-8 password, 28 chars in total.
     */
    private String createPassword(String password) throws Exception
    {
    	//Random salt
    	SecureRandom random = new SecureRandom();
    	byte[] salt = new byte[12];
    	random.nextBytes(salt);
    	//Using the MD5 and the password
    	MessageDigest md = MessageDigest.getInstance("MD5");
    	md.update(salt);
    	md.update(password.getBytes("UTF8"));

    	byte[] digest = md.digest();
    	String result = "";
    	//Salt bytes followed by digest bytes, one char each
    	for(int i=0; i< salt.length; i++)
    	{
    		// Each signed byte is cast straight to a char, so negative bytes sign-extend: -128
    		// becomes U+FF80.
    		result+= (char)salt[i];
    	}    
    	for(int i=0; i< digest.length; i++)
    	{
    		result+= (char)digest[i];
    	}  
    	System.out.println(result);
    	return result;
    }
}
