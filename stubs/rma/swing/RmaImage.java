/* Stand-in for the outside library class rma.swing.RmaImage: loads icons by resource path (stubs/). */
package rma.swing;

import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

public class RmaImage
{
	private RmaImage()
	{
	}

	/**
	 * Looks the path up on the class path, then as a file. Returns null when neither exists.
	 */
	public static ImageIcon getImageIcon(String path)
	{
		if (path == null)
		{
			return null;
		}
		String res = path.startsWith("/") ? path : "/" + path;
		URL url = RmaImage.class.getResource(res);
		if (url != null)
		{
			return new ImageIcon(url);
		}
		File f = new File(path);
		if (f.isFile())
		{
			return new ImageIcon(f.getPath());
		}
		return null;
	}
}
