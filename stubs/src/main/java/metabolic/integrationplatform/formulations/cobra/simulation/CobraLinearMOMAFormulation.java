// Stand-in for the metabolic library's COBRA linear MOMA simulation (run in MATLAB), registered by the plug-in.
package metabolic.integrationplatform.formulations.cobra.simulation;

public class CobraLinearMOMAFormulation {
}
