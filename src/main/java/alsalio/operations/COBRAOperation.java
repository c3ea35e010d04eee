/*
 * Shows a warning in the AIBench workbench, prints the JVM class path to standard output and then
 * calls CobraMethods.test(); setting the numMaxKnockouts input port, the only port this operation
 * declares, is what starts it.
 */
package alsalio.operations;

import es.uvigo.ei.aibench.core.operation.annotation.Direction;
import es.uvigo.ei.aibench.core.operation.annotation.Operation;
import es.uvigo.ei.aibench.core.operation.annotation.Port;
import es.uvigo.ei.aibench.workbench.Workbench;

import metabolic.integrationplatform.formulations.cobra.CobraMethods;
import metabolic.model.components.EnvironmentalConditions;

import optflux.core.datatypes.model.ModelBox;

@Operation(name = "OptKnock Optimization", description = "Run Optknock Optimization", enabled=true)
public class COBRAOperation {

	
	private ModelBox<?> model;
	
	//Environmental Conditions
	private EnvironmentalConditions envConditions;

	//Goal
	private String diseredFlux;
	
	//Constraints
	private String uptakeFlux;//reactionID
	private Double uptakeFluxValue;
	private Double biomassMinFlux;
	
	//maxReactionDeletions
	private Integer numMaxKnockouts;
	
	
	
	
	@Port(name = "numMaxKnockouts", direction = Direction.INPUT, order = 1)
	public void setNumMaxKnockouts(Integer numMaxKnockouts) {
		run();
	}
	
	private void run() {
		Workbench.getInstance().warn("OLAAAAAAAAAAAAAAAAAAAAAAAA");
		// The class path is read from the java.class.path system property and framed by blank
		// lines on the console.
		System.out.println("\n\n\n\n\n"+System.getProperty("java.class.path")+"\n\n\n\n\n\n");
		
		CobraMethods.test();
	}
	
	
}
