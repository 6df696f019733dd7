/*
 * Presents the JAsCo HotSwap launch options as a tab in an Eclipse launch configuration dialog,
 * and moves them between widgets and "jasco.*" launch attributes. createControl builds the widgets
 * and wires their listeners. initializeFrom and setDefaults read attributes into the widgets
 * through updateRuntimeOption, and performApply writes every widget state back. Enablement of
 * dependent controls comes from paired helpers: a select method sets one widget's selection and
 * then calls an enable method, which acts only while its own radio or checkbox is ticked. The
 * widget fields are assigned only in createControl, so the other methods rely on it having run
 * first.
 */
package ui.jasco.runner;

import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.internal.debug.ui.JDIDebugUIPlugin;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaLaunchTab;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

import ui.jasco.core.JascoPlugin;

public class JascoHotSwapOptionsTab extends JavaLaunchTab
{
	private final static String TAB_NAME = "HotSwap";
	/**
	 * Base width in pixels for full-row controls. Paired controls split it: 460 / 2 = 230 for a
	 * checkbox, and 230 - 20 = 210 for the text field beside it.
	 */
	private final static int WIDTH_HINT = 460;
	
	/**
	 * Each default pairs with one "jasco.*" attribute key. updateRuntimeOption uses it when the
	 * attribute is absent or its read fails, and performApply falls back to the port default when
	 * the port text does not parse.
	 */
	public final static boolean HOTSWAP1_DEFAULT = false;
	public final static boolean HOTSWAP2_DEFAULT = true;
	public final static boolean REPLACE_CLASS_LOADER_DEFAULT = true;
	public final static boolean TCP_IP_PORT_SELECTED_DEFAULT = false;
	public final static int TCP_IP_PORT_DEFAULT = 8898;
	public final static boolean SUSPEND_VM_DEFAULT = false;
	public final static boolean TRAP_ALL_METHODS_DEFAULT = false;
	public final static boolean OPTIMIZE_LOADING_TIME_DEFAULT = true;
	public final static boolean EXCLUDED_TYPES_SELECTED_DEFAULT = false;
	public final static String EXCLUDED_TYPES_DEFAULT = "";
	public final static boolean REPLACE_EXCLUDED_TYPES_DEFAULT = false;
	public final static boolean TRAP_JASCO_ASPECTS_DEFAULT = false;
	public final static boolean RUNTIME_WEAVER_DEFAULT = false;
	public final static boolean RUNTIME_WEAVER_HEURISTICS_SELECTED_DEFAULT = false;
	public final static String RUNTIME_WEAVER_HEURISTICS_DEFAULT = "";
	public final static boolean APPLICATION_SERVER_DEFAULT = false;
	

	/**
	 * Widget references, null until createControl assigns them. Every select, enable and modify
	 * helper dereferences them.
	 */
	private Button radHotSwap1;
	private Button radHotSwap2;
	private Button chkReplaceClassLoader;
	private Button chkTcpIpPort;
	private Text txtTcpIpPort;
	private Button chkSuspendVm;
	private Button chkTrapAllMethods;
	private Button chkOptimizeLoadingTime;
	private Button chkExcludedTypes;
	private Text txtExcludedTypes;
	private Button chkReplaceExcludedTypes;
	private Button chkTrapJascoAspects;
	private Button chkRuntimeWeaver;
	private Button chkRuntimeWeaverHeuristics;
	private Text txtRuntimeWeaverHeuristics;	
	private Button chkApplicationServer;
	/**
	 * Icon built lazily by getImage and owned by this tab, which releases it in dispose.
	 */
	private Image img;

	
	
	/**
	 * Enables or disables both radios and then delegates to both mode helpers. Each helper acts
	 * only for its own selected radio, so just the active mode's dependent controls change.
	 */
	private void enableHotSwap (boolean enable)
	{
		radHotSwap1.setEnabled(enable);
		radHotSwap2.setEnabled(enable);
		enableHotSwap1(enable);
		enableHotSwap2(enable);
	}
	
