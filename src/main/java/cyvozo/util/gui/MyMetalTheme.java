/*
 * Default Metal look whose theme name reads CRM Transformer.
 */
package cyvozo.util.gui;

import javax.swing.plaf.metal.DefaultMetalTheme;

public class MyMetalTheme extends DefaultMetalTheme{
	public String getName(){
		return "CRM Transformer";
	}
}
