// Stand-in for the host's exception manager: shows an exception with the first handler's message.
package exceptionmanager.handler;

import es.uvigo.ei.aibench.workbench.Workbench;

import java.util.ArrayList;
import java.util.List;

public class AIBenchExceptionManager {
	private static final AIBenchExceptionManager INSTANCE = new AIBenchExceptionManager();

	private final List<AbstractHandlerException> handlers = new ArrayList<>();

	public static AIBenchExceptionManager getInstance() {
		return INSTANCE;
	}

	public void addHandler(AbstractHandlerException handler) {
		handlers.add(handler);
	}

	public void handleException(Throwable exception) {
		exception.printStackTrace();
		for (AbstractHandlerException handler : handlers) {
			String message = handler.getMessage(exception);
			if (message != null) {
				Workbench.getInstance().error(message);
				return;
			}
		}
		Workbench.getInstance().error(String.valueOf(exception.getMessage()));
	}
}
