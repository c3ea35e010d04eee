/*
 * Checks the plug-in's Lifecycle and its descriptor. The tests cover what start registers, how a
 * MATLAB-not-found error is shown, when stop closes MATLAB, what main prints for a given PATH, and
 * that plugin.xml names each operation and dialog class consistently. The tests share the settings
 * file, the clipboard and the MATLAB connection through workbench singletons, so each test sets up
 * the state it relies on before acting.
 */
package alsalio.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import alsalio.TestHost;

import es.uvigo.ei.aibench.core.Core;
import es.uvigo.ei.aibench.core.clipboard.Clipboard;
import es.uvigo.ei.aibench.core.clipboard.ClipboardItem;
import es.uvigo.ei.aibench.core.operation.annotation.Operation;

import exceptionmanager.handler.AIBenchExceptionManager;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import metabolic.integrationplatform.connection.matlab.MatlabProxySingleton;
import metabolic.integrationplatform.exceptions.MatlabNotFoundException;
import metabolic.integrationplatform.formulations.cobra.simulation.CobraFBAFormulation;
import metabolic.integrationplatform.formulations.cobra.simulation.CobraGeometricFBAFormulation;
import metabolic.integrationplatform.formulations.cobra.simulation.CobraLinearMOMAFormulation;
import metabolic.integrationplatform.formulations.cobra.simulation.CobraMOMAFormulation;
import metabolic.simulation.components.SimulationSteadyStateControlCenter;

