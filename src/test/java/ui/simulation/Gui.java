package ui.simulation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import ressources.Lang;
import simulation.SEnv;
import simulation._SSpecsListener;
import simulation.components.SImage;
import ui.UI;

/** Aides des tests : demarrage comme SOSApplication, menus, recherche de composants, attentes. */
public class Gui
{
	/** Ouvre une fenetre de simulation comme SOSApplication le fait. */
	public static SEnv open()
	{
		// The one-slot array lets the lambda hand back the environment; invokeAndWait ensures it
		// is set before returning.
		SEnv[] env = new SEnv[1];
		edt(() -> {
			UI.init();
			Lang.loadFrench();
			env[0] = new SEnv();
			env[0].getSimFrame().setBounds(120, 120, 800, 600);
			env[0].getSimFrame().setVisible(true);
		});
		return env[0];
	}

	/** Ferme la fenetre comme Simulation > Quitter et toutes les boites restees ouvertes. */
	public static void close(SEnv env)
	{
		edt(() -> {
			env.getSimFrame().quitSimulation();
			for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose();
		});
	}

	/**
	 * This must not be called from the EDT, where invokeAndWait throws an Error; its checked
	 * exceptions are rethrown unchecked.
	 */
	public static void edt(Runnable r)
	{
		try { SwingUtilities.invokeAndWait(r); }
		catch (Exception ex) { throw new RuntimeException(ex); }
	}

	/** Clique un element de menu de la fenetre, sur l'EDT, et attend la fin de l'action. */
	public static void menu(SEnv env, String strText)
	{
		edt(() -> menuItem(env, strText).doClick());
	}

	/** Clique un element de menu sans attendre (boites modales). */
	public static void menuLater(SEnv env, String strText)
	{
		// invokeLater is used because doClick opening a modal dialog blocks until it closes, which
		// would hang invokeAndWait.
		SwingUtilities.invokeLater(() -> menuItem(env, strText).doClick());
	}

	public static JMenuItem menuItem(SEnv env, String strText)
	{
		return menuItem(env.getSimFrame().getJMenuBar(), strText);
	}

	public static JMenuItem menuItem(JMenuBar bar, String strText)
	{
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		for (int i = 0; i < bar.getMenuCount(); i++) collect(bar.getMenu(i), items);
		for (JMenuItem item : items) if (strText.equals(item.getText())) return item;
		throw new AssertionError("pas de menu " + strText);
	}

	private static void collect(JMenu menu, List<JMenuItem> items)
	{
		// Submenus are listed before their items, so a submenu whose text matches wins over a
		// later item with the same text.
		items.add(menu);
		for (Component c : menu.getMenuComponents())
		{
			if (c instanceof JMenu) collect((JMenu) c, items);
			else if (c instanceof JMenuItem) items.add((JMenuItem) c);
		}
	}

	/** Tous les composants d'un type sous un conteneur. */
	public static <T> List<T> all(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// The root itself is included when it has the type.
		if (type.isInstance(root)) found.add(type.cast(root));
		for (Component c : root.getComponents())
		{
			if (c instanceof Container) found.addAll(all((Container) c, type));
			else if (type.isInstance(c)) found.add(type.cast(c));
		}
		return found;
	}

	public static <T> T find(Container root, Class<T> type, Predicate<T> p)
	{
		for (T t : all(root, type)) if (p.test(t)) return t;
		throw new AssertionError("pas de " + type.getSimpleName());
	}

	/** Le bouton d'un texte donne (sans les espaces d'encadrement). */
	public static AbstractButton button(Container root, String strText)
	{
		return find(root, AbstractButton.class, b -> strText.equals(b.getText().trim()));
	}

	/** Le contenu affiche d'une etape (fenetre ou barre laterale), trouve par son titre. */
	public static Container stage(String strTitle)
	{
		for (Window w : Window.getWindows())
			for (JLabel l : all(w, JLabel.class))
				if (strTitle.equals(l.getText()) && UI.FONT_BOLD_BIG.equals(l.getFont()) && l.isShowing()) return l.getParent().getParent();
		return null;
	}

	/** La fenetre visible d'un titre donne, attendue au plus 20 s. */
	public static Window window(String strTitle)
	{
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && strTitle.equals(((JDialog) w).getTitle())) { found[0] = w; return true; }
			return false;
		});
		return found[0];
	}

	public static void waitFor(BooleanSupplier cond)
	{
		// The condition is polled every 50 ms off the EDT, for at most 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean())
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("attente depassee");
			try { Thread.sleep(50); } catch (InterruptedException ex) { throw new RuntimeException(ex); }
		}
	}

	/** Lance une action qui demarre la generation et attend la fin de celle-ci. */
	public static void generate(SEnv env, Runnable trigger)
	{
		CountDownLatch done = new CountDownLatch(1);
		_SSpecsListener lst = new _SSpecsListener() {
			public void onSimulationStateChanged(boolean blIsSimulating) { if (!blIsSimulating) done.countDown(); }
			public void onSimulationStageChanged(int iStage) {}
			public void onSimulationImageChanged(SImage actualImage) {}
			public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}
			public void onSimulationComponentsChanged() {}
		};
		// The listener is registered before the trigger runs, so a generation that ends at once
		// still releases the latch.
		env.getSimSpecs().addSpecsListener(lst);
		edt(trigger);
		try { if (!done.await(300, TimeUnit.SECONDS)) throw new AssertionError("generation trop longue"); }
		catch (InterruptedException ex) { throw new RuntimeException(ex); }
		env.getSimSpecs().removeSpecsListener(lst);
		// An empty EDT task drains events queued before the simulation ended, so UI updates from
		// the end of the generation are done before the caller checks the window.
		edt(() -> {});
	}
}
