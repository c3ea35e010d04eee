// Stand-in for the host's operation dialog: OK runs the operation, enabled while no part is invalid.
package optflux.core.populate;

import es.uvigo.ei.aibench.core.Core;

import exceptionmanager.handler.AIBenchExceptionManager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractOperationGUIOptflux extends JDialog {
	private final List<IOptFluxGUIListener> invalidParts = new ArrayList<>();
	private final JLabel errorLabel = new JLabel(" ");
	private final JButton okButton = new JButton("OK");
	private String operationUid;

	public AbstractOperationGUIOptflux() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(e -> runOperation());
		cancelButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(errorLabel);
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** The host opens the dialog for its operation. */
	public void init(String operationUid) {
		this.operationUid = operationUid;
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/** Tracks a part's validity, starting from its default state. */
	protected void addGUIListener(IOptFluxGUIListener part) {
		if (!part.defaultValidationState())
			invalidParts.add(part);
		updateState();
	}

	public void fireValidGUI(IOptFluxGUIListener part) {
		invalidParts.remove(part);
		updateState();
	}

	public void fireInvalidGUI(IOptFluxGUIListener part) {
		if (!invalidParts.contains(part))
			invalidParts.add(part);
		updateState();
	}

	/** The operation's input values, in port order. */
	protected abstract Object[] getParameters() throws Exception;

	private void updateState() {
		okButton.setEnabled(invalidParts.isEmpty());
		errorLabel.setText(invalidParts.isEmpty() ? " " : invalidParts.get(0).getErrorMessage());
	}

	private void runOperation() {
		try {
			Object[] parameters = getParameters();
			dispose();
			Core.getInstance().executeOperation(operationUid, parameters);
		} catch (Exception e) {
			AIBenchExceptionManager.getInstance().handleException(e);
		}
	}
}
