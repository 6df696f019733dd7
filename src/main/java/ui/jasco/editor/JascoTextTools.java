package ui.jasco.editor;

import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.RuleBasedScanner;

/**
 * Java text tools whose code scanner is a JascoCodeScanner.
 */
public class JascoTextTools extends JavaTextTools {

	// Replaced by the subclasses with the scanner of their file kind.
	protected JascoCodeScanner jascoCodeScanner;

	public JascoTextTools(IPreferenceStore ips) {
		super(ips);
		jascoCodeScanner = new JascoCodeScanner(getColorManager(), ips);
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
