/*
 * Drives MatlabDefaultNode through PropertiesManager: it registers the node against the settings
 * file TestHost.CONF, edits the panel's widgets and applies them as the host does. It then reads
 * the file and registers a fresh node to check that the values come back with their types.
 * Registering against a path that is a directory is expected to throw PropertiesManagerException.
 */
package alsalio.propertiesmanager.propertynodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alsalio.TestHost;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import optflux.core.propertiesmanager.IPropertiesPanel;
import optflux.core.propertiesmanager.PropertiesManager;
import optflux.core.propertiesmanager.PropertiesManagerException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MatlabDefaultNodeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void editedSettingsAreSavedAndComeBackWithTheirTypes() throws Exception {
		// Removing the file first makes the node start from its defaults rather than from values
		// saved by an earlier run.
		TestHost.CONF.delete();
		MatlabDefaultNode node = new MatlabDefaultNode();
		PropertiesManager.getPManager().registerNewProp(node, TestHost.CONF.getPath());
		// needsrestart stays false after registering and after building the panel, and turns true
		// only after the widgets are edited.
		assertFalse(node.needsrestart());

		IPropertiesPanel panel = node.getPanel();
		assertFalse(node.needsrestart());
		// The edits rely on the order TestHost.find returns: the first checkbox is the
		// show-console flag, the first text field the executable and the second the gurobi folder.
		List<JCheckBox> flags = TestHost.find((JPanel) panel, JCheckBox.class, box -> true);
		List<JTextField> paths = TestHost.find((JPanel) panel, JTextField.class, field -> true);
		flags.get(0).setSelected(false);
		paths.get(0).setText("/opt/matlab/bin/matlab");
		paths.get(1).setText("/opt/gurobi");
		assertTrue(node.needsrestart());

		// as the host applies a settings page
		node.getMemoryProperties().putAll(panel.getProperties());
		// The file is read only after notifyManagers, so the save must happen no later than this
		// call; the file holds the flag as the text "false".
		node.notifyManagers();

		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(TestHost.CONF)) {
			saved.load(in);
		}
		assertEquals("false", saved.getProperty("Matlab.showconsole"));
		assertEquals("/opt/matlab/bin/matlab", saved.getProperty("Matlab.executableFile"));

		MatlabDefaultNode restored = new MatlabDefaultNode();
		PropertiesManager.getPManager().registerNewProp(restored, TestHost.CONF.getPath());
		// The restored node gives Boolean values for the flags and Strings for the paths;
		// closeafterexit, never edited, comes back as TRUE.
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put("Matlab.showconsole", Boolean.FALSE);
		expected.put("Matlab.closeafterexit", Boolean.TRUE);
		expected.put("Matlab.executableFile", "/opt/matlab/bin/matlab");
		expected.put("Matlab.gurobifolder", "/opt/gurobi");
		assertEquals(expected, restored.getMemoryProperties());
	}

	@Test(expected = PropertiesManagerException.class)
	public void aSettingsFileThatCannotBeReadIsRefused() throws Exception {
		// newFolder makes a directory named matlab.conf, a path that exists but cannot be loaded
		// as a properties file.
		File unreadable = folder.newFolder("matlab.conf");
		PropertiesManager.getPManager().registerNewProp(new MatlabDefaultNode(), unreadable.getPath());
	}
}
