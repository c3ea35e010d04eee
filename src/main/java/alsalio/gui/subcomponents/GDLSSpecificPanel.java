/*
 * Builds a settings panel that collects three bounded integer parameters through spinners. Each
 * label sits directly above its spinner in a single column of six rows. The getters read each
 * spinner's current value as an Integer, and main only shows the panel in a dialog for a quick
 * visual check.
 */
package alsalio.gui.subcomponents;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * The Class GDLSSpecificPanel.
 */
public class GDLSSpecificPanel extends JPanel {

	/** The neighborhood size spinner. */
	protected JSpinner neighborhoodSizeSpinner;

	/** The number of search paths spinner. */
	protected JSpinner searchPathSpinner;

	/** The maximum number of iterations spinner. */
	protected JSpinner iterationSizeSpinner;

	/**
	 * The whole layout is built here, so every getter can be called as soon as the object exists.
	 */
	public GDLSSpecificPanel() {
		initGUI();
	}

	private void initGUI() {
		GridBagLayout layout = new GridBagLayout();
		// There are six rows because the three label/spinner pairs take rows 0-1, 2-3 and 4-5. The
		// single column holds everything.
		layout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		layout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		layout.columnWidths = new int[] { 0 };
		layout.columnWeights = new double[] { 0.0 };
		this.setLayout(layout);

		JLabel neighborhoodSizeLabel = new JLabel("Neighborhood Size:");
		// The arguments are (initial, minimum, maximum, step), so the spinner starts at 1 and
		// stays within 1..100 in steps of 1. Because they are int arguments, the model stores
		// Integer values, and the getters' casts rely on that.
		SpinnerNumberModel neighborhoodSizeModel = new SpinnerNumberModel(1, 1, 100, 1);
		this.neighborhoodSizeSpinner = new JSpinner(neighborhoodSizeModel);
		this.add(neighborhoodSizeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));
		// The spinner rows get weighty 1.0 and the label rows 0.0. Any extra vertical space
		// therefore goes to the spinners, while the labels keep their preferred height.
		this.add(neighborhoodSizeSpinner, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 10), 0, 0));

		    
		JLabel searchPathsLabel = new JLabel("Number of Search Paths:");
        SpinnerNumberModel searchPathsModel = new SpinnerNumberModel(1, 1, 100, 1);
        this.searchPathSpinner = new JSpinner(searchPathsModel);
        this.add(searchPathsLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));
        this.add(searchPathSpinner, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 10), 0, 0));
    
 
        JLabel iterationSizeLabel= new JLabel("Maximum Number of Iterations:");
        // The iteration count starts at 70 and is bounded to 1..500.
        SpinnerNumberModel iterationSizeModel = new SpinnerNumberModel(70, 1, 500, 1);
        this.iterationSizeSpinner = new JSpinner(iterationSizeModel);
        this.add(iterationSizeLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));
        this.add(iterationSizeSpinner, new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 10), 0, 0));
    
        this.setBorder(BorderFactory.createTitledBorder(null, "GDLS Parameters", TitledBorder.LEADING, TitledBorder.BELOW_TOP));
               
	}

	/**
	 * Gets the neighborhood size.
	 *
	 * @return the neighborhood size
	 */
	public int getNeighborhoodSize() {
		// The unboxing cast holds only while the model is built from int values. A model built
		// from doubles would make this throw ClassCastException.
		return (Integer) this.neighborhoodSizeSpinner.getValue();
	}

	/**
	 * Gets the number of search paths.
	 *
	 * @return the number of search paths
	 */
	public int getSearchPath() {
		return (Integer) this.searchPathSpinner.getValue();
	}

	/**
	 * Gets the maximum number of iterations.
	 *
	 * @return the maximum number of iterations
	 */
	public int getIterationSize() {
		return (Integer) this.iterationSizeSpinner.getValue();
	}

	// //////////////////////////////////////////////////////////////////////////
	// MAIN //////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * The main method.
	 *
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args) {
		// This is a standalone preview. The panel is built without a model or any listeners.
		JDialog dialog = new JDialog();
		GDLSSpecificPanel gdlsPanel = new GDLSSpecificPanel();

		dialog.add(gdlsPanel);

		dialog.pack();
		dialog.setVisible(true);

	}
}
