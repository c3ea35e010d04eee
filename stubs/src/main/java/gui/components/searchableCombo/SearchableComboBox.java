// Stand-in for the host's searchable combo: an editable combo that tells whether the typed text is a value.
package gui.components.searchableCombo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.JTextComponent;

public class SearchableComboBox extends JComboBox<String> {
	private final List<IValidatedComboSearch> listeners = new ArrayList<>();
	private final JTextComponent editorField;
	private Set<String> values = new HashSet<>();
	private boolean settingValues;

	public SearchableComboBox() {
		// an editor of its own, so that updateUI() keeps it and its listener
		setEditor(new BasicComboBoxEditor());
		setEditable(true);
		editorField = (JTextComponent) getEditor().getEditorComponent();
		editorField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				textChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				textChanged();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	public void addValidatedComboSearchListener(IValidatedComboSearch listener) {
		listeners.add(listener);
	}

	public void setNewValues(Collection<String> newValues, String selected) {
		settingValues = true;
		removeAllItems();
		for (String value : newValues)
			addItem(value);
		values = new HashSet<>(newValues);
		setSelectedItem(selected);
		settingValues = false;
	}

	private void textChanged() {
		if (settingValues)
			return;
		String status = values.contains(editorField.getText()) ? "valid" : "invalid";
		for (IValidatedComboSearch listener : listeners)
			listener.changedStatus(status);
	}
}
