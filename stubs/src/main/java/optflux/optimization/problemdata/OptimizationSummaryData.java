// Stand-in for the host's optimization summary: the run's settings and its statistics.
package optflux.optimization.problemdata;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class OptimizationSummaryData implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<Object> settings;
	private List<String> statistics;

	public OptimizationSummaryData(String modelName, String fitness, List<String> objectiveFunctions,
			String customObjectiveFunction, String method, boolean multiObjective, boolean timeDynamics,
			int threads, int precision, boolean autoSave, boolean saveToDatabase, String description,
			Object extra) {
		this.settings = Arrays.asList(modelName, fitness, objectiveFunctions, customObjectiveFunction, method,
				multiObjective, timeDynamics, threads, precision, autoSave, saveToDatabase, description, extra);
	}

	public void setStatistics(List<String> statistics) {
		this.statistics = statistics;
	}
}
