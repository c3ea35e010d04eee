// Stand-in for the host's settings manager: each node's values, loaded from and saved to its file.
package optflux.core.propertiesmanager;

import es.uvigo.ei.aibench.workbench.Workbench;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesManager {
	private static final PropertiesManager INSTANCE = new PropertiesManager();

	private final Map<String, AbstractPropertyNode> nodes = new LinkedHashMap<>();
	private final Map<AbstractPropertyNode, File> files = new HashMap<>();

	public static PropertiesManager getPManager() {
		return INSTANCE;
	}

	/** Registers the node under its tree path, with the values stored in the file where it exists. */
	public void registerNewProp(AbstractPropertyNode node, String path) throws PropertiesManagerException {
		File file = new File(path);
		if (file.exists()) {
			Properties stored = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				stored.load(in);
			} catch (IOException e) {
				throw new PropertiesManagerException("Cannot read the settings file " + path, e);
			}
			for (String id : stored.stringPropertyNames())
				node.getMemoryProperties().put(id, node.revert(id, stored.getProperty(id)));
		}
		nodes.put(node.getTreePath(), node);
		files.put(node, file);
	}

	public Collection<AbstractPropertyNode> getNodes() {
		return nodes.values();
	}

	/** The value of a property of any registered node, or null. */
	public Object getProperty(String id) {
		for (AbstractPropertyNode node : nodes.values())
			if (node.getMemoryProperties().containsKey(id))
				return node.getMemoryProperties().get(id);
		return null;
	}

	void propertiesChanged(AbstractPropertyNode node) {
		if (files.containsKey(node)) {
			try {
				save(node, files.get(node));
			} catch (PropertiesManagerException e) {
				Workbench.getInstance().error(e.getMessage());
			}
		}
	}

	private void save(AbstractPropertyNode node, File file) throws PropertiesManagerException {
		Properties stored = new Properties();
		for (Map.Entry<String, Object> property : node.getMemoryProperties().entrySet())
			stored.setProperty(property.getKey(), node.convert(property.getKey(), property.getValue()));
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			stored.store(out, node.getTreePath());
		} catch (IOException e) {
			throw new PropertiesManagerException("Cannot write the settings file " + file, e);
		}
	}
}
