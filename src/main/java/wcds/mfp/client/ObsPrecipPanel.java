/*
 * Shows the observed lookback precipitation of a forecast for each zone in a three-row-band panel:
 * an editable row of per-zone scale factors, a read-only table of precip per time step, and a
 * totals row. fillPanel computes per-zone series through ObsMAPComputer, builds the main table's
 * model and fills matching rows; setForecast must be called first or fillPanel returns without
 * filling. Resizing the panel or the main table rebuilds the factor and totals rows to match the
 * main table's column widths, then reapplies the factors and recomputes the totals. Edits to a
 * factor cell rescale that zone's column in place, and savePanel writes the factors back to the
 * alternative.
 */
package wcds.mfp.client;

import hec.client.ClientApp;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;
import hec.model.ParamDoubleTableModel;
import hec.model.RunTimeWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.RmaDateTimeRenderer;
import rma.util.RMAConst;
import rma.util.RMAIO;

import wcds.cavi.model.Forecast;
import wcds.hfp.shared.ZoneConfig;
import wcds.mfp.MfpRmiWorkspace;
import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.ZonePrecipSpecifier;
import wcds.mfp.server.MfpFrame;

/**
 * Display observed precip used by the FORECAST. This is the
 * lookback precipitation.
 */
public class ObsPrecipPanel extends JPanel {
	private MfpFrame _parent;
	private RmaJTable _precipTable;
	private JPanel _sumPrecipPanel;
	private RmaJTable _sumPrecipTable;
	private JPanel _factorPanel;
	private RmaJTable _factorTable;
	/**
	 * Set by setForecast; fillPanel does nothing while it is null.
	 */
	private Forecast _forecast;
	/**
	 * Alternative of the last fill; the factor and totals rows stay hidden and savePanel does
	 * nothing while it is null.
	 */
	private MfpAlternative _mfpAlt;
	/**
	 * Unit system of the first non-null zone series of the last fill, used for every precip cell
	 * and total; kept from the previous fill when every series is null.
	 */
	private int _precipUnitSystem=0;
	private boolean _panelFilled; //this is set to true after filling
	private boolean _reloadFactors=true; //factor row is loaded from the alternative on the next rebuild


	public ObsPrecipPanel(MfpFrame parent)
	{
		super(new GridBagLayout());
		this._parent=parent;
		buildControls();
	}

