/*
 * A dialog for creating a new alternative that asks for a name, a basin model, a precipitation
 * zone configuration and a met file. The basin model and met file lists are filled from the base
 * client when the dialog is built. The zone configuration list is filled only by modelListChanged,
 * from the chosen basin model.
 */
package wcds.mfp.client;

import java.awt.Dimension;
import java.awt.Frame;

import wcds.hfp.shared.AltNameDialog;
import wcds.hms.WcdsHms;

public class MfpNewAlternativeDlg extends AltNameDialog
{
  public MfpNewAlternativeDlg(Frame parent, boolean modal)
  {
    super(parent, modal);
    setNameLabel("Name:");
    setModelListLabel("Basin Model:");
    setModelList2Label("Precip Zone Config:");
    setModelList3Label("Met File:");
    // The zone configuration list is left unfilled here because its entries depend on which basin
    // model gets chosen.
    setModelList(getBasinModelNames());

    setModelList3(getMetModelNames());
    
    Dimension d = this.getSize();
    d.height += 50;
    this.setSize(d);
  }

  public void  setVisible(boolean b)
    {
     // An empty or null name marks a fresh entry, so all three lists are cleared and nothing
     // starts preselected; an existing name keeps its current selections.
     if(b && (getName()==null || getName().equals("")))
        {
          _modelList.setSelectedIndex(-1);
          getModelList2().setSelectedIndex(-1);
          getModelList3().setSelectedIndex(-1);
        }
    super.setVisible(b);
    }
  private String[] getBasinModelNames()
  {
      return WcdsHms.getBaseClient().getBasinModelNames();
  }
  private String[] getMetModelNames()
  {
      return WcdsHms.getBaseClient().getMetModelNames();
  }
  private String[]  getZoneConfigNames( String basinModelName)
    {
      return WcdsHms.getBaseClient().getZoneConfigurationNames(basinModelName);
    }
    /**
     * Reloads the zone configurations for the chosen basin and selects the first one, if any; with
     * no basin chosen, only the selection is cleared and the old entries stay.
     */
    public void modelListChanged()
    {
    String basinName = getSelectedModel();
    if(basinName != null && !basinName.equals(""))
       {
       String [] zoneConfigNames = getZoneConfigNames(basinName);
          setModelList2(zoneConfigNames);

       if(zoneConfigNames.length > 0)
     {
          getModelList2().setSelectedIndex(0);
         }
       }
     else
       {
       getModelList2().setSelectedIndex(-1);
       }
     }
     public boolean isSnowMeltAlternative()
    {
        return false;
    }
}
