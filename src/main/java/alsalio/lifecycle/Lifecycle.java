/*
 * Plugin lifecycle that sets up MATLAB-backed COBRA support in OptFlux. start registers four COBRA
 * simulation formulations under their method ids, a serializer for strain optimization results, a
 * MATLAB property node read from a configuration file and the MATLAB exception handler. It also
 * adds a clipboard listener that keeps the GDLS and OptKnock operations enabled only while at
 * least one SteadyStateModelBox is on the clipboard. stop ends the MATLAB session on exit when the
 * MATLAB properties ask for it. main is a standalone check that prints every file found through
 * the system path whose name contains "matlab".
 */
package alsalio.lifecycle;

import alsalio.handlerexception.MatlabHandlerException;
import alsalio.propertiesmanager.propertynodes.MatlabDefaultNode;

import es.uvigo.ei.aibench.core.Core;
import es.uvigo.ei.aibench.core.clipboard.ClipboardItem;
import es.uvigo.ei.aibench.core.clipboard.ClipboardListener;

import exceptionmanager.handler.AIBenchExceptionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import matlabcontrol.MatlabConnectionException;
import matlabcontrol.MatlabInvocationException;

import metabolic.integrationplatform.connection.matlab.MatlabProxySingleton;
import metabolic.integrationplatform.exceptions.MatlabNotFoundException;
import metabolic.integrationplatform.formulations.cobra.CobraMethods;
import metabolic.integrationplatform.formulations.cobra.simulation.CobraFBAFormulation;
import metabolic.integrationplatform.formulations.cobra.simulation.CobraGeometricFBAFormulation;
import metabolic.integrationplatform.formulations.cobra.simulation.CobraLinearMOMAFormulation;
import metabolic.integrationplatform.formulations.cobra.simulation.CobraMOMAFormulation;
import metabolic.simulation.components.SimulationSteadyStateControlCenter;

import optflux.core.datatypes.model.SteadyStateModelBox;
import optflux.core.propertiesmanager.AbstractPropertyNode;
import optflux.core.propertiesmanager.PropertiesManager;
import optflux.core.propertiesmanager.PropertiesManagerException;
import optflux.core.saveloadproject.SaveLoadManager;
import optflux.optimization.datatypes.StrainOptimizationResultDatatype;
import optflux.optimization.serializers.OptimizationSerializer;

import org.platonos.pluginengine.PluginLifecycle;

/**
 * The Class Lifecycle.
 *
 */
