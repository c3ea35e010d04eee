// Stand-in for the MATLAB bridge's exception: a command sent to MATLAB failed.
package matlabcontrol;

public class MatlabInvocationException extends Exception {
	private static final long serialVersionUID = 1L;

	public MatlabInvocationException(String message) {
		super(message);
	}
}
