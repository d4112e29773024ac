/* Stand-in for the outside library class rma.swing.RmaJDecimalField: a text field for one decimal number; blank means undefined (stubs/). */
package rma.swing;

import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import hec.data.ParamDouble;
import rma.util.RMAConst;

public class RmaJDecimalField extends JTextField
{
	private ParamDouble _paramDouble;
	private boolean _modified;
	private boolean _setting;

	public RmaJDecimalField()
	{
		super();
		setHorizontalAlignment(JTextField.RIGHT);
		setDocument(new PlainDocument()
		{
			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
			{
				if (str == null)
				{
					return;
				}
				for (int i = 0; i < str.length(); i++)
				{
					if ("0123456789.-+eE".indexOf(str.charAt(i)) < 0)
					{
						return;
					}
				}
				super.insertString(offs, str, a);
			}
		});
		getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				changed();
			}

			public void removeUpdate(DocumentEvent e)
			{
				changed();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
	}

	private void changed()
	{
		if (!_setting)
		{
			_modified = true;
		}
	}

	/** The number shown, or Double.NEGATIVE_INFINITY (undefined) when the field is blank or not a number. */
	public double getValue()
	{
		String s = getText().trim();
		if (s.isEmpty())
		{
			return Double.NEGATIVE_INFINITY;
		}
		try
		{
			return Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
			return Double.NEGATIVE_INFINITY;
		}
	}

	/** Undefined values show as a blank field. */
	public void setValue(double value)
	{
		_setting = true;
		try
		{
			setText(RMAConst.isValidValue(value) ? format(value) : "");
		}
		finally
		{
			_setting = false;
		}
		_modified = false;
	}

	/** Shows the value; its parameter and unit system give the units a label for this field shows. */
	public void setValue(ParamDouble value)
	{
		ParamDouble old = _paramDouble;
		_paramDouble = value;
		setValue(value == null ? Double.NEGATIVE_INFINITY : value.getValue());
		firePropertyChange("paramDouble", old, value);
	}

	/** The ParamDouble last given to setValue, or null. */
	public ParamDouble getParamDouble()
	{
		return _paramDouble;
	}

	/** True when the user changed the text since the last setValue. */
	public boolean isModified()
	{
		return _modified;
	}

	/** Keeps its width when its panel is squeezed. */
	@Override
	public java.awt.Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/** The shortest plain text of the number ("1.5", "2", "0.0001"). */
	static String format(double value)
	{
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}
}
