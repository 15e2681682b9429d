package ui.simulation.editor.controlbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import kernel.SOSGenerator;
import kernel.SOSKernel;

import ressources.Icons;

import simulation.SEnv;
import simulation.SSpecs;
import simulation._SSpecsListener;
import simulation.components.SImage;
import simulation.components._SImageListener;

/**
 * Barre de controle des differentes etapes de generation.
 * Composee d'un bouton de lancement, de boutons d'activation
 * des differents dialogues de l'interface de generation,
 * d'une zone de selection de l'image et d'une zone d'informations
 */
public class ControlBar
	extends JPanel
	implements ActionListener, _SSpecsListener, _SImageListener
{
	private static final long serialVersionUID = 1L;

	/* Constantes relatives aux symboles graphiques et aux trames d'affichage */
	public static final Dimension GAP_DIMENSION			= new Dimension(4, 4);
	/**
	 * The stage zones and the start button use these sizes for both their bounds and their child
	 * positions, so changing them moves the child layout too.
	 */
	public static final Dimension STAGE_DIMENSION		= new Dimension(90, 42);
	public static final Dimension START_DIMENSION		= new Dimension(42, 42);
	public static final Dimension INFOS_DIMENSION		= new Dimension(170, 46);
	public static final Dimension BAR_DIMENSION			= new Dimension(60, 50);
	public static final Color COLOR_BAR					= new Color(200, 221, 242);

	/* Environnement de la simulation */
	private SEnv sEnv = null;

	/* Image de la simulation courante */
	private SImage image = null;

	/* Zones interactives */
	private BarStageZone[] stages = new BarStageZone[SSpecs.STAGES_NUMBER];
	private BarStartZone btnStart = null;

	/* Etage courant */
	private int iCurrentStage = 0;

	/**
	 * Constructeur
	 *
	 * @param	sEnv	Environnement de la simulation
	 */
	public ControlBar(final SEnv sEnv) {
		super(null);

		try {
			this.sEnv = sEnv;

			/* Ecoute le fichier de simulation */
			sEnv.getSimSpecs().addSpecsListener(this);
			// Initial image listener; updateStatesIcons later swaps it when the current image
			// changes.
			image = sEnv.getSimSpecs().getActualImage();
			image.addImageListener(this);

			/* Construit la barre d'outils */
			setOpaque(true);
			setBackground(COLOR_BAR);
			setMaximumSize(BAR_DIMENSION);
			setMinimumSize(BAR_DIMENSION);
			setPreferredSize(BAR_DIMENSION);

			/* Construction de la barre de controle */
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			add(Box.createRigidArea(GAP_DIMENSION));
			add(btnStart = new BarStartZone(this, "Lancer la simulation", Icons.ICON_START_SIMULATION));
			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[0] = new BarStageZone(this, "Parametres", Icons.ICON_PROPERTIES_0, Icons.ICON_PROPERTIES_1));
			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[1] = new BarStageZone(this, "Objets", Icons.ICON_DISTRIBUTION_0, Icons.ICON_DISTRIBUTION_1));
			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[2] = new BarStageZone(this, "Generation", Icons.ICON_GENERATION_0, Icons.ICON_GENERATION_1));
			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[3] = new BarStageZone(this, "Bruits", Icons.ICON_NOISIFICATION_0, Icons.ICON_NOISIFICATION_1));
			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[4] = new BarStageZone(this, "Image", Icons.ICON_NORMALIZATION_0, Icons.ICON_NORMALIZATION_1));
			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[5] = new BarStageZone(this, "Etudes", Icons.ICON_STUDIES_0, Icons.ICON_STUDIES_1));
			add(Box.createRigidArea(GAP_DIMENSION));
			add(new BarSelectImageZone(sEnv));
			add(Box.createRigidArea(GAP_DIMENSION));
			add(new BarInfosZone(sEnv.getSimSpecs()));
			add(Box.createRigidArea(GAP_DIMENSION));
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "ControlBar()", ex);
		}
	}

	/**
	 * Mise a jour de l'etat des icones de contexte des generations
	 * 3 etats sont admis : acte, passe ou a venir
	 */
	private final void updateStatesIcons() {
		try {
			// Moves the image listener to the new current image so need-state events come only
			// from the displayed image.
			if (image != sEnv.getSimSpecs().getActualImage()) {
				if (image != null) image.removeImageListener(this);
				image = sEnv.getSimSpecs().getActualImage();
				image.addImageListener(this);
			}
			for (int i = 0; i < SSpecs.STAGES_NUMBER; i++) {
				if (image.needGenerateStage(i)) {
					// Objects stage shows a lock instead of the needed mark when the sources
					// manager is locked and already holds sources.
					if (i == SSpecs.STAGE_DISTRIBUTION &&
						sEnv.getSimSpecs().getSourcesManager().isLocked() &&
						sEnv.getSimSpecs().getSourcesManager().getSources().size() > 0)
							stages[i].setIconState(Icons.ICON_STAGE_LOCKED);
					else	stages[i].setIconState(Icons.ICON_STAGE_NEEDED);
				}
				else	stages[i].setIconState(null);
				// Stages before the current one are shown done, the current one framed, later ones
				// waiting.
				if (i < iCurrentStage) stages[i].setStageState(BarStageZone.STATE_DONE);
				if (i == iCurrentStage) stages[i].setStageState(BarStageZone.STATE_CURR);
				if (i > iCurrentStage) stages[i].setStageState(BarStageZone.STATE_WAIT);
			}
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "updateStatesIcons()", ex);
		}
	}

	/**
	 * Un element de la barre a ete utilise.
	 * Si c'est un etage, on affiche son dialogue, sinon, on lance la
	 * creation de la simulation par le generateur
	 */
	public final void actionPerformed(final ActionEvent ae) {
		try {
			if (ae.getSource() == stages[0]) sEnv.getSimFrame().togglePropertiesDialog(false);
			if (ae.getSource() == stages[1]) sEnv.getSimFrame().toggleDistributionDialog(false);
			if (ae.getSource() == stages[2]) sEnv.getSimFrame().toggleGenerationDialog(false);
			if (ae.getSource() == stages[3]) sEnv.getSimFrame().toggleNoisesDialog(false);
			if (ae.getSource() == stages[4]) sEnv.getSimFrame().toggleNormalizationDialog(false);
			if (ae.getSource() == stages[5]) sEnv.getSimFrame().togglePixelInfosDialog(false);
			// Stage buttons toggle their dialogs; only the start button launches generation.
			if (ae.getSource() == btnStart) SOSGenerator.generate(sEnv);
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}

	/** Actions sur la simulation */
	public void onImageNeededStatesChanged() { updateStatesIcons(); }
	public void onSimulationComponentsChanged() {}

	/**
	 * Modification de l'etat courant de la simulation.
	 * Bloque le bouton de lancement pendant la generation, et
	 * selectionne la derniere etape a la fin de celle-ci
	 */
	public void onSimulationStateChanged(boolean blSimulating) {
		btnStart.setEnabled(!blSimulating);
		if (!blSimulating) {
			// When generation ends, the last stage (index 5) becomes current, so all earlier
			// stages show as done.
			iCurrentStage = SSpecs.STAGE_END;
			updateStatesIcons();
		}
	}

	/**
	 * Modification de l'etat de generation de la simulation
	 * Selectionne la nouvelle etape dans la barre d'outils
	 */
	public void onSimulationStageChanged(int iSimulationState) {
		iCurrentStage = iSimulationState;
		updateStatesIcons();
	}

	/**
	 * Changement de l'image courante de la simulation
	 * Met a jour les icones d'etat des etapes
	 */
	public void onSimulationImageChanged(SImage newImage) {
		updateStatesIcons();
	}
	/** Actions sur la simulation */
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}
}
