/*
 * Loads an HMS basin model file into named basin elements, links them into a flow network, and
 * answers lookups for elements, subbasins and blend locations. readFile reads parameter blocks
 * through loadData. createComponentList then turns each block into an element, parses subbasin,
 * reach and blending values, and converts units when the file's unit system differs from the
 * model's. linkComponents then wires the queued downstream and diversion links. When no file has
 * been read, getComponentList and the other getters build their tables lazily from the element
 * list that WcdsHms supplies. Both paths overwrite the same shared tables.
 */
package wcds.hfp.shared;

import hec.csinterface.RmiFileManager;
import hec.io.AsciiSerializable;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.model.Manager;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

import wcds.SortedTable;
import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.BlendMethod;
import wcds.hfp.model.Diversion;
import wcds.hfp.model.GriddedSubbasin;
import wcds.hfp.model.HfpBasinElement;
import wcds.hfp.model.HfpReach;
import wcds.hfp.model.HfpSubbasin;
import wcds.hfp.model.Junction;
import wcds.hfp.model.Reservoir;
import wcds.hfp.model.Sink;
import wcds.hfp.model.Source;
import wcds.hms.WcdsHms;

public class BasinModel extends Manager implements Serializable, AsciiSerializable {

    private String _basinName;
    protected String _basinModelFileName;

    // 1 = English, 2 = metric
    protected transient int _hmsUnitSystem = 2;
    /**
     * Target unit system, reloaded from getUnitSystem() each time createComponentList runs. The
     * field above holds the file's system, set from a Basin block's UnitSystem, and values read
     * from the file are converted into this one.
     */
    protected transient int _thisUnitSystem = 2;

    /**
     * Name-keyed tables are filled either by createComponentList from a file or lazily by
     * getComponentList. Being transient, they come back null after deserialization, and the
     * getters then rebuild the component and subbasin tables.
     */
    transient SortedTable _subbasinTable = null;
    transient SortedTable _componentList = null;
    transient List<HfpBasinElement> _elementList = null;

    /**
     * Filled from a file, this holds BlendLocation objects only for gaged blocks; built lazily by
     * getBlendLocationList, it holds every HfpBasinElement.
     */
    transient SortedTable _blendLocationList = null;

    /**
     * Cached grid cell file name. Null means it is not yet read or the last read failed, so
     * getGridcellFileName tries again.
     */
    transient String _gridcellFileName = null;

    public BasinModel() {

    }

    public BasinModel(String basinModelName, RemoteWrapper workspace) {
        super(basinModelName);
        setWorkspace(workspace);
    }

	public void init() {
    }


    @Override
	public String getName() {
        return super.getName();
    }


    /**
     * Stores the file name and also sets the inherited identifier's name to this model's name.
     */
    public void setBasinModelFileName(String basinModelFileName) {
        _basinModelFileName = basinModelFileName;
        Identifier id = this.getIdentifier();
        id.setName(this.getName());
    }

    public String getBasinModelFileName() {
        return _basinModelFileName;
    }

    /**
     * Returns subbasin names in the table's sorted order, building the tables through
     * getComponentList first if needed; returns null if the table is still missing afterwards.
     */
    public String[] getSubbasinNamesList() {
        if (_subbasinTable == null) {
            this.getComponentList();
        }

        if (_subbasinTable != null) {
            return _subbasinTable.getSortedKeyList();
        }

        return null;
    }

