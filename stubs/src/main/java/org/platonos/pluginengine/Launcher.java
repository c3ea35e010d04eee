// Stand-in for the host program (the workbench that loads this plug-in): reads plugin.xml, starts the
// plug-in, loads a model into a project and shows one window with the operations, the settings and a log.
package org.platonos.pluginengine;

import es.uvigo.ei.aibench.core.Core;
import es.uvigo.ei.aibench.core.clipboard.ClipboardItem;
import es.uvigo.ei.aibench.core.operation.annotation.Operation;
import es.uvigo.ei.aibench.core.operation.annotation.Port;
import es.uvigo.ei.aibench.workbench.Workbench;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import metabolic.criticality.CriticalReactions;
import metabolic.model.components.EnvironmentalConditions;
import metabolic.model.steadystatemodel.ISteadyStateModel;
import metabolic.model.steadystatemodel.SteadyStateModel;
import metabolic.simulation.components.SteadyStateSimulationResult;

import optflux.core.datatypes.generic.IElementList;
import optflux.core.datatypes.model.SteadyStateModelBox;
import optflux.core.datatypes.project.Project;
import optflux.core.datatypes.project.interfaces.IAnalysisResult;
import optflux.core.populate.AbstractOperationGUIOptflux;
import optflux.core.propertiesmanager.AbstractPropertyNode;
import optflux.core.propertiesmanager.IPropertiesPanel;
import optflux.core.propertiesmanager.PropertiesManager;
import optflux.optimization.datatypes.StrainOptimizationResultDatatype;
import optflux.simulation.datatypes.EnvironmentalConditionsDataType;
import optflux.simulation.datatypes.criticality.CriticalReactionsDataType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Launcher {
	/** The port types whose value the user types. */
	private static final Map<Class<?>, Function<String, Object>> PLAIN_TYPES = Map.of(Integer.class, Integer::valueOf,
			int.class, Integer::valueOf, Double.class, Double::valueOf, double.class, Double::valueOf, String.class,
			text -> text);

	private final Map<String, String> dialogs = new LinkedHashMap<>();
	private final Map<String, JButton> buttons = new LinkedHashMap<>();
	private final JTextArea log = new JTextArea(15, 80);
	private final JFrame frame = new JFrame("Workbench");
	private PluginLifecycle lifecycle;
	private Project project;
	private int loggedResults;

	/** Arguments: the model file, and optionally an environmental-conditions file. */
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("Usage: Launcher MODEL_FILE [ENVIRONMENTAL_CONDITIONS_FILE]");
			System.exit(2);
		}
		Launcher launcher = new Launcher();
		launcher.startPlugin();
		launcher.loadProject(args);
		SwingUtilities.invokeLater(launcher::showWindow);
	}

	/** Registers the operations and dialogs that plugin.xml names, and starts its lifecycle. */
	private void startPlugin() throws Exception {
		Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Launcher.class.getResourceAsStream("/plugin.xml"));
		NodeList operations = plugin.getElementsByTagName("operation-description");
		for (int i = 0; i < operations.getLength(); i++) {
			Element operation = (Element) operations.item(i);
			Element extension = (Element) operation.getParentNode();
			Core.getInstance().registerOperation(operation.getAttribute("uid"), Class.forName(extension.getAttribute("class")));
		}
		NodeList guis = plugin.getElementsByTagName("gui-operation");
		for (int i = 0; i < guis.getLength(); i++)
			dialogs.put(((Element) guis.item(i)).getAttribute("operation"), ((Element) guis.item(i)).getAttribute("class"));
		String lifecycleClass = plugin.getElementsByTagName("lifecycleclass").item(0).getTextContent().trim();
		lifecycle = (PluginLifecycle) Class.forName(lifecycleClass).getConstructor().newInstance();
		lifecycle.start();
	}

	/** Puts the model's project, its model box and the conditions on the clipboard, with the critical reactions. */
	private void loadProject(String[] args) throws Exception {
		SteadyStateModel model = SteadyStateModel.read(args[0]);
		EnvironmentalConditions conditions = args.length > 1 ? EnvironmentalConditions.read(args[1]) : null;
		SteadyStateModelBox modelBox = new SteadyStateModelBox(model);
		project = new Project(model.getId(), modelBox);
		project.addAnalysisResult(CriticalReactionsDataType.class,
				new CriticalReactionsDataType("Critical reactions", new CriticalReactions(model, conditions)));
		Core.getInstance().getClipboard().putItem(project, project.getName());
		Core.getInstance().getClipboard().putItem(modelBox, model.getId() + " model");
		if (conditions != null) {
			String name = new File(args[1]).getName();
			Core.getInstance().getClipboard().putItem(new EnvironmentalConditionsDataType(name, conditions), name);
		}
	}

	private void showWindow() {
		log.setEditable(false);
		Workbench.getInstance().setLog(this::log);
		JPanel buttonPanel = new JPanel();
		for (Map.Entry<String, Class<?>> operation : Core.getInstance().getOperations().entrySet()) {
			JButton button = new JButton(operation.getValue().getAnnotation(Operation.class).name());
			button.addActionListener(e -> run(operation.getKey()));
			buttons.put(operation.getKey(), button);
			buttonPanel.add(button);
		}
		JButton preferences = new JButton("Preferences");
		preferences.addActionListener(e -> showPreferences());
		buttonPanel.add(preferences);
		frame.add(buttonPanel, BorderLayout.NORTH);
		frame.add(new JScrollPane(log), BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				lifecycle.stop();
				System.exit(0);
			}
		});
		refreshButtons();
		frame.pack();
		frame.setVisible(true);
		log("Project " + project.getName() + " loaded");
	}

	private void log(String message) {
		log.append(message + "\n");
	}

	/** Opens the operation's dialog, or asks for its ports' values and runs it. */
	private void run(String uid) {
		try {
			if (dialogs.containsKey(uid)) {
				AbstractOperationGUIOptflux dialog = (AbstractOperationGUIOptflux) Class.forName(dialogs.get(uid))
						.getConstructor().newInstance();
				dialog.setModal(true);
				dialog.init(uid);
			} else {
				List<Method> ports = Core.getInstance().getInputPorts(uid);
				Object[] values = new Object[ports.size()];
				for (int i = 0; i < values.length; i++)
					values[i] = portValue(ports.get(i));
				Core.getInstance().executeOperation(uid, values);
			}
		} catch (CancellationException e) {
			return;
		} catch (ReflectiveOperationException | NumberFormatException e) {
			Workbench.getInstance().error(e.toString());
		}
		logNewResults();
		refreshButtons();
	}

	/** A plain value the user types, else the first clipboard item of the port's type (or null). */
	private Object portValue(Method port) {
		Class<?> type = port.getParameterTypes()[0];
		if (PLAIN_TYPES.containsKey(type)) {
			String text = JOptionPane.showInputDialog(frame, port.getAnnotation(Port.class).name());
			if (text == null)
				throw new CancellationException();
			return PLAIN_TYPES.get(type).apply(text.trim());
		}
		List<ClipboardItem> items = Core.getInstance().getClipboard().getItemsByClass(type);
		return items.isEmpty() ? null : items.get(0).getUserData();
	}

	private void logNewResults() {
		IElementList<IAnalysisResult> results = project.getAnalysisElementListByClass(StrainOptimizationResultDatatype.class);
		String biomass = ((ISteadyStateModel) project.getModelBox().getModel()).getBiomassFlux();
		for (; results != null && loggedResults < results.size(); loggedResults++)
			for (SteadyStateSimulationResult solution : ((StrainOptimizationResultDatatype) results.getElement(loggedResults))
					.getResult().getSimulationResults())
				log("New optimization result: knockouts " + solution.getKnockouts() + ", product flux "
						+ solution.getOFvalue() + ", biomass flux " + solution.getFluxValues().get(biomass));
	}

	private void refreshButtons() {
		for (Map.Entry<String, JButton> button : buttons.entrySet())
			button.getValue().setEnabled(Core.getInstance().isOperationEnabled(button.getKey()));
	}

	/** Shows each settings node's panel; OK hands its values to the node, which saves them. */
	private void showPreferences() {
		for (AbstractPropertyNode node : PropertiesManager.getPManager().getNodes()) {
			IPropertiesPanel panel = node.getPanel();
			if (JOptionPane.showConfirmDialog(frame, panel, node.getTreePath(), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
				node.getMemoryProperties().putAll(panel.getProperties());
				node.notifyManagers();
				log("Settings " + node.getTreePath() + " saved");
			}
		}
	}
}
