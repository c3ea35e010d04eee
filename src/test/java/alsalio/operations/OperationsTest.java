/*
 * Runs the OptKnock, GDLS, COBRA optimization and COBRA connection operations end to end through
 * Core.executeOperation. That call matches its values by position to the operation's @Port setters
 * sorted by order, so every argument list here must follow that port order. setUp starts the
 * lifecycle, sets MATLAB for TestHost and loads the project before every test. Successful runs are
 * checked through TestHost.results(project), read by index in run order. Failed runs are checked
 * through TestHost.messages, whose expected lines carry the "Error: " or "Warning: " prefix the
 * workbench adds.
 */
package alsalio.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alsalio.TestHost;
import alsalio.lifecycle.Lifecycle;

import es.uvigo.ei.aibench.core.Core;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import metabolic.integrationplatform.connection.matlab.MatlabProxySingleton;
import metabolic.model.components.EnvironmentalConditions;
import metabolic.optimization.components.ConstrainedReaction;
import metabolic.simulation.components.ReactionChangesList;
import metabolic.simulation.components.SteadyStateSimulationResult;

import optflux.core.datatypes.project.Project;
import optflux.simulation.datatypes.EnvironmentalConditionsDataType;

import org.junit.Before;
import org.junit.Test;

/**
 * The four operations run as the host runs them: a new instance, each port set in order.
 */
public class OperationsTest {

	/**
	 * The full line expected when a run fails on its inputs, prefix included;
	 * optKnockReportsBadInputs expects it once for an unknown product id and once for an unknown
	 * constrained reaction id.
	 */
	private static final String PARAMETERS_ERROR = "Error: A problem occur while sending the command to MATLAB\nPlease make sure all the input parameters are correct.";

	/**
	 * Loaded again in setUp; the tests index its results from 0, so they count only the runs of
	 * the current test.
	 */
	private Project project;

	@Before
	public void setUp() throws Exception {
		new Lifecycle().start();
		// Every test starts from setMatlab(true, true); optKnockReportsBadInputs later passes
		// false to get the connection error and null to get the not-found error.
		TestHost.setMatlab(true, true);
		project = TestHost.loadProject(null);
	}

	/**
	 * Maps each id to 0.0; the operations take this list as their knockout candidates, while
	 * passing null instead lets OptKnock choose from every reaction.
	 */
	private static ReactionChangesList candidates(String... ids) {
		ReactionChangesList list = new ReactionChangesList();
		for (String id : ids)
			list.put(id, 0.0);
		return list;
	}

	private static EnvironmentalConditionsDataType lessGlucose() {
		EnvironmentalConditions conditions = new EnvironmentalConditions();
		// EX_glc is bounded to [0, 5]; with it the COBRA run's biomass drops from 20 to 10 and the
		// OptKnock product from 20/3 - 2 to 10/3 - 2.
		conditions.put("EX_glc", new double[] { 0, 5 });
		return new EnvironmentalConditionsDataType("less glucose", conditions);
	}

	/**
	 * Registers and runs OptKnock with the ports in order: project, model box, product, minimum
	 * growth, maximum knockouts, a fixed 60, conditions, candidates and constrained reactions.
	 * Registering on every call replaces the same uid entry in Core.
	 */
	private void optKnock(String product, double minGrowth, int maxKOs, EnvironmentalConditionsDataType conditions,
			ReactionChangesList knockouts, List<ConstrainedReaction> constrained) {
		Core.getInstance().registerOperation("alsalio.operations.OptKnockOperation", OptKnockOperation.class);
		Core.getInstance().executeOperation("alsalio.operations.OptKnockOperation", project, project.getModelBox(),
				product, minGrowth, maxKOs, 60, conditions, knockouts, constrained);
	}

	/**
	 * Runs GDLS for lactate with minimum growth 0.1, at most 2 knockouts, the fixed 60, no
	 * conditions and candidates PPP, ADH and RESP; only the neighborhood size and the iteration
	 * limit vary between tests.
	 */
	private void gdls(int neighborhoodSize, int iterations) {
		Core.getInstance().registerOperation("alsalio.operations.GDLSOperation", GDLSOperation.class);
		Core.getInstance().executeOperation("alsalio.operations.GDLSOperation", project, project.getModelBox(), "EX_lac",
				0.1, 2, 60, null, candidates("PPP", "ADH", "RESP"), neighborhoodSize, 1, iterations);
	}

