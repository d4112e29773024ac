/*
 * Shows one of three read-only summary tables for an HFP basin element: forecast, optimization or
 * lookback. The tables are stacked in a card layout, so only the one most recently set is visible.
 * jbInit builds each table with its model, its column formatting and a grouped header whose single
 * group title comes from a MessageFormat. setElement, setTrial and setLookbackSummary each retitle
 * their table's header group with the summary name, flip the card to that table and hand the
 * summary to its model. A row of radio buttons below the cards switches the volume unit of all
 * three models together, so every table shows the same unit.
 */
package wcds.hfp.client.results;

import hec.client.ClientApp;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

import rma.services.ServiceLookup;
import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.ParameterStringCellRenderer;

import wcds.SortedTable;
import wcds.cavi.model.ForecastRun;
import wcds.hfp.model.ElementForecastSummary;
import wcds.hfp.model.ElementLookbackSummary;
import wcds.hfp.model.ElementOptimizationSummary;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpBasinElement;

public class SummaryDataPanel extends JPanel {
		
	
	/**
	 * Each key both registers a table's scroll pane in m_cardPanel and selects it through
	 * CardLayout.show, so the add and show calls must use the same constant.
	 */
	private static final String OPTIMIZATION_SUMMARY = "OPT_SUMMARY";
	private static final String FORECAST_SUMMARY = "FORECAST_SUMMARY";
	private static final String LOOKBACK_SUMMARY = "LOOKBACK_SUMMARY";
	
	JPanel m_cardPanel = new JPanel(new CardLayout());
	/**
	 * {0} receives the summary name; jbInit formats with an empty string, so before any summary is
	 * set the header reads only the prefix.
	 */
	MessageFormat m_forecastHeaderFormat = new MessageFormat("Forecast Summary for Element {0}");
	MessageFormat m_optimizationHeaderFormat = new MessageFormat("Optimization Summary for Element {0}");	
	MessageFormat m_lookbackHeaderFormat = new MessageFormat("Lookback Summary for Element {0}");		
	

	/**
	 * The anonymous subclass reports a fixed 250 by 150 preferred viewport; the other two tables
	 * are built the same way.
	 */
	RmaJTable m_forecastSummaryTable = new RmaJTable(this) {
		public Dimension getPreferredScrollableViewportSize() {
			return new Dimension(250,150);
		}
	};
	
	RmaJTable m_optimizationSummaryTable = new RmaJTable(this) {
			public Dimension getPreferredScrollableViewportSize() {
				return new Dimension(250,150);
			}
		};
		
	RmaJTable m_lookbackSummaryTable = new RmaJTable(this) {
		public Dimension getPreferredScrollableViewportSize() {
			return new Dimension(250,150);
		}
	};	
		
	/**
	 * Read by getBasinElement; while it is null that lookup returns null at once.
	 */
	ForecastRun  m_forecastRun;
	String m_elementName;
	String m_trialName;
	/**
	 * Holds the "Volume Units" label and the three unit radio buttons in a single row under the
	 * cards.
	 */
	JPanel jPanel1 = new JPanel();
	JRadioButton m_volumeRadio = new JRadioButton();
	JRadioButton m_depthRadio = new JRadioButton();
	JRadioButton m_flowRadio = new JRadioButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel jLabel1 = new JLabel();
	

