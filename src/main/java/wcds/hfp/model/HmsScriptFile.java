/*
 * Generates an HMS command script that opens the forecast project and basin model, applies the
 * alternative's per-subbasin loss and baseflow adjustments and blend settings, optionally runs
 * optimization trials, then computes and exits. The setters supply the project name, forecast
 * directory, run ID, unit system and alternative, and these must be in place before writeScript.
 * The script is written through a writer obtained from the remote file manager. writeScript emits
 * the Jython form; the Python form quotes numeric values as strings and orders saving and
 * computing differently. Both forms share writeOptimizationScript for the trial commands.
 */
package wcds.hfp.model;

import hec.csinterface.RmiFileManager;
import hec.heclib.util.HecTime;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.model.RunTimeWindow;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import rma.util.RMAConst;

import wcds.SortedTable;
import wcds.hfp.shared.BasinModel;
import wcds.hfp.shared.MessageList;
import wcds.hfp.shared.ParameterAdjustment;

public class HmsScriptFile
{
	String _directory = null;
	String _scriptName = null;
	boolean _useState = false;
	protected String _projectName;
	protected String _forecastDirectory = null;
	protected String _runID = null;
	/**
	 * Stays null unless setUnitSystem receives 1 or 2; while it is null, no SetBasinUnitSystem
	 * line is written.
	 */
	protected String _unitSystem = null;
	/**
	 * Must be set through setAlternative before writeScript, because both script writers read the
	 * basin model, adjustments, blend settings and optimization settings from it without a null
	 * check.
	 */
	protected HfpAlternative _alternative = null;
	
	public HmsScriptFile(String directory, String fileName)
	{
		_directory = directory;
		_scriptName = fileName;
	}
	
	public void setUseState(boolean useState)
	{
		_useState = useState;
	}
	
	public void setProjectName(String name)
	{
		_projectName = name;
	}
	
	public void setForecastDirectory(String dir)
	{
		_forecastDirectory = dir;
	}
	
	public void setRunID(String name)
	{
		_runID = name;
	}
	
	public boolean writeScript(RunTimeWindow runTimeWindow, RmiFileManager fm, String user)
	{
		return writeJythonScript(runTimeWindow, fm, user);
	}
	
