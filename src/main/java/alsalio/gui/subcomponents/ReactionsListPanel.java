package alsalio.gui.subcomponents;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import metabolic.criticality.CriticalReactions;
import metabolic.model.exceptions.NonExistentIdException;

import optflux.core.datatypes.generic.IElementList;
import optflux.core.datatypes.project.Project;
import optflux.core.datatypes.project.interfaces.IAnalysisResult;
import optflux.core.populate.AbstractOperationGUIOptflux;
import optflux.core.populate.IOptFluxGUIListener;
import optflux.simulation.datatypes.criticality.CriticalReactionsDataType;
import optflux.simulation.gui.subcomponents.aibench.ReactionKnockoutAibench;

/**
 * The Class ReactionsListPanel.
 *
 */
public class ReactionsListPanel extends JPanel implements ActionListener, IOptFluxGUIListener {

	/** The critical check box. */
	protected JCheckBox criticalCheckBox;
	
	/** The drain check box. */
	protected JCheckBox drainCheckBox;
	
	/** The transport check box. */
	protected JCheckBox transportCheckBox;
	
	/** The critical combo box. */
	protected JComboBox criticalComboBox;	
	
	/** The selected reactions. */
	protected ReactionKnockoutAibench selectedReactions;
	
	/** The Constant CRITICAL_REACTIONS_CHECKBOX_ACTION_COMMAND. */
	public static final String CRITICAL_REACTIONS_CHECKBOX_ACTION_COMMAND = "criticalReactionsCheckboxActionCommand";	

	/** The Constant CRITICAL_REACTIONS_COMBOBOX_ACTION_COMMAND. */
	public static final String CRITICAL_REACTIONS_COMBOBOX_ACTION_COMMAND = "criticalReactionsComboboxActionCommand";
	
	/** The error msg enable. */
	private boolean errorMsgEnable = true;
	
	/** The abstract gui. */
	private AbstractOperationGUIOptflux abstractGUI;
	
	/**
	 * Instantiates a new reactions list panel.
	 */
	public ReactionsListPanel(){		
		// The panel listens to the critical check box and combo box itself. All controls start
		// disabled until setCriticalReactions finds stored critical-reaction results.
		super();
		this.initGUI();		
		this.criticalCheckBox.addActionListener(this);
		this.criticalComboBox.addActionListener(this);
		this.criticalCheckBox.setEnabled(false);
		this.criticalComboBox.setEnabled(false);
		this.drainCheckBox.setEnabled(false);
		this.transportCheckBox.setEnabled(false);
	}
	
