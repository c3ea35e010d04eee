// Stand-in for the AIBench core: the clipboard, the registered operations and their running.
package es.uvigo.ei.aibench.core;

import es.uvigo.ei.aibench.core.clipboard.Clipboard;
import es.uvigo.ei.aibench.core.operation.annotation.Operation;
import es.uvigo.ei.aibench.core.operation.annotation.Port;

import exceptionmanager.handler.AIBenchExceptionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Core {
	private static final Core INSTANCE = new Core();

	private final Clipboard clipboard = new Clipboard();
	private final Map<String, Class<?>> operations = new LinkedHashMap<>();
	private final Map<String, Boolean> enabled = new HashMap<>();

	public static Core getInstance() {
		return INSTANCE;
	}

	public Clipboard getClipboard() {
		return clipboard;
	}

	/** Registers an operation class under its uid, enabled as its @Operation says. */
	public void registerOperation(String uid, Class<?> operation) {
		operations.put(uid, operation);
		enabled.put(uid, operation.getAnnotation(Operation.class).enabled());
	}

	/** The registered operations by uid, in registration order. */
	public Map<String, Class<?>> getOperations() {
		return operations;
	}

	public void enableOperation(String uid) {
		enabled.put(uid, true);
	}

	public void disableOperation(String uid) {
		enabled.put(uid, false);
	}

	public boolean isOperationEnabled(String uid) {
		return Boolean.TRUE.equals(enabled.get(uid));
	}

	/** The operation's input setters, in port order. */
	public List<Method> getInputPorts(String uid) {
		List<Method> ports = new ArrayList<>();
		for (Method method : operations.get(uid).getMethods())
			if (method.isAnnotationPresent(Port.class))
				ports.add(method);
		ports.sort(Comparator.comparingInt(method -> method.getAnnotation(Port.class).order()));
		return ports;
	}

	/**
	 * Runs an operation as the framework does: a new instance, then each port setter in order with
	 * the given values. An exception goes to the exception manager and ends the run.
	 */
	public void executeOperation(String uid, Object... values) {
		try {
			Object operation = operations.get(uid).getConstructor().newInstance();
			List<Method> ports = getInputPorts(uid);
			for (int i = 0; i < ports.size(); i++)
				ports.get(i).invoke(operation, values[i]);
		} catch (InvocationTargetException e) {
			AIBenchExceptionManager.getInstance().handleException(e.getCause());
		} catch (ReflectiveOperationException | IllegalArgumentException e) {
			AIBenchExceptionManager.getInstance().handleException(e);
		}
	}
}
