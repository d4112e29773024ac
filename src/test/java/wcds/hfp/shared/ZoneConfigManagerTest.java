/*
 * Tests the zone configuration manager: writing hfp/zones.cfg and reading it back, merging an
 * older list of configurations, copying and renaming zones, and sharing one configuration among
 * alternatives. Configurations are keyed by name in a SortedTable, and lookups can also take a
 * zone class name, which mergeZoneList uses to map old names to renamed entries. Each test builds
 * its own manager, so nothing is shared between tests.
 */
package wcds.hfp.shared;

import static org.junit.jupiter.api.Assertions.*;

import hec.io.Identifier;
import wcds.SortedTable;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpSubbasin;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The zone configurations survive a write of hfp/zones.cfg and a read back. */
class ZoneConfigManagerTest
{
	@Test
	void zonesCfgRoundTrip(@TempDir Path dir)
	{
		ZoneConfigManager mgr = new ZoneConfigManager();
		ZoneConfig upper = mgr.createZoneConfig("Upper");
		upper.setDescription("two zones");
		upper.setBasinModelName("Basin1");
		upper.addZone("North").addSubbasinName("Sub1");
		upper.addZone("South").addSubbasinName("Sub2");
		// A second configuration with no description or basin model also has to survive the round
		// trip.
		mgr.createZoneConfig("Whole").addZone("All").addSubbasinName("Sub1");

		// The hfp folder is made first, because the path handed to writeFile sits inside it.
		new File(dir.toFile(), "hfp").mkdirs();
		Identifier id = new Identifier(dir.resolve("hfp/zones.cfg").toString());
		assertTrue(mgr.writeFile(id));

		ZoneConfigManager back = new ZoneConfigManager();
		assertTrue(back.readFile(id));
		assertEquals(2, back.size());
		ZoneConfig read = (ZoneConfig)back.getZoneConfigList().get("Upper");
		assertEquals("two zones", read.getDescription());
		assertEquals("Basin1", read.getBasinModelName());
		// Zone labels come back in the order North, South.
		assertArrayEquals(new String[] {"North", "South"}, read.getZoneLabelsList());
		assertArrayEquals(new String[] {"Sub2"}, read.getZone("South").getSubbasinNamesList());
		assertArrayEquals(new String[] {"Sub1"},
				((ZoneConfig)back.getZoneConfigList().get("Whole")).getZone("All").getSubbasinNamesList());
	}

	/** An old list merged in: a new name is added, an equal config dropped, a different one renamed and mapped. */
	@Test
	void mergeZoneList()
	{
		ZoneConfigManager mgr = new ZoneConfigManager();
		mgr.createZoneConfig("Flood").addZone("A").addSubbasinName("S1");
		ZoneConfig same = mgr.createZoneConfig("Same");
		same.addZone("B").addSubbasinName("S2");
		SortedTable old = new SortedTable();
		// The old list holds "Flood" with a different zone, "Same" equal to the manager's, and
		// "Fresh" unknown to the manager.
		for (String[] z : new String[][] {{"Flood", "X", "S1"}, {"Same", "B", "S2"}, {"Fresh", "C", "S1"}})
		{
			ZoneConfig zc = new ZoneConfig(z[0]);
			zc.addZone(z[1]).addSubbasinName(z[2]);
			old.put(z[0], zc);
		}
		mgr.mergeZoneList(old, "wcds.hfp.model.LossZone");
		// The differing "Flood" comes in as "Flood-1", the equal "Same" is dropped in favour of
		// the manager's own object, and "Fresh" is added.
		assertArrayEquals(new String[] {"Flood", "Flood-1", "Fresh", "Same"}, mgr.getZoneConfigList().getSortedKeyList());
		assertSame(same, mgr.getZoneConfigList().get("Same"));
		// For the loss zone class the old name "Flood" now leads to the merged entry labelled
		// "Flood-1", while the baseflow class still gets the manager's own "Flood".
		assertSame(old.get("Flood"), mgr.getZoneConfig("wcds.hfp.model.LossZone", "", "Flood"));
		assertEquals("Flood-1", mgr.getZoneConfig("wcds.hfp.model.LossZone", "", "Flood").getLabel());
		assertEquals("Flood", mgr.getZoneConfig("wcds.hfp.model.BaseflowZone", "", "Flood").getLabel());
	}

	/** A copy's cells stay its own, a zone renamed onto a used label loses nothing, a missing name has no description. */
	@Test
	void copyRenameAndLookUp() throws Exception
	{
		String loss = "wcds.hfp.model.LossZone";
		ZoneConfigManager mgr = new ZoneConfigManager();
		ZoneConfig upper = mgr.createZoneConfig(loss, "Upper");
		upper.addZone("North").addSubbasinName("Sub1");
		upper.addZone("South").addSubbasinName("Sub2");
		upper.getZone("North").addCell(new java.awt.Point(1, 2));
		// Copies "Upper" of the loss zone class to "Copy" with the description "copy".
		ZoneConfig copy = mgr.copyZoneConfig(loss, "Upper", "Copy", "copy");
		copy.getZone("North").addCell(new java.awt.Point(3, 4));
		// A cell added to the copy leaves the original at one cell, so the cell sets are not
		// shared.
		assertEquals(1, upper.getZone("North").getCells().size());
		assertEquals(2, copy.getZone("North").getCells().size());

		// Renaming North onto the used label South leaves both labels in place and South's
		// subbasin unchanged.
		upper.renameZone("North", "South");
		assertArrayEquals(new String[] {"North", "South"}, upper.getZoneLabelsList());
		assertArrayEquals(new String[] {"Sub2"}, upper.getZone("South").getSubbasinNamesList());

		assertNull(mgr.getZoneConfigDescription(loss, "Missing"));

		// a zone read back by Java serialization takes cells
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes))
		{
			out.writeObject(upper.getZone("North"));
		}
		Zone read = (Zone)new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
		read.addCell(new java.awt.Point(5, 6));
		// One cell after one add shows the zone read back carries none of North's cell, yet it
		// still has a cell set to take a new one.
		assertEquals(1, read.getCells().size());
	}

	/** Two alternatives take copies of one configuration; changes to the original reach both copies. */
	@Test
	void copiesFollowTheOriginal()
	{
		ZoneConfigManager mgr = new ZoneConfigManager();
		ZoneConfig upper = mgr.createZoneConfig("Upper");
		upper.addZone("North");
		// setLossZoneConfig returns the alternative's copy of "Upper".
		ZoneConfig first = new HfpAlternative("A", "").setLossZoneConfig("Upper", mgr);
		ZoneConfig second = new HfpAlternative("B", "").setLossZoneConfig("Upper", mgr);
		// A subbasin added to the original shows up in both copies, and so does the zone added at
		// 560.
		upper.getZone("North").addSubbasin(new HfpSubbasin("Sub1"));
		assertArrayEquals(new String[] {"Sub1"}, first.getZone("North").getSubbasinNamesList());
		assertArrayEquals(new String[] {"Sub1"}, second.getZone("North").getSubbasinNamesList());
		upper.addZone("South");
		assertArrayEquals(new String[] {"North", "South"}, first.getZoneLabelsList());
		assertArrayEquals(new String[] {"North", "South"}, second.getZoneLabelsList());
	}
}
