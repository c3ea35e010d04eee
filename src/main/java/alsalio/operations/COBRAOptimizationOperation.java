/*
 * Runs an OptKnock optimization through OptimizationSteadyStateControlCenter and records it in a
 * project. The three input ports are ordered so that project and modelBox are stored before
 * setEnvConditions, which calls run() and reads both fields. run() optimizes and wraps the single
 * simulation result in a SteadyStateOptimizationResult with a number-of-knockouts objective and a
 * fixed fitness. It then puts five statistics lines into an OptimizationSummaryData, serializes
 * the result and the summary to files and registers a StrainOptimizationResultDatatype with the
 * project.
 */
package alsalio.operations;

import es.uvigo.ei.aibench.core.operation.annotation.Direction;
import es.uvigo.ei.aibench.core.operation.annotation.Operation;
import es.uvigo.ei.aibench.core.operation.annotation.Port;
import es.uvigo.ei.aibench.workbench.Workbench;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import metabolic.model.steadystatemodel.ISteadyStateModel;
import metabolic.optimization.components.SteadyStateOptimizationResult;
import metabolic.optimization.controlcenter.OptimizationSteadyStateControlCenter;
import metabolic.optimization.objectivefunctions.NumKnockoutsObjectiveFunction;
import metabolic.optimization.objectivefunctions.interfaces.IObjectiveFunction;
import metabolic.simulation.components.SteadyStateSimulationResult;

import optflux.core.datatypes.model.ModelBox;
import optflux.core.datatypes.project.InvalidElementListException;
import optflux.core.datatypes.project.Project;
import optflux.core.operations.GenericOperation;
import optflux.optimization.datatypes.StrainOptimizationResultDatatype;
import optflux.optimization.problemdata.OptimizationSummaryData;
import optflux.simulation.datatypes.EnvironmentalConditionsDataType;

import utilities.io.FileUtils;
import utilities.java.TimeUtils;

@Operation(name = "COBRA Optimization", description = "Run COBRA Optimization", enabled=true)
public class COBRAOptimizationOperation {

	
	/**
	 * run() casts its model to ISteadyStateModel outside any try block, so a model of another type
	 * or a null modelBox ends run() with an uncaught exception.
	 */
	protected ModelBox modelBox;
	
	private Project project;
	
	//Environmental Conditions
	private EnvironmentalConditionsDataType envConditions;

	//Goal
	private String diseredFlux;
	
	//Constraints
	private String uptakeFlux;//reactionID
	private Double uptakeFluxValue;
	private Double biomassMinFlux;
	
	//maxReactionDeletions
	private Integer numMaxKnockouts;
	
	private OptimizationSummaryData summaryData;
	
	
	
	
	@Port(name = "Project", direction = Direction.INPUT, order = 1)
	public void setProject(Project proj) {
		this.project = proj;
	}
	
	@Port(name = "modelBox", direction = Direction.INPUT, order = 2)
	public void setModelBox(ModelBox m) {
		this.modelBox = m;
	}
	
	@Port(name = "environmentalConditions", direction = Direction.INPUT, order = 3)
	public void setEnvConditions(EnvironmentalConditionsDataType envCond) {
		this.envConditions = envCond;
		// run() executes directly inside this setter, so everything the operation produces exists
		// once this port has been set.
		run();
	}
	
