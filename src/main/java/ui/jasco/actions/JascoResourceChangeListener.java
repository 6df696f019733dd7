package ui.jasco.actions;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;

/**
 * Workspace listener that JascoPlugin registers on construction. It is notified of every
 * resource change and has no task beyond that.
 */
public class JascoResourceChangeListener implements IResourceChangeListener {

	public void resourceChanged(IResourceChangeEvent event) {
	}
}
