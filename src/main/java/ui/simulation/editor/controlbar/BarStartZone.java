package ui.simulation.editor.controlbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import kernel.SOSKernel;

/**
 * Start button of the control bar; shows only an icon and a 2-pixel black frame while hovered.
 */
public class BarStartZone
	extends JButton implements MouseListener
{
	private static final long serialVersionUID = 1L;

	/* Survol de la zone par la souris */
	private boolean blOver = false;

	/**
	 * Constructeur
	 *
	 * @param	al	Controleur du bouton
	 * @param	strTitle	Legende
	 * @param	ic	Icone du bouton
	 */
	public BarStartZone(
		final ActionListener al,
		final String strTitle,
		final ImageIcon ic)
	{
		super("");

		try {
			/* Proprietes cosmetiques */
			setToolTipText(strTitle);
			setPreferredSize(ControlBar.START_DIMENSION);
			setMaximumSize(ControlBar.START_DIMENSION);
			setMinimumSize(ControlBar.START_DIMENSION);
			setOpaque(true);
			setBackground(Color.lightGray);
			setIcon(ic);
			addActionListener(al);
			addMouseListener(this);

			/* Construction de l'interface */
			setLayout(null);
			setBorder(null);
			setMargin(new Insets(0, 0, 0, 0));
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "BarStartZone()", ex);
		}
	}

	/**
	 * Dessin du composant. On rajoute le contour d'activation si besoin
	 *
	 * @param	g	Contexte graphique de dessin du composant
	 */
	public final void paint(final Graphics g) {
		super.paint(g);

		if (blOver) {
			g.setColor(Color.black);
			// Same 2-pixel hover frame as BarStageZone, sized from START_DIMENSION.
			g.drawRect(0 ,0, ControlBar.START_DIMENSION.width - 1, ControlBar.START_DIMENSION.height - 1);
			g.drawRect(0 ,0, ControlBar.START_DIMENSION.width - 2, ControlBar.START_DIMENSION.height - 2);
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
