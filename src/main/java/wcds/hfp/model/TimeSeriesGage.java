/*
 * Stores a gage's name with a DSS file name and a DSS pathname, turning a pathname given as parts
 * into a full pathname before storing it.
 */
package wcds.hfp.model;

import hec.heclib.dss.DSSPathname;

/**
 * Class for holding information about time series gages.
 */
public class TimeSeriesGage {
    String _name = null;
    String _DSSFileName = null;
    String _DSSPathname = null;

    public TimeSeriesGage(String name) {
        _name = name;
    }

    public void setDSSFileName( String fileName ) {
        _DSSFileName = fileName;
    }

    public String getDSSFileName( ) {
        return _DSSFileName;
    }

    public void setDSSPathname( String pathString ) {
        // A leading slash means a full pathname, stored as given; null or empty input throws here.
        if (pathString.charAt(0) == '/') {
            // The pathString is a full pathname
            _DSSPathname = pathString;
        }
        else {
            // Otherwise DSSPathname takes the string as pathname parts, and the pathname it builds
            // is stored.
            DSSPathname temp = new DSSPathname();
            temp.setPathnameParts( pathString );
            _DSSPathname = temp.pathname();
        }
    }

    public String getDSSPathname( ) {
        return _DSSPathname;
    }

}
