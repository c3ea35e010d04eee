// Stand-in for the metabolic library's reaction: flux bounds and stoichiometry (metabolite -> coefficient).
package metabolic.model.components;

import java.io.Serializable;
import java.util.Map;

public class Reaction implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String id;
	private final double lowerBound;
	private final double upperBound;
	private final Map<String, Double> stoichiometry;

	public Reaction(String id, double lowerBound, double upperBound, Map<String, Double> stoichiometry) {
		this.id = id;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.stoichiometry = stoichiometry;
	}

	public String getId() {
		return id;
	}

	public double getLowerBound() {
		return lowerBound;
	}

	public double getUpperBound() {
		return upperBound;
	}

	public Map<String, Double> getStoichiometry() {
		return stoichiometry;
	}
}
