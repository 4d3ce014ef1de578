/*
 * Starts a transform from the main window. After checking both path fields, it locks the Transform
 * button and runs Splitter on a new thread, with the window registered as its progress listener.
 */
package cyvozo.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import cyvozo.util.ProgressPool;
import cyvozo.util.Splitter;

public class SplitButtonHandler implements ActionListener{
	private GUISplitter main;
	public SplitButtonHandler(GUISplitter main){
		this.main = main;
	}
	public void actionPerformed(ActionEvent ev){
		// Whitespace-only paths count as empty; the click then does nothing and shows no message.
		if(main.getFromFileText().trim().isEmpty()) return;
		if(main.getToPathText().trim().isEmpty()) return;
		
		/* Disable the split while the transform runs */
		main.disableSplit();
		
        // Running off the event thread keeps the window responsive while the transform works.
        new Thread(new SplitThread()).start();
	}
	class SplitThread implements Runnable {
	    public void run()
	    {
	    	// Paths are read again when the thread runs, not when the button was clicked.
	    	String from =  main.getFromFileText();
	        String to = main.getToPathText();      
		try{
        	Splitter axe = new Splitter(from,to);
            ProgressPool pool = new ProgressPool();
            // The frame is the pool's only listener, so progress events move its bar and the
            // finish event re-enables Transform.
            pool.add(main);
            axe.setProgressPool(pool);
        	System.out.println("Writing: "+axe.getTargetName());
        	axe.go();
        	System.out.println("Passwd: "+Splitter.passwd);
        	if(!Splitter.passwd.isEmpty()) {
        		/* Show the password tick */
        		main.setTickVisible(5,true);
        	}
        }
        catch (Exception ex) {
            // Any failure during setup or the transform ends in one generic error dialog, and the
            // exception message goes to standard output.
            System.out.println(ex.getMessage());
            JOptionPane.showMessageDialog(null, "Transform Failed", "Error", JOptionPane.ERROR_MESSAGE);
        }
        	
    } 
	    
	}
}
