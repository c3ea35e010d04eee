/*
 * Builds the OptKnock dialog on the shared optimization dialog. It adds a constrained reactions
 * part below the candidates, and that part's selection becomes the one value after the eight
 * shared ones.
 */
package alsalio.gui;

import alsalio.gui.subcomponents.ConstrainedReactionsComponent;

import java.util.List;

import metabolic.model.exceptions.NonExistentIdException;

/**
 * The dialog of the "COBRA OptKnock" operation.
 */
public class OptKnockOperationGUI extends OptimizationOperationGUI {

	/** The constrained reactions component. */
	protected ConstrainedReactionsComponent constrainedReactionsComponent;

	/**
	 * Instantiates the dialog.
	 */
	public OptKnockOperationGUI() {
		super("COBRA OptKnock");
		this.constrainedReactionsComponent = new ConstrainedReactionsComponent();
		// The superclass constructor has already run, so the model box here is the one taken from
		// the first project on the clipboard.
		this.constrainedReactionsComponent.setModel(modelBox);
		// Weight 1.0 makes this part share the extra height with the candidates list instead of
		// staying at its preferred size.
		this.addPanel(constrainedReactionsComponent, 1.0);
	}

	@Override
	protected Object[] getParameters() throws NonExistentIdException {
		List<Object> parameters = getBasicParameters();
		parameters.add(constrainedReactionsComponent.getSelectedConstrainedReactions());
		return parameters.toArray();
	}
}
