/* Stand-in for the host application's interface wcds.cavi.client.plugin.CaviPlugin: what a
   client plug-in gives the CAVI window (menus, alternative editor) and the hooks it is called
   on (stubs/). */
package wcds.cavi.client.plugin;

import hec.appInterface.Workspace;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.model.AltItem;
import hec.model.ManagerProxy;

import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;

import wcds.cavi.client.ForecastRunTreeNode;
import wcds.cavi.client.ModelIconInfoPanel;
import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;

public interface CaviPlugin {
	String getName();

	/** Name of the plug-in's child workspace ("hfp", "mfp"). */
	String getWorkspaceName();

	ModelIconInfoPanel getModelIconPanel();

	Vector<ManagerProxy> getModelVector();

	void displayAlternativeEditor(ForecastRunTreeNode node, AltItem altItem, String mode);

	List<JMenuItem> getWatershedMenus();

	List<JMenuItem> getReportsMenus();

	void updateReportsMenus(Forecast forecast);

	void copyForecastFiles(Forecast forecast);

	boolean validateManagers(ClientMode mode);

	boolean validateManagers(ClientMode mode, ForecastRun run);

	void workspaceOpened(ClientWorkspace workspace);

	void workspaceSaved(Workspace wksp);

	void workspaceClosing(ClientWorkspace workspace);

	void caviClosing();
}
