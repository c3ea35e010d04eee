// Stand-in for the metabolic library's objective: the number of knockouts (its argument only).
package metabolic.optimization.objectivefunctions;

import metabolic.optimization.objectivefunctions.interfaces.IObjectiveFunction;

public class NumKnockoutsObjectiveFunction implements IObjectiveFunction {
	private static final long serialVersionUID = 1L;

	private final boolean minimize;

	public NumKnockoutsObjectiveFunction(boolean minimize) {
		this.minimize = minimize;
	}
}
