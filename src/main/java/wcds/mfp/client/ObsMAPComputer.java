/*
 * Computes the observed, area-weighted mean areal precipitation for each zone of a zone
 * configuration over the forecast's lookback period, using an HMS server reached over RMI.
 * calcMAPByZone first stores the alternative and forecast in fields that the helpers read, so
 * those helpers depend on it being called first. It then opens the HMS project, points the
 * alternative's met model at the forecast DSS file, and creates a lookback control and run.
 * Finally it collects the subbasin hyetographs and combines them into one series per zone. The
 * server is cached after the first lookup and closed after every computation.
 */
package wcds.mfp.client;

import hec.client.ClientApp;
import hec.csinterface.RmiApp;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.CommonDataList;
import hec.model.RunTimeWindow;
import hec.watershed.model.Condition;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import wcds.SortedTable;
import wcds.cavi.CaviRmiApp;
import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;
import wcds.hfp.HfpRmiWorkspace;
import wcds.hfp.shared.Zone;
import wcds.hfp.shared.ZoneConfig;
import wcds.hms.server.HmsServer;
import wcds.mfp.model.MfpAlternative;

public class ObsMAPComputer
{
/**
 * Stays null while the application server is not a CaviRmiApp or the lookup fails, so each call
 * tries the lookup again.
 */
private  HmsServer _hmsServer = null;
private  MfpAlternative _mfpAlt = null;
private  Forecast _forecast = null;

public ObsMAPComputer()
{
}
/**
 * Returns null on every failure: no server, project, met model, control or run setup failing, no
 * hyetographs, or a RemoteException.
 */
public List<TimeSeriesContainer> calcMAPByZone(MfpAlternative mfpAlt, ZoneConfig zoneConfig,
        Forecast forecast)
{
  HmsServer hms = getHmsServer();
  if(hms == null)
    return null;

  setMfpAlternative(mfpAlt);
  setForecast(forecast);

  // Names are gathered from every zone in one list, so a subbasin shared by two zones is requested
  // twice.
  List<String> subbasinNames = new Vector<String>();
  List<TimeSeriesContainer> subbasinPrecip = null;
  SortedTable zoneList = zoneConfig.zonesList;
  List<TimeSeriesContainer> zonePrecip = new Vector<TimeSeriesContainer>();
  boolean success;
  try
  {
    success = openHmsProject();
    if(!success)
        return null;
    success = setPrecipDssFile();
    if(!success)
        return null;
    // The control spans from the lookback time up to the forecast start, so only the observed
    // period before the forecast is run.
    RunTimeWindow rtw = getRunTimeWindow();
    HecTime startTime = rtw.getLookbackTime();
    HecTime endTime = rtw.getStartTime();
    int interval = rtw.getTimeStepMinutes();
    String controlName = "Lookback";
    success = hms.createControl(controlName, startTime, endTime, interval);
    if(!success)
    {
      return null;
    }
    // The run name takes up to the first two characters of the alternative name; for "Alt1" the run is "Al-Lookback".
    String runName =  mfpAlt.getName().substring(0,Math.min(2, mfpAlt.getName().length()))+ "-Lookback";
    String metName = getBaseMetModelName();
    String basinName = zoneConfig.getBasinModelName();
    hms.openMetModel(metName);
    hms.addBasinNameToMetModel( basinName);
    success = hms.createRun(runName, metName, basinName, controlName);
    if(success)
    {
      Enumeration<Zone> zones= zoneList.elements();
      while(zones.hasMoreElements())
      {
          Zone zone = zones.nextElement();
          String[] names = zone.getSubbasinNamesList();
          for(int i =0; i< names.length;i++)
          {
              subbasinNames.add(names[i]);
          }
      }
      subbasinPrecip = hms.getHyetographs(subbasinNames, runName);
      if(subbasinPrecip == null || subbasinPrecip.size() == 0)
      {
        return null;
      }
      else
      {
          zones = zoneList.elements();
          // compute Area weighted precipitation over each Zone
          // assume all the containers are the same size
          int numberValues = subbasinPrecip.get(0).numberValues;
          while(zones.hasMoreElements())
          {
          Zone zone = zones.nextElement();
          // Cloning the first hyetograph gives the zone series the same times and units; its
          // values are then zeroed and it is relabelled with the zone label.
          TimeSeriesContainer zoneTsc = (TimeSeriesContainer)subbasinPrecip.get(0).clone();
          zoneTsc.location = zone.getLabel();
          double[] values = zoneTsc.values;
          java.util.Arrays.fill(values,0.0);
          String[] names = zone.getSubbasinNamesList();
          double zoneArea = 0;
          for(int n = 0; n < names.length; n++)
          {
              String name = names[n];
              // For example, subbasins of area 10 and 30 with precipitation 2 and 4 in one step
              // sum to 10*2+30*4=140, and after dividing by 40 the zone gets 3.5.
              double subbasinArea = hms.getSubbasinArea(name);
              zoneArea += subbasinArea;
              TimeSeriesContainer tsc = findSubbasinPrecip(subbasinPrecip, name);
              // A subbasin with no matching hyetograph still adds its area, so it counts as zero
              // precipitation and lowers the zone average.
              if(tsc != null)
              {
                   for (int i = 0; i < values.length; i++)
                   {
                      values[i] += subbasinArea * tsc.values[i];
                   }
              }
          }
          // normalize by total drainage area of zone
          if(zoneArea > 0.0)
          {
            for (int i = 0; i < values.length; i++)
            {
               values[i] /= zoneArea;
            }
          }
          zonePrecip.add(zoneTsc);
          }
         return zonePrecip; // with one TSC for each zone...
      }
    }
  }
 
  catch(RemoteException ex)
  {
  }
  finally
  {
    // This runs on every exit, including the successful return, so each computation reopens the
    // project.
    try
    {
      hms.close();
    }
    catch (RemoteException ex)
    {
    }
  }
  return null;
}
/**
 * Copies the forecast's window, then takes the time step from the first forecast run. A Condition
 * found in the common data list under that run's configuration id overrides this step; with no
 * runs, the forecast's own step is kept.
 */
RunTimeWindow getRunTimeWindow()
{
    Forecast forecast = getForecast();
    RunTimeWindow rtw =
            new RunTimeWindow(forecast.getRunTimeWindow());
    Vector<ForecastRun> runList = forecast.getForecastRuns();
    if (runList.size() > 0)
    {
        ForecastRun run = (ForecastRun) runList.get(0);
        long configId = run.getConfigurationId();
        int timeStep = run.getTimestep();
        int timeIncrement = run.getTimeIncrement();
        CommonDataList cdl = forecast.getProxyList().getContainer().getCommonDataList(
                "hec.watershed.model.Condition","");
        Condition cond = null;
        if (cdl != null)
        {
            cond = (Condition) (Object) cdl.getObject(configId);
        }
        if (cond != null)
        {
            timeStep = cond.getTimestep();
            timeIncrement = cond.getTimeIncrementType();
        }
        rtw.setTimeStep(timeStep, timeIncrement);
    }
    return rtw;
 }
 private HmsServer getHmsServer()
 {
  	if(_hmsServer==null)
    {
        RmiApp app = ClientApp.app().getAppServer();
        try
        {
            if(app instanceof CaviRmiApp)
            {
                _hmsServer = (HmsServer)((CaviRmiApp)app).getHmsServer();
            }
        }
        catch(java.rmi.RemoteException re)
        {
            System.out.println("ObsMAPComputer.getHmsServer: RMI Error getting Hms Server "+re);
        }

   }
   return _hmsServer;
 }

