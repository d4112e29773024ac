/* Stand-in for the host application's mode wcds.cavi.client.CaviAltConfigMode: the mode of the
   CAVI window that shows the current forecast and its runs (the forecast tree) and the runs' logs
   (stubs/). */
package wcds.cavi.client;

import hec.client.ClientMode;
import hec.model.AltItem;
import hec.model.Manager;
import hec.model.ModelAlt;
import hec.model.RunInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;

public class CaviAltConfigMode extends ClientMode {
	private final ForecastTree _forecastTree = new ForecastTree();

	public CaviAltConfigMode(Frame frame) {
		super(frame);
		setLayout(new BorderLayout());
		add(new JScrollPane(_forecastTree), BorderLayout.CENTER);
	}

	public ForecastTree getForecastTree() {
		return _forecastTree;
	}

	/** The forecast shown in the tree, or null. */
	public Forecast getForecast() {
		return _forecastTree.getForecast();
	}

	/**
	 * One entry per item of the program in the active run (activeOnly) or the selected runs: the
	 * item's run key, the run's name and the name of its model alternative. With unique, a run key
	 * already listed is not listed again.
	 */
	public Vector<RunInfo> getRunNames(boolean activeOnly, String program, boolean unique) {
		Vector<RunInfo> list = new Vector<RunInfo>();
		List<ForecastRun> runs;
		if (activeOnly) {
			runs = new ArrayList<ForecastRun>();
			if (_forecastTree.getActiveRun() != null) runs.add(_forecastTree.getActiveRun());
		} else {
			runs = _forecastTree.getSelectedRuns();
		}
		List<String> keys = new ArrayList<String>();
		for (ForecastRun run : runs) {
			for (AltItem ai : run.getAltItems(program)) {
				String key = run.getRunKey(ai);
				if (unique && keys.contains(key)) continue;
				keys.add(key);
				ModelAlt malt = run.getModelAlt(ai);
				Manager mgr = malt != null ? malt.getManager() : null;
				list.add(new RunInfo(key, run.toString(), mgr != null ? mgr.getName() : String.valueOf(ai)));
			}
		}
		return list;
	}

	/** Shows the file (HTML for .html/.htm, else text) in a window with the title. */
	public void viewLog(String logFile, String title) {
		File f = new File(logFile);
		if (!f.isFile()) {
			JOptionPane.showMessageDialog(getFrame(), "File not found: " + logFile, title, JOptionPane.WARNING_MESSAGE);
			return;
		}
		String text;
		try {
			text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(getFrame(), "Cannot read " + logFile + ": " + e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			return;
		}
		String lower = f.getName().toLowerCase();
		JEditorPane pane = new JEditorPane(lower.endsWith(".html") || lower.endsWith(".htm") ? "text/html" : "text/plain", text);
		pane.setEditable(false);
		pane.setCaretPosition(0);
		JDialog dlg = new JDialog(getFrame(), title + " - " + f.getName(), false);
		dlg.getContentPane().add(new JScrollPane(pane));
		dlg.setSize(new Dimension(700, 500));
		dlg.setLocationRelativeTo(getFrame());
		dlg.setVisible(true);
	}

	/**
	 * Adds to the menu one item per file of the current forecast's model folder whose name matches
	 * one of the comma-separated patterns (e.g. "*.log,*.html"); choosing an item views the file.
	 * The item's action command is the given command and its name the file's path.
	 * @param sorted items in file-name order
	 * @param withExtension labels keep the file extension
	 * @param skipEmpty empty files are left out
	 */
	public void getMenuLogFiles(JMenu menu, String model, String filters, String command, boolean sorted,
			boolean withExtension, boolean skipEmpty) {
		Forecast forecast = getForecast();
		if (forecast == null || menu == null) return;
		File[] files = new File(forecast.getForecastPath(), model).listFiles();
		if (files == null) return;
		if (sorted) Arrays.sort(files);
		List<Pattern> patterns = new ArrayList<Pattern>();
		for (String glob : filters.split(",")) {
			if (glob.trim().length() > 0) patterns.add(Pattern.compile(globToRegex(glob.trim()), Pattern.CASE_INSENSITIVE));
		}
		for (final File f : files) {
			if (!f.isFile() || (skipEmpty && f.length() == 0)) continue;
			boolean match = false;
			for (Pattern p : patterns)
				match |= p.matcher(f.getName()).matches();
			if (!match) continue;
			String label = f.getName();
			int dot = label.lastIndexOf('.');
			if (!withExtension && dot > 0) label = label.substring(0, dot);
			JMenuItem item = new JMenuItem(label);
			final String path = f.getPath().replace('\\', '/');
			item.setName(path);
			item.setToolTipText(path);
			item.setActionCommand(command);
			item.addActionListener(e -> viewLog(path, menu.getText()));
			menu.add(item);
		}
	}

	private static String globToRegex(String glob) {
		StringBuilder sb = new StringBuilder();
		for (char c : glob.toCharArray()) {
			if (c == '*') sb.append(".*");
			else if (c == '?') sb.append('.');
			else sb.append(Pattern.quote(String.valueOf(c)));
		}
		return sb.toString();
	}
}