	/**
	 * Any exception from jbInit is printed and swallowed, so construction still completes even if
	 * the layout was only partly built.
	 */
	public SummaryDataPanel() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Each table's model must be installed before its header group is built, because the grouping
	 * loops read getColumnCount from the model.
	 */
	void jbInit() throws Exception {	
		setLayout(new GridBagLayout());	
		jPanel1.setLayout(gridBagLayout1);
		int unitSystem = ClientApp.Workspace() != null ? ClientApp.Workspace().getUnitSystem() : 1; // 1 (English) without a workspace
		// unit system 2 shows metric labels
		m_volumeRadio.setText(unitSystem == 2 ? "<HTML>1000 m<SUP>3</SUP></HTML>" :"Acre ft");
		m_volumeRadio.setToolTipText("");
		// The listener casts each table's model to SummaryTableModel, so every model installed
		// below must extend it; pushing the same unit to all three keeps the tables consistent.
		m_volumeRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((SummaryTableModel)m_optimizationSummaryTable.getModel()).setVolumeUnitsType(SummaryTableModel.THOUSANDM3);
				((SummaryTableModel)m_forecastSummaryTable.getModel()).setVolumeUnitsType(SummaryTableModel.THOUSANDM3);
				((SummaryTableModel)m_lookbackSummaryTable.getModel()).setVolumeUnitsType(SummaryTableModel.THOUSANDM3);				
			}});
		m_depthRadio.setText(unitSystem == 2 ? "mm" :"in");
		// MM makes getVolumeValue read the depth and round it to two decimals.
		m_depthRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((SummaryTableModel)m_optimizationSummaryTable.getModel()).setVolumeUnitsType(SummaryTableModel.MM);
				((SummaryTableModel)m_forecastSummaryTable.getModel()).setVolumeUnitsType(SummaryTableModel.MM);
				((SummaryTableModel)m_lookbackSummaryTable.getModel()).setVolumeUnitsType(SummaryTableModel.MM);				
			}});
		m_flowRadio.setText(unitSystem == 2 ? "cms" :"cfs");
		// CMS makes getVolumeValue read the average flow rate.
		m_flowRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((SummaryTableModel)m_optimizationSummaryTable.getModel()).setVolumeUnitsType(SummaryTableModel.CMS);
				((SummaryTableModel)m_forecastSummaryTable.getModel()).setVolumeUnitsType(SummaryTableModel.CMS);
				((SummaryTableModel)m_lookbackSummaryTable.getModel()).setVolumeUnitsType(SummaryTableModel.CMS);				
			}});


		jLabel1.setText("Volume Units");		
		// The card panel takes row 0 across two grid columns with full weight in both directions,
		// so it absorbs all spare space; the unit bar in row 1 only stretches horizontally.
		add(m_cardPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		
		add(jPanel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5505, 0, 0));		
		
		// Grid x positions, not add order, set the on-screen order: label at 0, then volume at 2,
		// depth at 3 and flow at 4, leaving column 1 empty.
		jPanel1.add(m_depthRadio, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
			   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, RmaInsets.insets(0, 5, 0, 5), 1, 1));
		jPanel1.add(m_volumeRadio, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
			   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, RmaInsets.insets(0, 5, 0, 5), 1, 1));
		jPanel1.add(m_flowRadio, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0
				  ,GridBagConstraints.CENTER, GridBagConstraints.NONE, RmaInsets.insets(0, 5, 0, 5), 1, 1));	
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			    ,GridBagConstraints.WEST, GridBagConstraints.NONE, RmaInsets.insets(0, 5, 0, 5), 0, 0));		
		// The group makes the three buttons mutually exclusive. setSelected does not fire their
		// action listeners, so the initial volume choice matches the models only because their own
		// default is THOUSANDM3.
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_depthRadio);
		bg.add(m_volumeRadio);
		bg.add(m_flowRadio);
		m_volumeRadio.setSelected(true);
		// Column 0 of each table is painted in the header background colour, so the parameter-name
		// column reads as a row header.
		Color bgColor = UIManager.getColor("TableHeader.background");
		
		// The forecast table has two numeric columns, 1 and 2, each 100 pixels wide, with double
		// editors and two-decimal precision.
		m_forecastSummaryTable.setModel(new ForecastSummaryTableModel());
		m_forecastSummaryTable.setColumnWidth(0, 200);
		m_forecastSummaryTable.setPreferredScrollableViewportSize(new Dimension(250, 100));
		m_forecastSummaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_forecastSummaryTable.setColumnBackground(0, bgColor);
		m_forecastSummaryTable.getColumnModel().getColumn(0).setCellRenderer(new ParameterStringCellRenderer());
		m_forecastSummaryTable.setDoubleCellEditor(1, true);
		m_forecastSummaryTable.setDoubleCellEditor(2, true);
		m_forecastSummaryTable.setPrecision(2);
		m_forecastSummaryTable.setColumnWidth(1, 100);
		m_forecastSummaryTable.setColumnWidth(2, 100);
		// Values are shown in the display units system reported by the units display service.
		m_forecastSummaryTable.setDisplayUnitsSystem(ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem());			
		// One ColumnGroup spanning every column puts a single title row over the whole table. The
		// set methods later find this group again through column 0.
		GroupableTableHeader gTableHeader = new GroupableTableHeader(m_forecastSummaryTable.getColumnModel());
		ColumnGroup g = new ColumnGroup(m_forecastHeaderFormat.format(new String[]{""}));	
		for (int i=0; i<m_forecastSummaryTable.getColumnCount();i++) {
			g.add(m_forecastSummaryTable.getColumnModel().getColumn(i));	
		}	
		gTableHeader.addColumnGroup(g);			
		m_forecastSummaryTable.setTableHeader(gTableHeader);
		m_cardPanel.add(m_forecastSummaryTable.getScrollPane(),FORECAST_SUMMARY);


		// The optimization table is configured the same way, but has three numeric columns, 1 to
		// 3.
		m_optimizationSummaryTable.setModel(new OptimizationSummaryTableModel());
		m_optimizationSummaryTable.setPreferredScrollableViewportSize(new Dimension(250, 100));		
		m_optimizationSummaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_optimizationSummaryTable.setColumnWidth(0, 200);
		m_optimizationSummaryTable.setColumnBackground(0, bgColor);
		m_optimizationSummaryTable.getColumnModel().getColumn(0).setCellRenderer(new ParameterStringCellRenderer());
		m_optimizationSummaryTable.setPrecision(2);
		m_optimizationSummaryTable.setDoubleCellEditor(1, true);
		m_optimizationSummaryTable.setDoubleCellEditor(2, true);
		m_optimizationSummaryTable.setDoubleCellEditor(3, true);		
		m_optimizationSummaryTable.setDisplayUnitsSystem(ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem());
		gTableHeader = new GroupableTableHeader(m_optimizationSummaryTable.getColumnModel());
		g = new ColumnGroup(m_optimizationHeaderFormat.format(new String[]{""}));
		for (int i=0; i<m_optimizationSummaryTable.getColumnCount();i++) {
			g.add(m_optimizationSummaryTable.getColumnModel().getColumn(i));	
		}		
		gTableHeader.addColumnGroup(g);			
		m_optimizationSummaryTable.setTableHeader(gTableHeader);
		m_cardPanel.add(m_optimizationSummaryTable.getScrollPane(),OPTIMIZATION_SUMMARY);		

		
		// The lookback table widens both column 0 and column 1 to 200 pixels and has only one
		// numeric column. No viewport size is set here, so the table relies on the overridden
		// getter.
		m_lookbackSummaryTable.setModel(new LookbackTableModel());	
		m_lookbackSummaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);				
		m_lookbackSummaryTable.setColumnWidth(0, 200);
		m_lookbackSummaryTable.setColumnWidth(1, 200);		
		m_lookbackSummaryTable.setColumnBackground(0, bgColor);
		m_lookbackSummaryTable.getColumnModel().getColumn(0).setCellRenderer(new ParameterStringCellRenderer());
		m_lookbackSummaryTable.setDoubleCellEditor(1, true);	
		m_lookbackSummaryTable.setPrecision(2);
		m_lookbackSummaryTable.setDisplayUnitsSystem(ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem());				
		gTableHeader = new GroupableTableHeader(m_lookbackSummaryTable.getColumnModel());
		g = new ColumnGroup(m_lookbackHeaderFormat.format(new String[]{""}));	
		for (int i=0; i<m_lookbackSummaryTable.getColumnCount();i++) {
			g.add(m_lookbackSummaryTable.getColumnModel().getColumn(i));	
		}	
		gTableHeader.addColumnGroup(g);			
		m_lookbackSummaryTable.setTableHeader(gTableHeader);
		m_cardPanel.add(m_lookbackSummaryTable.getScrollPane(),LOOKBACK_SUMMARY);
		
		((CardLayout)m_cardPanel.getLayout()).show(m_cardPanel, FORECAST_SUMMARY);	
	}		
	

	/**
	 * Scans the basin model's component list in order and returns the first element whose name
	 * equals elemName. It prints a message and returns null when there is no run, no alternative
	 * or no match, and a null elemName never matches.
	 */
	private HfpBasinElement getBasinElement(String elemName) {
		if (m_forecastRun == null) {
			return null;
		}
		HfpAlternative hfpAlternative = m_forecastRun.getHfpAlternative();
		if (hfpAlternative == null) {
			System.out.println("No HFP Altnative for forecast run " + m_forecastRun);
			return null;
		}
		SortedTable table = hfpAlternative.getBasinModel().getComponentList();
		Enumeration  enumeration = table.elements();
		HfpBasinElement element = null;
		while (enumeration.hasMoreElements()) {
			HfpBasinElement tElement = (HfpBasinElement)enumeration.nextElement();
			if (tElement.getName().equals(elemName)) {
				element = tElement;
				break;				
			}	
		}
		if (element == null) {
			System.out.println("No BasinElement of Name " + elemName + " for Hfp Alternative " + hfpAlternative.getName());
			return null;	
		}
		return element;
	}

	/**
	 * Retitles the forecast header, shows the forecast card, then clears the model before checking
	 * for null. A null summary therefore leaves an empty table under a header that shows only the
	 * prefix.
	 */
	public void setElement(ElementForecastSummary summary) {
		TableColumn tableColumn = m_forecastSummaryTable.getColumnModel().getColumn(0);
		Enumeration enumeration =
			((GroupableTableHeader) m_forecastSummaryTable.getTableHeader())
			.getColumnGroups(tableColumn);
		// The first group enumerated for column 0 is the one built in jbInit; nextElement relies
		// on that group being present.
		ColumnGroup cg = (ColumnGroup) enumeration.nextElement();
		String name = (summary != null) ? summary.getName() : "";
		cg.setHeaderValue(m_forecastHeaderFormat.format(new String[]{name}));
		m_forecastSummaryTable.getTableHeader().repaint();		
		((CardLayout)m_cardPanel.getLayout()).show(m_cardPanel, FORECAST_SUMMARY);		
		((ForecastSummaryTableModel)m_forecastSummaryTable.getModel()).setForecastSummary(null);
		if (summary  == null) {
			System.out.println("Null ElementForecastSummary in SummaryDataPanel.setElement");		
			return;
		}								
		((ForecastSummaryTableModel)m_forecastSummaryTable.getModel()).setForecastSummary(summary);
		
	}
	
	/**
	 * Does the same as setElement, but for the optimization table and its card.
	 */
	public void setTrial(ElementOptimizationSummary summary) {
		TableColumn tableColumn = m_optimizationSummaryTable.getColumnModel().getColumn(0);
		Enumeration enumeration =
			((GroupableTableHeader) m_optimizationSummaryTable.getTableHeader())
			.getColumnGroups(tableColumn);
		ColumnGroup cg = (ColumnGroup) enumeration.nextElement();
		String name = (summary != null) ? summary.getName() : "";
		cg.setHeaderValue(m_optimizationHeaderFormat.format(new String[]{name}));
		m_optimizationSummaryTable.getTableHeader().repaint();					
		((CardLayout)m_cardPanel.getLayout()).show(m_cardPanel, OPTIMIZATION_SUMMARY);	
		((OptimizationSummaryTableModel)m_optimizationSummaryTable.getModel()).setOptimizationSummary(null);		
		if (summary  == null) {
			System.out.println("Null ForecastRun or Null Element Name in SummaryDataPanel.setTrial");		
			return;
		}							
		((OptimizationSummaryTableModel)m_optimizationSummaryTable.getModel()).setOptimizationSummary(summary);
	}

	/**
	 * Unlike the other two setters, this one does not clear the model first; it passes the
	 * summary, including null, straight to the model.
	 */
	public void setLookbackSummary(ElementLookbackSummary summary) {
		TableColumn tableColumn = m_lookbackSummaryTable.getColumnModel().getColumn(0);
		Enumeration enumeration =
			((GroupableTableHeader) m_lookbackSummaryTable.getTableHeader())
			.getColumnGroups(tableColumn);
		ColumnGroup cg = (ColumnGroup) enumeration.nextElement();
		String name = (summary != null) ? summary.getName() : "";
		cg.setHeaderValue(m_lookbackHeaderFormat.format(new String[]{name}));
		m_lookbackSummaryTable.getTableHeader().repaint();					
		((CardLayout)m_cardPanel.getLayout()).show(m_cardPanel, LOOKBACK_SUMMARY);	
		((LookbackTableModel)m_lookbackSummaryTable.getModel()).setLookbackSummary(summary);
	}
}
