/*
 * Drives the desktop program through its menus, control bar, stage panels and dialogs, with one
 * test per task. Each test checks the resulting SSpecs, SImage and matrix state together with what
 * the widgets show. Every test gets a fresh environment from Gui.open and closes it afterwards,
 * and most begin by loading Exemple 1 (two 160 × 160 images, nine filter entries, two noises).
 * Generation is started by wrapping the triggering action in Gui.generate, and later assertions
 * read the finished matrix, so each test keeps the order load, change, generate, check. A few
 * helpers render a component off-screen and count pixels of one colour to see what was drawn.
 */
package ui.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kernel.functions._Function;
import kernel.maths.conversions.FromArcsecSq;
import kernel.maths.conversions.FromJy;
import ressources.Lang;
import simulation.SEnv;
import simulation.SSpecs;
import simulation.components.SFilter;
import simulation.components.SImage;
import simulation.components.SNoise;
import ui.common.GraphCanvas;
import ui.simulation.editor.EditorInfoBar;
import ui.simulation.editor.controlbar.BarSelectImageZone;
import ui.simulation.editor.controlbar.BarStartZone;
import ui.simulation.editor.imagecanvas.ImageZone;

/** Un test par travail du programme de bureau, par ses menus, sa barre de controle et ses etapes. */
public class DesktopJobsTest
{
	/**
	 * Environment and window shared by the methods of one test, replaced before each test by
	 * open().
	 */
	private SEnv env;
	private SFrame frame;

	@Before
	public void open()
	{
		env = Gui.open();
		frame = env.getSimFrame();
	}

	@After
	public void close()
	{
		Gui.close(env);
	}

	/**
	 * Reads the currently selected image on every call, so it follows any change of selection made
	 * during a test.
	 */
	private SImage image()
	{
		return env.getSimSpecs().getActualImage();
	}

	private void run()
	{
		// Presses the start zone of the control bar inside Gui.generate, so the checks that follow
		// see the finished generation.
		Gui.generate(env, () -> Gui.find(frame, BarStartZone.class, b -> true).doClick());
	}

	/**
	 * Turns each element into its toString text, so filter and noise lists can be compared with
	 * the names shown to the user.
	 */
	private static List<String> names(List<?> objects)
	{
		List<String> names = new ArrayList<String>();
		for (Object o : objects) names.add(o.toString());
		return names;
	}

	/** Rend un composant dans une image, comme a l'ecran. */
	private static BufferedImage render(JComponent c)
	{
		// TYPE_INT_RGB has no alpha channel. The clip covers the whole component, so every part of
		// it is painted into the image.
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Gui.edt(() -> {
			Graphics g = img.getGraphics();
			g.setClip(0, 0, c.getWidth(), c.getHeight());
			c.paint(g);
		});
		return img;
	}

	private static int count(BufferedImage img, int x0, int x1, int rgb)
	{
		int n = 0;
		// The alpha byte is masked off, so colours compare on RGB alone. Only columns x0 to x1 − 1
		// are scanned, over the full height; for example, count(img, 0, 160, 0xffffff) counts pure
		// white pixels in the first 160 columns.
		for (int x = x0; x < x1; x++) for (int y = 0; y < img.getHeight(); y++) if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
		return n;
	}

	/** Deplace la souris au point de visee de l'image (la moitie en x, le tiers en y). */
	private void moveMouseToFocus()
	{
		ImageZone zone = Gui.find(frame, ImageZone.class, z -> true);
		// The probe test pairs this point with pixel (80, 53) of a 160-px image: 160/2 = 80 and
		// 160/3 ≈ 53.
		Gui.edt(() -> zone.dispatchEvent(new MouseEvent(zone, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
				zone.getWidth() / 2, zone.getHeight() / 3, 0, false)));
	}

