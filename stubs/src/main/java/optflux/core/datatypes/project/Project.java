// Stand-in for the host's project: a name, its model box and its analysis results by class.
package optflux.core.datatypes.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import optflux.core.datatypes.generic.IElementList;
import optflux.core.datatypes.model.ModelBox;
import optflux.core.datatypes.project.interfaces.IAnalysisResult;

public class Project implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final ModelBox<?> modelBox;
	private final Map<Class<?>, ElementList> results = new HashMap<>();

	public Project(String name, ModelBox<?> modelBox) {
		this.name = name;
		this.modelBox = modelBox;
	}

	public String getName() {
		return name;
	}

	public ModelBox<?> getModelBox() {
		return modelBox;
	}

	/** The results kept under the class, or null where there is none. */
	public IElementList<IAnalysisResult> getAnalysisElementListByClass(Class<?> type) {
		return results.get(type);
	}

	public void addAnalysisResult(Class<?> type, IAnalysisResult result) {
		results.computeIfAbsent(type, key -> new ElementList()).add(result);
	}

	private static class ElementList extends ArrayList<IAnalysisResult> implements IElementList<IAnalysisResult> {
		private static final long serialVersionUID = 1L;

		public IAnalysisResult getElement(int index) {
			return get(index);
		}
	}
}
