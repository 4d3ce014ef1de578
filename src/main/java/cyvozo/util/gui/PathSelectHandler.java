/*
 * Handles the output Browse button with a directory-only chooser that starts at the typed output
 * path. On approval, the chosen folder's absolute path replaces the output field.
 */
package cyvozo.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

public class PathSelectHandler implements ActionListener{
   private GUISplitter main;

   public PathSelectHandler(GUISplitter main){
      this.main = main;
   }

   public void actionPerformed(ActionEvent ev){
      JFileChooser fc;
      
      fc = new JFileChooser(main.getToPathText());
      fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

      int ok = fc.showOpenDialog(main);
      if(ok == JFileChooser.APPROVE_OPTION){
         String filename = fc.getSelectedFile().getAbsolutePath();
         main.setToPathText(filename);
      }
   }
}