	@Test
	public void example1LoadsImagesFiltersNoisesAndDialogs()
	{
		Gui.menu(env, "Exemple 1");
		SSpecs specs = env.getSimSpecs();
		assertEquals(2, specs.getImagesCount());
		// The filter list starts with "(aucun filtre)" and then has the eight Lang descriptions in
		// order, nine entries in all.
		assertEquals(Arrays.asList("(aucun filtre)", Lang.STR_OPT_FILTER_SP11_DESC, Lang.STR_OPT_FILTER_SP12_DESC, Lang.STR_OPT_FILTER_SP13_DESC,
				Lang.STR_OPT_FILTER_SP31_DESC, Lang.STR_OPT_FILTER_SP32_DESC, Lang.STR_OPT_FILTER_SP33_DESC, Lang.STR_OPT_FILTER_SP34_DESC,
				Lang.STR_OPT_FILTER_SPTZ_DESC), names(specs.getFilters()));
		assertEquals(Arrays.asList("Bruit de fond", "Bruit poissonien"), names(specs.getNoises()));
		// DISTRIBUTION_FUNCTION_INDEX is read through the SSpecs instance, and the function at
		// that index must be named spitzer2004.
		assertEquals("spitzer2004", ((_Function) specs.getDistributionFunctions().get(specs.DISTRIBUTION_FUNCTION_INDEX)).getName());
		assertNotNull(frame.getEditor());
		// The properties stage title carries an image number, " 2" in this case.
		assertNotNull(Gui.stage(Lang.STR_TITLE_PROPERTIES + " 2"));
		assertNotNull(Gui.stage(Lang.STR_TITLE_GENERATE_OBJECTS));
		assertNotNull(Gui.stage(Lang.STR_TITLE_NOISES));
		// While a simulation is open, "Nouvelle" is disabled and "Fermer" enabled; closeThenQuit
		// checks that the two swap back.
		assertFalse(Gui.menuItem(env, "Nouvelle").isEnabled());
		assertTrue(Gui.menuItem(env, "Fermer").isEnabled());
	}

	@Test
	public void newLoadsAnEmptySimulation()
	{
		Gui.menu(env, "Nouvelle");
		SSpecs specs = env.getSimSpecs();
		assertEquals(1, specs.getImagesCount());
		assertEquals(Arrays.asList("(aucun filtre)"), names(specs.getFilters()));
		assertTrue(specs.getNoises().isEmpty());
		assertTrue(image().getNoises().isEmpty());
		assertEquals(1, specs.getDistributionFunctions().size());
		// distribution plate : aucun objet
		assertEquals(0, ((_Function) specs.getDistributionFunctions().get(0)).yValue(1.0), 0);
		assertNotNull(frame.getEditor());
	}

	@Test
	public void startButtonRunsEveryStageForEveryImage()
	{
		// The console is opened first so that its text area exists when the stage headers are read
		// at the end.
		Gui.edt(() -> Gui.button(frame, "+").doClick());
		Gui.menu(env, "Exemple 1");
		run();
		SSpecs specs = env.getSimSpecs();
		assertTrue(specs.getSourcesManager().getSources().size() > 1000);
		for (int i = 0; i < specs.getImagesCount(); i++)
		{
			SImage img = specs.getImageAt(i);
			BufferedImage shown = img.getMatrix().getNormalizedImage();
			assertEquals(160, shown.getWidth());
			// Stages 0 to 5 must all be cleared for each image after one press of the start
			// button.
			for (int stage = 0; stage < 6; stage++) assertFalse(img.needGenerateStage(stage));
			// des etoiles et du bruit
			assertEquals(255, maxValue(img));
			assertTrue(img.getMatrix().getNoisedElectrons(10, 10) != img.getMatrix().getObjectsElectrons(10, 10));
		}
		String console = Gui.find(frame, JTextArea.class, t -> true).getText();
		for (String stage : new String[] {"DISTRIBUTION D'OBJETS", "GENERATION DES OBJETS", "GENERATION DES BRUITS", "NORMALISATION ET CREATION DE L'IMAGE"})
			assertTrue(stage, console.contains(":: " + stage + " ::"));
		JProgressBar bar = Gui.find(frame, JProgressBar.class, b -> true);
		// The progress bar must end at its maximum once generation has finished.
		assertEquals(bar.getMaximum(), bar.getValue());
		assertNotNull(Gui.find(frame, JLabel.class, l -> l.getText().startsWith(">image g\u00e9n\u00e9r\u00e9e en ")));
	}

