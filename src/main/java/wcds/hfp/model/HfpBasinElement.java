package wcds.hfp.model;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;

import wcds.hms.WcdsHms;

/**
 * Base class for the elements of a basin model, linked to each other by FlowLinks
 * 
 * 
 */
@SuppressWarnings("serial")
public class HfpBasinElement implements Serializable, AsciiSerializable
{

    /**
     * Unspecified component
     */
    public static final int UNSPECIFIED = 0;

    /**
     * Subbasin component
     */
    public static final int SUBBASIN = 1;

    /**
     * Reach component
     */
    public static final int REACH = 2;

    /**
     * Junction component
     */
    public static final int JUNCTION = 3;

    /**
     * Source component
     */
    public static final int SOURCE = 4;

    /**
     * Sink component
     */
    public static final int SINK = 5;

    /**
     * Diversion component
     */
    public static final int DIVERSION = 6;

    /**
     * A branch of a diversion component
     */
    public static final int DIVERSION_BRANCH = 7;

    /**
     * Reservoir component
     */
    public static final int RESERVOIR = 8;

    /**
     * Gridded Subbasin component
     */
    public static final int GRIDDED_SUBBASIN = 9;

    /**
     * Name of the component
     */
    protected String _name = null;

    /**
     * One of the basin component types
     */
    protected int _componentType = UNSPECIFIED;

    /**
     * Name of the downstream element for this basin element
     */
    protected String _downstreamElementName;

    /**
     * Only relevant if this element is a diversion, otherwise null
     */
    protected String _divertToElementName;

    /**
     * Upstream flow links
     */
    protected Vector<FlowLink> _upstreamFlowLinks = null;

    /**
     * Downstream flow link
     */
    protected FlowLink _downstreamFlowLink = null;

    /**
     * Drainage area of the element itself, NEGATIVE_INFINITY until set
     */
    protected double _area = Double.NEGATIVE_INFINITY;

    /**
     * Set to true if the hydrograph time series exists for this gage.
     */
    protected boolean _observedHydrographAvailable = false;

    /**
     * The name (location.parameterPart) of the gage to use for the the observed values
     */
    protected String _observedHydrographGageName = null;

    /**
     * The TimeSeriesGage to use for the the observed values
     */
    protected TimeSeriesGage _observedHydrographGage = null;

    /**
     * Default Constructor
     */
    public HfpBasinElement()
    {
        // The upstream list is always created, so the link loops below never need a null check.
        // _name stays null until setName is called.
        _upstreamFlowLinks = new Vector<FlowLink>();
    }

    /**
     * Constructor that accepts a name
     * 
     * @param aName
     *            Name for the element
     */
    public HfpBasinElement(String aName)
    {
        _name = aName;
        _upstreamFlowLinks = new Vector<FlowLink>();
    }

    /**
     * Sets the basin element name
     * 
     * @param aName
     *            Name for the element
     */
    public void setName(String aName)
    {
        _name = aName;
    }

    /**
     * Returns the basin element name
     * 
     * @return Name of the element
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Returns the component type
     * 
     * @return The component type (one of defined constants)
     */
    public int getComponentType()
    {
        return _componentType;
    }

    /**
     * Returns the component type for the given identifier
     * 
     * @param aTypeName
     *            A component type string
     * @return The component type, UNSPECIFIED if the string is not recognized
     */
    public static int getComponentType(String aTypeName)
    {
        // Matching ignores case but needs the exact words, including the space in "Gridded
        // Subbasin". A null name throws NullPointerException. DIVERSION_BRANCH is never returned
        // from a name.
        if (aTypeName.equalsIgnoreCase("Diversion"))
            return DIVERSION;
        else if (aTypeName.equalsIgnoreCase("Gridded Subbasin"))
            return GRIDDED_SUBBASIN;
        else if (aTypeName.equalsIgnoreCase("Junction"))
            return JUNCTION;
        else if (aTypeName.equalsIgnoreCase("Reach"))
            return REACH;
        else if (aTypeName.equalsIgnoreCase("Reservoir"))
            return RESERVOIR;
        else if (aTypeName.equalsIgnoreCase("Sink"))
            return SINK;
        else if (aTypeName.equalsIgnoreCase("Source"))
            return SOURCE;
        else if (aTypeName.equalsIgnoreCase("Subbasin"))
            return SUBBASIN;
        else
            return UNSPECIFIED;
    }