public class Lifecycle extends PluginLifecycle {
	/**
	 * Starts Cobra For OptFLux.
	 */
	public void start() {
		
		//We register the FBA method for cobra.FBA simulations
		SimulationSteadyStateControlCenter.registerMethod(CobraMethods.COBRAFBA,CobraFBAFormulation.class);
		
		//We register the GeometricFBA method for cobra.GeometricFBA simulations
		SimulationSteadyStateControlCenter.registerMethod(CobraMethods.COBRAGEOMETRICFBA,CobraGeometricFBAFormulation.class);
		
		//We register the LMOMA method for cobra.LMOMA simulations
		SimulationSteadyStateControlCenter.registerMethod(CobraMethods.COBRALMOMA,CobraLinearMOMAFormulation.class);
		
		//We register the MOMA method for cobra.MOMA simulations
		SimulationSteadyStateControlCenter.registerMethod(CobraMethods.COBRAMOMA,CobraMOMAFormulation.class);
				
		//Register the serializer for strain optimization results
		OptimizationSerializer ops = new OptimizationSerializer();
		// A failed serializer registration is only printed, so start still goes on to register the
		// property node, the handler and the listener.
		try {
			SaveLoadManager.getInstance().registSerializator(StrainOptimizationResultDatatype.class, ops);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		AbstractPropertyNode matlabDefaultNode = new MatlabDefaultNode();
		try {
			// The configuration path is relative, so it resolves against the process working
			// directory; a PropertiesManagerException is printed and start continues.
			PropertiesManager.getPManager().registerNewProp(
											matlabDefaultNode,
											"./conf/Properties/matlab.conf");
		} catch (PropertiesManagerException e) {
			e.printStackTrace();
		}
		
		// Lets MatlabNotFoundException be reported with the message from MatlabHandlerException.
		AIBenchExceptionManager.getInstance().addHandler(new MatlabHandlerException());
		
		// when a modelbox is loaded we must active the tools that only work with models
		Core.getInstance().getClipboard().addClipboardListener(new ClipboardListener(){

			// Counts all model boxes on the clipboard rather than looking at the added item, so
			// adding an item of any type re-enables both operations whenever a model box is
			// present.
			public void elementAdded(ClipboardItem item) {
				if(Core.getInstance().getClipboard().getItemsByClass(SteadyStateModelBox.class).size() > 0 ) {
					// enable gdls, optknock
					Core.getInstance().enableOperation("alsalio.operations.GDLSOperation");
					Core.getInstance().enableOperation("alsalio.operations.OptKnockOperation");
				}
				
			}

			// Disables the operations only once no model box is left; with two boxes loaded,
			// removing one leaves a count of 1 and both stay enabled.
			public void elementRemoved(ClipboardItem item) {
				if(Core.getInstance().getClipboard().getItemsByClass(SteadyStateModelBox.class).size() == 0 ) {
					// disable gdls, optknock
					Core.getInstance().disableOperation("alsalio.operations.GDLSOperation");
					Core.getInstance().disableOperation("alsalio.operations.OptKnockOperation");
				}	
				
			}
			
		});
	}
	
	protected void stop() {
		// Exits MATLAB only when the property asks for it and a connection exists; each failure is
		// printed, not rethrown, so shutdown proceeds.
		if(MatlabProxySingleton.getMatlabProperties().getCloseMatlabAfterExit()) {
			if(MatlabProxySingleton.isConnected()) {
				try {
					MatlabProxySingleton.getInstance().getProxy().exit();
				} catch (MatlabInvocationException e) {
					e.printStackTrace();
				} catch (MatlabNotFoundException e) {
					e.printStackTrace();
				} catch (MatlabConnectionException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void main(String[] args){
		String systemPath = "PATH";
		String fileName = "matlab";
		
		// systemPath starts as "PATH", so this branch is always taken; it selects "Path" when
		// os.name contains "win" and "PATH" otherwise.
		if(systemPath.toLowerCase().equals("path")){
			if(System.getProperty("os.name").toLowerCase().contains("win")){
				systemPath = "Path";
			} else {
				systemPath = "PATH";
			}
		}
		
		// Prints "-" as a marker when the variable is absent.
		if(!System.getenv().containsKey(systemPath)){
			System.out.println("-");
		}
		
		// Entries are split on the platform path separator, for example ";" on Windows and ":"
		// elsewhere.
		List<String> pathList = Arrays.asList(System.getenv(systemPath).split(System.getProperty("path.separator")));
		List<String> fileNameList = new ArrayList<String>();
		List<String> fileWithoutNameList = new ArrayList<String>();
		
		// Splits the entries into two lists: those whose lowercased path contains "matlab" and all
		// others.
		for(String path : pathList){
			
			// Entries whose path contains "matlab", in any case, are checked as a file or a folder.
			// All other entries are scanned only when they are existing directories.
			if(path.toLowerCase().contains(fileName)){
				fileNameList.add(path);
			} else {
				fileWithoutNameList.add(path);
			}
		}
		
		// Matching entries are tested with a case-sensitive name check, so "/opt/MATLAB/bin"
		// enters this list through the lowercase test, and of its children "matlab" is printed but
		// "MATLAB.sh" is not.
		for(String fileWithFileName : fileNameList){
			File folder = new File(fileWithFileName);
			if(!folder.exists()){
				continue;
			} else{
				// A matching entry that is a file is printed only if its own name contains
				// "matlab"; a directory has each child tested instead.
				if(folder.isFile()){
					if(folder.getName().contains(fileName)){
						System.out.println(folder.getAbsolutePath());
						continue;
					}
				} else {
					for(File singularFile : folder.listFiles()){
						if(singularFile.getName().contains(fileName)){
							System.out.println(singularFile.getAbsolutePath());
						}
					}
				}
			}
		}
		
		// Entries without "matlab" are scanned only when they exist and are directories; plain
		// files among them are skipped.
		for(String fileWithouFileName : fileWithoutNameList)	{
			File file = new File(fileWithouFileName);
			if(!file.exists() || !file.isDirectory()){
				continue;
			} else {
				for(File singularFile : file.listFiles()){
					if(singularFile.getName().contains(fileName)){
						System.out.println(singularFile.getAbsolutePath());
					}
				}
			}
		}
	}
}
