package ui.jasco.editor;

import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.RuleBasedScanner;

/**
 * Java text tools whose code scanner is a JascoCodeScanner.
 */
public class JascoTextTools extends JavaTextTools {

	// Set by the subclasses to the scanner of their file kind.
	protected JascoCodeScanner jascoCodeScanner;

	public JascoTextTools(IPreferenceStore ips) {
		super(ips);
	}

	public RuleBasedScanner getCodeScanner() {
		return jascoCodeScanner;
	}

	public JascoCodeScanner getJascoCodeScanner() {
		return jascoCodeScanner;
	}

	// Overridden so that this package, JascoSourceViewerConfiguration, may call it.
	protected IPreferenceStore getPreferenceStore() {
		return super.getPreferenceStore();
	}
}
