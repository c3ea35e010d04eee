// Stand-in for the AIBench workbench: warnings and errors go to stderr and to the launcher's log.
package es.uvigo.ei.aibench.workbench;

import java.util.function.Consumer;

public class Workbench {
	private static final Workbench INSTANCE = new Workbench();

	private Consumer<String> log;

	public static Workbench getInstance() {
		return INSTANCE;
	}

	/** Where the messages are shown besides stderr (the launcher's log), or null. */
	public void setLog(Consumer<String> log) {
		this.log = log;
	}

	public void warn(String message) {
		show("Warning: " + message);
	}

	public void error(String message) {
		show("Error: " + message);
	}

	private void show(String message) {
		System.err.println(message);
		if (log != null)
			log.accept(message);
	}
}
