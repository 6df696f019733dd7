package ui.jasco.core;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.JavaProject;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import ui.jasco.actions.JascoResourceChangeListener;
import ui.jasco.editor.JascoAspectTextTools;
import ui.jasco.editor.JascoConnectorTextTools;
import ui.jasco.errorhandling.ErrorHandler;

/**
 * Plug-in class and startup hook. earlyStartup is empty, so the real startup work is the listener
 * registration in the constructor.
 */
public class JascoPlugin
	extends AbstractUIPlugin
	implements IStartup {
	
	// File separator
	public final static String FILE_SEPARATOR = System.getProperty("file.separator");

	// Line separator
	public final static String LINE_SEPARATOR = System.getProperty("line.separator");

	// OS name
	public final static String OS_NAME = System.getProperty("os.name");

	// Path separator
	public final static String PATH_SEPARATOR = System.getProperty("path.separator");
	
	// jasco plug-in ID
	public static final String JASCO_ID = "jasco";
	
	// advice marker id
  public static final String JASCO_ADVICE_MARKER = JASCO_ID + ".advicemarker";

	// the builder
	public static final String JASCO_BUILDER = JASCO_ID + ".jascobuilder";
		
	// configuration file extension
	public static final String JASCO_CONF_FILE_EXTENSION = ".class.conf";
	
	// connector folder
  public final static String JASCO_CONNECTOR_DIR = "Connector";
  
  // getConnector method
  public final static String JASCO_GET_CONNECTOR_METHOD = "getConnector";

  // jasco introspector view
  public static final String JASCO_INTROSPECTOR_VIEW = JASCO_ID + ".introspectorview";

  // jasco join point view
  public static final String JASCO_JOINPOINT_VIEW = JASCO_ID + ".joinpointview";

  // jasco lib directory
  public final static String JASCO_LIB_DIR = "lib";

  // jasco tools.jar file 
  public static final String JASCO_TOOLS_FILE = JASCO_ID + ".toolsfile";

	/**
	 * Returns the shared instance.
	 */
	public static JascoPlugin getPlugin() {
		return plugin;
	}

	/**
	 * Returns the workspace instance.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	private static JascoPlugin plugin; // The shared instance.

	private static JascoResourceChangeListener resourceChangeListener; // The registered listener.

	private JascoAspectTextTools jascoAspectTextTools;
	private JascoConnectorTextTools jascoConnectorTextTools;

	public JascoPlugin() {
		super();
		
		// Only the first instance becomes the shared one. A later construction keeps the earlier
		// instance as the shared one.
		if (plugin == null) {
			plugin = this;
		}
	  
		// Only one listener is registered, however often the class is constructed; stop removes it.
		if (resourceChangeListener == null) {
			resourceChangeListener = new JascoResourceChangeListener();
			getWorkspace().addResourceChangeListener(resourceChangeListener);
		}
	}

	public void stop(BundleContext context) throws Exception {
		getWorkspace().removeResourceChangeListener(resourceChangeListener);
		resourceChangeListener = null;
		super.stop(context);
	}

	public static String getToolsJarFile() {
		// Returns an empty string when the tools.jar preference has never been set.
		return getPlugin().getPreferenceStore().getString(JascoPlugin.JASCO_TOOLS_FILE);
	}
	
	/**
	 * Get jasco plugin path
	 */
	public static String getPluginPath() {
		// retrieve the bundle.
		String pathName = "";
		// If resolving fails, the path stays empty and the method returns just the separator. If
		// only canonicalising fails, the resolved URL path is kept.
		try {
			// resolve the real path
			pathName = Platform.resolve(getPlugin().getBundle().getEntry("/")).getPath();
			
			// return the canonical path
			File pathFile = new File(pathName);
			pathName = pathFile.getCanonicalPath();
		} catch (IOException ioe) {
			System.err.println(ioe.toString());
		}

		// The trailing separator lets callers append names directly. For example, "/p/jasco"
		// becomes "/p/jasco/".
		return pathName + FILE_SEPARATOR;
	}
	
	/**
	 * Get jasco.jar file path
	 */
	public static String getJascoJarFile() throws Exception {
		// For example, "/p/jasco/" gives "/p/jasco/lib/jasco.jar".
		return getPluginPath() + JASCO_LIB_DIR + FILE_SEPARATOR + "jasco.jar";
	}

	/**
	 * Get jasco-libs.jar file path
	 */
	public static String getJascoLibsJarFile() throws Exception {
		return getPluginPath() + JASCO_LIB_DIR + FILE_SEPARATOR + "jasco-libs.jar";
	}
	
	/**
	 * Get classpath of this project
	 * 
	 * @param project
	 * @return
	 */
	public static String[] getProjectClasspath(JavaProject project) {
		// Stays null when the classpath cannot be read, so callers must handle a null result.
		String[] result = null;
		try {
			IClasspathEntry[] classpaths = project.getExpandedClasspath(true);
			result = new String[classpaths.length];
			// Each entry is first tried as workspace-relative: "/proj/bin" becomes "<workspace
			// root>/proj/bin" if that exists on disk. Otherwise the entry's own OS path is kept.
			for (int i=0; i<classpaths.length; i++) {
				// get the absolutePath of the entry
				String path = classpaths[i].getPath().makeAbsolute().toOSString();
				// get whole path of the entry to check if exists
				String absolute = getWorkspacePath() + path;
				// an absolute entry
				File absolutecheck = new File(absolute);
				// if really true
				if(absolutecheck.exists()) {
					result[i] = absolute;
				}
				// it is a relative entry
				else {
					result[i] = path;
				}
			}
		} catch (JavaModelException e) {
			ErrorHandler.printException(e.toString());
		}
    
		return result;
	}
	
  public static String getWorkspacePath() {
  	// Has no trailing separator, so absolute entry paths, which start with one, can be appended
  	// directly.
  	return getWorkspace().getRoot().getLocation().toOSString();
  }

	/**
	 * Get classpath of this project
	 * 
	 * @param project
	 * @return
	 */
	public static String[] getProjectClasspath(IJavaProject project) {
		// Wraps the project in the internal JavaProject type so the expanded-classpath overload
		// can be used.
		return getProjectClasspath(new JavaProject(project.getProject(), null));
	}
	
	/**
	 * Get classpath of this project as a long string
	 * 
	 * @param project
	 * @return
	 */
	public static String getProjectClasspathString(JavaProject project) {
		String result = "";
	
		String[] classpaths = getProjectClasspath(project);
		// An unreadable classpath gives the empty string.
		if (classpaths == null) {
			return result;
		}
		// Every entry is followed by the separator, including the last. For example, {"/a","/b"}
		// on Unix gives "/a:/b:".
		for (int i=0; i<classpaths.length; i++) {
			result += (classpaths[i] + PATH_SEPARATOR);
		}
	
  	return result;
	}
	
	public JascoAspectTextTools getJascoAspectTextTools() {
		IPreferenceStore textToolPreferences = JavaPlugin.getDefault().getPreferenceStore();
		// Created once on first call. Preferences come from the JDT UI plug-in's store, not this
		// plug-in's own.
		if (jascoAspectTextTools == null) {
			jascoAspectTextTools = new JascoAspectTextTools(textToolPreferences);
		}
		return jascoAspectTextTools;
	}

	/**
	 * Get the name and version from the bundle
	 * @return
	 */
	public static String getVersion() {
		Bundle bundle = getPlugin().getBundle();
		String name = bundle.getHeaders().get("Bundle-Name");
		String version = bundle.getHeaders().get("Bundle-Version");
		
 		// A missing header shows up as the text "null" in the result.
 		return name + " " + version;
	}

	public JascoConnectorTextTools getJascoConnectorTextTools() {
		IPreferenceStore store = JavaPlugin.getDefault().getPreferenceStore();
		if (jascoConnectorTextTools == null) {
			jascoConnectorTextTools = new JascoConnectorTextTools(store);
		}
		return jascoConnectorTextTools;
	}

	public void earlyStartup() {
	}
}