    /**
     * Sets the downstream element name
     * 
     * @param aName
     *            Name for the element
     */
    public void setDownstreamElementName(String aName)
    {
        _downstreamElementName = aName;
    }

    /**
     * Sets the name of the downstream element for a diversion
     * 
     * @param aName
     *            Name for the element
     */
    public void setDivertToElementName(String aName)
    {
        _divertToElementName = aName;
    }

    /**
     * Sets the drainage area
     * 
     * @param anArea
     *            The drainage area
     */
    public void setArea(double anArea)
    {
        _area = anArea;
    }

    /**
     * Returns the drainage area
     */
    public double getArea()
    {
        return _area;
    }

    /**
     * Use the setObservedHydrographAvailable method to indicate whether or not an observed
     * hydrograph time series is available for this element.
     * 
     * @param available
     *            Should observed hydrograph be available
     */
    public void setObservedHydrographAvailable(boolean available)
    {
        _observedHydrographAvailable = available;
    }

    /**
     * Returns whether or not observed hydrographs are available for this element.
     * 
     * @return boolean indicating if the observed hydrograph is available
     */
    public boolean isObservedHydrographAvailable()
    {
        return _observedHydrographAvailable;
    }

    /**
     * Sets the name of the observed hydrograph gage
     * 
     * @param nameRef
     *            The gage name
     */
    public void setObservedHydrographGageName(String nameRef)
    {
        _observedHydrographGageName = nameRef;
    }

    /**
     * Returns the name of the observed hydrograph gage
     * 
     * @return The gage name
     */
    public String getObservedHydrographGageName()
    {
        return _observedHydrographGageName;
    }

    /**
     * Returns the drainage area
     * 
     * @param alt
     *            The HfpAlternative to compute the drainage area for
     * @return The drainage area
     */
    public double getDrainageArea(HfpAlternative alt)
    {
        // Asks the WcdsHms singleton for the given alternative. This overload reads neither _area
        // nor the flow links.
        return WcdsHms.getInstance().getDrainageArea(alt, getName());
    }

    /**
     * Returns the drainage area including subbasins upstream via junctions
     * 
     * @return The drainage area
     */
    public double getDrainageArea()
    {
        double thisArea = 0;
        // Only these types add their own area. For reaches, junctions and the other types, _area
        // is ignored and the total starts at 0.
        if (getComponentType() == SUBBASIN || getComponentType() == GRIDDED_SUBBASIN
                || getComponentType() == SOURCE)
        {
            // An unset own area makes the whole result unset, even when upstream areas are known.
            if (_area == Double.NEGATIVE_INFINITY)
                return Double.NEGATIVE_INFINITY;
            thisArea = _area;
        }
        // The recursion ends only because createUpstreamFlowLink refuses links that would form a
        // cycle. Example: a junction fed by subbasins of 10 and 15 returns 25. If the 15 were
        // unset, it returns 10.
        Enumeration<FlowLink> linkIterator = _upstreamFlowLinks.elements();
        FlowLink aLink = null;
        while (linkIterator.hasMoreElements())
        {
            aLink = linkIterator.nextElement();
            // Area that reaches this element over a diversion link is not added.
            if (!aLink.isDiversionFlowLink())
            {
                double upstreamArea = aLink.up().getDrainageArea();
                // upstream elements without a known area are skipped
                if (upstreamArea != Double.NEGATIVE_INFINITY)
                {
                    thisArea += upstreamArea;
                }
            }
        }
        return thisArea;
    }

