/*
 * Starts the program both ways and checks each one: SOSProject.main as a desktop program, and a
 * SOSProject component placed in a plain JFrame of the applet's size. Both tests read the mode
 * from the static SOSKernel.SOS_CURRENT_MODE and find simulation windows through Frame.getFrames.
 * That is shared state, so each test closes the frames it opened before it returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.Test;

import kernel.SOSKernel;
import ressources.Lang;
import ui.simulation.Gui;
import ui.simulation.SFrame;
import ui.simulation.editor.controlbar.BarStartZone;

/** Les deux demarrages : le programme de bureau et l'applet. */
public class SOSProjectTest
{
	/**
	 * Frame.getFrames can also return frames that are hidden or already disposed, so the isShowing
	 * filter limits the list to SFrame windows actually on screen.
	 */
	private static List<SFrame> showingFrames()
	{
		List<SFrame> frames = new ArrayList<SFrame>();
		for (Frame f : Frame.getFrames()) if (f instanceof SFrame && f.isShowing()) frames.add((SFrame) f);
		return frames;
	}

	@Test
	public void desktopStartShowsMenusAndCollapsedConsole()
	{
		// main must leave exactly one simulation window showing and the mode set to local.
		SOSProject.main(new String[0]);
		assertEquals(SOSKernel.SOS_MODE_LOCAL, SOSKernel.SOS_CURRENT_MODE);
		List<SFrame> frames = showingFrames();
		assertEquals(1, frames.size());
		SFrame frame = frames.get(0);
		assertEquals(Lang.STR_SIMUL_FRAME_TITLE, frame.getTitle());

		JMenuBar bar = frame.getJMenuBar();
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText().trim());
		// Each menu label is trimmed before comparison, so spaces around a label do not affect the
		// expected order Simulation, Images, Etapes, Fenêtres, ?.
		assertEquals(Arrays.asList("Simulation", "Images", "Etapes", "Fen\u00eatres", "?"), menus);
		assertTrue(bar.getMenu(0).isEnabled());
		// Right after start the first menu is enabled and the third one (Etapes) is not.
		assertFalse(bar.getMenu(2).isEnabled());

		// La console est repliee ; "+" la deplie, "-" la replie
		assertTrue(Gui.all(frame, JScrollPane.class).isEmpty());
		// With the console collapsed there is no scroll pane; "+" adds exactly one text area and
		// "-" removes it again.
		Gui.edt(() -> Gui.button(frame, "+").doClick());
		assertEquals(1, Gui.all(frame, JTextArea.class).size());
		Gui.edt(() -> Gui.button(frame, "-").doClick());
		assertTrue(Gui.all(frame, JTextArea.class).isEmpty());

		// Quitting here keeps this window out of the showingFrames counts taken by the other test.
		Gui.edt(() -> frame.quitSimulation());
	}

	@Test
	public void appletPanelShowsMemoryAndOpensSimulation()
	{
		// A one-element array lets the lambda pass the created frame back out, because a lambda
		// may only capture effectively final locals.
		JFrame[] host = new JFrame[1];
		Gui.edt(() -> {
			host[0] = new JFrame();
			host[0].getContentPane().add(new SOSProject());
			host[0].setSize(SOSKernel.APPLET_WIDTH, SOSKernel.APPLET_HEIGHT);
			host[0].setVisible(true);
		});
		assertEquals(SOSKernel.SOS_MODE_APPLET, SOSKernel.SOS_CURRENT_MODE);
		JLabel memory = Gui.find(host[0], JLabel.class, l -> l.getText().startsWith("M\u00e9moire utilis\u00e9e : "));
		// Example of an accepted text: "Mémoire utilisée : 5120 Ko. (40%), 7680 Ko. libre, 12800
		// Ko. dispo."
		assertTrue(memory.getText().matches("M\u00e9moire utilis\u00e9e : \\d+ Ko\\. \\(\\d+%\\), \\d+ Ko\\. libre, \\d+ Ko\\. dispo\\."));
		// The label is blanked before each button click, so the following check shows that the
		// button rewrote the text rather than leaving the old one.
		Gui.edt(() -> memory.setText(""));
		Gui.edt(() -> Gui.button(host[0], "Mise \u00e0 jour").doClick());
		assertTrue(memory.getText().startsWith("M\u00e9moire"));
		Gui.edt(() -> memory.setText(""));
		Gui.edt(() -> Gui.button(host[0], "Nettoyer").doClick());
		assertTrue(memory.getText().startsWith("M\u00e9moire"));

		// Counting before the click makes the check an increase of exactly one, whatever windows
		// were already showing.
		int before = showingFrames().size();
		Gui.edt(() -> Gui.button(host[0], Lang.STR_BTN_SHOW).doClick());
		List<SFrame> frames = showingFrames();
		assertEquals(before + 1, frames.size());
		// Exemple 1 tourne dans la fenetre ouverte
		SFrame frame = frames.get(0);
		// Loads Exemple 1 in the opened window and presses the start zone. waitFor is then given a
		// condition to poll, because the ">image générée en" label appears only once generation
		// has finished.
		Gui.edt(() -> Gui.menuItem(frame.getJMenuBar(), "Exemple 1").doClick());
		Gui.edt(() -> Gui.find(frame, BarStartZone.class, b -> true).doClick());
		Gui.waitFor(() -> Gui.all(frame, JLabel.class).stream().anyMatch(l -> l.getText().startsWith(">image g\u00e9n\u00e9r\u00e9e en")));
		Gui.edt(() -> {
			// Every listed simulation window is quit and the host frame disposed, so no window
			// stays on screen.
			for (SFrame f : frames) f.quitSimulation();
			host[0].dispose();
		});
	}
}
