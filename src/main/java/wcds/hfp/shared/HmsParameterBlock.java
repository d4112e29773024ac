package wcds.hfp.shared;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/** 
	HmsParameterBlock is a class used to read, write and manipulate
	the parameter blocks in HMS files.
	
	For example, the following would be a parameter block for a SubBasin
	in a HEC-HMS watershed file:
	Subbasin: Subbasin-1
    Downstream: Junction-1
    Canvas X: 4698
    Canvas Y: 2610
    Area: 63.200000
    Loss Rate: Initial and Constant
    Transform: Snyder Unit Hydrograph
    Baseflow: Nonlinear Reservoir
    End:
*/
public class HmsParameterBlock
{	

	// Parameters are keyword/value string pairs.
	static class Parameter
	{
		String keyword;
		String value;
		
		// Return a new copy of this Parameter
		Parameter copy()
		{
			Parameter param = new Parameter();
			// copy requires a non-null keyword and value; new String(null) throws
			// NullPointerException.
			param.keyword= new String(this.keyword);
			param.value= new String(this.value);
			return param;
		}
	}
	
	String type;   // Subbasin, e.g.
	String name;
	Vector<Parameter> parameters= new Vector<Parameter>();
	/**
	 * The shared cursor used by resetParameterIterator and the next... methods. A copy starts at
	 * 0.
	 */
	int iteratorIndex;

	// private because it must be created by a HmsParameterBlock method
	private HmsParameterBlock()
	{
	}
	
	/** Create a new instance.
		@return A new instance of HmsParameterBlock.
	*/
	public static HmsParameterBlock createBlock()
	{
		return new HmsParameterBlock();
	}
	
	/** createBlock creates a new HmsParameterBlock from the specified parameters. */
	public static HmsParameterBlock createBlock(String type, String name)
	{
		HmsParameterBlock block = new HmsParameterBlock();
		// type is lower-cased and trimmed, but the header parameter keeps the caller's text, so
		// writeBlock writes the original case.
		block.type = type.toLowerCase().trim();
		block.name = name.trim();
		// The header is stored as the first parameter, the same layout readBlock produces.
		block.addParameter(type, name);
		return block;
	}
	
	/** copy returns a new instance that has the same values as the receiving instance. */
	public HmsParameterBlock copy()
	{
		HmsParameterBlock block = new HmsParameterBlock();
		int count= parameters.size();
		for(int i= 0; i<count; ++i)
		{
			Parameter param= parameters.elementAt(i).copy();
			block.parameters.addElement(param);
		}
		// Copying needs type and name to be set. A block from the no-argument createBlock has
		// neither.
		block.type = new String(this.type);
		block.name = new String(this.name);
		return block;
	}
	
	/** readBlock is a static method that returns the next Parameter Block in
		the file stream. The instance is initialized with the parameters and 
		names read from the stream.
		@param in The stream of the HMS file being read.
		@return A parameter Block from the stream; it is empty if no parameters were read.
		@throws IOException Thrown if the BufferedReader read method fails.
	*/
	public static HmsParameterBlock readBlock(BufferedReader in) throws IOException
	{
		HmsParameterBlock block = new HmsParameterBlock();
		
		String line;
		while((line= in.readLine()) != null)
		{
			int colonPos= line.indexOf(':');
			// A line with no colon, or a colon in column 0, becomes an empty placeholder, but only
			// after the header is read. Leading blank lines are skipped, and writeBlock writes the
			// placeholders back as blank lines.
			if(colonPos <= 0)
			{
				if(block.parameters.size() > 0)
				{
					Parameter param = new Parameter();
					param.keyword= "";
					param.value= "";
					block.parameters.addElement(param);
				}
				continue;
			}
			
			Parameter param= new Parameter();
			String left= line.substring(0, colonPos);
			StringBuffer buffer= new StringBuffer(left);
			// Every space in the keyword is removed, including the indent. "    Canvas X: 4698" is
			// stored as keyword "CanvasX" with value "4698", and lookups must use "CanvasX".
			removeBlanks(buffer);
			param.keyword= buffer.toString();
			if(line.length() > colonPos + 1)
				param.value = line.substring(colonPos+1).trim();
			else
				param.value= "";
			block.parameters.addElement(param);
			// The first parameter is the header. "Subbasin: Subbasin-1" gives type "subbasin" and
			// name "Subbasin-1".
			if(block.parameters.size() == 1)
			{
				block.type = param.keyword.toLowerCase().trim();
				block.name = param.value.trim();
			}
			// "End" is kept as the last parameter. At end of stream without End, the block stops
			// there. With nothing read, it is empty and type and name stay null.
			if(param.keyword.equalsIgnoreCase("End"))
				break;
		}
		
		int count = block.parameters.size();
		// Trailing placeholders can remain only when the stream ended without End. They are
		// dropped here.
		for(int i = count-1; i >= 0; --i)
		{
			Parameter param = block.parameters.elementAt(i);
			if(!param.keyword.equals("")) break;
			block.parameters.removeElementAt(i);
		}
		
		return block;
	}

	/** 
		writeBlock writes this Parameter Block to the specified stream.
		It adds a blank line after the block is written.
		@param out The stream to write (in HMS format).
		@throws IOException Thrown if a BufferedWriter method fails.
	*/
	public void writeBlock(BufferedWriter out) throws IOException
	{
		int count = parameters.size();
		for(int i= 0; i<count; ++i)
		{
			Parameter param= parameters.elementAt(i);
			if(!param.keyword.equals(""))
			{
				out.write(param.keyword);
				out.write(": ");
				if(param.value != null) out.write(param.value);
			}
			out.newLine();
		}
		// The extra blank line separates blocks. readBlock skips it because it comes before the
		// next block's header.
		out.newLine();		
	}