 /**
  * Matches on location ignoring case and returns the first match, or null when there is none.
  */
 private TimeSeriesContainer findSubbasinPrecip(List<TimeSeriesContainer> subbasinPrecip, String name)
 {
     TimeSeriesContainer tsc = null;
     int count = subbasinPrecip.size();
     for(int index = 0; index < count; index++)
     {
         tsc = subbasinPrecip.get(index);
         if(tsc.location.equalsIgnoreCase(name))
            return tsc;
     }
     return null;
 }
 private String getProjectName()
   throws RemoteException
 {
   return ((HfpRmiWorkspace)ClientApp.Workspace().getChildWorkspace("hfp")).getProjectName();
 }

 private String getProjectDirectory()
   throws RemoteException
 {
       String workspacePath = getForecast().getManagerRmiWorkspace().getWorkspacePath();
       return workspacePath + "/" + "hms" ;
 }
 /**
  * Opens the project named by the hfp workspace, in the forecast workspace's hms folder, with the
  * forecast DSS file; returns false if there is no server or an RMI error occurs.
  */
 private boolean openHmsProject()
 {
   boolean success = false;
   HmsServer hms = getHmsServer();
   if(hms == null)return false;
   try
   {
     String projectName = getProjectName();
     String projectDirectory = getProjectDirectory();
     String dssFile = getForecast().getForecastDSSFilename();
     success = hms.openProject(projectName, projectDirectory, dssFile);
   }
   catch(java.rmi.RemoteException re)
     {
       System.out.println("ObsMAPComputer.openHmsProject: RMI Error in Hms Server "+re);
     }
   return success;
 }

 private String getBaseMetModelName()
  {
     return this.getMfpAlternative().getMetModelName();
   }
 /**
  * Each step runs only if the one before succeeded: open the project, open the alternative's met
  * model, then set its precipitation DSS path to the forecast DSS file.
  */
 private boolean setPrecipDssFile()
 {
    boolean success = false;
    HmsServer hms = getHmsServer();
    if(hms == null)return false;
    try
    {
       success = openHmsProject();
       if(success)
       {
         String metModelName = getBaseMetModelName();
         success = hms.openMetModel(metModelName);
       }
       if(success)
       {
         String dssFile = getForecast().getForecastDSSFilename();
         success = hms.setPrecipDssFilePath(dssFile);
       }
    }
    catch(java.rmi.RemoteException re)
    {
      System.out.println("ObsMAPComputer.getPrecipMethod: RMI Error in Hms Server "+re);
    }
    return success;
 }
 private void setMfpAlternative(MfpAlternative mfpAlt)
 {
   _mfpAlt = mfpAlt;
 }
 private MfpAlternative getMfpAlternative()
 {
   return _mfpAlt;
 }
 private void setForecast(Forecast forecast)
 {
   _forecast = forecast;
 }
 private Forecast getForecast()
 {
   return _forecast;
 }
}