	private void run() {
		long timestart, timeend, timetotal;
		timestart = System.currentTimeMillis();
		// A null environmental-conditions datatype is forwarded as null conditions instead of
		// being dereferenced.
		OptimizationSteadyStateControlCenter cc = new OptimizationSteadyStateControlCenter(envConditions == null ? null : envConditions.getEnvironmentalConditions(),null,(ISteadyStateModel) modelBox.getModel(),"OptKnock");
		// If optimize() throws, the error is shown and nothing is recorded.
		SteadyStateSimulationResult simulationResult;
		try {
			simulationResult = cc.optimize();
		} catch (Exception e) {
			e.printStackTrace();
			Workbench.getInstance().error(e.getMessage());
			return;
		}
		
		// The objective list and the fitness list line up by position: there is one objective here
		// and one fitness value, fixed at 1 whatever solution optimize() returned.
		NumKnockoutsObjectiveFunction objective = new NumKnockoutsObjectiveFunction(true);
		List<IObjectiveFunction> list = new ArrayList<IObjectiveFunction>();
		list.add(objective);
		
		SteadyStateOptimizationResult result = new SteadyStateOptimizationResult((ISteadyStateModel) modelBox.getModel(),list);
		
		ArrayList<Double> fitness = new ArrayList<Double>();
		fitness.add(1d);
		
		result.addOptimizationResult(simulationResult, fitness);
		
		// The measured time covers control-center construction, optimize() and result wrapping.
		timeend = System.currentTimeMillis();
		timetotal = timeend - timestart;
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		
		String optimizationCreation = "Optimization created in: " + dateFormat.format(cal.getTime());
		String optimizationTime = "Optimization took: "+TimeUtils.formatMillis(timetotal);
		String simplificationTime = "Simplification took: ";
		String numberOfSolutions = "Number of solutions after optimization: ";
		String numberOfSolutionsSimpl = "Number of solutions after simplification: ";
		numberOfSolutions = numberOfSolutions + String.valueOf(result.getNumberOfResults());
				
		timestart = System.currentTimeMillis();
		timeend = System.currentTimeMillis();
		timetotal = timeend - timestart;
		
		simplificationTime = simplificationTime+TimeUtils.formatMillis(timetotal);		
		
		// The after-simplification count is the constant 1, so the label reads "...after
		// simplification: 1".
		numberOfSolutionsSimpl = numberOfSolutionsSimpl+ 1;
		
		// Create the default data
		OptimizationSummaryData summaryData = new OptimizationSummaryData(((ISteadyStateModel) modelBox.getModel()).getId(), //Model name
				"OptKnock", //Metabolite Fitness
				Arrays.asList("Biomass"), //Objective Functions
				null, //Custom Objective Function
				"OptKnockAlgorithm", //Presolution Method
				false, //Multi-Objective
				false, //Time Dynamics
				1,//Threads
				3,//Precision
				false, //Auto-Save
				false,//Save to DB
				"",														  
				null);
		
		// Adding at indexes 0 through 4 of an empty list is the same as appending, so the
		// statistics keep this fixed order.
		List<String> stats = new ArrayList<String>();
		stats.add(0, optimizationCreation);
		stats.add(1, optimizationTime);
		stats.add(2, simplificationTime);
		stats.add(3, numberOfSolutions);
		stats.add(4, numberOfSolutionsSimpl);
		
		summaryData.setStatistics(stats);
		
		// save the solutions in a container and set the default Data
		StrainOptimizationResultDatatype resultDatatype = new StrainOptimizationResultDatatype("Optimization",project,result,summaryData);
		
		// Each save has its own try block, so a failed write of result is only printed, and the
		// summary save and the project registration still run.
		try {
			FileUtils.saveSerializableObject(result, "result");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			FileUtils.saveSerializableObject(summaryData, "summaryData");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// An InvalidElementListException from registration is shown as a "No solution!" warning
		// rather than an error.
		try {
			GenericOperation.addOptimizationResult(project, StrainOptimizationResultDatatype.class,
					resultDatatype, "Evolutionary");
		} catch (InvalidElementListException e) {
			Workbench.getInstance().warn("No solution!");
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds two one-element lists, the second by double-brace initialization, which creates an
	 * anonymous ArrayList subclass. It prints that one and serializes the plain list through
	 * FileUtils.
	 */
	public static void main(String[] args){
		
		ArrayList<Double> fitness = new ArrayList<Double>();
		fitness.add(1d);
		ArrayList<Double> fit = new ArrayList<Double>(){{
			add(1d);
		}};
		System.out.println(fit);
		
		try {
			FileUtils.saveSerializableObject(fitness, "OLE");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		System.out.println("");
	}
}
