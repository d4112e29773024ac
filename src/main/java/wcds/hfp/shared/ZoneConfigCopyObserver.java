/*
 * Keeps a duplicate ZoneConfig in step with its original. It registers on the original when
 * constructed and passes each change notice to the duplicate. deleteObserver must be called to
 * stop following.
 */
package wcds.hfp.shared;

import java.util.Observable;
import java.util.Observer;

public class ZoneConfigCopyObserver implements Observer {
    ZoneConfig original;
    ZoneConfig duplicate;
    
    public ZoneConfigCopyObserver(ZoneConfig original, ZoneConfig duplicate){
        this.original = original;
        this.duplicate = duplicate;
        original.addObserver(this);
    }

    public void deleteObserver(){
        original.deleteObserver(this);
    }
    
    @Override
    public void update(Observable obj, Object arg) {
        // Notices from any other observable are ignored.
        if((ZoneConfig)obj == original){
            duplicate.updateZoneList((ZoneConfigChange)arg);
        }
    }
}
