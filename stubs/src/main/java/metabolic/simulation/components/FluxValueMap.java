// Stand-in for the metabolic library's flux values of a simulation (reaction id -> flux); empty: no solution.
package metabolic.simulation.components;

import java.util.LinkedHashMap;

public class FluxValueMap extends LinkedHashMap<String, Double> {
	private static final long serialVersionUID = 1L;
}
