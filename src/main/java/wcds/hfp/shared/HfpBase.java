package wcds.hfp.shared;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.model.ManagerProxyList;

import java.rmi.RemoteException;
import java.util.List;

import rma.util.RMAIO;

import wcds.SortedTable;
import wcds.hfp.HfpRmiWorkspace;

/**
	HfpBase encapsulates static calculation objects used for
	forecasting.
*/

public class HfpBase
{
	public HfpBase() { }	
	
	/**
		getBaseDirectory returns the directory containing the
		hfp child workspace of the current workspace.
	*/
	public static String getBaseDirectory()
	{
		// An empty string is the result when there is no client workspace, or when anything in the
		// lookup below throws. The catch-all swallows the exception.
		String baseDirectory= "";
		ClientWorkspace wksp = ClientApp.Workspace();
		if(wksp == null)
			return baseDirectory;
		// A missing "hfp" child leaves this null. The call below then throws inside the try, which
		// yields the empty result.
		HfpRmiWorkspace hfpwksp = (HfpRmiWorkspace)wksp.getChildWorkspace("hfp");

		try
		{
			Identifier id = hfpwksp.getIdentifier();
			baseDirectory = RMAIO.getDirectoryFromPath(id.getPath());
		}
		catch(Exception e) { }
		return baseDirectory;
	}
	
	/**
		getZoneManager returns the zone manager for the application.
		A zone manager contains zone configurations. If necessary, the zone manager is
		created and added to the current workspace.
		@return The ZoneManager for the application.
	*/
	public static ZoneConfigManager getZoneManager()
	{
		ZoneConfigManager zoneMgr = null;
		hec.client.ClientWorkspace wksp = ClientApp.Workspace();
		if(wksp == null) return null;
		List<Identifier> idlist = wksp.getManagerIDList("hfp", "wcds.hfp.shared.ZoneConfigManager");

		// With no zone manager registered, one is created with the fixed name "Zones" and path
		// hfp/zones.cfg, and saved. Later calls then take the else branch and open it.
		if(idlist.size() <= 0)
		{
			zoneMgr = (ZoneConfigManager)wksp.newManager("hfp", "wcds.hfp.shared.ZoneConfigManager");
			Identifier mgrId = zoneMgr.getIdentifier();
			mgrId.setName("Zones");
			mgrId.setPath("hfp/zones.cfg");
			wksp.saveManager("hfp", zoneMgr);				
		}
		else
		{
			// The merge does not use the identifier passed in. Each pass merges the first mfp zone
			// manager into the first hfp one.
			for(int zz= 0; zz < idlist.size(); ++zz)
			{
				Identifier id = (Identifier)idlist.get(zz);
				if(id != null) 
				{
					mergeZoneConfigFile(wksp, id);
				}
			}
			// re-read the list after the merge
			idlist = wksp.getManagerIDList("hfp", "wcds.hfp.shared.ZoneConfigManager");
			// Only the first registered manager is opened; any others are ignored.
			Identifier id = (Identifier)idlist.get(0);
			zoneMgr = (ZoneConfigManager)wksp.openManager("hfp", id);
		}
		return zoneMgr;
	}
	
	// get the ZoneConfigManager from the mfp workspace and merge its
	// zones into the ZoneConfigManager of the hfp workspace.
	private static void mergeZoneConfigFile(ClientWorkspace wksp, Identifier id)
	{
		try {
			RmiWorkspace mfpWksp = wksp.getChildWorkspace("mfp");
			if(mfpWksp == null) return;
			ManagerProxyList mfpProxyList = mfpWksp.getManagers();
			List mfpList = mfpProxyList.getManagerIDList("wcds.hfp.shared.ZoneConfigManager");
			ZoneConfigManager precipZoneMgr = null;
			Identifier precipZoneMgrId = null;
			if(mfpList != null && mfpList.size() > 0)
			{
				precipZoneMgrId = (Identifier)mfpList.get(0);
				precipZoneMgr = (ZoneConfigManager)mfpProxyList.openManager(precipZoneMgrId);
			}
			
			RmiWorkspace hfpWksp = wksp.getChildWorkspace("hfp");
			ManagerProxyList hfpProxyList = hfpWksp.getManagers();
			List hfpList = hfpProxyList.getManagerIDList("wcds.hfp.shared.ZoneConfigManager");
			if(hfpList == null || hfpList.size() < 1) return;

			Identifier zoneMgrId = (Identifier)hfpList.get(0);
			ZoneConfigManager zoneMgr = (ZoneConfigManager)hfpProxyList.openManager(zoneMgrId);
			// Nothing is merged unless both the hfp and the mfp managers were opened.
			if(zoneMgr == null || precipZoneMgr == null) return;

			SortedTable table = precipZoneMgr.getZoneConfigList();
			if(table != null)
			{
				zoneMgr.mergeZoneList(table, "wcds.mfp.model.PrecipZone");
				// The mfp copy is deleted only after the merged hfp manager saves. A failed save
				// therefore leaves the source in place for a later merge.
				boolean successful = hfpProxyList.saveManager(UserId.getUserId(), zoneMgr);
				if(successful)
				{
					mfpWksp.deleteFile(UserId.getUserId(), precipZoneMgrId);
				}
			}
		}
		catch(RemoteException re)
		{
			System.out.println("HfpBase.mergeZoneConfigFile: RemoteException getting manager list");
		}

	}	

}
