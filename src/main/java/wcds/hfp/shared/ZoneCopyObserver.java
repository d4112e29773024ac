/*
 * Mirrors subbasin changes from one zone onto its copy: the constructor registers on the original,
 * each update hands the change to the duplicate, and deleteObserver stops the mirroring.
 */
package wcds.hfp.shared;

import java.util.Observable;
import java.util.Observer;

public class ZoneCopyObserver implements Observer
{
  
	Zone original=null;
	Zone duplicate=null;
	
	
	public ZoneCopyObserver(Zone original, Zone duplicate)
	{
		if(original==duplicate)
		{
			Exception e=new Exception("A zone is trying to observe itself");
			e.printStackTrace();
			System.exit(-1);
		}
		this.original=original;
		this.duplicate=duplicate;
		original.addObserver(this);
	}
	
	public void deleteObserver()
	{
		original.deleteObserver(this);
	}

	@Override
	public void update(Observable obj, Object arg)
	{
		// Only notifications from the original are forwarded, and arg must be a ZoneChange for the
		// cast to succeed.
		if((Zone)obj==original)
		{
			duplicate.updateSubbasinList((ZoneChange )arg);	
		}

	}
}