	private static int maxValue(SImage img)
	{
		// Scans every pixel of the normalised matrix and keeps the largest value, which is 0 for
		// an image left all black.
		int max = 0;
		for (int x = 0; x < img.getImageSizeX(); x++)
			for (int y = 0; y < img.getImageSizeY(); y++) max = Math.max(max, img.getMatrix().getNormalizedValue(x, y));
		return max;
	}

	@Test
	public void propertiesSaveAndApply()
	{
		Gui.menu(env, "Exemple 1");
		Container p = Gui.stage(Lang.STR_TITLE_PROPERTIES + " 2");
		List<JTextField> fields = Gui.all(p, JTextField.class);
		// Text fields in order: size x, size y, pixel resolution, observation time, telescope
		// diameter. Combo index 8 is the last filter entry, and the image must then hold that same
		// SFilter instance.
		assertEquals("160", fields.get(0).getText());
		Gui.edt(() -> {
			fields.get(0).setText("64");
			fields.get(1).setText("48");
			fields.get(2).setText("2.0");
			fields.get(3).setText("1800");
			fields.get(4).setText("8");
			Gui.find(p, JComboBox.class, c -> true).setSelectedIndex(8);
			// "Enregistrer" only stores the values and marks stage 1 as pending; "Appliquer" below
			// also generates, giving a 64 × 48 normalised image.
			Gui.button(p, "Enregistrer").doClick();
		});
		assertEquals(64, image().getImageSizeX());
		assertEquals(48, image().getImageSizeY());
		assertEquals(2.0, image().getPixelResolution(), 0);
		assertEquals(1800, image().getVariableValue(SSpecs.VAR_OBSERVATION_TIME_NAME), 0);
		assertEquals(8, image().getVariableValue(SSpecs.VAR_TELESCOPE_DIAMETER_NAME), 0);
		assertSame(env.getSimSpecs().getFilters().get(8), image().getFilterMono());
		assertTrue(image().needGenerateStage(1));

		Gui.generate(env, () -> Gui.button(p, "Appliquer").doClick());
		assertEquals(64, image().getMatrix().getNormalizedImage().getWidth());
		assertEquals(48, image().getMatrix().getNormalizedImage().getHeight());
	}

	@Test
	public void objectsShowsTheFunctionGraphAndRedistributesTheScript()
	{
		Gui.menu(env, "Exemple 1");
		Gui.menu(env, "Objets...");
		Window w = Gui.window(Lang.STR_TITLE_MANAGE_OBJECTS);
		JComboBox mode = Gui.find(w, JComboBox.class, c -> true);
		// After Exemple 1 the objects window selects the distribution function at index 1 and
		// shows its graph.
		assertEquals(env.getSimSpecs().getDistributionFunctions().get(1), mode.getSelectedItem());
		assertTrue(Gui.find(w, GraphCanvas.class, g -> true).isShowing());

		// le dernier mode est le script de distribution
		Gui.edt(() -> mode.setSelectedIndex(mode.getItemCount() - 1));
		// Choosing the last mode shows a script area filled from DISTRIBUTION_SCRIPT.
		JTextArea script = Gui.find(w, JTextArea.class, t -> true);
		assertTrue(script.isShowing());
		assertEquals(env.getSimSpecs().DISTRIBUTION_SCRIPT, script.getText());
		// A script line reads [ x range ; y range ; flux ; count ]. This one makes 5 sources with
		// x in [0,10), y in [−5,5) and flux 1e3. The "+" template line "[ x ; y ; 1e3 ; 1 ]", once
		// "x ; y" becomes "0 ; 0", adds one more source at (0,0): 5 + 1 = 6 sources.
		Gui.edt(() -> script.setText("# deux groupes\n[ 0..10 ; -5..5 ; 1e3 ; 5 ]\n"));
		// le modele du bouton "+" donne le flux puis le nombre, comme l'analyseur
		Gui.edt(() -> { script.setCaretPosition(script.getText().length()); Gui.button(w, "+").doClick(); });
		// The "+" button opens a popup menu; the test reaches it through the first element of
		// MenuSelectionManager's selected path and clicks the template item.
		Gui.edt(() -> Gui.find((Container) MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent(),
				JMenuItem.class, i -> "[ x ; y ; 1e3 ; 1 ]".equals(i.getText())).doClick());
		Gui.edt(() -> script.setText(script.getText().replace("x ; y", "0 ; 0")));
		Gui.generate(env, () -> Gui.button(w, "Redistribuer").doClick());

		assertEquals(SSpecs.DISTRIBUTION_TYPE_SCRIPT, env.getSimSpecs().DISTRIBUTION_TYPE);
		List<?> sources = env.getSimSpecs().getSourcesManager().getSources();
		assertEquals(6, sources.size());
		for (int i = 0; i < 6; i++)
		{
			simulation.components.SSource s = (simulation.components.SSource) sources.get(i);
			assertEquals(1e3, s.getTotalFlux(), 0);
			assertTrue(s.getPosX() >= 0 && s.getPosX() < 10 && s.getPosY() >= -5 && s.getPosY() < 5);
		}
		assertNotNull(image().getMatrix().getNormalizedImage());
	}

