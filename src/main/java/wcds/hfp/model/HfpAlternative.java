/*
 * Models one HFP forecast alternative: it keeps the basin model name, the loss, baseflow and
 * transform zone configuration names, per-zone loss and baseflow adjustment tables, blend
 * settings, optimization trials and a run time window. Zone configurations, the basin model,
 * subbasins and blend locations are resolved on first use and cached in transient fields. The zone
 * configurations come from a ZoneConfigManager that must be set first, and the adjustment tables
 * are kept aligned to their zones' labels. Settings that exist only in HFP are pushed to the
 * matching HMS forecast alternative through an HmsClient, and saving, copying, refreshing and
 * deleting also act on the HMS side. isModified combines this object's flag with the flags of
 * every contained entry.
 */
package wcds.hfp.model;

import hec.client.ClientApp;
import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.lang.Logger;
import hec.lang.UserId;
import hec.model.Manager;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;
import hec.model.RunTimeWindow;

import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import rma.util.RMAConst;

import wcds.SortedTable;
import wcds.hfp.HfpRmiWorkspace;
import wcds.hfp.shared.AdjustmentType;
import wcds.hfp.shared.Alternative;
import wcds.hfp.shared.BasinModel;
import wcds.hfp.shared.MessageList;
import wcds.hfp.shared.ParameterAdjustment;
import wcds.hfp.shared.Zone;
import wcds.hfp.shared.ZoneConfig;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.WcdsHms;
import wcds.hms.client.HmsClient;

/* ************************************************************* */
/* HfpAlternative                                               */
/* A simple extension of the Alternative class.                  */
/* Instance variables:                                           */
/*   _basinModelName:  A string that identifies the basin        */
/*       model used for this alternative                         */
/*   _zoneConfigMgr: The ZoneConfigManager used for accessing    */
/*       loss & baseflow zones                                   */
/*   _lossZoneConfigName: A string that identifies the loss      */
/*       zone configuration used for this alternative            */
/*   _transformZoneConfigName: A string that identifies the      */
/*       transform zone configuration used for this alternative  */
/*   _baseflowZoneConfigName: A string that identifies the       */
/*       baseflow zone configuration used for this alternative   */
/*   _lossAdjustmentList: A SortedTable containing LossAdjust-   */
/*        ments (which are keyed by the loss zone name)          */
/*   _baseflowAdjustmentList: A SortedTable containing Baseflow- */
/*       Adjustments (which are keyed by the baseflow zone name) */
/*   _blendLocationList: A SortedTable containing BlendLocations */
/*   _optimizationTrialList: A SortedTable containing Optimization-*/
/*       Trials  (which are keyed by the trial number)           */
/* ************************************************************* */

