// Stand-in for the metabolic library's objective: the product's yield with a minimum biomass (its arguments only).
package metabolic.optimization.objectivefunctions;

import metabolic.optimization.objectivefunctions.interfaces.IObjectiveFunction;

public class YieldMinimumBiomassObjectiveFunction implements IObjectiveFunction {
	private static final long serialVersionUID = 1L;

	private final String biomassId;
	private final String productId;
	private final double minimumBiomass;
	private final Object parameter;

	public YieldMinimumBiomassObjectiveFunction(String biomassId, String productId, double minimumBiomass, Object parameter) {
		this.biomassId = biomassId;
		this.productId = productId;
		this.minimumBiomass = minimumBiomass;
		this.parameter = parameter;
	}
}