	/**
	 * Called with false, only the radio is cleared: enableHotSwap1 then sees no selection and
	 * leaves every other control untouched.
	 */
	private void selectHotSwap1 (boolean selection)
	{
		radHotSwap1.setSelection(selection);
		enableHotSwap1(selection);
	}
	
	
	/**
	 * Sets the enablement of every dependent control for HotSwap 1 mode, but only when that radio
	 * is ticked. Passing false while it is ticked disables them all.
	 */
	private void enableHotSwap1 (boolean enable)
	{
		if (radHotSwap1.getSelection())
		{
			chkReplaceClassLoader.setEnabled(enable);
			chkTcpIpPort.setEnabled(enable);
			enableTcpIpPort(enable);
			chkSuspendVm.setEnabled(enable);
			chkTrapAllMethods.setEnabled(enable);
			chkOptimizeLoadingTime.setEnabled(enable);
			chkExcludedTypes.setEnabled(enable);
			enableExcludedTypes(enable);
			chkReplaceExcludedTypes.setEnabled(enable);
			// Trap-aspects, the run-time weaver, its heuristics and application server mode are
			// disabled whatever enable is, so none of them can be changed under HotSwap 1.
			chkTrapJascoAspects.setEnabled(false);
			chkRuntimeWeaver.setEnabled(false);
			enableRuntimeWeaver(false);
			chkApplicationServer.setEnabled(false);
		}
	}
	
	/**
	 * Works like selectHotSwap1: with false, enableHotSwap2 does nothing because the radio is no
	 * longer ticked.
	 */
	private void selectHotSwap2 (boolean selection)
	{
		radHotSwap2.setSelection(selection);
		enableHotSwap2(selection);
	}
	
	/**
	 * Sets the enablement of every dependent control for HotSwap 2 mode, but only when that radio
	 * is ticked. The options shared with HotSwap 1 follow enable, and the HotSwap 1-only ones are
	 * switched off.
	 */
	private void enableHotSwap2 (boolean enable)
	{
		if (radHotSwap2.getSelection())
		{
			// Class loader, TCP/IP port, suspend VM and loading-time optimisation are always
			// disabled under HotSwap 2, whatever enable is.
			chkReplaceClassLoader.setEnabled(false);
			chkTcpIpPort.setEnabled(false);
			enableTcpIpPort(false);
			chkSuspendVm.setEnabled(false);
			chkTrapAllMethods.setEnabled(enable);
			chkOptimizeLoadingTime.setEnabled(false);
			chkExcludedTypes.setEnabled(enable);
			enableExcludedTypes(enable);
			chkReplaceExcludedTypes.setEnabled(enable);
			chkTrapJascoAspects.setEnabled(enable);
			
			// The weaver and application server mode exclude each other. With the server ticked,
			// the weaver and its heuristics are disabled even when enable is true.
			if (!chkApplicationServer.getSelection())
			{
				chkRuntimeWeaver.setEnabled(enable);
				enableRuntimeWeaver(enable);
			}
			else
			{
				chkRuntimeWeaver.setEnabled(false);
				enableRuntimeWeaver(false);
			}
			
			// This reads the weaver's tick, not its enablement. A ticked weaver therefore keeps
			// application server mode disabled, e.g. weaver ticked and server unticked with enable
			// true gives weaver enabled and server disabled.
			if (!chkRuntimeWeaver.getSelection())
			{
				chkApplicationServer.setEnabled(enable);
			}
			else
			{
				chkApplicationServer.setEnabled(false);
			}
		}
	}
	
	private void selectReplaceClassLoader (boolean selection)
	{
		chkReplaceClassLoader.setSelection(selection);
	}
	
	/**
	 * The port text is editable only when the box is ticked and HotSwap 2 is not selected. For
	 * example, loading a ticked port under HotSwap 2 gives false && ... = false, so the text stays
	 * disabled.
	 */
	private void selectTcpIpPort (boolean selection)
	{
		chkTcpIpPort.setSelection(selection);
		enableTcpIpPort(selection && !radHotSwap2.getSelection());
	}
	
	/**
	 * Text enablement is enable AND the checkbox tick, so an unticked box always disables the text
	 * whatever enable says.
	 */
	private void enableTcpIpPort (boolean enable)
	{
		if (chkTcpIpPort.getSelection())
		{
			txtTcpIpPort.setEnabled(enable);
		}
		else
		{
			txtTcpIpPort.setEnabled(false);
		}
	}
	
