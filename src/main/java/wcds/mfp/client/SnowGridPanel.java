package wcds.mfp.client;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.RmiFileChooserField;
import hec.lang.ApplicationProperties;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.server.RemoteWrapper;
import hec.server.TSDataSetDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.text.PathnameDocument;
import rma.util.RMAIO;

import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.SnowMeltOptions;

public class SnowGridPanel extends DefaultJPanel
{
	private RmaJTable _gridAssignmentTable;
	private MfpAlternative _mfpAlt;
	private TSDataSet _tsDataSet;
	private TSDataSetDialog _tsDataSetDialog;
	private GridDssTableModel _tableModel;
	private RmiFileChooserField _dspmConfigFileFld;
	
	public SnowGridPanel()
	{
		buildControls();
	}
	
	protected void buildControls()
	{
		setLayout(new GridBagLayout());
		
		// Create the table.
		_gridAssignmentTable = new RmaJTable(this, new String[] {"Grid", "A Part", "B Part", "C Part", "F Part"}) {
			/**
			 * Overridden to use six rows as the suggested size for the table
			 */
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// The preferred height is six rows; with 20-pixel rows that is 120 pixels.
				d.height = getRowHeight() * 6;
				return d;
			}
		};
		_gridAssignmentTable.setAddRemoveEnabled(false);
		_gridAssignmentTable.setColumnEnabled(false, 0);
		_tableModel = new GridDssTableModel();
		_gridAssignmentTable.setModel(_tableModel);
		
		GridBagConstraints gbc = new GridBagConstraints();

		// Add the table to this panel.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.;
		gbc.weighty = 1.;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(_gridAssignmentTable.getScrollPane(), gbc);
		
		// Create the pathname chooser button.
		JButton pathChooserButton = new JButton("Pick Pathnames");
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(pathChooserButton, gbc);
		
		// Create a label and field for selecting the DSPM configuration file.
		JLabel label = new JLabel("DSPM Configuration File:");
		label.setToolTipText("<html>Configuration File used by DSPM<br>during the Data Acquisition Process</html>");
		label.setDisplayedMnemonic('D');
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(label, gbc);
		
		// Create the field for selecting the configuration file. When a full path is put in the field, try to
		// make it relative to the workspace, or precede it with the application home variable.
		_dspmConfigFileFld = new RmiFileChooserField()
		{
			public void setText(String path)
			{
				if (path.length() == 0)
				{
					super.setText(path);
					return;
				}
				
				// Only a full path without a variable gets rewritten; text that already holds a
				// "$" or is relative is stored exactly as given.
				if (path.indexOf('$') > -1 || !RMAIO.isFullPath(path))
				{
					super.setText(path);
					return;
				}
				
				// See if we can find the file relative to the workspace path.
				String basePath = ClientApp.Workspace().getWorkspacePath();
				String newPath = RMAIO.getRelativePath(basePath, path);
				// An unchanged result means the file does not lie under the workspace, so the
				// application home is tried next.
				if (!path.equals(newPath))
				{
					super.setText(newPath);
					return;
				}
					
				// See if we can find the file relative to the application home path.
				String appHome = ApplicationProperties.getAppHomeVariable();
				basePath = ClientApp.Workspace().getServerProperty(appHome);
				newPath = RMAIO.getRelativePath(basePath, path);
				if (!path.equals(newPath))
				{
					// The relative part gets the variable prefix so getPath can resolve it later;
					// with variable HOME and part cfg/dspm.txt the text becomes
					// $HOME/cfg/dspm.txt.
					newPath = "$" + appHome + "/" + newPath;
					super.setText(newPath);
					return;
				}
				// Outside both the workspace and the application home, the full path is kept
				// unchanged.
				super.setText(newPath);
			}
			
			public String getPath()
			{
				// If the path stored in the field
				// contains a "$", it should be resolved.
				String path = super.getPath();
				// Only reads resolve the variable; the field text keeps the "$" form, and that
				// form is what savePanel stores.
				if (path.indexOf("$") > -1)
					path = ClientApp.app().parsePathName(path);
				return path;
			}
		};

		// Make sure $ is allowed in the path.
		PathnameDocument doc = (PathnameDocument) _dspmConfigFileFld.getDocument();
		// This must run before any setText with a "$" path, such as the one fillPanel makes.
		doc.addAllowableChar('$', 0);

		// Associate the field with the label.
		label.setLabelFor(_dspmConfigFileFld);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(_dspmConfigFileFld, gbc);
		