	@Test
	public void generationRadiusIsSavedAndApplied()
	{
		Gui.menu(env, "Exemple 1");
		Container p = Gui.stage(Lang.STR_TITLE_GENERATE_OBJECTS);
		JSlider radius = Gui.find(p, JSlider.class, s -> true);
		// Exemple 1's radius is 30. Saving 50 marks stage 2 as pending. Setting 40 and applying
		// both stores the value and generates, which clears stage 2.
		assertEquals(30, radius.getValue());
		Gui.edt(() -> {
			radius.setValue(50);
			Gui.button(p, "Enregistrer").doClick();
		});
		assertEquals(50, image().getGenerationObjectsSize());
		assertTrue(image().needGenerateStage(2));
		Gui.edt(() -> radius.setValue(40));
		Gui.generate(env, () -> Gui.button(p, "Appliquer").doClick());
		assertEquals(40, image().getGenerationObjectsSize());
		assertFalse(image().needGenerateStage(2));
	}

	@Test
	public void noisesAreAddedMovedEditedAppliedAndRemoved()
	{
		Gui.menu(env, "Exemple 1");
		Container p = Gui.stage(Lang.STR_TITLE_NOISES);
		JList list = Gui.find(p, JList.class, l -> true);
		assertEquals(2, list.getModel().getSize());

		// "+" ouvre l'editeur de bruit
		SwingUtilities.invokeLater(() -> Gui.button(p, "+").doClick());
		Window editor = Gui.window(Lang.STR_TITLE_NOISE_MANAGER);
		Gui.edt(() -> {
			// "Actif" is clicked once for the new noise, and the current image's noise list then
			// includes it as third, named "Constante".
			Gui.button(editor, "Actif").doClick();
			Gui.find(editor, JTextField.class, t -> true).setText("Constante");
			Gui.find(editor, JTextArea.class, t -> true).setText("# sept electrons\nreturn: 7");
			Gui.button(editor, Lang.STR_BTN_VALIDATE).doClick();
		});
		// Waits until the project holds 3 noises; the empty Gui.edt call then lets the UI finish
		// updating before the names are read.
		Gui.waitFor(() -> env.getSimSpecs().getNoises().size() == 3);
		Gui.edt(() -> {});
		assertEquals(Arrays.asList("Bruit de fond", "Bruit poissonien", "Constante"), names(image().getNoises()));

		// Monter
		Gui.edt(() -> {
			// "Monter" swaps index 2 with index 1 in the image's list, and the list selection
			// follows to index 1.
			list.setSelectedIndex(2);
			Gui.button(p, "Monter").doClick();
		});
		assertEquals(Arrays.asList("Bruit de fond", "Constante", "Bruit poissonien"), names(image().getNoises()));
		assertEquals(1, list.getSelectedIndex());

		// Appliquer : la couche du bruit vaut 7 partout
		Gui.generate(env, () -> Gui.button(p, "Appliquer").doClick());
		// Layer index 1 is now "Constante", whose script returns 7, so every pixel of that layer
		// holds 7, for example (5,9).
		assertEquals(7.0, image().getMatrix().getNoisedObjectsElectrons(5, 9, 1), 0);

		// Editer : decocher "Actif" retire le bruit de l'image
		SwingUtilities.invokeLater(() -> Gui.button(p, "Editer").doClick());
		Window editor2 = Gui.window(Lang.STR_TITLE_NOISE_MANAGER);
		Gui.edt(() -> {
			// Clicking "Actif" again removes the noise from the image only. The panel still lists
			// it at index 2, showing its name in parentheses as "(Constante)".
			Gui.button(editor2, "Actif").doClick();
			Gui.button(editor2, Lang.STR_BTN_VALIDATE).doClick();
		});
		Gui.waitFor(() -> image().getNoises().size() == 2);
		Gui.edt(() -> {});
		assertEquals("(Constante)", ((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(2), 2, false, false)).getText());

		// "-" supprime le bruit inutilise
		Gui.edt(() -> {
			// "-" on a noise that no image uses removes it from the project list.
			list.setSelectedIndex(2);
			Gui.button(p, "-").doClick();
		});
		assertEquals(Arrays.asList("Bruit de fond", "Bruit poissonien"), names(env.getSimSpecs().getNoises()));
	}

