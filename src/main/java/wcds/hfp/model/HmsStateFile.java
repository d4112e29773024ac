package wcds.hfp.model;

import hec.heclib.util.HecTime;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import wcds.hfp.shared.HmsInfo;

/**
 * Class HmsStateFile copies the saved state file for the state info time into the
 * snapshot directory of the forecast. A saved state file name is composed of the
 * state info date and time (yyyy.MM.dd-kkmm) and the saved state run name (.snap).
 * @see wcds.hfp.shared.HmsInfo
 */

class HmsStateFile
{
	String fromDirectory;
	String toDirectory;
	String fileName;

	/**
	 * fileName stays null when there is no state run ID or the time cannot be parsed. In that case
	 * fileExists returns false and copyFile does nothing.
	 */
	public HmsStateFile()
	{
		fromDirectory = System.getProperty("cwms.dated.home") +"/"+ "hmsStates";
		
		String runID = HmsInfo.getStateRunID();
		if ( runID == null ) return;
		String runName = wcds.hfp.shared.Util.generateHmsFileName(runID, ".snap");
		
		HecTime hTime = new HecTime();
		hTime.set(HmsInfo.getStateInfoTime(), 0);
		// date(8) plus time() must match "dd MMM yyyy kkmm" to be parsed. The result is reparsed
		// only so it can be rewritten as "yyyy.MM.dd-kkmm".
		String timeStr = hTime.date(8) + " " + hTime.time();
		if ( timeStr != null )
		{
			SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy kkmm", Locale.ENGLISH);
			try
			{
				Date time = fmt.parse(timeStr);
				fmt = new SimpleDateFormat("yyyy.MM.dd-kkmm", Locale.ENGLISH);
				fileName = fmt.format(time) +"."+ runName;
			}
			catch (ParseException ex)
			{
			}
		}
	}
	
	public boolean fileExists()
	{
		if ( fileName != null )
		{
			File stateFile = new File(fromDirectory, fileName);
			return( stateFile.canRead() );
		}
		else
			return( false );
	}
	
	public void copyFile()
	{
		if ( fileExists() )
		{
			toDirectory = HmsInfo.getForecastDirectory() +"/"+ "snapshot";
			// A failed copy ends the whole process with status -1.
			try { wcds.hfp.shared.Util.fileCopy(fileName, fromDirectory, toDirectory); }
			catch (IOException ex) { System.out.println(ex.getMessage()); System.exit(-1); }
		}
	}
}
