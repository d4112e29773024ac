package wcds.hfp.shared;

import static org.junit.jupiter.api.Assertions.*;

import hec.io.Identifier;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J11: the zone configurations survive a write of hfp/zones.cfg and a read back. */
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
		mgr.createZoneConfig("Whole").addZone("All").addSubbasinName("Sub1");

		new File(dir.toFile(), "hfp").mkdirs();
		Identifier id = new Identifier(dir.resolve("hfp/zones.cfg").toString());
		assertTrue(mgr.writeFile(id));

		ZoneConfigManager back = new ZoneConfigManager();
		assertTrue(back.readFile(id));
		assertEquals(2, back.size());
		ZoneConfig read = (ZoneConfig)back.getZoneConfigList().get("Upper");
		assertEquals("two zones", read.getDescription());
		assertEquals("Basin1", read.getBasinModelName());
		assertArrayEquals(new String[] {"North", "South"}, read.getZoneLabelsList());
		assertArrayEquals(new String[] {"Sub2"}, read.getZone("South").getSubbasinNamesList());
		assertArrayEquals(new String[] {"Sub1"},
				((ZoneConfig)back.getZoneConfigList().get("Whole")).getZone("All").getSubbasinNamesList());
	}
}