	@Test
	public void normalizationSlidersRenormalize()
	{
		Gui.menu(env, "Exemple 1");
		run();
		// Pure white pixels are counted before the change to compare saturation. A delta of 0 must
		// lower that count while the maximum stays at 255.
		int saturatedBefore = count(image().getMatrix().getNormalizedImage(), 0, 160, 0xffffff);
		Gui.menu(env, "Normalisation...");
		Container p = Gui.stage(Lang.STR_TITLE_NORMALIZATION);
		List<JSlider> sliders = Gui.all(p, JSlider.class);
		assertEquals(500, sliders.get(0).getValue());
		assertTrue(sliders.get(0).isEnabled());

		Gui.generate(env, () -> sliders.get(0).setValue(0));
		assertEquals(0, image().getNormalisationValue());
		int saturatedAfter = count(image().getMatrix().getNormalizedImage(), 0, 160, 0xffffff);
		assertTrue(saturatedAfter < saturatedBefore);
		assertEquals(255, maxValue(image()));

		// The power slider value is divided by 100 (50 gives 0.5) and shown with two decimals as
		// "0.50"; after generation stage 4 is not pending.
		Gui.generate(env, () -> sliders.get(1).setValue(50));
		assertEquals(0.5, image().getNormalisationPower(), 0);
		assertNotNull(Gui.find(p, JLabel.class, l -> "0.50".equals(l.getText())));
		assertFalse(image().needGenerateStage(4));
	}

