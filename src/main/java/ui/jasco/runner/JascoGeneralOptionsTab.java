/*
 * A launch-configuration tab that lets the user set JAsCo runtime options: debugging, logging
 * level, connector loading interval, priority and path, and the Jutta cache settings. Most options
 * pair a checkbox with an input, and the checkbox only enables or disables that input.
 * initializeFrom copies the "jasco.*" attributes of a configuration into the widgets through
 * updateRuntimeOption, falling back to the *_DEFAULT constants, and performApply writes the widget
 * state back under the same keys. Listeners keep the enabled states in step, validate the numeric
 * fields and tell the dialog to refresh. createControl must run before any other method, because
 * it is the only place the widget fields are assigned.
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
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

import ui.jasco.core.JascoPlugin;

/**
 * Launch configuration tab for the general JAsCo runtime options.
 */

public class JascoGeneralOptionsTab extends JavaLaunchTab {

    /**
     * Label shown on the tab; getName returns it.
     */
    private final static String TAB_NAME = "General";
    /**
     * Base width in pixels for the layout. Groups get 16 more (476), full-row checkboxes get the
     * whole width (460), left-hand checkboxes get half (230), and input fields get half minus 20
     * (210).
     */
    private final static int WIDTH_HINT = 460;

    /**
     * Logging levels
     */
    public final static int NORMAL_LOGGING_LEVEL = 0;
    /**
     * These values are also the item positions in the logging combo. createControl adds each label
     * at the index named by its constant, and performApply stores the combo's selection index, so
     * the stored number and the constant coincide.
     */
    public final static int NO_WARNINGS_LOGGING_LEVEL = 1;
    public final static int SILENT_LOGGING_LEVEL = 2;
    
    /**
     * Default values
     */
    public static final boolean DEBUG_DEFAULT = false;
    /**
     * Fallback values. updateRuntimeOption uses them when an attribute is absent or cannot be
     * read. performApply uses the interval, priority and cache-size values when the matching text
     * does not parse as an int.
     */
    public static final boolean LOGGING_LEVEL_SELECTED_DEFAULT = false;
    public static final int LOGGING_LEVEL_DEFAULT = NORMAL_LOGGING_LEVEL;
    public static final boolean LOADING_INTERVAL_SELECTED_DEFAULT = false;
    /**
     * A loading interval of 1000 lies inside the range validatePage accepts, which is any integer
     * from -1 up.
     */
    public static final int LOADING_INTERVAL_DEFAULT = 1000;
    public static final boolean LOADING_PRIORITY_SELECTED_DEFAULT = false;
    /**
     * A priority of 5 lies inside the range validatePage accepts, 1 to 10 inclusive.
     */
    public static final int LOADING_PRIORITY_DEFAULT = 5;
    public static final boolean LOADING_PATH_SELECTED_DEFAULT = false;
    public static final String LOADING_PATH_DEFAULT = "";
    /**
     * Jutta starts on, so a fresh configuration has the cache-size checkbox and the
     * predefined-cache checkbox enabled. The cache-size text stays disabled because
     * CACHE_SIZE_SELECTED_DEFAULT is false.
     */
    public static final boolean JUTTA_DEFAULT = true;
    public static final boolean CACHE_SIZE_SELECTED_DEFAULT = false;
    /**
     * A cache size of 10000 satisfies validatePage's rule that the cache size is zero or more.
     */
    public static final int CACHE_SIZE_DEFAULT = 10000;
    public static final boolean PREDEFINED_CACHE_DEFAULT = true;
    
    private Button chkDebug;
    private Button chkLoggingLevel;
    private Combo cboLoggingLevel;
    private Button chkLoadingInterval;
    private Text txtLoadingInterval;
    private Button chkLoadingPriority;
    private Text txtLoadingPriority;
    private Button chkLoadingPath;
    private Text txtLoadingPath;
    private Button chkJutta;
    private Button chkCacheSize;
    private Text txtCacheSize;
    private Button chkPredefinedCache;
    /**
     * Tab icon, created lazily by getImage and released in dispose.
     */
    private Image image;
    
    /**
     * Pushes a boolean into the debug checkbox; updateRuntimeOption uses it to show a loaded
     * value.
     */
    private void enableDebugging(boolean selection) {
        chkDebug.setSelection(selection);
    }
    
