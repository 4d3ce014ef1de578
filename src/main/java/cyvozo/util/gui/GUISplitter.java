/*
 * Main window shown after a successful login. It is a fixed-size, absolute-positioned frame with
 * source and output path fields, a Transform button, a progress bar, and video detail fields with
 * a submit button. Button handlers receive the frame and read or write its fields through the
 * accessor methods. As a ProgressListener it sizes and advances the bar from events sent by the
 * transform thread, and it re-enables Transform when the work finishes. main first shows a modal
 * login dialog and builds this frame only if that login succeeded.
 */
package cyvozo.util.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalLookAndFeel;

import cyvozo.util.ProgressEvent;
import cyvozo.util.ProgressListener;
import cyvozo.util.Splitter;

public class GUISplitter extends JFrame implements ProgressListener{
	/**
	 * Source file path; filled by FileSelectHandler and checked and read by SplitButtonHandler.
	 */
	JTextField fromFile;
   	/**
   	 * Output directory; FileSelectHandler defaults it to the source file's folder and
   	 * PathSelectHandler overwrites it.
   	 */
   	JTextField toPath;
   	JTextField ssize;
   	JTextField TitleField;
   	JTextField LocationField;
   	JTextField ChargeField;
   	JTextArea DescField;
   	/**
   	 * Tick icons shown beside the Title, Description, URL and Charge rows, matching those rows' y
   	 * positions.
   	 */
   	JLabel tick1;
   	JLabel tick2;
   	JLabel tick3;
   	JLabel tick4;
   	/**
   	 * Larger tick shown with the password label once a transform produces a password.
   	 */
   	JLabel tick5;
   	JLabel text5;
   	JLabel text6;
   	JButton fBrowseButton;
   	JButton tBrowseButton;
   	JButton splitButton;
   	JButton submitButton;
   	JButton helpButton;
   
   	/**
   	 * Overall progress bar driven by the ProgressListener callbacks.
   	 */
   	JProgressBar progressAll;
   	JProgressBar progressFile;
   
   	/**
   	 * Owner passed to the login dialog; it stays null here, so the dialog has no parent frame.
   	 */
   	private static Frame topFrame = null;
   	
   	/**
   	 * Login id, set by LoginDialog before this frame is built and read once in construct for the
   	 * welcome label.
   	 */
   	public static String usrName=null;
   	
   	public GUISplitter(){
   		super("CRM Transformer");
   		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
   		construct();
   	}

