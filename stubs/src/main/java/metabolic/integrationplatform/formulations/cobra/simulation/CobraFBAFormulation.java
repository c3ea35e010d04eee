// Stand-in for the metabolic library's COBRA FBA (run in MATLAB): computed here with a simplex solver.
package metabolic.integrationplatform.formulations.cobra.simulation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import metabolic.model.components.EnvironmentalConditions;
import metabolic.model.components.Reaction;
import metabolic.model.steadystatemodel.ISteadyStateModel;
import metabolic.simulation.components.FluxValueMap;

import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class CobraFBAFormulation {
	/** The model's flux bounds (id -> { lower, upper }), overridden by the conditions where given. */
	public static Map<String, double[]> getBounds(ISteadyStateModel model, EnvironmentalConditions conditions) {
		Map<String, double[]> bounds = new LinkedHashMap<>();
		for (Reaction reaction : model.getReactions().values())
			bounds.put(reaction.getId(), new double[] { reaction.getLowerBound(), reaction.getUpperBound() });
		if (conditions != null)
			for (Map.Entry<String, double[]> condition : conditions.entrySet())
				if (bounds.containsKey(condition.getKey()))
					bounds.put(condition.getKey(), condition.getValue().clone());
		return bounds;
	}

	/** A copy of the bounds with the reactions knocked out (both bounds 0). */
	public static Map<String, double[]> knockOut(Map<String, double[]> bounds, Collection<String> reactions) {
		Map<String, double[]> knockedOut = new LinkedHashMap<>();
		for (Map.Entry<String, double[]> bound : bounds.entrySet())
			knockedOut.put(bound.getKey(), reactions.contains(bound.getKey()) ? new double[2] : bound.getValue().clone());
		return knockedOut;
	}

	/**
	 * FBA: the biomass flux maximised subject to S.v = 0 and the bounds, then the product flux
	 * minimised with the biomass held at its maximum. Null where there is no solution.
	 */
	public static FluxValueMap simulate(ISteadyStateModel model, Map<String, double[]> bounds, String product) {
		List<String> ids = new ArrayList<>(model.getReactions().keySet());
		int n = ids.size();
		List<LinearConstraint> constraints = new ArrayList<>();
		Map<String, double[]> balances = new LinkedHashMap<>();
		for (int j = 0; j < n; j++) {
			for (Map.Entry<String, Double> term : model.getReactions().get(ids.get(j)).getStoichiometry().entrySet())
				balances.computeIfAbsent(term.getKey(), metabolite -> new double[n])[j] += term.getValue();
			double[] bound = bounds.get(ids.get(j));
			constraints.add(new LinearConstraint(unit(n, j), Relationship.GEQ, bound[0]));
			constraints.add(new LinearConstraint(unit(n, j), Relationship.LEQ, bound[1]));
		}
		for (double[] balance : balances.values())
			constraints.add(new LinearConstraint(balance, Relationship.EQ, 0));
		try {
			double[] biomass = unit(n, ids.indexOf(model.getBiomassFlux()));
			double growth = solve(biomass, constraints, GoalType.MAXIMIZE).getValue();
			constraints.add(new LinearConstraint(biomass, Relationship.GEQ, growth));
			double[] point = solve(unit(n, ids.indexOf(product)), constraints, GoalType.MINIMIZE).getPoint();
			FluxValueMap fluxes = new FluxValueMap();
			for (int j = 0; j < n; j++)
				fluxes.put(ids.get(j), point[j]);
			return fluxes;
		} catch (MathIllegalStateException infeasibleOrUnbounded) {
			return null;
		}
	}

	private static PointValuePair solve(double[] objective, List<LinearConstraint> constraints, GoalType goal) {
		return new SimplexSolver().optimize(new MaxIter(100000), new LinearObjectiveFunction(objective, 0),
				new LinearConstraintSet(constraints), goal, new NonNegativeConstraint(false));
	}

	private static double[] unit(int size, int index) {
		double[] vector = new double[size];
		vector[index] = 1;
		return vector;
	}
}
