// Stand-in for the metabolic library's steady-state model.
package metabolic.model.steadystatemodel;

import java.io.Serializable;
import java.util.Map;

import metabolic.model.components.Reaction;

public interface ISteadyStateModel extends Serializable {
	String getId();

	/** The id of the biomass reaction. */
	String getBiomassFlux();

	/** The reactions by id, in the model's order. */
	Map<String, Reaction> getReactions();

	int getNumberOfReactions();

	String getReactionId(int index);
}
