// Stand-in for the metabolic library's exception for an id the model lacks.
package metabolic.model.exceptions;

public class NonExistentIdException extends Exception {
	private static final long serialVersionUID = 1L;

	public NonExistentIdException(String message) {
		super(message);
	}
}
