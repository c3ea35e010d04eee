// Stand-in for the host's knockout selector: reaction ids picked to be knocked out.
package optflux.simulation.gui.subcomponents.aibench;

import metabolic.model.exceptions.NonExistentIdException;
import metabolic.simulation.components.ReactionChangesList;

import optflux.core.gui.selectionpanels.TwoListSelection;

public class ReactionKnockoutAibench extends TwoListSelection<String, String> {

	public ReactionKnockoutAibench() {
		addActionListener(this);
	}

	@Override
	protected String convert(String element) {
		return element;
	}

	@Override
	protected String deconvert(String element) {
		return element;
	}

	public int getAvailablePanelSelectedIndex() {
		return availableList.getSelectedIndex();
	}

	public int getSelectedPanelSelectedIndex() {
		return selectedList.getSelectedIndex();
	}

	/** Each selected reaction with flux 0 (knocked out). */
	public ReactionChangesList getReactionKnockoutList() throws NonExistentIdException {
		ReactionChangesList knockouts = new ReactionChangesList();
		for (String id : getSelectedElements())
			knockouts.put(id, 0.0);
		return knockouts;
	}
}
