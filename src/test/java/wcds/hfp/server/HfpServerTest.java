/*
 * Tests the HFP server side on a generated watershed: loading, saving and deleting the hfp
 * workspace, computing an alternative, and serving it over RMI. openHfp starts CAVI and takes its
 * "hfp" child workspace, so calling it again reloads everything from disk. The compute tests share
 * a ComputeInfo built by computeInfo for the watershed's run, whose progress messages go into a
 * list the test can search. computeAlternative returns 0 for a compute, 1 for a skip and 2 for
 * failed parameter checks, and each test checks one of these paths.
 */
package wcds.hfp.server;

import static org.junit.jupiter.api.Assertions.*;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.lang.ModelReference;
import hec.lang.TimeStep;
import hec.lang.UserId;
import hec.model.ComputeInfo;
import hec.model.ManagerProxy;
import hec.model.RunTimeWindow;
import hec.server.RMIServer;
import hec.server.RemoteWrapper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.hfp.HfpRmiApp;
import wcds.hfp.HfpRmiWorkspace;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.shared.ZoneConfigManager;

/** The HFP server side: workspace load/save/delete, the compute, the RMI server. */
class HfpServerTest
{
	private static HfpRmiWorkspaceImpl openHfp(File dir) throws Exception
	{
		CAVI.start(dir);
		return (HfpRmiWorkspaceImpl) ClientApp.Workspace().getChildWorkspace("hfp");
	}

	/**
	 * Searches the proxies by alternative name and returns null when none matches, so later calls
	 * on the result fail.
	 */
	private static ManagerProxy altProxy(HfpRmiWorkspaceImpl hfp)
	{
		for (ManagerProxy p : hfp.getManagers())
			if (TestWatershed.HFP_ALT.equals(p.getId().getName()))
				return p;
		return null;
	}

	private static TimeSeriesContainer read(File dss, String path) throws Exception
	{
		return new DSSManager().readTS(new DSSIdentifier(dss.getPath(), path), false);
	}

	/** The hfp workspace of the watershed syncs its .halt files with HMS, saves, reloads, deletes. */
	@Test
	void loadSaveDelete(@TempDir Path tmp) throws Exception
	{
		File dir = TestWatershed.write(tmp.toFile());
		HfpRmiWorkspaceImpl hfp = openHfp(dir);
		// The .halt file already exists right after the load, before any save.
		File halt = new File(dir, "hfp/H1_Alt.halt");
		assertTrue(halt.isFile());
		assertEquals(TestWatershed.PROJECT, hfp.getProjectName());
		assertEquals("Test_Basin.hms", hfp.getHmsProjectFileName());
		assertEquals(1, hfp.getManagers().size());
		assertEquals(TestWatershed.HFP_ALT, hfp.getAlternative(TestWatershed.HFP_ALT).getName());

		String user = UserId.getUserId();
		hfp.saveWorkspace(user);
		// The save writes hfp.conf with the project name and each alternative's path relative to
		// the watershed.
		String conf = Files.readString(dir.toPath().resolve("hfp/hfp.conf"));
		assertTrue(conf.contains("ProjectName=" + TestWatershed.PROJECT), conf);
		assertTrue(conf.contains("Path=hfp/H1_Alt.halt"), conf);
		// Kept to show that the reload at 303 leaves the file as it was saved.
		String saved = Files.readString(halt.toPath());

		hfp = openHfp(dir);
		assertEquals(1, hfp.getManagers().size());
		assertEquals(saved, Files.readString(halt.toPath()));

		// Removal deletes the .halt file and the HMS forecast alternative at once, but
		// project.cwms loses the entry only after the next saveWorkspace.
		assertTrue(hfp.removeManager(user, altProxy(hfp).getId()));
		assertFalse(halt.exists());
		assertTrue(hfp.getHmsServer().getForecastAlternatives().isEmpty());
		hfp.saveWorkspace(user);
		assertFalse(Files.readString(dir.toPath().resolve("hms/project.cwms")).contains(TestWatershed.HFP_ALT));
	}

