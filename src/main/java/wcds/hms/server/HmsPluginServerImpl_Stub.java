/*
 * Client-side proxy for the HmsPluginServer remote interface: each interface method is forwarded
 * over Java RMI through the RemoteRef inherited from RemoteStub, and the reply is turned back into
 * the declared return type. A static initializer decides once, for the whole class, whether the
 * reference layer offers reflective invocation by java.lang.reflect.Method plus a per-method hash,
 * and resolves a Method object for each interface method. When it does, each proxy method makes a
 * single ref.invoke call with its Method, an argument array and its own long constant. Otherwise
 * each method falls back to the stream protocol: open a call by its position in the operations
 * table plus the interface hash, write the arguments, invoke, read the result and release the call
 * with done. Both paths map failures alike: runtime and remote exceptions pass through, stream
 * faults become MarshalException or UnmarshalException, and other checked exceptions become
 * UnexpectedException.
 */
package wcds.hms.server;

import hec.csinterface.RmiProgress;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.HfpAlternativeDataContainer;

/**
 * Instances hold nothing but the inherited ref; all per-method metadata lives in static fields, so
 * the outcome of the static lookups is shared by every instance of this proxy in the JVM.
 * Implementing HmsPluginServer lets callers hold the proxy through the interface type and call it
 * like a local object, with every call able to fail with RemoteException.
 */
