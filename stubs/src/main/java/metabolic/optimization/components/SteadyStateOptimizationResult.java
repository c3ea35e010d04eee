// Stand-in for the metabolic library's optimization result: its solutions, each with a fitness per objective.
package metabolic.optimization.components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import metabolic.model.steadystatemodel.ISteadyStateModel;
import metabolic.optimization.objectivefunctions.interfaces.IObjectiveFunction;
import metabolic.simulation.components.SteadyStateSimulationResult;

public class SteadyStateOptimizationResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ISteadyStateModel model;
	private final List<IObjectiveFunction> objectiveFunctions;
	private final List<SteadyStateSimulationResult> solutions = new ArrayList<>();
	private final List<List<Double>> fitnesses = new ArrayList<>();

	public SteadyStateOptimizationResult(ISteadyStateModel model, List<IObjectiveFunction> objectiveFunctions) {
		this.model = model;
		this.objectiveFunctions = objectiveFunctions;
	}

	/** Adds a solution; its fitness list holds a value per objective function. */
	public void addOptimizationResult(SteadyStateSimulationResult solution, List<Double> fitness) {
		if (fitness.size() != objectiveFunctions.size())
			throw new IllegalArgumentException("The fitness holds " + fitness.size() + " values for "
					+ objectiveFunctions.size() + " objective functions");
		solutions.add(solution);
		fitnesses.add(fitness);
	}

	public int getNumberOfResults() {
		return solutions.size();
	}

	public List<SteadyStateSimulationResult> getSimulationResults() {
		return solutions;
	}
}