	/**
	 * Python-interpreter form: numeric values are written inside quotes, there is no
	 * recovery-factor line, the basin model is saved after Compute rather than before, and results
	 * are not moved to a data file.
	 */
	private boolean writePythonScript(RunTimeWindow runTimeWindow, RmiFileManager fm, String user)
	{
		BufferedWriter out = null;
		out = getBufferedWriter(_directory, _scriptName, fm, user);
		if (out == null)
			return false;
		
		try
		{
			out.write("#  run HMS for Forecast.");
			out.newLine();
			out.write("#  script formatted for Python Interpreter");
			out.newLine();
			out.write("#");
			out.newLine();
			out.write("OpenProject(" + "\"" + _projectName + "\"" + ", " + "\"" + _forecastDirectory + "\"" + ")");
			out.newLine();
			out.write("OpenBasinModel(" + "\"" + _runID + "\"" + ")");
			out.newLine();
			if (_unitSystem != null)
			{
				out.write("SetBasinUnitSystem(" + "\"" + _unitSystem + "\"" + ")");
				out.newLine();
			}
			
			BasinModel basin = _alternative.getBasinModel();
			SortedTable subbasinList = basin.getSubbasinTable();
			for (Enumeration subbasinIter = subbasinList.elements(); subbasinIter.hasMoreElements();)
			{
				HfpSubbasin subbasin = (HfpSubbasin) subbasinIter.nextElement();
				String subbasinName = subbasin.getName();
				// Loss adjustments apply only to subbasins whose loss method is Deficit Constant
				// (case-insensitive); a subbasin with no LossAdjustment is skipped.
				if (subbasin.getLossRateMethod().compareToIgnoreCase("Deficit Constant") == 0)
				{
					LossAdjustment loss = _alternative.getLossAdjustmentForSubbasin(subbasinName);
					if (loss != null)
					{
						ParameterAdjustment adj = loss.getInitialDeficitAdjustment();
						// A line is written only for a nonzero adjustment whose adjusted value is
						// defined, so unadjusted parameters keep the basin model's values.
						if (adj.isNonZero())
						{
							double value = loss.adjustValue(subbasin.getInitialDeficit(), adj);
							if (!RMAConst.isUndefinedValue(value))
							{
							    out.write("SetLossRateValue(" + "\"" + subbasinName + "\"" + ", " + "\"Initial Deficit\"" + ", " + "\"" + value + "\"" + ")");
								out.newLine();
							}
						}
						
						adj = loss.getConstantLossRateAdjustment();
						if (adj.isNonZero())
						{
							double value = loss.adjustValue(subbasin.getConstantLossRate(), adj);
							if (!RMAConst.isUndefinedValue(value))
							{
								out.write("SetLossRateValue(" + "\"" + subbasinName + "\"" + ", " + 
										  "\"Constant Loss Rate\"" + ", " + "\"" + value + "\"" + ")");
								out.newLine();
							}
						}
					}
				}

				String baseflowMethod = subbasin.getBaseflowMethod();
				// Baseflow adjustments apply only to Recession and Bounded Recession subbasins
				// that have a BaseflowAdjustment.
				if (baseflowMethod.equalsIgnoreCase("Bounded Recession") ||
					baseflowMethod.equalsIgnoreCase("Recession"))
				{
					BaseflowAdjustment baseflow = _alternative.getBaseflowAdjustmentForSubbasin(subbasinName);
					if (baseflow != null)
					{
						// The recession constant is settled first because the Bounded Recession
						// initial-baseflow calculation below uses it, adjusted or not.
						double recessionConstant;
						{
							ParameterAdjustment adj = baseflow.getRecessionConstantAdjustment();
							recessionConstant = subbasin.getRecessionConstant();
							if (adj.isNonZero())
							{
								recessionConstant = baseflow.adjustValue(recessionConstant, adj);
								if (!RMAConst.isUndefinedValue(recessionConstant))
								{
									out.write("SetBaseflowValue(" + "\"" + subbasinName + "\"" + ", " + 
											  "\"Recession Factor\"" + ", " + "\"" + recessionConstant + "\"" + ")");
									out.newLine();
								}
							}
						}
						// Starts at -Float.MAX_VALUE and keeps that value when the Bounded
						// Recession path gets an undefined adjusted forecast-time baseflow.
						double initialBaseflow = -Float.MAX_VALUE;
						ParameterAdjustment adj = baseflow.getBaseflowRateAdjustment();
						if (adj.isNonZero())
						{
							if (baseflowMethod.equalsIgnoreCase("Bounded Recession"))
							{
								// Bounded Recession adjusts the baseflow at forecast time and
								// derives the initial rate from it with the recession constant;
								// plain Recession adjusts the stored initial baseflow directly.
								double tofBaseflow = subbasin.getBaseflowAtForecastTime(runTimeWindow);
								tofBaseflow = baseflow.adjustValue(tofBaseflow, adj);
								if (!RMAConst.isUndefinedValue(tofBaseflow))
									initialBaseflow = baseflow.getInitialBaseflowRate(recessionConstant, tofBaseflow, runTimeWindow);
							}
							else
							{
								initialBaseflow = subbasin.getInitialBaseflow();
								initialBaseflow = baseflow.adjustValue(initialBaseflow, adj);
							}
							
							if (!RMAConst.isUndefinedValue(initialBaseflow))
							{
								out.write("SetBaseflowValue(" + "\"" + subbasinName + "\"" + ", " + 
										  "\"Flow / Area Ratio\"" + ", " + "\"" + initialBaseflow + "\"" + ")");
								out.newLine();
							}
						}
					}
				}
			}

			if (_alternative.getBlendToObserved())
			{
				SortedTable locationList = _alternative.getBlendLocationList();
				for (Enumeration list = locationList.elements(); list.hasMoreElements();)
				{
					BlendLocation location = (BlendLocation) list.nextElement();
					out.write("SetBlendMethod(" + "\"" + location.getName() + "\"" + ", " + "\"");
					// METHOD
					BlendMethod method = location.getBlendMethod();
 					// A method other than these three writes an empty method name between the
 					// quotes.
 					if (method.equals(BlendMethod.NONE))
						out.write("None");
					else if (method.equals(BlendMethod.STEP))
						out.write("Step");
					else if (method.equals(BlendMethod.LINEAR_TAPER))
						out.write("Linear Taper");
					// Taper time is multiplied by 60 and truncated to an int; for example, 1.5
					// gives 90.
					out.write("\"" + ", " + "\"" + (int)(location.getTaperTime() * 60) + "\"" + ")");
					out.newLine();
				}
			}
			
			// Optimization commands come after all parameter and blend settings and before
			// Compute.
			writeOptimizationScript(out, runTimeWindow);

			// COMPUTE
			out.write("Compute(" + "\"" + _runID + "\"" + ")");
			out.newLine();

			// SAVE AND EXIT
			out.write("SaveBasinModel()");
			out.newLine();
			out.write("HMSExit(" + 1 + ")");
			out.newLine();

		}
		catch (IOException e)
		{
			MessageList.putError("Cannot write to script file: " + _scriptName);
			return false;
		}
		finally
		{
			try
			{
				out.close();
			}
			catch (IOException e)
			{
			}
		}
		
		return true;
	}
	
