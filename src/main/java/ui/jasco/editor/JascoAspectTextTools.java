/*
 * Sets up the shared text tools, then swaps in an aspect-keyword scanner built from them.
 */
package ui.jasco.editor;

import org.eclipse.jface.preference.IPreferenceStore;

public class JascoAspectTextTools extends JascoTextTools {
	
	public JascoAspectTextTools(IPreferenceStore ips) {
		super(ips);
		jascoCodeScanner = new JascoAspectCodeScanner(getColorManager(), ips);
	}
}
