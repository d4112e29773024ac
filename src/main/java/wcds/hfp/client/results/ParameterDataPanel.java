/*
 * Shows one element's parameter results in one of two tables stacked in a card layout: a
 * two-column table of parameter values and a three-column table of initial and optimized values.
 * jbInit builds both tables and starts on the values table. Each table gets a grouped header whose
 * single group spans every column. Each show method retitles that group with the element name,
 * flips to its card, then hands the summary to the table's model, which picks its rows from the
 * element type.
 */
package wcds.hfp.client.results;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import rma.services.ServiceLookup;
import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.ParameterStringCellRenderer;

import wcds.hfp.model.ElementParameterSummary;

public class ParameterDataPanel extends JPanel {
	/**
	 * Card names are used both when adding the scroll panes and when switching cards, so the two
	 * must stay distinct.
	 */
	static final String PARAMETER_TABLE = "PARAMETER_TABLE";
	static final String OPRPARAMETER_TABLE = "OPTPARAMETER_TABLE";
	
	/**
	 * Title of the header group over all columns, where {0} is the element name; for example "R1"
	 * gives "Parameter Data for Element R1".
	 */
	MessageFormat m_parameterHeader = 
			new MessageFormat("Parameter Data for Element {0}");
	
	RmaJTable m_parameterTable = new RmaJTable(this);
	RmaJTable m_optParameterTable = new RmaJTable(this);
	JPanel m_cardPanel = new JPanel(new CardLayout());
	
	public ParameterDataPanel() {
		// Any failure during layout is only printed, so the panel may be left partly built.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setLayout(new GridBagLayout());
		
		add(m_cardPanel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RmaInsets.INSETS5555, 0, 0));

		m_cardPanel.add(m_parameterTable.getScrollPane(), PARAMETER_TABLE);
		m_cardPanel.add(m_optParameterTable.getScrollPane(), OPRPARAMETER_TABLE);
		
		// This constructor leaves the model's row titles unset, so this table has no rows until a
		// summary arrives.
		m_parameterTable.setModel(new ParameterTableModel(ParameterTableModel.PARAMETER_VALUES));
		m_parameterTable.getColumnModel().getColumn(0)
				.setCellRenderer(new ParameterStringCellRenderer()); // ParameterString
		m_parameterTable.setDoubleCellEditor(1, true);
		m_parameterTable.setPrecision(3);
		m_parameterTable.setDisplayUnitsSystem(
				ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem());
		GroupableTableHeader gTableHeader = 
				new GroupableTableHeader(m_parameterTable.getColumnModel());
		// Until a summary is shown, the name is empty and the group title ends after "Element ".
		ColumnGroup g = new ColumnGroup(m_parameterHeader.format(new String[] {""}));
		for (int i = 0; i < m_parameterTable.getColumnCount(); i++) {
			g.add(m_parameterTable.getColumnModel().getColumn(i));
		}
		gTableHeader.addColumnGroup(g);
		m_parameterTable.setTableHeader(gTableHeader);

		// The no-argument constructor starts with the seven subbasin row titles and two columns.
		// Switching to the optimized view gives three columns before the model is attached, so the
		// table builds all three.
		ParameterTableModel model = new ParameterTableModel();
		model.setModelView(ParameterTableModel.OPTIMIZED_PARAMETERS);
		m_optParameterTable.setModel(model);
		m_optParameterTable.getColumnModel().getColumn(0)
				.setCellRenderer(new ParameterStringCellRenderer()); // ParameterString
		m_optParameterTable.setDoubleCellEditor(1, true);
		m_optParameterTable.setDoubleCellEditor(2, true);
		m_optParameterTable.setPrecision(3);
		m_optParameterTable.setDisplayUnitsSystem(
				ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem());
		gTableHeader = 
				new GroupableTableHeader(m_optParameterTable.getColumnModel());
		g = new ColumnGroup(m_parameterHeader.format(new String[] {""}));
		for (int i = 0; i < m_optParameterTable.getColumnCount(); i++) {
			g.add(m_optParameterTable.getColumnModel().getColumn(i));
		}
		gTableHeader.addColumnGroup(g);
		m_optParameterTable.setTableHeader(gTableHeader);
		
		((CardLayout)m_cardPanel.getLayout()).show(m_cardPanel, PARAMETER_TABLE);
	}
	
	public void showOptParameterResults(ElementParameterSummary summary) {
		// A null summary keeps the title with an empty name and lets the model clear its rows.
		String name = summary != null ? summary.getElementName() : "";
		setColumnHeaderText(m_optParameterTable,
				m_parameterHeader.format(new String[] {name}));
		((CardLayout)m_cardPanel.getLayout()).show(m_cardPanel, OPRPARAMETER_TABLE);
		((ParameterTableModel)m_optParameterTable.getModel()).setParameterSummary(summary);
	}

	public void showParameterResults(ElementParameterSummary summary) {
		String name = summary != null ? summary.getElementName() : "";
		setColumnHeaderText(m_parameterTable, 
				m_parameterHeader.format(new String[] {name}));
		((CardLayout)m_cardPanel.getLayout()).show(m_cardPanel, PARAMETER_TABLE);
		((ParameterTableModel)m_parameterTable.getModel()).setParameterSummary(summary);
	}
	
	/**
	 * Relies on jbInit having placed column 0 in a column group. Only the first group found is
	 * retitled, and repainting the header makes the new text show at once.
	 */
	private void setColumnHeaderText(JTable table, String text) {
		TableColumn tableColumn = table.getColumnModel().getColumn(0);
		Enumeration enumeration = 
			((GroupableTableHeader)table.getTableHeader()).getColumnGroups(tableColumn);
		
		ColumnGroup cg = (ColumnGroup)enumeration.nextElement();
		cg.setHeaderValue(text);
		table.getTableHeader().repaint();
		
	}
}
