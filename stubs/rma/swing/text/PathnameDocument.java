/* Stand-in for the outside library class rma.swing.text.PathnameDocument: a text document for file pathnames that refuses characters not allowed in them unless told otherwise (stubs/). */
package rma.swing.text;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PathnameDocument extends PlainDocument
{
	/** Characters refused unless allowed with addAllowableChar; control characters are always refused. */
	private static final String REFUSED = "<>\"|?*$";

	/** Characters allowed anyway, with the first text position each may take. */
	private final Map<Character, Integer> _allowed = new HashMap<Character, Integer>();

	public PathnameDocument()
	{
		super();
	}

	/** Allows c at text positions from fromIndex on (0: anywhere). */
	public void addAllowableChar(char c, int fromIndex)
	{
		_allowed.put(c, fromIndex);
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null)
		{
			return;
		}
		StringBuilder accepted = new StringBuilder();
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			Integer from = _allowed.get(c);
			if (Character.isISOControl(c))
			{
				continue;
			}
			if (from != null)
			{
				if (offs + accepted.length() < from)
				{
					continue;
				}
			}
			else if (REFUSED.indexOf(c) >= 0)
			{
				continue;
			}
			accepted.append(c);
		}
		if (accepted.length() > 0)
		{
			super.insertString(offs, accepted.toString(), a);
		}
	}
}
