package ui.simulation.editor.controlbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import kernel.SOSKernel;

import simulation.SSpecs;
import simulation._SSpecsListener;
import simulation.components.SImage;

import ui.UI;

/**
 * Three-line scrolling log of generation steps plus a progress bar; listens to the simulation
 * specs and reacts to state and stage changes.
 */
public class BarInfosZone
	extends JPanel
	implements ActionListener, _SSpecsListener
{
	private static final long serialVersionUID = 1L;

	/* Fichier de simulation lie */
	private SSpecs simulSpec = null;

	/* Derniere information affichee dans la barre */
	private JLabel lblInfo1 = null;
	/* Avant derniere information affichee dans la barre */
	private JLabel lblInfo2 = null;
	/* Antepenultieme information affichee dans la barre */
	private JLabel lblInfo3 = null;

	/* Barre de progression */
	private JProgressBar progressBar = null;

	/* Indicateur d'avancement */
	private Timer timer = null;
	/**
	 * Wall-clock time at generation start, reset to 0 once the elapsed time has been shown.
	 */
	private long start = 0;
	/**
	 * Latest generated-component count; written by the specs callback and only pushed to the bar
	 * on each timer tick.
	 */
	private int done = 0;

	/**
	 * Constructeur
	 */
	public BarInfosZone(final SSpecs simulSpec) {
		// Null layout: every child below is placed with absolute bounds computed from
		// INFOS_DIMENSION.
		super(null);

		try {
			/* Dimensions de la zone */
			setOpaque(false);
			setMaximumSize(ControlBar.INFOS_DIMENSION);
			setMinimumSize(ControlBar.INFOS_DIMENSION);
			setPreferredSize(ControlBar.INFOS_DIMENSION);

			/* Construction de l'interface */
			JLabel lblIconT = new JLabel("  ");
			lblIconT.setBounds(0,  0, 12, 12);
			lblInfo1 = UI.createLabel(">nouvelle simulation<", UI.FONT_BOLD_SMALL);
			// The newest line sits at y -2 with a bold font, overlapping the top edge so three
			// lines fit in 46 pixels.
			lblInfo1.setBounds(14, -2, ControlBar.INFOS_DIMENSION.width - 14, 14);
			lblInfo2 = UI.createLabel("", UI.FONT_PLAIN_VERY_SMALL);
			lblInfo2.setBounds(14, 9, ControlBar.INFOS_DIMENSION.width - 14, 12);
			lblInfo3 = UI.createLabel("", UI.FONT_PLAIN_VERY_SMALL);
			lblInfo3.setBounds(14, 18, ControlBar.INFOS_DIMENSION.width - 14, 12);
			JLabel lblIconP = new JLabel("  ");
			lblIconP.setBounds(0,  ControlBar.INFOS_DIMENSION.height - 14, 12, 12);
			progressBar = new JProgressBar(0, 1);
			progressBar.setStringPainted(false);
			progressBar.setString(null);
			progressBar.setValue(0);
			progressBar.setBounds(14,  ControlBar.INFOS_DIMENSION.height - 14, ControlBar.INFOS_DIMENSION.width - 14, 14);
			add(lblIconT);
			add(lblInfo1);
			add(lblInfo2);
			add(lblInfo3);
			add(lblIconP);
			add(progressBar);

			/* Ecoute du fichier de simulation */
			this.simulSpec = simulSpec;
			// Registered last so no event reaches this panel before the labels and bar exist.
			this.simulSpec.addSpecsListener(this);
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "InfosZone()", ex);
		}
	}

	/**
	 * Ajoute une nouvelle information se positionnant en dernier.
	 * Les deux precedentes sont decalees (sans les chevrons), la plus
	 * ancienne est perdue.
	 *
	 * @param	strInfo	Information a ajouter
	 */
	private final void addInfo(final String strInfo) {
		try {
			lblInfo3.setText(lblInfo2.getText());
			// Strips the first and last character, i.e. the chevrons added below; this assumes
			// lblInfo1 always holds at least two characters, which holds because it starts as
			// ">nouvelle simulation<" and is only ever set with both chevrons.
			lblInfo2.setText(lblInfo1.getText().substring(1, lblInfo1.getText().length() - 1));
			lblInfo1.setText(new StringBuffer(">").append(strInfo).append("<").toString());
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "addInfo()", ex);
		}
	}

	/**
	 * Demarre la barre de progression en mode indetermine
	 * et memorise l'heure de depart
	 */
	private final void startProgress() {
		try {
			progressBar.setIndeterminate(true);
			progressBar.setStringPainted(false);
			start = System.currentTimeMillis();
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "startProgress()", ex);
		}
	}

	/**
	 * Stoppe la progression et affiche le temps de generation
	 */
	private final void stopProgress() {
		try {
			/* On arrete l'indicateur d'avancement */
			if (timer != null) {
				timer.stop();
				timer = null;
			}

			/* On affiche le temps de generation */
			if (simulSpec.getActualImage().getMatrix().getNormalizedImage() == null) {
				addInfo("initialisation de l'image");
				addInfo("attente de g\u00e9n\u00e9ration");
				progressBar.setValue(0);
				progressBar.setIndeterminate(false);
				progressBar.setStringPainted(false);
			}
			else {
				// Adding 500 before the integer division rounds to the nearest second, e.g. 2499
				// ms gives 2 sec and 2500 ms gives 3 sec.
				addInfo(new StringBuffer("image g\u00e9n\u00e9r\u00e9e en ").append((int)((System.currentTimeMillis() - start + 500) / 1000)).append(" sec").toString());
				progressBar.setValue(progressBar.getMaximum());
				progressBar.setIndeterminate(false);
				progressBar.setStringPainted(true);
			}
			start = 0;
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "stopProgress()", ex);
		}
	}

	/**
	 * Tic de l'indicateur d'avancement : met a jour la barre de progression
	 * avec le nombre d'objets generes
	 */
	public final void actionPerformed(final ActionEvent ae) {
		// Runs on the Swing timer thread every second; done may have moved several steps since the
		// last tick.
		progressBar.setValue(done);
	}

	/** Actions sur la simulation */
	public void onSimulationComponentsChanged() {}
	public void onSimulationImageChanged(SImage newImage) {}
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) { done = iGeneratedNumber; }

	/**
	 * L'etat de la generation de la simulation a change. On demarre ou on
	 * arrete la barre d'avancement
	 */
	public void onSimulationStateChanged(boolean blIsSimulating) {
		// false covers both normal completion and a stop, and stopProgress tells them apart by the
		// presence of a normalized image.
		if (blIsSimulating) startProgress();
		else stopProgress();
	}

	/**
	 * L'etape dans laquelle est le generateur de simulation a evolue
	 */
	public void onSimulationStageChanged(int iSimulationState) {
		try {
			switch (iSimulationState) {
				// Stage numbers match the ControlBar stage indices: 1 objects, 2 generation, 3
				// noises, 4 normalization; other values only leave the display unchanged.
				case SSpecs.STAGE_DISTRIBUTION:
					addInfo("distribution des objets...");
				break;
				case SSpecs.STAGE_GENERATION:
					addInfo("g\u00e9n\u00e9ration des objets...");
					progressBar.setValue(0);
					// The maximum is the number of sources, so done is expected to count generated
					// sources.
					progressBar.setMaximum(simulSpec.getSourcesManager().getSources().size());
					progressBar.setString(null);
					progressBar.setStringPainted(true);
					progressBar.setIndeterminate(false);
					timer = new Timer(1000, this);
					timer.start();
				break;
				case SSpecs.STAGE_NOISES:
					// The generation timer is stopped here as well as in stopProgress so ticks do
					// not overwrite the indeterminate bar.
					if (timer != null) { timer.stop(); timer = null; }
					addInfo("ajout des bruits...");
					progressBar.setStringPainted(false);
					progressBar.setIndeterminate(true);
				break;
				case SSpecs.STAGE_NORMALISATION:
					addInfo("normalisation de l'image...");
				break;
			}
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "stopProgress()", ex);
		}
	}
}
