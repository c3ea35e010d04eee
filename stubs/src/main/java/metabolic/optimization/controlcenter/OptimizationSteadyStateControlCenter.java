// Stand-in for the metabolic library's strain optimization through COBRA in MATLAB (OptKnock, GDLS),
// computed here by searching knockout sets with FBA.
package metabolic.optimization.controlcenter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import matlabcontrol.MatlabConnectionException;

import metabolic.integrationplatform.connection.matlab.CommandExecutionException;
import metabolic.integrationplatform.connection.matlab.MatlabProxySingleton;
import metabolic.integrationplatform.formulations.cobra.simulation.CobraFBAFormulation;
import metabolic.model.components.EnvironmentalConditions;
import metabolic.model.steadystatemodel.ISteadyStateModel;
import metabolic.optimization.components.ConstrainedReaction;
import metabolic.simulation.components.FluxValueMap;
import metabolic.simulation.components.ReactionChangesList;
import metabolic.simulation.components.SteadyStateSimulationResult;

public class OptimizationSteadyStateControlCenter {
	/** How far below the minimum growth a solution's biomass may lie. */
	private static final double TOLERANCE = 1e-6;

	private final EnvironmentalConditions environmentalConditions;
	private final ReactionChangesList reactionChanges;
	private final ISteadyStateModel model;
	private final String method;

	private String productFlux;
	private double minGrowth;
	private Integer maxKnockouts;
	private Integer timeLimit;
	private Set<String> selectedReactions;
	private Set<ConstrainedReaction> constrainedReactions;
	private int neighborhoodSize = 1;
	private int searchPaths = 1;
	private int iterationLimit = 1;

	private Map<String, double[]> bounds;
	private String product;
	private long deadline;
	private final Map<Set<String>, Double> products = new HashMap<>();
	private Set<String> bestKnockouts;
	private FluxValueMap bestFluxes;
	private double bestProduct = Double.NEGATIVE_INFINITY;

	/** The method is "OptKnock" or "GDLS"; the reaction changes hold fluxes fixed in every simulation. */
	public OptimizationSteadyStateControlCenter(EnvironmentalConditions environmentalConditions,
			ReactionChangesList reactionChanges, ISteadyStateModel model, String method) {
		this.environmentalConditions = environmentalConditions;
		this.reactionChanges = reactionChanges;
		this.model = model;
		this.method = method;
	}

	public void setProductFlux(String productFlux) {
		this.productFlux = productFlux;
	}

	public void setMinGrowth(double minGrowth) {
		this.minGrowth = minGrowth;
	}

	public void setMaxKnockouts(Integer maxKnockouts) {
		this.maxKnockouts = maxKnockouts;
	}

	/** In seconds. */
	public void setTimeLimit(Integer timeLimit) {
		this.timeLimit = timeLimit;
	}

	/** The knockout candidates; null, the default, for every reaction of the model. */
	public void setSelectedReactions(Set<String> selectedReactions) {
		this.selectedReactions = selectedReactions;
	}

	public void setConstrainedReactions(Set<ConstrainedReaction> constrainedReactions) {
		this.constrainedReactions = constrainedReactions;
	}

	public void setNeighborhoodSize(int neighborhoodSize) {
		this.neighborhoodSize = neighborhoodSize;
	}

	public void setSearchPaths(int searchPaths) {
		this.searchPaths = searchPaths;
	}

	public void setIterationLimit(int iterationLimit) {
		this.iterationLimit = iterationLimit;
	}

	/**
	 * Finds the knockout set, among the candidates and no larger than the maximum, with the largest
	 * product flux guaranteed at maximal growth and a growth of at least the minimum. Its result
	 * holds an empty flux map where no set is acceptable.
	 */
	public SteadyStateSimulationResult optimize() throws MatlabConnectionException, CommandExecutionException {
		MatlabProxySingleton.getInstance();
		product = productFlux == null ? model.getBiomassFlux() : productFlux;
		List<String> candidates = new ArrayList<>(selectedReactions == null ? model.getReactions().keySet() : selectedReactions);
		checkId(product);
		for (String candidate : candidates)
			checkId(candidate);
		if (constrainedReactions != null)
			for (ConstrainedReaction constrained : constrainedReactions)
				checkId(constrained.getReactionID());

		bounds = CobraFBAFormulation.getBounds(model, environmentalConditions);
		if (reactionChanges != null)
			for (Map.Entry<String, Double> change : reactionChanges.entrySet())
				bounds.put(change.getKey(), new double[] { change.getValue(), change.getValue() });
		if (constrainedReactions != null)
			for (ConstrainedReaction constrained : constrainedReactions) {
				double[] bound = bounds.get(constrained.getReactionID());
				if (!constrained.getSense().equals("<"))
					bound[0] = constrained.getValue();
				if (!constrained.getSense().equals(">"))
					bound[1] = constrained.getValue();
			}
		deadline = timeLimit == null ? Long.MAX_VALUE : System.currentTimeMillis() + timeLimit * 1000L;
		int maximum = maxKnockouts == null ? 0 : maxKnockouts;

		if (method.equals("GDLS"))
			localSearch(candidates, maximum);
		else
			for (int size = 0; size <= maximum; size++)
				everySet(candidates, 0, size, new ArrayDeque<>());

		SteadyStateSimulationResult result = new SteadyStateSimulationResult(model, method,
				bestKnockouts == null ? new FluxValueMap() : bestFluxes);
		if (bestKnockouts != null) {
			result.setKnockouts(new ArrayList<>(bestKnockouts));
			result.setOFvalue(bestProduct);
		}
		return result;
	}