	/**
	 * Build the user interface
	 */
	protected void buildControls() {
		_factorPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// Single-row table of zone factors; column 0 holds the row label and keeps the table's own
		// background, while factor columns use the plain table background.
		_factorTable = new RmaJTable(this) {
			public Color getCellBackground(int row, int col) {
				if (col > 0)
				{
					return UIManager.getColor("Table.background");
				}
				return super.getCellBackground(row, col);
			}
			public Dimension getPreferredScrollableViewportSize() {
				int rowHeight = _factorTable.getRowHeight();
				Dimension dim = super.getPreferredScrollableViewportSize();
				// The viewport is sized to exactly one row so the factor band takes no extra
				// height.
				dim.height = rowHeight;
				return dim;
			}
		};
		_factorTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_factorTable.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(0, 0, 0, 0);
		_factorPanel.add(_factorTable.getScrollPane(), gbc);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = .09;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(0, 5, 0, 5);
		this.add(_factorPanel, gbc);

		// Main table of lookback precip: column 0 holds time, each later column one zone, and no
		// cell is editable.
		_precipTable = new RmaJTable(this) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		_precipTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_precipTable.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(0, 5, 0, 5);
		this.add(_precipTable.getScrollPane(), gbc);

		_sumPrecipPanel = new JPanel(new GridBagLayout());
		 gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = .09;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(0, 5, 5, 5);
		this.add(_sumPrecipPanel, gbc);

		_sumPrecipTable = new RmaJTable(this) {
			public Dimension getPreferredScrollableViewportSize() {
				int rowHeight = _sumPrecipTable.getRowHeight();
				Dimension dim = super.getPreferredScrollableViewportSize();
				// Room for one row plus the horizontal scroll bar and a 25-pixel margin, since
				// this row's scroll bar shows under the shared scroll model.
				dim.height = rowHeight	+ _sumPrecipTable.getScrollPane().getHorizontalScrollBar().getHeight() + 25;
				return dim;
			}
		};
		_sumPrecipTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_sumPrecipTable.setBackground(this.getBackground());

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = .09;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(0, 0, 0, 0);
		_sumPrecipPanel.add(_sumPrecipTable.getScrollPane(), gbc);

		// All three tables scroll horizontally together
		BoundedRangeModel model = _precipTable.getScrollPane().getHorizontalScrollBar().getModel();
		_factorTable.getScrollPane().getHorizontalScrollBar().setModel(model);
		_sumPrecipTable.getScrollPane().getHorizontalScrollBar().setModel(model);

		// Each resize of the panel, the main table, its header or its scroll pane rebuilds the
		// factor and totals rows so their columns stay aligned with the main table.
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updateSizeSumPrecipRow();
			}
		});
		_precipTable.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updateSizeSumPrecipRow();
			}
		});
		_precipTable.getTableHeader().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updateSizeSumPrecipRow();
			}
		});
		_precipTable.getScrollPane().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updateSizeSumPrecipRow();
			}
		});
		_factorTable.getModel().addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				// Structural events report TableModelEvent.ALL_COLUMNS (-1), which
				// calculateObsPrecip rejects by its range check.
				int col=e.getColumn();
				calculateObsPrecip(col);
			}

		});
	}


	/**
	 * Set the forecast for this panel.
	 */
	public void setForecast(Forecast forecast) {
		_forecast = forecast;
		// Clearing the flags makes isPanelFilled false until the next fill and makes the next
		// factor-row rebuild read factors from the alternative again.
		_panelFilled=false;
		_reloadFactors=true;
	}


	/**
	 * Fill the panel
	 */
	public void fillPanel(MfpAlternative mfpAlt) {
		TimeSeriesContainer tsc;
		try {
			// Display the "waiting" cursor
			_parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (_forecast == null) {
				System.out.println("fillPanel:No forecast!");
				return;
			}
			_mfpAlt = mfpAlt;
			_reloadFactors=true;
			MfpRmiWorkspace mfpWksp=(MfpRmiWorkspace)mfpAlt.getWorkspace().getRemote();
			_precipTable.clearSelection();
			_factorTable.clearSelection();			
			_sumPrecipTable.clearSelection();

			// The MAPComputer computes MAP for the Alternative
			ObsMAPComputer mapComputer = new ObsMAPComputer();
			List<TimeSeriesContainer> containers = mapComputer.calcMAPByZone(mfpAlt, _parent.getZoneConfig(),
					_forecast);
			// The containers list is read by index, element i being the series for zone label i
			// and filling table column i+1.
			if (containers == null) {
				return;
			}
			// The first non-null element is found, and its units decide the unit system for the
			// whole table.
			tsc = containers.get(0);
			for (int i = 1; tsc == null && i < containers.size(); i++) {
				tsc = containers.get(i);
			}
			// The unit system of the first non-null container is used for every zone cell and for the
			// totals.
			if (tsc != null) {
				_precipUnitSystem=Units.getUnitSystemForUnits(tsc.units);
			}

			ZoneConfig zoneConfig = getPrecipZoneConfig();

			String[] zoneLabels = zoneConfig.getZoneLabelsList();
			String time=" \nTime";
			String[] headers = new String[zoneLabels.length + 1];
			headers[0] = time;
			for (int i = 0; i < zoneLabels.length; i++) {
				// The "\n" splits the header over two lines; savePanel cuts the zone name off at
				// that first "\n" to look up the zone.
				headers[i + 1] = zoneLabels[i]+"\n(%S)";
			}

			int nlabels=headers.length;
			int[] colParams = new int[nlabels];
			boolean[] editable = new boolean[nlabels];
			colParams[0]= -1;
			editable[0]=false;
			for (int i=1; i<colParams.length; i++) {
				colParams[i] = Parameter.PARAMID_PRECIP;
				editable[i]=false;
			}
			ParamDoubleTableModel newModel = new ParamDoubleTableModel(headers, colParams, editable);
			_precipTable.setModel(newModel);
			_precipTable.setPrecision(3);
			for(int c=1; c<_precipTable.getColumnCount(); c++)
			{
				_precipTable.setDoubleCellEditor(c, false);
			}
			RunTimeWindow forecastRtw = mapComputer.getRunTimeWindow();
			_precipTable.deleteCells();
			_precipTable.appendRows(forecastRtw.getNumLookbackSteps());

			HecTime hectime=null;
			TimeZone tz=ClientApp.Workspace().getTimeZone();
			for(int row=0; row<forecastRtw.getNumLookbackSteps(); row++)
			{
				// Each row shows the end of its step: with a 60-minute step, step time 06:00 is
				// shown as 07:00, and series times must equal these shifted times to land in the
				// row.
				hectime=forecastRtw.getTimeAtStep(row);
				hectime=new HecTime(hectime);
				hectime.addMinutes(forecastRtw.getTimeStepMinutes());
				HecTimeArray timeArray = new HecTimeArray(1);
				timeArray.setElementAt(hectime, 0);
				timeArray.setTimeZone(tz);
				hectime.setTimeIncrement(1);
				hectime.showTimeAsBeginningOfDay(true);
				_precipTable.setValueAt(timeArray, row, 0);
				for(int c=1; c<_precipTable.getColumnCount(); c++)
				{
					// Each cell starts at negative infinity with factor 1 and is overwritten only
					// where a series time matches the row time.
					ParamDouble pd=new FactorParamDouble(Double.NEGATIVE_INFINITY, Parameter.PARAMID_PRECIP, _precipUnitSystem);
					pd.setPrecision(3);
					_precipTable.setValueAt(pd, row, c);
				}
			}
			mapComputer.getRunTimeWindow();
			int wkspOffset=ClientApp.Workspace().getTimeZone().getRawOffset();
			int tzOffset=wkspOffset/3600000;
			try {
				for(int i=0; i<containers.size(); i++)
				{
					tsc=containers.get(i);
					if (tsc != null)
					{
						System.out.println("fillPanel:got "+tsc.numberValues+" back for zone "+zoneLabels[i]+" have "+_precipTable.getRowCount()+" rows");
						if (tsc.times != null && tsc.times.length > 0)
							System.out.println("fillPanel:first returned time="+tsc.times[0]+" first table time="+((HecTimeArray)_precipTable.getValueAt(0, 0)).element(0).value());
					}
					// Null series are passed on too; fillTableColumn ignores them, leaving that
					// column at its starting values.
					fillTableColumn(i+1, tsc);
				}
			} catch (Exception e) {
				System.out.println("fillPanel:Exception occurred "+e);
				e.printStackTrace(System.out);
			}

			_precipTable.setColumnWidth(0, 200);
			FontMetrics fm = _precipTable.getTableHeader().getFontMetrics(_precipTable.getTableHeader().getFont());
			for (int i = 0; i < zoneLabels.length; i++) {
				int width = fm.stringWidth(zoneLabels[i])+10;

				// Zone columns are label width plus 10 pixels, at least 55: a 30-pixel label gives
				// 55, an 80-pixel label gives 90.
				width=(width<55)?55:width;

				_precipTable.setColumnWidth(i+1, width);
			}

			_precipTable.setMlHeaderRenderer();

			_precipTable.setUnitsHeaderRenderer();

			_precipTable.setTimeCellEditor(0);
			newModel.setUnitSystem(ClientApp.Workspace().getUnitSystem());

			_sumPrecipTable.clearAll();
			_sumPrecipTable.setNumRows(1);
			_sumPrecipTable.setNumColumns(nlabels+1);

			_sumPrecipTable.getScrollPane().getColumnHeader().setVisible(false);

			_sumPrecipTable.setValueAt("Total Lookback Precip",0,0);
			_sumPrecipTable.setRowEnabled(false,0);
			_sumPrecipTable.setHorizontalAlignment(SwingConstants.RIGHT);
			
			_factorTable.setBackground(this.getBackground());
			_factorTable.getScrollPane().getColumnHeader().setVisible(false);
			_sumPrecipTable.setBackground(this.getBackground());
			
			_precipTable.getColumnModel().getColumn(0).setCellRenderer(new RmaDateTimeRenderer(2));
			// The flag is set before the resize pass, so the factor and totals rows are rebuilt
			// right away with the new columns.
			_panelFilled=true;
			updateSizeSumPrecipRow();
			_precipTable.setTimeZone(ClientApp.app().getClientTimeZone());

		} finally {
			// Set the cursor back to normal
			_parent.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * Compares series time i with the time in table row i by index, writing the value only on an
	 * exact match; the series must not have more times than the table has rows.
	 */
	protected void fillTableColumn(int col, TimeSeriesContainer tsc) {

		if (tsc == null || tsc.times == null || tsc.values == null) {
			return;
		}
		HecTime time2 = new HecTime();
		for (int i = 0; i < tsc.times.length; i++) {
			HecTimeArray timeArray = (HecTimeArray)_precipTable.getValueAt(i, 0);
			HecTime time = timeArray.element(0);
			time2.set(tsc.times[i]);
			if (time.value() == tsc.times[i])
			{
				ParamDouble pd=(ParamDouble) _precipTable.getValueAt(i, col);
				pd.setValue(tsc.values[i]);
				pd.setPrecision(3);
			}
		}
		int lastRow=_precipTable.getRowCount()-1;
		HecTime time1=((HecTimeArray)_precipTable.getValueAt(lastRow, 0)).element(0);
	}

	/**
	 * Save values to the current MfpAlternative.
	 */
	public boolean savePanel() {
		boolean success = true;
		MfpAlternative mfpAlt = getAlternative();
		if (mfpAlt == null) {
			return true;
		}
		// Commits a cell still being edited so a value the user has typed but not confirmed is
		// saved.
		_factorTable.commitEdit(true);
		for (int i = 1; i < _factorTable.getColumnCount(); i++) {
			String factorStr=_factorTable.getValueAt(0, i).toString();
			double factor=RMAIO.parseDouble(factorStr);
			if(RMAConst.isUndefinedValue(factor))
				factor=1.0;
			String zoneName=(String)_precipTable.getColumnModel().getColumn(i).getHeaderValue();
			int idx=zoneName.indexOf("\n");
			if(idx>-1)
				zoneName=zoneName.substring(0,idx);
			ZonePrecipSpecifier zonePrecip = mfpAlt.getZonePrecip(zoneName);
			// Zones missing from the alternative are skipped, yet the alternative is still marked
			// modified; the method returns true in every case.
			if (zonePrecip != null)
				zonePrecip.setAdjustmentFactor(factor);
			}
		mfpAlt.setModified(true);
		return success;
	}

	/**
	 * Get the zone configuration from the parent frame.
	 */
	private ZoneConfig getPrecipZoneConfig() {
		return _parent.getZoneConfig();
	}

	/**
	 * Get the current MfpAlternative.
	 */
	private MfpAlternative getAlternative() {
		return _mfpAlt;
	}


	/**
	 * Rebuilding the two single-row tables writes cells, so modified events on the parent are
	 * suppressed while it runs.
	 */
	private void updateSizeSumPrecipRow() {
		if (_sumPrecipPanel == null) {
			return;
		}
		_parent.setIgnoreModifiedEvents(true);
		updateTablePanel(_factorPanel, _factorTable);
		updateTablePanel(_sumPrecipPanel, _sumPrecipTable);
		_parent.setIgnoreModifiedEvents(false);

        // Factors are applied again after the rebuild, because the factor cells were just
        // rewritten.
        for (int i = 1; i < _precipTable.getColumnCount(); i++) {
        	calculateObsPrecip(i);
        }
        // Totals are recomputed once more after every factor has been reapplied.
        this.updateSumPrecipValues();
	}

	private void updateTablePanel(JPanel panel, RmaJTable table) {
		// The panel is hidden first and shown again only on success, so it stays hidden when there
		// is no alternative, zone configuration or zone label.
		panel.setVisible(false);
		MfpAlternative mfpAlt = getAlternative();
		if (mfpAlt == null) {
			return;
		}
		ZoneConfig zoneConfig = getPrecipZoneConfig();
		if (zoneConfig == null) {
			return;
		}
		_precipTable.validate();
		_precipTable.repaint();

		String[] labels = zoneConfig.getZoneLabelsList();
		if (labels == null || labels.length < 1) {
			return;
		}
		TableColumnModel precipTcm = _precipTable.getColumnModel();
		int ncol = precipTcm.getColumnCount();
		int nlabels = labels.length;

		int width1 = 0;
		// Sums the widths of the columns left of the zone columns, which is the time column.
		for (int i = 0; i < ncol - nlabels; i++) {
			width1 += precipTcm.getColumn(i).getWidth();
		}

		// Factor values already in the row are kept when it is rebuilt, until the panel is filled again.
		Object[] keptFactors = null;
		// Existing factors are kept only when the row already has one column per zone plus the
		// label column; otherwise they are read from the alternative.
		if (table == _factorTable && !_reloadFactors && table.getColumnCount() == nlabels+1) {
			keptFactors = new Object[nlabels];
			for (int i = 0; i < nlabels; i++) {
				keptFactors[i] = table.getValueAt(0, i+1);
			}
		}
		table.clearAll();
		table.setNumRows(1);
		table.setNumColumns(nlabels+1);
		String entry = null;
		if (table == _sumPrecipTable) {
			entry = "Total Lookback Precip:";
			table.setRowEnabled(false, 0);
		} else {
			entry = "Zone Scale Factor:";
			table.setCellEnabled(false, 0, 0);
			for (int i=0; i<labels.length; i++)
			{
				ZonePrecipSpecifier zonePrecip=mfpAlt.getZonePrecip(labels[i]);
				Double factor;
				if (keptFactors != null && keptFactors[i] != null)
					factor=new Double(RMAIO.parseDouble(keptFactors[i].toString()));
				else if(zonePrecip != null)
					factor=new Double(zonePrecip.getAdjustmentFactor());
				else
					factor=new Double(1.0);
				table.setValueAt(factor, 0, i+1);
			}
			// Later rebuilds keep what the user has entered instead of reloading from the
			// alternative.
			_reloadFactors=false;
		}
		table.setValueAt(entry, 0, 0);

		_sumPrecipTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		table.setHorizontalAlignment(SwingConstants.RIGHT);
		int availableWidth = _precipTable.getWidth() - (nlabels+1) * 2 - 5;
		if (width1 > availableWidth) {
			width1 = availableWidth;
		}
		availableWidth = availableWidth - width1;
		// Match the column widths of the precip table
		TableColumnModel sumtcm = table.getColumnModel();
		// Minimum widths are cleared first so any copied width, however narrow, can be applied.
		for (int i = 0; i < sumtcm.getColumnCount(); i++) {
			sumtcm.getColumn(i).setMinWidth(0);
		}
		// Widths are copied column by column from the main table, so this table needs at least as
		// many columns as the main table.
		for (int i = 0; i < precipTcm.getColumnCount(); i++) {
			int width = precipTcm.getColumn(i).getWidth();
			sumtcm.getColumn(i).setWidth(width);
			sumtcm.getColumn(i).setPreferredWidth(width);
			sumtcm.getColumn(i).setMaxWidth(width);
		}
		table.setDoubleCellEditor();
		panel.setVisible(true);
	}

	public void updateSumPrecipValues() {
		if (_sumPrecipPanel == null) {
			return;
		}
		MfpAlternative mfpAlt = getAlternative();
		if (mfpAlt == null) {
			return;
		}
		ZoneConfig zoneConfig = getPrecipZoneConfig();
		if (zoneConfig == null) {
			return;
		}
		String[] zoneLabels = zoneConfig.getZoneLabelsList();
		if (zoneLabels == null || zoneLabels.length < 1) {
			return;
		}

		TableModel tableModel = _precipTable.getModel();


		int ncol = tableModel.getColumnCount();
		// Zone columns are the last zoneLabels.length columns of the main table, so the time
		// column is skipped.
		int istartCol = ncol - zoneLabels.length;

		// Sum the valid values of each zone column

		double[] sumValues = new double[zoneLabels.length];
		for(int i=0; i<zoneLabels.length; i++)
		{
			double sum=0;
			int nrows=_precipTable.getNumRows();
			for(int j=0; j<nrows; j++)
			{
				Object obj = _precipTable.getCell(j, i + istartCol);
				if(obj instanceof ParamDouble)
				{
					ParamDouble pd=(ParamDouble)_precipTable.getCell(j, i + istartCol);
					// getValue returns the scaled value for FactorParamDouble cells, so totals
					// include the zone factor: values 0.2 and 0.3 with factor 2 total 1.0.
					double val=pd.getValue();
					// Values the library treats as invalid are left out of the sum.
					if(RMAConst.isValidValue(val))
						sum+=val;
				}
			}
			sumValues[i]=sum;
		}		


		int unitSystem = _precipUnitSystem;
		int ePrecision = 3;
		int istart = 1;
		int numZoneColumns = _sumPrecipTable.getColumnCount() - 1;
		// Never writes past the totals row's columns or past the number of zones, whichever is
		// smaller.
		numZoneColumns=Math.min(numZoneColumns, zoneLabels.length);
		for (int i = 0; i < numZoneColumns; i++) {
			
			ParamDouble pd = new ParamDouble(sumValues[i],Parameter.PARAMID_PRECIP,unitSystem,ePrecision);
			_sumPrecipTable.setValueAt(pd, 0, istart + i);
		}
	}
	
	
	/**
	 * Reads the factor for one zone column and stores it in every FactorParamDouble cell of that
	 * column, then repaints and recomputes the totals; stored values are not changed, so a later
	 * factor replaces rather than compounds the earlier one.
	 */
	public void calculateObsPrecip(int col)
	{
		if(col<1 || col>=_precipTable.getColumnCount())
			return;
		
		int rowCnt=_precipTable.getRowCount();
		String factorStr=_factorTable.getValueAt(0, col).toString();
		double factor=RMAIO.parseDouble(factorStr);

		// Negative or undefined factors are reset to 1
		if(factor < 0.0 || RMAConst.isUndefinedValue(factor))
		{
			factor=1.0;
			// The reset value is written back so the row shows the factor actually applied.
			_factorTable.setValueAt(new Double(factor), 0, col);
		}
		for(int i=0; i<rowCnt; i++)
		{
			Object obj = _precipTable.getValueAt(i, col);
			// Cells of any other type are left unscaled.
			if(obj instanceof FactorParamDouble)
			{
				FactorParamDouble pd=(FactorParamDouble)obj;
				pd.setFactor(factor);
			}
		}
		_precipTable.repaint();
		updateSumPrecipValues();

	}
	public boolean isPanelFilled()
	{
		return _panelFilled;
	}
	class HecTime7 extends HecTime
	{
		HecTime7(HecTime hecTime) {
			super(hecTime);
		}
		public String toString()
	    {
			return toString(7);
		}

	}
	
	/**
	 * A precip value that is reported scaled by the zone factor.
	 */
	class FactorParamDouble extends ParamDouble
	{
		private double _factor=1.0;
		
		FactorParamDouble(double value, int param, int unitSys)
		{
			super(value, param, unitSys);
		}
		
		/**
		 * Valid values are multiplied by the factor, e.g. 0.5 with factor 1.2 reads as 0.6;
		 * invalid values are returned unscaled.
		 */
		public double getValue()
	    {
			double value=super.getValue();
			if(!RMAConst.isValidValue(value))
				return value;
			else
				return value*_factor;
	    }
		
		/**
		 * Returns the stored value without the zone factor.
		 */
		public double getValueNoFactor()
		{
			return super.getValue();
		}
		
		public void setFactor(double factor)
		{
			_factor=factor;
		}
	}

}
