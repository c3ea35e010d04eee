// Stand-in for the host's box of a steady-state model.
package optflux.core.datatypes.model;

import metabolic.model.steadystatemodel.ISteadyStateModel;

public class SteadyStateModelBox extends ModelBox<ISteadyStateModel> {
	private static final long serialVersionUID = 1L;

	public SteadyStateModelBox(ISteadyStateModel model) {
		super(model);
	}
}
