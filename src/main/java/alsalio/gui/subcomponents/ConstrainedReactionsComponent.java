package alsalio.gui.subcomponents;

import es.uvigo.ei.aibench.core.Core;
import es.uvigo.ei.aibench.core.clipboard.ClipboardItem;
import es.uvigo.ei.aibench.workbench.Workbench;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import metabolic.model.steadystatemodel.ISteadyStateModel;
import metabolic.optimization.components.ConstrainedReaction;

import optflux.core.datatypes.model.ModelBox;
import optflux.core.datatypes.project.Project;
import optflux.core.gui.selectionpanels.TwoListSelection;

/**
 * The Class ConstrainedReactionsComponent which is an extension of {@link TwoListSelection} and allows to select
 * reactions together with a constraint sense and value.
 */
public class ConstrainedReactionsComponent extends TwoListSelection<String, String>  implements ActionListener {
    
    /** the test field to specify a numeric (double) value for the constraint */
    JTextField constraintValue;
    
    /** the combo box to specify the sense of the constraint (<,>,=) */
    JComboBox senseComboBox;
        
    /** the iSteadyStateModel */
    ISteadyStateModel model;
    
    /** whether the constraint value could not be parsed as a number */
    boolean constraintValueNaN = false;

    
    /**
     * Instantiates a new constrained reactions component.
     */
    public ConstrainedReactionsComponent(){
        // The listener is registered before transformComponent(), so this component receives "add"
        // events from the base selection panel.
        super();
        this.addActionListener(this);
           
        // Runs after super() so the base panel already exists when the value/sense panel is added
        // at column 1, row 0 of its layout.
        transformComponent();
    }
    
    
    /**
     * Transform the initial component to add the constraint value and sense fields and to adapt the title.
     */
    private void transformComponent() {                
        
        //text field and combo box
        this.constraintValue = new JTextField();    
        String[] values = setSenseComboBoxValues();
        this.senseComboBox = new JComboBox(values);
        ((JLabel) this.senseComboBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);            
        
        // Two rows: the value field in row 0, the sense combo in row 1.
        JPanel valueSensePanel = new JPanel();
        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        layout.rowHeights = new int[] { 0, 0 };
        layout.rowWeights = new double[] { 0, 0.0 };
        valueSensePanel.setLayout(layout);             
        
        //text field in a sub panel
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        JPanel textFieldPanel = new JPanel();
        java.awt.GridBagLayout layout2 = new java.awt.GridBagLayout();
        layout2.rowHeights = new int[] { 0, 0 };
        layout2.rowWeights = new double[] { 0.0 };
        textFieldPanel.setLayout(layout2);             
        textFieldPanel.add(this.constraintValue, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));     
        textFieldPanel.setBorder(BorderFactory.createTitledBorder(null, "Constraint Value", TitledBorder.LEADING, TitledBorder.BELOW_TOP));   
        
        valueSensePanel.add(textFieldPanel,gridBagConstraints1);
        
        //combo in a sub panel
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.weightx = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        this.senseComboBox.setBorder(BorderFactory.createTitledBorder(null, "Constraint Sense", TitledBorder.LEADING, TitledBorder.BELOW_TOP));
    
        valueSensePanel.add(this.senseComboBox,gridBagConstraints2);
        