	/** A ComputeInfo for the watershed's alternative, as the host builds it for run M1H1. */
	private static ComputeInfo computeInfo(File dir, ManagerProxy proxy, List<String> messages)
	{
		ComputeInfo ci = new ComputeInfo();
		// Both names are the run ID, which becomes the last path part of the DSS records read at
		// 359.
		ci.altname = ci.modelAltname = TestWatershed.RUN;
		ci.modelRef = new ModelReference("hfp", proxy.getClassName(), proxy.getId());
		ci.forecastpath = new File(dir, "forecast/" + TestWatershed.FORECAST).getPath();
		// Lookback, start and end come from the test watershed, stepped hourly, which matches the
		// 1HOUR records read back.
		RunTimeWindow rtw = new RunTimeWindow();
		rtw.setLookbackTime(new HecTime(TestWatershed.LOOKBACK));
		rtw.setStartTime(new HecTime(TestWatershed.FORECAST_TIME));
		rtw.setEndTime(new HecTime(TestWatershed.END));
		rtw.setTimeStep(1, TimeStep.HOUR_INCREMENT);
		ci.runTimeWindow = rtw;
		ci.inputPosition = 1;
		ci.modelPosition = 2;
		ci.nameMultiplier = 2;
		// Both message kinds go into the caller's list, which checkParameterErrors searches.
		ci.uiWrapper = new RemoteWrapper(new RmiProgress()
		{
			public void printMessage(String msg)
			{
				messages.add(msg);
			}

			public void printLogMessage(String msg)
			{
				messages.add(msg);
			}
		});
		return ci;
	}

	/** computeAlternative as the host calls it for run M1H1: HMS writes the flows into forecast.dss under the run ID. */
	@Test
	void compute(@TempDir Path tmp) throws Exception
	{
		File dir = TestWatershed.write(tmp.toFile());
		HfpRmiWorkspaceImpl hfp = openHfp(dir);
		ManagerProxy proxy = altProxy(hfp);
		// Kept to check that the compute replaces the open alternative with a new instance.
		HfpAlternative before = (HfpAlternative) hfp.getManagers().openManager(null, proxy.getClassName(), proxy.getId());
		ComputeInfo ci = computeInfo(dir, proxy, new ArrayList<String>());
		ci.doCompute = true;
		assertEquals(0, hfp.computeAlternative(ci));
		assertNotSame(before, hfp.getManagers().openManager(null, proxy.getClassName(), proxy.getId()));

		File dss = new File(ci.forecastpath, "forecast.dss");
		TimeSeriesContainer j1 = read(dss, "//J1/FLOW//1HOUR/" + TestWatershed.RUN + "/");
		TimeSeriesContainer s1 = read(dss, "//S1/FLOW//1HOUR/" + TestWatershed.RUN + "/");
		TimeSeriesContainer s2 = read(dss, "//S2/FLOW//1HOUR/" + TestWatershed.RUN + "/");
		assertEquals(73, j1.numberValues);
		double peak = 0;
		for (int i = 0; i < j1.numberValues; i++)
		{
			// At every step the junction's flow equals the sum of its two subbasins' flows, within
			// 1e-6.
			assertEquals(s1.values[i] + s2.values[i], j1.values[i], 1e-6);
			peak = Math.max(peak, j1.values[i]);
		}
		// A peak above 100 shows the compute made real flows and not a series of zeros.
		assertTrue(peak > 100, "peak " + peak);
	}

	/** Skipped (1) when not forced and computed since the alternative last changed, else computed (0). */
	@Test
	void skipRule(@TempDir Path tmp) throws Exception
	{
		File dir = TestWatershed.write(tmp.toFile());
		HfpRmiWorkspaceImpl hfp = openHfp(dir);
		ManagerProxy proxy = altProxy(hfp);
		ComputeInfo ci = computeInfo(dir, proxy, new ArrayList<String>());
		long modified = ((HfpAlternative) hfp.getManagers().openManager(null, proxy.getClassName(), proxy.getId()))
				.getLastModifiedTime();
		// doCompute stays unset here; with a compute time equal to the last change the run is
		// skipped (1), and with one a millisecond earlier it computes (0).
		ci.modelAltComputeTime = modified;
		assertEquals(1, hfp.computeAlternative(ci));
		ci.modelAltComputeTime = modified - 1;
		assertEquals(0, hfp.computeAlternative(ci));
	}