	private void checkId(String id) throws CommandExecutionException {
		if (!model.getReactions().containsKey(id))
			throw new CommandExecutionException("The model " + model.getId() + " has no reaction " + id);
	}

	private boolean timeIsUp() {
		return System.currentTimeMillis() > deadline;
	}

	/** OptKnock: every set of the given size, from the candidates at index from on. */
	private void everySet(List<String> candidates, int from, int size, Deque<String> set) {
		if (size == 0) {
			productOf(new TreeSet<>(set));
			return;
		}
		for (int i = from; i < candidates.size() && !timeIsUp(); i++) {
			set.addLast(candidates.get(i));
			everySet(candidates, i + 1, size - 1, set);
			set.removeLast();
		}
	}

	/**
	 * GDLS: from no knockouts, each iteration tries the sets within the neighborhood size of the
	 * search paths' sets and keeps the best ones as the next paths, until the iteration limit or an
	 * iteration with no gain.
	 */
	private void localSearch(List<String> candidates, int maximum) {
		List<Set<String>> paths = new ArrayList<>();
		paths.add(new TreeSet<>());
		productOf(paths.get(0));
		for (int iteration = 0; iteration < iterationLimit && !timeIsUp(); iteration++) {
			double before = bestProduct;
			Set<Set<String>> neighbors = new LinkedHashSet<>();
			for (Set<String> path : paths)
				neighbors.addAll(neighbors(path, candidates, maximum));
			List<Set<String>> acceptable = new ArrayList<>();
			for (Set<String> neighbor : neighbors)
				if (!productOf(neighbor).isNaN())
					acceptable.add(neighbor);
			acceptable.sort((a, b) -> Double.compare(products.get(b), products.get(a)));
			paths = acceptable.subList(0, Math.min(searchPaths, acceptable.size()));
			if (!(bestProduct > before))
				break;
		}
	}

	/** The sets that differ from the given one in 1 to neighborhood-size candidates. */
	private Set<Set<String>> neighbors(Set<String> set, List<String> candidates, int maximum) {
		Set<Set<String>> found = new LinkedHashSet<>();
		Set<Set<String>> frontier = Set.of(set);
		for (int distance = 0; distance < neighborhoodSize; distance++) {
			Set<Set<String>> next = new LinkedHashSet<>();
			for (Set<String> from : frontier)
				for (String candidate : candidates) {
					Set<String> neighbor = new TreeSet<>(from);
					if (!neighbor.remove(candidate))
						neighbor.add(candidate);
					if (neighbor.size() <= maximum && !neighbor.equals(set) && found.add(neighbor))
						next.add(neighbor);
				}
			frontier = next;
		}
		return found;
	}

	/**
	 * The product flux guaranteed at maximal growth with the reactions knocked out, NaN where there
	 * is no solution, the growth is below the minimum or the time is up. Keeps the best set.
	 */
	private Double productOf(Set<String> knockouts) {
		if (!products.containsKey(knockouts)) {
			FluxValueMap fluxes = timeIsUp() ? null
					: CobraFBAFormulation.simulate(model, CobraFBAFormulation.knockOut(bounds, knockouts), product);
			boolean acceptable = fluxes != null && fluxes.get(model.getBiomassFlux()) >= minGrowth - TOLERANCE;
			products.put(knockouts, acceptable ? fluxes.get(product) : Double.NaN);
			if (acceptable && fluxes.get(product) > bestProduct + TOLERANCE) {
				bestKnockouts = knockouts;
				bestFluxes = fluxes;
				bestProduct = fluxes.get(product);
			}
		}
		return products.get(knockouts);
	}
}