    /**
     * Ticks or unticks the checkbox and enables the combo to match. The combo keeps its selection
     * while disabled, and performApply still writes it.
     */
    private void enableLoggingLevel(boolean selection) {
        chkLoggingLevel.setSelection(selection);
        cboLoggingLevel.setEnabled(selection);
    }
    
    /**
     * Shows a stored logging level by selecting that combo item. Combo.select ignores an index
     * outside 0..2, so a stored -1 leaves the combo without a selection.
     */
    private void setLoggingLevel(int selectionIndex) {
        cboLoggingLevel.select(selectionIndex);
    }
    
    private void enableLoadingInterval(boolean selection) {
        chkLoadingInterval.setSelection(selection);
        txtLoadingInterval.setEnabled(selection);
    }
    
    /**
     * Writes the int as decimal text. Text.setText fires the modify listener, so loading a value
     * reruns validatePage and refreshes the dialog.
     */
    private void setLoadingInterval(int modification) {
        txtLoadingInterval.setText(String.valueOf(modification));
    }
    
    private void enableLoadingPriority(boolean selection) {
        chkLoadingPriority.setSelection(selection);
        txtLoadingPriority.setEnabled(selection);
    }
    
    private void setLoadingPriority(int modification) {
        txtLoadingPriority.setText(String.valueOf(modification));
    }
    
    /**
     * Same checkbox-and-enable pattern for the path field. The path text is free-form and is not
     * checked by validatePage.
     */
    private void enableLoadingPath(boolean selection) {
        chkLoadingPath.setSelection(selection);
        txtLoadingPath.setEnabled(selection);
    }
    
    private void setLoadingPath(String modification) {
        txtLoadingPath.setText(modification);
    }
    
    /**
     * The Jutta checkbox gates the whole cache group. Both cache checkboxes follow it, and the
     * cache-size text is enabled only when Jutta is on and cache size is ticked. For example, with
     * Jutta off and cache size ticked, everything is disabled but the tick survives, and turning
     * Jutta back on re-enables the text.
     */
    private void enableJascoJutta(boolean selection) {
        chkJutta.setSelection(selection);
        chkCacheSize.setEnabled(selection);
        if (selection) {
            // Re-applies the cache-size checkbox's own state, so its text is enabled only if that
            // checkbox is ticked.
            enableCacheSize(chkCacheSize.getSelection());
        } else {
            txtCacheSize.setEnabled(false);
        }    
        chkPredefinedCache.setEnabled(selection);
    }
    
    /**
     * Enables the text from the cache-size tick alone, without looking at Jutta. That is why
     * updateRuntimeOption runs the Jutta cascade again after calling this.
     */
    private void enableCacheSize(boolean selection) {
        chkCacheSize.setSelection(selection);
        txtCacheSize.setEnabled(selection);
    }
    
    private void setCacheSize(int modification) {
        txtCacheSize.setText(String.valueOf(modification));
    }
    
    private void enablePredefinedCache(boolean selection) {
        chkPredefinedCache.setSelection(selection);
    }
    
    /**
     * Builds the widget tree once per tab. setControl registers the outer composite as the tab's
     * top-level control, which the launch dialog then shows.
     */
    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout levelLayout = new GridLayout();
        composite.setLayout(levelLayout);
        composite.setLayoutData(new GridData());
        setControl(composite);
        
        /**
         * Create a group for general settings
         */
        Group general = new Group(composite, SWT.NONE);
        general.setText("General settings:");
        GridLayout generalLayout = new GridLayout();
        // Two columns: a checkbox on the left and its input on the right. Single checkboxes span
        // both columns so that the next pair starts on a fresh row.
        generalLayout.numColumns = 2;
        general.setLayout(generalLayout);
        GridData generalData = new GridData();
        // The group is wider than its contents by 16 pixels, so the full-width children still fit
        // inside its border.
        generalData.widthHint = WIDTH_HINT + 16;
        general.setLayoutData(generalData);

        /*Debug*/
        Button debugButton = new Button(general, SWT.CHECK);
        debugButton.setText("Enable debugging");
        GridData debugButtonData = new GridData();
        // Spanning both columns keeps the logging-level checkbox and combo together on the
        // following row.
        debugButtonData.horizontalSpan = 2;
        debugButtonData.widthHint = WIDTH_HINT;
        debugButton.setLayoutData(debugButtonData);
        this.chkDebug = debugButton;
        
