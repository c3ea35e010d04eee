// Stand-in for the metabolic library's COBRA method names and its MATLAB connection test.
package metabolic.integrationplatform.formulations.cobra;

import matlabcontrol.MatlabConnectionException;

import metabolic.integrationplatform.connection.matlab.MatlabProxySingleton;

public class CobraMethods {
	public static final String COBRAFBA = "cobra.FBA";
	public static final String COBRAGEOMETRICFBA = "cobra.GeometricFBA";
	public static final String COBRALMOMA = "cobra.LMOMA";
	public static final String COBRAMOMA = "cobra.MOMA";

	/** Connects to MATLAB and prints what it found. */
	public static void test() {
		try {
			System.out.println("COBRA test: " + MatlabProxySingleton.getInstance().getProxy() + " is connected");
		} catch (MatlabConnectionException e) {
			e.printStackTrace();
		}
	}
}