    @Override
	public boolean readFile(Identifier id) {

        HecFile inFile = id.getFile();
        BufferedReader in;
        boolean success = true;

        Vector dataBlockList;

        if (inFile == null) {
            return false;
        }

        System.out.println("opening: " + inFile.getPath());

        try {

            in = inFile.getBufferedReader();

            // loadData also closes the reader in its finally block.
            dataBlockList = loadData(in);
            in.close();

            if (dataBlockList == null) {
                success = false;
                printErrorMessage("Failed to correctly read file "
                        + id.getPath());
            } else {
                // Build the component list from the input data

                createComponentList(dataBlockList);
            }

            return success;
        } catch (FileNotFoundException e2) {
            printMessage("Failed to find file " + id.getPath());
            return false;
        } catch (IOException e) {
            printMessage("Failed to open file " + id.getPath());
            return false;

        } catch (Exception e) {
            printMessage("Caught exception " + e + " on file " + id.getPath());
            return false;
        }
    }

    @Override
	public boolean writeFile(Identifier id) {
        return true;
    }

    @Override
	public Object getFieldObject(Field field) {
        try {
            return field.get(this);
        } catch (java.lang.IllegalAccessException e) {
            return null;
        }
    }

    @Override
	public boolean setFieldObject(Field field, Object fieldObject) {
        try {
            field.set(this, fieldObject);
            return true;
        } catch (java.lang.IllegalAccessException e) {
            return false;
        } catch (java.lang.IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Collects blocks in file order until HmsParameterBlock.readBlock returns an empty block,
     * which marks the end of input. An IOException discards any blocks already read and yields
     * null, which readFile treats as failure.
     */
    private Vector loadData(BufferedReader in) {
        Vector dataBlockList = new Vector();

        try {
            // Read parameter blocks until an empty one is returned
            while (true) {
                HmsParameterBlock block = HmsParameterBlock.readBlock(in);
                if (block.isEmpty()) {
                    break;
                }
                dataBlockList.addElement(block);
            }
            return dataBlockList;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * When no file has populated the table, fills it with every element from getComponentList
     * under its own name. Once non-null, the table is returned as is, so later rebuilds of the
     * component list are not reflected.
     */
    public SortedTable getBlendLocationList() {

        if (_blendLocationList == null) {
            SortedTable componentList = getComponentList();
            _blendLocationList = new SortedTable();

            String key;
            HfpBasinElement basinElement;

            for (String aKey : componentList.getSortedKeyList()) {
                key = aKey;
                basinElement = (HfpBasinElement) componentList.get(key);
                _blendLocationList.put(key, basinElement);
            }
        }

        return _blendLocationList;
    }

    /**
     * Reads only the first parameter block of the model file and caches its GridCellFile value.
     * The file is opened through the RMI file manager for the current user, with newFile tried
     * when openFile returns null. RMI or read errors return null without caching, so the next call
     * retries; a readFile pass that saw a Basin block has already set the cache.
     */
    public String getGridcellFileName() {

        if (_gridcellFileName == null) {
            Identifier openId;
            Identifier id = getIdentifier();
            String user = UserId.getUserId();
            RmiFileManager fileMgr = getFileManager();
            try {
                openId = fileMgr.openFile(user, id);
                if (openId == null) {
                    openId = fileMgr.newFile(user, id);
                }
            } catch (RemoteException re) {
                System.out.println("RMI Error opening file " + id.getPath()
                        + "; Error " + re);
                return null;
            }

            HecFile inFile = openId.getFile();
            BufferedReader in = null;

            if (inFile == null) {
                return null;
            }

            System.out.println("opening: " + inFile.getPath());

            try {
                in = inFile.getBufferedReader();
                // Only the first block is read, so a value is found only when that block carries
                // GridCellFile.
                HmsParameterBlock block = HmsParameterBlock.readBlock(in);
                _gridcellFileName = block.getParameterValue("GridCellFile");
            } catch (FileNotFoundException e2) {
                printMessage("Failed to find file " + id.getPath());
                return null;
            } catch (IOException e) {
                printMessage("Failed to open file " + id.getPath());
                return null;
            } catch (Exception e) {
                printMessage("Caught exception " + e + " on file "
                        + id.getPath());
                return null;
            } finally{
                try {
                    if(in != null) in.close();
                } catch (IOException e) {
                }
            }
        }

        return _gridcellFileName;
    }

    /**
     * A pending link held as element names. It is queued during parsing and resolved in
     * linkComponents once every element exists; downstream is null when the block lacks the
     * parameter.
     */
    class FlowLinkComponents {

        String upstream;
        String downstream;
    }

    /**
     * Lazily builds both tables from getElementList when no file has been read. Elements whose
     * getComponentType() is 1 also go into the subbasin table.
     */
    public SortedTable getComponentList() {

        if (_componentList == null) {
            _componentList = new SortedTable();
            _subbasinTable = new SortedTable();
            List<HfpBasinElement> elementList = getElementList();
            for (HfpBasinElement element : elementList) {
                _componentList.put(element.getName(), element);
                if(element.getComponentType() == 1) {
                    _subbasinTable.put(element.getName(), element);
                }
            }
        }

        return _componentList;
    }

    /**
     * Asks WcdsHms for this model's elements on every call. The result is stored in _elementList
     * but never reused, so each caller gets a fresh list.
     */
    public List<HfpBasinElement> getElementList() {
        _elementList = WcdsHms.getInstance().getElementList(this, getName());

        return _elementList;
    }

    /**
     * Linear search by exact name over a freshly fetched element list; returns null when nothing
     * matches. name must not be null, since equals is called on it.
     */
    public HfpBasinElement getElement(String name) {
        for (HfpBasinElement element : getElementList()) {
            if (name.equals(element.getName())) {
                return element;
            }
        }
        return null;
    }

    /*
     * Creates the basin model elements from the parsed data blocks and
     * links the elements together.
     */
    private void createComponentList(Vector dataBlockList) {

        // Replaces all three tables, so elements from any earlier read or lazy build are dropped.
        _componentList = new SortedTable();
        _subbasinTable = new SortedTable();
        _blendLocationList = new SortedTable();

        HfpBasinElement element;

        String elementName;

        // Links are queued rather than made at once because a Downstream or DivertTo name may
        // refer to a block that appears later in the file.
        Vector downstreamList = new Vector();
        Vector diversionList = new Vector();

        Enumeration blockIterator = dataBlockList.elements();
        HmsParameterBlock block;
        // Conversions below compare this value with _hmsUnitSystem as last set by a Basin block.
        // An element block that comes before the Basin block is converted using the earlier
        // setting.
        _thisUnitSystem = getUnitSystem();
        FlowLinkComponents flowLinkComponents;
        String value;

        while (blockIterator.hasMoreElements()) {
            block = (HmsParameterBlock) blockIterator.nextElement();

            // Any UnitSystem text other than English, compared case-insensitively, counts as
            // metric (2). A Basin block without UnitSystem keeps the previous setting.
            if (block.getType().equalsIgnoreCase("Basin")) {
                String units = block.getParameterValue("UnitSystem");
                if (units != null) {
                    if (units.equalsIgnoreCase("English")) {
                        _hmsUnitSystem = 1;
                    } else {
                        _hmsUnitSystem = 2;
                    }
                }

                _gridcellFileName = block.getParameterValue("GridCellFile");
            }

            // The block type maps to an integer code, and each case builds the matching element
            // class. Codes 1 and 9 both parse subbasin data, so gridded subbasins also enter the
            // subbasin table; sources are the only elements that skip blending data.
            int elementType = HfpBasinElement.getComponentType(block.getType());
            elementName = block.getName();

            switch (elementType) {

                case 2:

                    element = new HfpReach(elementName);
                    parseReachData(block, (HfpReach) element);
                    parseBlendingData(block);
                    break;

                case 1:

                    element = new HfpSubbasin(elementName);
                    parseSubbasinData(block, (HfpSubbasin) element);
                    parseBlendingData(block);
                    break;

                case 9:

                    element = new GriddedSubbasin(elementName);
                    parseSubbasinData(block, (HfpSubbasin) element);
                    parseBlendingData(block);
                    break;

                case 3:

                    element = new Junction(elementName);
                    parseBlendingData(block);
                    break;

                case 5:

                    element = new Sink(elementName);
                    parseBlendingData(block);
                    break;

                case 4:

                    element = new Source(elementName);
                    break;

                case 6:

                    element = new Diversion(elementName);
                    parseBlendingData(block);
                    break;

                case 8:

                    element = new Reservoir(elementName);
                    parseBlendingData(block);
                    break;

                default:

                    // Blocks whose type matches no case produce no element; the continue below
                    // skips them before any link or area handling.
                    element = null;
                    break;

            }

            // Put the element
            if (element == null) {
                continue;
            }

            _componentList.put(element.getName(), element);

            // Queue up things to link later

            flowLinkComponents = new FlowLinkComponents();
            // Every element queues a downstream link, even when Downstream is absent. basinElement
            // then resolves the null name to null, and the link is skipped.
            flowLinkComponents.upstream = elementName;
            flowLinkComponents.downstream = block.getParameterValue("Downstream");
            downstreamList.addElement(flowLinkComponents);

            // Diversions (type 6) also queue a second link to their DivertTo element.
            if (element.getComponentType() == 6) {
                flowLinkComponents = new FlowLinkComponents();
                flowLinkComponents.upstream = elementName;
                flowLinkComponents.downstream = block.getParameterValue("DivertTo");
                diversionList.addElement(flowLinkComponents);
            }

            // Applies the area to every element type; for subbasins this repeats the conversion
            // parseSubbasinData already did. Example: Area 10 in an English file with a metric
            // model becomes 10 × 2.5899881 = 25.899881, and the reverse case divides.
            value = block.getParameterValue("Area");
            if (value != null) {
                double area = new Double(value).doubleValue();

                if (_hmsUnitSystem != _thisUnitSystem) {
                    if (_hmsUnitSystem == 1) {
                        area *= 2.5899881;
                    } else {
                        area /= 2.5899881;
                    }
                }
                element.setArea(area);
            }

            // A gage name marks observed flow as available; parseBlendingData keys on the same
            // parameter.
            String gageName = block.getParameterValue("ObservedHydrographGage");
            if (gageName != null) {
                element.setObservedHydrographGageName(gageName);
                element.setObservedHydrographAvailable(true);
            }

        }

        // Runs only after all blocks are parsed, so every referenced name can resolve.
        linkComponents(_componentList, downstreamList, diversionList);

    }


    /**
     * Creates a BlendLocation under the block name, and only for blocks that name an observed
     * hydrograph gage. BlendMethod must be exactly Step or Linear Taper (case-sensitive); any
     * other value leaves the location's default method. TaperTime is parsed with RMAIO.parseDouble
     * rather than Double.
     */
    private void parseBlendingData(HmsParameterBlock block) {

        if (block.getParameterValue("ObservedHydrographGage") != null) {

            BlendLocation location = new BlendLocation(block.getName());
            _blendLocationList.put(location.getName(), location);

            String method = block.getParameterValue("BlendMethod");

            if (method != null) {
                if (method.equals("Step")) {
                    location.setBlendMethod(BlendMethod.STEP);
                } else if (method.equals("Linear Taper")) {
                    location.setBlendMethod(BlendMethod.LINEAR_TAPER);
                }
            }

            String taperTime = block.getParameterValue("TaperTime");

            if (taperTime != null) {
                location.setTaperTime(RMAIO.parseDouble(taperTime));
            }
        }
    }


    /**
     * Copies subbasin parameters from the block, converting unit-dependent ones when the file and
     * model systems differ, and finally registers the subbasin in _subbasinTable. Area must be set
     * first, because the InitialFlow fallback below divides by it.
     */
    private void parseSubbasinData(HmsParameterBlock block, HfpSubbasin subbasin) {

        String value;

        // Area of the subbasin

        value = block.getParameterValue("Area");

        if (value != null) {

            double area = new Double(value).doubleValue();

//			Convert into user defined unit system
            if (_hmsUnitSystem != _thisUnitSystem) {
                if (_hmsUnitSystem == 1) {
                    area *= 2.5899881;
                } else {
                    area /= 2.5899881;
                }
            }

            subbasin.setArea(area);
        }

        // Loss rate method

        value = block.getParameterValue("LossRate");

        if (value != null) {

            subbasin.setLossRateMethod(value);
        }

        // Initial & maximum soil deficit

        value = block.getParameterValue("InitialDeficit");

        // Deficits scale by 25.4 in the same direction as area: multiply when the file is English,
        // divide otherwise. For example, 2 becomes 50.8.
        if (value != null) {

            double deficit = new Double(value).doubleValue();

            if (_hmsUnitSystem != _thisUnitSystem) {
                if (_hmsUnitSystem == 1) {
                    deficit *= 25.4;
                } else {
                    deficit /= 25.4;
                }
            }

            subbasin.setInitialDeficit(deficit);
        }

        value = block.getParameterValue("MaximumDeficit");

        if (value != null) {

            double deficit = new Double(value).doubleValue();

            if (_hmsUnitSystem != _thisUnitSystem) {
                if (_hmsUnitSystem == 1) {
                    deficit *= 25.4;
                } else {
                    deficit /= 25.4;
                }
            }

            subbasin.setMaximumDeficit(deficit);
        }

        // Constant and recovery loss rates

        value = block.getParameterValue("ConstantLossRate");

        // PercolationRate is used only when ConstantLossRate is absent, and it gets the same 25.4
        // conversion.
        if (value == null) {
            value = block.getParameterValue("PercolationRate");
        }

        if (value != null) {

            double lossRate = new Double(value).doubleValue();

            if (_hmsUnitSystem != _thisUnitSystem) {
                if (_hmsUnitSystem == 1) {
                    lossRate *= 25.4;
                } else {
                    lossRate /= 25.4;
                }
            }

            subbasin.setConstantLossRate(lossRate);
        }

        value = block.getParameterValue("RecoveryFactor");

        // Recovery and recession factors are stored unconverted.
        if (value != null) {
            double factor = new Double(value).doubleValue();
            subbasin.setRecoveryRateFactor(factor);
        }

        // Linear reservoir baseflow model

        value = block.getParameterValue("Baseflow");

        if (value != null) {
            subbasin.setBaseflowMethod(value);
        }

        value = block.getParameterValue("RecessionFactor");

        if (value != null) {
            subbasin.setRecessionConstant((new Double(value)).doubleValue());
        }

//		Flow per area ratio; if missing, it is derived from the
//		initial flow and the subbasin area

        value = block.getParameterValue("Flow/AreaRatio");

        if (value == null) {
            value = block.getParameterValue("InitialFlow/AreaRatio");

        }

        if (value != null) {
            double flowRatio = new Double(value).doubleValue();

            // The direction is reversed from area: an English file divides by 91.46456728546269
            // for a metric model, so a value equal to that constant becomes 1.
            if (_hmsUnitSystem != _thisUnitSystem) {
                if (_hmsUnitSystem == 1) {
                    flowRatio /= 91.46456728546269;
                } else {
                    flowRatio *= 91.46456728546269;
                }
            }

            subbasin.setFlowAreaRatio(flowRatio);

        } else {
// Convert unit dependent value

            value = block.getParameterValue("InitialFlow");

            // Example: InitialFlow 100 from an English file into a metric model becomes 100 /
            // 35.314667 ≈ 2.8317, and with a converted area of 25.899881 the ratio is about
            // 0.1093. A zero or negative area leaves the ratio unset, which avoids dividing by
            // zero.
            if (value != null) {

                double flow = new Double(value).doubleValue();

//              convert to this model's unit system
                if (_hmsUnitSystem != _thisUnitSystem) {
                    if (_hmsUnitSystem == 1) {
                        flow /= 35.314667;
                    } else {
                        flow *= 35.314667;
                    }
                }

                double area = subbasin.getArea();

                if (area > 0) {
                    subbasin.setFlowAreaRatio(flow / area);
                }
            }

        }

        // Linear kinematic wave transform and clark transform parameters

        value = block.getParameterValue("TimeOfConcentration");

        // Time of concentration and storage coefficient are stored without conversion.
        if (value != null) {
            subbasin.setTimeOfConcentration((new Double(value)).doubleValue());
        }

        value = block.getParameterValue("StorageCoefficient");

        if (value != null) {
            subbasin.setStorageCoefficient((new Double(value)).doubleValue());
        }


        // Runs for both plain and gridded subbasins, so both kinds appear in the subbasin table.
        _subbasinTable.put(subbasin.getName(), subbasin);
    }

    /**
     * Reads the routing method and Muskingum K and X as given, with no unit conversion. A
     * malformed number throws NumberFormatException up to readFile.
     */
    private void parseReachData(HmsParameterBlock block, HfpReach reach) {

        String value;

        value = block.getParameterValue("Route");

        if (value != null) {
            reach.setRoutingMethod(value);
        }

        value = block.getParameterValue("MuskingumK");

        if (value != null) {
            double k = new Double(value).doubleValue();
            reach.setMuskingumK(k);
        }
        value = block.getParameterValue("MuskingumX");

        if (value != null) {
            double x = new Double(value).doubleValue();
            reach.setMuskingumX(x);
        }
    }

    /**
     * Builds the tables lazily through getComponentList when no subbasin table exists.
     */
    public SortedTable getSubbasinTable() {

        if (_subbasinTable == null) {
            getComponentList();
        }

        return _subbasinTable;
    }
    /*
     * Get the upstream and downstream components and link them together.
     */

    private void linkComponents(SortedTable componentList,
            Vector downstreamList,
            Vector diversionList) {

        HfpBasinElement upstreamElement, downstreamElement;

        FlowLinkComponents flowLinkComponents;

        // Each downstream element records its upstream neighbour, so an element fed by several
        // others collects all of them. Links that name a missing or unknown element are skipped
        // without a message.
        Enumeration downstreamIterator = downstreamList.elements();

        while (downstreamIterator.hasMoreElements()) {
            flowLinkComponents = (FlowLinkComponents) downstreamIterator.nextElement();

            upstreamElement = basinElement(flowLinkComponents.upstream, componentList);
            downstreamElement = basinElement(flowLinkComponents.downstream, componentList);
            if (downstreamElement == null || upstreamElement == null) {
                continue;
            }

            // downstream component has the upstream component in its list
            downstreamElement.createUpstreamFlowLink(upstreamElement);

        }

        Enumeration diversionIterator = diversionList.elements();

        while (diversionIterator.hasMoreElements()) {
            flowLinkComponents = (FlowLinkComponents) diversionIterator.nextElement();

            HfpBasinElement diversionElement =
                    basinElement(flowLinkComponents.upstream, componentList);

            HfpBasinElement divertToElement =
                    basinElement(flowLinkComponents.downstream, componentList);

            // The type check guards the cast to Diversion below.
            if (diversionElement == null || divertToElement == null
                    || (diversionElement.getComponentType() != 6)) {
                continue;
            }

            // diversion component links to the element it diverts to
            ((Diversion) diversionElement).createDiversionFlowLink(divertToElement);

        }

    }

    /**
     * A missing parameter gives a null name and so a null result, as does a name absent from the
     * table.
     */
    HfpBasinElement basinElement(String name, SortedTable componentList) {

        if (name == null) {
            return null;
        }

        return (HfpBasinElement) componentList.get(name);
    }
}
