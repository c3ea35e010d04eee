/*
 * Runs a GDLS strain optimization through OptimizationSteadyStateControlCenter and records it in a
 * project. Eleven ordered input ports store the parameters. The last port, setIterationSize, calls
 * run(), so the other ports, including modelBox and project, must already be set. run() prints the
 * parameters, then configures and runs the control center. It wraps the simulation result with a
 * yield objective whose fitness is the solver's objective value, attaches five statistics lines in
 * an OptimizationSummaryData and registers a StrainOptimizationResultDatatype with the project.
 * Failures from run() come back to setIterationSize, which maps them to workbench error messages
 * by exception type.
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

import matlabcontrol.MatlabConnectionException;
import matlabcontrol.MatlabInvocationException;

import metabolic.integrationplatform.connection.matlab.CommandExecutionException;
import metabolic.integrationplatform.exceptions.MatlabNotFoundException;
import metabolic.model.components.EnvironmentalConditions;
import metabolic.model.steadystatemodel.ISteadyStateModel;
import metabolic.optimization.components.SteadyStateOptimizationResult;
import metabolic.optimization.controlcenter.OptimizationSteadyStateControlCenter;
import metabolic.optimization.objectivefunctions.YieldMinimumBiomassObjectiveFunction;
import metabolic.optimization.objectivefunctions.interfaces.IObjectiveFunction;
import metabolic.simulation.components.ReactionChangesList;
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

@Operation(name = "COBRA GDLS", description = "Run COBRA GDLS Optimization", enabled=false)
public class GDLSOperation {

	
	protected ModelBox modelBox;
	
	private Project project;
	
	private String productTarget;
	/**
	 * This is a primitive field, so it reads 0.0 in run() if its port was never set. It feeds both
	 * the control center and the objective function.
	 */
	private double minGrowth;
	/**
	 * maxKOs and timeLimit stay Integer and are handed to the control center as they are, null
	 * included.
	 */
	private Integer maxKOs;
	private Integer timeLimit;
	private EnvironmentalConditions envConditions;
	private ReactionChangesList selectedKnockouts;
	/**
	 * These int fields are set from Integer ports, so a null argument fails with a
	 * NullPointerException while unboxing in the setter.
	 */
	private int neighborhoodSize;
	private int searchPath;
	
	private int iterationSize;
	
	private OptimizationSummaryData summaryData;
	
	
	
	
	@Port(name = "Project", direction = Direction.INPUT, order = 1)
	public void setProject(Project proj) {
		this.project = proj;
	}
	
	@Port(name = "modelBox", direction = Direction.INPUT, order = 2)
	public void setModelBox(ModelBox m) {
		this.modelBox = m;
	}
	
	@Port(name = "productTarget", direction = Direction.INPUT, order = 3)
	public void setproductTarget(String productTarget) {
		this.productTarget = productTarget;
	}
	
	@Port(name = "minGrowth", direction = Direction.INPUT, order = 4)
	public void setMinGrowth(double minGrowth) {
		this.minGrowth = minGrowth;
	}
	
	@Port(name = "maxKOs", direction = Direction.INPUT, order = 5)
	public void setMaxKOs(Integer maxKOs) {
		this.maxKOs = maxKOs;
	}
	
	@Port(name = "timeLimit", direction = Direction.INPUT, order = 6)
	public void setTimeLimit(Integer timeLimit) {
		this.timeLimit = timeLimit;
	}
	
	@Port(name = "environmentalConditions", direction = Direction.INPUT, order = 7)
	public void setEnvConditions(EnvironmentalConditionsDataType envCond) {
		// Only the unwrapped EnvironmentalConditions is kept. A null datatype leaves the field
		// null, which run() reports as "Empty".
		this.envConditions = envCond == null? null : envCond.getEnvironmentalConditions();
	}
	
	@Port(name = "selectedKnockouts", direction = Direction.INPUT, order = 8)
	public void setSelectedKnockouts(ReactionChangesList selectedKnockouts) {
		this.selectedKnockouts = selectedKnockouts;
	}
	
	@Port(name = "neighborhoodSize", direction = Direction.INPUT, order = 9)
	public void setNeighborhoodSize(Integer neighborhoodSize) {
		this.neighborhoodSize = neighborhoodSize;
	}
	
	@Port(name = "searchPath", direction = Direction.INPUT, order = 10)
	public void setSearchPath(Integer searchPath) {
		this.searchPath = searchPath;
	}
	
	@Port(name = "iterationSize", direction = Direction.INPUT, order = 11)
	public void setIterationSize(Integer iterationSize) {
		// The assignment sits before the try block, so a null iterationSize throws its unboxing
		// NullPointerException out of this setter unhandled.
		this.iterationSize = iterationSize;
		// Each exception type is tested on its own, and the stack trace is always printed.
		try{
			run();
		} catch(Exception e) {
			if(e instanceof MatlabNotFoundException)
				Workbench.getInstance().error(e.getMessage());
			if(e instanceof MatlabConnectionException)
				Workbench.getInstance().error("A problem occur while connection with MATLAB\nPlease make sure all configurations are correct.");
			if(e instanceof CommandExecutionException)
				Workbench.getInstance().error("A problem occur while sending the command to MATLAB\nPlease make sure all the input parameters are correct.");
			if(e instanceof MatlabInvocationException)
				Workbench.getInstance().error("A problem occur while sending the command to MATLAB\nPlease make sure all the input parameters are correct.");
			// Any other runtime exception is shown as a parameter problem. For example, a null
			// modelBox lands here.
			if(e instanceof RuntimeException && !(e instanceof MatlabNotFoundException))
				Workbench.getInstance().error("A problem occur while sending the command to MATLAB\nPlease make sure all the input parameters are correct.");
			// An exception whose type matches none of the tests above and is not a runtime
			// exception gets no dialog and is only printed.
			e.printStackTrace();
		}
	}
	
	private void run() throws Exception{
		// Every parameter is echoed to standard output before anything runs, so the console shows
		// the exact inputs of a failed run.
		System.out.println("::::productTarget:::: "+productTarget);
		System.out.println("::::minGrowth:::: "+minGrowth);
		System.out.println("::::maxKOs:::: "+maxKOs);
		System.out.println("::::timeLimit:::: "+timeLimit);
		if(envConditions != null)
			System.out.println("::::environmentalConditions:::: "+envConditions.getNumberOfEnvironmentalConditions());
		else
			System.out.println("::::environmentalConditions:::: "+"Empty");
		// The "no KOs" message appears only for a non-null, empty list. A null list leaves the
		// control center its default candidates.
		if(selectedKnockouts != null && selectedKnockouts.isEmpty())
			System.out.println("NO Possible KOs were selected");
		if(selectedKnockouts != null)
			for (String reaction : selectedKnockouts.keySet()) {
				System.out.println("------Possible KO: "+reaction);
			}
		System.out.println("::::neighborhoodSize:::: "+neighborhoodSize);
		System.out.println("::::searchPath:::: "+searchPath);
		System.out.println("::::iterationSize:::: "+iterationSize);
		System.out.println();
		
		long timestart, timeend, timetotal;
		// The measured time starts after the printing and covers control-center setup, optimize()
		// and result wrapping.
		timestart = System.currentTimeMillis();
		
		// Exceptions from optimize() reach setIterationSize.
		OptimizationSteadyStateControlCenter cc = new OptimizationSteadyStateControlCenter(envConditions,null,(ISteadyStateModel) modelBox.getModel(),"GDLS");
		cc.setProductFlux(productTarget);
		cc.setMinGrowth(minGrowth);
		cc.setMaxKnockouts(maxKOs);
		cc.setTimeLimit(timeLimit);
		// Only the reaction IDs, which are the list's keys, are passed on; the values stored in
		// the list are not used.
		cc.setSelectedReactions(selectedKnockouts == null ? null : selectedKnockouts.keySet());
		cc.setNeighborhoodSize(neighborhoodSize);
		cc.setSearchPaths(searchPath);
		cc.setIterationLimit(iterationSize);
		// optimize() is called once, so exactly one simulation result goes into the optimization
		// result below.
		SteadyStateSimulationResult simulationResult = cc.optimize();
		
		
		// The objective is built from the model's biomass flux plus productTarget and minGrowth.
		// These last two are the same values given to the control center, so the stored objective
		// matches the run just made.
		YieldMinimumBiomassObjectiveFunction objective = new YieldMinimumBiomassObjectiveFunction(((ISteadyStateModel) modelBox.getModel()).getBiomassFlux(), productTarget, minGrowth,null);
		List<IObjectiveFunction> list = new ArrayList<IObjectiveFunction>();
		list.add(objective);
		
		SteadyStateOptimizationResult result = new SteadyStateOptimizationResult((ISteadyStateModel) modelBox.getModel(),list);
		
		ArrayList<Double> fitness = new ArrayList<Double>();
		// The fitness list holds the solver's objective value as its one entry, matching the
		// single objective in list.
		fitness.add(simulationResult.getOFvalue());
		
		result.addOptimizationResult(simulationResult, fitness);
		
		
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
				
		timestart = System.currentTimeMillis();//TODO get the time for simplification
		timeend = System.currentTimeMillis();
		timetotal = timeend - timestart;
		
		simplificationTime = simplificationTime+TimeUtils.formatMillis(timetotal);		
		
		// The after-simplification count is the constant 1.
		numberOfSolutionsSimpl = numberOfSolutionsSimpl+ 1;
		
		// Only the model ID comes from the run; the other summary fields are fixed values, so
		// every GDLS summary lists Biomass as its objective function.
		OptimizationSummaryData summaryData = new OptimizationSummaryData(((ISteadyStateModel) modelBox.getModel()).getId(), //Model name
				"GDLS", //Metabolite Fitness
				Arrays.asList("Biomass"), //Objective Functions
				null, //Custom Objective Function
				"GDLSAlgorithm", //Presolution Method
				false, //Multi-Objective
				false, //Time Dynamics
				1,//Threads
				3,//Precision
				false, //Auto-Save
				false,//Save to DB
				"",														  
				null);
		
		// The five statistics lines go in at indexes 0 to 4 of an empty list, which fixes their
		// order.
		List<String> stats = new ArrayList<String>();
		stats.add(0, optimizationCreation);
		stats.add(1, optimizationTime);
		stats.add(2, simplificationTime);
		stats.add(3, numberOfSolutions);
		stats.add(4, numberOfSolutionsSimpl);
		
		summaryData.setStatistics(stats);
		
		// save the solutions in a container and set the default Data
		StrainOptimizationResultDatatype resultDatatype = new StrainOptimizationResultDatatype("Optimization",project,result,summaryData);
		
		// An InvalidElementListException from registering the result is caught here and shown as a
		// "No solution!" warning, so it never reaches setIterationSize.
		try {
			GenericOperation.addOptimizationResult(project, StrainOptimizationResultDatatype.class,
					resultDatatype, "Evolutionary");
		} catch (InvalidElementListException e) {
			Workbench.getInstance().warn("No solution!");
			e.printStackTrace();
		}
		
	}

	/**
	 * Prints a one-element list made by double-brace initialization and serializes a second
	 * one-element list through FileUtils. It touches no field of the operation.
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
