// Stand-in for the MATLAB bridge's proxy: a connection to a MATLAB session (none is started here).
package matlabcontrol;

public class MatlabProxy {
	private final String executable;
	private boolean connected = true;

	public MatlabProxy(String executable) {
		this.executable = executable;
		System.out.println("Connected to " + this);
	}

	public boolean isConnected() {
		return connected;
	}

	/** Closes MATLAB. */
	public void exit() throws MatlabInvocationException {
		if (!connected)
			throw new MatlabInvocationException(this + " is already closed");
		connected = false;
		System.out.println("Closed " + this);
	}

	@Override
	public String toString() {
		return "MATLAB at " + executable;
	}
}