	private boolean writeJythonScript(RunTimeWindow runTimeWindow, RmiFileManager fm, String user)
	{
		BufferedWriter out = null;
		out = getBufferedWriter(_directory, _scriptName, fm, user);
		if (out == null)
			return false;
		// println never throws, so write errors through printer surface only through checkError
		// after close; the IOException catch covers the direct out.write calls, including those in
		// writeOptimizationScript.
		final PrintWriter printer = new PrintWriter(out);
		try
		{
			printer.println("#  run HMS for Forecast.");
			printer.println("#  script formatted for Jython Interpreter");
			printer.println("#");
			// Imports the HMS command functions that the following lines call.
			printer.println("from hms.model.JythonHms import *");
			printer.println("OpenProject(" + "\"" + _projectName + "\"" + ", " + "\"" + _forecastDirectory + "\"" + ")");
			printer.println("OpenBasinModel(" + "\"" + _runID + "\"" + ")");
			if (_unitSystem != null)
			{
				printer.println("SetBasinUnitSystem(" + "\"" + _unitSystem + "\"" + ")");
			}
			
			BasinModel basin = _alternative.getBasinModel();
			SortedTable subbasinList = basin.getSubbasinTable();
			for (Enumeration subbasinIter = subbasinList.elements(); subbasinIter.hasMoreElements();)
			{
				HfpSubbasin subbasin = (HfpSubbasin) subbasinIter.nextElement();
				String subbasinName = subbasin.getName();
				if (subbasin.getLossRateMethod().compareToIgnoreCase("Deficit Constant") == 0)
				{
					LossAdjustment loss = _alternative.getLossAdjustmentForSubbasin(subbasinName);
					if (loss != null)
					{
						ParameterAdjustment adj = loss.getInitialDeficitAdjustment();
						if (adj.isNonZero())
						{
							double value = loss.adjustValue(subbasin.getInitialDeficit(), adj);
							if (!RMAConst.isUndefinedValue(value))
							{
							    // Unlike the Python form, numeric values are written unquoted.
							    printer.println("SetLossRateValue(" + "\"" + subbasinName + "\"" + ", " + "\"Initial Deficit\"" + ", " + value + ")");
							}
						}
						
						adj = loss.getConstantLossRateAdjustment();
						if (adj.isNonZero())
						{
							double value = loss.adjustValue(subbasin.getConstantLossRate(), adj);
							if (!RMAConst.isUndefinedValue(value))
							{
								printer.println("SetLossRateValue(" + "\"" + subbasinName + "\"" + ", " + 
										  "\"Constant Loss Rate\"" + ", " + value + ")");
							}
						}
						
						// The recovery-factor adjustment is written only in this Jython form.
						adj = loss.getRecoveryFactorAdjustment();
						if (adj.isNonZero())
						{
							double value = loss.adjustValue(subbasin.getRecoveryRateFactor(), adj);
							if (!RMAConst.isUndefinedValue(value))
							{
								printer.println("SetLossRateValue(" + "\"" + subbasinName + "\"" + ", " + 
										  "\"Recovery Factor\"" + ", " + value + ")");
							}
						}
					}
				}

				String baseflowMethod = subbasin.getBaseflowMethod();
				if (baseflowMethod.equalsIgnoreCase("Bounded Recession") ||
					baseflowMethod.equalsIgnoreCase("Recession"))
				{
					BaseflowAdjustment baseflow = _alternative.getBaseflowAdjustmentForSubbasin(subbasinName);
					if (baseflow != null)
					{
						double recessionConstant;
						{
							ParameterAdjustment adj = baseflow.getRecessionConstantAdjustment();
							recessionConstant = subbasin.getRecessionConstant();
							if (adj.isNonZero())
							{
								recessionConstant = baseflow.adjustValue(recessionConstant, adj);
								if (!RMAConst.isUndefinedValue(recessionConstant))
								{
									printer.println("SetBaseflowValue(" + "\"" + subbasinName + "\"" + ", " + 
											  "\"Recession Factor\"" + ", " + recessionConstant + ")");
								}
							}
						}
						double initialBaseflow = -Float.MAX_VALUE;
						ParameterAdjustment adj = baseflow.getBaseflowRateAdjustment();
						if (adj.isNonZero())
						{
							if (baseflowMethod.equalsIgnoreCase("Bounded Recession"))
							{
								double tofBaseflow = subbasin.getBaseflowAtForecastTime(runTimeWindow);
								tofBaseflow = baseflow.adjustValue(tofBaseflow, adj);
								if (!RMAConst.isUndefinedValue(tofBaseflow))
									initialBaseflow = baseflow.getInitialBaseflowRate(recessionConstant, tofBaseflow, runTimeWindow);
							}
							else
							{
								initialBaseflow = subbasin.getInitialBaseflow();
								initialBaseflow = baseflow.adjustValue(initialBaseflow, adj);
							}
							
							if (!RMAConst.isUndefinedValue(initialBaseflow))
							{
								printer.println("SetBaseflowValue(" + "\"" + subbasinName + "\"" + ", " + 
										  "\"Flow / Area Ratio\"" + ", " + initialBaseflow + ")");
							}
						}
					}
				}
			}

			if (_alternative.getBlendToObserved())
			{
				SortedTable locationList = _alternative.getBlendLocationList();
				for (Enumeration list = locationList.elements(); list.hasMoreElements();)
				{
					BlendLocation location = (BlendLocation) list.nextElement();
					// The command's opening goes straight to out while the rest goes through
					// printer; a PrintWriter built on a Writer passes text through without its own
					// buffer, so the pieces stay in order.
					out.write("SetBlendMethod(" + "\"" + location.getName() + "\"" + ", " + "\"");
					// METHOD
					BlendMethod method = location.getBlendMethod();
 					if (method.equals(BlendMethod.NONE))
					{
						printer.print("None");
						printer.println("\"" + ", " + 0 + ")");
					}
					else if (method.equals(BlendMethod.STEP))
					{
						printer.print("Step");
						printer.println("\"" + ", " + 0 + ")");
					}
					else if (method.equals(BlendMethod.LINEAR_TAPER))
					{
						// A linear taper that truncates to 0 or less is written as None with
						// duration 0; for example, taper time 0.01 gives 0.6, truncated to 0.
						int duration = (int) (location.getTaperTime() * 60);
						if (duration > 0)
						{
							printer.print("Linear Taper");
							printer.println("\"" + ", " + duration + ")");
						}
						else
						{
							printer.print("None");
							printer.println("\"" + ", " + 0 + ")");
						}
					}
				}
			}

			// SAVE BASIN MODEL
			printer.println("SaveBasinModel()");

			// Trial commands follow SaveBasinModel here, whereas the Python form saves only after
			// Compute.
			writeOptimizationScript(out, runTimeWindow);

			// COMPUTE
			printer.println("Compute(" + "\"" + _runID + "\"" + ")");

			// results go to forecast.dss in the directory above the "hms" part of the forecast directory
			int index = _forecastDirectory.lastIndexOf("hms") - 1;
			String dataDirectory = _forecastDirectory.substring(0, index);
			printer.println("MoveResults(" + "\"" + dataDirectory + "/" + "forecast.dss\", " + "\"" + _runID + "\"" + ")");

			printer.println("SaveAllProjectComponents()");
			printer.println("HMSExit(" + 1 + ")");
		}
		catch (IOException e)
		{
			MessageList.putError("Cannot write to script file: " + _scriptName);
			return false;
		}
		finally
		{
			printer.close();
		}
		// Reports write failures that PrintWriter recorded instead of throwing, so a truncated
		// script is not reported as success.
		if (printer.checkError())
		{
			MessageList.putError("Cannot write to script file: " + _scriptName);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Writes nothing unless optimization is enabled and a trial list exists. Each trial flagged
	 * for use, in sorted key order, is selected, given an objective-function window that ends at
	 * forecast time, allowed 20 percent missing data, optimized, and then its results are adopted.
	 */
	private void writeOptimizationScript(BufferedWriter out, RunTimeWindow runTimeWindow) throws IOException
	{
		if (_alternative.getEnableOptimization())
		{
			SortedTable trialList = _alternative.getOptimizationTrialList();
			if (trialList != null)
			{
				// SELECT, SET TIME WINDOW FOR OBJECTIVE FUNCTIONS, AND RUN OPTIMIZATION TRIALS:
				int lookbackPeriod = runTimeWindow.getTimeStepMinutes() * runTimeWindow.getNumLookbackSteps();
				HecTime startTime = runTimeWindow.getLookbackTime();
				HecTime forecastTime = new HecTime(startTime);
				forecastTime.addMinutes(lookbackPeriod);

				Object[] trialKeys = trialList.getSortedKeyObjects();
				for (int i = 0; i < trialKeys.length; ++i)
				{
					OptimizationTrial trial = (OptimizationTrial) trialList.get(trialKeys[i]);
					if (trial.useThisTrial())
					{
						String trialString = "\"" + _runID + "\"" + ", " +
								"\"" + trial.getLocationName() + "\"" + ", " + trial.getTrialNumber();

						out.write("SelectOptimizationTrial(" + trialString + ")");
						out.newLine();
						// Representative Tc is multiplied by 60 and truncated; 3.0 gives 180.
						int tc = (int) (trial.getRepresentativeTc() * 60);
						if (!RMAConst.isUndefinedValue(tc)) 
						{
							// objective function start time = forecast time minus four times Tc,
							// or runtime window start, plus four times Tc, whichever is later
							out.write("SetObjectiveFunctionTime(" + "\"Start\", ");
							HecTime optStartTime;
							// With a 2880-minute lookback and tc 180, 8*tc is 1440 and fits, so
							// the start is forecast time minus 720 minutes; with tc 600, 4800
							// exceeds 2880, so the start is lookback start plus 2400 minutes.
							if (lookbackPeriod < 8 * tc)
							{
								// < 2 * (4 * tc), if lookback not 8 Tcs long, use start + 4Tc
								optStartTime = new HecTime(startTime);
								optStartTime.addMinutes(4 * tc);
							}
							else
							{
								optStartTime = new HecTime(forecastTime);
								optStartTime.subtractMinutes(4 * tc);
							}
							out.write("\"" + optStartTime.date() + "\"" + ", " + "\"" +
									optStartTime.time() + "\"" + ")");
							out.newLine();
						}
						// The End time is written even when the Start line was skipped for an
						// undefined Tc.
						out.write("SetObjectiveFunctionTime(" + "\"End\", " + "\"" +
								forecastTime.date() + "\"" + ", " + "\"" +
								forecastTime.time() + "\"" + ")");
						out.newLine();
						out.write("SetPercentMissingAllowed(20)");
						out.newLine();
						out.write("Optimize(" + trialString + ")");
						out.newLine();
						out.write("UseOptimizerTrialResults(" + trialString + ")");
						out.newLine();
					}
				}
			}
		}
	}

	public void setAlternative(HfpAlternative alt)
	{
		_alternative = alt;
	}

	/**
	 * Only 1 (English) and 2 (SI) are recognised; any other ID leaves the previous setting in
	 * place.
	 */
	public void setUnitSystem(int unitSystemID)
	{
		if (unitSystemID == 1)
			_unitSystem = "English";
		else if (unitSystemID == 2)
			_unitSystem = "SI";
	}
	
	/**
	 * Returns a writer for the file obtained through the remote file manager,
	 * or null if the file cannot be opened.
	 */
	public BufferedWriter getBufferedWriter(String directory, String fileName, RmiFileManager fm, String user)
	{
		// A null directory uses fileName as the whole path; otherwise the directory and file name
		// are joined with "/".
		String path;
		if ( (directory == null) )
			path = fileName;
		else
			path = directory + "/" + fileName;
		try
		{
			// Any exception from lookup or opening is printed and turned into null, which makes
			// the script writers return false.
			Identifier id = wcds.hfp.shared.Util.getIdentifier(fm, path, user);
			if ( id == null )
				return null;
			HecFile file = id.getFile();
			if ( file == null )
				return null;
			return( file.getBufferedWriter() );
		}
		catch(Exception e)
		{
			System.out.println(e); e.printStackTrace();
			return( null );
		}
	}
}