	@Test
	public void pixelProbeShowsTheSamePixelInThreeUnits()
	{
		Gui.menu(env, "Exemple 1");
		run();
		Gui.menu(env, "Pixel infos...");
		Window w = Gui.window("Sonde");
		moveMouseToFocus();
		SImage img = image();
		double elec = img.getMatrix().getObjectsElectrons(80, 53);
		JLabel objects = Gui.find(w, JLabel.class, l -> l.getText().startsWith("  Objets  :"));
		JComboBox units = Gui.find(w, JComboBox.class, c -> true);
		double[] values = new double[3];
		String[] abbrevs = new String[3];
		// Unit combo indices 0, 1 and 2 give Jy/px, Jy/sr and e-/px. The trimmed label splits on
		// whitespace as ["Objets", ":", value, unit], so parts[2] is the number and parts[3] the
		// unit.
		for (int i = 0; i < 3; i++)
		{
			int index = i;
			Gui.edt(() -> units.setSelectedIndex(index));
			String[] parts = objects.getText().trim().split("\\s+");
			values[i] = Double.parseDouble(parts[2]);
			abbrevs[i] = parts[3];
		}
		assertEquals(Arrays.asList("Jy/px", "Jy/sr", "e-/px"), Arrays.asList(abbrevs));
		SFilter filter = img.getFilterMono();
		// The test takes Exemple 1's exposure as 3600 s, the diameter as 3.5 m and the pixel side
		// as 1.42 arcsec.
		double elecPerJy = FromJy.toElec(1, filter.lambdaCenterInMeter(), filter.dlambdaInMeter(), 3600, 3.5);
		double pixelSterad = FromArcsecSq.toSterad(1.42 * 1.42);
		// arrondi a trois chiffres significatifs
		assertEquals(elec, values[2], elec * 5e-3);
		assertEquals(elec / elecPerJy, values[0], values[0] * 6e-3);
		assertEquals(values[0] / pixelSterad, values[1], values[1] * 1.1e-2);
		// sans arrondi, la valeur exacte
		Gui.edt(() -> Gui.find(w, JCheckBox.class, c -> true).doClick());
		// With rounding off, the label shows String.valueOf of the electrons. The expected text is
		// lower-cased because the label writes its exponent letter in lower case.
		assertEquals("  Objets  : " + String.valueOf(elec).toLowerCase(), objects.getText().substring(0, objects.getText().indexOf(" e-/px")));
		assertTrue(Gui.find(w, JLabel.class, l -> l.getText().startsWith("  Bruit poissonien : ")).isShowing());

		// une taille enregistree mais pas encore generee : hors de la matrice, pas de valeur
		Gui.edt(() -> {
			// The width is set to 200 without generating, at zoom 1. The point 85 px right of
			// centre falls near column 100 + 85 = 185 of the new width, beyond the 160 generated
			// columns, so the label shows "-".
			img.setImageSizeX(200);
			env.getSimPrefs().setZoomFactor(1.0);
		});
		ImageZone zone = Gui.find(frame, ImageZone.class, z -> true);
		Gui.edt(() -> zone.dispatchEvent(new MouseEvent(zone, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
				zone.getWidth() / 2 + 85, zone.getHeight() / 3, 0, false)));
		assertEquals("  Objets  : -", objects.getText());
	}

	@Test
	public void informationsSummarizeTheSimulation()
	{
		Gui.menu(env, "Exemple 1");
		run();
		// menuLater starts the menu item without waiting, so the test can find the window the item
		// opens.
		Gui.menuLater(env, "Informations...");
		Window w = Gui.window(Lang.STR_TITLE_INFORMATIONS);
		String text = Gui.find(w, JTextArea.class, t -> true).getText();
		assertTrue(text.contains("GENERAL INFORMATIONS"));
		// The summary must show the image size as "160 x 160 px" and the description of the SP13
		// filter.
		assertTrue(text.contains(" image size ") && text.contains(" 160 x 160 px\n"));
		assertTrue(text.contains(Lang.STR_OPT_FILTER_SP13_DESC));
		Gui.edt(() -> Gui.button(w, Lang.STR_BTN_CLOSE).doClick());
		assertFalse(w.isShowing());
	}

	@Test
	public void aboutWindowOpens()
	{
		Gui.menuLater(env, "A propos...");
		Window w = Gui.window(Lang.STR_TITLE_INFORMATIONS);
		assertTrue(Gui.find(w, JTextArea.class, t -> true).getText().contains("MATHEMATICAL PARSER"));
		Gui.edt(() -> Gui.button(w, Lang.STR_BTN_CLOSE).doClick());
		assertFalse(w.isShowing());
	}

	@Test
	public void imagesAreDuplicatedChosenAndDeleted()
	{
		Gui.menu(env, "Exemple 1");
		// Duplicating makes 3 images and selects the copy (index 2). Choosing index 0 in the image
		// chooser selects the first image, whose window title ends with "Image 1", counting from
		// one. Deleting then leaves 2 images and 2 chooser entries.
		Gui.menu(env, "Dupliquer l'image");
		assertEquals(3, env.getSimSpecs().getImagesCount());
		assertEquals(2, env.getSimSpecs().getActualImageNumber());
		JComboBox chooser = Gui.find(Gui.find(frame, BarSelectImageZone.class, z -> true), JComboBox.class, c -> true);
		assertEquals(3, chooser.getItemCount());
		Gui.edt(() -> chooser.setSelectedIndex(0));
		assertEquals(0, env.getSimSpecs().getActualImageNumber());
		assertTrue(frame.getTitle().endsWith("Image 1"));
		Gui.menu(env, "Supprimer l'image");
		assertEquals(2, env.getSimSpecs().getImagesCount());
		assertEquals(2, chooser.getItemCount());
	}