   	protected void construct(){ 
    	//Image for Title
   		Icon icon1 = null;
   		Icon icon2 = null;
   		Icon bgicon=null;
   		String ltimg="/resource/crmlogo.jpg";
   		String tickimg1="/resource/tick1.jpg";
   		String tickimg2="/resource/tick.jpg";
   		//background picture
   		String bg="/resource/sun.png";
   		// Each image is optional: a missing resource leaves its icon null, so the matching label
   		// shows no image and the frame keeps its default icon.
   		URL url=getClass().getResource(ltimg);
   		URL url2=getClass().getResource(tickimg1);
   		URL url3=getClass().getResource(tickimg2);
   		URL bgurl=getClass().getResource(bg);
   		if(url!=null)setIconImage(new ImageIcon(url).getImage());
   		if(url2!=null)icon1=new ImageIcon(url2);
   		if(url3!=null)icon2=new ImageIcon(url3);
   		if(bgurl!=null)bgicon=new ImageIcon(bgurl);
   		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
   		Container contentPane = getContentPane();
   		contentPane.setLayout(null);
   		//Setting size for the screen
   		setSize(600, 450);
   		// Shifting right by one halves the offset: on a 1920x1080 screen the top-left corner lands
   		// at (760, 450).
   		setLocation((dim.width - 400)>>1, (dim.height - 180)>>1);
   		//load the background picture onto the frame
   		JLabel bg1=new JLabel(bgicon);
   		bg1.setBounds(0,0,600,450);
   		//Ticks shown next to the fields, hidden at first
   		tick1=new JLabel(icon1);
   		tick1.setBounds(430, 225, 20, 20);
   		contentPane.add(tick1);
   		tick1.setVisible(false);
   		tick2=new JLabel(icon1);
   		tick2.setBounds(430, 255, 20, 20);
   		contentPane.add(tick2);
   		tick2.setVisible(false);
   		tick3=new JLabel(icon1);
   		tick3.setBounds(430, 315, 20, 20);
   		contentPane.add(tick3);
   		tick3.setVisible(false);
   		tick4=new JLabel(icon1);
   		tick4.setBounds(430, 345, 20, 20);
   		contentPane.add(tick4);
   		tick4.setVisible(false);
   		tick5=new JLabel(icon2);
   		tick5.setBounds(430, 100, 120, 60);
   		contentPane.add(tick5);
   		tick5.setVisible(false);
   		
   		text5=new JLabel("Passwd: ");
   		text5.setBounds(390,165,200,20);
   		contentPane.add(text5);
   		text5.setVisible(false);
   		
   		text6=new JLabel("Video Submitted to CRM Server!");
   		text6.setBounds(390,370,200,20);
   		text6.setForeground(Color.RED);
   		contentPane.add(text6);
   		text6.setVisible(false);
    	/*create components*/
   		JLabel file=new JLabel("File to transform ");
   		file.setBounds(10,110,100,20);
   		contentPane.add(file);
    	
   		// usrName must already be set here; when it is null the label reads "null".
   		JLabel weltxt=new JLabel("Welcome, "+GUISplitter.usrName+"@videohub.example !");
   		weltxt.setBounds(360,15,480,20);
   		contentPane.add(weltxt);
    	
   		fromFile = new JTextField(30); 
   		fromFile.setBounds(100,110,205,20);
   		contentPane.add(fromFile);
    	
   		helpButton=new JButton("Help");
   		helpButton.addActionListener(new helpButtonHandler(this));
   		helpButton.setBounds(495, 42, 70, 20);
   		contentPane.add(helpButton);
    	
    	
   		fBrowseButton = new JButton("Browse");
   		fBrowseButton.addActionListener(new FileSelectHandler(this));
   		fBrowseButton.setBounds(320, 110, 80, 20);
   		contentPane.add(fBrowseButton);
    	
   		JLabel path=new JLabel("Path to save");
   		path.setBounds(10, 135, 80, 20);
   		contentPane.add(path);
   		
   		toPath = new JTextField(30); 
   		toPath.setBounds(100,135,205,20);
   		contentPane.add(toPath);
   		
   		tBrowseButton = new JButton("Browse");
   		tBrowseButton.addActionListener(new PathSelectHandler(this));
   		tBrowseButton.setBounds(320,135,80,20);
   		contentPane.add(tBrowseButton);
   		
   		splitButton = new JButton("Transform");
   		splitButton.addActionListener(new SplitButtonHandler(this));
   		splitButton.setBounds(150, 165, 100, 25);
   		contentPane.add(splitButton);
   		
   		progressAll = new JProgressBar();
   		progressAll.setBounds(260, 170, 120, 15);
   		contentPane.add(progressAll);
   		
   		JLabel hline=new JLabel("----------------------------------------------------------------------------------------------------------------------------------------");
   		hline.setBounds(10,195,600,10);
   		contentPane.add(hline);
   		
   		JLabel seg2=new JLabel("Video Information:");
   		seg2.setBounds(10, 205, 100, 20);
   		seg2.setFont(getFont());
   		contentPane.add(seg2);
   		
   		JLabel titlew = new JLabel("Title:");
   		titlew.setBounds(30,225,70,20);
   		contentPane.add(titlew);
   		
		TitleField = new JTextField(30);
		TitleField.setBounds(100,225,300,20);
		contentPane.add(TitleField);
   		
   		JLabel desc=new JLabel("Description:");
   		desc.setBounds(30, 255, 70, 20);
   		contentPane.add(desc);
    	
   		DescField = new JTextArea(3, 30);
   		DescField.setBounds(100, 255, 300, 50);
   		DescField.setAutoscrolls(true);
   		DescField.setLineWrap(true);
   		DescField.setBorder(BorderFactory.createEtchedBorder());
   		contentPane.add(DescField);
    	
   		JLabel location = new JLabel("URL:");
   		location.setBounds(30,315,70,20);
   		contentPane.add(location);
    	
		LocationField = new JTextField("http://",30);
		LocationField.setBounds(100,315,300,20);
		contentPane.add(LocationField);
    	
   		JLabel charge = new JLabel("Charge:");
   		charge.setBounds(30,345,70,20);
   		contentPane.add(charge);
    	
		ChargeField = new JTextField(30);
		ChargeField.setBounds(100,345,300,20);
		contentPane.add(ChargeField);
    	
   		submitButton = new JButton("Submit to CRM");
   		submitButton.addActionListener(new SubmitButtonHandler(this));
   		submitButton.setBounds(135, 375, 130, 25);
   		contentPane.add(submitButton);
    	contentPane.add(bg1);

    	setResizable(false);
   }
   	//1-4: field ticks, 5: password tick and label, otherwise the submitted note
	public void setTickVisible(int num, boolean vis){
   		if(num==1){
   			tick1.setVisible(vis);
   		}
   		else if(num==2){
   			tick2.setVisible(vis);
   		}
   		else if(num==3){
   			tick3.setVisible(vis);
   		}
   		else if(num==4){
   			tick4.setVisible(vis);
   		}
   		else if(num==5){
   			tick5.setVisible(vis);
   			// The password comes from Splitter's static field; concatenating an empty string turns
   			// a null value into the text "null".
   			text5.setText(Splitter.passwd+"");
   			text5.setVisible(vis);
   		}
   		else  {
   			text6.setVisible(vis);	
   		}
   	}
   	public void setFromFileText(String label){
   		fromFile.setText(label);
   		validate();
   	}
   	public void setToPathText(String label){
   		toPath.setText(label);
   		validate();
   	}
   	/**
   	 * Source path as typed; FileSelectHandler starts its chooser there and SplitButtonHandler
   	 * requires it to be non-blank.
   	 */
   	public String getFromFileText(){
   		return fromFile.getText();
   	}
   	public String getToPathText(){
   		return toPath.getText();
   	}
	public String getVideoTitle(){
   		return TitleField.getText();
   	}
   	public String getDesc(){
   		return DescField.getText();
   	}
   	public String getURL(){
   		return LocationField.getText();
   	}
   	public String getCharge(){
   		return ChargeField.getText();
   	}
   	/**
   	 * SplitButtonHandler calls this before the transform thread starts, so a second run cannot
   	 * begin; progressFinished re-enables the button.
   	 */
   	public void disableSplit(){
   		splitButton.setEnabled(false);
   		System.out.println("Split disabled");
   	}
   	public void disableSubmit(){
   		submitButton.setEnabled(false);
   		System.out.println("Submit disabled");
   	}
   	public void enableSplit(){
   		splitButton.setEnabled(true);
   		System.out.println("Split enabled");
   	}
   	
