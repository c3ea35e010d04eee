/*
 * Checks two subcomponents on their own: how the constrained reactions selection turns a sense and
 * a value into entries, and which time limit the basic parameters panel falls back to.
 */
package alsalio.gui.subcomponents;

import static org.junit.Assert.assertEquals;

import alsalio.TestHost;

import es.uvigo.ei.aibench.workbench.Workbench;

import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.JList;

import metabolic.optimization.components.ConstrainedReaction;

import org.junit.Test;

public class SubcomponentsTest {

	@Test
	public void constrainedReactionsTakeTheSenseAndANumericValue() {
		ConstrainedReactionsComponent component = new ConstrainedReactionsComponent();
		component.initializationData(new TreeSet<String>(Arrays.asList("R1", "R2")));
		component.constraintValue.setText("0.5");
		// R1 is added with the default sense, which the first assertion shows as >.
		TestHost.choose(component, "R1");
		TestHost.messages.clear();
		// The log is reset here so that only messages from the non-numeric value below are
		// counted.
		Workbench.getInstance().setLog(TestHost.messages::add);
		component.constraintValue.setText("abc");
		component.senseComboBox.setSelectedItem("=");
		TestHost.choose(component, "R2");
		// With the value abc, both the add and the add-all attempt are refused and each logs a
		// message, giving the 2 counted below while only R1 stays chosen.
		TestHost.button(component, "addAll").doClick();
		assertEquals(Arrays.asList("R1 > 0.5"), component.getSelectedElements());
		assertEquals(2, TestHost.messages.size());
		component.constraintValue.setText("2");
		// Once the value is numeric, R2 is accepted with the sense = chosen earlier.
		TestHost.choose(component, "R2");
		assertEquals(Arrays.asList(new ConstrainedReaction("R1", ">", 0.5), new ConstrainedReaction("R2", "=", 2)),
				component.getSelectedConstrainedReactions());

		TestHost.find(component, JList.class, list -> true).get(1).setSelectedIndex(0);
		TestHost.button(component, "remove").doClick();
		// An entry shows as id, sense and value as a double, so 2 appears as 2.0.
		assertEquals(Arrays.asList("R2 = 2.0"), component.getSelectedElements());
		// The removed R1 goes back to the available list, and R2 stays chosen.
		assertEquals(Arrays.asList("R1"), TestHost.items(TestHost.find(component, JList.class, list -> true).get(0).getModel()));
	}

	@Test
	public void aTimeLimitThatIsNoWholeNumberIs3600() {
		OptimizationBasicParametersPanel panel = new OptimizationBasicParametersPanel();
		panel.timeLimitTextField.setText("12.5");
		// 12.5 is not a whole number, so getTimeLimit falls back to 3600.
		assertEquals(3600, panel.getTimeLimit());
		panel.timeLimitTextField.setText("60");
		assertEquals(60, panel.getTimeLimit());
	}
}
