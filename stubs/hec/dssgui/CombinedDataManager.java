/* Stand-in for the outside library class hec.dssgui.CombinedDataManager: the DSS data access behind a DSS selector (stubs/). */
package hec.dssgui;

import hec.csinterface.DSSManager;

public class CombinedDataManager
{
	private DSSManager _dataManager;

	public CombinedDataManager(DSSManager dataManager)
	{
		_dataManager = dataManager;
	}

	public DSSManager dataManager()
	{
		return _dataManager;
	}
}
