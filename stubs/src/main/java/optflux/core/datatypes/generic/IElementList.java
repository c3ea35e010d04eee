// Stand-in for the host's list of a project's elements.
package optflux.core.datatypes.generic;

public interface IElementList<T> {
	int size();

	T getElement(int index);
}