	/**
	 * Shows the stored int as decimal text; performApply parses it back.
	 */
	private void modifyTcpIpPort (int port)
	{
		txtTcpIpPort.setText(String.valueOf(port));
	}
	
	private void selectSuspendVm (boolean selection)
	{
		chkSuspendVm.setSelection(selection);
	}
	
	private void selectTrapAllMethods (boolean selection)
	{
		chkTrapAllMethods.setSelection(selection);
	}
	
	private void selectOptimizeLoadingTime (boolean selection)
	{
		chkOptimizeLoadingTime.setSelection(selection);
	}
	

	/**
	 * The text box follows the tick directly with no mode check, since both HotSwap modes allow
	 * excluded types.
	 */
	private void selectExcludedTypes (boolean selection)
	{
		chkExcludedTypes.setSelection(selection);
		enableExcludedTypes(selection);
	}
	
	private void enableExcludedTypes (boolean enable)
	{
		if (chkExcludedTypes.getSelection())
		{
			txtExcludedTypes.setEnabled(enable);
		}
		else
		{
			txtExcludedTypes.setEnabled(false);
		}
	}
	
	/**
	 * Stores the text unchanged; performApply saves whatever the field holds, with no parsing.
	 */
	private void modifyExcludedTypes (String types)
	{
		txtExcludedTypes.setText(types);
	}
	
	private void selectReplaceExcludedTypes (boolean selection)
	{
		chkReplaceExcludedTypes.setSelection(selection);
	}
	
	private void selectTrapJascoAspects (boolean selection)
	{
		chkTrapJascoAspects.setSelection(selection);
	}
	
	/**
	 * Ticking the weaver disables application server mode, and unticking it enables that mode
	 * again, except under HotSwap 1. This mirrors selectApplicationServer.
	 */
	private void selectRuntimeWeaver (boolean selection)
	{
		chkRuntimeWeaver.setSelection(selection);
		enableRuntimeWeaver(selection);
		chkApplicationServer.setEnabled(!selection && !radHotSwap1.getSelection());
	}
	
	/**
	 * Enablement flows down a chain: weaver tick, then the heuristics checkbox, then the
	 * heuristics text. Unticking any link disables everything below it.
	 */
	private void enableRuntimeWeaver (boolean enable)
	{
		if (chkRuntimeWeaver.getSelection())
		{
			chkRuntimeWeaverHeuristics.setEnabled(enable);
			enableRuntimeWeaverHeuristics(enable);
		}
		else
		{
			chkRuntimeWeaverHeuristics.setEnabled(false);
			enableRuntimeWeaverHeuristics(false);
		}
	}

	/**
	 * The heuristics text becomes editable exactly when this box is ticked; the mode and weaver
	 * are not consulted here.
	 */
	private void selectRuntimeWeaverHeuristics (boolean selection)
	{
		chkRuntimeWeaverHeuristics.setSelection(selection);
		enableRuntimeWeaverHeuristics(selection);
	}
	
	private void enableRuntimeWeaverHeuristics (boolean enable)
	{
		if (chkRuntimeWeaverHeuristics.getSelection())
		{
			txtRuntimeWeaverHeuristics.setEnabled(enable);
		}
		else
		{
			txtRuntimeWeaverHeuristics.setEnabled(false);
		}
	}
	
	/**
	 * Stores the class name text as given; it is saved back unchanged in performApply.
	 */
	private void modifyRuntimeWeaverHeuristics (String heuristic)
	{
		txtRuntimeWeaverHeuristics.setText(heuristic);
	}
	
