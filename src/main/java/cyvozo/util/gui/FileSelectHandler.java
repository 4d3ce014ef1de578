/*
 * Handles the source Browse button by opening a file chooser. On approval it writes the chosen
 * file's absolute path into the frame's source field and that file's folder into the output field.
 */
package cyvozo.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public class FileSelectHandler implements ActionListener{
   private GUISplitter main;

   public FileSelectHandler(GUISplitter main){
      this.main = main;
   }

   public void actionPerformed(ActionEvent ev){
      JFileChooser fc;
      
      // The chooser starts from whatever path is typed in the source field.
      fc = new JFileChooser(main.getFromFileText());
      
      int ok = fc.showOpenDialog(main);
      if(ok == JFileChooser.APPROVE_OPTION){
         File selected = fc.getSelectedFile();
         String filename = selected.getAbsolutePath();
         main.setFromFileText(filename);
         
         String save=selected.getParent();
         //set the path to the same one as you selected
         main.setToPathText(save);
      }
   }
}