	/**
	 * Checks only the first stored result: its knockouts in order, its objective value as the
	 * product flux and its BIOMASS flux. Each number is compared within 1e-4 because the solver
	 * works in doubles (20/3 is 6.6667...).
	 */
	private void assertResult(List<String> knockouts, double product, double biomass) {
		SteadyStateSimulationResult solution = TestHost.results(project).get(0);
		assertEquals(knockouts, solution.getKnockouts());
		assertEquals(product, solution.getOFvalue(), 1e-4);
		assertEquals(biomass, solution.getFluxValues().get("BIOMASS"), 1e-4);
	}

	@Test
	public void optKnockFindsTheKnockoutsThatForceTheProduct() {
		// With two knockouts allowed among three candidates, the expected pair is ADH and RESP,
		// which gives 20/3 for both lactate and biomass; the run must also write "result" and
		// "summaryData" in the working directory.
		optKnock("EX_lac", 0.1, 2, null, candidates("PPP", "ADH", "RESP"), Collections.<ConstrainedReaction>emptyList());
		assertResult(Arrays.asList("ADH", "RESP"), 20 / 3.0, 20 / 3.0);
		assertTrue(new File("result").isFile() && new File("summaryData").isFile());
	}

	@Test
	public void optKnockAppliesConditionsAndConstrainedReactions() {
		// Three one-knockout runs on RESP, stored in run order: the plain run gives 20/3 - 2, less
		// glucose gives 10/3 - 2, and capping ADH below 0.5 gives 20/3 - 0.5.
		optKnock("EX_lac", 0.1, 1, null, candidates("RESP"), Collections.<ConstrainedReaction>emptyList());
		optKnock("EX_lac", 0.1, 1, lessGlucose(), candidates("RESP"), Collections.<ConstrainedReaction>emptyList());
		optKnock("EX_lac", 0.1, 1, null, candidates("RESP"), Arrays.asList(ConstrainedReaction.parseConstrainedReaction("ADH < 0.5")));
		List<SteadyStateSimulationResult> results = TestHost.results(project);
		assertEquals(20 / 3.0 - 2, results.get(0).getOFvalue(), 1e-4);
		assertEquals(10 / 3.0 - 2, results.get(1).getOFvalue(), 1e-4);
		assertEquals(20 / 3.0 - 0.5, results.get(2).getOFvalue(), 1e-4);
	}

	@Test
	public void aGrowthNoSetReachesIsNoSolution() {
		// A minimum growth of 100 cannot be met, so the run ends with the no-solution warning as
		// its only message and stores no result.
		optKnock("EX_lac", 100, 1, null, candidates("RESP"), Collections.<ConstrainedReaction>emptyList());
		assertEquals(Arrays.asList("Warning: No solution!"), TestHost.messages);
		assertTrue(TestHost.results(project).isEmpty());
	}

	@Test
	public void optKnockReportsBadInputs() throws Exception {
		// An unknown product and an unknown constrained reaction each give the parameters error;
		// none of the four failing runs in this test stores a result.
		optKnock("NOPE", 0.1, 1, null, candidates("RESP"), Collections.<ConstrainedReaction>emptyList());
		optKnock("EX_lac", 0.1, 1, null, candidates("RESP"), Arrays.asList(ConstrainedReaction.parseConstrainedReaction("NOPE = 1")));
		assertEquals(Arrays.asList(PARAMETERS_ERROR, PARAMETERS_ERROR), TestHost.messages);
		TestHost.setMatlab(false, true);
		optKnock("EX_lac", 0.1, 1, null, candidates("RESP"), Collections.<ConstrainedReaction>emptyList());
		// The not-found message names an empty path between quotes; it sits at index 3, after the
		// two parameter errors and the connection error.
		TestHost.setMatlab(null, true);
		optKnock("EX_lac", 0.1, 1, null, candidates("RESP"), Collections.<ConstrainedReaction>emptyList());
		assertEquals("Error: A problem occur while connection with MATLAB\nPlease make sure all configurations are correct.", TestHost.messages.get(2));
		assertEquals("Error: MATLAB was not found at \"\"", TestHost.messages.get(3));
		assertTrue(TestHost.results(project).isEmpty());
	}