	/**
	 * Ticking application server mode disables the run-time weaver and its heuristics controls.
	 * Unticking it enables them again, except under HotSwap 1.
	 */
	private void selectApplicationServer (boolean selection)
	{
		chkApplicationServer.setSelection(selection);
		// Example: under HotSwap 2 with selection false, !false && !false = true, so the weaver is
		// re-enabled; under HotSwap 1 the same call yields false and disables it.
		chkRuntimeWeaver.setEnabled(!selection && !radHotSwap1.getSelection());
		enableRuntimeWeaver(!selection && !radHotSwap1.getSelection());
	}

	
	@Override
	public void createControl(Composite parent)
	{
		// Root composite with a one-column grid. setControl registers it as the tab's control in
		// the launch dialog.
		Composite main = new Composite(parent, SWT.NONE);
		GridLayout mainL = new GridLayout();
		main.setLayout(mainL);
		GridData mainLD = new GridData();
		main.setLayoutData(mainLD);
		setControl(main);
		
		// Two-column grid: a control whose layout data has horizontalSpan 2 takes a full row, and
		// any other control shares its row with the next one.
		Group hotSwap = new Group(main, SWT.NONE);
		hotSwap.setText("JAsCo HotSwap settings:");
		GridLayout hotSwapL = new GridLayout();
		hotSwapL.numColumns = 2;
		hotSwap.setLayout(hotSwapL);
		GridData hotSwapLD = new GridData();
		// The group is 460 + 16 = 476 pixels wide, 16 more than a full-span control.
		hotSwapLD.widthHint = WIDTH_HINT + 16;
		hotSwap.setLayoutData(hotSwapLD);
		
		// Both radios have no span, so with their 230-pixel hints they sit side by side on the
		// first row.
		Button hotSwap1 = new Button(hotSwap, SWT.RADIO);
		hotSwap1.setText("Enable JAsCo HotSwap 1 (deprecated)");
		GridData hotSwap1LD = new GridData();
		hotSwap1LD.widthHint = WIDTH_HINT / 2;
		hotSwap1.setLayoutData(hotSwap1LD);
		this.radHotSwap1 = hotSwap1;

		Button hotSwap2 = new Button(hotSwap, SWT.RADIO);
		hotSwap2.setText("Enable JAsCo HotSwap 2 (recommended)");
		GridData hotSwap2LD = new GridData();
		hotSwap2LD.widthHint = WIDTH_HINT / 2;
		hotSwap2.setLayoutData(hotSwap2LD);
		this.radHotSwap2 = hotSwap2;
		
		Button replaceClassLoaderButton = new Button(hotSwap, SWT.CHECK );
		replaceClassLoaderButton.setText("Replace standard class loader");
		GridData replaceClassLoaderButtonLD = new GridData();
		// Full-span checkbox: one per row at the full 460-pixel width.
		replaceClassLoaderButtonLD.horizontalSpan = 2;
		replaceClassLoaderButtonLD.widthHint = WIDTH_HINT;
		replaceClassLoaderButton.setLayoutData(replaceClassLoaderButtonLD);
		this.chkReplaceClassLoader = replaceClassLoaderButton;
		
		// This checkbox fills the left column; the text created next fills the right column of the
		// same row.
		Button tcpIpPortButton = new Button(hotSwap, SWT.CHECK );
		tcpIpPortButton.setText("TCP/IP port:");
		GridData tcpIpPortButtonLD = new GridData();
		tcpIpPortButtonLD.widthHint = WIDTH_HINT / 2;
		tcpIpPortButton.setLayoutData(tcpIpPortButtonLD);
		this.chkTcpIpPort = tcpIpPortButton;
		
		// Single-line bordered field, 210 pixels wide, beside its checkbox.
		Text tcpIpPortText = new Text(hotSwap, SWT.BORDER|SWT.SINGLE);
		GridData tcpIpPortTextLD = new GridData();
		tcpIpPortTextLD.widthHint = WIDTH_HINT / 2 - 20;
		tcpIpPortText.setLayoutData(tcpIpPortTextLD);		
		this.txtTcpIpPort = tcpIpPortText;
		
		Button suspendVmButton = new Button(hotSwap, SWT.CHECK );
		suspendVmButton.setText("Suspend VM");
		GridData suspendVmButtonLD = new GridData();
		suspendVmButtonLD.horizontalSpan = 2;
		suspendVmButtonLD.widthHint = WIDTH_HINT;
		suspendVmButton.setLayoutData(suspendVmButtonLD);
		this.chkSuspendVm = suspendVmButton;
		
		Button trapAllMethodsButton = new Button(hotSwap, SWT.CHECK );
		trapAllMethodsButton.setText("Trap all methods");
		GridData trapAllMethodsButtonLD = new GridData();
		trapAllMethodsButtonLD.horizontalSpan = 2;
		trapAllMethodsButtonLD.widthHint = WIDTH_HINT;
		trapAllMethodsButton.setLayoutData(trapAllMethodsButtonLD);
		this.chkTrapAllMethods = trapAllMethodsButton;
		
		Button optimizeLoadingTimeButton = new Button(hotSwap, SWT.CHECK );
		optimizeLoadingTimeButton.setText("Optimize loading time");
		GridData optimizeLoadingTimeButtonLD = new GridData();
		optimizeLoadingTimeButtonLD.horizontalSpan = 2;
		optimizeLoadingTimeButtonLD.widthHint = WIDTH_HINT;
		optimizeLoadingTimeButton.setLayoutData(optimizeLoadingTimeButtonLD);
		this.chkOptimizeLoadingTime = optimizeLoadingTimeButton;
		
		Button excludedTypesButton = new Button(hotSwap, SWT.CHECK );
		excludedTypesButton.setText("Excluded types:");
		GridData excludedTypesButtonLD = new GridData();
		excludedTypesButtonLD.widthHint = WIDTH_HINT / 2;
		excludedTypesButton.setLayoutData(excludedTypesButtonLD);
		this.chkExcludedTypes = excludedTypesButton;
		
		Text excludedTypesText = new Text(hotSwap, SWT.BORDER|SWT.SINGLE);
		GridData excludedTypesTextLD = new GridData();
		excludedTypesTextLD.widthHint = WIDTH_HINT / 2 - 20;
		excludedTypesText.setLayoutData(excludedTypesTextLD);		
		this.txtExcludedTypes = excludedTypesText;
		
		Button replaceExcludedTypesButton = new Button(hotSwap, SWT.CHECK );
		replaceExcludedTypesButton.setText("Replace excluded types");
		GridData replaceExcludedTypesButtonLD = new GridData();
		replaceExcludedTypesButtonLD.horizontalSpan = 2;
		replaceExcludedTypesButtonLD.widthHint = WIDTH_HINT;
		replaceExcludedTypesButton.setLayoutData(replaceExcludedTypesButtonLD);
		this.chkReplaceExcludedTypes = replaceExcludedTypesButton;
		
		Button trapJascoAspectsButton = new Button(hotSwap, SWT.CHECK );
		trapJascoAspectsButton.setText("Trap JAsCo aspects");
		GridData trapJascoAspectsButtonLD = new GridData();
		trapJascoAspectsButtonLD.horizontalSpan = 2;
		trapJascoAspectsButtonLD.widthHint = WIDTH_HINT;
		trapJascoAspectsButton.setLayoutData(trapJascoAspectsButtonLD);
		this.chkTrapJascoAspects = trapJascoAspectsButton;
		
		Button runtimeWeaverButton = new Button(hotSwap, SWT.CHECK );
		runtimeWeaverButton.setText("Enable run-time weaver");
		GridData runtimeWeaverButtonLD = new GridData();
		runtimeWeaverButtonLD.horizontalSpan = 2;
		runtimeWeaverButtonLD.widthHint = WIDTH_HINT;
		runtimeWeaverButton.setLayoutData(runtimeWeaverButtonLD);
		this.chkRuntimeWeaver = runtimeWeaverButton;
		
		Button runtimeWeaverHeuristicsButton = new Button(hotSwap, SWT.CHECK );
		runtimeWeaverHeuristicsButton.setText("Run-time weaver heuristics class:");
		GridData runtimeWeaverHeuristicsButtonLD = new GridData();
		runtimeWeaverHeuristicsButtonLD.widthHint = WIDTH_HINT / 2;
		runtimeWeaverHeuristicsButton.setLayoutData(runtimeWeaverHeuristicsButtonLD);
		this.chkRuntimeWeaverHeuristics = runtimeWeaverHeuristicsButton;
		
		Text runtimeWeaverHeuristicsText = new Text(hotSwap, SWT.BORDER|SWT.SINGLE);
		GridData runtimeWeaverHeuristicsTextLD = new GridData();
		runtimeWeaverHeuristicsTextLD.widthHint = WIDTH_HINT / 2 - 20;
		runtimeWeaverHeuristicsText.setLayoutData(runtimeWeaverHeuristicsTextLD);		
		this.txtRuntimeWeaverHeuristics = runtimeWeaverHeuristicsText;
		
		Button applicationServerButton = new Button(hotSwap, SWT.CHECK );
		applicationServerButton.setText("Enable application server mode");
		GridData applicationServerButtonLD = new GridData();
		applicationServerButtonLD.horizontalSpan = 2;
		applicationServerButtonLD.widthHint = WIDTH_HINT;
		applicationServerButton.setLayoutData(applicationServerButtonLD);
		this.chkApplicationServer = applicationServerButton;
		
		// SWT sends a selection event to the radio that was deselected as well as the one
		// selected. The deselected radio's call passes false and only clears that radio, while the
		// other radio's listener sets the enablement.
		radHotSwap1.addSelectionListener
		(
			new SelectionListener ()
			{

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					selectHotSwap1(radHotSwap1.getSelection());
					// Lets the launch dialog re-read this tab so its Apply state reflects the
					// change.
					updateLaunchConfigurationDialog();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
				
			}
		);
		
		radHotSwap2.addSelectionListener
		(
			new SelectionListener ()
			{

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					selectHotSwap2(radHotSwap2.getSelection());
					updateLaunchConfigurationDialog();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
				
			}
		);
		
		// Only checkboxes that drive other controls' enablement get listeners; each recomputes the
		// dependents and then refreshes the dialog.
		chkTcpIpPort.addSelectionListener
		(
			new SelectionListener ()
			{

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					selectTcpIpPort(chkTcpIpPort.getSelection());
					updateLaunchConfigurationDialog();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
				
			}
		);
		
		chkExcludedTypes.addSelectionListener
		(
			new SelectionListener ()
			{

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					selectExcludedTypes(chkExcludedTypes.getSelection());
					updateLaunchConfigurationDialog();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
				
			}
		);
		
		chkRuntimeWeaver.addSelectionListener
		(
			new SelectionListener ()
			{

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					selectRuntimeWeaver(chkRuntimeWeaver.getSelection());
					updateLaunchConfigurationDialog();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
				
			}
		);
		
		chkRuntimeWeaverHeuristics.addSelectionListener
		(
			new SelectionListener ()
			{

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					selectRuntimeWeaverHeuristics(chkRuntimeWeaverHeuristics.getSelection());
					updateLaunchConfigurationDialog();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
				
			}
		);
		
		chkApplicationServer.addSelectionListener
		(
			new SelectionListener ()
			{

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					selectApplicationServer(chkApplicationServer.getSelection());
					updateLaunchConfigurationDialog();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
				
			}
		);
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration)
	{
		// Widgets must already exist; all loading goes through updateRuntimeOption.
		updateRuntimeOption(configuration);
	}
	
