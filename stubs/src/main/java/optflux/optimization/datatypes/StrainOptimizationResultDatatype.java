// Stand-in for the host's strain-optimization result data item.
package optflux.optimization.datatypes;

import metabolic.optimization.components.SteadyStateOptimizationResult;

import optflux.core.datatypes.project.Project;
import optflux.core.datatypes.project.interfaces.IAnalysisResult;
import optflux.optimization.problemdata.OptimizationSummaryData;

public class StrainOptimizationResultDatatype implements IAnalysisResult {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final Project project;
	private final SteadyStateOptimizationResult result;
	private final OptimizationSummaryData summary;

	public StrainOptimizationResultDatatype(String name, Project project, SteadyStateOptimizationResult result,
			OptimizationSummaryData summary) {
		this.name = name;
		this.project = project;
		this.result = result;
		this.summary = summary;
	}

	public SteadyStateOptimizationResult getResult() {
		return result;
	}
}
