// Stand-in for the AIBench framework's clipboard item: a name and the user's data.
package es.uvigo.ei.aibench.core.clipboard;

public class ClipboardItem {
	private final String name;
	private final Object userData;

	public ClipboardItem(String name, Object userData) {
		this.name = name;
		this.userData = userData;
	}

	public String getName() {
		return name;
	}

	public Object getUserData() {
		return userData;
	}
}
