// Stand-in for the host's settings panel: the host shows it and takes its edited values.
package optflux.core.propertiesmanager;

import java.util.Map;

public interface IPropertiesPanel {
	/** The values as the user edited them, by property id. */
	Map<String, Object> getProperties();
}
