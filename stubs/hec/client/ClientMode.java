/* Stand-in for the host-framework class hec.client.ClientMode: a mode (a view with its own work) of
 * the client window; it asks the user to save a changed manager, to pick a manager or to name a new
 * one (stubs/). */
package hec.client;

import hec.io.Identifier;
import hec.model.Manager;
import hec.server.NameDialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ClientMode extends JPanel
{
	private Frame _frame;

	public ClientMode()
	{
	}

	public ClientMode(Frame frame)
	{
		_frame = frame;
	}

	/** The window of this mode: the one given, else the application's. */
	public Frame getFrame()
	{
		return _frame != null ? _frame : ClientApp.frame();
	}

	/**
	 * When the manager has unsaved changes, asks whether to save them (saving it in the workspace on
	 * Yes). Returns 1 when there was nothing to save or it was saved, 2 when the user chose not to
	 * save, 0 when the user cancelled or the save failed (the caller should stop).
	 */
	public int checkAndSaveManagerChanges(String model, Manager manager, String className, String label)
	{
		if (manager == null || !manager.isModified())
			return 1;
		String what = (label == null || label.length() == 0) ? "" : label + " ";
		int answer = JOptionPane.showConfirmDialog(getFrame(), "Save changes to " + what + manager.getName() + "?",
				"Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.NO_OPTION)
			return 2;
		if (answer != JOptionPane.YES_OPTION)
			return 0;
		ClientWorkspace wksp = ClientApp.Workspace();
		return wksp != null && wksp.saveManager(model, manager) ? 1 : 0;
	}

	/**
	 * Lets the user pick a manager of the class (names matching nameFilter) and opens it; pending
	 * changes of the current one are settled first. Null when cancelled.
	 */
	public Manager chooseManager(String model, Manager current, String className, String typeLabel, String nameFilter)
	{
		if (checkAndSaveManagerChanges(model, current, className, typeLabel) < 1)
			return null;
		ManagerChooser chooser = new ManagerChooser(getFrame(), true);
		chooser.setMode(0);
		chooser.setTitle("Open " + typeLabel);
		chooser.setNameFilter(nameFilter);
		chooser.setManagerType(model, className, typeLabel);
		chooser.setVisible(true);
		Identifier id = chooser.getIdentifier();
		ClientWorkspace wksp = ClientApp.Workspace();
		if (!chooser.ok() || id == null || wksp == null)
			return null;
		return wksp.openManager(model, id);
	}

	/**
	 * Asks for the name and description of a new manager of the class (differing from the names in
	 * idList), then creates and saves it in the model's directory with the extension. Pending changes
	 * of the current one are settled first. Null when cancelled or not saved.
	 */
	public Manager createNewManager(String model, Manager current, String className, String extension, String typeName,
			Vector<Identifier> idList)
	{
		if (checkAndSaveManagerChanges(model, current, className, typeName) < 1)
			return null;
		NameDialog dlg = new NameDialog(getFrame(), true);
		dlg.setTitle("New " + typeName);
		List<String> names = new ArrayList<String>();
		if (idList != null)
		{
			for (Identifier id : idList)
				names.add(id.getName());
		}
		dlg.setExistingNames(names);
		dlg.setVisible(true);
		ClientWorkspace wksp = ClientApp.Workspace();
		if (dlg.isCanceled() || wksp == null)
			return null;
		String name = dlg.getName().trim();
		String description = dlg.getDescription().trim();
		Identifier id = wksp.getManagerIdentifier(model, className, name, extension);
		id.setDescription(description);
		Manager manager = wksp.newManager(model, className);
		if (manager == null)
			return null;
		manager.setName(name);
		manager.setDescription(description);
		if (!wksp.saveManagerAs(model, manager, id))
		{
			JOptionPane.showMessageDialog(getFrame(), "Unable to save " + typeName + " " + name, "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return manager;
	}
}
