package ui.simulation.editor.controlbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import kernel.SOSKernel;

import ui.UI;

/**
 * Stage button in the control bar: icon shows active or inactive, a small corner label shows the
 * need or lock state, and a double black frame marks the current or hovered stage.
 */
public class BarStageZone
	extends JButton implements MouseListener
{
	private static final long serialVersionUID = 1L;

	/* Etat de l'etage courant */
	public static final int STATE_DONE	= 0; // Generee
	public static final int STATE_CURR	= 1; // Courante
	public static final int STATE_WAIT	= 2; // En attente

	/* Etat d'affichage de la zone */
	private boolean blOver = false;
	private boolean blCurrent = false;
	private ImageIcon icActive = null;
	private ImageIcon icInactive = null;

	/* Iconographie */
	private JLabel lblState = null;

	/**
	 * Constructeur
	 *
	 * @param	al	Controleur du bouton
	 * @param	strTitle	Legende
	 * @param	icActive	Logo gauche (etage actif)
	 * @param	icInactive	Logo gauche (etage inactif)
	 */
	public BarStageZone(
		final ActionListener al,
		final String strTitle,
		final ImageIcon icActive,
		final ImageIcon icInactive)
	{
		// Empty text so only the icon and the child labels show.
		super("");

		try {
			this.icActive = icActive;
			this.icInactive = icInactive;

			/* Proprietes cosmetiques */
			setToolTipText(strTitle);
			setPreferredSize(ControlBar.STAGE_DIMENSION);
			setMaximumSize(ControlBar.STAGE_DIMENSION);
			setMinimumSize(ControlBar.STAGE_DIMENSION);
			setOpaque(true);
			setBackground(Color.lightGray);
			setIcon(icInactive);
			addActionListener(al);
			addMouseListener(this);

			/* Construction de l'interface (layout null pour le positionnement absolu) */
			setLayout(null);
			setBorder(null);
			setMargin(new Insets(0, 0, 0, 0));
			JLabel lbl = UI.createLabel(strTitle, UI.FONT_BOLD_ITALIC);
			lbl.setHorizontalAlignment(JLabel.RIGHT);
			lbl.setBounds(2, 0, ControlBar.STAGE_DIMENSION.width - 6, 20);
			add(lbl);
			lblState = UI.createLabel("");
			// A 14x14 state icon in the bottom right corner, 3 pixels from the edges.
			lblState.setBounds(ControlBar.STAGE_DIMENSION.width - 17, ControlBar.STAGE_DIMENSION.height - 17, 14, 14);
			add(lblState);
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "BarStageZone()", ex);
		}
	}

	/**
	 * Definit l'etat de l'etage courant
	 *
	 * @param	iState	Etat de l'etage courant
	 */
	public final void setStageState(final int iState) {
		try {
			switch (iState) {
				case STATE_DONE : blCurrent = false; setIcon(icActive); break;
				case STATE_CURR : blCurrent = true; setIcon(icActive); break;
				case STATE_WAIT : blCurrent = false; setIcon(icInactive); break;
			}
			repaint();
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "setStageState()", ex);
		}
	}

	/**
	 * Definit l'icone d'etat
	 *
	 * @param	icStateIcon	Icone d'etat
	 */
	public final void setIconState(final ImageIcon icStateIcon) {
		try {
			// null clears the state icon.
			lblState.setIcon(icStateIcon);
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "setIconState()", ex);
		}
	}

	/**
	 * Dessin du composant. On rajoute le contour d'activation si besoin
	 *
	 * @param	g	Contexte graphique de dessin du composant
	 */
	public final void paint(final Graphics g) {
		super.paint(g);

		try {
			if (blCurrent || blOver) {
				g.setColor(Color.black);
				// Two nested rectangles make a 2-pixel frame; width - 1 keeps the outer line
				// inside the component.
				g.drawRect(0 ,0, ControlBar.STAGE_DIMENSION.width - 1, ControlBar.STAGE_DIMENSION.height - 1);
				g.drawRect(0 ,0, ControlBar.STAGE_DIMENSION.width - 2, ControlBar.STAGE_DIMENSION.height - 2);
			}

		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "paint()", ex);
		}
	}

	/**
	 * Evenements de souris ignores
	 *
	 * @param	e	Evenement
	 */
	public final void mouseClicked(final MouseEvent e) {}
	public final void mousePressed(final MouseEvent e) {}
	public final void mouseReleased(final MouseEvent e) {}

	/**
	 * La souris entre dans la zone. On force le reaffichage
	 *
	 * @param	e	Evenement
	 */
	public final void mouseEntered(final MouseEvent e) {
		blOver = true;
		repaint();
	}

	/**
	 * Id. a mouseEntered lorsque la souris sort de la zone.
	 *
	 * @param	e	Evenement
	 */
	public final void mouseExited(final MouseEvent e) {
		blOver = false;
		repaint();
	}

}
