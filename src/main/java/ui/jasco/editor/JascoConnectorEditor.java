package ui.jasco.editor;

import org.eclipse.jdt.ui.text.IJavaPartitions;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

public class JascoConnectorEditor extends JascoEditor {
	
	public JascoConnectorEditor() {
		// Registered at construction, before any input exists. The later add in doSetInput has no
		// effect because it is a Set.
		activeEditors.add(this);
	}
	
	protected void initializeEditor() {
		super.initializeEditor();
		IPreferenceStore store = getPreferenceStore();
		JascoTextTools tools = new JascoConnectorTextTools(store);
		JascoSourceViewerConfiguration vc = new JascoSourceViewerConfiguration(tools, this, IJavaPartitions.JAVA_PARTITIONING);
		setSourceViewerConfiguration(vc);
	}
	
	protected void setSourceViewerConfiguration(SourceViewerConfiguration configuration) {
		// Only Jasco configurations are accepted; any other configuration is silently dropped.
		if (configuration instanceof JascoSourceViewerConfiguration) {
			super.setSourceViewerConfiguration(configuration);
		}
	}
}
