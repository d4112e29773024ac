package wcds;

import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** Drives the host's Swing windows in the tests: finds components, windows and menu items, and runs calls on the event thread. */
public final class Gui {
	private Gui() {
	}

	/** The components of the class inside the container, depth first. */
	public static <T> List<T> find(Container c, Class<T> cls) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (cls.isInstance(child))
				found.add(cls.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, cls));
		}
		return found;
	}

	public static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
				.orElseThrow(() -> new AssertionError("no button " + text));
	}

	/** The item of a menu in the host window's menu bar. */
	public static JMenuItem menuItem(String menu, String item) {
		JMenuBar bar = ClientApp.frame().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (int j = 0; menu.equals(bar.getMenu(i).getText()) && j < bar.getMenu(i).getItemCount(); j++)
				if (item.equals(bar.getMenu(i).getItem(j).getText()))
					return bar.getMenu(i).getItem(j);
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	/** Waits (up to 10 s) for a showing window that passes the test. */
	public static Window waitFor(Predicate<Window> test) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && test.test(w))
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("window not shown");
	}

	/** Disposes every window but the host's main frame. */
	public static void closeWindowsButMainFrame() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w != ClientApp.frame())
					w.dispose();
		});
	}

	/** Runs the call on the event thread; a modal dialog it opens fails the test. */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		return onEdt(call, null);
	}

	/**
	 * Runs the call on the event thread. Each modal dialog it opens (which would block the thread
	 * under test) is handed to answer on the event thread, unless it is being answered already.
	 */
	public static <T> T onEdt(Callable<T> call, Consumer<JDialog> answer) throws Exception {
		CompletableFuture<T> done = new CompletableFuture<T>();
		Set<Window> busy = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
		SwingUtilities.invokeLater(() -> {
			try {
				done.complete(call.call());
			} catch (Throwable t) {
				done.completeExceptionally(t);
			}
		});
		long end = System.currentTimeMillis() + 60000;
		while (!done.isDone()) {
			assertTrue(System.currentTimeMillis() < end, "event thread blocked");
			Thread.sleep(50);
			SwingUtilities.invokeLater(() -> {
				for (Window w : Window.getWindows()) {
					if (!(w instanceof JDialog) || !((JDialog) w).isModal() || !w.isShowing() || !busy.add(w))
						continue;
					try {
						if (answer == null)
							throw new AssertionError("unexpected dialog " + ((JDialog) w).getTitle());
						answer.accept((JDialog) w);
					} catch (Throwable t) {
						done.completeExceptionally(t);
						w.setVisible(false);
					} finally {
						busy.remove(w);
					}
					return;
				}
			});
		}
		return done.get();
	}
}
