package wcds.hfp.model;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiApp;
import hec.model.RunTimeWindow;

import java.rmi.RemoteException;
import java.util.Map;

import wcds.cavi.CaviRmiApp;
import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;
import wcds.hfp.shared.BasinModel;
import wcds.hms.server.HmsServer;

public class HfpForecastResults
{

    /**
     * Fetched lazily by getHmsServer and then reused.
     */
    private HmsServer _hmsServer = null;

    Forecast _forecast;

    String _hmsProjectName;

    private transient HfpAlternative _hfpAlt;

    int _unitSystem = 0;

    int _computeTimeStep = 60;

    ForecastSummary _forecastSummary = null;

    OptimizationSummary _optimizationSummary = null;

    GageIndexFile _gageIndex = null;

    /**
     * Constructor. Initializes a gage index for this forecast.
     * 
     * @param forecastRun
     *            The ForecastRun
     * @param hfpAlt
     *            The HfpAlternative from the ForecastRun
     * @param projectName
     *            The name of the HMS project to use in the ForecastRun
     * @param unitSystem
     *            int The unit system of the results
     */
    public HfpForecastResults(ForecastRun forecastRun, HfpAlternative hfpAlt, String projectName,
            int unitSystem)
    {
        _forecast = forecastRun.getForecast();
        _hmsProjectName = projectName;
        _unitSystem = unitSystem;
        _hfpAlt = hfpAlt;
        // A computation interval below 1 counts as unset, so the run's own interval in minutes is
        // used instead. The default of 60 is always overwritten here.
        _computeTimeStep = hfpAlt.getComputationInterval();
        if (_computeTimeStep < 1)
        {
            _computeTimeStep = forecastRun.getTimeIntervalMinutes();
        }
        // The gage index lives in the hms subdirectory of the forecast path. Its name is built
        // from the project name with a .gage extension.
        String filePath = _forecast.getForecastPath() + "/" + "hms";
        String fileName = Util.generateHmsFileName(projectName, ".gage");
        _gageIndex = new GageIndexFile(filePath, fileName);
    }

    /**
     * Returns Data Summary for a particular element for a particular forecast
     * 
     * @param fPart
     *            The Forecast part of the DSS path
     * @param elementName
     *            Name of the element
     * 
     * @return ElementForecastSummary for the element
     */
    public ElementForecastSummary getElementForecastSummary(HfpAlternative hfpAlt, String fPart,
            String elementName)
    {
        // Get elements summary
        if (_forecastSummary == null)
            _forecastSummary = new ForecastSummary(_forecast);
        // The ForecastSummary is built on first use and shared by later calls. The basin comes
        // from the hfpAlt argument, but the DSS manager always comes from the alternative given to
        // the constructor.
        BasinModel basin = hfpAlt.getBasinModel();
        HfpBasinElement element = basin.getElement(elementName);
        DSSManager dssManager = _hfpAlt.getDSSFileManager();
        RunTimeWindow timeWindow = _forecast.getRunTimeWindow();
        // Sets the compute step on the window returned by getRunTimeWindow before results are
        // read.
        timeWindow.setTimeStep(_computeTimeStep, 1);
        return _forecastSummary.getElementSummary(element, dssManager, timeWindow, hfpAlt, fPart,
                _unitSystem);
    }

    /**
     * Returns the time series for a particular element for a particular forecast
     * 
     * @param fPart
     *            The Forecast part of the DSS path
     * @param elementName
     *            Name of the element
     * 
     * @return ElementTimeSeries for the element
     */
    public ElementTimeSeries getElementTimeSeries(HfpAlternative hfpAlt, String fPart,
            String elementName)
    {
        // Get elements time series
        if (_forecastSummary == null) _forecastSummary = new ForecastSummary(_forecast);
        // Shares the cached ForecastSummary and the same split between argument and constructor
        // alternative as getElementForecastSummary.
        BasinModel basin = hfpAlt.getBasinModel();
        HfpBasinElement element = basin.getElement(elementName);
        DSSManager dssManager = _hfpAlt.getDSSFileManager();
        RunTimeWindow timeWindow = _forecast.getRunTimeWindow();
        timeWindow.setTimeStep(_computeTimeStep, 1);
        return _forecastSummary.getElementTimeSeries(element, dssManager, timeWindow, hfpAlt,
                fPart, _unitSystem);
    }