import optflux.core.datatypes.model.SteadyStateModelBox;
import optflux.core.populate.AbstractOperationGUIOptflux;
import optflux.core.propertiesmanager.AbstractPropertyNode;
import optflux.core.propertiesmanager.PropertiesManager;
import optflux.core.saveloadproject.SaveLoadManager;
import optflux.optimization.datatypes.StrainOptimizationResultDatatype;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LifecycleTest {

	/**
	 * Operation ids are fully qualified class names, which the descriptor test also requires of
	 * each uid.
	 */
	private static final String GDLS = "alsalio.operations.GDLSOperation";
	private static final String OPTKNOCK = "alsalio.operations.OptKnockOperation";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void startRegistersTheMethodsSerializerSettingsAndClipboardListener() {
		// Without a settings file, start creates the Matlab node from its defaults: both flags
		// true and both paths empty.
		TestHost.CONF.delete();
		new Lifecycle().start();

		assertEquals(CobraFBAFormulation.class, SimulationSteadyStateControlCenter.getMethod("cobra.FBA"));
		assertEquals(CobraGeometricFBAFormulation.class, SimulationSteadyStateControlCenter.getMethod("cobra.GeometricFBA"));
		assertEquals(CobraLinearMOMAFormulation.class, SimulationSteadyStateControlCenter.getMethod("cobra.LMOMA"));
		assertEquals(CobraMOMAFormulation.class, SimulationSteadyStateControlCenter.getMethod("cobra.MOMA"));
		assertNotNull(SaveLoadManager.getInstance().getSerializator(StrainOptimizationResultDatatype.class));

		// The Matlab node is expected to be the first node the manager holds.
		AbstractPropertyNode node = PropertiesManager.getPManager().getNodes().iterator().next();
		Map<String, Object> defaults = new HashMap<String, Object>();
		defaults.put("Matlab.showconsole", true);
		defaults.put("Matlab.closeafterexit", true);
		defaults.put("Matlab.executableFile", "");
		defaults.put("Matlab.gurobifolder", "");
		assertEquals("Matlab", node.getTreePath());
		assertEquals(defaults, node.getMemoryProperties());

		Clipboard clipboard = Core.getInstance().getClipboard();
		ClipboardItem first = clipboard.putItem(new SteadyStateModelBox(null), "first");
		ClipboardItem second = clipboard.putItem(new SteadyStateModelBox(null), "second");
		ClipboardItem other = clipboard.putItem("other", "other");
		// Both operations are enabled while any model box is on the clipboard.
		assertTrue(Core.getInstance().isOperationEnabled(GDLS) && Core.getInstance().isOperationEnabled(OPTKNOCK));
		clipboard.removeItem(other);
		clipboard.removeItem(first);
		// Removing a plain string and one of two model boxes leaves one model box, so both
		// operations stay enabled.
		assertTrue(Core.getInstance().isOperationEnabled(GDLS) && Core.getInstance().isOperationEnabled(OPTKNOCK));
		clipboard.removeItem(second);
		// Removing the last model box disables both operations.
		assertFalse(Core.getInstance().isOperationEnabled(GDLS) || Core.getInstance().isOperationEnabled(OPTKNOCK));
	}

	@Test
	public void matlabNotFoundIsShownWithTheHandlersMessage() throws Exception {
		new Lifecycle().start();
		TestHost.loadProject(null);
		// The handler registered by start turns the exception into a single fixed message that
		// does not include the exception's own text.
		AIBenchExceptionManager.getInstance().handleException(new MatlabNotFoundException("none"));
		assertEquals(Arrays.asList("Error: OptFlux was unable to find MATLAB application.\nMake sure you chose the right settings."),
				TestHost.messages);
	}

	@Test
	public void stopClosesAConnectedMatlabOnlyWhenAsked() throws Exception {
		// setMatlab closes any open connection first, so each half of this test starts
		// disconnected.
		TestHost.setMatlab(true, false);
		MatlabProxySingleton.getInstance();
		new Lifecycle().stop();
		// With closeafterexit false, stop leaves the connection made by getInstance open.
		assertTrue(MatlabProxySingleton.isConnected());

		TestHost.setMatlab(true, true);
		MatlabProxySingleton.getInstance();
		new Lifecycle().stop();
		// With closeafterexit true, the same stop closes it.
		assertFalse(MatlabProxySingleton.isConnected());
	}

	@Test
	public void mainListsTheMatlabFilesInThePath() throws Exception {
		File bin = folder.newFolder("bin");
		File matlab = new File(bin, "matlab-r2020");
		matlab.createNewFile();
		// The octave file is on PATH but is not a MATLAB file, so it must not be listed.
		new File(bin, "octave").createNewFile();
		File installation = new File(folder.newFolder("MATLAB", "R2020a", "bin"), "matlab");
		installation.createNewFile();
		// main runs in a child JVM on the test class path so that PATH can be replaced in its
		// environment alone.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Lifecycle.class.getName());
		builder.environment().put("PATH", installation.getParent() + File.pathSeparator + bin.getPath());
		Process process = builder.redirectErrorStream(true).start();
		// The \A delimiter makes the whole output one token.
		String output = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
		assertEquals(0, process.waitFor());
		// The installation bin comes first on PATH, so its matlab file is printed before
		// matlab-r2020, one per line.
		assertEquals(installation.getAbsolutePath() + "\n" + matlab.getAbsolutePath(), output.trim());
	}

	@Test
	public void theDescriptorNamesTheLifecycleOperationsAndDialogs() throws Exception {
		Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getResourceAsStream("/plugin.xml"));
		assertEquals(Lifecycle.class.getName(), plugin.getElementsByTagName("lifecycleclass").item(0).getTextContent().trim());
		NodeList operations = plugin.getElementsByTagName("operation-description");
		// The descriptor holds four operation descriptions.
		assertEquals(4, operations.getLength());
		for (int i = 0; i < operations.getLength(); i++) {
			Element operation = (Element) operations.item(i);
			// The parent element of each description names its class, whose name must equal the
			// uid and whose @Operation name must equal the name attribute.
			Class<?> type = Class.forName(((Element) operation.getParentNode()).getAttribute("class"));
			assertEquals(type.getName(), operation.getAttribute("uid"));
			assertEquals(type.getAnnotation(Operation.class).name(), operation.getAttribute("name"));
		}
		NodeList dialogs = plugin.getElementsByTagName("gui-operation");
		Map<String, String> dialogOf = new HashMap<String, String>();
		for (int i = 0; i < dialogs.getLength(); i++) {
			Element dialog = (Element) dialogs.item(i);
			Class<?> type = Class.forName(dialog.getAttribute("class"));
			// Each dialog class must be a concrete AbstractOperationGUIOptflux, which rules out
			// OptimizationOperationGUI itself.
			assertTrue(AbstractOperationGUIOptflux.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers()));
			dialogOf.put(dialog.getAttribute("operation"), type.getSimpleName());
		}
		Map<String, String> expected = new HashMap<String, String>();
		expected.put(GDLS, "GDLSOperationGUI");
		expected.put(OPTKNOCK, "OptKnockOperationGUI");
		// The map holds exactly these two entries, each operation paired with its own dialog.
		assertEquals(expected, dialogOf);
	}
}
