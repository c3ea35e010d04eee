/*
 * Drives the GDLS and OptKnock dialogs on the toy project as a user would, finding widgets by type
 * or button text through TestHost. Before each test, MATLAB is named in the settings file, a fresh
 * project is put on the clipboard and both operations are registered. After each test, every
 * window is disposed. Two tests run an operation and check the knockout and lactate value the toy
 * network predicts. The others check when OK is enabled, how the critical, drain and transport
 * filters change the candidates, and the panel previews.
 */
package alsalio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alsalio.TestHost;
import alsalio.gui.subcomponents.ConstrainedReactionsComponent;
import alsalio.gui.subcomponents.GDLSSpecificPanel;
import alsalio.gui.subcomponents.OptimizationBasicParametersPanel;
import alsalio.gui.subcomponents.ReactionsListPanel;
import alsalio.operations.GDLSOperation;
import alsalio.operations.OptKnockOperation;

import es.uvigo.ei.aibench.core.Core;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListModel;

import metabolic.simulation.components.SteadyStateSimulationResult;

import optflux.core.datatypes.project.Project;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The GDLS and OptKnock dialogs, used as a user would, on the toy project (needs a display).
 */
public class OperationDialogsTest {

	private Project project;

	@Before
	public void setUp() throws Exception {
		// Names a new executable temp file as MATLAB and asks that MATLAB be closed after exit,
		// then registers the Matlab node on that settings file.
		TestHost.setMatlab(true, true);
		// Null conditions are what the toy project's critical reactions are computed with.
		project = TestHost.loadProject(null);
		// The dialogs' init calls below pass these same class-name ids.
		Core.getInstance().registerOperation(GDLSOperation.class.getName(), GDLSOperation.class);
		Core.getInstance().registerOperation(OptKnockOperation.class.getName(), OptKnockOperation.class);
	}

	@After
	public void tearDown() {
		// Disposing every window means no dialog from one test is still showing in the next, which
		// the preview test depends on.
		for (Window window : Window.getWindows())
			window.dispose();
	}

	/**
	 * The first JList in the selection component is its available list, the same one
	 * TestHost.choose picks from.
	 */
	private static List<String> available(ReactionsListPanel panel) {
		return TestHost.items(TestHost.find(panel.getSelectedReactionsComponent(), JList.class, list -> true).get(0).getModel());
	}

	/**
	 * The text is set in the combo's editor field because getBasicParameters reads the editor's
	 * item, not the selected item.
	 */
	private static void setProduct(OptimizationBasicParametersPanel panel, String product) {
		((JTextField) panel.getProductTargetCombo().getEditor().getEditorComponent()).setText(product);
	}

	@Test
	public void gdlsDialogRunsTheOperationWithItsValues() {
		GDLSOperationGUI gui = new GDLSOperationGUI();
		gui.init(GDLSOperation.class.getName());
		setProduct(gui.basicParametersPanel, "EX_lac");
		TestHost.choose(gui.reactionsListPanel.getSelectedReactionsComponent(), "PPP", "ADH", "RESP");
		TestHost.find(gui.gdlsPanel, JSpinner.class, spinner -> true).get(2).setValue(1);
		TestHost.button(gui, "OK").doClick();

		SteadyStateSimulationResult solution = TestHost.results(project).get(0);
		// Among PPP, ADH and RESP, the search settles on RESP alone.
		assertEquals(Arrays.asList("RESP"), solution.getKnockouts());
		// The model comment gives lactate at least 20/3 - 2, about 4.667, with RESP knocked out,
		// because ADH can still take up to 2 of the NADH.
		assertEquals(20 / 3.0 - 2, solution.getOFvalue(), 1e-4);
		// Clicking OK runs the operation and closes the dialog, so the dialog is no longer
		// displayable.
		assertFalse(gui.isDisplayable());
	}

