package wcds.hfp.model;

/**
 * A subbasin computed on a grid of cells. It carries the same parameters as HfpSubbasin and
 * differs only in its component type.
 */
public class GriddedSubbasin extends HfpSubbasin
{
	public GriddedSubbasin()
	{
		super();
		_componentType = GRIDDED_SUBBASIN;
	}

	public GriddedSubbasin(String name)
	{
		super(name);
		_componentType = GRIDDED_SUBBASIN;
	}
}
