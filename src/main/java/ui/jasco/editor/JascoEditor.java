package ui.jasco.editor;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;
import org.eclipse.jdt.internal.ui.javaeditor.JavaOutlinePage;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Common base for the aspect and connector editors.
 */
public class JascoEditor extends CompilationUnitEditor {
	
	/**
	 * All active -- input to editor set -- editors.
	 * Multiple editors may edit the same IResource.
	 */
	protected static Set activeEditors = new HashSet();
	 
	/**
	 * The active file of this editor.
	 */
	protected IFile activeFile = null;

	/**
	 * Returns the adapter requested by the passed class.
	 * @param key	Class -  adapter requested
	 * @return	Object - requested adapter or null if not found
	 */
	public Object getAdapter(Class key) {
		// Outline requests always get null, so no outline page is shown. Every other adapter goes
		// to the superclass.
		if (key.equals(IContentOutlinePage.class)) {
			return getContentOutlinePage(key);
		} else {   // Pass up to the next getAdapter method.
			return super.getAdapter(key);
		}
	}
	
	/**
	 * Sets the Java editor preference store, which the subclasses' text tools are made from.
	 */
	protected void initializeEditor() {
		setPreferenceStore(JavaPlugin.getDefault().getCombinedPreferenceStore());
	}

	public void editorContextMenuAboutToShow(MenuManager aMenuManager) {
		super.editorContextMenuAboutToShow(aMenuManager);
	}
	
	/**
	 * Returns the outline page; none is provided, so this is always null.
	 * @param key	Class requesting adapter
	 * @return	Object always null
	 */
	private Object getContentOutlinePage(Class key) {
		Object outlinePage = null;
		IEditorInput input = getEditorInput();
		if (input instanceof IFileEditorInput) {
			IFile f = ((IFileEditorInput) input).getFile();
			f.getProject();
		}
		return outlinePage;
	}
	
	protected void setOutlinePageInput(JavaOutlinePage page, IEditorInput input) {
		// do nothing
	}
	
  /**
   * No Java model element is exposed for the input, so element lookups here return null.
   */
  protected ITypeRoot getInputJavaElement() {
  	return null;
  }

  protected IJavaElement getElementAt(int offset) {
  	return null;
  }

  protected IJavaElement getCorrespondingElement(IJavaElement element) {
  	return null;
  }

	/**
	 * Returns the active file of this editor.
	 * @return
	 */
	public IFile getSelectedFile() {
		return activeFile;
	}

	public void doSetInput(IEditorInput input) throws CoreException {
		super.doSetInput(input);
		
		if (input instanceof IFileEditorInput) {
			IFileEditorInput fInput = (IFileEditorInput)input;
			activeFile = fInput.getFile();
			// Re-adding the same editor on a new input leaves the set unchanged.
			activeEditors.add(this);
		}
	}

	/**
	 * Disposes of this Jasco editor.
	 */
	public void dispose() {
		// Removed whatever its input is now, since a later input may no longer be a file.
		activeEditors.remove(this);
		super.dispose();
	}
}
