/*
 * Reads optimization trials for an HMS project from the hms/optimizer directory. The project's
 * .optrun file lists runs, the .trial file lists trials, and each trial's .optim file lists its
 * parameters. readOptimizationTrialList first collects run names, filtered by basin when one is
 * given. It then keeps the trials whose OptimizationRun is among those runs, keyed by trial
 * number, and attaches the parameters read from each trial's optimizer file. The directory comes
 * from the forecast when one is set and from the workspace otherwise, so setForecast must be
 * called before reading to change the location.
 */
package wcds.hfp.model;

import hec.client.ClientApp;
import hec.heclib.util.HecTime;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import wcds.SortedTable;
import wcds.cavi.model.Forecast;
import wcds.hfp.shared.BasinModel;
import wcds.hfp.shared.HmsParameterBlock;
import wcds.hfp.shared.Util;

/**
 * Reads the optimization trials from the HMS optimizer files.
 *
 */

public class OptimizationTrialLog {

	String _hmsProjectName = null;
	/**
	 * When null, files are read from the workspace rather than from a forecast directory.
	 */
	Forecast _forecast = null;

	public OptimizationTrialLog(String projectName) {
		_hmsProjectName = projectName;
	}

	public OptimizationTrialLog(String projectName, Forecast forecast) {
		_hmsProjectName = projectName;
		_forecast = forecast;
	}

	public void setForecast(Forecast forecast) {
		_forecast = forecast;
	}

	/**
	 * Returns null when the .optrun or .trial file cannot be opened or read, or when no run
	 * matches; a null basin accepts every run. A trial whose .optim file is missing is still
	 * returned, only without parameters.
	 */
	public SortedTable readOptimizationTrialList(BasinModel basin) {

		String filePath;
		if (_forecast == null) {
			filePath = ClientApp.app().Workspace().getWorkspacePath() + "/" +
					   "hms" + "/" +
					   "optimizer";
		}
		else {
			filePath = _forecast.getForecastPath() + "/" +
					   "hms" + "/" +
					   "optimizer";
		}

		Vector runList = new Vector();
		String fileName = Util.generateHmsFileName(_hmsProjectName, ".optrun");
		BufferedReader in = null;
		try {
			in = Util.getBufferedFileReader(filePath, fileName);
		}
		catch (Exception ex) {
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

			// See if the run belongs to the Basin
			if (basin != null) {
				if (block.getParameterValue("Basin").equals(basin.getName())) {
					String runName = block.getName();
					runList.addElement(runName);
				}
			}
			else {
				String runName = block.getName();
				runList.addElement(runName);
			}
		}
		// With no runs, no trial could match, so the .trial file is never opened.
		if (runList.size() <= 0) {
			return null;
		}

		// File must exist.
		fileName = Util.generateHmsFileName(_hmsProjectName, ".trial");
		in = null;
		try {
			in = Util.getBufferedFileReader(filePath, fileName);
		}
		catch (Exception ex) {
			return null;
		}
		if (in == null) {
			return null;
		}
		Vector trialBlockList = loadData(in);
		if (trialBlockList == null) {
			return null;
		}

		// Without a basin there is no subbasin table, so every trial keeps its unset
		// representative Tc.
		SortedTable subbasinList = (basin != null) ? basin.getSubbasinTable() : null;

		SortedTable optimizationTrialList = new SortedTable();
		Enumeration trialBlockIterator = trialBlockList.elements();
		while (trialBlockIterator.hasMoreElements()) {
			HmsParameterBlock block = (HmsParameterBlock) trialBlockIterator.
									  nextElement();

			// See if the trial is a member of a selected run
			String runName = block.getParameterValue("OptimizationRun");
			if (runList.contains(runName)) {
				String locationName = block.getParameterValue("LocationName");
				// TrialNumber is parsed as an integer, so a non-numeric value throws
				// NumberFormatException out of this method.
				Integer trialNumber = new Integer(block.getParameterValue(
					"TrialNumber"));
				OptimizationTrial trial = new OptimizationTrial(locationName,
					trialNumber);
				optimizationTrialList.put(trialNumber, trial);

				trial.setFileName(block.getParameterValue("OptimizerFile"));
				trial.setRunName(block.getParameterValue("OptimizationRun"));
				trial.setTrialName(block.getParameterValue("TrialName"));
				trial.setTrialID(block.getParameterValue("TrialId"));
				trial.setDescription(block.getParameterValue("Description"));
				// The time is set only when a date is present, and the time value is passed along
				// with the date.
				if (block.getParameterValue("LastOptimizationDate") != null) {
					HecTime optTime = new HecTime();
					optTime.set(block.getParameterValue("LastOptimizationDate"),
								block.getParameterValue("LastOptimizationTime"));
					trial.setOptimizationTime(optTime);
				}

				HfpSubbasin subbasin = (subbasinList != null)
					? (HfpSubbasin) subbasinList.get(trial.getLocationName())
					: null;
				if (subbasin != null) {
					// setRepresentativeTc also raises the modified flag, so trials with a matching
					// subbasin come back marked as modified.
					trial.setRepresentativeTc(subbasin.getTimeOfConcentration());
				}

				// read an .optim file to get the list of parameters
				fileName = block.getParameterValue("OptimizerFile");
				// The extension is added only when ".optim" appears nowhere in the name: "t1" gets
				// ".optim", while "t1.optim" is used as given.
				String ext = (fileName.indexOf(".optim") >= 0) ? "" : ".optim";
				fileName = Util.generateHmsFileName(fileName, ext);
				in = null;
				try {
					in = Util.getBufferedFileReader(filePath, fileName);
				}
				catch (Exception ex) {
					// continue skips only this trial's parameters, because the trial is already in
					// the table.
					continue;
				}
				if (in == null) {
					continue;
				}

				Vector optimizerData = loadData(in);
				if (optimizerData == null) {
					continue;
				}
				for (int i = 0; i < optimizerData.size(); ++i) {
					HmsParameterBlock optimizerBlock =
						(HmsParameterBlock) optimizerData.elementAt(i);
					String componentName = null;
					String parameterName = null;
					OptimizerParameter optParameter = null;

					block.resetParameterIterator();
					// Keywords are handled in file order. Component sets the current component,
					// each Parameter adds a parameter under it and makes that parameter current,
					// and the value lines apply to the current parameter. For example, Component
					// A, Parameter P, Initial Value 2.5 gives P under A with an initial value of
					// 2.5.
					while (optimizerBlock.iteratorHasMoreElements()) {
						String keyword = optimizerBlock.nextKeyword();
						if (keyword.equalsIgnoreCase("Component")) {
							componentName = optimizerBlock.parameterValue();
							// Clearing the current parameter stops value lines after a new
							// Component from landing on the previous component's parameter.
							optParameter = null;
						}
						else if (keyword.equalsIgnoreCase("Parameter")) {
							parameterName = optimizerBlock.parameterValue();
							optParameter = trial.addParameter(componentName,
								parameterName);
						}
						else if (keyword.equalsIgnoreCase("Initial Value")) {
							String value = optimizerBlock.parameterValue();
							optParameter.setInitialValue(new Double(value));
						}
						else if (keyword.equalsIgnoreCase("Optimized Value")) {
							String value = optimizerBlock.parameterValue();
							optParameter.setOptimizedValue(new Double(value));
						}
					}
				}
			}
		}
		return optimizationTrialList;
	}

	/** load data from a file */
	private Vector loadData(BufferedReader in) {
		// Reads blocks until readBlock returns an empty one and closes the reader in every case;
		// an IOException prints its trace and returns null instead of the blocks read so far.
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
