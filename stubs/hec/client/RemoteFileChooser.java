/* Stand-in for the host-framework dialog hec.client.RemoteFileChooser: picks a file of the server (in
 * one process, this machine's files) starting at a directory, with a file pattern such as "*.hms"
 * (stubs/). */
package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import rma.util.RMAIO;

public class RemoteFileChooser extends JDialog
{
	private final JFileChooser _chooser = new JFileChooser();
	private ClientWorkspace _workspace;
	private Identifier _identifier;
	private boolean _ok;

	public RemoteFileChooser(Frame parent)
	{
		super(parent, true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_chooser, BorderLayout.CENTER);
		_chooser.addActionListener(e -> {
			File f = _chooser.getSelectedFile();
			_ok = JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) && f != null;
			if (_ok)
			{
				_identifier = new Identifier(f.getPath().replace('\\', '/'));
				_identifier.setName(f.getName());
			}
			setVisible(false);
		});
		pack();
		setLocationRelativeTo(parent);
	}

	/** Relative paths are taken from this workspace's directory. */
	public void setWorkspace(ClientWorkspace workspace)
	{
		_workspace = workspace;
	}

	/** 0 opens an existing file; other modes save. */
	public void setMode(int mode)
	{
		_chooser.setDialogType(mode == 0 ? JFileChooser.OPEN_DIALOG : JFileChooser.SAVE_DIALOG);
	}

	/** A pattern with '*' or '?' filters the files shown; a plain name is preselected. */
	public void setFile(String file)
	{
		_chooser.resetChoosableFileFilters();
		if (file == null || file.length() == 0)
			return;
		if (file.indexOf('*') > -1 || file.indexOf('?') > -1)
		{
			if (!file.equals("*") && !file.equals("*.*"))
			{
				final PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + file);
				FileFilter filter = new FileFilter()
				{
					@Override
					public boolean accept(File f)
					{
						return f.isDirectory() || matcher.matches(Paths.get(f.getName()));
					}

					@Override
					public String getDescription()
					{
						return file;
					}
				};
				_chooser.setFileFilter(filter);
			}
		}
		else
		{
			_chooser.setSelectedFile(new File(_chooser.getCurrentDirectory(), file));
		}
	}

	public void setPath(String path)
	{
		if (path == null)
			return;
		if (!RMAIO.isFullPath(path) && _workspace != null && _workspace.getWorkspacePath() != null)
			path = _workspace.getWorkspacePath() + "/" + path;
		_chooser.setCurrentDirectory(new File(path));
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_ok = false;
			_identifier = null;
		}
		super.setVisible(visible);
	}

	public boolean ok()
	{
		return _ok;
	}

	/** The file picked (path and name), or null. */
	public Identifier getIdentifier()
	{
		return _identifier;
	}
}
