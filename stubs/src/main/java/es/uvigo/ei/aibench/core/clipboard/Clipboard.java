// Stand-in for the AIBench framework's clipboard: the user's data items, in order, and their listeners.
package es.uvigo.ei.aibench.core.clipboard;

import java.util.ArrayList;
import java.util.List;

public class Clipboard {
	private final List<ClipboardItem> items = new ArrayList<>();
	private final List<ClipboardListener> listeners = new ArrayList<>();

	public void addClipboardListener(ClipboardListener listener) {
		listeners.add(listener);
	}

	public ClipboardItem putItem(Object data, String name) {
		ClipboardItem item = new ClipboardItem(name, data);
		items.add(item);
		for (ClipboardListener listener : new ArrayList<>(listeners))
			listener.elementAdded(item);
		return item;
	}

	public void removeItem(ClipboardItem item) {
		if (items.remove(item))
			for (ClipboardListener listener : new ArrayList<>(listeners))
				listener.elementRemoved(item);
	}

	/** The items whose data is an instance of the given class. */
	public List<ClipboardItem> getItemsByClass(Class<?> type) {
		List<ClipboardItem> found = new ArrayList<>();
		for (ClipboardItem item : items)
			if (type.isInstance(item.getUserData()))
				found.add(item);
		return found;
	}
}