   	public void progressStarted(ProgressEvent event){
   		// The bar's maximum follows the event's maximum, while its minimum stays at the bar's
   		// default of 0; a 0..250 event makes the bar span 0..250.
   		progressAll.setMaximum(event.getMaxValue());
   	}
   	public void progressRunning(ProgressEvent event){
   		// ProgressEvent has already clamped the value into its range, so the bar receives a value
   		// between the event's min and max.
   		progressAll.setValue(event.getValue());
   	}
   	public void progressFinished(ProgressEvent event){
   		// Re-enables Transform, ending the lock set by disableSplit.
   		enableSplit();
   	}
   	
   	public static void main(String args[]){
   		// The theme is set before any Swing component is built, so the dialog and the frame are
   		// both created under it.
   		MetalLookAndFeel.setCurrentTheme(new MyMetalTheme());	
   		LoginDialog ld = new LoginDialog(GUISplitter.topFrame,true);
   		ld.setResizable(false);
   		ld.pack();
   		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
   		Dimension windowSize=ld.getSize();
   		// Centres the dialog; Math.max keeps the corner on screen if the dialog is larger than the
   		// screen.
   		ld.setLocation(Math.max(0, (screenSize.width - windowSize.width)/2),Math.max(0, (screenSize.height - windowSize.height)/2));
   		// The dialog is modal, so this call blocks until the dialog is hidden after a successful
   		// login or closed.
   		ld.setVisible(true);
   		// getResult is true only after the server confirmed the login; otherwise the program
   		// returns without opening the main window.
   		if(ld.getResult()){
   			GUISplitter mainF=new GUISplitter();
   			mainF.setVisible(true);
   		}
   		else{
   			ld.dispose();
   			return;
   		}
   	}
}
