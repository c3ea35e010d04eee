// Stand-in for the host's settings node: a tree path, its values in memory and its panel.
package optflux.core.propertiesmanager;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPropertyNode {
	private final String treePath;
	private Map<String, Object> memoryProperties;

	/** The node's panel, made on first use. */
	protected IPropertiesPanel panel;

	public AbstractPropertyNode(String treePath) {
		this.treePath = treePath;
	}

	public String getTreePath() {
		return treePath;
	}

	/** The values in memory, starting from the defaults. */
	public Map<String, Object> getMemoryProperties() {
		if (memoryProperties == null)
			memoryProperties = new HashMap<>(getDefaultProperties());
		return memoryProperties;
	}

	public IPropertiesPanel getPanel() {
		if (panel == null)
			panel = initPropertiesPanel();
		return panel;
	}

	/** The values changed: the manager saves them to the node's file. */
	public void notifyManagers() {
		PropertiesManager.getPManager().propertiesChanged(this);
	}

	protected abstract Map<String, Object> getDefaultProperties();

	protected abstract IPropertiesPanel initPropertiesPanel();

	/** The value of a property read back from its stored text. */
	public abstract Object revert(String propId, String propValue);

	/** The text a property's value is stored as. */
	public abstract String convert(String propId, Object propValue);
}
