// Stand-in for the metabolic library's reaction changes (reaction id -> flux it is held at; 0: knocked out).
package metabolic.simulation.components;

import java.util.LinkedHashMap;

public class ReactionChangesList extends LinkedHashMap<String, Double> {
	private static final long serialVersionUID = 1L;
}
