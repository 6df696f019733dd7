/*
 * Checks, in a running workbench, that the JAsCo plug-in is activated at early startup and that
 * its static accessors give the bundle's name and version, the jar paths under the bundle folder,
 * the tools-jar preference and a Java project's classpath as file-system paths. Every test reads
 * the same JascoPlugin singleton and its preference store, so a test that changes a preference
 * must restore it to keep the others independent of run order.
 */
package ui.jasco.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.core.JavaProject;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.testing.ContributionInfo;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class JascoPluginTest {

	@Test
	public void startsWithTheWorkbench() throws Exception {
		Workbench workbench = (Workbench) PlatformUI.getWorkbench();
		// Waits for the early-startup jobs to finish; without the join, the early-activated list
		// and the bundle state could be read before the plug-in has started.
		Job.getJobManager().join(Workbench.EARLY_STARTUP_FAMILY, null);
		assertTrue(Arrays.stream(workbench.getEarlyActivatedPlugins()).map(ContributionInfo::getBundleId)
				.anyMatch(JascoPlugin.JASCO_ID::equals));
		assertNotNull(JascoPlugin.getPlugin());
		assertEquals(Bundle.ACTIVE, JascoPlugin.getPlugin().getBundle().getState());
	}

	@Test
	public void versionIsTheBundleNameAndVersion() {
		assertEquals("JAsCo Plug-in 1.0.0", JascoPlugin.getVersion());
	}

	@Test
	public void jarsLieInThePluginFolder() throws Exception {
		// The bundle is expected as an unpacked folder, because the jar paths below are built from
		// it with File.separator.
		File folder = FileLocator.getBundleFileLocation(JascoPlugin.getPlugin().getBundle()).get();
		assertTrue(folder.isDirectory());
		// The plug-in path is expected to be canonical and to end in a separator, so jar names are
		// appended without one: a folder /p gives /p/lib/jasco.jar.
		String path = folder.getCanonicalPath() + File.separator;
		assertEquals(path, JascoPlugin.getPluginPath());
		assertEquals(path + "lib" + File.separator + "jasco.jar", JascoPlugin.getJascoJarFile());
		assertEquals(path + "lib" + File.separator + "jasco-libs.jar", JascoPlugin.getJascoLibsJarFile());
	}

	@Test
	public void toolsJarComesFromThePreference() {
		// At its default the preference gives an empty string.
		assertEquals("", JascoPlugin.getToolsJarFile());
		JascoPlugin.getPlugin().getPreferenceStore().setValue(JascoPlugin.JASCO_TOOLS_FILE, "/opt/jdk/lib/tools.jar");
		try {
			assertEquals("/opt/jdk/lib/tools.jar", JascoPlugin.getToolsJarFile());
		} finally {
			JascoPlugin.getPlugin().getPreferenceStore().setToDefault(JascoPlugin.JASCO_TOOLS_FILE);
		}
	}

	@Test
	public void classpathEntriesUnderTheWorkspaceBecomeAbsolute() throws Exception {
		// Builds a Java project named classpath with src, bin and an empty lib/a.jar, then sets a
		// raw classpath of one source folder, one library inside the workspace and one absolute
		// library path that no project holds.
		IProject project = JascoPlugin.getWorkspace().getRoot().getProject("classpath");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		project.getFolder("src").create(true, true, null);
		project.getFolder("bin").create(true, true, null);
		project.getFolder("lib").create(true, true, null);
		IFile jar = project.getFile("lib/a.jar");
		jar.create(new ByteArrayInputStream(new byte[0]), true, null);
		IJavaProject javaProject = JavaCore.create(project);
		javaProject.setRawClasspath(new IClasspathEntry[] {
				JavaCore.newSourceEntry(new Path("/classpath/src")),
				JavaCore.newLibraryEntry(jar.getFullPath(), null, null),
				JavaCore.newLibraryEntry(new Path("/nowhere/ext.jar"), null, null) },
				new Path("/classpath/bin"), null);

		// Workspace entries are expected as the workspace path plus the entry's segments, e.g.
		// /classpath/lib/a.jar becomes <workspace>/classpath/lib/a.jar; /nowhere/ext.jar is
		// expected only in OS form, and the output folder bin is not expected at all.
		String workspace = JascoPlugin.getWorkspacePath();
		String[] expected = { workspace + File.separator + "classpath" + File.separator + "src",
				workspace + File.separator + "classpath" + File.separator + "lib" + File.separator + "a.jar",
				new Path("/nowhere/ext.jar").toOSString() };
		assertArrayEquals(expected, JascoPlugin.getProjectClasspath(javaProject));
		// The string form joins the same entries with the path separator and adds one more at the
		// end, e.g. a:b:c: on Unix.
		assertEquals(String.join(File.pathSeparator, expected) + File.pathSeparator,
				JascoPlugin.getProjectClasspathString((JavaProject) javaProject));
	}
}
