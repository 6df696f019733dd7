/*
 * Each test builds a tab in a fresh shell, works its widgets through find, button, field and
 * click, and checks getErrorMessage, widget enablement, or a second tab read back from the working
 * copy after performApply. Widgets are found by the text of a checkbox or radio button, the field
 * being its next sibling, so relabelling or reordering a tab's widgets breaks the lookups. setUp
 * makes a new unsaved working copy for each test, so no values carry over between tests.
 */
package ui.jasco.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the tabs' widgets as a user does, on a real Java application launch configuration.
 */
public class LaunchTabTest {

	private Shell shell;
	private ILaunchConfigurationWorkingCopy config;

	@Before
	public void setUp() throws Exception {
		// The shell owns every tab's widgets, and disposing it in tearDown disposes them all.
		shell = new Shell();
		config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("org.eclipse.jdt.launching.localJavaApplication")
				.newInstance(null, "jasco");
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private Control show(ILaunchConfigurationTab tab) {
		// createControl must come before initializeFrom, which fills the widgets from config.
		tab.createControl(new Composite(shell, SWT.NONE));
		tab.initializeFrom(config);
		return tab.getControl();
	}

	/**
	 * Searches depth first in child order and returns the first match: a Button whose text equals
	 * label is the anchor, and the result is the sibling after places later, 0 for the button
	 * itself, 1 for the field beside it. If the sibling has the wrong type, the search goes on
	 * into the anchor's children; with no match it returns null.
	 */
	private static Control find(Control root, Class<?> type, String label, int after) {
		if (root instanceof Composite) {
			Control[] children = ((Composite) root).getChildren();
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof Button && label.equals(((Button) children[i]).getText())
						&& type.isInstance(children[i + after])) {
					return children[i + after];
				}
				Control found = find(children[i], type, label, after);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Button button(Control root, String label) {
		return (Button) find(root, Button.class, label, 0);
	}

	/** The field beside the checkbox with this label. */
	private static <T extends Control> T field(Control root, String label, Class<T> type) {
		// With no match the cast gives null, so a wrong label shows up as a NullPointerException
		// at the caller.
		return type.cast(find(root, type, label, 1));
	}

	/**
	 * Mimics a user click: a radio button first clears any selected radio sibling and sends it a
	 * Selection event, then turns on, while a checkbox toggles. SWT's setSelection sends no
	 * events, so the clicked button's Selection event is sent last, by hand, once the final state
	 * is set.
	 */
	private static void click(Control root, String label) {
		Button button = button(root, label);
		if ((button.getStyle() & SWT.RADIO) != 0) {
			for (Control sibling : button.getParent().getChildren()) {
				if (sibling != button && (sibling.getStyle() & SWT.RADIO) != 0 && ((Button) sibling).getSelection()) {
					((Button) sibling).setSelection(false);
					sibling.notifyListeners(SWT.Selection, new Event());
				}
			}
			button.setSelection(true);
		} else {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void generalOptionsComeBack() throws Exception {
		JascoGeneralOptionsTab general = new JascoGeneralOptionsTab();
		Control tab = show(general);
		// Each optional field's checkbox is clicked on before its field is filled.
		click(tab, "Enable debugging");
		click(tab, "Logging level:");
		Combo level = field(tab, "Logging level:", Combo.class);
		// select sends no event either, so Selection is sent by hand for the tab to see index 2.
		level.select(2);
		level.notifyListeners(SWT.Selection, new Event());
		click(tab, "Connector loading interval:");
		field(tab, "Connector loading interval:", Text.class).setText("500");
		click(tab, "Connector loading priority:");
		field(tab, "Connector loading priority:", Text.class).setText("7");
		click(tab, "Connector loading path:");
		field(tab, "Connector loading path:", Text.class).setText("/connectors");
		click(tab, "Cache size:");
		field(tab, "Cache size:", Text.class).setText("20000");
		// These two checkboxes are toggled once from their initial state; the read-back expects
		// both unselected.
		click(tab, "Enable pre-defined cache");
		click(tab, "Enable JAsCo Jutta");
		general.performApply(config);

		// A new tab read from the applied working copy shows whether each value was both written
		// and read back.
		Control back = show(new JascoGeneralOptionsTab());
		for (String label : new String[] { "Enable debugging", "Logging level:", "Connector loading interval:",
				"Connector loading priority:", "Connector loading path:", "Cache size:" }) {
			assertTrue(label, button(back, label).getSelection());
		}
		assertFalse(button(back, "Enable JAsCo Jutta").getSelection());
		assertFalse(button(back, "Enable pre-defined cache").getSelection());
		assertEquals(2, field(back, "Logging level:", Combo.class).getSelectionIndex());
		assertEquals("500", field(back, "Connector loading interval:", Text.class).getText());
		assertEquals("7", field(back, "Connector loading priority:", Text.class).getText());
		assertEquals("/connectors", field(back, "Connector loading path:", Text.class).getText());
		assertEquals("20000", field(back, "Cache size:", Text.class).getText());
	}

	@Test
	public void generalOptionsAreValidated() throws Exception {
		JascoGeneralOptionsTab general = new JascoGeneralOptionsTab();
		Control tab = show(general);
		// A newly shown tab holds valid values, so it has no message.
		assertNull(general.getErrorMessage());
		Text interval = field(tab, "Connector loading interval:", Text.class);
		Text priority = field(tab, "Connector loading priority:", Text.class);
		Text cache = field(tab, "Cache size:", Text.class);
		// Only one message shows at a time, in the order interval, priority, cache, so each fix
		// exposes the next; the limits checked are interval -1 or more, priority 1 to 10, cache 0
		// or more.
		interval.setText("-5");
		priority.setText("11");
		cache.setText("-1");
		assertEquals("The loading interval must be an integer that is larger than -2.", general.getErrorMessage());
		interval.setText("-1");
		assertEquals("The loading priority must be an integer from 1 to 10.", general.getErrorMessage());
		priority.setText("10");
		assertEquals("The cache size must be an integer that is larger than -1.", general.getErrorMessage());
		cache.setText("0");
		assertNull(general.getErrorMessage());

		// A non-numeric interval is reported, yet performApply still writes
		// LOADING_INTERVAL_DEFAULT under jasco.loadinginterval; the 0 passed to getAttribute
		// applies only if the attribute is missing.
		interval.setText("abc");
		assertEquals("The loading interval must be an integer that is larger than -2.", general.getErrorMessage());
		general.performApply(config);
		assertEquals(JascoGeneralOptionsTab.LOADING_INTERVAL_DEFAULT, config.getAttribute("jasco.loadinginterval", 0));
	}

	@Test
	public void juttaControlsTheCache() {
		Control tab = show(new JascoGeneralOptionsTab());
		Text cache = field(tab, "Cache size:", Text.class);
		// The cache field starts disabled with its checkbox cleared, and one click on that
		// checkbox enables it.
		assertFalse(cache.isEnabled());
		click(tab, "Cache size:");
		assertTrue(cache.isEnabled());
		// Toggling Jutta disables both cache checkboxes and the field while the cache checkbox
		// keeps its selection; toggling it back enables them again.
		click(tab, "Enable JAsCo Jutta");
		assertFalse(button(tab, "Cache size:").isEnabled());
		assertFalse(button(tab, "Enable pre-defined cache").isEnabled());
		assertFalse(cache.isEnabled());
		assertTrue(button(tab, "Cache size:").getSelection());
		click(tab, "Enable JAsCo Jutta");
		assertTrue(button(tab, "Enable pre-defined cache").isEnabled());
		assertTrue(cache.isEnabled());
	}

	@Test
	public void hotSwapOptionsComeBack() throws Exception {
		JascoHotSwapOptionsTab hotSwap = new JascoHotSwapOptionsTab();
		Control tab = show(hotSwap);
		click(tab, "Trap JAsCo aspects");
		click(tab, "Excluded types:");
		field(tab, "Excluded types:", Text.class).setText("java.*");
		click(tab, "Enable run-time weaver");
		click(tab, "Run-time weaver heuristics class:");
		field(tab, "Run-time weaver heuristics class:", Text.class).setText("my.Heuristics");
		hotSwap.performApply(config);

		// HotSwap 2 is never clicked yet is expected selected, and application server mode is
		// expected disabled because the run-time weaver is on.
		Control back = show(new JascoHotSwapOptionsTab());
		for (String label : new String[] { "Enable JAsCo HotSwap 2 (recommended)", "Trap JAsCo aspects",
				"Excluded types:", "Enable run-time weaver", "Run-time weaver heuristics class:" }) {
			assertTrue(label, button(back, label).getSelection());
		}
		assertFalse(button(back, "Enable JAsCo HotSwap 1 (deprecated)").getSelection());
		assertEquals("java.*", field(back, "Excluded types:", Text.class).getText());
		assertEquals("my.Heuristics", field(back, "Run-time weaver heuristics class:", Text.class).getText());
		assertTrue(field(back, "Run-time weaver heuristics class:", Text.class).isEnabled());
		assertFalse(button(back, "Enable application server mode").isEnabled());
	}

	@Test
	public void hotSwapModesEnableTheirOptions() {
		Control tab = show(new JascoHotSwapOptionsTab());
		// Choosing a HotSwap radio button enables that mode's options and disables the other
		// mode's; Trap all methods stays enabled under HotSwap 2.
		String[] hotSwap1Only = { "Replace standard class loader", "TCP/IP port:", "Suspend VM", "Optimize loading time" };
		String[] hotSwap2Only = { "Trap JAsCo aspects", "Enable run-time weaver", "Enable application server mode" };
		click(tab, "Enable JAsCo HotSwap 1 (deprecated)");
		for (String label : hotSwap1Only) {
			assertTrue(label, button(tab, label).isEnabled());
		}
		for (String label : hotSwap2Only) {
			assertFalse(label, button(tab, label).isEnabled());
		}
		click(tab, "Enable JAsCo HotSwap 2 (recommended)");
		for (String label : hotSwap1Only) {
			assertFalse(label, button(tab, label).isEnabled());
		}
		for (String label : hotSwap2Only) {
			assertTrue(label, button(tab, label).isEnabled());
		}
		assertTrue(button(tab, "Trap all methods").isEnabled());

		// The run-time weaver and application server mode exclude each other: turning one on
		// disables the other's checkbox, and the heuristics checkbox is enabled with the weaver
		// and disabled under server mode.
		click(tab, "Enable run-time weaver");
		assertFalse(button(tab, "Enable application server mode").isEnabled());
		assertTrue(button(tab, "Run-time weaver heuristics class:").isEnabled());
		click(tab, "Enable run-time weaver");
		click(tab, "Enable application server mode");
		assertFalse(button(tab, "Enable run-time weaver").isEnabled());
		assertFalse(button(tab, "Run-time weaver heuristics class:").isEnabled());
	}
}
