/*
 * Loads forecast settings from hfp/forecast.cfg under a base directory into a Properties table at
 * construction, and exposes selected keys through getters. A missing file is reported through
 * MessageList and leaves the table empty, so every getter then returns null; read errors are
 * reported too. Getters return null for any absent key and hand back raw strings, including the
 * look-back minutes, with no parsing.
 */
package wcds.hfp.shared;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class ForecastConfigFile {

	String directory = null;
	String fileName = null;
	Properties configInfo;

	public ForecastConfigFile(String baseDirectory) {

		// Paths are joined with forward slashes; for example, base /data gives
		// /data/hfp/forecast.cfg.
		this.directory = baseDirectory + "/hfp";
		this.fileName = "forecast.cfg";


		configInfo = new Properties();

		loadConfigInfo();

	}

	/**
	 * Returns whether loading succeeded, though the constructor ignores the result.
	 */
	private boolean loadConfigInfo() {

		FileInputStream in = null;
		String path = directory + "/" + fileName;

		try {
			in = new FileInputStream(path);
		} catch (FileNotFoundException e) {

			MessageList
					.putError("Cannot find forecast configuration file: "
							+ path);

			return false;
		}

		try {
			configInfo.load(in);
		} catch (IOException e) {

			MessageList.putError("Cannot read forecast configuration file: "
					+ fileName);

			return false;

		} finally{
			try {
				if(in != null) in.close();
			} catch (IOException e) {
			}
		}

		return true;
	}

	public String getBasinModelFileName() {

		return configInfo.getProperty("cwms.basin.model.file");
	}

	public String getPrecipModelFileName() {

		return configInfo.getProperty("cwms.precip.model.file");
	}

	public String getPrecipModel() {

		return configInfo.getProperty("cwms.precip.model");

	}

	public String getControlSpecFileName() {

		return configInfo.getProperty("cwms.control.spec.file");
	}

	public String getCellParameterFileName() {

		return configInfo.getProperty("cwms.cell.parameter.file");
	}

	public String getForecastProjectName() {

		return configInfo.getProperty("cwms.forecast.project.name");
	}

	public String getHmsStateTime() {

		return configInfo.getProperty("cwms.hms.state.time");
	}

	public String getHmsStateRunID() {

		return configInfo.getProperty("cwms.hms.state.run.id");
	}

	public String getLookBackMinutes() {

		return configInfo.getProperty("cwms.hms.look.back.minutes");

	}
}
