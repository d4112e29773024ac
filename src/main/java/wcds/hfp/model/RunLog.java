/*
 * Reads the HMS project's .run file from the hms directory of the forecast, or of the workspace
 * when there is no forecast. It returns a table of RunData keyed by run name, each holding its
 * basin. It returns null when the file cannot be opened or read. loadData parses blocks until it
 * reaches an empty one and always closes the reader.
 */
package wcds.hfp.model;

import hec.client.ClientApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import wcds.SortedTable;
import wcds.cavi.model.Forecast;
import wcds.hfp.shared.HmsParameterBlock;
import wcds.hfp.shared.Util;

public class RunLog {
	String _hmsProjectName = null;
	Forecast _forecast = null;

	public RunLog(String projectName) {
		_hmsProjectName = projectName;
	}

	public RunLog(String projectName, Forecast forecast) {
		_hmsProjectName = projectName;
		_forecast = forecast;
	}

	/**
	 * An empty file gives an empty table, while a missing or unreadable file gives null.
	 */
	public SortedTable readRunList() {

		String filePath;
		if (_forecast == null) {
			filePath = ClientApp.app().Workspace().getWorkspacePath() + "/" +
					   "hms";
		}
		else {
			filePath = _forecast.getForecastPath() + "/" +
					   "hms";
		}

		SortedTable runList = new SortedTable();
		String fileName = Util.generateHmsFileName(_hmsProjectName, ".run");
		BufferedReader in = null;
		try {
			in = Util.getBufferedFileReader(filePath, fileName);
		}
		catch (Exception ex) {
			// Only an exception while opening is reported; a null reader returns null without a
			// message.
			System.out.println("File: " + filePath + "/" + fileName +
							   " not found");
			return null;
		}
		if (in == null) {
			return null;
		}
		Vector dataBlockList = loadData(in);
		if (dataBlockList == null) {
			return null;
		}

		Enumeration blockIterator = dataBlockList.elements();
		while (blockIterator.hasMoreElements()) {
			HmsParameterBlock block = (HmsParameterBlock) blockIterator.
									  nextElement();

			String runName = block.getName();
			RunData runData = new RunData(runName);
			runData.setBasin(block.getParameterValue("Basin"));
			runList.put(runName, runData);
		}

		return runList;
	}

	/**
	 * load data from a run (.run) file
	 */
	private Vector loadData(BufferedReader in) {
		// On IOException this prints the trace and returns null, dropping any blocks already read;
		// the reader is closed either way.
		Vector dataBlockList = new Vector();
		try {
			while (true) {
				HmsParameterBlock block = HmsParameterBlock.readBlock(in);
				if (block.isEmpty()) {
					break;
				}
				dataBlockList.addElement(block);
			}
			return dataBlockList;
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		finally {
			try {
				in.close();
			}
			catch (IOException ex) {
			}
		}
		return null;
	}
}
