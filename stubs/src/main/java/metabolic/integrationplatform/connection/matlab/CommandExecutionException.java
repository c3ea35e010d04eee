// Stand-in for the metabolic library's exception: MATLAB refused a command (e.g. an unknown reaction id).
package metabolic.integrationplatform.connection.matlab;

public class CommandExecutionException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommandExecutionException(String message) {
		super(message);
	}
}