	@Test
	public void imageIsExportedAsPngAndJpg() throws Exception
	{
		Gui.menu(env, "Exemple 1");
		run();
		// Each format is written into a fresh temporary directory. The chosen name "sortie" gets
		// the lower-case extension, giving sortie.png and sortie.jpg.
		File dir = Files.createTempDirectory("export").toFile();
		for (String format : new String[] {"PNG", "JPG"})
		{
			Gui.menuLater(env, "Image " + format);
			Window w = Gui.window("Fichier de destination...");
			Gui.edt(() -> {
				JFileChooser chooser = Gui.find(w, JFileChooser.class, c -> true);
				chooser.setSelectedFile(new File(dir, "sortie"));
				chooser.approveSelection();
			});
			File file = new File(dir, "sortie." + format.toLowerCase());
			// le fichier est lisible une fois entierement ecrit
			BufferedImage[] image = new BufferedImage[1];
			// The file is re-read until ImageIO returns an image, because writing may still be
			// going on when the chooser closes.
			Gui.waitFor(() -> {
				try { image[0] = ImageIO.read(file); } catch (Exception ex) { image[0] = null; }
				return image[0] != null;
			});
			BufferedImage read = image[0];
			assertEquals(160, read.getWidth());
			assertEquals(160, read.getHeight());
		}
	}

	@Test
	public void windowsAreShownHiddenAndDocked()
	{
		Gui.menu(env, "Exemple 1");
		Gui.menu(env, "Objets...");
		Window objects = Gui.window(Lang.STR_TITLE_MANAGE_OBJECTS);
		// "Toutes cachées" hides every stage and window, and "Toutes visibles" shows them all
		// again, including the normalisation stage.
		Gui.menu(env, "Toutes cach\u00e9es");
		assertNull(Gui.stage(Lang.STR_TITLE_PROPERTIES + " 2"));
		assertFalse(objects.isShowing());
		Gui.menu(env, "Toutes visibles");
		assertNotNull(Gui.stage(Lang.STR_TITLE_PROPERTIES + " 2"));
		assertNotNull(Gui.stage(Lang.STR_TITLE_NORMALIZATION));
		assertTrue(objects.isShowing());

		// ">" l'accroche a droite de l'editeur, "^" la detache, "<" l'accroche a gauche, "X" la cache
		Gui.edt(() -> Gui.button(objects, ">").doClick());
		assertFalse(objects.isShowing());
		assertSame(frame, SwingUtilities.getWindowAncestor(Gui.stage(Lang.STR_TITLE_MANAGE_OBJECTS)));
		Gui.edt(() -> Gui.button(Gui.stage(Lang.STR_TITLE_MANAGE_OBJECTS), "^").doClick());
		assertTrue(objects.isShowing());
		Gui.edt(() -> Gui.button(objects, "<").doClick());
		Container docked = Gui.stage(Lang.STR_TITLE_MANAGE_OBJECTS);
		assertTrue(docked.getLocationOnScreen().x < frame.getEditor().getImageCanvas().getLocationOnScreen().x);
		Gui.edt(() -> Gui.button(docked, "X").doClick());
		assertNull(Gui.stage(Lang.STR_TITLE_MANAGE_OBJECTS));
	}

