// Stand-in for the metabolic library's MATLAB settings, read from the host's "Matlab" settings node.
package metabolic.integrationplatform.connection.matlab;

import optflux.core.propertiesmanager.PropertiesManager;

public class MatlabProperties {

	public boolean getCloseMatlabAfterExit() {
		return Boolean.TRUE.equals(PropertiesManager.getPManager().getProperty("Matlab.closeafterexit"));
	}
}
