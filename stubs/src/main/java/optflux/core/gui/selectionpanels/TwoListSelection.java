// Stand-in for the host's two-list selection panel: available items moved to a selected list and back.
package optflux.core.gui.selectionpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Column 0, row 0 holds the lists and the buttons; column 1 is free for subclasses. The base does
 * not listen to its buttons: a subclass registers itself, and listeners added after it see the
 * lists before the move.
 */
public abstract class TwoListSelection<A, B> extends JPanel implements ActionListener {
	protected final DefaultListModel<A> availableModel = new DefaultListModel<>();
	protected final DefaultListModel<B> selectedModel = new DefaultListModel<>();
	protected final JList<A> availableList = new JList<>(availableModel);
	protected final JList<B> selectedList = new JList<>(selectedModel);
	private final List<JButton> buttons = new ArrayList<>();

	public TwoListSelection() {
		setLayout(new GridBagLayout());
		JPanel lists = new JPanel(new GridLayout(1, 3, 5, 0));
		JPanel buttonPanel = new JPanel(new GridLayout(4, 1));
		String[][] commands = { { "add", ">" }, { "addAll", ">>" }, { "remove", "<" }, { "removeAll", "<<" } };
		for (String[] command : commands) {
			JButton button = new JButton(command[1]);
			button.setActionCommand(command[0]);
			buttons.add(button);
			buttonPanel.add(button);
		}
		lists.add(new JScrollPane(availableList));
		lists.add(buttonPanel);
		lists.add(new JScrollPane(selectedList));
		add(lists, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	protected abstract B convert(A element);

	protected abstract A deconvert(B element);

	/** Adds the listener to the four buttons. */
	public void addActionListener(ActionListener listener) {
		for (JButton button : buttons)
			button.addActionListener(listener);
	}

	/** Moves the items as the button's command says. */
	public void actionPerformed(ActionEvent e) {
		switch (e.getActionCommand()) {
		case "add":
			for (A element : availableList.getSelectedValuesList()) {
				availableModel.removeElement(element);
				selectedModel.addElement(convert(element));
			}
			break;
		case "addAll":
			while (!availableModel.isEmpty())
				selectedModel.addElement(convert(availableModel.remove(0)));
			break;
		case "remove":
			for (B element : selectedList.getSelectedValuesList()) {
				selectedModel.removeElement(element);
				availableModel.addElement(deconvert(element));
			}
			break;
		case "removeAll":
			while (!selectedModel.isEmpty())
				availableModel.addElement(deconvert(selectedModel.remove(0)));
			break;
		default:
		}
	}

	/** Fills the available list, and empties the selected one. */
	public void initializationData(Set<A> data) {
		availableModel.clear();
		selectedModel.clear();
		for (A element : data)
			availableModel.addElement(element);
	}

	public List<B> getSelectedElements() {
		return Collections.list(selectedModel.elements());
	}
}
