// Stand-in for the metabolic library's critical reactions: those whose knockout leaves no growth.
package metabolic.criticality;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import metabolic.integrationplatform.formulations.cobra.simulation.CobraFBAFormulation;
import metabolic.model.components.EnvironmentalConditions;
import metabolic.model.components.Reaction;
import metabolic.model.steadystatemodel.ISteadyStateModel;
import metabolic.simulation.components.FluxValueMap;

public class CriticalReactions implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/** The growth below which a knockout counts as lethal. */
	private static final double NO_GROWTH = 1e-6;

	private final ISteadyStateModel model;
	private Set<String> critical = new LinkedHashSet<>();

	public CriticalReactions(ISteadyStateModel model, EnvironmentalConditions conditions) {
		this.model = model;
		Map<String, double[]> bounds = CobraFBAFormulation.getBounds(model, conditions);
		for (String id : model.getReactions().keySet()) {
			FluxValueMap fluxes = CobraFBAFormulation.simulate(model,
					CobraFBAFormulation.knockOut(bounds, Collections.singleton(id)), model.getBiomassFlux());
			if (fluxes == null || fluxes.get(model.getBiomassFlux()) < NO_GROWTH)
				critical.add(id);
		}
	}

	@Override
	public CriticalReactions clone() {
		try {
			CriticalReactions copy = (CriticalReactions) super.clone();
			copy.critical = new LinkedHashSet<>(critical);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds the drain reactions: those with a single metabolite. */
	public void setDrainReactionsAsCritical() {
		for (Reaction reaction : model.getReactions().values())
			if (reaction.getStoichiometry().size() == 1)
				critical.add(reaction.getId());
	}

	/** Adds the transport reactions: those whose metabolites lie in more than one compartment. */
	public void setTransportReactionsAsCritical() {
		for (Reaction reaction : model.getReactions().values()) {
			Set<String> compartments = new HashSet<>();
			for (String metabolite : reaction.getStoichiometry().keySet()) {
				int bracket = metabolite.lastIndexOf('[');
				compartments.add(bracket < 0 ? "" : metabolite.substring(bracket));
			}
			if (compartments.size() > 1)
				critical.add(reaction.getId());
		}
	}

	public List<String> getCriticalReactionIds() {
		return new ArrayList<>(critical);
	}
}
