// Stand-in for the host's settings exception: a settings file that cannot be read or written.
package optflux.core.propertiesmanager;

public class PropertiesManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public PropertiesManagerException(String message, Throwable cause) {
		super(message, cause);
	}
}