		// Associate the pick pathnames button handler.
		pathChooserButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				pathChooserButtonAction();
			}
		});
	}
	
	public void fillPanel(MfpAlternative mfpAlt)
	{
		_mfpAlt = mfpAlt;
		
		// Rows are appended below, so the table has to start empty for each alternative.
		_gridAssignmentTable.deleteCells();
		
		if (_mfpAlt == null)
		{
			return;
		}
		
		SnowMeltOptions smo = _mfpAlt.getSnowMeltOptions();
		if (smo != null)
		{
			// There is one row per PATH_NAMES entry, in that order; a missing identifier becomes
			// an empty placeholder that still carries its type, so the row shows its grid name and
			// can be matched later.
			for (int i = 0; i < SnowMeltOptions.PATH_NAMES.length; i++)
			{
				String type = SnowMeltOptions.PATH_NAMES[i];
				DSSIdentifier dssId = smo.getDssIdentifier(type);
				if (dssId == null)
				{
					dssId = new DSSIdentifier();
					dssId.setType(type);
				}
				_tableModel.addDSSIdentifier(dssId);
			}
			String dspmConfigFile = smo.getDspmConfigFile();
			if (dspmConfigFile != null)
				_dspmConfigFileFld.setText(dspmConfigFile);
			else
				_dspmConfigFileFld.setText("");
		}
		else
		{
			for (int i = 0; i < SnowMeltOptions.PATH_NAMES.length; i++)
			{
				String type = SnowMeltOptions.PATH_NAMES[i];
				DSSIdentifier dssId = new DSSIdentifier();
				dssId.setType(type);
				_tableModel.addDSSIdentifier(dssId);
			}
			_dspmConfigFileFld.setText("");
		}
	}
	
	protected void pathChooserButtonAction()
	{
		// tmp variables.
		DSSIdentifier dssId = null;
		TSRecord tsRec = null;

		/**
		 * Create a data set containing the dss identifiers from the table that
		 * is in this panel
		 */
		if (_tsDataSet == null)
		{
			_tsDataSet = new TSDataSet();
			_tsDataSet.setWorkspace(_mfpAlt.getWorkspace());
		}
		
		// Clear all rows.
		_tsDataSet.clearTSRecordList();
		
		// Reference to data manager.
		DSSManager dataManager = null;
		try
		{
			dataManager = _mfpAlt.getDSSFileManager();
			_tsDataSet.setDSSFileManagerWrapper(new RemoteWrapper(dataManager));
		}
		catch (Exception re)
		{
			_mfpAlt.printMessage("  Error getting DSS File Manager");
			System.out.println( "Error getting DSS File Manager (MfpFrame.jButton_dssPathname_Action)  " + re);
			re.printStackTrace();
			return;
		}
		
		// Create a label for each column.
		String[] labels = new String[SnowMeltOptions.PATH_NAMES.length];
		System.arraycopy(SnowMeltOptions.PATH_NAMES, 0, labels, 0, labels.length);

		// Get the snow melt options.
		SnowMeltOptions smo = _mfpAlt.getSnowMeltOptions();
		
		// Add a row for each table entry to the data set.
		for (int i = 0; i < _tableModel.getRowCount(); i++)
		{
			// Get or create the record for this entry.
			dssId = _tableModel.getDSSIdentifierAt(i);
			// Records are keyed by alternative name and grid type, so reopening the dialog reuses
			// the records made before.
			tsRec = _tsDataSet.getTSRecord(_mfpAlt.getName(), dssId.getType());

			if (tsRec == null)
			{
				tsRec = _tsDataSet.createTSRecord(_mfpAlt.getName(), dssId.getType());
			}
			tsRec.setDSSPathname(dssId.getDSSPath());
			tsRec.setDSSFilename(dssId.getFileName());
		}

		TSDataSetDialog dlg = new TSDataSetDialog()
		{
			public void setVisible(boolean visible)
			{
				super.setVisible(visible);
				// Rows are copied back only when the dialog is hidden with ok set; any other close
				// leaves the table unchanged.
				if (!visible && ok)
					tsDataSetDialogClosing(this);
			}
		};
		dlg.setLocationRelativeTo(this);
		dlg.setTSDataSet(_tsDataSet);
		dlg.setVisible(true);
	}

	void tsDataSetDialogClosing(TSDataSetDialog dlg)
	{
		// Process the rows.
		Vector tsvec = _tsDataSet.getTSRecords();
		int nlen = tsvec.size();
		// Get the snowmelt options from the alternative.
		SnowMeltOptions smo = _mfpAlt.getSnowMeltOptions();

		DSSPathname pathname = new DSSPathname();
		// Fill table model with DSS identifiers from the data set
		for (int i = 0; i < nlen; i++)
		{
			TSRecord rec = ((TSRecord) tsvec.elementAt(i));
			String name = rec.getParamName();

			if (name != null)
			{
				// Associate with correct table row 
				for(int r = 0; r < _gridAssignmentTable.getRowCount(); r++)
				{
					// Records are matched to rows by the grid type in column 0; a record with no
					// matching row is ignored.
					if (name.equals(_gridAssignmentTable.getValueAt(r, 0)))
					{
						pathname.setPathname(rec.getDSSPathname());
						// The D and E parts are cleared, so only the A, B, C and F parts shown in
						// the table are kept.
						pathname.setDPart("");
						pathname.setEPart("");
					
						// Copy the tsrecord information to the reference.
						DSSIdentifier dssId = new DSSIdentifier(rec.getDSSFilename(), pathname.getPathname());
						dssId.setType(name);
						// Set the data in the model
						_tableModel.setDSSIdentifierAt(r,  dssId);
					}
				}
			}
		}

	}
	
	public boolean savePanel()
	{
		// If there is no alternative, return true.
		if (_mfpAlt == null)
			return true;
		
		SnowMeltOptions smo = _mfpAlt.getSnowMeltOptions();
		for (int i = 0; i < _gridAssignmentTable.getRowCount(); i++)
		{
			DSSIdentifier dssId = _tableModel.getDSSIdentifierAt(i);
			// Identifiers are saved under their grid type, which the grid column keeps from being
			// edited.
			smo.setDssIdentifier(dssId.getType(), dssId);
		}
		// getText stores the workspace-relative or "$"-prefixed form, not the resolved path.
		smo.setDspmConfigFile(_dspmConfigFileFld.getText());
		
		// Make this alternative dirty.
		_mfpAlt.setModified(true);
		
		return true;
	}

	class GridDssTableModel extends AbstractRmaTableModel
	{
		List _data;
		/**
		 * This one parser is reused by every cell read and write, so its contents are valid only
		 * within a single call.
		 */
		DSSPathname _dssPathname;
		
		GridDssTableModel()
		{
			_data = new ArrayList();
			_dssPathname = new DSSPathname();

			m_columnNames = new String[] {"Grid", "A Part", "B Part", "C Part", "F Part"};
		}
		
		public void setDSSIdentifierAt(int row, DSSIdentifier dssId)
		{
			// A row out of range is ignored silently.
			if (row >= _data.size() || row < 0)
				return;
			_data.set(row, dssId);
			fireTableRowsUpdated(row, row);
			return;
		}
		
		void addDSSIdentifier(DSSIdentifier dssId)
		{
			if (dssId == null)
				return;
			_data.add(dssId);
			// Each add appends one row; after the third add, row 2 is reported as inserted.
			fireTableRowsInserted(_data.size() - 1, _data.size() - 1);
		}
		
		@Override
		public int getRowCount()
		{
			return _data.size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{

			// An out-of-range row or column gives null instead of throwing.
			if (rowIndex >= _data.size())
				return null;
			if (columnIndex >= m_columnNames.length)
				return null;
			DSSIdentifier dssId = (DSSIdentifier)_data.get(rowIndex);
			// The grid name is returned before parsing, so it shows even when no pathname is set.
			if (columnIndex == 0)
				return dssId.getType(); 
			String path = dssId.getDSSPath();
			// With no pathname yet, every part column shows as empty.
			if (path == null)
				return "";
			_dssPathname.setPathname(path);
			
			switch ( columnIndex )
			{
			case 0 : return dssId.getType();
			case 1 : return _dssPathname.getAPart();
			case 2 : return _dssPathname.getBPart();
			case 3 : return _dssPathname.getCPart();
			case 4 : return _dssPathname.getFPart();
			default:
				return null;
			}					
		}
		
		public DSSIdentifier getDSSIdentifierAt(int row)
		{
			if (row >= _data.size() || row < 0)
				return null;
			return (DSSIdentifier)_data.get(row);
		}
		
		public void clearAll()
		{
			_data.clear();
			fireTableDataChanged();
		}
		
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return (columnIndex == 0 ? false : true);
		}
	
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			if ( columnIndex == 0 )
				return;
			if (rowIndex >= _data.size() || rowIndex < 0)
				return;

			DSSIdentifier dssId = (DSSIdentifier)_data.get(rowIndex);
			String path = dssId.getDSSPath();	
			// A missing pathname is parsed as empty, so the first part edited starts a new
			// pathname.
			if (path == null)
				_dssPathname.setPathname("");
			else
				_dssPathname.setPathname(path);
			
			String pathPart = aValue.toString();
			
			switch ( columnIndex )
			{
			case 1 : _dssPathname.setAPart(pathPart); break;
			case 2 : _dssPathname.setBPart(pathPart); break;
			case 3 : _dssPathname.setCPart(pathPart); break;
			case 4 : _dssPathname.setFPart(pathPart); break;
			default:
				break;
			}					
			// The identifier held in the list is changed in place, so the row reflects the edit at
			// once.
			dssId.setDSSPath(_dssPathname.getPathname());
			fireTableCellUpdated(rowIndex, columnIndex);
			return;
		}
		
	}
}
