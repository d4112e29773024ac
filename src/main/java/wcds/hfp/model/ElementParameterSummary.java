package wcds.hfp.model;

/***
 * ElementParameterSummary contains a list of parameters and their values for basin elements.
 * it refers to the Element Type and the Element Name
 * 
 *
 */
public class ElementParameterSummary
{
	/**
	 * Name and type are fixed by the constructor and have no setters.
	 */
	String _elementName;
	int _elementType = 0;
	/**
	 * Nothing here sets this, so it always stays 0.
	 */
	int _unitSystem;

	
	/**
	 * Construct a summary for a parameter of any type
	 * @param name
	 * @param type
	 */
	public ElementParameterSummary(String name, int type) {
		_elementName = name;
		_elementType = type;
	}
	
	public String getElementName()
	{
		return _elementName;
	}


	public int getElementType()
	{
		return _elementType;
	}


	public int getUnitSystem()
	{
		return _unitSystem;
	}
	

}
