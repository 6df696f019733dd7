/*
 * Sets up the shared text tools, then swaps in a connector-keyword scanner built from them.
 */
package ui.jasco.editor;

import org.eclipse.jface.preference.IPreferenceStore;

public class JascoConnectorTextTools extends JascoTextTools {
	
	public JascoConnectorTextTools(IPreferenceStore ips) {
		super(ips);
		jascoCodeScanner = new JascoConnectorCodeScanner(getColorManager(), ips);
	}
}
