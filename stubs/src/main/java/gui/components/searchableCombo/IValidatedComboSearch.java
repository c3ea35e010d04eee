// Stand-in for the host's listener of a searchable combo's validity.
package gui.components.searchableCombo;

public interface IValidatedComboSearch {
	/** "valid" when the typed text is one of the combo's values, else "invalid". */
	void changedStatus(String status);
}