    /**
     * @param aLink
     *            The incoming FlowLink for this node
     * @return 0; the link is added only if it isn't already saved
     */
    public int saveUpstreamFlowLink(FlowLink aLink)
    {
        Enumeration<FlowLink> linkIterator = _upstreamFlowLinks.elements();
        FlowLink existingLink = null;

        // See if the link already exists in the vector
        while (linkIterator.hasMoreElements())
        {
            existingLink = linkIterator.nextElement();
            // Links are compared by identity, so a distinct but equal link object is still added.
            if (aLink == existingLink)
            {
                // Returns 0 whether or not the link was added.
                return 0;
            }
        }

        // Add the link to the vector
        _upstreamFlowLinks.addElement(aLink);
        return 0;
    }

    /**
     * @param aLink
     *            The downstream FlowLink for this node
     * @return 0 if the link was saved; -1 if a downstream link is already set
     */
    public int saveDownstreamFlowLink(FlowLink aLink)
    {
        // Only one downstream link is kept. The first one saved wins, and later calls leave it
        // unchanged.
        if (_downstreamFlowLink != null)
            return -1;

        _downstreamFlowLink = aLink;
        return 0;
    }

    /**
     * @param element
     *            An upstream basin element, go ahead and create the flowlink
     * @return 0 if the link was created or the element is already upstream; -1 if the link
     *         would not be valid
     */
    public int createUpstreamFlowLink(HfpBasinElement element)
    {
        Enumeration<FlowLink> linkIterator = _upstreamFlowLinks.elements();
        FlowLink existingLink = null;

        // See if the element is already an upstream element
        while (linkIterator.hasMoreElements())
        {
            existingLink = linkIterator.nextElement();
            // Upstream elements are matched here by object identity, not by name.
            if (element == existingLink.up())
                // Element is already an upstream node
                return 0;
        }

        // If {element} is not a valid upstream element, return -1
        if (isValidUpstreamLink(element) == false)
            return -1;

        // Create and save the link
        new FlowLink(element, this);
        // This method keeps no reference to the new link.
        return 0;
    }

    /**
     * Called from this elements createUpstreamFlowLink() method
     * 
     * @return True if {element} is a valid upstream node
     */
    boolean isValidUpstreamLink(HfpBasinElement element)
    {
        /*
         * Check to see if {element} is already an upstream element
         */
        Enumeration<FlowLink> linkIterator = _upstreamFlowLinks.elements();
        FlowLink existingLink = null;
        while (linkIterator.hasMoreElements())
        {
            existingLink = linkIterator.nextElement();
            // Repeats the duplicate check, so this method gives the right answer when called on
            // its own.
            if (element == existingLink.up())
                return false;
        }

        /*
         * Check to see if we're creating a circular reference Check to see if this element is
         * upstream of {element}
         */
        if (element.isComponentUpstream(_name))
            return false;

        return true;
    }

    /**
     * @param name
     *            the name of the potential upstream element
     * @return true if this element or one of the elements upstream of it has the given name
     */
    boolean isComponentUpstream(String name)
    {
        // Objects.equals treats two null names as equal, so unnamed elements match each other.
        if (Objects.equals(name, _name))
            return true;

        Enumeration<FlowLink> linkIterator = _upstreamFlowLinks.elements();
        FlowLink flowLink = null;
        while (linkIterator.hasMoreElements())
        {
            flowLink = linkIterator.nextElement();
            // Walks every upstream link, diversion links included, unlike getDrainageArea.
            if (flowLink.up().isComponentUpstream(name))
                return true;
        }
        return false;
    }

    public void setObservedHydrographGage(TimeSeriesGage gage)
    {
        _observedHydrographGage = gage;
    }

    public TimeSeriesGage getObservedHydrographGage()
    {
        return _observedHydrographGage;
    }

    public Object getFieldObject(Field fld)
    {

        try
        {
            // A null return means either the field holds null or access failed. A field from an
            // unrelated class throws IllegalArgumentException, which is not caught here.
            return fld.get(this);
        }
        catch (IllegalAccessException e)
        {
            return null;
        }

    }

    public boolean setFieldObject(Field fld, Object fobj)
    {

        try
        {
            // On an access failure or a value of the wrong type, returns false and leaves the
            // field unchanged.
            fld.set(this, fobj);
            return true;

        }
        catch (IllegalAccessException e)
        {
            return false;
        }
        catch (IllegalArgumentException e2)
        {
            return false;
        }
    }

}
