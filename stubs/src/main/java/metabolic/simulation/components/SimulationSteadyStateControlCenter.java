// Stand-in for the metabolic library's simulation control center: the simulation method of each name.
package metabolic.simulation.components;

import java.util.HashMap;
import java.util.Map;

public class SimulationSteadyStateControlCenter {
	private static final Map<String, Class<?>> methods = new HashMap<>();

	public static void registerMethod(String name, Class<?> formulation) {
		methods.put(name, formulation);
	}

	public static Class<?> getMethod(String name) {
		return methods.get(name);
	}
}
