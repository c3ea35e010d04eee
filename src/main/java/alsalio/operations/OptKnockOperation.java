/*
 * An AIBench operation that takes OptKnock inputs through its port setters, runs one optimization
 * with an OptimizationSteadyStateControlCenter, and stores the outcome in the project. Each setter
 * saves its value in a field. The constrainedReactionList port, the last in port order, then calls
 * run, which reads every field set by the earlier ports. run wraps the single simulation result in
 * a SteadyStateOptimizationResult and builds summary statistics. It saves the result and the
 * summary as serialized files, then adds a StrainOptimizationResultDatatype to the project.
 * Failures reach the user through Workbench dialogs.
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
import java.util.LinkedHashSet;
import java.util.List;

import matlabcontrol.MatlabConnectionException;
import matlabcontrol.MatlabInvocationException;

import metabolic.integrationplatform.connection.matlab.CommandExecutionException;
import metabolic.integrationplatform.exceptions.MatlabNotFoundException;
import metabolic.model.components.EnvironmentalConditions;
import metabolic.model.steadystatemodel.ISteadyStateModel;
import metabolic.optimization.components.ConstrainedReaction;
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

@Operation(name="COBRA OptKnock",description="Run COBRA Optknock Optimization",enabled=false)
public class OptKnockOperation {

    @Port(name = "Project", direction = Direction.INPUT, order = 1)
    public void setProject(Project project) {
        this.project = project;
    }

    @Port(name = "modelBox", direction = Direction.INPUT, order = 2)
    public void setModelBox(ModelBox modelBox) {
        this.modelBox = modelBox;
    }

    @Port(name = "productTarget", direction = Direction.INPUT, order = 3)
    public void setproductTarget(String productTarget) {
        this.productTarget = productTarget;
    }

    @Port(name = "minGrowth", direction = Direction.INPUT, order = 4)
    public void setMinGrowth(double minGrowth){
        this.minGrowth = minGrowth;
    }

    @Port(name = "maxKOs", direction = Direction.INPUT , order = 5)
    public void setMaxKOs(Integer maxKOs) {
        this.maxKOs = maxKOs;
    }


    @Port(name = "timeLimit", direction = Direction.INPUT , order = 6)
    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    @Port(name = "environmentalConditions", direction = Direction.INPUT , order = 7)
    public void setEnvConditions(EnvironmentalConditionsDataType environmentalConditionsDataType) {
        // A null datatype leaves envConditions null, which run prints as "Empty" and passes to the
        // control center unchanged.
        this.envConditions = environmentalConditionsDataType == null ? null : environmentalConditionsDataType.getEnvironmentalConditions();
    }

    @Port(name = "selectedKnockouts", direction = Direction.INPUT , order = 8)
    public void setSelectedKnockouts(ReactionChangesList selectedKnockouts) {
        this.selectedKnockouts = selectedKnockouts;
    }

    // Last input port: setting it starts the optimization.
    @Port(name = "constrainedReactionList", direction = Direction.INPUT , order = 9)
    public void setConstrainedReactionList(List<ConstrainedReaction> constrainedReactionList){
        this.constrainedReactionList = constrainedReactionList;
        try {
            // The whole optimization runs inside this setter, so the port call returns only after
            // the result has been added to the project or an error has been shown.
            run();
        }
        catch (Exception e) {
            // These checks are independent. Any other runtime exception, such as a
            // NullPointerException, gets the same message as a failed MATLAB command.
            if(e instanceof MatlabNotFoundException ){
                Workbench.getInstance().error(e.getMessage());
            }
            if(e instanceof MatlabConnectionException ){
                Workbench.getInstance().error("A problem occur while connection with MATLAB\nPlease make sure all configurations are correct.");
            }
            if(e instanceof CommandExecutionException ){
                Workbench.getInstance().error("A problem occur while sending the command to MATLAB\nPlease make sure all the input parameters are correct.");
            }
            if(e instanceof MatlabInvocationException ){
                Workbench.getInstance().error("A problem occur while sending the command to MATLAB\nPlease make sure all the input parameters are correct.");
            }
            // The exclusion stops a MatlabNotFoundException that is also a RuntimeException from
            // getting a second dialog after its own message above.
            if(e instanceof RuntimeException && !(e instanceof MatlabNotFoundException)){
                Workbench.getInstance().error("A problem occur while sending the command to MATLAB\nPlease make sure all the input parameters are correct.");
            }
            // The trace is printed for every exception, including checked ones that match none of
            // the checks above and so get no dialog.
            e.printStackTrace();
        }
    }

    protected ModelBox modelBox;
    private Project project;

    private String productTarget;
    /**
     * As a primitive it defaults to 0.0 if its port is never set, while the Integer fields default
     * to null.
     */
    private double minGrowth;
    private Integer maxKOs;
    private Integer timeLimit;
    private EnvironmentalConditions envConditions;
    private ReactionChangesList selectedKnockouts;
    private List<ConstrainedReaction> constrainedReactionList;
    private OptimizationSummaryData summaryData;

    /**
     * Exceptions from building the control center, optimizing or assembling the result propagate
     * to setConstrainedReactionList. File-save failures are only printed, and a rejected project
     * element only raises a warning.
     */
    private void run() throws Exception {
        long timestart = System.currentTimeMillis();
        System.out.println("::::productTarget:::: " + productTarget);
        System.out.println("::::minGrowth:::: " + minGrowth );
        System.out.println("::::maxKOs:::: " + maxKOs );
        System.out.println("::::timeLimit:::: " +  timeLimit );
        if(envConditions != null)
            System.out.println("::::environmentalConditions:::: " +  envConditions.getNumberOfEnvironmentalConditions());
        else System.out.println("::::environmentalConditions:::: " + "Empty");

        // Only an empty, non-null selection is reported; the optimization still goes ahead with
        // it. A null selection leaves the control center its default candidates.
        if(selectedKnockouts != null && selectedKnockouts.isEmpty())
            System.out.println("NO Possible KOs were selected");

        if(selectedKnockouts != null){
            for(String reaction : selectedKnockouts.keySet()){
                System.out.println("------Possible KO: " + reaction);
            }
        }
        System.out.println();

        if(constrainedReactionList != null){
            for(ConstrainedReaction constrainedReaction : constrainedReactionList){
                System.out.println("------Constrained Reactions: " + constrainedReaction.getReactionID());
            }
        }

        // Both casts throw a ClassCastException if the box holds a model that is not an
        // ISteadyStateModel, and a null modelBox throws a NullPointerException. Either one reaches
        // the caller's RuntimeException branch.
        OptimizationSteadyStateControlCenter cc = new OptimizationSteadyStateControlCenter(envConditions, null, (ISteadyStateModel) this.modelBox.getModel(), "OptKnock" );

        cc.setProductFlux(productTarget);
        cc.setMinGrowth(minGrowth);
        cc.setMaxKnockouts(maxKOs);
        cc.setTimeLimit(timeLimit);
        // The keys of the knockout map are the reaction IDs offered as knockout candidates.
        cc.setSelectedReactions(selectedKnockouts == null ? null : selectedKnockouts.keySet());
        // The LinkedHashSet keeps the list order and drops entries that are equal to an earlier
        // one. A null list sets no constraints.
        cc.setConstrainedReactions(constrainedReactionList == null ? null : new LinkedHashSet<>(constrainedReactionList));
        // optimize returns a single simulation, so the result built below holds one solution.
        SteadyStateSimulationResult simulationResult = cc.optimize();


        // The objective is built from the model's biomass flux, the product and minGrowth, and
        // only labels the result. The fitness stored below is the simulation's own objective value
        // and is not computed from this function.
        YieldMinimumBiomassObjectiveFunction objective = new YieldMinimumBiomassObjectiveFunction(((ISteadyStateModel) modelBox.getModel()).getBiomassFlux() , productTarget, minGrowth, null) ;
        List<IObjectiveFunction> list = new ArrayList<IObjectiveFunction>();
        list.add(objective);
        SteadyStateOptimizationResult result = new SteadyStateOptimizationResult((ISteadyStateModel) modelBox.getModel(), list);


        // One fitness value is added to match the one objective in the list, and the pair is
        // stored as one entry at the next step.
        ArrayList<Double> fitness = new ArrayList<Double>();
        fitness.add(simulationResult.getOFvalue());
        result.addOptimizationResult(simulationResult, fitness);


        long timeend = System.currentTimeMillis();
        // The total spans from the start of run, including the console output, the optimization
        // and the result assembly.
        long timetotal = timeend - timestart;

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        String optimizationCreation =  "Optimization created in: "  + dateFormat.format(cal.getTime());
        String optimizationTime = "Optimization took: " + TimeUtils.formatMillis(timetotal);
        String simplificationTime = "Simplification took: ";
        String numberOfSolutions = "Number of solutions after optimization: ";
        String numberOfSolutionsSimpl = "Number of solutions after simplification: ";


        // getNumberOfResults counts the entries added by addOptimizationResult above.
        numberOfSolutions += String.valueOf( result.getNumberOfResults());

        timestart = System.currentTimeMillis();
        timeend = System.currentTimeMillis();
        timetotal = timeend - timestart;

        simplificationTime += TimeUtils.formatMillis(timetotal);

        numberOfSolutionsSimpl += 1;


        OptimizationSummaryData summaryData = new OptimizationSummaryData( ((ISteadyStateModel)modelBox.getModel()).getId(),
                "OptKnock", Arrays.asList( "Biomass"  ), null, "OptKnockAlgorithm", false, false,
                1, 3, false, false, "", null);
        List<String> stats = new ArrayList<String>();
        // The indexed adds on the empty list append in order, so the statistics appear as creation
        // date, optimization time, simplification time and the two solution counts.
        stats.add(0, optimizationCreation);
        stats.add(1, optimizationTime);
        stats.add(2, simplificationTime);
        stats.add(3, numberOfSolutions);
        stats.add(4, numberOfSolutionsSimpl);
        summaryData.setStatistics(stats);

        StrainOptimizationResultDatatype resultDatatype = new StrainOptimizationResultDatatype("Optimization", project, result, summaryData);
        try {
            // Each save has its own catch, so a failure writing one file does not stop the other
            // save or the project update.
            FileUtils.saveSerializableObject(result, "result");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            FileUtils.saveSerializableObject(summaryData, "summaryData");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            // An InvalidElementListException is reported only as a "No solution!" warning. Both
            // serialized files have already been written by then.
            GenericOperation.addOptimizationResult(project, StrainOptimizationResultDatatype.class, resultDatatype, "Evolutionary");
        } catch (InvalidElementListException e2) {
            Workbench.getInstance().warn( "No solution!" );
            e2.printStackTrace();
        }



    }

    /**
     * Builds two one-element lists, the second by double-brace initialization, which creates an
     * anonymous ArrayList subclass. It prints the second list and serializes the first under the
     * name "OLE".
     */
    public static void main(String[] args){
        ArrayList<Double> fitness = new ArrayList<Double>();
        fitness.add(1.0);
        ArrayList<Double> fit = new ArrayList<Double>(){{
            add(1.0);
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
