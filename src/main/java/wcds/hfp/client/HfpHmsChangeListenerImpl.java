/*
 * Keeps the workspace's HFP alternative files in step with alternatives that are added, updated,
 * renamed or deleted on the HMS side. Each handler turns an alternative name into a workspace
 * identifier with getManagerIdentifier. It then opens, creates, saves or deletes the manager
 * through the proxy list of the HmsClient given to the constructor. Add and update copy the basin
 * model, the three zone configuration names and the computation interval from the data container
 * onto the alternative before saving.
 */
package wcds.hfp.client;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.model.ManagerProxyList;

import java.rmi.RemoteException;

import rma.util.RMAIO;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hms.client.HmsClient;

/**
 * Listens for HMS changes to HFP alternatives
 */
public class HfpHmsChangeListenerImpl implements HfpHmsChangeListener {
    
    /**
     * Supplies the manager proxy list, and through it the workspace, for every handler.
     */
    private HmsClient _hmsClient;
    
    public HfpHmsChangeListenerImpl(HmsClient hmsClient) {
        super();
        _hmsClient = hmsClient;
    }

    /**
     * Opens the alternative's existing file if there is one, otherwise creates a new alternative.
     * Returns without saving when neither gives an alternative or no identifier can be built. The
     * description goes on the identifier it is saved under, not on the alternative.
     */
    public void addHfpAlternative(HfpAlternativeDataContainer hfpAlt) {
        String modelName = "hfp";
        String className = HfpAlternative.class.getName();
        String extension = "halt";
        ManagerProxyList proxyList = getManagerProxyList(modelName);
        HfpAlternative newAlt = null;
        String altName = hfpAlt.getName();
        Identifier id = getManagerIdentifier(modelName, className, altName, extension);
        if (id != null) {
            newAlt = (HfpAlternative)proxyList.openManager(modelName, id);
        }
        
        if (newAlt == null) {
            newAlt = (HfpAlternative)proxyList.newManager(modelName, className);
        }
        if (newAlt == null) {
            return;
        }
        // Each call builds a new Identifier, so setting the description below leaves the
        // identifier used for opening untouched.
        Identifier newId = getManagerIdentifier(modelName, className, altName, extension);
        if (newId == null) {
            return;
        }
        // set the description in the identifier
        String description = hfpAlt.getDescription();
        newId.setDescription(description);
        
        newAlt.setName(altName);
        newAlt.setBasinModelName(hfpAlt.getBasinModelName());
        newAlt.setBaseflowZoneConfigName(hfpAlt.getBaseflowZoneConfigName());
        newAlt.setLossZoneConfigName(hfpAlt.getLossZoneConfigName());
        newAlt.setTransformZoneConfigName(hfpAlt.getTransformZoneConfigName());
        newAlt.setComputationInterval(hfpAlt.getComputationInterval());
        newAlt.setModified(true);
        proxyList.saveManagerAs(modelName, newAlt, newId);
    }

    /**
     * Does nothing when no identifier can be built. A failed delete is only logged, under "HFP".
     */
    public void deleteHfpAlternative(String altName) {
        String modelName = "hfp";
        String className = HfpAlternative.class.getName();
        String extension = "halt";
        getManagerProxyList(modelName);
        Identifier id = getManagerIdentifier(modelName, className, altName, extension);
        if (id != null) {
            boolean success = ClientApp.Workspace().deleteManager(modelName, id, true);
            if (!success) {
                String msg = "Unable to delete HFP Alternative: " + id.getName();
                Logger.log("HFP", msg);
                return;
            }
        }
    }

    /**
     * Does nothing when the identifier cannot be built. The alternative is saved under the
     * identifier built for newName, and the file of oldName is then deleted.
     */
    public void renameHfpAlternative(String oldName, String newName) {
        String modelName = "hfp";
        String className = HfpAlternative.class.getName();
        String extension = "halt";
        ManagerProxyList proxyList = getManagerProxyList(modelName);
        HfpAlternative hfpAlt;
        Identifier id = getManagerIdentifier(modelName, className, oldName, extension);
        if (id != null) {
            hfpAlt = (HfpAlternative)proxyList.openManager(modelName, id);
            if (hfpAlt == null) {
                return;
            }
            hfpAlt.setName(newName);
            Identifier newId = getManagerIdentifier(modelName, className, newName, extension);
            // The old file is removed only when the save succeeded and the paths differ. If both
            // names map to the same file name, deleting would remove the file just written.
            if (proxyList.saveManagerAs(modelName, hfpAlt, newId) && !newId.getPath().equals(id.getPath())) {
                try {
                    // If this throws a RemoteException, the old file stays in place and nothing is
                    // reported.
                    proxyList.getWorkspace().deleteFile(ClientApp.app().getUser(), id);
                } catch (RemoteException re) {
                }
            }
        }
    }

    /**
     * Unlike addHfpAlternative, this stores the description on the alternative itself. A newly
     * created alternative is given the identifier for its name before it is saved there.
     */
    public void updateHfpAlternative(HfpAlternativeDataContainer hfpAlt) {
        String modelName = "hfp";
        String className = HfpAlternative.class.getName();
        String extension = "halt";
        ManagerProxyList proxyList = getManagerProxyList(modelName);
        HfpAlternative newAlt = null;
        String altName = hfpAlt.getName();
        Identifier id = getManagerIdentifier(modelName, className, altName, extension);
        if (id != null) {
            newAlt = (HfpAlternative)proxyList.openManager(modelName, id);
        }
        if (newAlt == null) {
            newAlt = (HfpAlternative)proxyList.newManager("hfp", className);
            id = getManagerIdentifier(modelName, className, altName, extension);
            newAlt.setIdentifier(id);
        }
        newAlt.setName(altName);
        newAlt.setDescription(hfpAlt.getDescription());
        newAlt.setBasinModelName(hfpAlt.getBasinModelName());
        newAlt.setBaseflowZoneConfigName(hfpAlt.getBaseflowZoneConfigName());
        newAlt.setLossZoneConfigName(hfpAlt.getLossZoneConfigName());
        newAlt.setTransformZoneConfigName(hfpAlt.getTransformZoneConfigName());
        newAlt.setComputationInterval(hfpAlt.getComputationInterval());
        newAlt.setModified(true);
        proxyList.saveManagerAs(modelName, newAlt, id);
    }

    /**
     * Ignores modelName and returns the HMS client's one proxy list.
     */
    private ManagerProxyList getManagerProxyList(String modelName) {
        return _hmsClient.getManagerProxyList();
    }

    private Identifier getManagerIdentifier(String type, String classname, String name, String ext) {
        Identifier id = null;
        String filename = RMAIO.userNameToFileName(name.trim());
        String sep = "/";

        try {
            String workspacePath = getManagerProxyList(type).getWorkspace().getWorkspacePath();
            String path = workspacePath + sep + type + sep + filename + 
                    ((ext.length() > 0 && ext.charAt(0) == '.') ? ext : "." + ext);

            id = new Identifier(path);
            id.setName(name);
            id.setClassName(classname);
        } catch (RemoteException re) {
        }

        return id;
    }
}
