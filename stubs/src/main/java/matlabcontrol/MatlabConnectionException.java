// Stand-in for the MATLAB bridge's exception: MATLAB could not be started or reached.
package matlabcontrol;

public class MatlabConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public MatlabConnectionException(String message) {
		super(message);
	}
}
