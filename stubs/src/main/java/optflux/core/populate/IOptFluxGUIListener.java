// Stand-in for the host's validated dialog part.
package optflux.core.populate;

public interface IOptFluxGUIListener {
	String getErrorMessage();

	/** Whether the part is valid when the dialog opens. */
	boolean defaultValidationState();
}
