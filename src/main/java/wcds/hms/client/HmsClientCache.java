package wcds.hms.client;

import hec.client.ClientApp;
import hec.client.ClientCache;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.lang.UserId;
import hec.msgsystem.Msg;
import hec.util.FileUtilities;

import java.io.File;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** HMS client caching utility
 * 
 */
public class HmsClientCache extends ClientCache {
    /** Local workspace path for remote workspace cache files. */
    private String _localWorkspacePath;
    /** Full remote path to workspace. */
    private String _remoteWorkspacePath;
    
    /** Maintain separate hashtable of cached files and remote dates. */
    private Map<String, CacheFileInfo> _cachedFileIndex;
    
    private static class CacheFileInfo {
        String filePath;    // index path
        /**
         * Compared as text with the server's time string.
         */
        String remoteTime;  // remote modified time
        /**
         * Compared against File.lastModified() before upload. Stays 0 when the local file was not
         * found.
         */
        long modifiedTime;  // local file last modified time
        
        void setFilePath(String s) { filePath = s; }
        void setRemoteTime(String s) { remoteTime = s; }
        void setModifiedTime(long t) { modifiedTime = t; }
    }
    
    //------------------------------------------------------------------ constructors

    /** Creates a new instance of ClientCache for desired mode of operation
     *  @param app The client application.
     */
    public HmsClientCache(ClientApp app) {
        super(app);
    }
     
    //------------------------------------------------------------------ getters/setters

    /** @return the path to the root local workspace cache directory. */
    private String getLocalWorkspacePath() {
        return _localWorkspacePath;
    }
    
    /** @param localPath set the path to the local workspace configuration directory. */
    public void setLocalWorkspacePath(String localPath) {
        _localWorkspacePath = localPath;
    }
    
    /** @return the current remote workspace path. */
    private String getRemoteWorkspacePath() {
        return _remoteWorkspacePath;
    }
    
    /** @param remotePath the remote workspace path to set. */
    public void setRemoteWorkspacePath(String remotePath) {
        _remoteWorkspacePath = remotePath;
    }
    
    //------------------------------------------------------------------ work methods
    
    /** Clears out cache scan lists and table of file times and paths. */
    @Override
    public void resetCache() {
        super.resetCache();

        // Must run before downloading or uploading. The index lookups use this map without a null
        // check. When no local index file exists, loadHmsCacheLists keeps this empty map.
        _cachedFileIndex = new HashMap<String, CacheFileInfo>();
    }
    
    /** @return full filename to the cached files list. */
    private String cachedIndexFileName() {
        return hmsDirectoryName() + "/" + "cachedFiles.txt";
    }
    
    /** @return the full path to the local HMS working directory. */
    private String getLocalWorkingDirectory() {
        // Example: workspace "C:/ws" in NORMAL_CACHED mode gives "C:/ws/hmsc".
        return getLocalWorkspacePath() + "/" + hmsDirectoryName();
    }
    
    /** @return the name of top-level HMS directory for project files. */
    protected String hmsDirectoryName() {
        String dirName;
        // The working directory and the index file name both follow this mode. The remote side
        // always uses "hms".
        if (ClientCache.getCacheMode() == ClientCache.NORMAL_CACHED) {
            dirName = "hmsc";
        }
        else {
            dirName = "hms";
        }
        return dirName;
    }
  