        /*Logging level*/
        Button loggingLevelButton = new Button(general, SWT.CHECK);
        loggingLevelButton.setText("Logging level:");
        GridData loggingLevelButtonData = new GridData();
        loggingLevelButtonData.widthHint = WIDTH_HINT / 2;
        loggingLevelButton.setLayoutData(loggingLevelButtonData);
        this.chkLoggingLevel = loggingLevelButton;
        
        // READ_ONLY stops the user typing free text, so the selection index is always 0, 1, 2, or
        // -1 when nothing is selected.
        Combo loggingLevelCombo = new Combo(general, SWT.READ_ONLY);
        // Adding at explicit indices 0, 1 and 2 in that order makes each item's position equal its
        // logging-level constant.
        loggingLevelCombo.add("Normal", NORMAL_LOGGING_LEVEL);
        loggingLevelCombo.add("No Warnings", NO_WARNINGS_LOGGING_LEVEL);
        loggingLevelCombo.add("Silent", SILENT_LOGGING_LEVEL);
        GridData loggingLevelComboData = new GridData();
        loggingLevelCombo.setLayoutData(loggingLevelComboData);
        this.cboLoggingLevel = loggingLevelCombo;
        
        /*Loading interval*/
        Button loadingIntervalButton = new Button(general, SWT.CHECK);
        loadingIntervalButton.setText("Connector loading interval:");
        GridData loadingIntervalButtonData = new GridData();
        loadingIntervalButtonData.widthHint = WIDTH_HINT / 2;
        loadingIntervalButton.setLayoutData(loadingIntervalButtonData);
        this.chkLoadingInterval = loadingIntervalButton;
        
        Text loadingIntervalText = new Text(general, SWT.SINGLE | SWT.BORDER);
        GridData loadingIntervalTextData = new GridData();
        // 460 / 2 - 20 = 210 pixels, a little narrower than the 230-pixel checkbox beside it.
        loadingIntervalTextData.widthHint = (WIDTH_HINT / 2) - 20;
        loadingIntervalText.setLayoutData(loadingIntervalTextData);
        this.txtLoadingInterval = loadingIntervalText;
        
        /*Loading priority*/
        Button loadingPriorityButton = new Button(general, SWT.CHECK);
        loadingPriorityButton.setText("Connector loading priority:");
        GridData loadingPriorityButtonData = new GridData();
        loadingPriorityButtonData.widthHint = WIDTH_HINT / 2;
        loadingPriorityButton.setLayoutData(loadingPriorityButtonData);
        this.chkLoadingPriority = loadingPriorityButton;
        
        Text loadingPriorityText = new Text(general, SWT.SINGLE | SWT.BORDER);
        GridData loadingPriorityTextData = new GridData();
        loadingPriorityTextData.widthHint = (WIDTH_HINT / 2) - 20;
        loadingPriorityText.setLayoutData(loadingPriorityTextData);
        this.txtLoadingPriority = loadingPriorityText;
        
        /*Loading path*/
        Button loadingPathButton = new Button(general, SWT.CHECK);
        loadingPathButton.setText("Connector loading path:");
        GridData loadingPathButtonData = new GridData();
        loadingPathButtonData.widthHint = WIDTH_HINT / 2;
        loadingPathButton.setLayoutData(loadingPathButtonData);
        this.chkLoadingPath = loadingPathButton;
        
        Text loadingPathText = new Text(general, SWT.SINGLE | SWT.BORDER);
        GridData loadingPathTextData = new GridData();
        loadingPathTextData.widthHint = (WIDTH_HINT / 2) - 20;
        loadingPathText.setLayoutData(loadingPathTextData);
        this.txtLoadingPath = loadingPathText;
        
        /**
         * Create a group for JAsCo Jutta settings
         */
        Group jutta = new Group(composite, SWT.NONE);
        jutta.setText("JAsCo Jutta settings:");
        GridLayout juttaLayout = new GridLayout();
        juttaLayout.numColumns = 2;
        jutta.setLayout(juttaLayout);
        GridData juttaData = new GridData();
        juttaData.widthHint = WIDTH_HINT + 16;
        jutta.setLayoutData(juttaData);
        
