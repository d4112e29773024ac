/*
 * Tests the host's start-up: the server plug-in mains must each register one program order item
 * and map the "hfp" and "mfp" child workspaces of a workspace loaded from the TestWatershed
 * folder, and the HMS main must print its version lines without a start failure. The client
 * plug-ins must register only while the app type is CAVI and put their menus in its window. Three
 * developer mains must show their windows. The GUI tests are skipped without a display, and
 * CAVI.start is run again after switching app type so later steps see the CAVI host.
 */
package wcds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.server.RmiWorkspaceImpl;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.cavi.client.CAVI;
import wcds.cavi.client.plugin.CaviPlugin;
import wcds.cavi.client.plugin.CaviPluginManager;
import wcds.hfp.client.HfpClientPlugin;
import wcds.hfp.client.HfpResultsFrame;
import wcds.hfp.client.results.LookbackTableModel;
import wcds.hfp.server.HfpRmiWorkspaceImpl;
import wcds.hfp.server.HfpServerPlugin;
import wcds.hms.server.HmsPlugin;
import wcds.mfp.client.MfpClientPlugin;
import wcds.mfp.client.QpfEditDialog;
import wcds.mfp.server.MfpRmiWorkspaceImpl;
import wcds.mfp.server.MfpServerPlugin;

/** The start: the plug-ins' registration and the developer mains. */
class StartTest {
	/** The server plug-ins' mains map the "hfp"/"mfp" workspaces; the HMS server prints its version. */
	@Test
	void serverPluginsRegister(@TempDir Path tmp) throws Exception {
		new CAVI.Server();
		HfpServerPlugin.main(new Object[] {"server"});
		MfpServerPlugin.main(new Object[] {"server"});
		List<String> order = new ArrayList<String>();
		for (ProgramOrderItem item : ProgramOrderItem.getProgramOrderItems())
			order.add(item.getName());
		// Counting exact matches fails both a missing and a doubled registration; the whole list
		// goes into the failure message.
		assertEquals(1, order.stream().filter("HFP"::equals).count(), order.toString());
		assertEquals(1, order.stream().filter("MFP"::equals).count(), order.toString());

		File dir = TestWatershed.write(tmp.toFile());
		RmiWorkspaceImpl ws = new RmiWorkspaceImpl(0);
		Identifier id = new Identifier(dir.getPath() + "/watershed.conf");
		id.setName("ws");
		ws.addUser(UserId.getUserId());
		// The child workspaces are looked up only after the workspace has a user and points at the
		// fixture's watershed.conf.
		ws.setIdentifier(UserId.getUserId(), id);
		assertTrue(ws.getChildWorkspace("hfp") instanceof HfpRmiWorkspaceImpl);
		assertTrue(ws.getChildWorkspace("mfp") instanceof MfpRmiWorkspaceImpl);

		// System.out is swapped to capture what the HMS main prints, and restored in finally so a
		// failing main leaves later output uncaptured.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			HmsPlugin.main(new Object[] {"server"});
		} finally {
			System.setOut(out);
		}
		String text = buf.toString("UTF-8");
		assertFalse(text.contains("FAILED TO START"), text);
		assertNotNull(HmsPlugin.getServer());
		// Every version line the running server reports must appear in the captured text.
		for (String line : HmsPlugin.getServer().getHmsVersionInfo())
			assertTrue(text.contains(line), text);
	}

	/** The client plug-ins register in app type "CAVI" only; their menus appear in the window. */
	@Test
	void clientPluginsRegisterInCavi(@TempDir Path tmp) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		File dir = TestWatershed.write(tmp.toFile());
		final CAVI cavi = CAVI.start(dir);
		assertTrue(has(CaviPluginManager.getPlugins(), HfpClientPlugin.class));
		assertTrue(has(CaviPluginManager.getPlugins(), MfpClientPlugin.class));
		try {
			// Under another app type the client mains must register nothing; CAVI.start in finally
			// restores the CAVI host even when this fails.
			new ClientApp("OTHER");
			HfpClientPlugin.main(new String[0]);
			MfpClientPlugin.main(new String[0]);
			assertTrue(CaviPluginManager.getPlugins().isEmpty());
		} finally {
			CAVI.start(dir);
		}
		// The window is shown on the event thread and invokeAndWait returns only after that, so
		// the menu bar below is built.
		SwingUtilities.invokeAndWait(() -> ((CAVI) ClientApp.app()).showWindow());
		JMenuBar bar = ClientApp.frame().getJMenuBar();
		assertTrue(menu(bar, "HMS").getItemCount() > 0);
		assertTrue(menu(bar, "MFP").getItemCount() > 0);
		JMenu reports = menu(bar, "Reports");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < reports.getItemCount(); i++)
			names.add(reports.getItem(i).getText());
		assertTrue(names.contains("Results") && names.contains("Summary"), names.toString());
	}

	/** The developer mains of three windows open their window. */
	@Test
	void developerMainsOpenWindows() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		QpfEditDialog.main(new String[0]);
		Gui.waitFor(w -> w instanceof QpfEditDialog);
		HfpResultsFrame.main(new String[0]);
		Gui.waitFor(w -> w instanceof HfpResultsFrame);
		LookbackTableModel.main(new String[0]);
		// LookbackTableModel's main shows a plain JFrame, told apart by a table using that model.
		Gui.waitFor(w -> w.getClass() == JFrame.class
				&& Gui.find(w, JTable.class).stream().anyMatch(t -> t.getModel() instanceof LookbackTableModel));
		// Leaves only the host frame, so later tests find no stray windows.
		Gui.closeWindowsButMainFrame();
	}

	private static boolean has(List<CaviPlugin> plugins, Class<?> cls) {
		// isInstance also accepts subclasses of the plug-in class.
		return plugins.stream().anyMatch(cls::isInstance);
	}

	private static JMenu menu(JMenuBar bar, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (text.equals(bar.getMenu(i).getText())) return bar.getMenu(i);
		// Failing with the menu's name shows which menu was absent.
		throw new AssertionError("no menu " + text);
	}
}
