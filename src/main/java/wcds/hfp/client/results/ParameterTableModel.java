/*
 * Table model that lists one basin element's parameters, with row titles in column 0 and values to
 * the right. The view chooses the columns: either parameter and value, or parameter, initial and
 * optimized. setParameterSummary chooses the rows from the element type: two Muskingum rows for a
 * reach and seven subbasin rows otherwise. getValueAt routes each value cell to the reach or
 * subbasin reader. Missing values show as "n/a" and unknown cells as an empty string.
 */
package wcds.hfp.client.results;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.ParameterString;

import javax.swing.table.AbstractTableModel;

import rma.util.RMAConst;

import wcds.hfp.model.ElementParameterSummary;
import wcds.hfp.model.HfpBasinElement;
import wcds.hfp.model.ReachParameterSummary;
import wcds.hfp.model.SubbasinParameterSummary;

public class ParameterTableModel extends AbstractTableModel {
	public final static int OPTIMIZED_PARAMETERS = 0;
	public final static int PARAMETER_VALUES = 1;
	
	static final String [] m_optParamColumnTitles = {
		"Parameter",
		"Initial",
		"Optimized"
	};
	
	static final String [] m_paramColumnTitles = {
			"Parameter",
			"Value"
	};
	
	String [] m_columnTitles;
	
	/**
	 * Row order here must match the row cases in getSubbasinValueAt. Entries built as
	 * ParameterString pair a label with a parameter id, while plain strings carry their units in
	 * the text.
	 */
	Object [] m_subbasinRowTitles = new Object[] {
			new ParameterString("Initial Deficit (%S)", Parameter.PARAMID_LOSSDEFICIT),
			new ParameterString("Loss Rate (%S)", Parameter.PARAMID_LOSSRATE),
			"Time of Concentration (hr)",
			"Storage Coefficient (hr)",
			new ParameterString("Baseflow at TOF (%S)", Parameter.PARAMID_FLOWPERAREA),
			"Threshold",
			"Recession Constant"
	};
	
	/**
	 * Row 0 is K and row 1 is X, matching the cases in getReachValueAt.
	 */
	Object [] m_reachSubbasinRowTitles = new Object[] {
			"Muskingum K",
			"Muskingum X"
	};
	
	/**
	 * Null means no summary is set, which makes the table empty.
	 */
	Object [] m_rowTitles;
	
	ElementParameterSummary m_parameterSummary;
	
	public ParameterTableModel() {
		m_columnTitles = m_paramColumnTitles;
		m_rowTitles = m_subbasinRowTitles;
	}
	
	/**
	 * Pass one of the two view constants, since any other value leaves the column titles unset.
	 * Row titles also stay unset here until setParameterSummary runs.
	 */
	public ParameterTableModel(int modelView) {
		switch(modelView) {
		case OPTIMIZED_PARAMETERS:
			m_columnTitles = m_optParamColumnTitles;
			break;
		case PARAMETER_VALUES:
			m_columnTitles = m_paramColumnTitles;
			break;
		}
	}
	
	@Override
	public int getColumnCount() {
		return m_columnTitles.length;
	}

	@Override
	public Object getValueAt(int row, int col) {
		if(col == 0) {
			return m_rowTitles[row];
		}
		// Column 0 needs no summary, so only value cells are guarded.
		if(m_parameterSummary == null) {
			return "";
		}
		// element type 2 is a reach; types 1 and 9 carry subbasin parameters
		if(m_parameterSummary.getElementType() == HfpBasinElement.REACH) {
			return getReachValueAt(row,col);
		} 
		else if(m_parameterSummary.getElementType() == HfpBasinElement.SUBBASIN ||
				m_parameterSummary.getElementType() == HfpBasinElement.GRIDDED_SUBBASIN) {
			return getSubbasinValueAt(row,col);
		} 
		return "";
	}
	
	private Object getReachValueAt(int row, int col) {
		// Column 1 reads the initial value and column 2 the optimized one. For a reach, cell (0,
		// 2) returns optMuskingumK as a Double.
		if(col < 1 || col > 2) {
			return "";
		}
		// The cast holds because getValueAt already matched the element type to a reach.
		ReachParameterSummary summary = (ReachParameterSummary)m_parameterSummary;
		switch(row)
		{
			case 0:
				return new Double(col == 1 ? summary.muskingumK : summary.optMuskingumK);
			case 1:
				return new Double(col == 1 ? summary.muskingumX: summary.optMuskingumX);
		}
		return "";
	}
	