    /** For HMS files, only download file that have changed since last download. */
    public void downloadHmsFiles() {
        // get cached file list and remote file list
        if (! loadHmsCacheLists()) {
            return;
        }
        
        // delete any local files no longer on server
        removeOldFiles();
        
        String remoteHmsPath = getRemoteWorkspacePath() + "/" + "hms";

        // get the list of remote files we need to download
        List<Identifier> idList = getRemoteFileIdList(remoteHmsPath);
        // Directories are expanded here, so the list holds only files.
        List<Identifier> remoteIdList = excludeUnnecessaryFiles(idList);
        
        // exclude remote files that have already been cached
        remoteIdList = excludeCurrentFiles(remoteIdList);
        
        int size = remoteIdList.size();
        if (size > 0) {
            String localHmsPath = getLocalWorkingDirectory();
            int count = 0;
            List<String> failures = new ArrayList<String>();
            for (Identifier id : remoteIdList) {
                String remoteName = id.getPath();
                String localName = getLocalName(id, remoteHmsPath, localHmsPath);

                // download the file from the server
                boolean success = downloadFile(remoteName, localName, true); // set forceOverwrite
                
                // Failed downloads stay out of the index, so the next call retries them.
                if (success) {
                    ++count;
                    addFileToCacheIndex(id);
                }
                else {
                    failures.add(remoteName);
                }
            }
            String msg = "Downloaded " + count + " HMS files to working directory";
            Logger.debug("HFP", msg);
            
            if (failures.size() > 0) {
                StringBuffer message = new StringBuffer("Failed to download " + failures.size() + " HMS files");
                for (String name : failures) {
                    message.append("\n     " + name);
                }
                ClientApp.app().errMsgBox(new Msg(message.toString(), 3));
            }
        }
        // save the index of cached files
        saveCachedFileList();
    }

    /** @return the list of remote file identifiers from the given path. */
    private List<Identifier> getRemoteFileIdList(String remotePath) {
        List<Identifier> idList = null;
        try {
            RmiFileManager fm = ClientApp.Workspace().getData().getFileManager();
            String userID =UserId.getUserId(); // gets local userID
            idList = fm.getRemoteFileIDList(userID, remotePath, "*.*");
        }
        catch (RemoteException re) {
            String message = "Error accessing server files:\n" + re.toString();
            ClientApp.app().errMsgBox(new Msg(message, 1));
            idList = new ArrayList<Identifier>();
        }
        return idList;
    }
    
    /** Iterate through the list of remote IDs to exclude any that we don't want to download. 
     * @return the revised remote IDs list, excluding unncessary remote files. */
    private List<Identifier> excludeUnnecessaryFiles(List<Identifier> idList) {
        List<Identifier> newIdList = new ArrayList<Identifier>();
        for (Identifier id : idList) {
            String remotePath = id.getPath();
            if (isExcludedFile(remotePath)) {
                // skip this file
            }
            else {
                if (id.isDirectory()) {
                    // recurse directories
                    String path = id.getPath();
                    // Each subdirectory costs another server listing.
                    List<Identifier> dirIdList = getRemoteFileIdList(path);
                    newIdList.addAll(excludeUnnecessaryFiles(dirIdList));
                }
                else {
                    newIdList.add(id);
                }
            }
        }
        return newIdList;
    }
    
    /** @return true if we want to ignore this file. */
    private boolean isExcludedFile(String filePath) {
        // convert for file separator differences between OS
        String path = filePath.replace('\\', '/');
        // Suffix tests are case sensitive. The last test skips the index file, whose name includes
        // the mode directory, e.g. "hmsc/cachedFiles.txt" in cached mode.
        return ( path.endsWith(".bak") || path.endsWith(".log") || path.endsWith(".out")
                || path.endsWith(".dsc") || path.endsWith(".dss") || path.endsWith(".zip") 
                || path.endsWith(".access") || path.endsWith(cachedIndexFileName()));
    }

    /** @return the revised remote IDs list, excluding those files already in the cache. */
    private List<Identifier> excludeCurrentFiles(List<Identifier> remoteIdList) {
        List<Identifier> revisedList = new ArrayList<Identifier>();
        for (Identifier id : remoteIdList) {
            String path = id.getPath();
            if (isCacheFileCurrent(path)) {
                // skip
            }
            else {
                revisedList.add(id);
            }
        }
        return revisedList;
    }
    
