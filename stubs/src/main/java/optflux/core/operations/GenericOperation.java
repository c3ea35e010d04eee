// Stand-in for the host's operation helpers: adding an optimization result to a project.
package optflux.core.operations;

import metabolic.simulation.components.SteadyStateSimulationResult;

import optflux.core.datatypes.project.InvalidElementListException;
import optflux.core.datatypes.project.Project;
import optflux.optimization.datatypes.StrainOptimizationResultDatatype;

public class GenericOperation {

	/** Adds the result to the project's list for the class, if it holds a solution with fluxes. */
	public static void addOptimizationResult(Project project, Class<?> type,
			StrainOptimizationResultDatatype result, String kind) throws InvalidElementListException {
		for (SteadyStateSimulationResult solution : result.getResult().getSimulationResults())
			if (!solution.getFluxValues().isEmpty()) {
				project.addAnalysisResult(type, result);
				return;
			}
		throw new InvalidElementListException("The " + kind + " result holds no solution");
	}
}