	private Object getSubbasinValueAt(int row, int col) {
		if(col < 1 || col > 2) {
			return "";
		}
		// Guards against row indices past the seven subbasin rows.
		if(row < 0 || row >= m_subbasinRowTitles.length) {
			return "";
		}
		// Reached for both the subbasin and gridded subbasin types, and both must supply a
		// SubbasinParameterSummary.
		SubbasinParameterSummary summary = (SubbasinParameterSummary)m_parameterSummary;
		if(col == 1) {
			switch(row) {
			case 0:
				if(!RMAConst.isUndefinedValue(summary.initialDeficit)) {
					// Values with a parameter id come back as ParamDouble carrying the summary's
					// unit system, while hour and ratio values come back as Double.
					return new ParamDouble(summary.initialDeficit, Parameter.PARAMID_LOSSDEFICIT,
							m_parameterSummary.getUnitSystem());
				}
				return "n/a";
			case 1:
				if(!RMAConst.isUndefinedValue(summary.lossRate)) {
					return new ParamDouble(summary.lossRate, Parameter.PARAMID_LOSSRATE,
							m_parameterSummary.getUnitSystem());
				}
				return "n/a";
			case 2:
				if(!RMAConst.isUndefinedValue(summary.timeOfConcentration)) {
					return new Double(summary.timeOfConcentration);
				}
				return "n/a";
			case 3:
				if(!RMAConst.isUndefinedValue(summary.storageCoefficient)) {
					return new Double(summary.storageCoefficient);
				}
				return "n/a";
			case 4:
				if(!RMAConst.isUndefinedValue(summary.baseflowAtTOF)) {
					return new ParamDouble(summary.baseflowAtTOF, Parameter.PARAMID_FLOWPERAREA,
							m_parameterSummary.getUnitSystem());
				}
				return "n/a";
			case 5:
				if(!RMAConst.isUndefinedValue(summary.recessionThreshold)) {
					// The threshold is returned as text, unlike the other numeric rows.
					return new Double(summary.recessionThreshold).toString();
				}
				return "n/a";
			case 6:
				if(!RMAConst.isUndefinedValue(summary.recessionConstant)) {
					return new Double(summary.recessionConstant);
				}
				return "n/a";
			}
		}
		else 	if(col == 2) {
			switch(row) {
			case 0:
				// Optimized values mark absence with negative infinity rather than the
				// undefined-value test used for initial values.
				if(summary.optInitialDeficit == Double.NEGATIVE_INFINITY) return "n/a";
				return new ParamDouble(summary.optInitialDeficit, Parameter.PARAMID_LOSSDEFICIT,
							m_parameterSummary.getUnitSystem());
			case 1:
				if(summary.optLossRate == Double.NEGATIVE_INFINITY) return "n/a";
				return new ParamDouble(summary.optLossRate, Parameter.PARAMID_LOSSRATE,
						m_parameterSummary.getUnitSystem());
			case 2:
				if(summary.optTimeOfConcentration == Double.NEGATIVE_INFINITY) {
					return "n/a";
				}
				return new Double(summary.optTimeOfConcentration);
			case 3:
				if(summary.optStorageCoefficient == Double.NEGATIVE_INFINITY) {
					return "n/a";
				}
				return new Double(summary.optStorageCoefficient);
			case 4:
				if(summary.optBaseflowAtTOF == Double.NEGATIVE_INFINITY) {
					return "n/a";
				}
				return new ParamDouble(summary.optBaseflowAtTOF, Parameter.PARAMID_FLOWPERAREA,
							m_parameterSummary.getUnitSystem());
			case 5:
				if(summary.optRecessionThreshold == Double.NEGATIVE_INFINITY) {
					return "n/a";
				}
				return new Double(summary.optRecessionThreshold).toString();
			case 6:
				if(summary.optRecessionConstant == Double.NEGATIVE_INFINITY) {
					return "n/a";
				}
				return new Double(summary.optRecessionConstant);
			}
		}
		return "";
	}
	
	@Override
	public int getRowCount() {
		if(m_rowTitles == null) {
			return 0;
		}
		return m_rowTitles.length;
	}

	@Override
	public String getColumnName(int col) {
		return m_columnTitles[col];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// The table is display-only, so no cell accepts edits.
		return false;
	}

	public void setModelView(int modelView) {
		switch(modelView) {
		case OPTIMIZED_PARAMETERS:
			m_columnTitles = m_optParamColumnTitles;
			break;
		case PARAMETER_VALUES:
			m_columnTitles = m_paramColumnTitles;
			break;
		default:
			return;
		}
		// A structure change makes an attached table rebuild its columns for the new count.
		super.fireTableStructureChanged();	
	}
	
	public void setParameterSummary(ElementParameterSummary summary) {
		m_parameterSummary = summary;
		// With row titles cleared, getRowCount returns 0.
		if(m_parameterSummary == null) {
			m_rowTitles = null;
			super.fireTableDataChanged();
			return;
		}
		// Any non-reach type gets the subbasin rows, though getValueAt returns "" in value columns
		// for types other than the two subbasin ones.
		if(m_parameterSummary.getElementType() == HfpBasinElement.REACH) {
			m_rowTitles = m_reachSubbasinRowTitles;
		}
		else {
			m_rowTitles = m_subbasinRowTitles;
		}
		super.fireTableDataChanged();
	}
}
