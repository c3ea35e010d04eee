// Stand-in for the metabolic library's MATLAB connection: "connects" to the executable the settings name.
package metabolic.integrationplatform.connection.matlab;

import java.io.File;

import matlabcontrol.MatlabConnectionException;
import matlabcontrol.MatlabProxy;

import metabolic.integrationplatform.exceptions.MatlabNotFoundException;

import optflux.core.propertiesmanager.PropertiesManager;

public class MatlabProxySingleton {
	private static MatlabProxySingleton instance;

	private final MatlabProxy proxy;

	private MatlabProxySingleton(MatlabProxy proxy) {
		this.proxy = proxy;
	}

	/** The connection, made on first use from the "Matlab.executableFile" setting. */
	public static MatlabProxySingleton getInstance() throws MatlabConnectionException {
		if (!isConnected()) {
			Object executable = PropertiesManager.getPManager().getProperty("Matlab.executableFile");
			File file = new File(executable == null ? "" : executable.toString());
			if (!file.isFile())
				throw new MatlabNotFoundException("MATLAB was not found at \"" + file + "\"");
			if (!file.canExecute())
				throw new MatlabConnectionException("MATLAB at " + file + " cannot be started");
			// The proxy is built straight from the checked path, and no MATLAB process is started,
			// whereas matlabcontrol's MatlabProxyFactory launches MATLAB to get a proxy.
			instance = new MatlabProxySingleton(new MatlabProxy(file.getPath()));
		}
		return instance;
	}

	public static boolean isConnected() {
		return instance != null && instance.proxy.isConnected();
	}

	public static MatlabProperties getMatlabProperties() {
		return new MatlabProperties();
	}

	public MatlabProxy getProxy() {
		return proxy;
	}
}
