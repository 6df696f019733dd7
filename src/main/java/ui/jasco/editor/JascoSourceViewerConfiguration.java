/*
 * Configures a Java source viewer that takes its color manager, preference store and scanners from
 * a Jasco text tools object. This lets aspect and connector editors reuse Java's viewer setup
 * while coloring with their own keyword lists.
 */
package ui.jasco.editor;

import org.eclipse.jdt.ui.text.IJavaPartitions;
import org.eclipse.jdt.ui.text.JavaSourceViewerConfiguration;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.util.PropertyChangeEvent;

public class JascoSourceViewerConfiguration extends JavaSourceViewerConfiguration {
	
	JascoTextTools textTools = null;

	/**
	 * The constructor
	 * @param textTools
	 * @param editor
	 * @param partitioning	ignored; the Java partitioning is always used
	 */
	public JascoSourceViewerConfiguration(JascoTextTools textTools, JascoEditor editor, String partitioning) {
		super(textTools.getColorManager(), textTools.getPreferenceStore(), editor, IJavaPartitions.JAVA_PARTITIONING);
		this.textTools = textTools;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jdt.ui.text.JavaSourceViewerConfiguration#getCodeScanner()
	 */
	protected RuleBasedScanner getCodeScanner() {
		// Delegates to the text tools instead of Java's own code scanner.
		return textTools.getCodeScanner();
	}
	
	public boolean affectsTextPresentation(PropertyChangeEvent event){
		// Redraws when either the Jasco scanner or the Java configuration reacts to the changed
		// preference.
		if (textTools.getJascoCodeScanner().affectsBehavior(event) || super.affectsTextPresentation(event)) {
			return true;
		} else {
			return false;
		}
	}
	
	protected JascoCodeScanner getTagScanner() {
		return textTools.getJascoCodeScanner();
	}
	

}