	/**
	 * Inits the gui.
	 */
	private void initGUI() {
		GridBagLayout mainLayout = new GridBagLayout();
		// The top row holds the check boxes and combo box; the bottom row gets most of the extra
		// height for the knockout list.
		mainLayout.rowHeights = new int[] {1,1};
		mainLayout.rowWeights = new double[] {0.2,0.8};
		mainLayout.columnWidths = new int[] {0};
		mainLayout.columnWeights = new double[] {0d};
		
		this.setLayout(mainLayout);
		
		JPanel criticalPanel = new JPanel();
		GridBagLayout criticalLayout = new GridBagLayout();
		criticalLayout.rowWeights = new double[]{0.2, 0.8};
		criticalLayout.rowHeights = new int[]{7, 7};
		criticalLayout.columnWeights = new double[]{0.33, 0.33, 0.33};
		criticalLayout.columnWidths = new int[]{7, 7, 7};
		criticalPanel.setLayout(criticalLayout);
				
		this.criticalCheckBox = new JCheckBox("Remove Critical Reactions");
		this.criticalCheckBox.setActionCommand(CRITICAL_REACTIONS_CHECKBOX_ACTION_COMMAND);
		criticalPanel.add(this.criticalCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.33, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.drainCheckBox = new JCheckBox("Remove Drain Reactions");
		// Drain and transport share the critical check box command. External listeners cannot tell
		// the three apart by command alone. This panel does not listen to these two, so toggling
		// them never changes enablement.
		this.drainCheckBox.setActionCommand(CRITICAL_REACTIONS_CHECKBOX_ACTION_COMMAND);
		criticalPanel.add(this.drainCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.33, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.transportCheckBox = new JCheckBox("Remove Transport Reactions");
		this.transportCheckBox.setActionCommand(CRITICAL_REACTIONS_CHECKBOX_ACTION_COMMAND);
		criticalPanel.add(this.transportCheckBox, new GridBagConstraints(2, 0, 1, 1, 0.33, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.criticalComboBox = new JComboBox();
		this.criticalComboBox.setActionCommand(CRITICAL_REACTIONS_COMBOBOX_ACTION_COMMAND);		
		// Width and height of 0 equal GridBagConstraints.REMAINDER, so the combo box spans the
		// rest of the row and the remaining rows.
		criticalPanel.add(this.criticalComboBox, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		this.add(criticalPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
		
		this.selectedReactions = new ReactionKnockoutAibench();
		
		// This panel tracks the add, addAll, remove and removeAll commands from the knockout list
		// to report validity.
		this.selectedReactions.addActionListener(this);
		
		this.selectedReactions.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.add(this.selectedReactions, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));		
		
		
		this.setBorder(BorderFactory.createTitledBorder(null, "Select Reactions to Knockout", TitledBorder.LEADING, TitledBorder.BELOW_TOP));
	}
	
	/**
	 * Sets the critical reactions.
	 *
	 * @param project the new critical reactions
	 */
	public void setCriticalReactions(Project project){
		
		//First Clean all Critical Reactions associated with current project
		this.criticalComboBox.removeAllItems();		
		
		IElementList<IAnalysisResult> projectElementList = project.getAnalysisElementListByClass(CriticalReactionsDataType.class);
		if (projectElementList != null){
			//Define the critical reactions information to be presented
			this.setCriticalReactionsComboBoxData(projectElementList);
		}
		
		// Selecting the first item lets getCriticalReactionsList return a value without user
		// action. The combo box stays disabled; only checking the critical box enables it.
		if (this.criticalComboBox.getItemCount() != 0){
			this.criticalComboBox.setSelectedIndex(0);
			this.criticalComboBox.setEnabled(false);
			this.criticalCheckBox.setEnabled(true);
		}
		else{
			this.criticalComboBox.setEnabled(false);
			this.criticalCheckBox.setEnabled(false);
		}
	}
	
	/**
	 * Sets the critical reactions combo box data.
	 *
	 * @param elementSet the new critical reactions combo box data
	 */
	protected void setCriticalReactionsComboBoxData(IElementList<IAnalysisResult> elementSet){
		
		int numberOfElements;
		CriticalReactionsDataType criticalInformation;
		
		numberOfElements = elementSet.size();
        for (int i=0;i<numberOfElements;i++){
        	// Every element is assumed to be a CriticalReactionsDataType, which holds because the
        	// list was fetched by that class.
        	criticalInformation = (CriticalReactionsDataType)elementSet.getElement(i);
            this.criticalComboBox.addItem(criticalInformation);
        }
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		
		// Of the check boxes, only the critical one is registered with this panel; the combo box
		// fires its own command, so it does not enter this branch.
		if (actionCommand.equals(CRITICAL_REACTIONS_CHECKBOX_ACTION_COMMAND)){
			if (this.useCriticalReactions()){
				this.criticalComboBox.setEnabled(true);
				this.drainCheckBox.setEnabled(true);
				this.transportCheckBox.setEnabled(true);
			}
			else{
				this.criticalComboBox.setEnabled(false);				
				this.drainCheckBox.setEnabled(false);
				this.transportCheckBox.setEnabled(false);
			}
		}
		
		// errorMsgEnable is true while the panel is, or starts, invalid. Valid and invalid are
		// fired only on a change of that state. abstractGUI is used unchecked, so setMainGUI must
		// be called before any list event.
		if(actionCommand.equals("add") || actionCommand.equals("addAll")) {
			// "add" counts only with an item selected in the available list; "addAll" always
			// counts.
			if(selectedReactions.getAvailablePanelSelectedIndex() != -1 || actionCommand.equals("addAll")) {
				if(this.errorMsgEnable == true) {					
					this.abstractGUI.fireValidGUI(this);
					this.errorMsgEnable = false;
				}
			}
		}
		if(actionCommand.equals("removeAll") && this.errorMsgEnable == false) {				
			this.abstractGUI.fireInvalidGUI(this);
			this.errorMsgEnable = true;
		}
		if(actionCommand.equals("remove") && selectedReactions.getSelectedPanelSelectedIndex() != -1) {
			// check to see if it was the last reaction to be removed
			try {
				// A list of one or fewer is taken to mean the last reaction is being removed.
				if(selectedReactions.getReactionKnockoutList().size() <= 1 && this.errorMsgEnable == false) {
					// El panel esta vacio luego si fue el ultimo se dispara el mensaje de error
					this.abstractGUI.fireInvalidGUI(this);
					this.errorMsgEnable = true;
				}
			} catch (NonExistentIdException e) {
				e.printStackTrace();
			}			
		}
		
	}
	
	/**
	 * Adds an action listener to the check boxes, the combo box and the selectedReactions component.
	 *
	 * @param actionListener the action listener
	 */
	public void addReactionsListActionListener(ActionListener actionListener){
		
		this.criticalCheckBox.addActionListener(actionListener);
		this.criticalComboBox.addActionListener(actionListener);
		this.drainCheckBox.addActionListener(actionListener);
		this.transportCheckBox.addActionListener(actionListener);
		
		this.selectedReactions.addActionListener(actionListener);
	}
	
	/**
	 * Use critical reactions.
	 *
	 * @return true, if successful
	 */
	public boolean useCriticalReactions(){
		return this.criticalCheckBox.isSelected();
	}
	
	/**
	 * Use drain reactions.
	 *
	 * @return true, if successful
	 */
	public boolean useDrainReactions(){
		return this.drainCheckBox.isSelected();
	}
	
	/**
	 * Use transport reactions.
	 *
	 * @return true, if successful
	 */
	public boolean useTransportReactions(){
		return this.transportCheckBox.isSelected();
	}
	
	/**
	 * Gets the critical reactions list.
	 *
	 * @return the critical reactions list
	 */
	public List<String> getCriticalReactionsList(){
		
		CriticalReactionsDataType criticalInfoDataType;
				
		// Returns null when the combo box is empty, for example when the project has no
		// critical-reaction results.
		criticalInfoDataType = (CriticalReactionsDataType)this.criticalComboBox.getSelectedItem();
		if (criticalInfoDataType != null){
			CriticalReactions cR = criticalInfoDataType.getCriticalReactions().clone();
			// Drain and transport reactions are added to the critical set only while their boxes
			// are checked.
			if (this.useDrainReactions()){
				cR.setDrainReactionsAsCritical();
			}
			if (this.useTransportReactions()){
				cR.setTransportReactionsAsCritical();
			}
			return (cR.getCriticalReactionIds());
		}
		return null;
	}
	
	/**
	 * Gets the selected reactions component.
	 *
	 * @return the selected reactions component
	 */
	public ReactionKnockoutAibench getSelectedReactionsComponent(){
		return this.selectedReactions;
	}
	
	/**
	 * Fire invalid reaction list.
	 *
	 * @param isInvalid the is invalid
	 */
	public void fireInvalidReactionList(boolean isInvalid) {
		// An invalid report fires only when the panel was valid. A valid report always fires and
		// marks the panel valid.
		if(isInvalid) {
			if(this.errorMsgEnable == false) {									
				this.abstractGUI.fireInvalidGUI(this);
				this.errorMsgEnable = true;
			}
		}
		else {			
			this.abstractGUI.fireValidGUI(this);
			this.errorMsgEnable = false;
		}
	}
			
	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args){
		JDialog dialog = new JDialog();
		ReactionsListPanel react = new ReactionsListPanel();
		dialog.add(react);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setVisible(true);
	}

	/* (non-Javadoc)
	 * @see optflux.core.populate.IOptFluxGUIListener#getErrorMessage()
	 */
	public String getErrorMessage() {
		
		return "Select at least one Reaction to Knockout";
	}

	/* (non-Javadoc)
	 * @see optflux.core.populate.IOptFluxGUIListener#defaultValidationState()
	 */
	public boolean defaultValidationState() {
		
		// The panel starts invalid, matching errorMsgEnable starting as true.
		return false; 
	}

	public void setMainGUI(AbstractOperationGUIOptflux abstractGUI) {
		
		this.abstractGUI = abstractGUI;
	}
	
	
}
