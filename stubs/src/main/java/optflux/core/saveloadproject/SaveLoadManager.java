// Stand-in for the host's save/load manager: the serializer of each data type.
package optflux.core.saveloadproject;

import java.util.HashMap;
import java.util.Map;

import optflux.optimization.serializers.OptimizationSerializer;

public class SaveLoadManager {
	private static final SaveLoadManager INSTANCE = new SaveLoadManager();

	private final Map<Class<?>, OptimizationSerializer> serializators = new HashMap<>();

	public static SaveLoadManager getInstance() {
		return INSTANCE;
	}

	public void registSerializator(Class<?> type, OptimizationSerializer serializator) {
		serializators.put(type, serializator);
	}

	public OptimizationSerializer getSerializator(Class<?> type) {
		return serializators.get(type);
	}
}
