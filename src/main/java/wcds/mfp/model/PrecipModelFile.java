/*
 * Edits an HMS precipitation or meteorology model file that the HmsDataFile base class has loaded
 * into dataBlockList as parameter blocks. editData walks every block once. It renames old Precip
 * blocks to Meteorology, stamps them with the met model name and the current date and time, and
 * adds the basin model name using the syntax that matches the file's version. In method-parameter
 * blocks it also rewrites the gridded precipitation file, the DSS path F part and the grid name.
 * setMetModelName and setBasinModelName must be called before editData, because it reads those
 * fields. getVersionNumber loads the source file itself and returns the version stored in it.
 */
package wcds.mfp.model;

import hec.csinterface.RmiFileManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

import java.io.BufferedReader;
import java.util.Enumeration;

import wcds.hfp.model.HmsDataFile;
import wcds.hfp.shared.HmsParameterBlock;

public class PrecipModelFile extends HmsDataFile {
    /**
     * Replaces only the F part of GriddedPrecipPath; when null, the path is left as it is.
     */
    private String _fpart;
    private String _dssFile;
    private String _metModelName;
    private String _basinModelName;

    public PrecipModelFile(String fromDir, String fromFileName, String toDir, String toFileName) {
        this.fromDir = fromDir;
        this.fromFileName = fromFileName;
        this.toDir = toDir;
        this.toFileName = toFileName;
        // Because of this flag, getVersionNumber returns 0 when the source file cannot be opened.
        fileMustExist = true;
    }

    public PrecipModelFile(String fromDir, String fromFileName, String toDir, String toFileName, String dssFile,
                           String fpart) {
        this(fromDir, fromFileName, toDir, toFileName);
        _fpart = fpart;
        _dssFile = dssFile;
    }

    @Override
    public boolean createData() {
        // create data (not used in this case)
        return true;
    }

    /**
     * Gets its result by mutating blocks in place, and always returns true.
     */
    @Override
    protected boolean editData() {
        Enumeration<HmsParameterBlock> list = dataBlockList.elements();
        String gridPrecipPath = null;
        while (list.hasMoreElements()) {
            HmsParameterBlock block = list.nextElement();
            String blockType = block.getType();
            if (blockType.equalsIgnoreCase("precip")) {
                // replace old parameter name Precip with Meteorology
                block.replaceKeyword("Precip", "Meteorology");
                // The type is read again because replaceKeyword changes it, so the meteorology
                // branch below also handles a block that was just renamed, in the same pass.
                blockType = block.getType(); // new type "meteorology";
            }
            if (blockType.equalsIgnoreCase("meteorology")) {
                // Set METEOROLOGY KW
                block.setParameterValue("Meteorology", _metModelName);
                // The current clock time goes through HecTime so that date() and time() give the
                // file's date and time text.
                long currentTime = System.currentTimeMillis();
                HecTime date = new HecTime(0);
                date.setTimeInMillis(currentTime);
                block.setParameterValue("LastModifiedDate", date.date());
                block.setParameterValue("LastModifiedTime", date.time());
                // add/edit basin model name
                int version = getVersion(block.getParameterValue("Version"));
                if (_basinModelName != null) {
                    if ((version >= 30100) && (version < 30200)) {
                        String basinList = block.getParameterValue("BasinModelList");
                        if (basinList != null) {
                            boolean foundBasin = false;
                            String[] basinNames = basinList.split(",");
                            for (int i = 0; i < basinNames.length; i++) {
                                // The case-insensitive match keeps an existing name from being
                                // appended a second time.
                                if (basinNames[i].equalsIgnoreCase(_basinModelName)) {
                                    foundBasin = true;
                                    break;
                                }
                            }
                            if (!foundBasin) {
                                basinList = basinList + "," + _basinModelName;
                                block.setParameterValue("BasinModelList", basinList);
                            }
                        } else {
                            // With no list yet, a new entry is inserted before End, with leading
                            // spaces in the parameter name.
                            block.insertParameterBefore("End", "     Basin Model List", _basinModelName);
                        }
                    } else if (version >= 30200) {
                        String value;
                        // The iterator is reset so that the scan starts at the top of the block;
                        // the loop ends when nextParameterValue returns an empty string.
                        block.resetParameterIterator();
                        boolean foundBasin = false;
                        while ((value = block.nextParameterValue("UseBasinModel")).length() > 0) {
                            if (value.equalsIgnoreCase(_basinModelName)) {
                                foundBasin = true;
                                break;
                            }
                        }
                        if (!foundBasin) {
                            block.insertParameterBefore("End", "     Use Basin Model", _basinModelName);
                        }
                    }
                }
            }
            // These type checks are case-sensitive, unlike the checks above.
            if (blockType.equals("method parameters") || blockType.equals("precip method parameters")) {
                if (_dssFile != null) {
                    block.setParameterValue("GriddedPrecipFileName", _dssFile);
                }
                if (_fpart != null) {
                    gridPrecipPath = block.getParameterValue("GriddedPrecipPath");
                    if (gridPrecipPath != null) {
                        DSSPathname dssPath = new DSSPathname();
                        // The existing path is parsed so that only the F part changes and the
                        // other parts are kept.
                        dssPath.setPathnameParts(gridPrecipPath);
                        dssPath.setFPart(_fpart);
                        block.setParameterValue("GriddedPrecipPath", dssPath.getPathnameParts());
                    }
                }
                if (_metModelName != null) {
                    block.setParameterValue("PrecipGridName", _metModelName);
                }
            }
        }
        return true;
    }

    public void setMetModelName(String modelName) {
        _metModelName = modelName;
    }

    public void setBasinModelName(String modelName) {
        _basinModelName = modelName;
    }

    /**
     * Loads the source file if it opens, then returns the version of the first block whose type is
     * precip (any case) or exactly meteorology. Returns 0 when no such block exists, or when a
     * required file cannot be opened.
     */
    protected int getVersionNumber(RmiFileManager fm, String user) {
        int version = 0;
        BufferedReader in = getBufferedReader(fromDir, fromFileName, fm, user);
        if (in == null) {
            if (fileMustExist) {
                return version;
            }
        }
        if (in != null) {
            loadData(in);
        }
        Enumeration<HmsParameterBlock> list = dataBlockList.elements();
        while (list.hasMoreElements()) {
            HmsParameterBlock block = list.nextElement();
            String blockType = block.getType();
            if (blockType.equalsIgnoreCase("precip") || blockType.equals("meteorology")) {
                version = getVersion(block.getParameterValue("Version"));
                break;
            }
        }
        return version;
    }

}