        /*Jutta use/disuse*/
        Button juttaButton = new Button(jutta, SWT.CHECK);
        juttaButton.setText("Enable JAsCo Jutta");
        GridData juttaButtonData = new GridData();
        // The Jutta checkbox takes a full row, so the cache-size checkbox and its text share the
        // next row.
        juttaButtonData.horizontalSpan = 2;
        juttaButtonData.widthHint =  WIDTH_HINT;
        juttaButton.setLayoutData(juttaButtonData);
        this.chkJutta = juttaButton;
        
        /*Cache*/
        Button cacheSizeButton = new Button(jutta, SWT.CHECK);
        cacheSizeButton.setText("Cache size:");
        GridData cacheSizeButtonData = new GridData();
        cacheSizeButtonData.widthHint = WIDTH_HINT / 2;
        cacheSizeButton.setLayoutData(cacheSizeButtonData);
        this.chkCacheSize = cacheSizeButton;
        
        Text cacheSizeText = new Text(jutta, SWT.SINGLE | SWT.BORDER);
        GridData cacheSizeTextData = new GridData();
        cacheSizeTextData.widthHint = (WIDTH_HINT / 2) - 20;
        cacheSizeText.setLayoutData(cacheSizeTextData);
        this.txtCacheSize = cacheSizeText;
        
        /*Predefined cache use/disuse*/
        Button predefinedCacheButton = new Button(jutta, SWT.CHECK);
        predefinedCacheButton.setText("Enable pre-defined cache");
        GridData predefinedCacheButtonData = new GridData();
        predefinedCacheButtonData.horizontalSpan = 2;
        // The predefined-cache checkbox also takes a full row below the cache-size pair.
        predefinedCacheButtonData.widthHint = WIDTH_HINT;
        predefinedCacheButton.setLayoutData(predefinedCacheButtonData);
        this.chkPredefinedCache = predefinedCacheButton;
        