	@Test
	public void optKnockWithoutCandidatesOrConstraintsSearchesEveryReaction() {
		// With null candidates and constraints, OptKnock picks from every reaction and knocks out
		// ADH and EX_o2 instead, reaching the same 20/3 for both fluxes.
		optKnock("EX_lac", 0.1, 2, null, null, null);
		assertResult(Arrays.asList("ADH", "EX_o2"), 20 / 3.0, 20 / 3.0);
	}

	@Test
	public void gdlsSearchesFromNoKnockouts() {
		// Neighborhood 1 with 70 iterations reaches the same ADH and RESP pair that OptKnock
		// finds.
		gdls(1, 70);
		assertResult(Arrays.asList("ADH", "RESP"), 20 / 3.0, 20 / 3.0);
	}

	@Test
	public void gdlsStopsAtItsIterationLimitAndReachesItsNeighborhood() {
		// With one iteration, neighborhood 1 stops at the single knockout RESP, while neighborhood
		// 2 reaches ADH and RESP in that one step.
		gdls(1, 1);
		gdls(2, 1);
		List<SteadyStateSimulationResult> results = TestHost.results(project);
		assertEquals(Arrays.asList("RESP"), results.get(0).getKnockouts());
		assertEquals(Arrays.asList("ADH", "RESP"), results.get(1).getKnockouts());
	}

	@Test
	public void cobraOptimizationRunsInTheChosenConditions() throws Exception {
		// Removes a "result" file left by earlier runs, so the check after the first run shows
		// that this operation wrote one.
		new File("result").delete();
		Core.getInstance().registerOperation("alsalio.operations.COBRAOptimizationOperation", COBRAOptimizationOperation.class);
		// The ports here are project, model box and conditions; null conditions give 20 for both
		// product and biomass, with no knockouts.
		Core.getInstance().executeOperation("alsalio.operations.COBRAOptimizationOperation", project, project.getModelBox(), null);
		assertResult(Collections.<String>emptyList(), 20, 20);
		assertTrue(new File("result").isFile() && new File("summaryData").isFile());
		Core.getInstance().executeOperation("alsalio.operations.COBRAOptimizationOperation", project, project.getModelBox(), lessGlucose());
		assertEquals(10, TestHost.results(project).get(1).getFluxValues().get("BIOMASS"), 1e-4);

		// Without MATLAB the run shows only the not-found error and adds no third result.
		TestHost.setMatlab(null, true);
		Core.getInstance().executeOperation("alsalio.operations.COBRAOptimizationOperation", project, project.getModelBox(), null);
		assertEquals(Arrays.asList("Error: MATLAB was not found at \"\""), TestHost.messages);
		assertEquals(2, TestHost.results(project).size());
	}

	@Test
	public void cobraConnectionTestConnectsOrSaysMatlabIsNotFound() throws Exception {
		Core.getInstance().registerOperation("alsalio.operations.COBRAOperation", COBRAOperation.class);
		// A successful run leaves MatlabProxySingleton connected; after MATLAB is removed, the
		// next run leaves it unconnected and ends with the not-found text.
		Core.getInstance().executeOperation("alsalio.operations.COBRAOperation", 1);
		assertTrue(MatlabProxySingleton.isConnected());

		TestHost.setMatlab(null, true);
		Core.getInstance().executeOperation("alsalio.operations.COBRAOperation", 1);
		assertFalse(MatlabProxySingleton.isConnected());
		assertEquals("Error: OptFlux was unable to find MATLAB application.\nMake sure you chose the right settings.",
				TestHost.messages.get(TestHost.messages.size() - 1));
	}

	@Test
	public void mainSerializesAListToOLE() throws Exception {
		for (Runnable main : Arrays.<Runnable>asList(() -> GDLSOperation.main(null), () -> OptKnockOperation.main(null),
				() -> COBRAOptimizationOperation.main(null))) {
			// Deleted before each main runs, so a file from the previous pass cannot satisfy the
			// read.
			new File("OLE").delete();
			main.run();
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("OLE"))) {
				// Each main is expected to serialize a one-element list holding 1.0.
				assertEquals(Arrays.asList(1.0), in.readObject());
			}
		}
	}
}
