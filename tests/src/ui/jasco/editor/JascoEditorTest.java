/*
 * Opens .asp and .con files in the workbench and checks how the JAsCo scanners colour them, by
 * comparing the text widget's style ranges at chosen offsets, and checks which words each scanner
 * takes as identifiers. Files are created in one shared project named editors, so each test uses
 * its own file name.
 */
package ui.jasco.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.junit.Test;

public class JascoEditorTest {

	private StyledText text;

	/**
	 * The project is created on first use only and then shared, while each call creates a new
	 * file.
	 */
	private JascoEditor open(String name, String contents) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("editors");
		if (!project.exists()) {
			project.create(null);
			project.open(null);
		}
		IFile file = project.getFile(name);
		file.create(new ByteArrayInputStream(contents.getBytes()), true, null);
		IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
		// Kept in text so that style and sameStyle read the editor that was just opened.
		text = ((JascoEditor) editor).getViewer().getTextWidget();
		return (JascoEditor) editor;
	}

	/**
	 * An offset with no style range counts as a default StyleRange, so two unstyled words compare
	 * as the same style.
	 */
	private StyleRange style(int offset) {
		StyleRange range = text.getStyleRangeAtOffset(offset);
		return range == null ? new StyleRange() : range;
	}

	private boolean sameStyle(int offset, int other) {
		return style(offset).similarTo(style(other));
	}

	@Test
	public void aspectEditorColoursAspectKeywords() throws Exception {
		// The comment puts a hook at offset 3, before any code, so comment colour can be compared
		// against keyword colour.
		String source = "// hook\nclass Logger { hook LogHook { before() { proceed(); } } }";
		JascoEditor editor = open("Logger.asp", source);
		assertTrue(editor instanceof JascoAspectEditor);
		int keyword = source.indexOf("class");
		// Searching for "hook LogHook" skips the hook in the comment and finds the keyword in
		// code.
		int hook = source.indexOf("hook LogHook");
		assertTrue(sameStyle(hook, keyword));
		assertTrue(sameStyle(source.indexOf("before"), keyword));
		assertTrue(sameStyle(source.indexOf("proceed"), keyword));
		// The first Logger is the class name, a plain identifier.
		assertFalse(sameStyle(source.indexOf("Logger"), keyword));
		// The hook in the comment keeps the comment style of offset 0, so the keyword rule does
		// not reach into comments.
		assertTrue(sameStyle(source.indexOf("hook"), 0));
		assertFalse(sameStyle(0, keyword));
		assertFalse(sameStyle(0, source.indexOf("Logger")));
		assertNull(editor.getAdapter(IContentOutlinePage.class));
	}

	@Test
	public void connectorEditorColoursConnectorKeywords() throws Exception {
		String source = "static connector Deploy { perobject Logger.LogHook hook; }";
		JascoEditor editor = open("Deploy.con", source);
		assertTrue(editor instanceof JascoConnectorEditor);
		// Offset 0 is the Java keyword static, so connector and perobject are expected in keyword
		// colour; hook is plain in a connector file, like the name Deploy.
		assertTrue(sameStyle(source.indexOf("connector"), 0));
		assertTrue(sameStyle(source.indexOf("perobject"), 0));
		assertFalse(sameStyle(source.indexOf("Deploy"), 0));
		assertTrue(sameStyle(source.indexOf("hook"), source.indexOf("Deploy")));
	}

	@Test
	public void identifiersExcludeJavaAndJascoKeywords() {
		// The base scanner rejects only Java keywords and malformed names; each subclass also
		// rejects its own keyword, hook for aspects and connector for connectors, and accepts the
		// other's.
		assertTrue(JascoCodeScanner.isIdentifier("logger"));
		assertFalse(JascoCodeScanner.isIdentifier("class"));
		assertFalse(JascoCodeScanner.isIdentifier("2logger"));
		assertTrue(JascoCodeScanner.isIdentifier("hook"));
		assertFalse(JascoAspectCodeScanner.isIdentifier("hook"));
		assertFalse(JascoAspectCodeScanner.isIdentifier("class"));
		assertTrue(JascoAspectCodeScanner.isIdentifier("connector"));
		assertFalse(JascoConnectorCodeScanner.isIdentifier("connector"));
		assertTrue(JascoConnectorCodeScanner.isIdentifier("hook"));
	}
}
