/*
 * Builds the GDLS dialog on the shared optimization dialog. It adds one parameters panel, and that
 * panel's three values are appended after the shared ones when the operation's arguments are
 * gathered.
 */
package alsalio.gui;

import alsalio.gui.subcomponents.GDLSSpecificPanel;

import java.util.List;

import metabolic.model.exceptions.NonExistentIdException;

/**
 * The dialog of the "COBRA GDLS" operation.
 */
public class GDLSOperationGUI extends OptimizationOperationGUI {

	/** The GDLS parameters panel. */
	protected GDLSSpecificPanel gdlsPanel;

	/**
	 * Instantiates the dialog.
	 */
	public GDLSOperationGUI() {
		super("COBRA GDLS");
		this.gdlsPanel = new GDLSSpecificPanel();
		// Weight 0.0 keeps this panel at its preferred height, so the knockout candidates list
		// above it takes the extra height.
		this.addPanel(gdlsPanel, 0.0);
	}

	@Override
	protected Object[] getParameters() throws NonExistentIdException {
		List<Object> parameters = getBasicParameters();
		// The three GDLS values follow the eight shared values in this fixed order, and the
		// returned array keeps that order.
		parameters.add(gdlsPanel.getNeighborhoodSize());
		parameters.add(gdlsPanel.getSearchPath());
		parameters.add(gdlsPanel.getIterationSize());
		return parameters.toArray();
	}
}
