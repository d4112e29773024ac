package wcds.hfp.model;

import hec.heclib.util.HecTime;

import java.util.Enumeration;

import wcds.hfp.shared.HmsParameterBlock;

/**
 * ControlSpecFile is used to read the current control specifications file and modify
 * the information in that file to reflect a new control specification.
 * 
 *
 */
public class ControlSpecFile extends HmsDataFile
{

	HecTime _startTime;
	HecTime _endTime;
	int _interval;
	String _controlName;

	
	/**
	 * The basic constructor.
	 * @param directory The directory where the data file is located.
	 * @param fileName  The name of the data file.
	 */
	public ControlSpecFile (String directory, String fileName)
	{
		// The file is read from and written back to the same place.
		fromDir = directory;
		fromFileName = fileName;
		toDir = directory;
		toFileName = fileName;
		// The file may be absent, because createData can build its only block from the stored
		// fields.
		fileMustExist = false;
	}
	

	/**
	 * createData will create the HmsParameterBlock and add it to dataBlockList.
	 * If called, this should be used in place of editData().  However,
	 * the _controlName, _startTime, _endTime, and _interval data members
	 * must be provided before calling createData().
	 */
	public boolean createData ()
	{
		// The control name, both times and the interval must all be set first; a null start or end
		// time throws here.
		HmsParameterBlock block = HmsParameterBlock.createBlock("Control", _controlName);
		block.addParameter("     Start Date", _startTime.date());
		block.addParameter("     Start Time", _startTime.time());
		block.addParameter("     End Date", _endTime.date());
		block.addParameter("     End Time", _endTime.time());
		// The interval is written as plain integer text, so 15 becomes "15".
		block.addParameter("     Time Interval", Integer.toString(_interval));
		// The empty "End" parameter closes the block and has to stay last.
		block.addParameter("End", "");
		// The block is appended, so calling this after a read would add a second control block.
		dataBlockList.addElement(block);
		return true;
	}

	
	/**
	 * Call setControlName to store the model name to be used.
	 * The methods setControlName, setTimeSpecs and createData()
	 * should be called in place of setting up data blocks within
	 * the editData() function.  This method does not actually 
	 * perform the read or write of data.  The the read(), edit(),
	 * createData(), or editData(), and write() methods must be 
	 * called in order to perform the real work.
	 * @param name the name of the control specification to actually be used.
	 */
	public void setControlName (String name)
	{
		_controlName = name;
	}
	
	/**
	 * Call setTimeSpecs to store the time window inforamtion provided.
	 * The methods setControlName, setTimeSpecs and createData()
	 * should be called in place of setting up data blocks within
	 * the editData() function.  This method does not actually 
	 * perform the read or write of data.  The the read(), edit(),
	 * createData(), or editData(), and write() methods must be 
	 * called in order to perform the real work.
	 * @param startTime The time window start time.
	 * @param endTime The time window end time.
	 * @param interval The time window computation interval.
	 */
	public void setTimeSpecs (HecTime startTime, HecTime endTime, int interval)
	{
		// References are stored, not copies, so changes to these HecTime objects before the write
		// show up in the output.
		_startTime = startTime;
		_endTime = endTime;
		_interval = interval;
	}
	

	/**
	 * Either editData() or createData is responsible for performing the
	 * actual work of this class.  For this class, editData() is the 
	 * method to be used.  If editData() is used, the _controlName, _startTime, _endTime
	 * and _interval data members should be set outside of this method before calling 
	 * editData().
	 */
	protected boolean editData ()
	{
		Enumeration list = dataBlockList.elements();
		while (list.hasMoreElements())
		{
			HmsParameterBlock block = (HmsParameterBlock)list.nextElement();
			String blockType = block.getType();

			// Only blocks of type "control" change. If the file has none, nothing is updated and
			// true is still returned.
			if (blockType.equals("control"))
			{
				// The control's name is replaced too, along with its times and interval.
				block.setParameterValue("Control", _controlName);
				block.setParameterValue("StartDate", _startTime.date());
				block.setParameterValue("StartTime", _startTime.time());
				block.setParameterValue("EndDate", _endTime.date());
				block.setParameterValue("EndTime", _endTime.time());
				block.setParameterValue("TimeInterval", Integer.toString(_interval));
			}
		}
		return true;
	}


}
