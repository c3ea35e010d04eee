// Stand-in for the metabolic library's simulation result: the knockouts, the fluxes and the objective value.
package metabolic.simulation.components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import metabolic.model.steadystatemodel.ISteadyStateModel;

public class SteadyStateSimulationResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ISteadyStateModel model;
	private final String method;
	private final FluxValueMap fluxValues;
	private List<String> knockouts = new ArrayList<>();
	private double ofValue;

	public SteadyStateSimulationResult(ISteadyStateModel model, String method, FluxValueMap fluxValues) {
		this.model = model;
		this.method = method;
		this.fluxValues = fluxValues;
	}

	public FluxValueMap getFluxValues() {
		return fluxValues;
	}

	public List<String> getKnockouts() {
		return knockouts;
	}

	public void setKnockouts(List<String> knockouts) {
		this.knockouts = knockouts;
	}

	public double getOFvalue() {
		return ofValue;
	}

	public void setOFvalue(double ofValue) {
		this.ofValue = ofValue;
	}
}
