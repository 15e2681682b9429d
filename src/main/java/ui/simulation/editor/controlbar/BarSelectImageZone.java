/*
 * Lists the simulation's images in a combo box and makes the chosen one the specs' actual image,
 * whether it is picked from the list or stepped to with the mouse wheel. When the specs report an
 * image change, updateImages rebuilds the list, reselects the actual image and retitles the
 * simulation frame. The constructor runs updateImages once before registering as a specs listener,
 * so the list is filled from the start.
 */
package ui.simulation.editor.controlbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import kernel.SOSKernel;

import simulation.SEnv;
import simulation._SSpecsListener;
import simulation.components.SImage;

import ui.UI;

public class BarSelectImageZone
	extends JPanel
	implements _SSpecsListener, MouseWheelListener, ActionListener
{
	private static final long serialVersionUID = 1L;

	/* Environnement de la simulation */
	private SEnv sEnv = null;

	/* Combo-box de la liste des images */
	private JComboBox optImages = null;

	/**
	 * Constructeur
	 */
	public BarSelectImageZone(final SEnv sEnv) {
		// Null layout: the label and combo box are placed only by their setBounds calls.
		super(null);

		try {
			this.sEnv = sEnv;

			/* Initialise la zone active */
			setOpaque(false);
			setMaximumSize(ControlBar.STAGE_DIMENSION);
			setMinimumSize(ControlBar.STAGE_DIMENSION);
			setPreferredSize(ControlBar.STAGE_DIMENSION);

			/* Construction de l'interface */
			JLabel lblIconT = UI.createLabel("Image :", UI.FONT_PLAIN_ITALIC);
			lblIconT.setBounds(5,  0, ControlBar.STAGE_DIMENSION.width - 5, 18);
			optImages = new JComboBox();
			optImages.addActionListener(this);
			optImages.addMouseWheelListener(this);
			optImages.setBounds(0,  ControlBar.STAGE_DIMENSION.height - 20, ControlBar.STAGE_DIMENSION.width, 20);
			add(lblIconT);
			add(optImages);

			/* Met a jour l'image active */
			updateImages();

			/* Ecoute le fichier de simulation */
			sEnv.getSimSpecs().addSpecsListener(this);
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "BarSelectImageZone()", ex);
		}
	}

	/**
	 * Met a jour la liste des images
	 */
	private final void updateImages() {
		try {
			final SImage actuImage = sEnv.getSimSpecs().getActualImage();
			// The model is rebuilt from the specs' current image list on each call, so added or
			// removed images show up.
			optImages.setModel(new DefaultComboBoxModel(sEnv.getSimSpecs().getImages()));
			optImages.setSelectedIndex(sEnv.getSimSpecs().getActualImageNumber());
			sEnv.getSimFrame().setTitle(new StringBuffer(
				"SOS Project Simulator - ").append(actuImage.toString()).toString());
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "updateImages()", ex);
		}
	}

	/**
	 * Un nouvel element de la liste a ete choisi
	 */
	public final void actionPerformed(final ActionEvent ae) {
		try {
			if (ae.getSource() == optImages) {
				sEnv.getSimSpecs().setActualImage(optImages.getSelectedIndex());
			}
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}

	/**
	 * Deplacement de la molette. On change l'image selectionnee
	 */
	public void mouseWheelMoved(final MouseWheelEvent e) {
		try {
			if (e.getSource() == optImages) {
				// Steps one entry per wheel notch, clamped to the list: with 4 images, index 3
				// plus 1 gives 4, clamped to 3; index 0 minus 1 gives -1, clamped to 0.
				int iNewIndex = optImages.getSelectedIndex() + e.getWheelRotation();
				if (iNewIndex < 0) iNewIndex = 0;
				if (iNewIndex >= optImages.getItemCount()) iNewIndex = optImages.getItemCount() - 1;
				// Changing the selection fires actionPerformed, which passes the new index to the
				// specs as the actual image.
				optImages.setSelectedIndex(iNewIndex);
			}
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "mouseWheelMoved()", ex);
		}
	}

	/* Actions sur la simulation */
	public void onSimulationComponentsChanged() {}
	/**
	 * Only this callback does any work; the other specs events do not change the image list.
	 */
	public void onSimulationImageChanged(SImage newImage) { updateImages(); }
	public void onSimulationStateChanged(boolean blIsSimulating) {}
	public void onSimulationStageChanged(int iSimulationState) {}
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}
}
