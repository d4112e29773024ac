/* Stand-in for the outside library class rma.swing.RmaJLabel: a label whose "%S" shows the units of the RmaJDecimalField it labels (stubs/). */
package rma.swing;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

import hec.data.ParamDouble;
import hec.data.Parameter;
import rma.services.ServiceLookup;

public class RmaJLabel extends JLabel
{
	private final PropertyChangeListener _valueListener = e -> {
		revalidate();
		repaint();
	};

	public RmaJLabel(String text)
	{
		super(text);
	}

	/**
	 * The text with "%S" replaced by the units of the labelled field's parameter, in the unit
	 * system of its value (the display unit system if the value has none); blank if unknown.
	 */
	@Override
	public String getText()
	{
		String text = super.getText();
		if (text == null || text.indexOf("%S") < 0)
		{
			return text;
		}
		String units = "";
		Component c = getLabelFor();
		if (c instanceof RmaJDecimalField && ((RmaJDecimalField) c).getParamDouble() != null)
		{
			ParamDouble pd = ((RmaJDecimalField) c).getParamDouble();
			int system = pd.getUnitSystem() > 0 ? pd.getUnitSystem()
				: ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
			units = Parameter.getUnitsStringForSystem(pd.getParameterId(), system);
		}
		// "deg %S" with units that already read "deg F" shows them once
		if (units.startsWith("deg "))
		{
			text = text.replace("deg %S", "%S");
		}
		return text.replace("%S", units);
	}

	@Override
	public void setLabelFor(Component c)
	{
		Component old = getLabelFor();
		if (old != null)
		{
			old.removePropertyChangeListener("paramDouble", _valueListener);
		}
		super.setLabelFor(c);
		if (c != null)
		{
			c.addPropertyChangeListener("paramDouble", _valueListener);
		}
	}
}