	/** checkParameters errors (zone configurations of another or no basin model) fail the compute with messages. */
	@Test
	void checkParameterErrors(@TempDir Path tmp) throws Exception
	{
		File dir = TestWatershed.write(tmp.toFile());
		HfpRmiWorkspaceImpl hfp = openHfp(dir);
		ManagerProxy proxy = altProxy(hfp);
		HfpAlternative alt = (HfpAlternative) hfp.getManagers().openManager(null, proxy.getClassName(), proxy.getId());
		ZoneConfigManager zones = new ZoneConfigManager();
		// "Other" names another basin model than the watershed's, and "None" names no basin model
		// at all.
		zones.createZoneConfig("Other").setBasinModelName("Basin2");
		zones.createZoneConfig("None");
		alt.setLossZoneConfig("Other", zones);
		alt.setBaseflowZoneConfig("None", zones);

		List<String> messages = new ArrayList<String>();
		ComputeInfo ci = computeInfo(dir, proxy, messages);
		ci.doCompute = true;
		// Two bad configurations give three messages, since "None" fails both the basin match and
		// the basin-set check.
		assertEquals(2, hfp.computeAlternative(ci));
		String text = String.join("\n", messages);
		assertTrue(text.contains("(Basin2) used for loss zone configuration Other"), text);
		assertTrue(text.contains("(null) used for baseflow zone configuration None"), text);
		assertTrue(text.contains("Basin model has not been set for zone configuration None"), text);
		// A failed check writes no junction flow into forecast.dss.
		assertNull(read(new File(ci.forecastpath, "forecast.dss"), "//J1/FLOW//1HOUR/" + TestWatershed.RUN + "/"));
	}

	/** HfpRMIServer binds HfpServer on loopback; workspaces local, remote (published, found over RMI). */
	@Test
	@Timeout(60)
	void rmiServer(@TempDir Path tmp) throws Exception
	{
		// Stubs exported from here carry the loopback address, so lookups stay on this machine.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		File dir = TestWatershed.write(tmp.toFile());
		int port;
		// The system picks a free port, and the socket is closed again so the RMI registry can
		// take that port.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = s.getLocalPort();
		}
		RMIServer.setRmiPort(new String[] {Integer.toString(port)});
		// Creating the server binds "HfpServer" in the registry on that port, which the lookup
		// below finds.
		HfpRmiAppImpl impl = (HfpRmiAppImpl) new HfpRMIServer().getRMIObj();
		String registry = "//127.0.0.1:" + port + "/";
		HfpRmiApp app = (HfpRmiApp) Naming.lookup(registry + "HfpServer");
		// The binding site is given with "localhost", though the lookup used 127.0.0.1.
		assertEquals("//localhost:" + port + "/", app.getBindingSites()[0]);

		Identifier id = new Identifier(new File(dir, "hfp/hfp.conf").getPath());
		// The name "Remote WS" is bound as "Remote_WS", the space turned into an underscore.
		id.setName("Remote WS");
		RmiWorkspace remote = app.createRemoteWorkspace("u1", id, registry);
		HfpRmiWorkspace found = (HfpRmiWorkspace) Naming.lookup(registry + "Remote_WS");
		assertEquals(remote, found);
		assertEquals(TestWatershed.PROJECT, found.getProjectName());
		assertEquals(1, found.getManagers().size());

		// Both local paths return a loaded HfpRmiWorkspaceImpl whose workspace path is the
		// watershed folder, not the hfp folder.
		for (RmiWorkspace local : new RmiWorkspace[] {impl.openWorkspace("u2", id, null), impl.createLocalWorkspace("u3", id)})
		{
			assertTrue(local instanceof HfpRmiWorkspaceImpl);
			assertTrue(((HfpRmiWorkspaceImpl) local).loaded());
			assertEquals(dir.getPath(), local.getWorkspacePath());
		}
	}
}
