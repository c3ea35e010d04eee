/*
 * Supplies the MATLAB settings under the "Matlab" tree path: two Boolean flags and two string
 * paths that default to empty. It builds the settings panel from the in-memory properties. convert
 * stores every value with toString, and revert parses the two flags back to Booleans, so true
 * round-trips through "true". needsrestart asks the panel, once it exists, whether a restart is
 * needed.
 */
package alsalio.propertiesmanager.propertynodes;

import alsalio.propertiesmanager.propertynodes.propertyPanel.DefaultMatlabPropertiesPanel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

import optflux.core.propertiesmanager.AbstractPropertyNode;
import optflux.core.propertiesmanager.IPropertiesPanel;

public class MatlabDefaultNode extends AbstractPropertyNode {

    private static final String treepath = "Matlab";
    private boolean needsrestart = false;

    public MatlabDefaultNode(){
        super(treepath);
    }

    @Override
    public String getTreePath() {
        return treepath;
    }

    @Override
    protected Map<String, Object> getDefaultProperties() {
        HashMap<String, Object> defaultProps = new HashMap<>();
        defaultProps.put("Matlab.showconsole",true);
        defaultProps.put("Matlab.closeafterexit",true);
        defaultProps.put("Matlab.executableFile", "");
        defaultProps.put("Matlab.gurobifolder", "");

        return defaultProps;
    }

    @Override
    protected IPropertiesPanel initPropertiesPanel() {
        DefaultMatlabPropertiesPanel panel = new DefaultMatlabPropertiesPanel(getMemoryProperties());
        panel.setRestart(needsrestart);
        return panel;
    }

    @Override
    public Object revert(String propId, String propValue) {
        Object ret = null;

        // matches needs the whole id to fit the pattern, where each dot matches any character. Ids
        // that fit neither pattern keep their string value.
        if(propId.matches("Matlab.showconsole") || propId.matches("Matlab.closeafterexit")) {
            ret = Boolean.parseBoolean(propValue);
        }
        else ret = propValue;

        return ret;
    }

    @Override
    public String convert(String propId, Object propValue) {
        return propValue.toString();
    }

    @Override
    public void notifyManagers() {
        super.notifyManagers();
    }

    public boolean needsrestart(){
        boolean ret = false;
        // panel stays null until initPropertiesPanel has run, so before that the method returns
        // false.
        if(panel != null)
            ret = ((DefaultMatlabPropertiesPanel)panel).getNeedsRestart();
        return ret;
    }

    public static void main(String[] args) {
        JDialog jd = new JDialog();
    }
}
