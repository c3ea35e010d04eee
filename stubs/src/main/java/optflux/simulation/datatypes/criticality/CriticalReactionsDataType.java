// Stand-in for the host's critical-reactions analysis result.
package optflux.simulation.datatypes.criticality;

import metabolic.criticality.CriticalReactions;

import optflux.core.datatypes.project.interfaces.IAnalysisResult;

public class CriticalReactionsDataType implements IAnalysisResult {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final CriticalReactions criticalReactions;

	public CriticalReactionsDataType(String name, CriticalReactions criticalReactions) {
		this.name = name;
		this.criticalReactions = criticalReactions;
	}

	public CriticalReactions getCriticalReactions() {
		return criticalReactions;
	}

	@Override
	public String toString() {
		return name;
	}
}
