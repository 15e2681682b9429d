/*
 * Assembles the simulation editor: the control bar is placed at the top, the image canvas in the
 * centre between a left and a right lateral bar, and the info bar at the bottom. The canvas is
 * built before the info bar because the info bar registers for pointer moves on the canvas image
 * zone. Getters expose each part to the rest of the program.
 */
package ui.simulation.editor;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JPanel;

import kernel.SOSKernel;

import simulation.SEnv;

import ui.UI;
import ui.simulation.editor.controlbar.ControlBar;
import ui.simulation.editor.imagecanvas.ImageCanvas;

public class SOSEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private ImageCanvas cv = null;

	private ControlBar bar = null;

	private EditorInfoBar infos = null;

	private EditorLateralBar lBarLeft = null;

	private EditorLateralBar lBarRight = null;

	public SOSEditor(SEnv sEnv) {
		super(new BorderLayout());
		try {
			setOpaque(false);
			cv = new ImageCanvas(sEnv);
			bar = new ControlBar(sEnv);
			infos = new EditorInfoBar(sEnv, cv);

			lBarLeft = new EditorLateralBar(sEnv,
					EditorLateralBar.LATERAL_BAR_LEFT);
			lBarRight = new EditorLateralBar(sEnv,
					EditorLateralBar.LATERAL_BAR_RIGHT);

			JPanel pnlCenter = UI.createPanel(new BorderLayout());
			pnlCenter.add(lBarLeft, BorderLayout.WEST);
			pnlCenter.add(cv, BorderLayout.CENTER);
			pnlCenter.add(lBarRight, BorderLayout.EAST);

			add(bar, BorderLayout.NORTH);
			add(pnlCenter, BorderLayout.CENTER);
			add(infos, BorderLayout.SOUTH);
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "SOSEditor()", ex);
		}
	}

	public final ImageCanvas getImageCanvas() {
		return cv;
	}

	public final ControlBar getControlBar() {
		return bar;
	}

	public final EditorInfoBar getInfosBar() {
		return infos;
	}

	public final EditorLateralBar getLeftBar() {
		return lBarLeft;
	}

	public final EditorLateralBar getRightBar() {
		return lBarRight;
	}

	/**
	 * Returns the screen point just below the control bar's left edge; a bar at (100, 50) with
	 * height 30 gives (100, 80). getLocationOnScreen throws when the bar is not showing, and the
	 * error path then returns (0, 0).
	 */
	public final Point getContentPanelLocationOnScreen() {
		try {
			return new Point(bar.getLocationOnScreen().x,
					bar.getLocationOnScreen().y + bar.getHeight());
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),
					"getContentPanelLocationOnScreen()", ex);
		}
		return new Point(0, 0);
	}
}