	/**
	 * Loads every attribute into the widgets. Each read has its own try, so one failing attribute
	 * is logged and falls back to its default while the rest still load.
	 */
	private void updateRuntimeOption(ILaunchConfiguration config)
	{
		boolean hotSwap1 = HOTSWAP1_DEFAULT;
		try
		{
			hotSwap1 = config.getAttribute("jasco.hotswap1", HOTSWAP1_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		// The mode radios load first, so enableHotSwap1/2 still see the earlier checkbox ticks.
		// The select calls below recompute the enablement that depends on them.
		selectHotSwap1(hotSwap1);
		
		boolean hotSwap2 = HOTSWAP2_DEFAULT;
		try
		{
			hotSwap2 = config.getAttribute("jasco.hotswap2", HOTSWAP2_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		selectHotSwap2(hotSwap2);
		
		boolean replaceClassLoader = REPLACE_CLASS_LOADER_DEFAULT;
		try
		{
			replaceClassLoader = config.getAttribute("jasco.replaceclassloader", REPLACE_CLASS_LOADER_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		selectReplaceClassLoader(replaceClassLoader);
		
		boolean tcpIpPortSelected = TCP_IP_PORT_SELECTED_DEFAULT;
		try
		{
			tcpIpPortSelected = config.getAttribute("jasco.tcpipportselected", TCP_IP_PORT_SELECTED_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		// Runs after the HotSwap 2 radio is loaded, so the mode check inside selectTcpIpPort sees
		// the final radio state.
		selectTcpIpPort(tcpIpPortSelected);
		
		int tcpIpPort = TCP_IP_PORT_DEFAULT;
		try
		{
			tcpIpPort = config.getAttribute("jasco.tcpipport", TCP_IP_PORT_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		// Sets only the text; enablement was already decided by selectTcpIpPort.
		modifyTcpIpPort(tcpIpPort);
		
		boolean suspendVm = SUSPEND_VM_DEFAULT;
		try
		{
			suspendVm = config.getAttribute("jasco.suspendvm", SUSPEND_VM_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		selectSuspendVm(suspendVm);
		
		boolean trapAllMethods = TRAP_ALL_METHODS_DEFAULT;
		try
		{
			trapAllMethods = config.getAttribute("jasco.trapallmethods", TRAP_ALL_METHODS_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		selectTrapAllMethods(trapAllMethods);
		
		boolean optimizeLoadingTime = OPTIMIZE_LOADING_TIME_DEFAULT;
		try
		{
			optimizeLoadingTime = config.getAttribute("jasco.optimizeloadingtime", OPTIMIZE_LOADING_TIME_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		selectOptimizeLoadingTime(optimizeLoadingTime);

		boolean excludedTypesSelected = EXCLUDED_TYPES_SELECTED_DEFAULT;
		try
		{
			excludedTypesSelected = config.getAttribute("jasco.excludedtypesselected", EXCLUDED_TYPES_SELECTED_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		selectExcludedTypes(excludedTypesSelected);
		
		String excludedTypes = EXCLUDED_TYPES_DEFAULT;
		try
		{
			excludedTypes = config.getAttribute("jasco.excludedtypes", EXCLUDED_TYPES_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		modifyExcludedTypes(excludedTypes);

		boolean replaceExcludedTypes = REPLACE_EXCLUDED_TYPES_DEFAULT;
		try
		{
			replaceExcludedTypes = config.getAttribute("jasco.replaceexcludedtypes", REPLACE_EXCLUDED_TYPES_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		selectReplaceExcludedTypes(replaceExcludedTypes);
		
		boolean trapJascoAspects = TRAP_JASCO_ASPECTS_DEFAULT;
		try
		{
			trapJascoAspects = config.getAttribute("jasco.trapjascoaspects", TRAP_JASCO_ASPECTS_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		selectTrapJascoAspects(trapJascoAspects);
		
		boolean runtimeWeaver = RUNTIME_WEAVER_DEFAULT;
		try
		{
			runtimeWeaver = config.getAttribute("jasco.runtimeweaver", RUNTIME_WEAVER_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		// Also sets application server enablement from the weaver tick, before that checkbox's own
		// value is loaded below.
		selectRuntimeWeaver(runtimeWeaver);
		
		boolean runtimeWeaverHeuristicsSelected = RUNTIME_WEAVER_HEURISTICS_SELECTED_DEFAULT;
		try
		{
			runtimeWeaverHeuristicsSelected = config.getAttribute("jasco.runtimeweaverheuristicsselected", RUNTIME_WEAVER_HEURISTICS_SELECTED_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		selectRuntimeWeaverHeuristics(runtimeWeaverHeuristicsSelected);

		String runtimeWeaverHeuristics = RUNTIME_WEAVER_HEURISTICS_DEFAULT;
		try
		{
			runtimeWeaverHeuristics = config.getAttribute("jasco.runtimeweaverheuristics", RUNTIME_WEAVER_HEURISTICS_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		modifyRuntimeWeaverHeuristics(runtimeWeaverHeuristics);
		
		boolean applicationServer = APPLICATION_SERVER_DEFAULT;
		try
		{
			applicationServer = config.getAttribute("jasco.applicationserver", APPLICATION_SERVER_DEFAULT);
		}
		catch (CoreException ce)
		{
			JDIDebugUIPlugin.log(ce);
		}
		// Runs last and so overrides earlier weaver enablement. Example: under HotSwap 1 with the
		// weaver stored true, selectRuntimeWeaver enabled the heuristics; this call with false
		// computes !false && !true = false and disables the weaver and heuristics again.
		selectApplicationServer(applicationServer);
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration)
	{
		// Every widget is saved whether enabled or not, so disabled options keep their last stored
		// values.
		configuration.setAttribute("jasco.hotswap1", radHotSwap1.getSelection());
		configuration.setAttribute("jasco.hotswap2", radHotSwap2.getSelection());
		configuration.setAttribute("jasco.replaceclassloader", chkReplaceClassLoader.getSelection());
		configuration.setAttribute("jasco.tcpipportselected", chkTcpIpPort.getSelection());
		int tcpIpPort;
		try
		{
			// Example: "9000" stores 9000, while empty or non-numeric text such as "abc" stores
			// 8898. Any value Integer.parseInt accepts is stored as is.
			tcpIpPort = Integer.parseInt(txtTcpIpPort.getText());
		}
		catch (NumberFormatException nfe)
		{
			tcpIpPort = TCP_IP_PORT_DEFAULT;
		}
		configuration.setAttribute("jasco.tcpipport", tcpIpPort);
		configuration.setAttribute("jasco.suspendvm", chkSuspendVm.getSelection());
		configuration.setAttribute("jasco.trapallmethods", chkTrapAllMethods.getSelection());
		configuration.setAttribute("jasco.optimizeloadingtime", chkOptimizeLoadingTime.getSelection());
		configuration.setAttribute("jasco.excludedtypesselected", chkExcludedTypes.getSelection());
		configuration.setAttribute("jasco.excludedtypes", txtExcludedTypes.getText());
		configuration.setAttribute("jasco.replaceexcludedtypes", chkReplaceExcludedTypes.getSelection());
		configuration.setAttribute("jasco.trapjascoaspects", chkTrapJascoAspects.getSelection());
		configuration.setAttribute("jasco.runtimeweaver", chkRuntimeWeaver.getSelection());
		configuration.setAttribute("jasco.runtimeweaverheuristicsselected", chkRuntimeWeaverHeuristics.getSelection());
		configuration.setAttribute("jasco.runtimeweaverheuristics", txtRuntimeWeaverHeuristics.getText());
		configuration.setAttribute("jasco.applicationserver", chkApplicationServer.getSelection());
	}

	@Override
	public void dispose()
	{
		// Releases the icon; resetting img lets a later getImage build a new one.
		if (img != null)
		{
			img.dispose();
			img = null;
		}
	}
	
	private void initializeDefaults(IJavaElement javaElement, ILaunchConfigurationWorkingCopy configuration)
	{
		try
		{
			// doSave writes the working copy and returns the saved configuration, whose attributes
			// are then loaded into the widgets. Any exception, including a null widget before
			// createControl, is printed rather than thrown.
			updateRuntimeOption(configuration.doSave());
		}
		catch (Exception e)
		{
			System.out.println(e);
		}		
	}
	
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
	{
		try
		{
			// Writes no attributes itself: the widgets take stored values where present and the
			// *_DEFAULT constants otherwise. A failure in doSave or in loading is printed and
			// ignored.
			updateRuntimeOption(configuration.doSave());
		}
		catch (Exception e)
		{
			System.out.println(e);
		}		
	}

	private void initializeHardCodedDefaults(ILaunchConfigurationWorkingCopy configuration)
	{
		try
		{
			// Same save-then-load sequence as setDefaults, with failures printed to standard
			// output.
			updateRuntimeOption(configuration.doSave());
		}
		catch (Exception e)
		{
			System.out.println(e);
		}		
	}

	@Override
	public String getName()
	{
		return TAB_NAME;
	}
	
	/**
	 * Builds the Image from the plugin's icons/jasco_file.gif on the first call and keeps it until
	 * dispose. Any exception while resolving the URL or creating the image makes this return null.
	 */
	@Override
	public Image getImage()
	{
		try
		{
			if (img == null)
			{
				ImageDescriptor id = ImageDescriptor.createFromURL(new URL(JascoPlugin.getPlugin().getBundle().getEntry("/"), "icons/jasco_file.gif"));
				img = id.createImage();
			}
		}
		catch (Exception e)
		{
		}
		// A failed creation leaves img null, so the next call tries again.
		return img;
	}

}
