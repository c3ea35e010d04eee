/*
 * Gathers the generic optimization settings: a product reaction picked from a searchable combo,
 * minimum growth, maximum knockouts and a time limit. setFluxes fills the combo with the model's
 * reaction ids in sorted order. The panel registers itself as the combo's validation listener, and
 * changedStatus relays each valid/invalid status to the operation GUI stored by setMainGUI. That
 * GUI must therefore be set before the combo reports any status. The getters read the widgets
 * directly, and the time limit falls back to 3600 when its text is not an integer.
 */
package alsalio.gui.subcomponents;

import es.uvigo.ei.aibench.core.Core;

import gui.components.searchableCombo.IValidatedComboSearch;
import gui.components.searchableCombo.SearchableComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import metabolic.model.steadystatemodel.ISteadyStateModel;

import optflux.core.datatypes.model.ModelBox;
import optflux.core.datatypes.project.Project;
import optflux.core.populate.AbstractOperationGUIOptflux;
import optflux.core.populate.IOptFluxGUIListener;

/**
 * The Class OptimizationBasicParams contains the generic parameters
 * of any optimization procedure (e.g: product target, minimum growth...).
 */
public class OptimizationBasicParametersPanel 
	extends JPanel 
	implements ActionListener, IOptFluxGUIListener, IValidatedComboSearch {
	
    /** The abstract gui. */
    private AbstractOperationGUIOptflux abstractGUI;

    
    /** The product target combo. */
	SearchableComboBox productTargetCombo;
	
	/** The minimum growth spinner. */
	JSpinner minGrowthSpinner;
	
	/** The number of knockouts spinner. */
	JSpinner numKOsSpinner;  
	
	/** The time limit text field. */
	JTextField timeLimitTextField;

	
	/**
	 * Instantiates a new optimization basic params.
	 */
	public OptimizationBasicParametersPanel() {
		// initGUI creates productTargetCombo, so it must run before the listeners below are
		// attached to it.
		initGUI();
		productTargetCombo.addActionListener(this);
		// This registration is what routes the combo's validation status into changedStatus.
		productTargetCombo.addValidatedComboSearchListener(this);
	}

	/**
	 * Initiates the graphical user interface.
	 */
	private void initGUI() {
		java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
		layout.rowHeights = new int[] { 0, 0 };
		layout.rowWeights = new double[] { 0.0, 0.0 };
		// There are four columns because each row holds two label/field pairs, for example Product
		// Flux in columns 0-1 and Minimum Growth in columns 2-3.
		layout.columnWidths = new int[] {0, 0, 0, 0};	//2 columns each one with 2 subcolumns
		layout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };
		this.setLayout(layout);
		
		
		JLabel productTargetLabel = new JLabel("Product Flux:");
		this.productTargetCombo = new SearchableComboBox();
		this.productTargetCombo.setPreferredSize(new Dimension(190, 25));
		this.add(productTargetLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));
		this.add(productTargetCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 10), 0, 0));	
		
		
		
		JLabel minGrowthLabel = new JLabel("Minimum Growth:");
        // The double arguments make the model store Double values, which getMinGrowth casts. The
        // spinner starts at 0.1, is bounded to 0..100 and steps by 0.05.
        SpinnerNumberModel minGrowthModel = new SpinnerNumberModel(0.1d, 0d, 100d, 0.05d);
        this.minGrowthSpinner = new JSpinner();
        this.minGrowthSpinner.setModel(minGrowthModel);
        // setModel with a SpinnerNumberModel installs a JSpinner.NumberEditor, which is why this
        // cast holds.
        JSpinner.NumberEditor editor = (JSpinner.NumberEditor) this.minGrowthSpinner.getEditor();
        DecimalFormat format = editor.getFormat();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        // The separator ends up as '.', so the spinner shows and parses values with a point
        // regardless of the default locale.
        symbols.setDecimalSeparator('.');
        // getDecimalFormatSymbols returns a copy, so the change takes effect only once it is set
        // back on the format.
        format.setDecimalFormatSymbols(symbols);
        this.add(minGrowthLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));
        this.add(minGrowthSpinner, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 10), 0, 0));
        
        
        JLabel numKOsLabel= new JLabel("Maximum Knockouts:");
	    SpinnerNumberModel numKOsModel = new SpinnerNumberModel(3, 1, 100, 1);
		this.numKOsSpinner = new JSpinner(numKOsModel);		
		this.add(numKOsLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));
		this.add(numKOsSpinner, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 10), 0, 0));
	
		JLabel timeLimitLabel = new JLabel("Time Limit (min):");
		// The initial text "3600" is the same value getTimeLimit returns as its fallback.
		this.timeLimitTextField = new JTextField("3600");
		this.add(timeLimitLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));
		this.add(timeLimitTextField, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 10), 0, 0));
	    
		this.setBorder(BorderFactory.createTitledBorder(null, "Optimization Basic Parameters", TitledBorder.LEADING, TitledBorder.BELOW_TOP));
	}


	/**
	 * Gets the time limit.
	 *
	 * @return the time limit
	 */
	public int getTimeLimit() {
		// Empty text, text with spaces, or a decimal such as "60.5" makes parseInt throw, so the
		// method returns 3600. Negative integers are accepted unchanged.
		try{
		    return Integer.parseInt(this.timeLimitTextField.getText());
		}
		catch(NumberFormatException e) {	
		    return 3600;
		}    
	}
	
	/**
	 * Gets the minimum growth.
	 *
	 * @return the minimum growth
	 */
    public double getMinGrowth() {
        // This cast relies on the model having been built from double arguments.
        return (Double) this.minGrowthSpinner.getValue();
    }

    
    /**
     * Gets the number of knockouts.
     *
     * @return the number of knockouts
     */
    public int getNumKOs() {
        return (Integer) this.numKOsSpinner.getValue();
    }

    
    
	/**
	 * Load dynamic fluxes.
	 *
	 * @param modelBox the model box
	 */
	public void setFluxes(ModelBox<?> modelBox) {		
		Core.getInstance().getClipboard().getItemsByClass(Project.class);	
				
		// fill the productTarget combo with ALL reactions
		this.productTargetCombo.removeAllItems();
		@SuppressWarnings ("rawtypes")
        TreeSet<String> reactionsIDs = new TreeSet<String>(((ISteadyStateModel) modelBox.getModel()).getReactions().keySet());
		// The preselected item is the alphabetically first id: for ids {"R_b", "R_a"} it is "R_a".
		// If the model has no reactions, first() throws NoSuchElementException.
		this.productTargetCombo.setNewValues(reactionsIDs, reactionsIDs.first());
		this.productTargetCombo.updateUI();
		
		
	}
	

	   /**
     * Gets the product reaction combo.
     *
     * @return the product target combo
     */
    public SearchableComboBox getProductTargetCombo() {
        return productTargetCombo;
    }
	
	
	// //////////////////////////////////////////////////////////////////////////
	// MAIN //////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////	
	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		JDialog dialog = new JDialog();

		OptimizationBasicParametersPanel optBParam = new OptimizationBasicParametersPanel();

		dialog.add(optBParam);

		dialog.pack();
		dialog.setVisible(true);	
	}

	    /**
	     * This text is supplied through IValidatedComboSearch as the message for an invalid combo
	     * state.
	     */
	    public String getErrorMessage() {
	        return "Select a valid reaction";
	    }
	    
	    /**
	     * Plain combo action events are ignored; validity changes reach the GUI only through
	     * changedStatus.
	     */
	    @Override
	    public void actionPerformed(ActionEvent e) {

	    }


	    /**
	     * The combo's validation starts out in the valid state.
	     */
	    public boolean defaultValidationState() {
	        return true;
	    }

	    /**
	     * This reference is required by changedStatus; if it is not set, changedStatus throws
	     * NullPointerException.
	     */
	    public void setMainGUI(AbstractOperationGUIOptflux abstractGUI) {
	        this.abstractGUI = abstractGUI;
	    }

	    /**
	     * Only the exact string "valid" fires the valid event; any other status, including
	     * "Valid", fires the invalid one. A null status throws NullPointerException.
	     */
	    public void changedStatus(String status) {
	        if (status.equals("valid"))
	            this.abstractGUI.fireValidGUI(this);
	        else
	            this.abstractGUI.fireInvalidGUI(this);
	    }
}
