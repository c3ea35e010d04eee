package alsalio;

import alsalio.propertiesmanager.propertynodes.MatlabDefaultNode;

import es.uvigo.ei.aibench.core.Core;
import es.uvigo.ei.aibench.core.clipboard.ClipboardItem;
import es.uvigo.ei.aibench.workbench.Workbench;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.ListModel;

import metabolic.criticality.CriticalReactions;
import metabolic.integrationplatform.connection.matlab.MatlabProxySingleton;
import metabolic.model.components.EnvironmentalConditions;
import metabolic.model.steadystatemodel.SteadyStateModel;
import metabolic.simulation.components.SteadyStateSimulationResult;

import optflux.core.datatypes.generic.IElementList;
import optflux.core.datatypes.model.SteadyStateModelBox;
import optflux.core.datatypes.project.Project;
import optflux.core.datatypes.project.interfaces.IAnalysisResult;
import optflux.core.propertiesmanager.PropertiesManager;
import optflux.optimization.datatypes.StrainOptimizationResultDatatype;
import optflux.simulation.datatypes.criticality.CriticalReactionsDataType;

/**
 * What the host does for the tests: a toy network in a project on the clipboard, MATLAB named in the
 * "Matlab" settings file, and the messages the workbench shows.
 */
public class TestHost {

	/**
	 * Glycolysis (GLY) gives the ATP growth needs and NADH that respiration (RESP), ethanol (ADH, at
	 * most 2) or lactate (LDH) take back; PPP gives pyruvate alone. With RESP knocked out growth is
	 * 20/3 and lactate at least 20/3 - 2; with ADH knocked out too, lactate is 20/3.
	 */
	public static final String MODEL = "model toy\nbiomass BIOMASS\n"
			+ "EX_glc 0 10 glc[e]:1\nGLCt 0 1000 glc[e]:-1 glc[c]:1\n"
			+ "GLY 0 1000 glc[c]:-1 pyr[c]:2 nadh[c]:2 atp[c]:2\nPPP 0 1000 glc[c]:-1 pyr[c]:1\n"
			+ "EX_o2 0 1000 o2[e]:1\nO2t 0 1000 o2[e]:-1 o2[c]:1\nRESP 0 1000 nadh[c]:-1 o2[c]:-0.5\n"
			+ "ADH 0 2 pyr[c]:-1 nadh[c]:-1 etoh[c]:1\nEX_etoh 0 1000 etoh[c]:-1\n"
			+ "LDH 0 1000 pyr[c]:-1 nadh[c]:-1 lac[c]:1\nLACt 0 1000 lac[c]:-1 lac[e]:1\nEX_lac 0 1000 lac[e]:-1\n"
			+ "BIOMASS 0 1000 pyr[c]:-1 atp[c]:-1\n";

	/** The settings file the plug-in registers its "Matlab" node on. */
	public static final File CONF = new File("./conf/Properties/matlab.conf");

	/** The warnings and errors shown since the last {@link #loadProject}. */
	public static final List<String> messages = new ArrayList<String>();

	/** Puts a project of the toy network, with its critical reactions, and its model box on an emptied clipboard. */
	public static Project loadProject(EnvironmentalConditions conditions) throws IOException {
		for (ClipboardItem item : Core.getInstance().getClipboard().getItemsByClass(Object.class))
			Core.getInstance().getClipboard().removeItem(item);
		File file = File.createTempFile("toy", ".model");
		Files.write(file.toPath(), MODEL.getBytes());
		SteadyStateModel model = SteadyStateModel.read(file.getPath());
		SteadyStateModelBox modelBox = new SteadyStateModelBox(model);
		Project project = new Project("toy", modelBox);
		project.addAnalysisResult(CriticalReactionsDataType.class,
				new CriticalReactionsDataType("critical", new CriticalReactions(model, conditions)));
		Core.getInstance().getClipboard().putItem(project, "toy");
		Core.getInstance().getClipboard().putItem(modelBox, "toy model");
		messages.clear();
		Workbench.getInstance().setLog(messages::add);
		return project;
	}

	/**
	 * Writes the settings file naming MATLAB (a new file, executable or not, or none where
	 * executable is null), and registers the "Matlab" node on it as the plug-in's start does. Any
	 * open MATLAB connection is closed first.
	 */
	public static void setMatlab(Boolean executable, boolean closeAfterExit) throws Exception {
		if (MatlabProxySingleton.isConnected())
			MatlabProxySingleton.getInstance().getProxy().exit();
		String path = "";
		if (executable != null) {
			File matlab = File.createTempFile("matlab", "");
			matlab.setExecutable(executable);
			path = matlab.getPath();
		}
		CONF.getParentFile().mkdirs();
		Files.write(CONF.toPath(), ("Matlab.executableFile=" + path + "\nMatlab.closeafterexit=" + closeAfterExit + "\n").getBytes());
		PropertiesManager.getPManager().registerNewProp(new MatlabDefaultNode(), CONF.getPath());
	}

	/** The first solution of each optimization result in the project. */
	public static List<SteadyStateSimulationResult> results(Project project) {
		List<SteadyStateSimulationResult> solutions = new ArrayList<SteadyStateSimulationResult>();
		IElementList<IAnalysisResult> results = project.getAnalysisElementListByClass(StrainOptimizationResultDatatype.class);
		for (int i = 0; results != null && i < results.size(); i++)
			solutions.add(((StrainOptimizationResultDatatype) results.getElement(i)).getResult().getSimulationResults().get(0));
		return solutions;
	}

	public static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, button -> text.equals(button.getText()) || text.equals(button.getActionCommand())).get(0);
	}

	public static List<String> items(ListModel<?> model) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < model.getSize(); i++)
			items.add(model.getElementAt(i).toString());
		return items;
	}

	/** The lists and buttons of a two-list selection: available list first. */
	public static void choose(Container selection, String... ids) {
		JList<?> available = find(selection, JList.class, list -> true).get(0);
		List<Integer> indexes = new ArrayList<Integer>();
		for (String id : ids)
			indexes.add(items(available.getModel()).indexOf(id));
		available.setSelectedIndices(indexes.stream().mapToInt(Integer::intValue).toArray());
		button(selection, "add").doClick();
	}

	/** The components of the type, in the window's order, that match. */
	public static <T extends Component> List<T> find(Container root, Class<T> type, Predicate<T> which) {
		List<T> found = new ArrayList<T>();
		for (Component component : root.getComponents()) {
			if (type.isInstance(component) && which.test(type.cast(component)))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, type, which));
		}
		return found;
	}
}
