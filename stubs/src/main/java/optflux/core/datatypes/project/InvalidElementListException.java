// Stand-in for the host's exception for a result that a project cannot take.
package optflux.core.datatypes.project;

public class InvalidElementListException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidElementListException(String message) {
		super(message);
	}
}