	@Test
	public void imageViewZoomsMarksSourcesAndReadsThePixel()
	{
		Gui.menu(env, "Exemple 1");
		// une seule source, au centre de l'image
		env.getSimSpecs().DISTRIBUTION_TYPE = SSpecs.DISTRIBUTION_TYPE_SCRIPT;
		env.getSimSpecs().DISTRIBUTION_SCRIPT = "[ 0 ; 0 ; 1e3 ; 1 ]";
		run();
		EditorInfoBar infos = Gui.find(frame, EditorInfoBar.class, b -> true);
		List<JSlider> sliders = Gui.all(infos, JSlider.class);
		Gui.edt(() -> sliders.get(0).setValue(40));
		assertEquals(4.0, env.getSimPrefs().getZoomFactor(), 0);

		// "pos." marque les sources, la premiere comprise
		ImageZone zone = Gui.find(frame, ImageZone.class, z -> true);
		// The "pos." slider's maximum equals the number of sources, 1 here. No red pixel is drawn
		// until it is set to 1, and a new run keeps that setting.
		assertEquals(1, sliders.get(1).getMaximum());
		assertEquals(0, count(render(zone), 0, zone.getWidth(), 0xff0000));
		Gui.edt(() -> sliders.get(1).setValue(1));
		assertEquals(1, env.getSimPrefs().getDisplayedObjectsNumber());
		assertTrue(count(render(zone), 0, zone.getWidth(), 0xff0000) > 0);
		// une nouvelle simulation garde le nombre de sources marquees
		run();
		assertEquals(1, env.getSimPrefs().getDisplayedObjectsNumber());
		assertEquals(1, sliders.get(1).getValue());

		// la barre d'informations ecrit le pixel vise et ses electrons
		assertEquals(0, count(render(infos), 300, 520, 0xc8c8c8));
		moveMouseToFocus();
		assertTrue(count(render(infos), 300, 520, 0xc8c8c8) > 0);
	}

	@Test
	public void closeThenQuit()
	{
		Gui.menu(env, "Exemple 1");
		Gui.menu(env, "Fermer");
		// Closing marks the specs as deleted and removes the editor, and the "Nouvelle" and
		// "Fermer" menu states swap; "Quitter" then disposes the window.
		assertTrue(env.getSimSpecs().isDeleted());
		assertNull(frame.getEditor());
		assertTrue(Gui.menuItem(env, "Nouvelle").isEnabled());
		assertFalse(Gui.menuItem(env, "Fermer").isEnabled());
		Gui.menu(env, "Quitter");
		assertFalse(frame.isDisplayable());
	}

	// ---- fautes de l'interface ----

	@Test
	public void closingExample1ThenNewRunsTheFlatDistribution()
	{
		Gui.menu(env, "Exemple 1");
		Gui.menu(env, "Fermer");
		Gui.menu(env, "Nouvelle");
		Gui.menu(env, "Objets...");
		JComboBox mode = Gui.find(Gui.window(Lang.STR_TITLE_MANAGE_OBJECTS), JComboBox.class, c -> true);
		// After Exemple 1 is closed, a new simulation's objects window starts on mode 0. Running
		// it clears stage 1 and yields no sources.
		assertEquals(0, mode.getSelectedIndex());
		run();
		assertFalse(image().needGenerateStage(1));
		assertTrue(env.getSimSpecs().getSourcesManager().getSources().isEmpty());
	}

	@Test
	public void removeDeletesTheSelectedUnusedNoise()
	{
		Gui.menu(env, "Exemple 1");
		SSpecs specs = env.getSimSpecs();
		// AAA and BBB are added to the project only, and CCC to both the project and the current
		// image. After image 1 is selected, index 3 of the panel list is AAA. "-" must remove
		// exactly that entry, leaving BBB and CCC.
		SNoise ccc = new SNoise("CCC", "return: 0");
		for (String name : new String[] {"AAA", "BBB"}) specs.getNoises().add(new SNoise(name, "return: 0"));
		specs.getNoises().add(ccc);
		image().getNoises().add(ccc);
		Gui.edt(() -> specs.setActualImage(1));
		JList list = Gui.find(Gui.stage(Lang.STR_TITLE_NOISES), JList.class, l -> true);
		assertEquals("AAA", list.getModel().getElementAt(3).toString());
		Gui.edt(() -> {
			list.setSelectedIndex(3);
			Gui.button(Gui.stage(Lang.STR_TITLE_NOISES), "-").doClick();
		});
		assertEquals(Arrays.asList("Bruit de fond", "Bruit poissonien", "BBB", "CCC"), names(specs.getNoises()));
	}
}
