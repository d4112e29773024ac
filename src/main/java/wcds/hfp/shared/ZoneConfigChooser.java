/*
 * A dialog for choosing a zone configuration to delete. Pressing delete, or double-clicking in the
 * list, asks the user to confirm, deletes the configuration named in the selection text through
 * the manager, and hides the dialog. Cancel hides the dialog with _ok false, so after the dialog
 * closes, callers can read _ok to learn whether a delete happened.
 */
package wcds.hfp.shared;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

public class ZoneConfigChooser extends AbstractZoneConfigChooser {

    // --------------------------------------------------------- Constructor
    public ZoneConfigChooser(Frame parent, boolean modal) {
        super(parent, modal, 0);
        setupChooser();
    }

    public ZoneConfigChooser(Dialog parent, boolean modal) {
        super(parent, modal, 0);
        setupChooser();
    }

    private void setupChooser()
    {
        setOKButtonSearchString("Delete");
        // A double click routes through the button panel with id 64, so it takes the same path as
        // pressing delete.
        _zoneList.addMouseListener(new MouseAdapter(){
           @Override
           public void mouseClicked(MouseEvent event){
               if(event.getClickCount() == 2){
                   // double click acts as the delete button
                   _buttonPanel.doButtonClick(64);
               }
           }
        });
    }

    public void buttonCmdActionPerformed(ActionEvent event) { 
        // 64 is the delete button, 4 the cancel button
        if(event.getID() == 64){
            buttonDelete_Action(event);
        } else if(event.getID() == 4){
            buttonCancel_Action(event);
        }
    }
    
    /**
     * The DELETE button has been clicked -- delete the currently selected
     * zone configuration
     * 
     * @param event 
     */
    void buttonDelete_Action(ActionEvent event) {
        // With nothing selected the dialog stays open and _ok is left as it was.
        if (_zoneList.getSelectedIndex() < 0) {
            return;
        }
        
        String type = "Zone Configuration";
        int retValue = RMAIO.postYesNoCancelWarning(this,
                "Do you really want to delete\n" + type + "\n" + _selectedZoneText.getText()
                + "?");
        // No, Cancel and closing the prompt all count as refusal.
        if (retValue != JOptionPane.YES_OPTION) {
            _ok = false;
        } else {
            _ok = true;
        }
        if (_ok) {
            // The configuration is found by the text shown in the selection field, not by the list
            // index.
            _zoneConfigManager.deleteZoneConfig(_selectedZoneText.getText());
        }
        this.setVisible(false);
    }
          
    void buttonCancel_Action(ActionEvent event) {
        _ok = false;
        this.setVisible(false);
    }
}
