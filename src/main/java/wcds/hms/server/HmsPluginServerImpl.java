/*
 * Serves an RMI remote object that forwards each interface call to an instance of a class loaded
 * by name at runtime. The constructor loads and instantiates that class, then registers this
 * object with the running RmiApp. Each forwarding method builds a parameter-type array and an
 * argument array and passes them to invokeMethod, which finds the declared method by exact
 * signature and calls it on the held instance. Integer status results count as success only when
 * they equal 0. Lookup or call failures become log lines plus a fallback value such as false, an
 * empty array, null or 0.0.
 */
package wcds.hms.server;

import hec.csinterface.RmiProgress;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.lang.Logger;
import hec.server.PortableRmiObject;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpBasinElement;

public class HmsPluginServerImpl extends PortableRmiObject implements HmsPluginServer
	                                                                                                                                              , Serializable
{

	/**
	 * Instance of the class held in _cls, created once by startHmsServer; every forwarded call is
	 * invoked on this object, so it holds all plugin-side state such as the open project and
	 * models.
	 */
	private Object _hmsCwmsPlugin;
	/**
	 * Class object loaded by name in startHmsServer; invokeMethod looks methods up on it, and
	 * openProject and setChangeListener treat a null value as a sign that loading has not yet
	 * happened.
	 */
	private Class<?> _cls;
	
	/**
	 * Loads the plugin first and registers with the RmiApp only after an instance exists, so a
	 * half-started server is never handed to the app. Either failure path throws RemoteException,
	 * which means a constructed object always has both _cls and _hmsCwmsPlugin set.
	 */
	public HmsPluginServerImpl()
		throws RemoteException
	{
		super();
		// startHmsServer returns false instead of throwing, so this flag is the only signal that
		// loading or instantiation failed.
		boolean started = startHmsServer();
		if (started)
		{
			RmiAppImpl app = RmiAppImpl.getApp();

			if ( app != null ) {
			   // Wrapping and adding this object to the app is what makes it reachable remotely;
			   // without an app there is nothing to register with, hence the throw below.
			   app.addRemoteWrapper(new RemoteWrapper( this ));
			   System.out.println("HmsPluginServerImpl: HmsPluginServer started");
			}
			else {
		    	System.out.println("******************************************************");
		    	System.out.println();
		    	System.out.println("HmsPluginServerImpl: ERROR. RmiApp = null. Not Exporting HmsPluginServer");
		    	System.out.println();
		    	System.out.println("******************************************************");

			   // Throwing from the constructor stops the caller from keeping an object that was
			   // loaded but never registered.
			   throw new RemoteException("HmsPluginServer failed to start. No RmiApp.");
			}
		}
		else
		{
			System.out.println("******************************************************");
			System.out.println();
			System.out.println("HmsPluginServerImpl: ERROR");
			System.out.println("HmsPluginServerImpl: HmsPluginServer FAILED TO START!!");
			System.out.println();
			System.out.println("******************************************************");
			
			throw new RemoteException("HmsPluginServer failed to start");
		}
		
	}
	
	/**
	 * Logic to export the remote implementation.
	 *
	 * @return When successful, returns the remote implementation.  When unsuccessful, returns null.
	 */
	@Override
	public Remote exportServer()
	{
		System.out.println("HmsPluginServerImpl: export HmsPluginServer");
		// The superclass does the actual export; this override adds only the log lines and passes
		// the result, null included, straight back to the caller.
		Remote remote = super.exportServer();
		
		// A null result is only logged, not thrown, so callers must check the returned value
		// themselves.
		if (remote == null)
		{
			System.out.println("******************************************************");
			System.out.println();
			System.out.println("HmsPluginServerImpl: ERROR: exportServer returned null");
			System.out.println();
			System.out.println("******************************************************");
			
		}
		
		return remote;
	}
	
	/**
	 * Loads the class by name and creates one instance through its no-argument constructor,
	 * logging and returning false at the first failure. It is synchronized on this object like
	 * invokeMethod, so a reload triggered from openProject or setChangeListener cannot overlap a
	 * forwarded call.
	 */
	private synchronized boolean startHmsServer()
	{
		try
		{
			// Loading by name means the class only has to be on the runtime classpath; if it is
			// absent, the ClassNotFoundException branch logs the problem and startup reports
			// failure.
			_cls = Class.forName("hms.CwmsPlugin");
		}
		catch (ClassNotFoundException e)
		{
			System.out.println("HmsPluginServerImpl.startHmsServer: ERROR");
			System.out.println("HmsPluginServerImpl.startHmsServer: " +e);
			return false;
		}
		catch (Exception e)
		{
			System.out.println("HmsPluginServerImpl.startHmsServer: ERROR");
			System.out.println("HmsPluginServerImpl.startHmsServer: " +e);
			return false;
		}
		
		try
		{
			// Class.newInstance needs an accessible no-argument constructor and rethrows anything
			// that constructor throws, checked exceptions included, which is why a general
			// Exception catch follows the specific ones.
			_hmsCwmsPlugin = _cls.newInstance();
		}
		catch (InstantiationException e)
		{
			System.out.println("HmsPluginServerImpl.startHmsServer: ERROR");
			System.out.println("startHmsServer:InstantiationException "+ e.getCause());
			e.getCause().printStackTrace();
			return false;
		}
		catch (IllegalAccessException e)
		{
			System.out.println("HmsPluginServerImpl.startHmsServer: ERROR");
			System.out.println("startHmsServer:IllegalAccessException "+ e);
			e.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			System.out.println("HmsPluginServerImpl.startHmsServer: ERROR");
			System.out.println("startHmsServer:Exception "+ e);
			e.printStackTrace();
			return false;
		}
		
		
		// Reports success only when an instance is held, and that is the condition the constructor
		// tests before registering.
		return (_hmsCwmsPlugin != null);
	}
	
	/**
	 * Central dispatch for every forwarded call. It looks up a method declared directly on _cls
	 * whose parameter types match argsCls exactly, then invokes it on _hmsCwmsPlugin and returns
	 * its result, with primitive results boxed. Any failure, whether lookup or call, is logged
	 * here and surfaces to the caller as an InvocationTargetException. Being synchronized, it runs
	 * one plugin call at a time for all remote clients.
	 */
	private synchronized Object invokeMethod(String methodName, Class<?>[] argsCls
		                                    , Object[] args)
		throws InvocationTargetException
	{
		Logger.debug("HFP","HmsPluginServerImpl.invokeMethod: method = "+methodName);
		
		Method m = null;

		try
		{
			// getDeclaredMethod ignores inherited methods and does not widen types, so argsCls
			// must match the declaration exactly; for example int.class will not match an Integer
			// parameter, and List.class will not match an ArrayList parameter.
			m = _cls.getDeclaredMethod(methodName, argsCls);
		}
		catch (SecurityException e)
		{
			System.out.println("invokeMethod("+methodName+") SecurityException "+e);
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			System.out.println("invokeMethod("+methodName+") NoSuchMethodException "+e);
			e.printStackTrace();
			// Printing every declared method makes a signature mismatch visible in the log, so the
			// argsCls array the caller built can be compared with what the class really declares.
			Method[] methods = _cls.getDeclaredMethods();
			System.out.println("invokeMethod:available methods are:");
			for(int i = 0; i < methods.length; ++i)
			{
				System.out.println("\t:"+methods[i]);
			}
		}
		
		// Both lookup catches only log and fall through with m still null, so this check turns
		// either failure into the checked exception callers already handle.
		if (m == null)
		{
			throw new InvocationTargetException(new NullPointerException("Can't find method "+methodName), "failed to find "+methodName);
		}
		
		try
		{
			Logger.debug("HFP","HmsPluginServerImpl.invokeMethod: invoke "+methodName+"(args: "+args+")");
			// Method.invoke unboxes wrapper values in args for primitive parameters, so a boxed
			// int or double in the Object array lines up with int.class or double.class. The args
			// array must have the same length and order as argsCls.
			return m.invoke(_hmsCwmsPlugin, args);
		}
		catch (IllegalArgumentException e)
		{
			System.out.println("invokeMethod("+methodName+"):IllegalArgumentException "+e);
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			System.out.println("invokeMethod("+methodName+"):IllegalAccessException "+e);
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			// For this exception, getCause is the exception the plugin method itself threw, so the
			// log shows the real failure instead of the reflection wrapper.
			System.out.println("invokeMethod("+methodName+"):InvocationTargetException "+e.getCause());
			e.getCause().printStackTrace();
		}
		catch (Exception e)
		{
			System.out.println("invokeMethod("+methodName+"):Exception "+e);
			e.printStackTrace();

		}
		
		// Reached only after a call failure has been logged. The rethrown exception carries a null
		// target, so in this path each caller's own log line prints null for the target exception.
		throw new InvocationTargetException(null, "failed to call "+methodName);
		
	}
	@Override
	public String[] getHmsVersionInfo()
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		String[] versionInfo;
		try
		{
			// A failed call falls back to an empty array, so callers always receive a non-null
			// array when the call fails.
			versionInfo = (String[]) invokeMethod("getHmsVersionInfo", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getHmsVersionInfo:Exception "+e.getTargetException());
			versionInfo = new String[]{};
		}
		return versionInfo;
	}
	@Override
	public boolean openProject(String name, String projectDirectory, String forecastDssFileName)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class};
		Object[] args = new Object[] {name, projectDirectory, forecastDssFileName};
		Integer errStat;
		try
		{
			// Reloads the plugin class if it is not yet loaded. The boolean result of
			// startHmsServer is ignored here, so the call goes ahead whether or not loading
			// worked.
			if (_cls == null)
			{
				this.startHmsServer();
			}
			errStat = (Integer)invokeMethod("openProject", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("openProject:Exception "+e.getTargetException());
			return false;
		}
		
		// Plugin status codes treat 0 as success; for example, a returned 0 gives true, while 2 or
		// -1 gives false.
		return (errStat.intValue() == 0);
	}
	
	@Override
	public boolean setProjectDssFilePath(String filePath)
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {filePath};
		Integer errStat;
		try
		{
			errStat = (Integer)invokeMethod("setProjectDssFilePath", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setProjectDssFilePath:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public boolean launchInterface()
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		try
		{
			// The plugin's return value, if any, is discarded, so this method returns true
			// whenever the call completes without an exception.
			invokeMethod("launchInterface", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("launchInterface: Exception "+e.getTargetException());
			return false;
		}
		
		return true;
	}
	@Override
	public boolean launchInterface(CwmsHmsMode mode)
	{
		Class<?>[] argsCls = new Class[] {CwmsHmsMode.class};
		Object[] args = new Object[] {mode};
		try
		{
			// Same name as the no-argument overload; passing CwmsHmsMode.class in argsCls is what
			// makes getDeclaredMethod choose the one-parameter version.
			invokeMethod("launchInterface", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("launchInterface: Exception "+e.getTargetException());
			return false;
		}
		
		return true;
	}
	@Override
	public boolean openBasinModel(String name)
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {name};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("openBasinModel", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("openBasinModel:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public boolean closeBasinModel()
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		Integer errStat;
		try
		{
			// Same pattern as the other status calls: the Integer cast expects the plugin method
			// to return int or Integer, which Method.invoke hands back boxed.
			errStat = (Integer) invokeMethod("closeBasinModel", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("closeBasinModel:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
		
	}
	@Override
	public boolean openMetModel(String name)
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {name};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("openMetModel", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("openMetModel:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public boolean addBasinNameToMetModel(String basinName)
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {basinName};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("addBasinNameToMetModel", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("addBasinNameToMetModel "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public boolean copyMetModel(String oldName, String newName)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object[] args = new Object[] {oldName, newName};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("copyMetModel", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("copyMetModel:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	
	@Override
	public String getPrecipMethod()
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		// The empty-string default is returned on failure, whereas a successful call returns
		// whatever the plugin gives back, which may be null.
		String method = "";
		try
		{
			method = (String) invokeMethod("getPrecipMethod", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getPrecipMethod:Exception "+e.getTargetException());
			return "";
		}
		
		return method;
		
	}
	@Override
	public boolean setPrecipMethod(String method)
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {method};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setPrecipMethod", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setPrecipMethod:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);

	}
	
	@Override
	public String getSnowMethod()
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		// Mirrors getPrecipMethod: failure yields an empty string instead of null.
		String method = "";
		try
		{
			method = (String) invokeMethod("getSnowMethod", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getSnowMethod "+e.getTargetException());
			return "";
		}
		
		return method;
	}
	
	@Override
	public boolean setGageDssFilePath( String filePath)
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {filePath};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setGageDssFilePath", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setGageDssFilePath:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);

	}
	@Override
	public boolean setPrecipDssFilePath( String filePath)
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {filePath};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setPrecipDssFilePath", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setPrecipDssFilePath:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);

	}
	@Override
	public boolean setPrecipGridName(String gridName)
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {gridName};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setPrecipGridName", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setPrecipGridName "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public boolean saveMetModel()
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("saveMetModel", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("saveMetModel:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
		
	}
	@Override
	public boolean addPrecipGage(String gageName, String dssFilePath, String pathname)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class};
		// The three strings are passed in declaration order and must match the plugin's parameter
		// order, because reflection matches by position as well as type.
		Object[] args = new Object[] {gageName, dssFilePath, pathname};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("addPrecipGage", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("addPrecipGage: Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
		
	}
	@Override
	public boolean addPairedData(String typeString, String pdName, String dssFilePath, String pathname)
	{
		// Four String parameters: the order of args must match argsCls and the plugin declaration,
		// since all four share one type and a swap would not be caught at lookup.
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class, String.class};
		Object[] args = new Object[] {typeString, pdName, dssFilePath, pathname};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("addPairedData", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("addPairedData: Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);

	}
	
	@Override
	public boolean addGrid(String typeString, String gridName, String dssFilePath, String pathname)
	{
		// Same positional layout as addPairedData, with the grid name in second place.
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class, String.class};
		Object[] args = new Object[] {typeString, gridName, dssFilePath, pathname};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("addGrid", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("addGrid: Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);

	}
	
	@Override
	public boolean setSpecifiedHyetograph(String subbasinName, String gageName)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object[] args = new Object[] {subbasinName, gageName};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setSpecifiedHyetograph", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setSpecifiedHyetograph:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}

	@Override
	public List<TimeSeriesContainer> getHyetographs(List<String> subbasinNames, String runName)
	{
		// The parameter type is declared as the List interface, so the plugin method must declare
		// a List parameter, not a concrete list class, for the lookup to succeed.
		Class<?>[] argsCls = new Class[] {List.class, String.class};
		Object[] args = new Object[] {subbasinNames, runName};
		List<TimeSeriesContainer> hyetographList = null;
		try
		{
			// The generic cast is unchecked at runtime; a list holding other element types would
			// only fail later when a caller reads an element as a TimeSeriesContainer. Failure
			// returns null, not an empty list.
			hyetographList = (List<TimeSeriesContainer>) invokeMethod("getHyetographs", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getHyetographs:Exception "+e.getTargetException());
			return null;
		}
		
		return hyetographList;
	}
	
	@Override
	public boolean setSnowMeltParameters(Map<String, String> parameterMap)
	{
		// Declared as Map.class, so the plugin parameter must be typed as Map; the key and value
		// types are not checked by reflection.
		Class<?>[] argsCls = new Class[] {Map.class};
		Object[] args = new Object[] {parameterMap};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setSnowMeltParameters", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setSnowMeltParameters:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public double getSubbasinArea(String subbasinName)
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {subbasinName};
		Double area;
		try
		{
			// On failure the method returns 0.0 below, so a failed lookup and a subbasin with zero
			// area look the same to callers.
			area = (Double) invokeMethod("getSubbasinArea", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getSubbasinArea:Exception "+e.getTargetException());
			return 0.0;
		}
		
		return area.doubleValue();
	}
	@Override
	public boolean createControl(String controlName, HecTime startTime, HecTime endTime, int interval)
	{
		// The int interval is autoboxed into the Object array and unboxed by Method.invoke to
		// match int.class.
		Class<?>[] argsCls = new Class[] {String.class, HecTime.class, HecTime.class, int.class};
		Object[] args = new Object[] {controlName, startTime, endTime, interval};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("createControl", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("createControl:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
		
	}
	@Override
	public boolean createRun(String runName, String metName, String basinName, String controlName)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class, String.class};
		Object[] args = new Object[] {runName, metName, basinName, controlName};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("createRun", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("createRun:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public boolean saveProject()
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("saveProject", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("saveProject:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public void closeProject()
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		try
		{
			// Void operations have no status to report; a failure is only logged and the caller
			// gets no signal.
			invokeMethod("closeProject", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("closeProject:Exception "+e.getTargetException());
		}
	}
	
	@Override
	public void close()
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		try
		{
			// Like closeProject, any failure here is only logged.
			invokeMethod("close", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("close:Exception "+e.getTargetException());
		}
	}
	
	@Override
	public boolean setCurrentForecast(String name, String basinModelName, String metModelName)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class};
		Object[] args = new Object[] {name, basinModelName, metModelName};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setCurrentForecast", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setCurrentForecast:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue()==0);
	}
	@Override
	public boolean setForecastTimeWindow(HecTime startTime, HecTime endTime, HecTime timeOfForecast, int timeStep)
	{
		// The three HecTime arguments are positional: start, end, then forecast time, followed by
		// the int step, matching the argsCls order.
		Class<?>[] argsCls = new Class[] {HecTime.class, HecTime.class, HecTime.class, int.class};
		Object[] args = new Object[] {startTime, endTime, timeOfForecast, timeStep};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setForecastTimeWindow", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setForecastTimeWindow:Exception "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public boolean computeCurrentForecast(RmiProgress listener, String dssFilePath, String fPart)
	{
		// The progress listener is passed to the plugin unchanged, so the plugin decides how and
		// when progress is reported during the compute.
		Class<?>[] argsCls = new Class[] {RmiProgress.class, String.class, String.class};
		Object[] args = new Object[] {listener, dssFilePath, fPart};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("computeCurrentForecast", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("computeCurrentForecast "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);

	}
	
	@Override
	public boolean setLossRateAdjustment ( String zoneName, String parameterName, String type, double value)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class, double.class};
		// The double value is autoboxed to Double in the array and unboxed by Method.invoke for
		// the double.class parameter.
		Object[] args = new Object[] {zoneName, parameterName, type, value};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setLossRateAdjustment", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setLossRateAdjustment "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public boolean setBaseflowAdjustment (String zoneName, String parameterName, String type, double value)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class, double.class};
		Object[] args = new Object[] {zoneName, parameterName, type, value};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setBaseflowAdjustment", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setBaseflowAdjustment "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	@Override
	public boolean setCurrentZoneConfigurationName(String basinModelName, String name)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object[] args = new Object[] {basinModelName, name};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setCurrentZoneConfigurationName", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setCurrentZoneConfigurationName "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	
	@Override
	public boolean setZoneConfigurationName(String type, String name)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object[] args = new Object[] {type, name};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("setZoneConfigurationName", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setZoneConfigurationName "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	
	@Override
	public boolean addZoneConfiguration ( String name, String description, String basinModelName, Map<String, String[]> zoneMap) 
		throws RemoteException
	{
		// The zone map travels as a raw Map parameter; its String-to-String-array value type is
		// not checked by the reflective call.
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class, Map.class};
		Object[] args = new Object[] {name, description, basinModelName, zoneMap};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("addZoneConfiguration", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("addZoneConfiguration "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	
	@Override
	public boolean replaceZoneConfiguration ( String name, String description, String basinModelName, Map<String, String[]> zoneMap) 
		throws RemoteException
	{
		// Same signature as addZoneConfiguration; only the plugin method name differs.
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class, Map.class};
		Object[] args = new Object[] {name, description, basinModelName, zoneMap};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("replaceZoneConfiguration", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("replaceZoneConfiguration "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);

	}
	
	@Override
	public boolean deleteZoneConfiguration( String basinModelName, String zcName) 
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object[] args = new Object[] {basinModelName, zcName};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("deleteZoneConfiguration", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("deleteZoneConfiguration "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);
	}
	
	@Override
	public boolean renameZoneConfiguration( String basinModelName, String fromName, String toName) 
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class};
		Object[] args = new Object[] {basinModelName, fromName, toName};
		Integer errStat;
		try
		{
			errStat = (Integer) invokeMethod("renameZoneConfiguration", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("renameZoneConfiguration "+e.getTargetException());
			return false;
		}
		
		return (errStat.intValue() == 0);

	}
	
	@Override
	public String[] getZoneConfigurationNames( String basinModelName) 
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {basinModelName};
		// Pre-filled empty array returned when the call fails; a successful call replaces it with
		// the plugin result, even a null one.
		String[] names = new String[] {};
		try
		{
			names = (String[]) invokeMethod("getZoneConfigurationNames", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getZoneConfigurationNames "+e.getTargetException());
		}
		
		return names;

	}
	
	@Override
	public Map<String, List<String>> getZoneConfiguration(String basinModelName, String zcName ) 
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object[] args = new Object[] {basinModelName, zcName};
		// Empty map fallback for failure; the unchecked cast does not check the list element
		// types.
		Map<String, List<String>> zoneMap = new HashMap<String, List<String>>();
		try
		{
			zoneMap = (Map<String, List<String>>) invokeMethod("getZoneConfiguration", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getZoneConfiguration "+e.getTargetException());
		}
		
		return zoneMap;

	}
	@Override
	public String[] getBasinModelNames()
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		// Empty array fallback, same pattern as getZoneConfigurationNames.
		String[] names = new String[] {};
		try
		{
			names = (String[]) invokeMethod("getBasinModelNames", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getBasinModelNames "+e.getTargetException());
		}
		
		return names;

	}
	@Override
	public String[] getMetModelNames() 
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		String[] names = new String[] {};
		try
		{
			names = (String[]) invokeMethod("getMetModelNames", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getMetModelNames "+e.getTargetException());
		}
		
		return names;

	}
	
	@Override
	public List<HfpBasinElement> getElementList(String basinModelName)
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {basinModelName};
		// Empty list fallback on failure; on success the plugin's list is returned as given.
		List<HfpBasinElement> elementList = new ArrayList<HfpBasinElement>();
		try
		{
			elementList = (List<HfpBasinElement>) invokeMethod("getElementList", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getElementList "+e.getTargetException());
		}
		
		return elementList;
	}
	
	@Override
	public TimeSeriesContainer getForecastObservedHydrograph(String forecastName, String elementName)
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object[] args = new Object[] {forecastName, elementName};
		// Stays null on failure, so callers must check for null before using the container.
		TimeSeriesContainer tsc = null;
		try
		{
			tsc = (TimeSeriesContainer) invokeMethod("getForecastObservedHydrograph", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getForecastObservedHydrograph "+e.getTargetException());
		}
		
		return tsc;
	}
	
	@Override
	public List<BlendLocation> getBlendLocationList(String forecastName)
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {forecastName};
		// Starts as null but is replaced with an empty list in the catch, so a failed call returns
		// an empty list, not null.
		List<BlendLocation> locationList = null;
		try
		{
			locationList = (List<BlendLocation>) invokeMethod("getBlendLocationList", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getBlendLocationList "+e.getTargetException());
			locationList = new ArrayList<BlendLocation>();
		}
		
		return locationList;
	}
	
	@Override
	public boolean setBlendingMethod( String elementName, String blendMethod, double taperTime)
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, double.class};
		// Explicit boxing does what autoboxing does elsewhere; Method.invoke unboxes it for the
		// double.class parameter.
		Object[] args = new Object[] {elementName, blendMethod, Double.valueOf(taperTime)};
		int errStat;
		try
		{
			errStat = ((Integer) invokeMethod("setBlendingMethod", argsCls, args)).intValue();
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setBlendingMethod "+e.getTargetException());
			// The -1 sentinel makes a failed call take the same false path as a nonzero plugin
			// status.
			errStat = -1;
		}
		
		return (errStat == 0);
	}
	
	@Override
	public List<HfpAlternativeDataContainer> getForecastAlternatives()
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {};
		Object[] args = new Object[] {};
		// Unlike getBlendLocationList, a failure leaves this null and null is what the caller
		// receives.
		List<HfpAlternativeDataContainer> alternativeList = null;
		try
		{
			alternativeList = (List<HfpAlternativeDataContainer>) invokeMethod("getForecastAlternatives", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getForecastAlternatives "+e.getTargetException());
		}
		
		return alternativeList;
	}
	
	@Override
	public void setChangeListener( HfpHmsChangeListener changeListener)
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {HfpHmsChangeListener.class};
		Object[] args = new Object[] {changeListener};
		
		try
		{
			// Same lazy reload as openProject: loads the class if needed before registering the
			// listener, ignoring whether loading succeeded.
			if (_cls == null)
			{
				startHmsServer();
			}
			invokeMethod("setChangeListener", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("setChangeListener "+e.getTargetException());
		}

	}
	@Override
	public List<String[]> getMetGridPathnames(String metModelName)
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {metModelName};
		List<String[]> pathnameList = null;
		try
		{
			// Each list entry is a String array; the unchecked cast leaves the element type
			// unverified, and a failure returns null.
			pathnameList = (List<String[]>) invokeMethod("getMetGridPathnames", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getMetGridPathnames "+e.getTargetException());
		}
		
		return pathnameList;
	}
	
	@Override
	public boolean copyForecastAlternative(String oldName, String newName, String directory)
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class};
		Object[] args = new Object[] {oldName, newName, directory};
		int errStat;
		try
		{
			// Unwrapping to int here means a -1 from the catch and any nonzero plugin code both
			// give false.
			errStat = ((Integer) invokeMethod("copyForecastAlternative", argsCls, args)).intValue();
		}
		catch (InvocationTargetException e)
		{
			System.out.println("copyForecastAlternative "+e.getTargetException());
			errStat = -1;
		}
		
		return (errStat == 0);

	}
	
	@Override
	public String getBasinFileName(String basinName)
		throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object[] args = new Object[] {basinName};
		// Empty-string fallback on failure; a successful call may still return null if the plugin
		// does.
		String basinFileName = "";
		try
		{
			basinFileName = (String) invokeMethod("getBasinFileName", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getBasinFileName "+e.getTargetException());
		}
		
		return basinFileName;
	}
	@Override
	public String getBasinModelName(HfpAlternativeDataContainer alternative)
		throws RemoteException
	{
		// The alternative container is passed as the single argument, and the lookup needs a
		// plugin parameter declared with exactly this type.
		Class<?>[] argsCls = new Class[] {HfpAlternativeDataContainer.class};
		Object[] args = new Object[] {alternative};
		String basinModelName = "";
		try
		{
			basinModelName = (String) invokeMethod("getBasinModelName", argsCls, args);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getBasinModelName "+e.getTargetException());
		}
		
		return basinModelName;
	}
}