public final class HmsPluginServerImpl_Stub extends RemoteStub implements HmsPluginServer, Remote {
    /**
     * Operation descriptors read only by the stream path: each method passes its own position in
     * this array as the operation number to newCall, e.g. addGrid passes 1 and
     * setZoneConfigurationName passes 53. The 54 entries are in alphabetical method order, with
     * the two launchInterface overloads at 30 and 31 told apart by their parameter lists.
     * Inserting or reordering an entry shifts the index of every later entry, so every later
     * method would then have to pass a new number or it would ask for the wrong operation.
     */
    private static final Operation[] operations = {
        new Operation("boolean addBasinNameToMetModel(java.lang.String)"),
        new Operation("boolean addGrid(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("boolean addPairedData(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("boolean addPrecipGage(java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("boolean addZoneConfiguration(java.lang.String, java.lang.String, java.lang.String, java.util.Map)"),
        new Operation("void close()"),
        new Operation("boolean closeBasinModel()"),
        new Operation("void closeProject()"),
        new Operation("boolean computeCurrentForecast(hec.csinterface.RmiProgress, java.lang.String, java.lang.String)"),
        new Operation("boolean copyForecastAlternative(java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("boolean copyMetModel(java.lang.String, java.lang.String)"),
        new Operation("boolean createControl(java.lang.String, hec.heclib.util.HecTime, hec.heclib.util.HecTime, int)"),
        new Operation("boolean createRun(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("boolean deleteZoneConfiguration(java.lang.String, java.lang.String)"),
        new Operation("java.lang.String getBasinFileName(java.lang.String)"),
        new Operation("java.lang.String getBasinModelName(wcds.hfp.model.HfpAlternativeDataContainer)"),
        new Operation("java.lang.String getBasinModelNames()[]"),
        new Operation("java.util.List getBlendLocationList(java.lang.String)"),
        new Operation("java.util.List getElementList(java.lang.String)"),
        new Operation("java.util.List getForecastAlternatives()"),
        new Operation("hec.io.TimeSeriesContainer getForecastObservedHydrograph(java.lang.String, java.lang.String)"),
        new Operation("java.lang.String getHmsVersionInfo()[]"),
        new Operation("java.util.List getHyetographs(java.util.List, java.lang.String)"),
        new Operation("java.util.List getMetGridPathnames(java.lang.String)"),
        new Operation("java.lang.String getMetModelNames()[]"),
        new Operation("java.lang.String getPrecipMethod()"),
        new Operation("java.lang.String getSnowMethod()"),
        new Operation("double getSubbasinArea(java.lang.String)"),
        new Operation("java.util.Map getZoneConfiguration(java.lang.String, java.lang.String)"),
        new Operation("java.lang.String getZoneConfigurationNames(java.lang.String)[]"),
        new Operation("boolean launchInterface()"),
        new Operation("boolean launchInterface(wcds.hms.server.CwmsHmsMode)"),
        new Operation("boolean openBasinModel(java.lang.String)"),
        new Operation("boolean openMetModel(java.lang.String)"),
        new Operation("boolean openProject(java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("boolean renameZoneConfiguration(java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("boolean replaceZoneConfiguration(java.lang.String, java.lang.String, java.lang.String, java.util.Map)"),
        new Operation("boolean saveMetModel()"),
        new Operation("boolean saveProject()"),
        new Operation("boolean setBaseflowAdjustment(java.lang.String, java.lang.String, java.lang.String, double)"),
        new Operation("boolean setBlendingMethod(java.lang.String, java.lang.String, double)"),
        new Operation("void setChangeListener(wcds.hfp.HfpHmsChangeListener)"),
        new Operation("boolean setCurrentForecast(java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("boolean setCurrentZoneConfigurationName(java.lang.String, java.lang.String)"),
        new Operation("boolean setForecastTimeWindow(hec.heclib.util.HecTime, hec.heclib.util.HecTime, hec.heclib.util.HecTime, int)"),
        new Operation("boolean setGageDssFilePath(java.lang.String)"),
        new Operation("boolean setLossRateAdjustment(java.lang.String, java.lang.String, java.lang.String, double)"),
        new Operation("boolean setPrecipDssFilePath(java.lang.String)"),
        new Operation("boolean setPrecipGridName(java.lang.String)"),
        new Operation("boolean setPrecipMethod(java.lang.String)"),
        new Operation("boolean setProjectDssFilePath(java.lang.String)"),
        new Operation("boolean setSnowMeltParameters(java.util.Map)"),
        new Operation("boolean setSpecifiedHyetograph(java.lang.String, java.lang.String)"),
        new Operation("boolean setZoneConfigurationName(java.lang.String, java.lang.String)")
    };
    
    /**
     * Identifies the interface as a whole and is sent with every newCall on the stream path, so
     * both ends can check that they agree on the same method set; the reflective path does not use
     * it and sends a per-method long instead. It has to stay paired with the current operations
     * table.
     */
    private static final long interfaceHash = -4419414402960593087L;
    /**
     * Fixed serialization id for the proxy itself, so a serialized instance written by one build
     * of this class can be read by another build with the same id.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Read by every proxy method to pick its path: true selects the single reflective ref.invoke
     * call, false the stream protocol. It ends up true only if the four-argument invoke exists on
     * RemoteRef and all 54 interface lookups succeed, because any NoSuchMethodException in the
     * initializer resets it to false.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles, one per operations entry, with the numeric suffix equal to the entry's
     * index (this one pairs with operations[0]). They are read only when useNewInvoke is true, so
     * a field left null after a failed lookup is never dereferenced.
     */
    private static java.lang.reflect.Method $method_addBasinNameToMetModel_0;
    private static java.lang.reflect.Method $method_addGrid_1;
    private static java.lang.reflect.Method $method_addPairedData_2;
    private static java.lang.reflect.Method $method_addPrecipGage_3;
    private static java.lang.reflect.Method $method_addZoneConfiguration_4;
    private static java.lang.reflect.Method $method_close_5;
    private static java.lang.reflect.Method $method_closeBasinModel_6;
    private static java.lang.reflect.Method $method_closeProject_7;
    private static java.lang.reflect.Method $method_computeCurrentForecast_8;
    private static java.lang.reflect.Method $method_copyForecastAlternative_9;
    private static java.lang.reflect.Method $method_copyMetModel_10;
    private static java.lang.reflect.Method $method_createControl_11;
    private static java.lang.reflect.Method $method_createRun_12;
    private static java.lang.reflect.Method $method_deleteZoneConfiguration_13;
    private static java.lang.reflect.Method $method_getBasinFileName_14;
    private static java.lang.reflect.Method $method_getBasinModelName_15;
    private static java.lang.reflect.Method $method_getBasinModelNames_16;
    private static java.lang.reflect.Method $method_getBlendLocationList_17;
    private static java.lang.reflect.Method $method_getElementList_18;
    private static java.lang.reflect.Method $method_getForecastAlternatives_19;
    private static java.lang.reflect.Method $method_getForecastObservedHydrograph_20;
    private static java.lang.reflect.Method $method_getHmsVersionInfo_21;
    private static java.lang.reflect.Method $method_getHyetographs_22;
    private static java.lang.reflect.Method $method_getMetGridPathnames_23;
    private static java.lang.reflect.Method $method_getMetModelNames_24;
    private static java.lang.reflect.Method $method_getPrecipMethod_25;
    private static java.lang.reflect.Method $method_getSnowMethod_26;
    private static java.lang.reflect.Method $method_getSubbasinArea_27;
    private static java.lang.reflect.Method $method_getZoneConfiguration_28;
    private static java.lang.reflect.Method $method_getZoneConfigurationNames_29;
    /**
     * The two launchInterface overloads need separate handles: index 30 is the no-argument form
     * and index 31 takes a CwmsHmsMode, matching the order of their operations entries.
     */
    private static java.lang.reflect.Method $method_launchInterface_30;
    private static java.lang.reflect.Method $method_launchInterface_31;
    private static java.lang.reflect.Method $method_openBasinModel_32;
    private static java.lang.reflect.Method $method_openMetModel_33;
    private static java.lang.reflect.Method $method_openProject_34;
    private static java.lang.reflect.Method $method_renameZoneConfiguration_35;
    private static java.lang.reflect.Method $method_replaceZoneConfiguration_36;
    private static java.lang.reflect.Method $method_saveMetModel_37;
    private static java.lang.reflect.Method $method_saveProject_38;
    private static java.lang.reflect.Method $method_setBaseflowAdjustment_39;
    private static java.lang.reflect.Method $method_setBlendingMethod_40;
    private static java.lang.reflect.Method $method_setChangeListener_41;
    private static java.lang.reflect.Method $method_setCurrentForecast_42;
    private static java.lang.reflect.Method $method_setCurrentZoneConfigurationName_43;
    private static java.lang.reflect.Method $method_setForecastTimeWindow_44;
    private static java.lang.reflect.Method $method_setGageDssFilePath_45;
    private static java.lang.reflect.Method $method_setLossRateAdjustment_46;
    private static java.lang.reflect.Method $method_setPrecipDssFilePath_47;
    private static java.lang.reflect.Method $method_setPrecipGridName_48;
    private static java.lang.reflect.Method $method_setPrecipMethod_49;
    private static java.lang.reflect.Method $method_setProjectDssFilePath_50;
    private static java.lang.reflect.Method $method_setSnowMeltParameters_51;
    private static java.lang.reflect.Method $method_setSpecifiedHyetograph_52;
    private static java.lang.reflect.Method $method_setZoneConfigurationName_53;
    
    /**
     * Class objects for the reference-layer types used to probe RemoteRef; each starts null in the
     * static initializer and is loaded on first need.
     */
    static java.lang.Class classRemoteRef;
    static java.lang.Class classRemote;
    static java.lang.Class classMethod;
    static java.lang.Class objectArrayClass;
    /**
     * Holds the interface type on which every Method handle is looked up.
     */
    static java.lang.Class classHmsPluginServer;
    
    /**
     * Parameter types for building exact signatures for getMethod. Each starts null, so the first
     * conditional expression that needs a type loads it and stores it, and later ones reuse the
     * stored value; e.g. classString is loaded once for addBasinNameToMetModel and then reused for
     * the four String parameters of addGrid and every later String parameter.
     */
    static java.lang.Class classString;
    static java.lang.Class classMap;
    static java.lang.Class classRmiProgress;
    static java.lang.Class classHecTime;
    static java.lang.Class classHfpAlternativeDataContainer;
    static java.lang.Class classList;
    static java.lang.Class classCwmsHmsMode;
    static java.lang.Class classHfpHmsChangeListener;
    
    static {
        // All lookups sit in one try block, so a single missing method switches the whole class to
        // the stream protocol instead of mixing paths method by method.
        try {
            classRemoteRef =  (classRemoteRef != null )? classRemoteRef : loadClass("java.rmi.server.RemoteRef");
            // Parameter list of RemoteRef.invoke(Remote, Method, Object[], long): the remote
            // target, the method handle, the boxed arguments and the per-method long.
            Class[] methodConfClasses = new Class[4];
            methodConfClasses[0] = classRemote != null ? classRemote : (classRemote = loadClass("java.rmi.Remote"));
            methodConfClasses[1] = classMethod != null ? classMethod : (classMethod = loadClass("java.lang.reflect.Method"));
            // The Object[] class is named in its binary form because Class.forName loads array
            // types by their descriptor string.
            methodConfClasses[2] = objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"));
            methodConfClasses[3] = long.class;
            // Capability probe only: the returned Method is discarded. If the reference interface
            // lacks this overload, getMethod throws NoSuchMethodException and the catch selects
            // the stream path before any interface lookup runs.
            classRemoteRef.getMethod("invoke", methodConfClasses);
            // Set before the interface lookups, so a failure in any of them still reaches the
            // catch and turns the flag back to false.
            useNewInvoke = true;
            
            // Methods are looked up on the HmsPluginServer interface rather than on this proxy
            // class. getMethod needs the exact declared parameter classes in order, so each array
            // below must mirror the signature, and a mismatch sends the whole class to the stream
            // path.
            classHmsPluginServer =  (classHmsPluginServer != null )? classHmsPluginServer : loadClass("wcds.hms.server.HmsPluginServer");
            $method_addBasinNameToMetModel_0 = classHmsPluginServer.getMethod("addBasinNameToMetModel", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_addGrid_1 = classHmsPluginServer.getMethod("addGrid", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_addPairedData_2 = classHmsPluginServer.getMethod("addPairedData", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_addPrecipGage_3 = classHmsPluginServer.getMethod("addPrecipGage", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_addZoneConfiguration_4 = classHmsPluginServer.getMethod("addZoneConfiguration", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classMap != null )? classMap : (classMap = loadClass("java.util.Map"))
            });
            
            // A method with no parameters is looked up with an empty type array; getMethod then
            // matches only the zero-argument declaration.
            $method_close_5 = classHmsPluginServer.getMethod("close", new Class[] {
                
            });
            
            $method_closeBasinModel_6 = classHmsPluginServer.getMethod("closeBasinModel", new Class[] {
                
            });
            
            $method_closeProject_7 = classHmsPluginServer.getMethod("closeProject", new Class[] {
                
            });
            
            // The first parameter is looked up as RmiProgress exactly, so the declaration must use
            // that type and not a subtype or supertype.
            $method_computeCurrentForecast_8 = classHmsPluginServer.getMethod("computeCurrentForecast", new Class[] {
                ( classRmiProgress != null )? classRmiProgress : (classRmiProgress = loadClass("hec.csinterface.RmiProgress")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_copyForecastAlternative_9 = classHmsPluginServer.getMethod("copyForecastAlternative", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_copyMetModel_10 = classHmsPluginServer.getMethod("copyMetModel", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            // Primitive parameters are given as int.class rather than Integer because getMethod
            // matches declared types exactly: this signature is a String, two HecTime values and
            // an int.
            $method_createControl_11 = classHmsPluginServer.getMethod("createControl", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classHecTime != null )? classHecTime : (classHecTime = loadClass("hec.heclib.util.HecTime")),
                ( classHecTime != null )? classHecTime : (classHecTime = loadClass("hec.heclib.util.HecTime")),
                int.class
            });
            
            $method_createRun_12 = classHmsPluginServer.getMethod("createRun", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_deleteZoneConfiguration_13 = classHmsPluginServer.getMethod("deleteZoneConfiguration", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_getBasinFileName_14 = classHmsPluginServer.getMethod("getBasinFileName", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            // The declared parameter type here is the container class itself, loaded by name like
            // the other parameter types.
            $method_getBasinModelName_15 = classHmsPluginServer.getMethod("getBasinModelName", new Class[] {
                ( classHfpAlternativeDataContainer != null )? classHfpAlternativeDataContainer : (classHfpAlternativeDataContainer = loadClass("wcds.hfp.model.HfpAlternativeDataContainer"))
            });
            
            // getBasinModelNames declares no parameters; its String[] return type plays no part in
            // the lookup, which goes by name and parameter types alone.
            $method_getBasinModelNames_16 = classHmsPluginServer.getMethod("getBasinModelNames", new Class[] {
                
            });
            
            $method_getBlendLocationList_17 = classHmsPluginServer.getMethod("getBlendLocationList", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_getElementList_18 = classHmsPluginServer.getMethod("getElementList", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_getForecastAlternatives_19 = classHmsPluginServer.getMethod("getForecastAlternatives", new Class[] {
                
            });
            
            $method_getForecastObservedHydrograph_20 = classHmsPluginServer.getMethod("getForecastObservedHydrograph", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_getHmsVersionInfo_21 = classHmsPluginServer.getMethod("getHmsVersionInfo", new Class[] {
                
            });
            
            $method_getHyetographs_22 = classHmsPluginServer.getMethod("getHyetographs", new Class[] {
                ( classList != null )? classList : (classList = loadClass("java.util.List")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_getMetGridPathnames_23 = classHmsPluginServer.getMethod("getMetGridPathnames", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_getMetModelNames_24 = classHmsPluginServer.getMethod("getMetModelNames", new Class[] {
                
            });
            
            $method_getPrecipMethod_25 = classHmsPluginServer.getMethod("getPrecipMethod", new Class[] {
                
            });
            
            $method_getSnowMethod_26 = classHmsPluginServer.getMethod("getSnowMethod", new Class[] {
                
            });
            
            $method_getSubbasinArea_27 = classHmsPluginServer.getMethod("getSubbasinArea", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_getZoneConfiguration_28 = classHmsPluginServer.getMethod("getZoneConfiguration", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_getZoneConfigurationNames_29 = classHmsPluginServer.getMethod("getZoneConfigurationNames", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            // Both launchInterface overloads share a name, so the parameter array alone selects
            // which one each handle refers to: empty here, a single CwmsHmsMode for the next
            // lookup.
            $method_launchInterface_30 = classHmsPluginServer.getMethod("launchInterface", new Class[] {
                
            });
            
            $method_launchInterface_31 = classHmsPluginServer.getMethod("launchInterface", new Class[] {
                ( classCwmsHmsMode != null )? classCwmsHmsMode : (classCwmsHmsMode = loadClass("wcds.hms.server.CwmsHmsMode"))
            });
            
            $method_openBasinModel_32 = classHmsPluginServer.getMethod("openBasinModel", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_openMetModel_33 = classHmsPluginServer.getMethod("openMetModel", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_openProject_34 = classHmsPluginServer.getMethod("openProject", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_renameZoneConfiguration_35 = classHmsPluginServer.getMethod("renameZoneConfiguration", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_replaceZoneConfiguration_36 = classHmsPluginServer.getMethod("replaceZoneConfiguration", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classMap != null )? classMap : (classMap = loadClass("java.util.Map"))
            });
            
            $method_saveMetModel_37 = classHmsPluginServer.getMethod("saveMetModel", new Class[] {
                
            });
            
            $method_saveProject_38 = classHmsPluginServer.getMethod("saveProject", new Class[] {
                
            });
            
            // The adjustment value is declared as a primitive double, so double.class is used; a
            // Double here would make getMethod fail and disable the reflective path for every
            // method.
            $method_setBaseflowAdjustment_39 = classHmsPluginServer.getMethod("setBaseflowAdjustment", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                double.class
            });
            
            $method_setBlendingMethod_40 = classHmsPluginServer.getMethod("setBlendingMethod", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                double.class
            });
            
            // The listener parameter type is loaded like any other parameter class; a
            // ClassNotFoundException here would not be caught by this block.
            $method_setChangeListener_41 = classHmsPluginServer.getMethod("setChangeListener", new Class[] {
                ( classHfpHmsChangeListener != null )? classHfpHmsChangeListener : (classHfpHmsChangeListener = loadClass("wcds.hfp.HfpHmsChangeListener"))
            });
            
            $method_setCurrentForecast_42 = classHmsPluginServer.getMethod("setCurrentForecast", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_setCurrentZoneConfigurationName_43 = classHmsPluginServer.getMethod("setCurrentZoneConfigurationName", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            // Three HecTime parameters followed by a primitive int, in that order.
            $method_setForecastTimeWindow_44 = classHmsPluginServer.getMethod("setForecastTimeWindow", new Class[] {
                ( classHecTime != null )? classHecTime : (classHecTime = loadClass("hec.heclib.util.HecTime")),
                ( classHecTime != null )? classHecTime : (classHecTime = loadClass("hec.heclib.util.HecTime")),
                ( classHecTime != null )? classHecTime : (classHecTime = loadClass("hec.heclib.util.HecTime")),
                int.class
            });
            
            $method_setGageDssFilePath_45 = classHmsPluginServer.getMethod("setGageDssFilePath", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_setLossRateAdjustment_46 = classHmsPluginServer.getMethod("setLossRateAdjustment", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                double.class
            });
            
            $method_setPrecipDssFilePath_47 = classHmsPluginServer.getMethod("setPrecipDssFilePath", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_setPrecipGridName_48 = classHmsPluginServer.getMethod("setPrecipGridName", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_setPrecipMethod_49 = classHmsPluginServer.getMethod("setPrecipMethod", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_setProjectDssFilePath_50 = classHmsPluginServer.getMethod("setProjectDssFilePath", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_setSnowMeltParameters_51 = classHmsPluginServer.getMethod("setSnowMeltParameters", new Class[] {
                ( classMap != null )? classMap : (classMap = loadClass("java.util.Map"))
            });
            
            $method_setSpecifiedHyetograph_52 = classHmsPluginServer.getMethod("setSpecifiedHyetograph", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
            $method_setZoneConfigurationName_53 = classHmsPluginServer.getMethod("setZoneConfigurationName", new Class[] {
                ( classString != null )? classString : (classString = loadClass("java.lang.String")),
                ( classString != null )? classString : (classString = loadClass("java.lang.String"))
            });
            
        } catch (NoSuchMethodException e) {
            // Only NoSuchMethodException is handled. A missing class surfaces from loadClass as
            // NoClassDefFoundError, an Error, which escapes this block and makes initialization of
            // the proxy class fail instead of falling back.
            useNewInvoke = false;
        }
    }
    
    // constructors
    public HmsPluginServerImpl_Stub() {
        // Leaves the inherited ref unset; RemoteObject's deserialization fills it in when an
        // instance is read back from a stream, and a proxy built this way cannot make calls until
        // then.
        super();
    }
    
    public HmsPluginServerImpl_Stub(RemoteRef ref) {
        // Normal construction with a live reference; every proxy method sends its call through
        // this ref.
        super(ref);
    }
    
    
    /**
     * Sends one String and returns the server's boolean. Any change to the parameter list has to
     * be made in four places together: the operations entry, the Method lookup, the argument array
     * on the reflective path and the write sequence on the stream path.
     */
    public boolean addBasinNameToMetModel(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Reflective path: the argument travels in a one-element Object array together
                // with the Method handle and this method's own long constant, which stays tied to
                // this exact signature and is not shared with any other method.
                Object $result = ref.invoke(this,
                        $method_addBasinNameToMetModel_0,
                        new java.lang.Object[] {
                            $param_String_1
                        },
                        2263855973289428519L);
                // The reference layer returns a primitive result boxed, so it is cast to Boolean
                // and unboxed here.
                return ((Boolean) $result).booleanValue();
            }
            // Stream path: newCall opens a call for operations[0] under the interface hash. The
            // call is released with done in the finally below, after the result has been read or
            // has failed to read.
            RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Arguments are written in declaration order and are read back on the receiving
                // end in that order, so the sequence must not change.
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                // An IOException while writing arguments becomes MarshalException, which callers
                // can tell apart from a failure while reading the reply.
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // A primitive return is read as raw data with readBoolean, not with readObject.
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                // An IOException while reading the reply becomes UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            // RuntimeException and RemoteException pass through unchanged; this includes the
            // MarshalException and UnmarshalException thrown above, which are RemoteException
            // subclasses.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Both ref.invoke forms are declared to throw Exception; any other checked exception,
            // which the interface method does not declare, is wrapped in UnexpectedException so
            // the method can keep its throws RemoteException clause.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends four Strings and returns a boolean; this is operations entry 1.
     */
    public boolean addGrid(String $param_String_1,
            String $param_String_2,
            String $param_String_3,
            String $param_String_4) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The four Strings go in a four-element array in parameter order; the reference
                // layer marshals each element against the corresponding parameter type of the
                // Method handle.
                Object $result = ref.invoke(this, $method_addGrid_1, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3,
                            $param_String_4
                        }, -6713669087733749771L);
                return ((Boolean) $result).booleanValue();
            }
            // The index 1 must equal this method's position in operations, the same number as the
            // suffix of its Method field.
            RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Four separate writeObject calls, in the order the parameters are declared.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
                out.writeObject($param_String_4);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Runs on success and on every exception raised inside the read block, so the call
                // is always released once its reply is being read.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends four Strings and returns a boolean; this is operations entry 2.
     */
    public boolean addPairedData(String $param_String_1,
            String $param_String_2,
            String $param_String_3,
            String $param_String_4) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One call carries the handle, the four arguments in order and this method's own
                // long constant.
                Object $result = ref.invoke(this, $method_addPairedData_2, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3,
                            $param_String_4
                        }, 8762937276177322401L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 2 pairs this call with its operations entry and with the Method field suffixed
            // 2.
            RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Written in declaration order, first to fourth.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
                out.writeObject($param_String_4);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The reply is a single primitive boolean.
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends three Strings and returns a boolean; this is operations entry 3.
     */
    public boolean addPrecipGage(String $param_String_1,
            String $param_String_2,
            String $param_String_3) throws RemoteException {
        try {
            if (useNewInvoke) {
                // A three-element argument array; the long constant is specific to this signature.
                Object $result = ref.invoke(this, $method_addPrecipGage_3, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3
                        }, 3654458586988209061L);
                return ((Boolean) $result).booleanValue();
            }
            // Operation number 3 must match this method's place in the alphabetical operations
            // table.
            RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Three writes, in parameter order.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends three Strings and a Map and returns a boolean; this is operations entry 4.
     */
    public boolean addZoneConfiguration(String $param_String_1,
            String $param_String_2,
            String $param_String_3,
            Map $param_Map_4) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The Map goes last in the argument array, matching its position in the signature.
                Object $result = ref.invoke(this, $method_addZoneConfiguration_4, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3,
                            $param_Map_4
                        }, 3576468003570056792L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 4 is the addZoneConfiguration entry in operations.
            RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
                // writeObject serializes the whole map, keys and values included, so the server
                // works on a copy; an entry that cannot be serialized fails here with an
                // IOException, reported as MarshalException.
                out.writeObject($param_Map_4);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Resolves a class by name for the static initializer's lookups. A missing class becomes
     * NoClassDefFoundError carrying the original message; because that is an Error, the
     * initializer's NoSuchMethodException catch does not handle it and the class fails to
     * initialize instead of falling back to the stream path.
     */
    static java.lang.Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * No arguments and no result: on either path the method returns once the remote call completes
     * without an exception.
     */
    public void close() throws RemoteException {
        try {
            if (useNewInvoke) {
                // With no parameters, null is passed instead of an argument array; the returned
                // value of a void method is ignored.
                ref.invoke(this,
                        $method_close_5,
                        null,
                        -4742752445160157748L);
                return;
            }
            // Index 5; nothing is written to the output stream and nothing is read back, so the
            // call goes straight from newCall to invoke and then done.
            RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * No arguments; returns the server's boolean. This is operations entry 6.
     */
    public boolean closeBasinModel() throws RemoteException {
        try {
            if (useNewInvoke) {
                // No parameters, so null stands in for the argument array; the boxed reply is
                // unboxed below.
                Object $result = ref.invoke(this,
                        $method_closeBasinModel_6,
                        null,
                        3086863209864394417L);
                return ((Boolean) $result).booleanValue();
            }
            // With no arguments the stream path skips the output stream entirely and goes straight
            // to invoke.
            RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // Even without arguments, the boolean result is still read from the call's input
                // stream before done releases it.
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * No arguments and no result; operations entry 7.
     */
    public void closeProject() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Void call: the value returned by ref.invoke is ignored.
                ref.invoke(this,
                        $method_closeProject_7,
                        null,
                        -8296770746084526416L);
                return;
            }
            // Index 7; the call carries neither arguments nor a result, so done follows invoke
            // directly.
            RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends an RmiProgress and two Strings and returns a boolean; this is operations entry 8. If
     * the progress object is an exported remote object, RMI marshalling sends its stub, so the
     * server side can call back into it; otherwise a serialized copy is sent.
     */
    public boolean computeCurrentForecast(RmiProgress $param_RmiProgress_1,
            String $param_String_2,
            String $param_String_3) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The progress object is the first array element, ahead of the two Strings, in
                // declaration order.
                Object $result = ref.invoke(this, $method_computeCurrentForecast_8, new java.lang.Object[] {
                            $param_RmiProgress_1,
                            $param_String_2,
                            $param_String_3
                        }, -5340085801599607664L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 8 is the computeCurrentForecast entry.
            RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // The progress object is written first, exactly as the parameter is declared.
                out.writeObject($param_RmiProgress_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends three Strings and returns a boolean; this is operations entry 9.
     */
    public boolean copyForecastAlternative(String $param_String_1,
            String $param_String_2,
            String $param_String_3) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Three Strings in order with this method's own long constant.
                Object $result = ref.invoke(this, $method_copyForecastAlternative_9, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3
                        }, -9116102010545224111L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 9 pairs the call with its operations entry.
            RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Three writes, in declaration order.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends two Strings and returns a boolean; this is operations entry 10.
     */
    public boolean copyMetModel(String $param_String_1,
            String $param_String_2) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Two-element argument array in parameter order.
                Object $result = ref.invoke(this, $method_copyMetModel_10, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2
                        }, -9074995152671303359L);
                return ((Boolean) $result).booleanValue();
            }
            // Operation number 10 matches copyMetModel's position in operations.
            RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // The two arguments are written in declaration order.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String, two HecTime values and an int and returns a boolean; this is operations
     * entry 11. The HecTime objects are serialized, so changes the server makes to them are not
     * seen by the caller.
     */
    public boolean createControl(String $param_String_1,
            HecTime $param_HecTime_2,
            HecTime $param_HecTime_3,
            int $param_int_4) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The int must be boxed to go into Object[]: passing 15 puts an Integer holding 15
                // in the fourth slot, which the reference layer writes back out as a primitive int
                // because the Method declares int.
                Object $result = ref.invoke(this, $method_createControl_11, new java.lang.Object[] {
                            $param_String_1,
                            $param_HecTime_2,
                            $param_HecTime_3,
                            new java.lang.Integer($param_int_4)
                        }, 6179327101332397059L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 11 is the createControl entry.
            RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_HecTime_2);
                out.writeObject($param_HecTime_3);
                // On the stream path the int is written as primitive data with writeInt, four
                // bytes, not as an object; e.g. 15 goes out as those four bytes rather than as a
                // serialized Integer.
                out.writeInt($param_int_4);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends four Strings and returns a boolean; this is operations entry 12.
     */
    public boolean createRun(String $param_String_1,
            String $param_String_2,
            String $param_String_3,
            String $param_String_4) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Four Strings in parameter order with the method's own long constant.
                Object $result = ref.invoke(this, $method_createRun_12, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3,
                            $param_String_4
                        }, -7128332582178882167L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 12 pairs the call with createRun's operations entry.
            RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Written first to fourth, matching the declaration.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
                out.writeObject($param_String_4);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends two Strings and returns a boolean; this is operations entry 13.
     */
    public boolean deleteZoneConfiguration(String $param_String_1,
            String $param_String_2) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Two-element argument array.
                Object $result = ref.invoke(this, $method_deleteZoneConfiguration_13, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2
                        }, 5738076740228061167L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 13 is the deleteZoneConfiguration entry.
            RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Two writes in declaration order.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a String; this is operations entry 14. A null reply passes
     * through the casts and reaches the caller as null.
     */
    public String getBasinFileName(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // An object result needs only a cast, with no unboxing; a reply of another type
                // would throw ClassCastException, which the outer handler rethrows unchanged.
                Object $result = ref.invoke(this, $method_getBasinFileName_14, new java.lang.Object[] {
                            $param_String_1
                        }, -1713842762689717574L);
                return ((String) $result);
            }
            // Index 14 is the getBasinFileName entry.
            RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // Object results are read with readObject, which can throw ClassNotFoundException
                // as well as IOException.
                Object $result = in.readObject();
                return (String) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                // A reply whose class cannot be resolved locally is also reported as
                // UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends an HfpAlternativeDataContainer and returns a String; this is operations entry 15.
     */
    public String getBasinModelName(HfpAlternativeDataContainer $param_HfpAlternativeDataContainer_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The container is the only element of the argument array.
                Object $result = ref.invoke(this, $method_getBasinModelName_15, new java.lang.Object[] {
                            $param_HfpAlternativeDataContainer_1
                        }, 4115383643104573091L);
                return ((String) $result);
            }
            // Index 15 is the getBasinModelName entry, separate from the plural form at 16.
            RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // writeObject serializes the container and everything it references; a
                // non-serializable part throws NotSerializableException, an IOException, which
                // becomes MarshalException below.
                out.writeObject($param_HfpAlternativeDataContainer_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (String) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * No arguments; returns a String array. This is operations entry 16.
     */
    public String[] getBasinModelNames() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Null stands in for the empty argument list; the reply is cast to String[].
                Object $result = ref.invoke(this,
                        $method_getBasinModelNames_16,
                        null,
                        1634131908057901018L);
                return ((String[]) $result);
            }
            // Index 16, the plural getBasinModelNames entry.
            RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The array arrives as one serialized object, so the caller receives its own copy.
                Object $result = in.readObject();
                return (String[]) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a raw List; this is operations entry 17. The element types are
     * not checked here, so a wrong element type only shows up where the caller uses an element.
     */
    public List getBlendLocationList(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One-element argument array.
                Object $result = ref.invoke(this, $method_getBlendLocationList_17, new java.lang.Object[] {
                            $param_String_1
                        }, 6919055403597313302L);
                return ((List) $result);
            }
            // Index 17 is the getBlendLocationList entry.
            RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The list and its elements are rebuilt from the stream; each element class must
                // be resolvable locally or ClassNotFoundException turns into UnmarshalException.
                Object $result = in.readObject();
                return (List) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a raw List; this is operations entry 18.
     */
    public List getElementList(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Single-argument array with this method's own long constant.
                Object $result = ref.invoke(this, $method_getElementList_18, new java.lang.Object[] {
                            $param_String_1
                        }, 421231177087176442L);
                return ((List) $result);
            }
            // Index 18 is the getElementList entry.
            RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // Read as an object and cast to List; element types are not checked.
                Object $result = in.readObject();
                return (List) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * No arguments; returns a raw List. This is operations entry 19.
     */
    public List getForecastAlternatives() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Null replaces the argument array for this parameterless method.
                Object $result = ref.invoke(this,
                        $method_getForecastAlternatives_19,
                        null,
                        3360986062810439298L);
                return ((List) $result);
            }
            // Index 19; there is no output stream step because nothing is sent.
            RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The reply is deserialized and cast; a null reply passes through as null.
                Object $result = in.readObject();
                return (List) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends two Strings and returns a TimeSeriesContainer; this is operations entry 20. The
     * container class must be present on the caller's class path for the reply to deserialize.
     */
    public TimeSeriesContainer getForecastObservedHydrograph(String $param_String_1,
            String $param_String_2) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Two Strings in parameter order.
                Object $result = ref.invoke(this, $method_getForecastObservedHydrograph_20, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2
                        }, 8471683801982688973L);
                return ((TimeSeriesContainer) $result);
            }
            // Index 20 is the getForecastObservedHydrograph entry.
            RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                // The deserialized object is cast to TimeSeriesContainer; the caller owns this
                // copy.
                return (TimeSeriesContainer) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * No arguments; returns a String array. This is operations entry 21.
     */
    public String[] getHmsVersionInfo() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Null argument array; the reply is cast to String[].
                Object $result = ref.invoke(this,
                        $method_getHmsVersionInfo_21,
                        null,
                        -5186994654961950044L);
                return ((String[]) $result);
            }
            // Index 21 is the getHmsVersionInfo entry.
            RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                // A null reply stays null after the cast.
                return (String[]) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a List and a String and returns a List; this is operations entry 22.
     */
    public List getHyetographs(List $param_List_1,
            String $param_String_2) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The List comes first in the argument array, then the String.
                Object $result = ref.invoke(this, $method_getHyetographs_22, new java.lang.Object[] {
                            $param_List_1,
                            $param_String_2
                        }, -6707554422238081811L);
                return ((List) $result);
            }
            // Index 22 is the getHyetographs entry.
            RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // The list and every element are serialized, so each element must be serializable
                // or the write fails with MarshalException; the server works on a copy, leaving
                // the caller's list unchanged.
                out.writeObject($param_List_1);
                out.writeObject($param_String_2);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (List) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a raw List; this is operations entry 23.
     */
    public List getMetGridPathnames(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One-element argument array with the method's own constant.
                Object $result = ref.invoke(this, $method_getMetGridPathnames_23, new java.lang.Object[] {
                            $param_String_1
                        }, -4585372546860504500L);
                return ((List) $result);
            }
            // Index 23 is the getMetGridPathnames entry.
            RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // Read as one object and cast to List.
                Object $result = in.readObject();
                return (List) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * No arguments; returns a String array. This is operations entry 24.
     */
    public String[] getMetModelNames() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Null argument array for a parameterless method.
                Object $result = ref.invoke(this,
                        $method_getMetModelNames_24,
                        null,
                        6722206311147045999L);
                return ((String[]) $result);
            }
            // Index 24 is the getMetModelNames entry.
            RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The array arrives as a single serialized object.
                Object $result = in.readObject();
                return (String[]) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * No arguments; returns a String. This is operations entry 25.
     */
    public String getPrecipMethod() throws RemoteException {
        try {
            if (useNewInvoke) {
                // The reply is cast to String with no unboxing.
                Object $result = ref.invoke(this,
                        $method_getPrecipMethod_25,
                        null,
                        1540210318273516666L);
                return ((String) $result);
            }
            // Index 25 is the getPrecipMethod entry.
            RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // Read with readObject since String is an object type.
                Object $result = in.readObject();
                return (String) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * No arguments; returns a String. This is operations entry 26.
     */
    public String getSnowMethod() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Null argument array; the result is cast to String.
                Object $result = ref.invoke(this,
                        $method_getSnowMethod_26,
                        null,
                        -8659400732951607163L);
                return ((String) $result);
            }
            // Index 26 is the getSnowMethod entry.
            RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The String reply is read as an object; a null reply passes through.
                Object $result = in.readObject();
                return (String) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a primitive double; this is operations entry 27.
     */
    public double getSubbasinArea(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getSubbasinArea_27, new java.lang.Object[] {
                            $param_String_1
                        }, 3879244585503608822L);
                // The boxed result is a Double and is unboxed with doubleValue; the boolean
                // methods use Boolean instead.
                return ((Double) $result).doubleValue();
            }
            // Index 27 is the getSubbasinArea entry.
            RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The double is read as raw primitive data with readDouble, eight bytes, not
                // through readObject.
                double $result = in.readDouble();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends two Strings and returns a raw Map; this is operations entry 28.
     */
    public Map getZoneConfiguration(String $param_String_1,
            String $param_String_2) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Two Strings in parameter order.
                Object $result = ref.invoke(this, $method_getZoneConfiguration_28, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2
                        }, 4447355926276911018L);
                return ((Map) $result);
            }
            // Index 28 is the getZoneConfiguration entry.
            RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                // The map is rebuilt from the stream and cast; key and value types are not checked
                // here.
                return (Map) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a String array; this is operations entry 29.
     */
    public String[] getZoneConfigurationNames(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One-element argument array.
                Object $result = ref.invoke(this, $method_getZoneConfigurationNames_29, new java.lang.Object[] {
                            $param_String_1
                        }, -7619009290256474945L);
                return ((String[]) $result);
            }
            // Index 29 is the getZoneConfigurationNames entry.
            RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                // The array is deserialized as one object and cast to String[].
                return (String[]) $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * The no-argument overload of launchInterface, operations entry 30; returns a boolean.
     */
    public boolean launchInterface() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Uses the Method handle suffixed 30, which the initializer looked up with an
                // empty parameter list, so the reference layer targets the no-argument overload.
                Object $result = ref.invoke(this,
                        $method_launchInterface_30,
                        null,
                        -5552088960810848546L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 30, one below the CwmsHmsMode overload at 31.
            RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The boolean reply is read as primitive data.
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * The launchInterface overload taking a CwmsHmsMode, operations entry 31; returns a boolean.
     */
    public boolean launchInterface(CwmsHmsMode $param_CwmsHmsMode_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Uses the handle suffixed 31, which was looked up with CwmsHmsMode as its single
                // parameter type.
                Object $result = ref.invoke(this, $method_launchInterface_31, new java.lang.Object[] {
                            $param_CwmsHmsMode_1
                        }, 2476924371011675754L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 31; passing 30 here would reach the no-argument overload instead.
            RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // The mode value is serialized with writeObject like any other object argument.
                out.writeObject($param_CwmsHmsMode_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a boolean; this is operations entry 32.
     */
    public boolean openBasinModel(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One-element argument array with this method's own constant.
                Object $result = ref.invoke(this, $method_openBasinModel_32, new java.lang.Object[] {
                            $param_String_1
                        }, -6824531001953620495L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 32 is the openBasinModel entry.
            RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Single object write.
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a boolean; this is operations entry 33.
     */
    public boolean openMetModel(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One-element argument array.
                Object $result = ref.invoke(this, $method_openMetModel_33, new java.lang.Object[] {
                            $param_String_1
                        }, 4572628763308478080L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 33 is the openMetModel entry.
            RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // The only argument is written as an object.
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends three Strings and returns a boolean; this is operations entry 34.
     */
    public boolean openProject(String $param_String_1,
            String $param_String_2,
            String $param_String_3) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Three Strings in declaration order.
                Object $result = ref.invoke(this, $method_openProject_34, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3
                        }, -8008050599785622577L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 34 is the openProject entry.
            RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // First to third argument, in declaration order.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends three Strings and returns a boolean; this is operations entry 35.
     */
    public boolean renameZoneConfiguration(String $param_String_1,
            String $param_String_2,
            String $param_String_3) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Three-element argument array with the method's own constant.
                Object $result = ref.invoke(this, $method_renameZoneConfiguration_35, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3
                        }, -8221374773629778500L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 35 is the renameZoneConfiguration entry.
            RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Three writes, in parameter order.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends three Strings and a Map and returns a boolean; this is operations entry 36, with the
     * same parameter layout as addZoneConfiguration at 4.
     */
    public boolean replaceZoneConfiguration(String $param_String_1,
            String $param_String_2,
            String $param_String_3,
            Map $param_Map_4) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The Map is the fourth array element.
                Object $result = ref.invoke(this, $method_replaceZoneConfiguration_36, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3,
                            $param_Map_4
                        }, 6730067697247248011L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 36 is the replaceZoneConfiguration entry.
            RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
                // The whole map is serialized; a non-serializable key or value fails with
                // MarshalException.
                out.writeObject($param_Map_4);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * No arguments; returns a boolean. This is operations entry 37.
     */
    public boolean saveMetModel() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Null argument array; the Boolean reply is unboxed.
                Object $result = ref.invoke(this,
                        $method_saveMetModel_37,
                        null,
                        -5427540246970376593L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 37; no arguments are written.
            RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The boolean result is read before done releases the call.
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * No arguments; returns a boolean. This is operations entry 38.
     */
    public boolean saveProject() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Null argument array for the parameterless call.
                Object $result = ref.invoke(this,
                        $method_saveProject_38,
                        null,
                        -847248953741569821L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 38 is the saveProject entry.
            RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                // Primitive boolean reply.
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends three Strings and a double and returns a boolean; this is operations entry 39.
     */
    public boolean setBaseflowAdjustment(String $param_String_1,
            String $param_String_2,
            String $param_String_3,
            double $param_double_4) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The double is boxed as a Double in the fourth slot; e.g. 1.25 becomes a Double
                // holding 1.25, which the reference layer writes as a primitive because the Method
                // declares double.
                Object $result = ref.invoke(this, $method_setBaseflowAdjustment_39, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3,
                            new java.lang.Double($param_double_4)
                        }, -70925813783341833L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 39 is the setBaseflowAdjustment entry.
            RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
                // writeDouble sends the value as eight bytes of primitive data, after the three
                // String objects.
                out.writeDouble($param_double_4);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends two Strings and a double and returns a boolean; this is operations entry 40.
     */
    public boolean setBlendingMethod(String $param_String_1,
            String $param_String_2,
            double $param_double_3) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The double is boxed into the third array slot.
                Object $result = ref.invoke(this, $method_setBlendingMethod_40, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            new java.lang.Double($param_double_3)
                        }, 8716163248076228039L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 40 is the setBlendingMethod entry.
            RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                // The double follows the two Strings as raw primitive data.
                out.writeDouble($param_double_3);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a listener and returns nothing; this is operations entry 41. If the listener is an
     * exported remote object, RMI marshalling sends its stub so the server side can call back into
     * it; otherwise a serialized copy is sent.
     */
    public void setChangeListener(HfpHmsChangeListener $param_HfpHmsChangeListener_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Void call with a one-element argument array; the value returned by ref.invoke is
                // ignored.
                ref.invoke(this, $method_setChangeListener_41, new java.lang.Object[] {
                    $param_HfpHmsChangeListener_1
                }, 8519804406740171592L);
                return;
            }
            // Index 41 is the setChangeListener entry.
            RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // The listener is written as an object; a non-serializable, non-exported listener
                // fails here with MarshalException.
                out.writeObject($param_HfpHmsChangeListener_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends three Strings and returns a boolean; this is operations entry 42.
     */
    public boolean setCurrentForecast(String $param_String_1,
            String $param_String_2,
            String $param_String_3) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Three Strings in declaration order.
                Object $result = ref.invoke(this, $method_setCurrentForecast_42, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3
                        }, -4347173722976146347L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 42 is the setCurrentForecast entry.
            RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // First to third argument, in order.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends two Strings and returns a boolean; this is operations entry 43.
     */
    public boolean setCurrentZoneConfigurationName(String $param_String_1,
            String $param_String_2) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Two-element argument array.
                Object $result = ref.invoke(this, $method_setCurrentZoneConfigurationName_43, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2
                        }, 5443758931788209871L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 43, distinct from setZoneConfigurationName at 53.
            RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Two writes in declaration order.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends three HecTime values and an int and returns a boolean; this is operations entry 44.
     * Each HecTime is serialized, so the server receives copies.
     */
    public boolean setForecastTimeWindow(HecTime $param_HecTime_1,
            HecTime $param_HecTime_2,
            HecTime $param_HecTime_3,
            int $param_int_4) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The int is boxed as an Integer in the fourth slot.
                Object $result = ref.invoke(this, $method_setForecastTimeWindow_44, new java.lang.Object[] {
                            $param_HecTime_1,
                            $param_HecTime_2,
                            $param_HecTime_3,
                            new java.lang.Integer($param_int_4)
                        }, -4128863431311523687L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 44 is the setForecastTimeWindow entry.
            RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_HecTime_1);
                out.writeObject($param_HecTime_2);
                out.writeObject($param_HecTime_3);
                // The int goes out as four bytes of primitive data, after the three HecTime
                // objects.
                out.writeInt($param_int_4);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a boolean; this is operations entry 45.
     */
    public boolean setGageDssFilePath(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One-element argument array.
                Object $result = ref.invoke(this, $method_setGageDssFilePath_45, new java.lang.Object[] {
                            $param_String_1
                        }, -1604550264086231209L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 45 is the setGageDssFilePath entry.
            RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Single object write.
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends three Strings and a double and returns a boolean; this is operations entry 46, with
     * the same layout as setBaseflowAdjustment.
     */
    public boolean setLossRateAdjustment(String $param_String_1,
            String $param_String_2,
            String $param_String_3,
            double $param_double_4) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The double is boxed as a Double in the last slot.
                Object $result = ref.invoke(this, $method_setLossRateAdjustment_46, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2,
                            $param_String_3,
                            new java.lang.Double($param_double_4)
                        }, -8208230396660924743L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 46 is the setLossRateAdjustment entry.
            RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                out.writeObject($param_String_3);
                // writeDouble sends the primitive after the three Strings.
                out.writeDouble($param_double_4);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a boolean; this is operations entry 47.
     */
    public boolean setPrecipDssFilePath(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One-element argument array with the method's own constant.
                Object $result = ref.invoke(this, $method_setPrecipDssFilePath_47, new java.lang.Object[] {
                            $param_String_1
                        }, 5399010835215499447L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 47 is the setPrecipDssFilePath entry.
            RemoteCall call = ref.newCall(this, operations, 47, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // The single argument is written as an object.
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a boolean; this is operations entry 48.
     */
    public boolean setPrecipGridName(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One-element argument array.
                Object $result = ref.invoke(this, $method_setPrecipGridName_48, new java.lang.Object[] {
                            $param_String_1
                        }, 1841382879156620615L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 48 is the setPrecipGridName entry.
            RemoteCall call = ref.newCall(this, operations, 48, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Single object write.
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a boolean; this is operations entry 49.
     */
    public boolean setPrecipMethod(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One-element argument array.
                Object $result = ref.invoke(this, $method_setPrecipMethod_49, new java.lang.Object[] {
                            $param_String_1
                        }, -293261626478954711L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 49 is the setPrecipMethod entry.
            RemoteCall call = ref.newCall(this, operations, 49, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // The only argument is written as an object.
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a String and returns a boolean; this is operations entry 50.
     */
    public boolean setProjectDssFilePath(String $param_String_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // One-element argument array with this method's own constant.
                Object $result = ref.invoke(this, $method_setProjectDssFilePath_50, new java.lang.Object[] {
                            $param_String_1
                        }, -8474929095575718244L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 50 is the setProjectDssFilePath entry.
            RemoteCall call = ref.newCall(this, operations, 50, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Single object write.
                out.writeObject($param_String_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends a Map and returns a boolean; this is operations entry 51.
     */
    public boolean setSnowMeltParameters(Map $param_Map_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The map is the only element of the argument array.
                Object $result = ref.invoke(this, $method_setSnowMeltParameters_51, new java.lang.Object[] {
                            $param_Map_1
                        }, -3861169432527317L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 51 is the setSnowMeltParameters entry.
            RemoteCall call = ref.newCall(this, operations, 51, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // The whole map is serialized, so the server works on a copy and later changes to
                // the caller's map are not sent.
                out.writeObject($param_Map_1);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends two Strings and returns a boolean; this is operations entry 52.
     */
    public boolean setSpecifiedHyetograph(String $param_String_1,
            String $param_String_2) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Two-element argument array in parameter order.
                Object $result = ref.invoke(this, $method_setSpecifiedHyetograph_52, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2
                        }, -3865606752945271186L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 52 is the setSpecifiedHyetograph entry.
            RemoteCall call = ref.newCall(this, operations, 52, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Two writes in declaration order.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    /**
     * Sends two Strings and returns a boolean; this is operations entry 53, the last entry, so a
     * method added after it alphabetically would take index 54.
     */
    public boolean setZoneConfigurationName(String $param_String_1,
            String $param_String_2) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Two Strings with this method's own long constant.
                Object $result = ref.invoke(this, $method_setZoneConfigurationName_53, new java.lang.Object[] {
                            $param_String_1,
                            $param_String_2
                        }, -9124709240413052945L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 53, the final position in operations.
            RemoteCall call = ref.newCall(this, operations, 53, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // Two writes in declaration order.
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();
                boolean $result = in.readBoolean();
                return $result;
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Releases the call after the boolean has been read or the read has failed.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
}