   /** @return true if the local copy of the remote file is up to date. */
    private boolean isCacheFileCurrent(String remotePath) {
        boolean isCurrent = false;
        
        // if already cached locally, check date
        CacheFileInfo fileInfo = getCachedFileInfo(remotePath);
        // A file is current only if it has an index entry and the server reports the same time
        // string. A missing remote time means download again.
        if (fileInfo != null) {
            String indexPath = getIndexPath(remotePath, false);
            
            // check to see if the remote has been modified since cached version
            String remoteTime = (String) _remoteFiles.get(indexPath);
            if (remoteTime != null) {
                isCurrent = remoteTime.equals(fileInfo.remoteTime);
            }
        }
        return isCurrent;
    }

    /** @return the CacheFileInfo object for given remote path. */
    private CacheFileInfo getCachedFileInfo(String remotePath) {
        String indexPath = getIndexPath(remotePath, false);
        return _cachedFileIndex.get(indexPath);
    }
    
   /** Adds the remote file info to the cache index list. */
    private void addFileToCacheIndex(Identifier remoteId) {
        String filename = remoteId.getPath();
        filename = getIndexPath(filename, false);
        
        String modTime = (String) _remoteFiles.get(filename);
        // A file with no remote time in _remoteFiles is not indexed, so it is downloaded again on
        // the next call. The stamp is taken after the download, so the new local file is normally
        // not newer than it and addModifiedFiles skips it.
        if (modTime != null) {
            CacheFileInfo info = new CacheFileInfo();
            info.setFilePath(filename);
            info.setRemoteTime(modTime);
            info.setModifiedTime(System.currentTimeMillis()); // current time
            _cachedFileIndex.put(filename, info);
        }
    }
    
    /** Returns the list of remote file names for the remote IDs and their names on the local machine.
     * @param remoteIds The list of remote file identifiers.
     * @param remoteDir The remote directory.
     * @param localDir The local directory.
     * @param remoteNames The returned list of remote names.
     * @param localNames The returned list of local names.
    */
    private static void getLocalNames(List<Identifier> remoteIds,
        String remoteDir, String localDir, List<String> remoteNames, List<String> localNames)
    {
        String localDirectory = localDir.replace('\\', '/');
        boolean getAll;
        for (Identifier id : remoteIds)
        {
            getAll = false;
            if (id.isDirectory())
            {
                String[] remotes = null;
                try
                {
                    String name = id.getPath();
                    remotes = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).getAllFileNames("", name);
                    // A directory with no listing is kept as a name of its own; otherwise its
                    // files replace it.
                    if ( remotes == null || remotes.length == 0 )
                        remoteNames.add(id.getPath());
                    else
                        getAll = true;
                }
                catch (Exception e)
                {
                    String message = "Error accessing server files:\n" + e.toString();
                    ClientApp.app().errMsgBox(new Msg(message, 1));
                    // An error ends the pass with the lists only partly filled.
                    return;
                }
                if (getAll)
                {
                    for (int j = 0; j < remotes.length; j++)
                    {
                        remoteNames.add(remotes[j]);
                    }
                }
            }
            else
                remoteNames.add(id.getPath());
        }

