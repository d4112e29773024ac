/* Stand-in for the host-framework class hec.model.PairedValuesTableModel: a two-column (x, y) table
 * model that shows a PairedValues and stores the table's pairs back into one (stubs/). */
package hec.model;

import hec.data.Units;

import java.util.Arrays;

public class PairedValuesTableModel extends ParamDoubleTableModel
{
	public PairedValuesTableModel(String[] columnLabels, boolean[] editable)
	{
		super(columnLabels, null, editable);
	}

	/** Shows the pairs, in the record's unit system; columns without a parameter take the record's. */
	public void setPairedValues(PairedValues pv)
	{
		clearAll();
		if (pv == null)
			return;
		if (getColumnParameter(0) < 0 && getColumnParameter(1) < 0)
			setColumnParameters(new int[] {pv.getParamXId(), pv.getParamYId()});
		setUnitSystem(pv.getUnitSystem());
		double[] x = pv.getXArray();
		double[] y = pv.getYArray();
		setNumRows(x.length);
		for (int i = 0; i < x.length; i++)
		{
			setValueAt(cell(x[i], 0), i, 0);
			setValueAt(cell(y[i], 1), i, 1);
		}
	}

	/** Puts the rows holding both an x and a y value into pv, in the table's unit system. */
	public void storeData(PairedValues pv)
	{
		double[] x = new double[getRowCount()];
		double[] y = new double[getRowCount()];
		int n = 0;
		for (int row = 0; row < getRowCount(); row++)
		{
			double xv = number(getValueAt(row, 0));
			double yv = number(getValueAt(row, 1));
			if (Double.isNaN(xv) || Double.isNaN(yv) || Double.isInfinite(xv) || Double.isInfinite(yv))
				continue;
			x[n] = xv;
			y[n] = yv;
			n++;
		}
		pv.setArrays(Arrays.copyOf(x, n), Arrays.copyOf(y, n));
		if (Units.isValidUnitsSystem(getUnitSystem()))
			pv.setUnitSystem(getUnitSystem());
	}
}
