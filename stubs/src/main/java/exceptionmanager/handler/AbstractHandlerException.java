// Stand-in for the host's exception handler base: the message for each handled exception class.
package exceptionmanager.handler;

import java.util.Map;

public abstract class AbstractHandlerException {
	private Map<Class<?>, String> messages;

	protected abstract Map<Class<?>, String> constructMessageFromExceptionClass();

	/** The message for the exception's class or its nearest superclass, or null. */
	public String getMessage(Throwable exception) {
		if (messages == null)
			messages = constructMessageFromExceptionClass();
		for (Class<?> type = exception.getClass(); type != null; type = type.getSuperclass())
			if (messages.containsKey(type))
				return messages.get(type);
		return null;
	}
}
