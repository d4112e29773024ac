/* Stand-in for the host-framework dialog hec.client.DSSListSelector: lists the record pathnames of a
 * DSS data file (optionally only those matching a pathname-part filter); "Set Pathname" hands the
 * selected records to its parent, "Close" closes it with an empty selection (stubs/). */
package hec.client;

import hec.csinterface.DSSManager;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.heclib.dss.HecDataManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class DSSListSelector extends JDialog
{
	private final DSSListSelectorParent _parent;
	private final JTextField _fileTxt = new JTextField(30);
	private final DefaultListModel<String> _listModel = new DefaultListModel<String>();
	private final JList<String> _list = new JList<String>(_listModel);
	private String _directory;
	/** Pathname parts A to F that records must match (blank matches all). */
	private String[] _filter = new String[6];
	private Vector<DataReference> _selection = new Vector<DataReference>();
	private CombinedDataManager _dataManager;

	/**
	 * @param selectionMode 1 selects one record, otherwise several
	 * @param modal whether showing the dialog blocks
	 * @param networked whether the files are the server's (in one process they are this machine's)
	 */
	public DSSListSelector(DSSListSelectorParent parent, String title, int selectionMode, boolean modal, boolean networked)
	{
		super((Frame) null, title, modal);
		_parent = parent;
		_list.setSelectionMode(selectionMode == 1 ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JPanel top = new JPanel(new BorderLayout(5, 0));
		top.add(new JLabel("DSS File:"), BorderLayout.WEST);
		_fileTxt.addActionListener(e -> openDSSFile(_fileTxt.getText().trim()));
		top.add(_fileTxt, BorderLayout.CENTER);
		JButton browse = new JButton("Open...");
		browse.addActionListener(e -> browse());
		top.add(browse, BorderLayout.EAST);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton set = new JButton("Set Pathname");
		JButton close = new JButton("Close");
		set.addActionListener(e -> setPressed());
		close.addActionListener(e -> closePressed());
		buttons.add(set);
		buttons.add(close);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				closePressed();
			}
		});
		setSize(600, 420);
	}

	/** The directory "Open..." starts in. */
	public void setDirectory(String directory)
	{
		_directory = directory;
	}

	/** A pathname whose non-blank parts the listed records must match, e.g. "/////IR-YEARLY//". */
	public void setFilter(String filter)
	{
		String[] parts = new String[6];
		if (filter != null)
		{
			String[] split = filter.split("/", -1);
			for (int i = 0; i < 6 && i + 1 < split.length; i++)
				parts[i] = split[i + 1].trim();
		}
		_filter = parts;
		fillList();
	}

	/** Shows the records of the file. */
	public void openDSSFile(String fileName)
	{
		_fileTxt.setText(fileName == null ? "" : fileName);
		if (fileName != null && fileName.length() > 0)
			_directory = new File(fileName).getAbsoluteFile().getParent();
		fillList();
	}

	private void fillList()
	{
		_listModel.clear();
		String fileName = _fileTxt.getText().trim();
		if (fileName.length() == 0)
			return;
		List<String> paths;
		try
		{
			paths = HecDataManager.getPathnames(fileName);
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot read " + fileName + ":\n" + e.getMessage(), getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		for (String path : paths)
		{
			if (matches(path))
				_listModel.addElement(path);
		}
	}

	private boolean matches(String path)
	{
		String[] parts = path.split("/", -1);
		for (int i = 0; i < 6; i++)
		{
			if (_filter[i] == null || _filter[i].length() == 0)
				continue;
			if (i + 1 >= parts.length || !_filter[i].equalsIgnoreCase(parts[i + 1].trim()))
				return false;
		}
		return true;
	}

	private void browse()
	{
		JFileChooser chooser = new JFileChooser(_directory);
		chooser.setFileFilter(new FileNameExtensionFilter("DSS files (*.dss)", "dss"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			openDSSFile(chooser.getSelectedFile().getPath().replace('\\', '/'));
	}

	private void setPressed()
	{
		List<String> selected = _list.getSelectedValuesList();
		if (selected.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Please select a pathname.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		Vector<DataReference> refs = new Vector<DataReference>();
		String fileName = _fileTxt.getText().trim();
		for (String path : selected)
		{
			Vector<String> blocks = new Vector<String>();
			blocks.add(path);
			refs.add(new DataReference(fileName, path, blocks));
		}
		_selection = refs;
		if (_parent != null)
			_parent.dssListSelectorClosed(false, this);
	}

	private void closePressed()
	{
		_selection = new Vector<DataReference>();
		if (_parent != null)
			_parent.dssListSelectorClosed(true, this);
		setVisible(false);
	}

	/** The data references (file and pathname) set by the last "Set Pathname"; empty after Close. */
	public Vector getSelectionList()
	{
		return _selection;
	}

	public CombinedDataManager getDataManager()
	{
		if (_dataManager == null)
			_dataManager = new CombinedDataManager(new DSSManager());
		return _dataManager;
	}
}
