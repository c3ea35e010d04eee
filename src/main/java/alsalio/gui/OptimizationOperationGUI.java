package alsalio.gui;

import alsalio.gui.subcomponents.OptimizationBasicParametersPanel;
import alsalio.gui.subcomponents.ReactionsListPanel;

import es.uvigo.ei.aibench.core.Core;
import es.uvigo.ei.aibench.core.clipboard.ClipboardItem;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import metabolic.model.exceptions.NonExistentIdException;
import metabolic.model.steadystatemodel.ISteadyStateModel;

import optflux.core.datatypes.model.ModelBox;
import optflux.core.datatypes.project.Project;
import optflux.core.populate.AbstractOperationGUIOptflux;
import optflux.simulation.datatypes.EnvironmentalConditionsDataType;

/**
 * The shared part of the COBRA optimization dialogs: the basic parameters, the environmental
 * conditions and the knockout candidates, for the project on the clipboard.
 */
public abstract class OptimizationOperationGUI extends AbstractOperationGUIOptflux implements ActionListener {

	/** The environmental conditions combo item that stands for none. */
	public static final String NO_ENVIRONMENTAL_CONDITIONS = "None";

	/** The project. */
	protected Project project;

	/** The project's model box. */
	protected ModelBox<?> modelBox;

	/** The basic parameters panel. */
	protected OptimizationBasicParametersPanel basicParametersPanel;

	/** The environmental conditions combo. */
	protected JComboBox<Object> environmentalConditionsComboBox;

	/** The knockout candidates panel. */
	protected ReactionsListPanel reactionsListPanel;

	/** The panel holding the parts, one per row. */
	private JPanel mainPanel;

	/**
	 * Instantiates the dialog for the first project on the clipboard.
	 *
	 * @param title the title
	 */
	public OptimizationOperationGUI(String title) {
		this.setTitle(title);
		List<ClipboardItem> projects = Core.getInstance().getClipboard().getItemsByClass(Project.class);
		this.project = (Project) projects.get(0).getUserData();
		this.modelBox = project.getModelBox();

		this.basicParametersPanel = new OptimizationBasicParametersPanel();
		this.basicParametersPanel.setMainGUI(this);
		this.addGUIListener(basicParametersPanel);
		this.basicParametersPanel.setFluxes(modelBox);

		this.environmentalConditionsComboBox = new JComboBox<Object>();
		this.environmentalConditionsComboBox.addItem(NO_ENVIRONMENTAL_CONDITIONS);
		for (ClipboardItem item : Core.getInstance().getClipboard().getItemsByClass(EnvironmentalConditionsDataType.class))
			this.environmentalConditionsComboBox.addItem(item.getUserData());
		this.environmentalConditionsComboBox.setBorder(BorderFactory.createTitledBorder(null, "Environmental Conditions", TitledBorder.LEADING, TitledBorder.BELOW_TOP));

		this.reactionsListPanel = new ReactionsListPanel();
		this.reactionsListPanel.setMainGUI(this);
		this.addGUIListener(reactionsListPanel);
		this.reactionsListPanel.setCriticalReactions(project);
		this.fillKnockoutCandidates();
		this.reactionsListPanel.addReactionsListActionListener(this);

		this.mainPanel = new JPanel(new GridBagLayout());
		this.addPanel(basicParametersPanel, 0.0);
		this.addPanel(environmentalConditionsComboBox, 0.0);
		this.addPanel(reactionsListPanel, 1.0);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Adds a part below the others.
	 *
	 * @param panel the part
	 * @param weighty its share of the extra height
	 */
	protected void addPanel(JComponent panel, double weighty) {
		mainPanel.add(panel, new GridBagConstraints(0, mainPanel.getComponentCount(), 1, 1, 1.0, weighty, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	}

	/**
	 * Fills the knockout candidates with the model's reactions, less the critical ones while
	 * "Remove Critical Reactions" is checked. The choice starts anew, so the panel is invalid.
	 */
	protected void fillKnockoutCandidates() {
		Set<String> candidates = new TreeSet<String>(((ISteadyStateModel) modelBox.getModel()).getReactions().keySet());
		if (reactionsListPanel.useCriticalReactions())
			candidates.removeAll(reactionsListPanel.getCriticalReactionsList());
		reactionsListPanel.getSelectedReactionsComponent().initializationData(candidates);
		reactionsListPanel.fireInvalidReactionList(true);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if (actionCommand.equals(ReactionsListPanel.CRITICAL_REACTIONS_CHECKBOX_ACTION_COMMAND)
				|| actionCommand.equals(ReactionsListPanel.CRITICAL_REACTIONS_COMBOBOX_ACTION_COMMAND))
			fillKnockoutCandidates();
	}

	/**
	 * Gets the values of the ports both operations share, in port order: project, model box,
	 * product, minimum growth, maximum knockouts, time limit, conditions and knockouts.
	 *
	 * @return the values
	 * @throws NonExistentIdException if a chosen knockout is not in the model
	 */
	protected List<Object> getBasicParameters() throws NonExistentIdException {
		Object conditions = environmentalConditionsComboBox.getSelectedItem();
		return new ArrayList<Object>(Arrays.asList(project, modelBox,
				basicParametersPanel.getProductTargetCombo().getEditor().getItem(),
				basicParametersPanel.getMinGrowth(), basicParametersPanel.getNumKOs(), basicParametersPanel.getTimeLimit(),
				conditions instanceof EnvironmentalConditionsDataType ? conditions : null,
				reactionsListPanel.getSelectedReactionsComponent().getReactionKnockoutList()));
	}
}