	@Test
	public void optKnockDialogRunsTheOperationWithItsConstraints() {
		OptKnockOperationGUI gui = new OptKnockOperationGUI();
		gui.init(OptKnockOperation.class.getName());
		setProduct(gui.basicParametersPanel, "EX_lac");
		TestHost.choose(gui.reactionsListPanel.getSelectedReactionsComponent(), "RESP");
		ConstrainedReactionsComponent constraints = gui.constrainedReactionsComponent;
		// The value 0.5 and the sense < are set before ADH is added, so ADH's constraint becomes
		// ADH below 0.5.
		TestHost.find(constraints, JTextField.class, field -> true).get(0).setText("0.5");
		TestHost.find(constraints, JComboBox.class, combo -> true).get(0).setSelectedItem("<");
		TestHost.choose(constraints, "ADH");
		TestHost.button(gui, "OK").doClick();

		SteadyStateSimulationResult solution = TestHost.results(project).get(0);
		assertEquals(Arrays.asList("RESP"), solution.getKnockouts());
		// With RESP out and ADH held under 0.5, the lactate minimum rises from 20/3 - 2 to 20/3 -
		// 0.5, about 6.167.
		assertEquals(20 / 3.0 - 0.5, solution.getOFvalue(), 1e-4);
	}

	@Test
	public void okIsEnabledOnlyWithACandidateAndAModelReactionAsProduct() {
		GDLSOperationGUI gui = new GDLSOperationGUI();
		AbstractButton ok = TestHost.button(gui, "OK");
		// No candidate is chosen yet, so OK starts disabled.
		assertFalse(ok.isEnabled());
		// Clicking add with nothing selected in the available list chooses nothing, so OK stays
		// disabled.
		TestHost.button(gui.reactionsListPanel, "add").doClick();
		assertFalse(ok.isEnabled());
		TestHost.choose(gui.reactionsListPanel.getSelectedReactionsComponent(), "RESP");
		assertTrue(ok.isEnabled());
		// A product that names no model reaction disables OK even though a candidate is chosen.
		setProduct(gui.basicParametersPanel, "NOPE");
		assertFalse(ok.isEnabled());
		setProduct(gui.basicParametersPanel, "EX_lac");
		assertTrue(ok.isEnabled());

		// The second JList is the chosen list, and removing its only entry, RESP, leaves no
		// candidate.
		JList<?> selected = TestHost.find(gui.reactionsListPanel.getSelectedReactionsComponent(), JList.class, list -> true).get(1);
		selected.setSelectedIndex(0);
		TestHost.button(gui.reactionsListPanel, "remove").doClick();
		assertFalse(ok.isEnabled());
	}

	@Test
	public void criticalDrainAndTransportReactionsAreRemovedFromTheCandidates() {
		OptKnockOperationGUI gui = new OptKnockOperationGUI();
		ReactionsListPanel panel = gui.reactionsListPanel;
		TestHost.choose(panel.getSelectedReactionsComponent(), "RESP");
		// Checking the critical filter makes fillKnockoutCandidates refill the lists, so RESP,
		// which was chosen before, returns to the available list and OK turns off.
		TestHost.button(panel, "Remove Critical Reactions").doClick();
		// The toy's 13 reactions less the 4 critical ones (EX_glc, GLCt, GLY and BIOMASS) leave
		// these 9, sorted by the TreeSet.
		assertEquals(Arrays.asList("ADH", "EX_etoh", "EX_lac", "EX_o2", "LACt", "LDH", "O2t", "PPP", "RESP"), available(panel));
		assertFalse(TestHost.button(gui, "OK").isEnabled());
		TestHost.button(panel, "Remove Drain Reactions").doClick();
		TestHost.button(panel, "Remove Transport Reactions").doClick();
		// The two filters drop EX_etoh, EX_lac, EX_o2, LACt and O2t, which leaves 4 candidates.
		assertEquals(Arrays.asList("ADH", "LDH", "PPP", "RESP"), available(panel));
		TestHost.button(panel, "Remove Critical Reactions").doClick();
		// Unchecking the critical filter refills the list with all 13 model reactions.
		assertEquals(13, available(panel).size());
	}

	@Test
	public void panelPreviewsShowADialog() {
		GDLSSpecificPanel.main(null);
		OptimizationBasicParametersPanel.main(null);
		ReactionsListPanel.main(null);
		ConstrainedReactionsComponent.main(null);
		List<Class<?>> shown = new ArrayList<Class<?>>();
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing())
				shown.add(((JDialog) window).getContentPane().getComponent(0).getClass());
		// The expected order follows the order in which the four mains are called. The
		// ConstrainedReactionsComponent preview holds a plain JPanel as its first content
		// component.
		assertEquals(Arrays.asList(GDLSSpecificPanel.class, OptimizationBasicParametersPanel.class, ReactionsListPanel.class,
				javax.swing.JPanel.class), shown);
	}
}
