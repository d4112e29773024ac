/*
 * A basin element of reach type that adds a routing method name and Muskingum K and X values to
 * the base element.
 */
package wcds.hfp.model;

import java.io.Serializable;

public class HfpReach extends HfpBasinElement implements Serializable
{
    protected String _routingMethod;

    /**
     * NEGATIVE_INFINITY marks K, and X below, as not yet set, the same sentinel the base class
     * uses for area.
     */
    protected double _muskingumK = Double.NEGATIVE_INFINITY;

    protected double _muskingumX = Double.NEGATIVE_INFINITY;

    public HfpReach(String aName)
    {
        super(aName);
        // Replaces the UNSPECIFIED type left by the base class, so getComponentType returns REACH.
        _componentType = REACH;
    }

    public String getRoutingMethod()
    {
        return _routingMethod;
    }

    public void setRoutingMethod(String method)
    {
        _routingMethod = method;
    }

    public double getMuskingumK()
    {
        return _muskingumK;
    }

    public void setMuskingumK(double k)
    {
        _muskingumK = k;
    }

    public double getMuskingumX()
    {
        return _muskingumX;
    }

    public void setMuskingumX(double x)
    {
        _muskingumX = x;
    }
}