    /**
     * Returns instance of ElementParameterSummary containing parameter summary for the given
     * element
     * 
     * @param hfpAlt
     *            The HfpAlternative the element belongs to
     * @param fPart
     *            The Forecast part of the DSS path
     * @param elementName
     *            The basin element interested in parameter summary for
     * @return The parameter summary, or null for other element types or on an RMI error
     */
    public ElementParameterSummary getElementParameterSummary(HfpAlternative hfpAlt,
            String fPart, String elementName)
    {
        try
        {
            // Keys missing from the returned map become NEGATIVE_INFINITY through getDataValue.
            Map<String, Double> dataMap = getHmsServer()
                    .getAdjustedParameterData(hfpAlt.getName(), elementName, _unitSystem);
            BasinModel basin = hfpAlt.getBasinModel();
            HfpBasinElement element = basin.getElement(elementName);
            ElementParameterSummary parameterSummary = null;
            // Only subbasins, gridded subbasins and reaches get a summary. Any other type returns
            // null.
            if (element.getComponentType() == HfpBasinElement.GRIDDED_SUBBASIN
                    || element.getComponentType() == HfpBasinElement.SUBBASIN)
            {
                SubbasinParameterSummary summary = new SubbasinParameterSummary(elementName);
                summary.initialDeficit = getDataValue(dataMap, "InitialDeficit");
                summary.lossRate = getDataValue(dataMap, "LossRate");
                summary.timeOfConcentration = getDataValue(dataMap, "TimeOfConcentration");
                summary.storageCoefficient = getDataValue(dataMap, "StorageCoefficient");
                summary.recessionConstant = getDataValue(dataMap, "RecessionFactor");
                summary.recessionThreshold = getDataValue(dataMap, "ThresholdFlow");
                summary.baseflowAtTOF = getDataValue(dataMap, "BaseflowTOF");
                parameterSummary = summary;
            }
            else if (element.getComponentType() == HfpBasinElement.REACH)
            {
                ReachParameterSummary summary = new ReachParameterSummary(elementName);
                summary.muskingumK = getDataValue(dataMap, "MuskingumK");
                summary.muskingumX = getDataValue(dataMap, "MuskingumX");
                parameterSummary = summary;
            }
            if (parameterSummary != null)
            {
                parameterSummary._unitSystem = _unitSystem;
            }
            return parameterSummary;
        }
        catch (RemoteException e)
        {
            // An RMI failure also returns null, so callers cannot tell it apart from an
            // unsupported element type.
            return null;
        }
    }

    private double getDataValue(Map<String, Double> dataMap, String key)
    {
        Double value = dataMap.get(key);
        // NEGATIVE_INFINITY matches the unset marker used by the model's numeric fields.
        if (value != null) return value.doubleValue();
        return Double.NEGATIVE_INFINITY;
    }

    private HmsServer getHmsServer()
    {
        // The server is looked up again on every call until one is obtained. It stays null when
        // the app server is not a CaviRmiApp or the RMI call fails.
        if (_hmsServer == null)
        {
            RmiApp app = ClientApp.app().getAppServer();
            try
            {
                if (app instanceof CaviRmiApp) _hmsServer = ((CaviRmiApp) app).getHmsServer();
            }
            catch (RemoteException re)
            {
                System.out.println("ObsMAPComputer.getHmsServer: RMI Error getting Hms Server "
                        + re);
            }
        }
        return _hmsServer;
    }

}