	/** 
		Adds a parameter with the specified keyword and value to this HmsParameterBlock.
		It is always added as the last keyword. 
		@param keyword The keyword of the parameter.
		@param value The value of the parameter.
	*/
	public void addParameter(String keyword, String value)
	{
		Parameter param = new Parameter();
		param.keyword = keyword;
		param.value = value;
		parameters.addElement(param);
	}
	
	/** Insert a parameter before a specified keyword. If the before keyword is
		not found, then the parameter is not added.
		@param beforeKey Insert the new parameter before this keyword.
		@param keyword The keyword of the parameter.
		@param value The value of the parameter.
	*/
	public void insertParameterBefore(String beforeKey, String keyword, String value)
	{
		int count = parameters.size();
		for(int i=0; i< count; ++i)
		{
			Parameter param= parameters.elementAt(i);
			// The stored keyword is trimmed and compared ignoring case. beforeKey is used as
			// given, so it must carry no surrounding blanks.
			if(param.keyword.trim().equalsIgnoreCase(beforeKey))
			{
				param = new Parameter();
				param.keyword = keyword;
				param.value = value;
				parameters.insertElementAt(param, i);
				return;
			}
		}
	}

	/**
		@return true if the HmsParameterBlock has no parameters.
	*/
	public boolean isEmpty()
	{
		return parameters.size() == 0;
	}

	/**
		@return The subbasin, reach or whatever name.
	*/
	public String getName()
	{
		return name;
	}

	/**
		@return The block type in lower case (subbasin, e.g.).
	*/
	public String getType()
	{
		return type;
	}
	
	/** 
		Return the value of the first parameter that matches the specified keyword. 
		@param keyword
		@return The first parameter value whose keyword matches
	*/
	public String getParameterValue(String keyword)
	{
		int count= parameters.size();
		for(int i= 0; i<count; ++i)
		{
			Parameter param= parameters.elementAt(i);
			if(param.keyword.trim().equalsIgnoreCase(keyword))
				return param.value.trim();
		}
		return null;
	}

	/** Updates the value of the first parameter that matches the
		specified keyword. If no matching parameter is found nothing
		is done.
		@param keyword
		@param value
	*/
	public void setParameterValue(String keyword, String value)
	{
		int count= parameters.size();
		for(int i=0; i<count; ++i)
		{
			Parameter param= parameters.elementAt(i);
			if(param.keyword.trim().equalsIgnoreCase(keyword))
			{
				param.value= value;
				break;
			}
		}
	}
	
	/** Replace the keyword for a parameter with the specified
		oldKey with newKey.
		@param oldKey
		@param newKey
	*/
	public void replaceKeyword(String oldKey, String newKey)
	{
		int count= parameters.size();
		for (int i=0; i<count; ++i)
		{
			Parameter param= parameters.get(i);
			if(param.keyword.trim().equalsIgnoreCase(oldKey))
			{
				param.keyword= newKey;
				if(i == 0)
				{
					// Renaming the header keyword at index 0 also updates type; name is left
					// unchanged.
					this.type = newKey.toLowerCase().trim();
				}
				break;
			}
		}
	}
	
	/** 
		Move the internal index that returns parameter values to the
		first parameter in the list. For example, you would
		call resetParameterIterator followed by a series of calls to
		nextParameterValue to get the values of all parameters with
		the same keyword.
	*/
	public void resetParameterIterator()
	{
		iteratorIndex = 0;
	}
	
	/** 
		@return True if the internal index has not reached the end
		of the parameter list.
	*/
	public boolean iteratorHasMoreElements()
	{
		return iteratorIndex < parameters.size();
	}
	
	/**
		Return the next parameter value for a parameter with a 
		specific keyword, starting at the internal index.
		@param keyword the keyword to search for.
		@return The next parameter value for a parameter with the 
		specified keyword, or an empty string if there is none.
	*/
	public String nextParameterValue(String keyword)
	{
		Parameter param;
		while(iteratorIndex < parameters.size())
		{
			param= parameters.elementAt(iteratorIndex);
			// The index moves past the match, so repeated calls return successive parameters with
			// the same keyword.
			++iteratorIndex;
			if(param.keyword.trim().equalsIgnoreCase(keyword))
				return param.value;			
		}
		return "";
	}
	
	/**
		Move the iterator index to the next keyword.
		@return The keyword at the current iterator index.
	*/
	public String nextKeyword()
	{
		// The index advances before it is read. Right after resetParameterIterator, the first call
		// returns the keyword at index 1, skipping the header.
		++iteratorIndex;
		if(iteratorIndex < parameters.size())
		{
			Parameter param = parameters.elementAt(iteratorIndex);
			return param.keyword.trim();
		}
		return "";
	}
	
	/** Return the value at the current iterator index. */
	public String parameterValue()
	{
		Parameter param;
		if(iteratorIndex < parameters.size())
		{
			param = parameters.elementAt(iteratorIndex);
			return param.value;
		}
		return "";
	}

	// remove all blanks in the StringBuffer
	// and return as string.
	// tab characters are not removed.
	public static String removeBlanks(StringBuffer s)
	{
		int i;
		char c;
		// Scanning backwards keeps deleteCharAt from shifting characters not yet visited. The
		// buffer passed in is changed in place.
		for(i= s.length()-1; i>=0; --i)
		{
			c= s.charAt(i);
			if(c == ' ')
				s.deleteCharAt(i);
		}

		return new String(s);
	}


}