public class HfpAlternative extends Alternative 
   implements AsciiSerializable, Cloneable {

   /** The file extension for this Manager **/
   public static final String FILE_EXTENSION = "halt";
   
   /**
    * Version tag of the stored data model: both constructors set "2.0", and pushDataToHMS and
    * writeFile raise it to "2.1"; setDataModelVersion can overwrite it with any string.
    */
   protected String _dataModelVersion;
   private String _basinModelName = ""; 
   private String _baseflowZoneConfigName = "";
   private String _lossZoneConfigName = "";
   private String _transformZoneConfigName = "";
   /**
    * Source of the loss and baseflow zone configurations; until it is set, getLossZoneConfig and
    * getBaseflowZoneConfig print a message and return null.
    */
   private transient ZoneConfigManager _zoneConfigMgr = null;
   /**
    * Cached configurations resolved from the names above; each is reloaded when its label no
    * longer equals the stored name, and each gets an observer registered on it.
    */
   private transient ZoneConfig _lossZoneConfig = null;
   private transient ZoneConfig _baseflowZoneConfig = null;
   private transient BasinModel _basinModel = null;
   /**
    * Run window whose time step setComputationInterval rewrites, so it must stay non-null; both
    * constructors fill it through setDefaultTimeWindow.
    */
   private RunTimeWindow _runTimeWindow = null;
   /**
    * Values for the blending option; getBlendingOptionList returns them in this order, and
    * pushDataToHMS maps the taper value to the name HMS is sent.
    */
   public static final String NO_BLEND = "None";
   public static final String CONSTANT_STEP_BLEND = "Step";
   public static final String TAPERED_BLEND = "Taper";
   /*
     Observable messages that this class may send out
   */
   public static final String BASEFLOW_ADJ_LIST_CHANGED = "BASEFLOW_ADJ_LIST_CHANGED";
   /**
    * Sent through notifyObservers when updateBaseflowAdjustmentList or updateLossAdjustmentList
    * adds or removes an entry.
    */
   public static final String LOSS_ADJ_LIST_CHANGED = "LOSS_ADJ_LIST_CHANGED";
   private boolean _blendToObserved = true;
   /**
    * Blending method name and taper time that the setters below copy onto every blend location.
    */
   private String _blendingOption;
   private double _blendingTaperTime;
   /**
    * Blend locations keyed by location name; the flag below tells getBlendLocationList whether the
    * table can be returned as is or must be reloaded from HMS.
    */
   private transient SortedTable _blendLocationList = null;
   private transient boolean _haveBlendLocationList = false;
   /**
    * Subbasin table taken from the basin model and pushed into a zone configuration each time one
    * is fetched.
    */
   private transient SortedTable _subbasinList = null;
   private boolean _enableOptimization = false;
   /**
    * Minutes per computation step; it starts at 0 although the default run window uses a 60-minute
    * step, and it is the value pushDataToHMS sends to HMS.
    */
   private int _computationIntervalMins = 0;
   /**
    * Optimization trials keyed by Integer trial number; while the flag below is false,
    * getOptimizationTrialList rereads them from the trial log.
    */
   private SortedTable _optimizationTrialList = null;
   private transient boolean _haveOptTrialList = false;
   /* Time of the last update, in milliseconds */
   long _lastUpdateTime = 0;

   /**
    * Adjustments keyed by zone label; these two tables start non-null, which isModified and the
    * getters rely on.
    */
   private SortedTable _lossAdjustmentList = new SortedTable();
   private SortedTable _baseflowAdjustmentList = new SortedTable();
   /**
    * Watchers bound to the current zone configurations, kept so they can be removed when a
    * configuration is replaced.
    */
   private transient HfpAltZoneConfigObserver _baseflowZoneConfigObserver = null;
   private transient HfpAltZoneConfigObserver _lossZoneConfigObserver = null;
   /**
    * Re-entry flag for pushDataToHMS; a nested call returns at once while a push is running.
    */
   private transient boolean _isPushingData = false;
   
   // --------------------------------------------------------
   // constructor used when reading Manager from serialized data
   public HfpAlternative() {
      // Read data fills the remaining fields afterwards, so only the default window and version
      // are set here; the blending option and taper time stay at null and 0.0 until then.
      super();
      setDefaultTimeWindow();
      _dataModelVersion = "2.0";
   }

   // ---------------------------------------------
   // constructor used when creating from manager list
   public HfpAlternative(String altLabel, String altDescription) {
      super(altLabel, altDescription);
      _blendingOption = "Taper";  // default
      _blendingTaperTime = 6.0;   // default
      // Clears the ignore flag for modified events here, while the no-argument constructor leaves
      // the inherited setting.
      setIgnoreModifiedEvents(false);
      setDefaultTimeWindow();
      _dataModelVersion = "2.0";
   }

   /**
     Deep copy of this HfpAlternative.  The adjustment, blend location
     and optimization trial lists are deep-copied.
    */
   public Object clone() {
      try {
          // super.clone copies fields shallowly, so every cache tied to this instance is reset
          // next and every table is rebuilt with cloned entries; the clone resolves its own basin
          // model and zone configurations on first use.
          HfpAlternative alt = (HfpAlternative) super.clone();

          // clear out all fields which shouldn't be copied, 
          // or which will be reset elsewhere
          // --------------------------------------------
          alt._basinModel = null;
          alt._subbasinList = null;
          alt._haveBlendLocationList = false;
          alt._haveOptTrialList = false;
          alt._baseflowZoneConfig = alt._lossZoneConfig = null;
          // These observers point back at this instance, so the clone starts without any and gets
          // its own when its zone configurations are next resolved.
          alt._baseflowZoneConfigObserver = null;
          alt._lossZoneConfigObserver = null;

          alt._blendToObserved = _blendToObserved;

          // deep copy loss zone adjustments
          if(_lossAdjustmentList != null) {
             // Each entry is cloned under the same key, so edits to the clone's adjustments leave
             // this instance's entries untouched.
             alt._lossAdjustmentList = new SortedTable();            
             Enumeration iterator = _lossAdjustmentList.keys();
             while(iterator.hasMoreElements()) {
                String key = (String) iterator.nextElement();
                LossAdjustment adjustment = (LossAdjustment) _lossAdjustmentList.get(key);
                LossAdjustment copy = (LossAdjustment) adjustment.clone();
                alt._lossAdjustmentList.put(key, copy);
             } 
          }

          // deep copy baseflow zone adjustments
          //------------------------------------
          if(_baseflowAdjustmentList != null) {
             alt._baseflowAdjustmentList = new SortedTable();            
             Enumeration iterator = _baseflowAdjustmentList.keys();
             while(iterator.hasMoreElements()) {
                String key = (String) iterator.nextElement();
                BaseflowAdjustment adjustment = (BaseflowAdjustment) _baseflowAdjustmentList.get(key);
                BaseflowAdjustment copy = (BaseflowAdjustment) adjustment.clone();
                alt._baseflowAdjustmentList.put(key, copy);
             } 
          }      

          // deep copy blendLocations
          // ------------------------
          if(_blendLocationList != null) {
             alt._blendLocationList = new SortedTable();            
             Enumeration iterator = _blendLocationList.keys();
             while(iterator.hasMoreElements()) {
                 String key = (String) iterator.nextElement();
                 BlendLocation location = (BlendLocation) _blendLocationList.get(key);
                 BlendLocation copy = (BlendLocation) location.clone();
                 alt._blendLocationList.put(key, copy);
             } 
          }      

          // deep copy optimization trials
          // -----------------------------
          if(_optimizationTrialList != null) {
             alt._optimizationTrialList = new SortedTable();            
             Enumeration iterator = _optimizationTrialList.keys();
             while(iterator.hasMoreElements()) {
                 // Trial keys are Integer trial numbers, unlike the String keys of the other three
                 // tables.
                 Integer key = (Integer) iterator.nextElement();
                 OptimizationTrial trial = (OptimizationTrial) _optimizationTrialList.get(key);
                 OptimizationTrial copy = (OptimizationTrial) trial.clone();
                 alt._optimizationTrialList.put(key, copy);
             } 
          }      

          // All HfpAlternatives are initialized as modified
          // -----------------------------------------------   
          alt.setModified(true);  
         
          return alt;
      }
      catch(CloneNotSupportedException e) {
          // Returns null rather than throwing when the base class refuses cloning.
          return null;
      }
   }

   //------------------
   // refreshData
   public boolean refreshData(Manager fromMgr) {    
      HmsClient hms;
      // First save workspace
      hms = WcdsHms.getHmsClient(fromMgr);
      hms.saveWorkspace();

      boolean success = super.refreshData(fromMgr);

      String fromName = fromMgr.getName();
      String toName = getName();
      String toDirectory = getIdentifier().getPath();
      // Derives the HMS directory by replacing everything from the first "hfp" onward with "hms",
      // e.g. "/proj/hfp/alts" becomes "/proj/hms"; a path that starts with "hfp" or lacks it is
      // used unchanged.
      if(toDirectory != null && toDirectory.length() > 0) {
         int idx = toDirectory.indexOf("hfp");
         if(idx > 0) toDirectory = toDirectory.substring(0, idx) + "hms";
      }
      HfpAlternative fromAlt = (HfpAlternative) fromMgr;
      // The copy sits before the && so it runs even when the base refresh failed; the result is
      // true only if both succeeded.
      success = WcdsHms.getInstance().copyForecastAlternative(fromAlt, fromName, toName, toDirectory) && success;
      hms = WcdsHms.getHmsClient(this);
      // After copying, this alternative's own inputs are sent to its HMS forecast alternative.
      hms.refreshHfpAlternative(this); // push input parameters to HMS

      // Mark copied alternative as modified.
      setModified(true);
      return success;
   }

   public String dataModelVersion() {
      return _dataModelVersion;
   }
   
   //-------------------------------
   // updateDataModelVersion
   //-------------------------------
   private void updateDataModelVersion() {
      // Raised whenever HFP-only inputs have been pushed or the file is written.
      _dataModelVersion = "2.1";
   }

   // ---------------------------------------------------------------
   // pushDataToHMS 
   // Populate the HMS project forecast alternative with input settings
   // which currently reside in HFP only.
   // ---------------------------------------------------------------
   public void pushDataToHMS() {
      if(_isPushingData) return;
      _isPushingData = true;
      HmsClient hms = WcdsHms.getHmsClient(this);
      // Pushes only when HMS has no forecast alternative of this name yet; an existing one is left
      // untouched and nothing is saved.
      if(hms.isForecastAlternativeExists(getName()) == false) {
         // guard against multiple calls before HMS has had a chance to respond.
         //--------------------------------------------------------------------
         hms.setCurrentForecast(getName(), getBasinModelName(), "");
         int timeStep = getComputationInterval();
         HecTime aTime = new HecTime();
         // All three times get the same fresh HecTime; only the time step carries a chosen value.
         hms.setForecastTimeWindow(aTime, aTime, aTime, timeStep);

         ZoneConfig zoneConfig = getLossZoneConfig();
         if(zoneConfig != null) {
            hms.setZoneConfigurationName("LossRate", zoneConfig.getLabel());
            double value;
            String type;
            AdjustmentType adjustmentType;
            ParameterAdjustment adj;

            SortedTable lossTable = getLossAdjustmentList();
            // Walks zones in the configuration's label order; each adjustment is looked up by zone
            // label, the key updateLossAdjustmentList creates for every zone.
            for(String zoneName : zoneConfig.getZoneLabelsList()) {
               LossAdjustment lossAdjustment = (LossAdjustment) lossTable.get(zoneName);

               adj = lossAdjustment.getInitialDeficitAdjustment();
               adjustmentType = adj.getType();
               value = adj.getValue();

               // Undefined values are not sent. A percent change goes to HMS as a factor: 20
               // becomes 1.0 + 20/100 = 1.2, and -50 becomes 0.5; increments and plain values pass
               // through unchanged.
               if(!RMAConst.isUndefinedValue(value)) {
                  type = getAdjustmentTypeString(adjustmentType);
                  if(adjustmentType.equals(AdjustmentType.PERCENT_CHANGE)) value = 1.0 + value/100.0;
                  hms.setLossRateAdjustment(zoneName, "Initial Deficit", type, value);
               }

               // Same check and conversion for the constant loss rate, sent under the HMS
               // parameter name "Percolation Rate".
               adj = lossAdjustment.getConstantLossRateAdjustment();
               adjustmentType = adj.getType();
               value = adj.getValue();
               if(!RMAConst.isUndefinedValue(value)) {
                  type = getAdjustmentTypeString(adjustmentType);
                  if(adjustmentType.equals(AdjustmentType.PERCENT_CHANGE)) value = 1.0 + value/100.0;
                  hms.setLossRateAdjustment(zoneName, "Percolation Rate", type, value);
               }

               // Same check and conversion for the recovery factor.
               adj = lossAdjustment.getRecoveryFactorAdjustment();
               adjustmentType = adj.getType();
               value = adj.getValue();
               if(!RMAConst.isUndefinedValue(value)) {
                  type = getAdjustmentTypeString(adjustmentType);
                  if(adjustmentType.equals(AdjustmentType.PERCENT_CHANGE)) value = 1.0 + value/100.0;
                  hms.setLossRateAdjustment(zoneName, "Recovery Factor", type, value);
               }
            }
         }

         zoneConfig = getBaseflowZoneConfig();
         if(zoneConfig != null) {
            hms.setZoneConfigurationName("Baseflow", zoneConfig.getLabel());
            double value;
            String type;
            AdjustmentType adjustmentType;
            ParameterAdjustment adj;

            SortedTable baseflowTable = getBaseflowAdjustmentList();
            for(String zoneName : zoneConfig.getZoneLabelsList()) {
               BaseflowAdjustment baseflowAdjustment = (BaseflowAdjustment) baseflowTable.get(zoneName);

               // The baseflow rate adjustment is sent as "Initial Flow/Area Ratio", with the same
               // undefined check and percent-to-factor conversion as the loss values.
               adj = baseflowAdjustment.getBaseflowRateAdjustment();
               adjustmentType = adj.getType();
               value = adj.getValue();

               if(!RMAConst.isUndefinedValue(value)) {
                  type = getAdjustmentTypeString(adjustmentType);
                  if(adjustmentType.equals(AdjustmentType.PERCENT_CHANGE)) value = 1.0 + value/100.0;
                  hms.setBaseflowAdjustment(zoneName, "Initial Flow/Area Ratio", type, value);
               }

               adj = baseflowAdjustment.getRecessionConstantAdjustment();
               adjustmentType = adj.getType();
               value = adj.getValue();
               if(!RMAConst.isUndefinedValue(value)) {
                  type = getAdjustmentTypeString(adjustmentType);
                  if(adjustmentType.equals(AdjustmentType.PERCENT_CHANGE)) value = 1.0 + value/100.0;
                  hms.setBaseflowAdjustment(zoneName, "Recession Factor", type, value);
               }
            }


            // set blend locations to match blend method
            // -----------------------------------------
            SortedTable blendLocationList = getBlendLocationList();
            if(!blendLocationList.isEmpty()) {
               for(String key : blendLocationList.getSortedKeyList()) {
                  BlendLocation location = (BlendLocation) blendLocationList.get(key);
                  String method = BlendMethod.toString(location.getBlendMethod());
                  // HFP names tapering "Taper" while HMS is sent "Linear Taper"; other method
                  // names pass through as BlendMethod renders them.
                  if(method.equalsIgnoreCase(TAPERED_BLEND)) method = "Linear Taper";
                  hms.setBlendingMethod(location.getName(), method, location.getTaperTime());
               }
               // Empties the cached table after the push; _haveBlendLocationList stays true, so
               // getBlendLocationList returns this empty table instead of querying HMS again.
               blendLocationList.clear(); // these objects are no longer needed
            }
         }

         // The version bump and modified flag make the next save record the pushed state, and the
         // HMS project is then saved locally.
         updateDataModelVersion();
         setModified(true);

         // save changes
         //-------------
         hms.saveLocalProject();
      }
      // Cleared only when the method reaches its end.
      _isPushingData = false;
   }

   //----------------------------------------
   private String getAdjustmentTypeString(AdjustmentType adjustmentType) {
      // Maps an adjustment type to the keyword HMS expects; PERCENT_CHANGE becomes "Factor"
      // because callers first turn the percent into a multiplier, and any other type yields
      // "Undefined".
      String typeString = "Undefined";
      if(adjustmentType.equals(AdjustmentType.INCREMENT)) typeString = "Increment";
      else if(adjustmentType.equals(AdjustmentType.PERCENT_CHANGE)) typeString = "Factor";
      else if(adjustmentType.equals(AdjustmentType.VALUE)) typeString = "Value";
      return typeString;
   }

   public boolean getBlendToObserved() {
      return _blendToObserved;
   }
   
   public void setBlendToObserved(boolean blend) {
      _blendToObserved = blend;
   }
   
   public String getBasinModelName() {
      return _basinModelName;
   }
   
   public BasinModel getBasinModel() {
      // Built from the stored name and workspace on first use and then cached; setBasinModel
      // replaces it.
      if(_basinModel == null) 
         _basinModel = new BasinModel(getBasinModelName(), getWorkspace());
      return _basinModel;
   }
   
   public String getBasinModelFileName() {
      BasinModel model = getBasinModel();
      if(model == null) return null;
      return model.getBasinModelFileName();
   }
   
   public ZoneConfig getBaseflowZoneConfig() {
      // Returns null only when the name is null; an empty name is still passed to the manager.
      if(_baseflowZoneConfigName == null) 
         return null;
      // Reloads when nothing is cached or the cached label differs from the stored name, which is
      // how setBaseflowZoneConfigName takes effect.
      if(_baseflowZoneConfig == null || 
         !_baseflowZoneConfig.getLabel().equals(_baseflowZoneConfigName)) {
         if(_zoneConfigMgr == null) {
            System.out.println("ZoneConfigMgr has not been set in HfpAlternative");
            return null;
         }
         String basinModelName = getBasinModelName();
         // The old observer is detached before the cached configuration is replaced, so the
         // outgoing configuration stops reporting to this alternative.
         if(_baseflowZoneConfig != null && _baseflowZoneConfigObserver != null)
            _baseflowZoneConfig.deleteObserver(_baseflowZoneConfigObserver);
         // The class name string selects baseflow zones within the manager for this basin model.
         _baseflowZoneConfig = _zoneConfigMgr.getZoneConfig(
            "wcds.hfp.model.BaseflowZone", basinModelName, _baseflowZoneConfigName);
         if(_baseflowZoneConfig == null) return null;
         _baseflowZoneConfigObserver = 
            new HfpAltZoneConfigObserver(this, _baseflowZoneConfig);
         _baseflowZoneConfig.addObserver(_baseflowZoneConfigObserver);
      }
      // Runs on every call, not only after a reload, so the zones always carry the current
      // subbasin data.
      if(_subbasinList == null)
         readSubbasinList();
      if(_baseflowZoneConfig != null && _subbasinList != null) {
         Enumeration subbasinData = _subbasinList.elements();
         _baseflowZoneConfig.putSubbasinDataInZones(subbasinData); 
      }
      return _baseflowZoneConfig;
   }

   public String getBaseflowZoneConfigLabel() {
      // Reads only the cache: null until getBaseflowZoneConfig has resolved a configuration.
      if(_baseflowZoneConfig == null)
         return null;
      return _baseflowZoneConfig.getLabel();
   }

   public String getBaseflowZoneConfigName()
   {
      return _baseflowZoneConfigName;
   }

   public Zone findBaseflowZoneForSubbasin(String subbasinName) {
      // Also uses only the cached configuration and never resolves it.
      if(_baseflowZoneConfig == null)
         return null;
      return _baseflowZoneConfig.findZoneForSubbasin(subbasinName);
   }
   
   public Zone findLossZoneForSubbasin(String subbasinName) {
      if(_lossZoneConfig == null)
         return null;
      return _lossZoneConfig.findZoneForSubbasin(subbasinName);
   }

   /**
    * Goes from subbasin to zone to adjustment; the zone's label is the key into the adjustment
    * table.
    */
   public BaseflowAdjustment getBaseflowAdjustmentForSubbasin(String subbasinName) {
      Zone zone = findBaseflowZoneForSubbasin(subbasinName);
      if(zone == null) 
         return null;
      return (BaseflowAdjustment) _baseflowAdjustmentList.get(zone.getLabel());
   }

   public LossAdjustment getLossAdjustmentForSubbasin(String subbasinName) {
      Zone zone = findLossZoneForSubbasin(subbasinName);
      if(zone == null) 
         return null;
      return (LossAdjustment) _lossAdjustmentList.get(zone.getLabel());
   }

   
   /**
    * Same resolution as getBaseflowZoneConfig, but selecting loss zones and maintaining the loss
    * observer.
    */
   public ZoneConfig getLossZoneConfig() {   
      if(_lossZoneConfigName == null) 
         return null;
      if(_lossZoneConfig == null || 
         !_lossZoneConfig.getLabel().equals(_lossZoneConfigName)) {
         if(_zoneConfigMgr == null) {
            System.out.println("ZoneConfigMgr has not been set in HfpAlternative");
            return null;
         }
         String basinModelName = getBasinModelName();
         if(_lossZoneConfig != null && _lossZoneConfigObserver != null)
            _lossZoneConfig.deleteObserver(_lossZoneConfigObserver);
         _lossZoneConfig = _zoneConfigMgr.getZoneConfig(
            "wcds.hfp.model.LossZone", basinModelName, _lossZoneConfigName);
         if(_lossZoneConfig == null) return null;
         _lossZoneConfigObserver = 
            new HfpAltZoneConfigObserver(this, _lossZoneConfig);
         _lossZoneConfig.addObserver(_lossZoneConfigObserver);
      }
      if(_subbasinList == null)
         readSubbasinList();
      if(_lossZoneConfig != null && _subbasinList != null) {
         Enumeration subbasinData = _subbasinList.elements();
         _lossZoneConfig.putSubbasinDataInZones(subbasinData); 
      }
      return _lossZoneConfig;
   }

   public String getLossZoneConfigLabel() {
      if(_lossZoneConfig == null)
         return null;
      return _lossZoneConfig.getLabel();
   }

   public String getLossZoneConfigName()
   {
      return _lossZoneConfigName;
   }

   public String getTransformZoneConfigName() {
      return _transformZoneConfigName;
   }

   public SortedTable getBaseflowAdjustmentList() {
      // Rebuilds only when empty; a non-empty table is returned as is even after the zone
      // configuration changes, so updateBaseflowAdjustmentList must be called then.
      if(_baseflowAdjustmentList.size() < 1) {
         updateBaseflowAdjustmentList(); 
      }
      return _baseflowAdjustmentList;
   }

   /**
    * Update the list of BaseflowAdjustments to fit the
    * currently selected ZoneConfiguration for this
    * alternative.  A BaseflowAdjustment for each of the Zones
    * in the ZoneConfiguration must exist.
    */
   public void updateBaseflowAdjustmentList() {
      // Called for its side effect of resolving _baseflowZoneConfig.
      getBaseflowZoneConfig();
      if(_baseflowZoneConfig == null) {
         // With no configuration the table is emptied and marked modified, even if it was already
         // empty.
         _baseflowAdjustmentList.clear();
         setModified(true);
      } else {
         String[] zoneList = _baseflowZoneConfig.getZoneLabelsList();
         boolean changed = false;
         for(int i=0; i<zoneList.length; ++i) {
            String name = zoneList[i];
            BaseflowAdjustment adj = 
               (BaseflowAdjustment) _baseflowAdjustmentList.get(name);
            if(adj == null) {
               adj = new BaseflowAdjustment(name);
               _baseflowAdjustmentList.put(name, adj);
               changed = true;
            }
            // Every adjustment, new or old, is rebound to the current Zone object so it follows a
            // reloaded configuration.
            adj.setZone(_baseflowZoneConfig.getZone(name));
         }
         // The list currently has more Adjustments than then number 
         //of Zones.  Remove Adjustments to make them even.
         if(_baseflowAdjustmentList.size() > zoneList.length) {
            Enumeration iter = _baseflowAdjustmentList.keys();
            while(iter.hasMoreElements()) {
               String name = (String) iter.nextElement();
               if(_baseflowZoneConfig.getZone(name) == null) {
                  _baseflowAdjustmentList.remove(name);
                  changed = true;
               }
            }
         }
         // Observers hear of a change only when an entry was added or removed, not when zones were
         // merely rebound.
         if(changed) {
            setModified(true);
            notifyObservers(BASEFLOW_ADJ_LIST_CHANGED);
         }
      }
   }      

   public SortedTable getLossAdjustmentList() {

      if(_lossAdjustmentList.size() < 1) {
         updateLossAdjustmentList();
      }
      return _lossAdjustmentList;
   }

   /**
    * Update the list of LossAdjustments to fit the
    * currently selected ZoneConfiguration for this
    * alternative.  A LossAdjustment for each of the 
    * Zones in the ZoneConfiguration must exist.
    */
   public void updateLossAdjustmentList() {
      // Same alignment as updateBaseflowAdjustmentList, applied to the loss zones and sending
      // LOSS_ADJ_LIST_CHANGED.
      getLossZoneConfig();
      if(_lossZoneConfig == null) {
         _lossAdjustmentList.clear();
         setModified(true);
      }
      else {
         String[] zoneList = _lossZoneConfig.getZoneLabelsList();
         boolean changed = false;
         for(int i=0; i<zoneList.length; ++i) {
            String name = zoneList[i];
            LossAdjustment adj = 
               (LossAdjustment) _lossAdjustmentList.get(name);
            if(adj == null) {
               adj = new LossAdjustment(name);
               _lossAdjustmentList.put(name, adj);
               changed = true;
            }
            adj.setZone(_lossZoneConfig.getZone(name));
         }
         // The list currently has more Adjustments than then number 
         //of Zones.  Remove Adjustments to make them even.
         if(_lossAdjustmentList.size() > zoneList.length) {
            Enumeration iter = _lossAdjustmentList.keys();
            while(iter.hasMoreElements()) {
               String name = (String) iter.nextElement();
               if(_lossZoneConfig.getZone(name) == null) {
                  _lossAdjustmentList.remove(name);
                  changed = true;
               }
            }
         }
         if(changed) {
            setModified(true);
            notifyObservers(LOSS_ADJ_LIST_CHANGED);
         }
      }
   }      

   public boolean getEnableOptimization() {
      return _enableOptimization;
   }   
   
   public RunTimeWindow getRunTimeWindow() {
      return _runTimeWindow;
   }
   
   public void setDefaultTimeWindow() {
      RunTimeWindow runTimeWindow = new RunTimeWindow();
      // Sets a 60-minute step (the first argument is minutes, as setComputationInterval passes it)
      // with no lookback steps.
      runTimeWindow.setTimeStep(60, 1);
      runTimeWindow.setNumLookbackSteps(0);

      HecTime startTime = new HecTime();
      startTime.setCurrent();
      runTimeWindow.setStartTime(startTime);
      // The end time is a copy of the start moved one day later, so the window spans 24 hours from
      // now.
      HecTime endTime = new HecTime(startTime);
      endTime.addDays(1);
      runTimeWindow.setEndTime(endTime);
      _runTimeWindow = runTimeWindow;
   }
   
   public void setBasinModelName(String name) {
      _basinModelName = name;
   }
   
   public void setBasinModel(BasinModel basin) {
      BasinModel model = getBasinModel();
      // Acts only when the basin model name changes; basin must be non-null since its name is
      // read.
      if(model == null || !model.getName().equals(basin.getName())) {
         _basinModel = basin;
         _basinModelName = _basinModel.getName();
         _haveBlendLocationList = false;
         // The blend list is merged with the new model's locations, and the trial list is dropped
         // so getOptimizationTrialList rereads it for the new model.
         readBlendLocationList();
         readSubbasinList();
         _optimizationTrialList = null;
         _haveOptTrialList = false;
         setModified(true);
      }
   }   

   //------------------------------------------------------------------------------
   // setZoneConfigManager
   public void setZoneConfigManager(ZoneConfigManager mgr) {
      _zoneConfigMgr = mgr;
      // Both tables are realigned at once, so the zone configuration names should already be set
      // when the manager arrives.
      updateLossAdjustmentList(); // Zone configurations have changed
      updateBaseflowAdjustmentList(); // Zone configurations have changed
   }
   
   public void setLossZoneConfigName(String name) {
      // Only the name is stored; getLossZoneConfig sees the label mismatch and reloads on its next
      // call.
      _lossZoneConfigName = name;
      setModified(true);
   }
   
   public void setTransformZoneConfigName(String name) {
      _transformZoneConfigName = name;
      setModified(true);
   }

   public void setBaseflowZoneConfigName(String name) {
      _baseflowZoneConfigName = name;
      setModified(true);
   }

   public ZoneConfig setLossZoneConfig(String label, 
                                       ZoneConfigManager zoneConfigMgr) {
      if(_lossZoneConfig != null)
         _lossZoneConfig.deleteOriginalObservers();
      // The manager's configuration is cloned and the clone is linked to the original through
      // createOriginalObservers; the new observer watches the original, not the clone.
      ZoneConfig original = zoneConfigMgr.setZoneConfig(label);
      _lossZoneConfig = (ZoneConfig) original.clone();
      _lossZoneConfig.createOriginalObservers(original);
      _lossZoneConfigObserver = 
         new HfpAltZoneConfigObserver(this, original);
      _lossZoneConfig.addObserver(_lossZoneConfigObserver);
      // Storing the label as the name lets the next getLossZoneConfig keep this clone instead of
      // reloading, as long as the clone's label equals it.
      _lossZoneConfigName = label;
      setModified(true);
      return _lossZoneConfig;
   }
   
   public ZoneConfig setBaseflowZoneConfig(String label, 
                                           ZoneConfigManager zoneConfigMgr) {
      if(_baseflowZoneConfig != null)
         _baseflowZoneConfig.deleteOriginalObservers();
      // Same steps as setLossZoneConfig, for the baseflow configuration.
      ZoneConfig original = zoneConfigMgr.setZoneConfig(label);
      _baseflowZoneConfig = (ZoneConfig) original.clone();
      _baseflowZoneConfig.createOriginalObservers(original);
      _baseflowZoneConfigObserver = 
         new HfpAltZoneConfigObserver(this, original);
      _baseflowZoneConfig.addObserver(_baseflowZoneConfigObserver);
      _baseflowZoneConfigName = label;
      setModified(true);
      return _baseflowZoneConfig;  
   }

   public String getBlendingOption() {
      return _blendingOption;
   }
 
   public String[] getBlendingOptionList() {
      // A new array each call, so callers may change it freely.
      String[] list = new String[3];
      list[0] = NO_BLEND;
      list[1] = CONSTANT_STEP_BLEND;
      list[2] = TAPERED_BLEND;
      return list;
   }

   public double getBlendingTaperTime() {
      return _blendingTaperTime;
   }

   public void setBlendingOption(String option) {
     _blendingOption = option;
      // Fills the cache from HMS if needed; every cached location then takes the new method.
      getBlendLocationList();
      if(_blendLocationList == null) 
         return;
      Enumeration locationIterator = _blendLocationList.elements();
      BlendLocation location = null;
      while(locationIterator.hasMoreElements()) {
         location = (BlendLocation) locationIterator.nextElement();
         location.setBlendMethod(option);
      }
      setModified(true);
   }
 
   public void setRunTimeWindow(RunTimeWindow runTimeWindow) {
      _runTimeWindow = runTimeWindow;
      setModified(true);
   }

   public void setBlendingTaperTime(double value) {
      _blendingTaperTime = value;
      // Same pattern as setBlendingOption, applied to the taper time.
      getBlendLocationList();
      Enumeration locationIterator = _blendLocationList.elements();
      BlendLocation location = null;
      while(locationIterator.hasMoreElements()) {
         location = (BlendLocation) locationIterator.nextElement();
         location.setTaperTime(value);
      }
      setModified(true);
   }

   public void setEnableOptimization(boolean value) {
      // Skips unchanged values so the alternative is not marked modified without a change.
      if(_enableOptimization == value) return;
      _enableOptimization = value;
      setModified(true);
   }

   public SortedTable getOptimizationTrialList() {
      // note: projectName is taken from the "hfp" child workspace.
      if(_optimizationTrialList == null || !_haveOptTrialList) {
         String projectName;
         // The project name is read over RMI from the "hfp" child workspace; on a RemoteException
         // the message is printed, null returned and the cached list left as it was.
         try {
            ClientApp.app();
            projectName = 
               ((HfpRmiWorkspace)(ClientApp.Workspace().getChildWorkspace("hfp"))).getProjectName();
         } catch (RemoteException re) {
            System.out.println("RMI Error getting HMS project name. Error "+re);
            return null;
         }
         OptimizationTrialLog trialLog = 
            new OptimizationTrialLog(projectName);
         // Trials are read from the project's trial log for the current basin model.
         SortedTable optTrialList = trialLog.readOptimizationTrialList(getBasinModel());
         // Carries user choices across a reread: a trial with the same number keeps its use flag
         // and representative Tc, e.g. if trial 3 was switched off before, the new trial 3 is off
         // too; trials new to the log keep what the log gave them.
         if(_optimizationTrialList != null) {
            // if user has previously set which trials to use,
            // reset this after reading new list.
            Enumeration trialList = optTrialList.elements();
            while(trialList.hasMoreElements()) {
               OptimizationTrial trial = 
                  (OptimizationTrial) trialList.nextElement();
               OptimizationTrial oldTrial = (OptimizationTrial)
                  _optimizationTrialList.get(trial.getTrialNumber());
               if(oldTrial != null) {
                  trial.setUseThisTrial(oldTrial.useThisTrial());
                  trial.setRepresentativeTc(oldTrial.getRepresentativeTc());
               }
            }
         }
         _optimizationTrialList = optTrialList;
         _haveOptTrialList = true;
      }
      return _optimizationTrialList;
   }

   //---------------------------------------------------
   // getBlendLocationList
   // get all blend locations for the alternative from the HMS Project.  This call 
   // includes the blend method and taper time objects.
   public SortedTable getBlendLocationList() {
      // Reloads from HMS when the table is missing or flagged stale; the new table replaces the
      // old one wholesale, so changes held only in cached locations are lost.
      if(_blendLocationList == null || !_haveBlendLocationList) {
         HmsClient hms = WcdsHms.getHmsClient(this);
         List<BlendLocation> list = hms.getBlendLocationList(getName());
         _blendLocationList = new SortedTable();
         for(BlendLocation location : list) {
            _blendLocationList.put(location.getName(), location);
         }
         _haveBlendLocationList = true;
      }
      return _blendLocationList;
   }  

   private SortedTable readBlendLocationList() {
      // Merges the basin model's blend locations into the cache: keys absent from the model are
      // removed, new model keys are added, and existing entries are kept with their settings.
      // Example: cache {X, Y} and model {Y, Z} give {Y (kept), Z (from the model)}.
      BasinModel model = getBasinModel();
      if(model!=null) {
         SortedTable locationList = model.getBlendLocationList();
         // Without a cache the table returned by the model is stored as is.
         if(_blendLocationList == null) 
            _blendLocationList = locationList;
         else {
            String[] keyList = _blendLocationList.getSortedKeyList();                                            
            // A null key list returns before the flag is set.
            if(keyList == null) 
               return _blendLocationList;
            for(int i=0; i<keyList.length; ++i) {
               if(!locationList.containsKey(keyList[i]))
                  _blendLocationList.remove(keyList[i]);
            }
            keyList = locationList.getSortedKeyList();
            if(keyList == null) 
               return _blendLocationList;
            for(int i=0; i<keyList.length; ++i) {
               if(!_blendLocationList.containsKey(keyList[i]))
                  _blendLocationList.put(keyList[i], locationList.get(keyList[i]));
            }
         }
         _haveBlendLocationList = true;
      }
      else {
         // Without a basin model the cache is dropped and marked stale.
         _blendLocationList = null;
         _haveBlendLocationList = false;
      }
      return _blendLocationList;
   }
 
   private SortedTable readSubbasinList() {
      BasinModel model = getBasinModel();
      if(model!=null) {
         // The subbasin table is replaced by the model's table on each call.
         _subbasinList = model.getSubbasinTable();
      }
      else {
         _subbasinList = null;
      }
      return _subbasinList;
   }
 
   /**
   * Check that the basin model is set and that the loss and baseflow
   * zone configurations match it and are valid.
   * @return Number of errors found.
   */
   public int checkParameters() {
      // Checks only configurations already cached; one never resolved through its getter is not
      // checked. Each basin mismatch adds one error, plus the configuration's own error count.
      int errorCount = 0;
      BasinModel basinModel = getBasinModel();
      if(basinModel==null) {
         MessageList.putError("Basin model has not been set for alternative " + 
           getName());
         ++errorCount;
      }
      if(basinModel!=null && _lossZoneConfig!=null) {
         if(!basinModel.getName().equals(_lossZoneConfig.getBasinModelName()))
          {
            MessageList.putError("Basin model (" + basinModel.getName()
               +") for alternative " + getName() 
               + " does not match basin model (" + _lossZoneConfig.getBasinModelName() 
               +") used for loss zone configuration " + _lossZoneConfig.getLabel());
           ++errorCount;
         }
         errorCount += _lossZoneConfig.checkParameters();
      }
      if(basinModel!=null && _baseflowZoneConfig!=null) {
         if(!basinModel.getName().equals(_baseflowZoneConfig.getBasinModelName()))
          {
            MessageList.putError("Basin model (" + basinModel.getName()
               +") for alternative " + getName() 
               + " does not match basin model (" + _baseflowZoneConfig.getBasinModelName() 
               +") used for baseflow zone configuration " + _baseflowZoneConfig.getLabel());
           ++errorCount;
         }
         errorCount += _baseflowZoneConfig.checkParameters();
      }
      return errorCount;
   }
   
   public void setLastUpdateTime() {
       // Wall-clock milliseconds since the epoch.
       _lastUpdateTime = new Date().getTime();
       setModified(true);
   }

   public long getLastUpdateTime() {
       return _lastUpdateTime;
   }
   
   //-------------------------------
   // setLastModifiedTime
   public void setLastModifiedTime() {
      // After the base timestamp is set, it is forwarded to HMS when a client application is
      // present and a client is found.
      super.setLastModifiedTime();
      if(ClientAppCheck.haveClientApp()) {
         HmsClient hmsClient = WcdsHms.getHmsClient(this);
         if(hmsClient != null) {
            hmsClient.setAlternativeModifiedTime(getName(), _lastModifiedTime);
         }
      }
   }
   
   //-------------------------------
   // setComputationInterval
   public void setComputationInterval(int computationIntervalMins) {
      _computationIntervalMins = computationIntervalMins;
      // The run window's step follows the interval; _runTimeWindow must be non-null here.
      _runTimeWindow.setTimeStep(_computationIntervalMins, 1);
      setModified(true);
   }

   //-------------------------------
   // getComputationInterval
   public int getComputationInterval() {
      return _computationIntervalMins;
   }

   //-------------------------------
   // deleting
   // When HfpAlternative is being deleted, make sure underlying HmsForecastAlternative is offloaded too
   public void deleting() {
      String alternativeName = getName();

      // The client side goes through HmsClient; otherwise WcdsHms deletes the forecast alternative
      // directly.
      if(ClientAppCheck.haveClientApp()) {
         HmsClient hmsClient = WcdsHms.getHmsClient(this);
         hmsClient.deleteForecastAlternative(alternativeName);
      }
      else {
         WcdsHms.getInstance().deleteForecastAlternative(this, alternativeName);
      }
   }
   
   /**
    * Saves this HfpAlternative and, unless the workspace is exported,
    * also saves the local HMS project.
    * @return boolean indicating success or failure
    */
   public boolean saveManager(){   
      boolean success = super.saveManager();
      
      // The HMS project is saved only after a successful save and only when the workspace is not
      // exported.
      if(success && !getWorkspace().getExported()) {
         HmsClient hms = WcdsHms.getHmsClient(this);
         hms.saveLocalProject();
      }
      return success;
   }   

   public Manager saveManagerAs(String directory, String filePrefix, ManagerProxyListContainer container) {
      String dir;
      
      Logger.debug("HFP", "HfpAlternative.saveManagerAs: directory = " + directory);
      
      // First copy the HMS project files
      if(directory != null && directory.length() > 0) {
         dir = directory;
         int idx = dir.indexOf("/hfp");
         if(idx > 0) dir = dir.substring(0, idx);
         WcdsHms.copyHmsFiles(this, dir);
      }

      // Next copy the hfp and hapx files
      super.saveManagerAs(directory, filePrefix, container);

      // Finally copy the HMS forecast alternative within the project
      HfpAlternative newAlt = null;
      // Runs only for a non-empty prefix, and filePrefix must be non-null. The HMS copy gets the
      // name prefix + ":" + name, so prefix "Run1" and name "Base" give "Run1:Base".
      if(filePrefix.length() > 0) {
         String oldName = getName();
         String newName = filePrefix + ":" + getName();
         String path = getIdentifier().getPath();
         
         int idx = path.indexOf("hfp");
         if(idx > 0) path = path.substring(0, idx-1); // don't include "/hfp"
         String hmsDirectory = directory;
         if(directory != null && directory.length() > 0) {
            // The target HMS folder replaces the first "hfp" and everything after it with "hms",
            // e.g. "/data/run/hfp" becomes "/data/run/hms".
            idx = directory.indexOf("hfp");
            if(idx > 0) hmsDirectory = directory.substring(0, idx) + "hms";
         }

         // call the appropriate copyForecastAlternative depending on where 
         //the call is being made from
        Logger.debug("HFP", "HfpAlternative.saveManagerAs: call WcdsHms.copyForecastAlternative");
        Logger.debug("HFP", "HfpAlternative.saveManagerAs: oldName = "+oldName);
        Logger.debug("HFP", "HfpAlternative.saveManagerAs: newName = "+newName);
        Logger.debug("HFP", "HfpAlternative.saveManagerAs: hmsDirectory = "+hmsDirectory);

        boolean success;
        // The client side copies through HmsClient and saves its workspace on success; otherwise
        // WcdsHms copies in process.
        if(ClientAppCheck.haveClientApp()) {
            HmsClient hmsClient = WcdsHms.getHmsClient(this);
            success = hmsClient.copyForecastAlternative(oldName, newName, hmsDirectory);
            if(success)
               hmsClient.saveWorkspace();
         }
         else {
            success = WcdsHms.getInstance().copyForecastAlternative(this, oldName, newName, hmsDirectory);
         }

        Logger.debug("HFP", "HfpAlternative.saveManagerAs: return from WcdsHms.copyForecastAlternative: success = "+success);

        if(success) {
            // load the newly copied alternative
            ManagerProxyList hfpList = container.getManagerProxyList("hfp");
            String className = HfpAlternative.class.getName();
             List<Identifier> idList = hfpList.getManagerIDList(className);
             for(Identifier id:idList) {
                if(id.getName().equals(newName)) {
                   newAlt = (HfpAlternative) hfpList.getManager(id).loadManager(className, id);
                   break;
                }
             }
      }
      }
      // With a null directory the zone configuration manager is not copied and the modified flag
      // is left as it was.
      if(directory == null) return newAlt;

      /**
       * The ZoneConfigManager could have changed.  Copy it too.
       */
      ManagerProxyList hfpList = container.getManagerProxyList("hfp");
      try {
         final String className = "wcds.hfp.shared.ZoneConfigManager";
         Vector zoneMgrs = container.getManagerIDList("hfp", className);
         boolean createdZone = false;
         ZoneConfigManager newZoneMgr;
         // When the target has no zone configuration manager yet, one is created with path
         // "hfp/zones.cfg" and must be filled.
         if(zoneMgrs.size() == 0) {
            // First alternative in directory has been saved.
            // new zones.cfg hasn't been created yet
            newZoneMgr = (ZoneConfigManager) container.newManager("hfp", className);
            Identifier mgrId = newZoneMgr.getIdentifier();
            mgrId.setPath("hfp/zones.cfg");
            createdZone = true;
         }
         else {
            newZoneMgr = (ZoneConfigManager) container.openManager("hfp", (Identifier) zoneMgrs.get(0));
         }
         // Get the current ZoneConfigManager from this alternative's
         //own proxy list.
         zoneMgrs = _proxyList.getContainer().getManagerIDList("hfp", className);
         ZoneConfigManager zoneMgr = (ZoneConfigManager) _proxyList.loadManager(className, (Identifier) zoneMgrs.get(0));
         // Content is copied when the target was just created or the zone counts differ; managers
         // with equal counts are treated as the same.
         if(createdZone || zoneMgr.size() != newZoneMgr.size()) {
            // first alternative in a new directory or updated zones.cfg
            newZoneMgr.readFile(zoneMgr.getIdentifier());
            hfpList.saveManager(UserId.getUserId(), newZoneMgr);
            newZoneMgr.writeFile(newZoneMgr.getIdentifier());  
         }
         // Both managers are unloaded once the copy is done.
         hfpList.unloadManager(newZoneMgr.getIdentifier());
         _proxyList.unloadManager(zoneMgr.getIdentifier());
      } catch(Exception e) {
         // Any failure is printed and swallowed, so the method still clears the modified flag and
         // returns.
         System.out.println("saveManagerAs: Error copying ZoneManager " +e);
      }

      setModified(false);
      return newAlt;
   }
   
   /**
    * True if the base reports a change or any adjustment, blend location or trial does; the blend
    * and trial tables may be null.
    */
   public boolean isModified() {
      if(super.isModified()) return true;
      Enumeration listIterator = _baseflowAdjustmentList.elements();
      BaseflowAdjustment baseflow;
      while(listIterator.hasMoreElements()) {
         baseflow = (BaseflowAdjustment) listIterator.nextElement();
         if(baseflow.isModified()) 
            return true;
      }
      listIterator = _lossAdjustmentList.elements();
      LossAdjustment loss;
      while(listIterator.hasMoreElements()) {
         loss = (LossAdjustment) listIterator.nextElement();
         if(loss.isModified()) 
            return true;
      }
      if(_blendLocationList != null) {
         listIterator = _blendLocationList.elements();
         BlendLocation location;
         while(listIterator.hasMoreElements()) {
            location = (BlendLocation) listIterator.nextElement();
            if(location.isModified()) 
               return true;
         }
      }   
      if(_optimizationTrialList != null) {
         listIterator = _optimizationTrialList.elements();
         OptimizationTrial trial;
         while(listIterator.hasMoreElements()) {
            trial = (OptimizationTrial) listIterator.nextElement();
            if(trial.isModified()) 
               return true;
         }
      }
      return false;
   }  

   public void setIdentifier(Identifier id)
   {
      super.setIdentifier(id);
   }

   public boolean readFile(Identifier id) {
      return super.readFile(id);
   }
   
   /**
    * Assign a data model version and write the HfpAlternative to serialized form
    */
   public boolean writeFile(Identifier id) {
      // Every write records version "2.1".
      updateDataModelVersion();
      return super.writeFile(id);
   }

   public Object getFieldObject(Field fld)
   {
       // Reflective read of this object's field; an access failure falls back to the base class.
       try
       {
           return fld.get(this);
          }
       catch(IllegalAccessException e)
       {
            return super.getFieldObject(fld);
       }
    }

   public boolean setFieldObject(Field fld, Object fobj)
   {
      // Both an access failure and a type mismatch are passed to the base class, whose result is
      // returned.
      try
      {
         fld.set(this, fobj);
         return true;
      }
      catch(IllegalAccessException e)
      {
         return super.setFieldObject(fld, fobj);
      }
      catch(IllegalArgumentException e)
      {
         return super.setFieldObject(fld, fobj);
      }
   }

   /**
    * Sets the data model version, e.g. when it is assigned through
    * setFieldObject while a file is read.
    */
   public void setDataModelVersion(String version)
   {
      _dataModelVersion = version;
   }
}
