// Stand-in for the host's model box: the user's model as a data item.
package optflux.core.datatypes.model;

import java.io.Serializable;

public class ModelBox<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final T model;

	public ModelBox(T model) {
		this.model = model;
	}

	public T getModel() {
		return model;
	}
}