        //add the two panels into the general one
        this.add(valueSensePanel,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));           
     
        //adapt the title
        this.setBorder(BorderFactory.createTitledBorder(null, "Select Reactions Constraints", TitledBorder.LEADING, TitledBorder.BELOW_TOP));     
    }
    
    
    /**
     * Set the possible values of the combo box
     * @return the list of values of the combo box
     */
    private String[] setSenseComboBoxValues(){
        
        // Index 0 (">") is the combo's initial selection.
        String[] values = new String[3];        
        values[0] = ">";
        values[1] = "=";
        values[2] = "<";       
        
        return values;
    }
    
    
    @Override
    protected String convert(String element) {
        // Builds the stored form "id sense value", e.g. "R1 > 0.5", from the combo and text field
        // as they are at the moment of the call. Entries already converted keep their old sense
        // and value.
        return element + " " + this.senseComboBox.getSelectedItem() + " "  + this.getConstraintValue();
    }
    
    @Override
    protected String deconvert(String element) {
       //get only the id
         String parts[] = element.split(" ");
         
         // Only the first space-separated token is kept, so "R1 > 0.5" gives back "R1". This only
         // round-trips if reaction ids contain no spaces.
         return parts[0]; 
    }
    
    
    /**
     * Checks if the constraint value is not a double value.
     *
     * @return true, if the input could not be parsed as a double number
     */
    private boolean isConstraintValueNaN() {              
        
        this.constraintValueNaN = false;
        try {
            Double.valueOf(this.constraintValue.getText());
        } catch (NumberFormatException exception) {
            this.constraintValueNaN = true;
        }            
        
        return this.constraintValueNaN;
    } 
    
    
    /**
     * Gets the constraint value formated into a double number
     * 
     * @return the constraint value, or 1 if it cannot be parsed
     */
    public double getConstraintValue(){
        
        // Empty or non-numeric text yields 1 and raises constraintValueNaN; actionPerformed adds
        // no reaction with such text.
        double expvalue = 1;
        
        try {
            expvalue = Double.valueOf(this.constraintValue.getText());
        } catch (NumberFormatException exception) {
           this.constraintValueNaN = true;
        }    
        
        return expvalue;
        
    }


    /**
     * Load model.
     *
     * @param modelBox the model box
     */
    @SuppressWarnings("unchecked")
    public void setModel(ModelBox modelBox) {
        // The clipboard Projects are read only to decide, below, whether the component is enabled.
        List<ClipboardItem> citems = Core.getInstance().getClipboard()
                .getItemsByClass(Project.class);
        
        this.model = (ISteadyStateModel) modelBox.getModel();
        
        // Ids are collected in model index order. The TreeSet below sorts them and drops duplicate
        // ids.
        String words[] = new String[this.model.getNumberOfReactions()];
        for (int i = 0; i < this.model.getNumberOfReactions(); i++) {
            String reactionId = this.model.getReactionId(i);
            words[i] = reactionId;
        }
        
        initializationData(new TreeSet<String>(Arrays.asList(words)));
        
        // The component is enabled only while the clipboard holds at least one Project.
        if (citems.size() != 0)
            setEnabled(true);
        else
            setEnabled(false);
        updateUI();
    }

    
    /**
     * Initialization info.
     *
     * @param loadedData the loaded data
     */
    @SuppressWarnings("unchecked")
    public void initializationInfo(Set<String> loadedData) {
        this.initializationData(loadedData);
    }  
    
    /**
     * Returns the list of selected constrained reactions
     * 
     * @return the selected constrained reactions
     */
    public List<ConstrainedReaction> getSelectedConstrainedReactions(){
        
        List<ConstrainedReaction> selectedConstrainedReactions =  new LinkedList<ConstrainedReaction>();
        
        // Each selected element has the "id sense value" form produced by convert.
        for(String string:super.getSelectedElements()){
            selectedConstrainedReactions.add(ConstrainedReaction.parseConstrainedReaction(string));
        }
        
        return selectedConstrainedReactions;
        
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Reactions are added only with a numeric constraint value. The base class then handles the
        // event, so the selection list is already updated when "add" is checked.
        if((e.getActionCommand().equals("add") || e.getActionCommand().equals("addAll")) && isConstraintValueNaN()){
            Workbench.getInstance().warn("The constraint value must be a number.");
            return;
        }
        super.actionPerformed(e);
        
        if(e.getActionCommand().equals("add")){
            getSelectedConstrainedReactions();
        }
       
    }
    
    /**
     * Standalone preview with three sample ids and no model.
     */
    public static void main(String[] args) {
        JDialog dialog = new JDialog();
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JPanel panel = new JPanel();
        GridBagLayout grid = new GridBagLayout();
        grid.rowHeights = new int[]{0};
        grid.rowWeights = new double[]{0.0};
        grid.columnWidths = new int[]{0};
        grid.columnWeights = new double[]{0.0};
        panel.setLayout(grid);
        ConstrainedReactionsComponent comp = new ConstrainedReactionsComponent();
        comp.initializationData(new TreeSet<String>() {{ add("Test"); add("T");  add("X");}});
        panel.add(comp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        dialog.add(panel);
        dialog.pack();
        dialog.setVisible(true);
    }
   


}