        /**
         * Add listeners
         */
        this.chkDebug.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent evt) {
                // nothing happens
            }

            @Override
            public void widgetSelected(SelectionEvent evt) {
                JascoGeneralOptionsTab.this.enableDebugging(
                        JascoGeneralOptionsTab.this.chkDebug.getSelection());
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });
        
        this.chkLoggingLevel.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent evt) {
                // nothing happens
            }

            @Override
            public void widgetSelected(SelectionEvent evt) {
                JascoGeneralOptionsTab.this.enableLoggingLevel(
                        JascoGeneralOptionsTab.this.chkLoggingLevel.getSelection());
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });
        
        // Selecting a combo item re-selects that same index and refreshes the dialog. The index is
        // read from the combo in performApply.
        this.cboLoggingLevel.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent evt) {
                // nothing happens
            }

            @Override
            public void widgetSelected(SelectionEvent evt) {
                JascoGeneralOptionsTab.this.setLoggingLevel(JascoGeneralOptionsTab.this.cboLoggingLevel.getSelectionIndex());
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });

        this.chkLoadingInterval.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent evt) {
                // nothing happens
            }

            @Override
            public void widgetSelected(SelectionEvent evt) {
                JascoGeneralOptionsTab.this.enableLoadingInterval(
                        JascoGeneralOptionsTab.this.chkLoadingInterval.getSelection());
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });

        // Runs on every keystroke and on each programmatic setText. validatePage sets or clears
        // the error message and marks the tab dirty before the dialog refreshes.
        this.txtLoadingInterval.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent evt) {
                JascoGeneralOptionsTab.this.validatePage();
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });
        
        this.chkLoadingPriority.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent evt) {
                // nothing happens
            }

            @Override
            public void widgetSelected(SelectionEvent evt) {
                JascoGeneralOptionsTab.this.enableLoadingPriority(
                        JascoGeneralOptionsTab.this.chkLoadingPriority.getSelection());
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });

        this.txtLoadingPriority.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent evt) {
                JascoGeneralOptionsTab.this.validatePage();
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });
        
        this.chkLoadingPath.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent evt) {
                // nothing happens
            }

            @Override
            public void widgetSelected(SelectionEvent evt) {
                JascoGeneralOptionsTab.this.enableLoadingPath(
                        JascoGeneralOptionsTab.this.chkLoadingPath.getSelection());
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });

        this.txtLoadingPath.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent evt) {
                JascoGeneralOptionsTab.this.validatePage();
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });
        
        // Toggling Jutta runs the cascade in enableJascoJutta, so both cache checkboxes and the
        // cache-size text update together.
        this.chkJutta.addSelectionListener(new SelectionListener() {
            
            @Override
            public void widgetDefaultSelected(SelectionEvent evt) {
                // nothing happens
            }
            
            @Override
            public void widgetSelected(SelectionEvent evt) {
                JascoGeneralOptionsTab.this.enableJascoJutta(
                        JascoGeneralOptionsTab.this.chkJutta.getSelection());
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });
        
        // Cache-size toggling enables its text directly; this checkbox can only be clicked while
        // Jutta has it enabled.
        this.chkCacheSize.addSelectionListener(new SelectionListener() {
            
            @Override
            public void widgetDefaultSelected(SelectionEvent evt) {
                // nothing happens
            }
            
            @Override
            public void widgetSelected(SelectionEvent evt) {
                JascoGeneralOptionsTab.this.enableCacheSize(
                        JascoGeneralOptionsTab.this.chkCacheSize.getSelection());
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });
        
        this.txtCacheSize.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent evt) {
                JascoGeneralOptionsTab.this.validatePage();
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });
        
        this.chkPredefinedCache.addSelectionListener(new SelectionListener() {
            
            @Override
            public void widgetDefaultSelected(SelectionEvent evt) {
                /* nothing happens */
            }
            
            @Override
            public void widgetSelected(SelectionEvent evt) {
                JascoGeneralOptionsTab.this.enablePredefinedCache(
                            JascoGeneralOptionsTab.this.
                                chkPredefinedCache.getSelection());
                JascoGeneralOptionsTab.this.updateLaunchConfigurationDialog();
            }
        });
    }
    
    /**
     * Checks the interval, priority and cache-size texts in that order, whether or not their
     * checkboxes are ticked. The error flag keeps only the first failing field's message. For
     * example, if both priority "0" and cache "-5" are wrong, only the priority message shows.
     */
    private void validatePage() {
        boolean error = false;
        
        try {
            int loadingInterval = Integer.parseInt(this.txtLoadingInterval.getText());
            // Parsing fails on empty or non-numeric text. For example, "-1" passes, "-2" fails,
            // and "1.5" throws from parseInt.
            if (loadingInterval < -1) { // -1 is also valid!
                // Throwing here lets an out-of-range value share the same catch block, and so the
                // same message, as unparseable text.
                throw new NumberFormatException();
            }
        } catch (NumberFormatException ne) {
            // Keeps an earlier field's message from being overwritten by a later one.
            if (!error) {
                setErrorMessage("The loading interval must be an integer "
                        + "that is larger than -2.");
                error = true;
            }
        }
        
        try {
            int loadingPriority = Integer.parseInt(this.txtLoadingPriority.getText());
            // The range is inclusive: "1" and "10" pass, "0" and "11" fail.
            if ((loadingPriority < 1) || (loadingPriority > 10)) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException ne) {
            if (!error) {
                setErrorMessage("The loading priority must be an integer "
                        + "from 1 to 10.");
                error = true;
            }
        }

        try {
            int cacheSize = Integer.parseInt(this.txtCacheSize.getText());
            // Zero passes; only negative numbers and unparseable text fail.
            if (cacheSize < 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException ne) {
            if (!error) {
                setErrorMessage("The cache size must be an integer "
                    + "that is larger than -1.");
                error = true;
            }
        }
        
        // Marks the tab as changed whether or not validation passed, so the dialog treats the page
        // as edited.
        setDirty(true);
        
        // The message is cleared only when all three fields pass, so a valid edit removes a stale
        // error.
        if (!error) {
            setErrorMessage(null);
        }
    }
    
    /**
     * Loads a configuration into the widgets by delegating to updateRuntimeOption.
     */
    @Override
    public void initializeFrom(ILaunchConfiguration config) {
        this.updateRuntimeOption(config);
    }
    
    /**
     * Updates the runtime option based on the given configuration.
     */
    private void updateRuntimeOption(ILaunchConfiguration cfg) {
        // Each attribute is read in its own try block. A CoreException is logged and the default
        // kept, so one unreadable attribute never stops the others from loading.
        boolean debug = DEBUG_DEFAULT;
        try {
            debug = cfg.getAttribute("jasco.debug",
                    DEBUG_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        this.enableDebugging(debug);
        
        boolean loggingLevelSelected = LOGGING_LEVEL_SELECTED_DEFAULT;
        try {
            loggingLevelSelected = cfg.getAttribute(
                    "jasco.logginglevelselected", LOGGING_LEVEL_SELECTED_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        this.enableLoggingLevel(loggingLevelSelected);
        
        int loggingLevel = LOGGING_LEVEL_DEFAULT;
        try {
            loggingLevel = cfg.getAttribute(
                    "jasco.logginglevel", LOGGING_LEVEL_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        // The stored logging level is the combo index written by performApply.
        this.setLoggingLevel(loggingLevel);
        
        boolean loadingIntervalSelected = LOADING_INTERVAL_SELECTED_DEFAULT;
        try {
            loadingIntervalSelected = cfg.getAttribute(
                    "jasco.loadingintervalselected", LOADING_INTERVAL_SELECTED_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        this.enableLoadingInterval(loadingIntervalSelected);
        
        int loadingInterval = LOADING_INTERVAL_DEFAULT;
        try {
            loadingInterval = cfg.getAttribute(
                    "jasco.loadinginterval", LOADING_INTERVAL_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        // setText here fires the modify listener, so validatePage runs as each numeric value is
        // loaded.
        this.setLoadingInterval(loadingInterval);

        boolean loadingPrioritySelected = LOADING_PRIORITY_SELECTED_DEFAULT;
        try {
            loadingPrioritySelected = cfg.getAttribute(
                    "jasco.loadingpriorityselected", LOADING_PRIORITY_SELECTED_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        this.enableLoadingPriority(loadingPrioritySelected);
        
        int loadingPriority = LOADING_PRIORITY_DEFAULT;
        try {
            loadingPriority = cfg.getAttribute(
                    "jasco.loadingpriority", LOADING_PRIORITY_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        this.setLoadingPriority(loadingPriority);

        boolean loadingPathSelected = LOADING_PATH_SELECTED_DEFAULT;
        try {
            loadingPathSelected = cfg.getAttribute(
                    "jasco.loadingpathselected", LOADING_PATH_SELECTED_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        this.enableLoadingPath(loadingPathSelected);
        
        String loadingPath = LOADING_PATH_DEFAULT;
        try {
            loadingPath = cfg.getAttribute(
                    "jasco.loadingpath", LOADING_PATH_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        this.setLoadingPath(loadingPath);

        boolean jutta = JUTTA_DEFAULT;
        try {
            jutta = cfg.getAttribute("jasco.jutta",
                    JUTTA_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        // At this point the cache-size checkbox still holds its previous state, so this first
        // cascade uses that state until the loaded tick is applied just below.
        this.enableJascoJutta(jutta);
        
        boolean cacheSizeSelected = CACHE_SIZE_SELECTED_DEFAULT;
        try {
            cacheSizeSelected = cfg.getAttribute(
                        "jasco.cachesizeselected", CACHE_SIZE_SELECTED_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        this.enableCacheSize(cacheSizeSelected);
        // Jutta's cascade runs again on the loaded checkbox, so Jutta off keeps the text disabled.
        this.enableJascoJutta(jutta);
        
        int cacheSize = CACHE_SIZE_DEFAULT;
        try {
            cacheSize = cfg.getAttribute(
                     "jasco.cachesize", CACHE_SIZE_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        // The cache-size text is filled after its enabled state is settled; setting text does not
        // change whether it is enabled.
        this.setCacheSize(cacheSize);
        
        boolean predefinedCache = PREDEFINED_CACHE_DEFAULT;
        try {
            predefinedCache = cfg.getAttribute(
                    "jasco.predefinedcache", PREDEFINED_CACHE_DEFAULT);
        } catch (CoreException ce) {
            JDIDebugUIPlugin.log(ce);
        }
        this.enablePredefinedCache(predefinedCache);
    }
    
    /**
     * Writes every widget under the same keys updateRuntimeOption reads. Values are stored even
     * when their checkbox is unticked, and the *selected flags record whether each one applies.
     */
    @Override
    public void performApply(ILaunchConfigurationWorkingCopy cfg) {
        cfg.setAttribute("jasco.debug",
                this.chkDebug.getSelection());
        
        cfg.setAttribute("jasco.logginglevelselected",
                this.chkLoggingLevel.getSelection());
        
        // Stores the combo index; getSelectionIndex gives -1 if no item is selected.
        cfg.setAttribute("jasco.logginglevel",
                this.cboLoggingLevel.getSelectionIndex());
        
        cfg.setAttribute("jasco.loadingintervalselected", 
                this.chkLoadingInterval.getSelection());
        
        // Unparseable text is stored as the default rather than rejected. For example, "abc" in
        // the interval field saves 1000, and "" in the priority field saves 5.
        int loadingInterval = LOADING_INTERVAL_DEFAULT;
        try {
            loadingInterval = Integer.parseInt(this.txtLoadingInterval.getText());
        } catch (NumberFormatException e) {/* use default */}
        cfg.setAttribute("jasco.loadinginterval", loadingInterval);

        cfg.setAttribute("jasco.loadingpriorityselected", 
                this.chkLoadingPriority.getSelection());
        
        int loadingPriority = LOADING_PRIORITY_DEFAULT;
        try {
            loadingPriority = Integer.parseInt(this.txtLoadingPriority.getText());
        } catch (NumberFormatException e) {/* use default */}
        cfg.setAttribute("jasco.loadingpriority", loadingPriority);

        cfg.setAttribute("jasco.loadingpathselected",
                this.chkLoadingPath.getSelection());
        
        // The path text is stored exactly as typed, with no parsing or fallback.
        cfg.setAttribute("jasco.loadingpath", this.txtLoadingPath.getText());

        cfg.setAttribute("jasco.jutta",
                this.chkJutta.getSelection());
        
        cfg.setAttribute("jasco.cachesizeselected",
                this.chkCacheSize.getSelection());
        
        int cacheSize = CACHE_SIZE_DEFAULT;
        try {
            cacheSize = Integer.parseInt(this.txtCacheSize.getText());
        } catch (NumberFormatException e) {/* use default */}
        cfg.setAttribute("jasco.cachesize", cacheSize);
        
        cfg.setAttribute("jasco.predefinedcache",
                this.chkPredefinedCache.getSelection());
    }
    
    /**
     * Releases the icon. Resetting the field lets a later getImage call create it again.
     */
    @Override
    public void dispose() {
        if (image != null) {
            image.dispose();
            image = null;
        }
    }
    
    /**
     * Saves the configuration and reloads the options from it.
     */
    private void initializeDefaults(IJavaElement javaElement,
            ILaunchConfigurationWorkingCopy config) {
        try {
            // doSave persists the working copy and returns the saved configuration, which is then
            // read back into the widgets. Any exception, including one from reading the widgets,
            // is printed to standard output.
            updateRuntimeOption(config.doSave());
        } catch (Exception e) {
            System.out.println(e);
        }
    }
    
    /**
     * Saves the given working copy, then fills the widgets from it. Any jasco attribute missing
     * from it shows its *_DEFAULT value through updateRuntimeOption's fallbacks.
     */
    @Override
    public void setDefaults(ILaunchConfigurationWorkingCopy cfg) {
        try {
            updateRuntimeOption(cfg.doSave());
        } catch (Exception e) {
            System.out.println(e);
        }
    }
    
    private void initializeHardCodedDefaults(ILaunchConfigurationWorkingCopy config) {
        try {
            // Same save-then-reload sequence as setDefaults, with the same printed-exception
            // handling.
            updateRuntimeOption(config.doSave());
        } catch (Exception e) {
            System.out.println(e);
        }
    }
    
    /**
     * Returns the fixed tab label.
     */
    @Override
    public String getName() {
        return TAB_NAME;
    }
    
    @Override
    public Image getImage() {
        try {
            // The icon path resolves against the plugin bundle's root entry. Any failure there
            // yields null, and the tab then shows no image. The Image is created on the first call
            // and kept until dispose.
            if (image == null) {
                // new URL(base, spec) resolves the relative icon path against the URL of the
                // plugin bundle's root entry.
                ImageDescriptor desc = ImageDescriptor.createFromURL(new URL(JascoPlugin.
                        getPlugin().getBundle().getEntry("/"), "icons/jasco_file.gif"));
                image = desc.createImage();
            }
        } catch (Exception e) {
            // no image is shown if the icon cannot be loaded
        }
        return image;
    }
}
