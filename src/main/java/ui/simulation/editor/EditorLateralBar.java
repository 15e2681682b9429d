/*
 * Provides a resizable side panel that stacks dialog panels in one column and shrinks to a 6-pixel
 * grip when hidden. A light-gray sizer strip on the inner edge takes all mouse input: a click
 * toggles the panel, and a press-and-drag changes its width within 140 to 440 pixels. Dialogs are
 * kept in lstDialogs in insertion order; removing one rebuilds the column from that list. Every
 * size change goes through updateSize, which sets the minimum, maximum and preferred size
 * together.
 */
package ui.simulation.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;

import kernel.SOSKernel;

import simulation.SEnv;

import ui.UI;

public class EditorLateralBar extends JPanel implements MouseListener,
		MouseMotionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Orientation values for the constructor; any value other than LEFT lays the bar out as a
	 * right bar.
	 */
	public static final int LATERAL_BAR_LEFT = 1;

	public static final int LATERAL_BAR_RIGHT = 2;

	public static final int LATERAL_BAR_HIDDEN = 1;

	public static final int LATERAL_BAR_SHOWN = 2;

	public static final int LATERAL_BAR_AUTO = 3;

	private static final int LATERAL_BAR_MIN_SIZE = 140;

	private static final int LATERAL_BAR_DEFAULT_SIZE = 420;

	private static final int LATERAL_BAR_MAX_SIZE = 440;

	private static final int LATERAL_BAR_SIZER_SIZE = 6;

	private SEnv sEnv = null;

	private int iBarOrientation = 0;

	/**
	 * Kept while the panel is hidden, so showing it again restores the last dragged width.
	 */
	private int iAcualWidth = LATERAL_BAR_DEFAULT_SIZE;

	private JPanel pnlSizer = null;

	private JPanel pnlContent = null;

	/**
	 * One set of constraints is reused for every dialog; gridy always holds the next free row.
	 */
	private GridBagConstraints c = null;

	private boolean blIsShown = false;

	private boolean blChangingSize = false;

	/**
	 * The press position inside the sizer, offset by the sizer width for a left bar, used by
	 * mouseMoved to turn pointer motion into a change of width.
	 */
	private int iChangingSize = 0;

	private Vector lstDialogs = new Vector();

	public EditorLateralBar(SEnv sEnv, int iBarOrientation) {
		super(new BorderLayout());
		try {
			this.sEnv = sEnv;
			this.iBarOrientation = iBarOrientation;

			buildLateralBar();
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "EditorLateralBar()", ex);
		}
	}

	public final void buildLateralBar() {
		try {
			setOpaque(true);
			setBackground(Color.darkGray);

			pnlSizer = UI.createPanel(null, new Dimension(
					LATERAL_BAR_SIZER_SIZE, LATERAL_BAR_SIZER_SIZE));
			pnlSizer.setOpaque(true);
			pnlSizer.setBackground(Color.lightGray);
			pnlSizer.addMouseListener(this);
			pnlSizer.addMouseMotionListener(this);

			pnlSizer.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
			if (iBarOrientation == LATERAL_BAR_LEFT) {
				// The sizer sits on the edge facing the canvas: east for a left bar, west for a
				// right bar.
				add(pnlSizer, BorderLayout.EAST);
			} else {
				add(pnlSizer, BorderLayout.WEST);
			}

			pnlContent = UI.createPanel(new GridBagLayout());

			// Uses weightx 1 with HORIZONTAL fill, so each dialog spans the full bar width.
			c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(2, 2, 0, 2), 0, 0);

			JPanel pnlCenter = UI.createPanel(new BorderLayout());
			pnlCenter.add(pnlContent, BorderLayout.NORTH);
			// The empty CENTER filler takes the spare height, so the dialogs stay packed at the
			// top.
			pnlCenter.add(UI.createPanel(null), BorderLayout.CENTER);

			add(pnlCenter, BorderLayout.CENTER);

			updateSize();
		} catch (Exception ex) {
			SOSKernel
					.fireError(getClass().getName(), "buildLateralBar()", ex);
		}
	}

	public final void addDialog(JPanel theDialog) {
		// Adding the first dialog to a hidden bar expands it.
		if (!blIsShown) {
			blIsShown = true;
			updateSize();
		}

		lstDialogs.add(theDialog);
		// GridBagLayout stores its own copy of the constraints, so incrementing gridy afterwards
		// does not move earlier dialogs.
		pnlContent.add(theDialog, c);
		pnlContent.updateUI();
		c.gridy++;
	}

	public final void removeDialog(JPanel theDialog) {
		lstDialogs.remove(theDialog);

		// Rebuilds the column from the list so the remaining dialogs close up the gap. Once the
		// list is empty, the bar collapses.
		pnlContent.removeAll();
		c.gridy = 0;
		if (lstDialogs.size() > 0) {
			for (int i = 0; i < lstDialogs.size(); i++) {
				pnlContent.add((JPanel) lstDialogs.get(i), c);
				c.gridy++;
			}
		} else if (blIsShown) {
			blIsShown = false;
			updateSize();
		}

		pnlContent.updateUI();
	}

	public final void updateSize() {
		try {
			Dimension d = null;
			if (blIsShown) {
				if (iAcualWidth < LATERAL_BAR_MIN_SIZE) {
					iAcualWidth = LATERAL_BAR_MIN_SIZE;
				}
				if (iAcualWidth > LATERAL_BAR_MAX_SIZE) {
					iAcualWidth = LATERAL_BAR_MAX_SIZE;
				}
				// Width and height are equal, but as a WEST or EAST child only the width is used.
				// For example, 100 is raised to 140 and 500 is lowered to 440.
				d = new Dimension(iAcualWidth, iAcualWidth);
			} else {
				d = new Dimension(LATERAL_BAR_SIZER_SIZE,
						LATERAL_BAR_SIZER_SIZE);
			}

			setMaximumSize(d);
			setMinimumSize(d);
			setPreferredSize(d);

			updateUI();
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "updateSize()", ex);
		}
	}

	public void mouseClicked(MouseEvent e) {
		// A click toggles visibility even when there are no dialogs.
		blIsShown = !blIsShown;
		updateSize();
	}

	public void mouseReleased(MouseEvent e) {
		blChangingSize = false;
		sEnv.getSimFrame().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void mouseMoved(MouseEvent e) {
		try {
			if (blChangingSize) {
				if (iBarOrientation == LATERAL_BAR_LEFT) {
					// Left bar example: a press at x=3 stores -3; a move to x=13 gives 13 + w - 6
					// + 3 = w + 10, so dragging 10 pixels right widens the bar by 10.
					iAcualWidth = e.getX() + iAcualWidth
							- LATERAL_BAR_SIZER_SIZE - iChangingSize;
				} else {
					// Right bar example: a press at x=3 stores 3; a move to x=-7 gives 3 + 7 + w =
					// w + 10, so dragging left widens the bar.
					iAcualWidth = iChangingSize - e.getX() + iAcualWidth;
				}
				updateSize();
			}
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "mouseMoved()", ex);
		}
	}

	public void mousePressed(MouseEvent e) {
		try {
			// Resizing can only start while the bar is shown, so a hidden bar cannot be dragged
			// open.
			if (blIsShown) {
				blChangingSize = true;
				sEnv.getSimFrame().setCursor(
						Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));

				if (iBarOrientation == LATERAL_BAR_LEFT) {
					iChangingSize = e.getX() - LATERAL_BAR_SIZER_SIZE;
				} else {
					iChangingSize = e.getX();
				}
			}
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "mousePressed()", ex);
		}
	}

	public void mouseDragged(MouseEvent e) {
		// Dragging reuses the width arithmetic in mouseMoved.
		mouseMoved(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
