package alsalio.propertiesmanager.propertynodes.propertyPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import optflux.core.propertiesmanager.IPropertiesPanel;

/**
 * The "Matlab" settings page: whether MATLAB shows its console and is closed when the workbench exits,
 * the MATLAB executable and the Gurobi folder.
 */
public class DefaultMatlabPropertiesPanel extends JPanel implements IPropertiesPanel {

    /** The show console check box. */
    protected JCheckBox showConsoleCheckBox;

    /** The close after exit check box. */
    protected JCheckBox closeAfterExitCheckBox;

    /** The MATLAB executable text field. */
    protected JTextField executableFileTextField;

    /** The Gurobi folder text field. */
    protected JTextField gurobiFolderTextField;

    /** The values the panel was made with. */
    private final Map<String, Object> initialProperties;

    private boolean restart;

    /**
     * Instantiates a new panel showing the given properties.
     *
     * @param properties the node's memory properties
     */
    public DefaultMatlabPropertiesPanel(Map<String, Object> properties) {
        this.showConsoleCheckBox = new JCheckBox("Show MATLAB console", (Boolean) properties.get("Matlab.showconsole"));
        this.closeAfterExitCheckBox = new JCheckBox("Close MATLAB after exit", (Boolean) properties.get("Matlab.closeafterexit"));
        this.executableFileTextField = new JTextField((String) properties.get("Matlab.executableFile"), 30);
        this.gurobiFolderTextField = new JTextField((String) properties.get("Matlab.gurobifolder"), 30);

        this.setLayout(new GridBagLayout());
        this.add(showConsoleCheckBox, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        this.add(closeAfterExitCheckBox, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        this.add(new JLabel("MATLAB executable:"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        this.add(executableFileTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        this.add(new JLabel("Gurobi folder:"), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        this.add(gurobiFolderTextField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        this.setBorder(BorderFactory.createTitledBorder(null, "Matlab", TitledBorder.LEADING, TitledBorder.BELOW_TOP));
        this.initialProperties = getProperties();
    }

    /**
     * Gets the edited properties: the flags as Boolean, the paths as String.
     */
    @Override
    public Map<String, Object> getProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Matlab.showconsole", showConsoleCheckBox.isSelected());
        properties.put("Matlab.closeafterexit", closeAfterExitCheckBox.isSelected());
        properties.put("Matlab.executableFile", executableFileTextField.getText());
        properties.put("Matlab.gurobifolder", gurobiFolderTextField.getText());
        return properties;
    }

    public void setRestart(boolean restart) {
        this.restart = restart;
    }

    /**
     * MATLAB reads the settings when it starts, so a restart is needed once a value differs from
     * the one the panel was made with.
     */
    public boolean getNeedsRestart() {
        return restart || !getProperties().equals(initialProperties);
    }
}
