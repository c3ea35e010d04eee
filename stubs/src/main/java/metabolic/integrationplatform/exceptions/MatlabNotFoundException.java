// Stand-in for the metabolic library's exception: no MATLAB where the settings point.
package metabolic.integrationplatform.exceptions;

public class MatlabNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MatlabNotFoundException(String message) {
		super(message);
	}
}
