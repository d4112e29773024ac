package wcds.hfp.model;

import hec.heclib.util.HecTime;

import java.io.BufferedReader;
import java.util.Enumeration;

import wcds.hfp.shared.HmsParameterBlock;
import wcds.hfp.shared.Util;

/**
 For each run (alternative execution), the WCDS creates fresh copies of the three model files. 
 These three files are:<br>
 <ul>
 <li>Control Specifications</li>
 <li>Meteorologic Model</li>
 <li>Basin Model</li>
 </ul>
 Because the model executable relies on an accompanying index file with specific instructions 
 (parameter values) on how to run the model, the WCDS also creates and writes the values of 
 these parameters into copies of the index file.
*/
public class ModelIndexFile extends HmsDataFile
{
	String _projectName;
	String _basinName;
	String _precipName;
	String _controlName;
	private HecTime _forecastTime;

	/**
	Constructor for non-optimizer model. 
	*/
	public ModelIndexFile(String directory, String fileName)
	{
		// The copy is written back to the same directory and name it is read from. createData
		// reads the project .hms file rather than this one.
		fromDir = directory;
		fromFileName = fileName;
		toDir = directory;
		toFileName = fileName;
		fileMustExist = false;
	}

	/**
	Reads data into dataBlockList from the specified file.
	@return true if successful.
	 */
	protected boolean createData()
	{
		BufferedReader in;
		boolean isRead, isOK;

		isRead = false;
		isOK = true;

		// Open input file
		in = getBufferedReader(fromDir,
				 Util.generateHmsFileName(_projectName, ".hms"));
		// If the project file cannot be opened, nothing is loaded and false is returned.
		if(in != null) 
		{
			isRead = true;
			loadData(in);
			// i advances only when a block is kept. Removing shifts the next block into slot i, so
			// incrementing after a removal would skip it.
			for(int i=0; i < dataBlockList.size();)
			{
				HmsParameterBlock block = dataBlockList.elementAt(i);
				// All precipitation, basin and control blocks are dropped, so editData adds back
				// only the ones named for this run.
				if(block.getType().equals("precipitation")
				   || block.getType().equals("basin")
				   || block.getType().equals("control"))
				{
					dataBlockList.removeElementAt(i);
				}
				else
					++i;
			}
		}


		return isRead && isOK;
	}

	public void setProjectName(String name)
	{
		_projectName = name;
	}

	public void setForecastTime(HecTime forecastTime)
	{
		_forecastTime = forecastTime;
	}

	public void setModelNames(String basin, String precip, String control)
	{
		_basinName = basin;
		_precipName = precip;
		_controlName = control;
	}

	protected boolean editData()
	{
		HmsParameterBlock block;
		Enumeration list = dataBlockList.elements();

		boolean havePrecip, haveBasin, haveControl;
		// Each flag becomes true only when a block of that type, with the name given to
		// setModelNames, is already present, so no duplicate is added.
		havePrecip = haveBasin = haveControl = false;
/**
 * Edit Repetitive precipitation, basin, and control model blocks in the Index File.
 */
		while(list.hasMoreElements())
		{
			block = (HmsParameterBlock)list.nextElement();
			if(block.getType().equals("project"))
			{
				block.setParameterValue("Project", _projectName);
				String description = block.getParameterValue("Description");
				description = editDescription(description);
				block.setParameterValue("Description", description);
				// Both DSS names point to forecast.dss in the parent directory.
				block.setParameterValue("DefaultDSSFileName", "../forecast.dss");
				block.setParameterValue("DSSFileName", "../forecast.dss");

			}
			else if(block.getType().equals("precipitation")
					 && block.getName().equals(_precipName))
				havePrecip = true;
			else if(block.getType().equals("basin")
				 && block.getName().equals(_basinName))
				haveBasin = true;
			else if(block.getType().equals("control")
				 && block.getName().equals(_controlName))
				haveControl = true;
		}
		if(!havePrecip)
		{
			block = HmsParameterBlock.createBlock();
			block.addParameter("Precipitation", _precipName);
			String fileName = Util.generateHmsFileName(_precipName, ".met");
			block.addParameter("     FileName", fileName);
			block.addParameter("End", "");
			// Each missing block goes in at position 1, behind whatever block is first. Later
			// insertions push earlier ones down, so the final order after the first block is
			// control, basin, precipitation. A list with no blocks has no position 1.
			dataBlockList.insertElementAt(block, 1);
		}
		if(!haveBasin)
		{
			block = HmsParameterBlock.createBlock();
			block.addParameter("Basin", _basinName);
			String fileName = Util.generateHmsFileName(_basinName, ".basin");
			block.addParameter("     FileName", fileName);
			block.addParameter("End", "");
			dataBlockList.insertElementAt(block, 1);
		}
		if(!haveControl)
		{
			block = HmsParameterBlock.createBlock();
			block.addParameter("Control", _controlName);
			String fileName = Util.generateHmsFileName(_controlName, ".control");
			block.addParameter("     FileName", fileName);
			block.addParameter("End", "");
			dataBlockList.insertElementAt(block, 1);
		}
		return true;
	}

	/**
	Puts the forecast time at the front of the description, replacing an earlier one.
	 */
	private String editDescription(String description)
	{
		String newDescription = description;
		// A null or undefined forecast time leaves the description unchanged.
		if(_forecastTime != null && _forecastTime.isDefined())
		{
			String prefix = "<< Forecast Time is ";
			String suffix = " >> ";
			String timeString = prefix + _forecastTime.toString(7) + suffix;
			if(description.startsWith(prefix))
			{
				// Example: "<< Forecast Time is T1 >> Flood run" becomes the new time string
				// followed by "Flood run". If nothing follows the old suffix, only the new time
				// string remains.
				int end = description.indexOf(suffix) + suffix.length();
				if(description.indexOf(suffix) >= 0 && description.length() > end)
					newDescription = timeString + description.substring(end);
				else
					newDescription = timeString;
			}
			else
				newDescription = timeString + description;
		}
		return newDescription;
	}
}