        for (int i = 0; i < remoteNames.size(); i++)
        {
            // Same prefix rule as getLocalName. Local names end up with backslashes.
            String name = remoteNames.get(i).substring(remoteDir.length() + 1);
            String localName = localDirectory + "/" + name;
            localNames.add(localName.replace('/', '\\'));
        }
    }       
    
    /** Returns the list of files for the list of local files and their names on the server.
     * @param localFiles The list of local files.
     * @param localDir The local directory.
     * @param remoteDir The remote directory.
     * @param localNames The returned list of local names.
     * @param remoteNames The returned list of remote names.     
     */
    public static void getRemoteNames(List<File> localFiles, String localDir,
        String remoteDir, List<String> localNames, List<String> remoteNames)
    {
        String remoteDirectory = remoteDir.replace('\\', '/');
        for (File file : localFiles)
        {
            if (file.isDirectory())
            {
                // Get all files.
                List<File> dirFiles = FileUtilities.listAllFiles(file);
                for (int j = 0; j < dirFiles.size(); j++)
                    localNames.add( dirFiles.get(j).getPath() );
            }
            else
                localNames.add(file.getPath());
        }

        // remoteNames is cleared but localNames is only appended to. Every entry in localNames,
        // including any already there, gets a remote name at the same position.
        remoteNames.clear();
        for (int i = 0; i < localNames.size(); i++)
        {
            // Each local path must start with localDir plus one separator character. Example:
            // localDir "C:\ws\hms" and remoteDir "/srv/ws/hms" turn "C:\ws\hms\basin\a.basin" into
            // "/srv/ws/hms/basin/a.basin".
            String name = localNames.get(i).substring(localDir.length() + 1);
            String remoteName = remoteDirectory + "/" + name;
            remoteNames.add(remoteName.replace('\\', '/'));
        }
    }
    
    /** Returns the local file name for the remote file name.
     * @param remoteId
     * @param remoteDir
     * @param localDir
     * @return the local name for the specified remoteId 
     */
    private String getLocalName(Identifier remoteId, String remoteDir, String localDir)
    {
        String localDirectory = localDir.replace('\\', '/');
        String path = remoteId.getPath();
        // The remote path must start with remoteDir plus one separator. Example: remoteDir
        // "/srv/ws/hms", path "/srv/ws/hms/basin/a.basin" and localDir "C:/ws/hmsc" give
        // "C:\ws\hmsc\basin\a.basin".
        String name = path.substring(remoteDir.length() + 1);
        String localName = localDirectory + "/" + name;
        localName = localName.replace('/', '\\');
        return localName;
    }
    
    /** Format a given path to be a cleaner workspace form used for the ClientCache index comparisons. 
     * @param filePath full remote path under the 'hms' directory
     * @param isLocal true for working directory paths
     * @return the index path for the given file path.
     */
    private String getIndexPath(String filePath, boolean isLocal) {
        // format filePath for index comparisons
        String indexPath = filePath.toLowerCase();
        // Keys are lowercased and use forward slashes, so Windows paths and server paths compare
        // equal. For example, "C:\Ws\HMSC\Watershed\Basin\A.basin" becomes
        // "watershed/basin/a.basin".
        indexPath = indexPath.replace('\\', '/');
        
        // want everything from the word 'watershed' on
        int idx = indexPath.indexOf("watershed/");
        // A match at position 0 already starts with the word, so only idx > 0 needs trimming. With
        // no match, the whole lowercased path is the key.
        if (idx > 0) {
            indexPath = indexPath.substring(idx);
        }
        // if local, replace hmsc with hms
        if (isLocal) {
            // In cached mode the working directory is hmsc, so "/hmsc/" is mapped to "/hms/" to
            // match keys built from remote paths. This only matters when no "watershed/" segment
            // was found.
            String dirName = hmsDirectoryName();
            if (! dirName.equals("hms")) {
                String original = "/" + dirName + "/";
                String replacement = "/hms/";
                indexPath = indexPath.replace(original, replacement);
            }
        }
        return indexPath;
    }
    
    /** Create a hashtable of remote file names and modified times and a separate table
     * of recently downloaded files (to local working directory) and their remote time.
     * @return true when the remote file list was read.
     */
    private boolean loadHmsCacheLists() {
        String baseDir = getLocalWorkspacePath();
        boolean loaded = false;
        try {
            String[] remoteNames = getRemoteNames();
            // Both null (server sent no names) and an empty array (no remote path, or an error)
            // leave the previous tables unchanged.
            if (remoteNames == null || remoteNames.length == 0) {
                return false;
            }

            // remote files
            _remoteFiles = getHashedFileList(remoteNames);
            
            // check local cached download list
            String localFileNameList = baseDir + "/" + cachedIndexFileName();
            File localIndexFile = new File(localFileNameList);
            // Without an index file no local copy counts as cached, so every remote file is
            // downloaded.
            if (localIndexFile.exists()) {
                _cachedFileIndex = createCachedFileTable(_remoteFiles, localIndexFile);
            }
            loaded = true;
        } 
        catch (Exception e) {
            System.out.println("HmsClientCache: getCompressedFileNamesAndInfo: RMI error getting file list for " 
                    + baseDir + " Error:" + e);
        } 
        if (Logger.canDebug("FileCaching")) {
            saveRemoteList();
        }
        return loaded;
    }
   /**
    * Get compressed file names and info. The info includes last modified date and file size.
    * 
    * @return Uncompressed file names in an array, or null if the server returned no names.
    *         If error, return a 0-length array.
    */
    protected String[] getRemoteNames() {
    	
        String baseDir = getRemoteWorkspacePath();

        // Returns an empty array, not null, when no remote workspace is set.
        if (baseDir == null || baseDir.length() == 0) {
            return new String[0];
        }
        String hmsDir = baseDir + "/" + "hms";
    	try{
    	    String [] exclude = new String[1];
    	    exclude[0] = ".bak";
    	    ClientApp app = ClientApp.app();
	        RmiFileManager fm = (RmiFileManager) app.getFileManager().getRemote();
	        byte[] compressedNames = fm.getCompressedFileNamesAndInfo(app.getUser(), hmsDir, exclude);
	        // null here means the server sent no names, as distinct from the empty array returned
	        // on error.
	        if (compressedNames == null || compressedNames.length == 0){
	            return null;
	        }
	        return uncompressFileNames(compressedNames,hmsDir);
    	}
    	catch(Exception e){
            System.out.println("HmsClientCache: getCompressedFileNamesAndInfo: RMI error getting file list for " 
                    + hmsDir + " Error:" + e);
    		return new String[0];
    	}
    }

    /** Create a hashtable of locally cached files (and their remote times):  { path, remoteTime }.
     * Current version creates entry into CacheFileInfo objects.
     * @param remoteHashtable list of remote paths and times for user workspace
     * @param localIndexFile text file with a list of cached remote file paths and modified times
     * @return Hashtable of files that are both locally and remotely cached
     */
    private Map<String, CacheFileInfo> createCachedFileTable(
            Hashtable<String, String> remoteHashtable, File localIndexFile) {
        
        Map<String, CacheFileInfo> cachedFiles = new HashMap<String, CacheFileInfo>();
        
        // create file list for the available cached files
        Hashtable<String, String> localHashtable = getHashedFileList(localIndexFile);
        Enumeration<String> keys = localHashtable.keys();
        while (keys.hasMoreElements()) {
            // Keys are lowercased before both lookups. An index line whose path was not already
            // lowercase finds no local time and is dropped. saveCachedFileList always writes
            // lowercase paths.
            String path = keys.nextElement().toLowerCase(); 
            String remoteTime = remoteHashtable.get(path);
            // An entry survives only if its recorded remote time equals the server's current time.
            // Anything changed or gone on the server is dropped, and removeOldFiles then deletes
            // its local copy.
            if (remoteTime != null) {
                String localTime = localHashtable.get(path);
                if (localTime != null) {
                    if (remoteTime.equals(localTime)) {
                        // cache file info (filePath and remoteTime)
                        CacheFileInfo info = new CacheFileInfo();
                        info.setFilePath(path);
                        info.setRemoteTime(remoteTime);
                        
                        // also set the local modified time
                        File localFile = getLocalFile(path);
                        // When getLocalFile gives null, modifiedTime stays 0, and any existing
                        // local copy then counts as modified on upload.
                        if (localFile != null) {
                            info.setModifiedTime(localFile.lastModified());
                        }
                        cachedFiles.put(path, info);
                    }
                }
            }
        }
        return cachedFiles;
    }
    
    /** @return the local file in our working directory that corresponds to indexPath. */
    private File getLocalFile(String indexPath) {
        File localFile = null;
        
        // idx > 0 means a path that begins with the directory name gives no file. Example: index
        // path "x/hms/basin/a.basin" with workspace "C:/ws" gives "C:/ws/hms/basin/a.basin".
        int idx = indexPath.indexOf(hmsDirectoryName() + "/");
        if (idx > 0) {
            String path = indexPath.substring(idx);
            path = getLocalWorkspacePath() + "/" + path;
            localFile = new File(path);
        }
        return localFile;
    }

    /** Save a text file index of the cached files and their remote modified time.
     */
    public void saveCachedFileList() {
        if (isLocal()) {
            return;
        }
        // An empty index leaves any previous index file in place rather than writing an empty one.
        if (_cachedFileIndex == null || _cachedFileIndex.isEmpty()) {
            return;
        }
        String filename = getLocalWorkspacePath() + "/" + cachedIndexFileName();
        try {
            File file = new File(filename);
            PrintWriter writer = new PrintWriter(file);
            // Each line after the "#" headers holds the remote time, a space and the lowercase
            // index path.
            writer.println("# Cached files:  Last mod time (remote), file name");
            writer.println("#");
            Set<String> keys = _cachedFileIndex.keySet();
            for (String path : keys) {
                path = path.toLowerCase();
                CacheFileInfo info = _cachedFileIndex.get(path);
                String modTime = info.remoteTime;
                writer.println(modTime + " " + path);
            }
            writer.close();
        } 
        catch (Exception e) {
        }
    }
    
    /** For HMS files, only upload file that have changed since cache mode. */
    public void uploadHmsFiles() {
        String remoteHmsPath = getRemoteWorkspacePath() + "/" + "hms";
        String localHmsPath = getLocalWorkingDirectory();
        
        // collect all files in the working directory that need to be uploaded
        File hmsDir = new File(localHmsPath);
        File[] files = hmsDir.listFiles();
        // listFiles gives null when the directory is missing or is not a directory. An empty
        // directory uploads nothing and shows no message.
        if (files != null) {
            List<File> fileList = new ArrayList<File>(files.length);
            addModifiedFiles(fileList, files); // recurse subdirectories
            
            uploadFiles(fileList, localHmsPath, remoteHmsPath, true); // set translateCrLf
        }
        else {
            String message = "No files to upload in " + localHmsPath;
            ClientApp.app().errMsgBox(new Msg(message, 3));
        }
    }
    
    /** Uploads files in list from local working directory to remote path.  If no files have changed,
     * a simple message will be logged to the debug console.
     * @param fileList list of local working directory files to upload to remote location
     * @param localPath full path to top working directory
     * @param remotePath full path to top remote directory
     * @param translateCrLf convert line endings to CrLf if true
     */
    private void uploadFiles(List<File> fileList, String localPath, String remotePath, boolean translateCrLf) {
        Logger.debug("HFP", " localPath: " + localPath);
        Logger.debug("HFP", "remotePath: " + remotePath);

        List<String> localNames = new ArrayList<String>();
        List<String> remoteNames = new ArrayList<String>();
        getRemoteNames(fileList, localPath, remotePath, localNames, remoteNames);

        // upload the files
        List<String> failures = new ArrayList<String>();
        int count = 0;
        for (int i = 0; i < localNames.size(); i++) {
            String localName = localNames.get(i);
            String remoteName = remoteNames.get(i);
            
            boolean success = uploadFile(localName, remoteName, translateCrLf);
            if (success) {
                // The index is looked up by the remote name. Updating the local time here keeps
                // the file from being uploaded again. Only files already in the index are counted,
                // so new files upload without raising count.
                CacheFileInfo fileInfo = getCachedFileInfo(remoteName);
                if (fileInfo != null) {
                    // update the local file last modified time in the cache index
                    File localFile = new File(localName);
                    if (localFile != null) {
                        fileInfo.setModifiedTime(localFile.lastModified());
                    }
                    ++count;
                }
                String msg = "HmsClientCache Uploaded: " + localName;
                Logger.debug("HFP", msg);
            }
            else {
                failures.add(localName);
            }
        }
        String msg = "Uploaded " + count + " HMS files to server";
        Logger.debug("HFP", msg);
        if (failures.size() > 0) {
            StringBuffer message = new StringBuffer("Failed to upload " + failures.size() + " HMS files");
            for (String name : failures) {
                message.append("\n     " + name);
            }
            ClientApp.app().errMsgBox(new Msg(message.toString(), 3));
        }
    }

    /** Traverses given files array and finds files that have changed since cache mode.
     *  If a file does not exist in the cached file index, it will also be returned. 
     *  Recurses into subdirectories for new (non-cached) directory listings.
     * @param fileList files to be uploaded to server workspace
     * @param files list of files in the subdirectory to check
     */
    private void addModifiedFiles(List<File> fileList, File[] files) {
        for (File file : files) {
            // check the cache file list for this file
            CacheFileInfo info = findFileInCacheIndex(file);
            // Directories never get index entries, so they are always recursed into. The suffix
            // exclusion applies only to files missing from the index. Indexed files are uploaded
            // whenever they are strictly newer than the recorded time.
            if (info == null) {
                if (file.isDirectory()) {
                    // recurse into this directory
                    addModifiedFiles(fileList, file.listFiles());
                }
                else if (! isExcludedFile(file.getAbsolutePath())) {
                    // new file in working directory
                    fileList.add(file);
                }
            }
            else {
                // check last modified times
                if (file.lastModified() > info.modifiedTime) {
                    fileList.add(file);
                }
            }
        }
    }
    
    /** Removes files from local cache working directory that are no longer
     * on the server
     */
    private void removeOldFiles() {
        // Runs right after loadHmsCacheLists. Any local file with no index entry is deleted, so a
        // file dropped from the index because its remote time changed gets downloaded fresh. The
        // index file cachedFiles.txt in this directory is removed too unless an entry matches it;
        // saveCachedFileList at the end of downloadHmsFiles writes it again.
        String localHmsPath = getLocalWorkingDirectory();
        File hmsDir = new File(localHmsPath);
        File[] files = hmsDir.listFiles();
        if (files != null) {
            List<File> fileList = new ArrayList<File>(files.length);
            addDeletedFiles(fileList, files); // recurse subdirectories
            
            for (File file : fileList) {
                file.delete();
                String msg = "Deleted " + file.getName() + " from cache working directory";
                Logger.debug("HFP", msg);
            }
        }
    }
    
    /** Find the local working directory files that no longer exist on the server.
     *  If a file does not exist in the cached file index, it will be returned in the file list.
     * @param fileList list of files to delete locally
     * @param files list of files in a given directory
     */
    private void addDeletedFiles(List<File> fileList, File[] files) {
        for (File file : files) {
            // check the cache file list for this file
            CacheFileInfo info = findFileInCacheIndex(file);
            // Only files are collected. Directories are never deleted, even when left empty.
            if (info == null) {
                if (file.isDirectory()) {
                    // recurse into this directory
                    addDeletedFiles(fileList, file.listFiles());
                }
                else {
                    // file not in the cache index
                    fileList.add(file);
                }
            }
        }
    }
    
    /** @return the cache index for a local file. */
    private CacheFileInfo findFileInCacheIndex(File file) {
        // check the cache file list for this file
        String indexPath = getIndexPath(file.getAbsolutePath(), true);
        return _cachedFileIndex.get(indexPath);
    }
}
