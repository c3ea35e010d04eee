// Stand-in for the host's environmental-conditions data item.
package optflux.simulation.datatypes;

import java.io.Serializable;

import metabolic.model.components.EnvironmentalConditions;

public class EnvironmentalConditionsDataType implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final EnvironmentalConditions environmentalConditions;

	public EnvironmentalConditionsDataType(String name, EnvironmentalConditions environmentalConditions) {
		this.name = name;
		this.environmentalConditions = environmentalConditions;
	}

	public EnvironmentalConditions getEnvironmentalConditions() {
		return environmentalConditions;
	}

	@Override
	public String toString() {
		return name;
	}
}
