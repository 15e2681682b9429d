/*
 * Builds the main panel: a language selector, a button that opens a simulation window, a logo, and
 * a memory readout with refresh and garbage-collect buttons. The constructor sets up shared UI
 * resources and French strings before building anything, so the localized button text is ready.
 * actionPerformed picks an action by comparing the event source with the stored buttons. Each
 * method catches its own exceptions and reports them through SOSKernel.fireError instead of
 * throwing.
 */
package ui.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import kernel.SOSKernel;

import ressources.Icons;
import ressources.Lang;

import simulation.SEnv;

import ui.UI;

/**
 * The interactive display components of the main program.
 */
public class SOSApplet extends JPanel implements ActionListener {

	private static final long serialVersionUID = 0x1L;

	/** Free memory button */
	private JButton btnMemGc = null;

	/** Update memory button */
	private JButton btnMemUpdate = null;

	/** Simulation button */
	private JButton btnSimul = null;

	/** Label containing memory datas */
	private JLabel lblMemory = null;

	/** Main container */
	private JPanel pnlConfigStdC = null;

	/** Container panel */
	private JPanel pnlConfigStd = null;

	/**
	 * Overload constructor
	 */
	public SOSApplet() {
		super(new BorderLayout());

		try {
			UI.init();
			Lang.loadFrench();

			// Must come before parseMemory, which writes into lblMemory and refreshes
			// pnlConfigStdC; both are created here, and if building fails they stay null, so
			// parseMemory's error is caught and reported.
			this.buildMainPanel();

			this.parseMemory();

			this.setBackground(SOSKernel.APPLET_COLOR);
			this.add(this.pnlConfigStdC, BorderLayout.CENTER);
			this.add(UI.createLabel(SOSKernel.APPLET_TITLE, UI.FONT_PLAIN_ITALIC), BorderLayout.SOUTH);
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "SOSApplet()", ex);
		}
	}

	/**
	 * Build main panel
	 */
	private final void buildMainPanel() {
		try {
			this.pnlConfigStd = UI.createPanel(null);
			this.pnlConfigStd.setLayout(new BoxLayout(this.pnlConfigStd, BoxLayout.Y_AXIS));
			JPanel pnlTmp = UI.createPanel(null);
			pnlTmp.setLayout(new BoxLayout(pnlTmp, BoxLayout.X_AXIS));
			pnlTmp.add(UI.createLabel("Langue : ", UI.FONT_PLAIN_ITALIC));
			// The selector holds a single entry and has no listener attached.
			String[] tabl = new String[] { "Français" };
			pnlTmp.add(new JComboBox(tabl));
			pnlTmp.add(UI.createPanel(null, new Dimension(8, 25)));
			pnlTmp.add(this.btnSimul = UI.createButton(Lang.STR_BTN_SHOW, this, new Dimension(180, 25)));
			this.pnlConfigStd.add(pnlTmp);
			{
				JLabel lbl = new JLabel("");
				ImageIcon ic = Icons.LOGO_MAIN_470;
				// A missing logo leaves an empty label, so the layout still builds.
				if (ic != null) {
					lbl.setIcon(ic);
				}
				pnlTmp = UI.createPanel(null);
				// Fixed-height blank panels space the logo 25 pixels from the rows above and
				// below.
				pnlTmp.setPreferredSize(new Dimension(25, 25));
				this.pnlConfigStd.add(pnlTmp);
				pnlTmp = UI.createPanel(new FlowLayout());
				pnlTmp.add(lbl);
				this.pnlConfigStd.add(pnlTmp);
				pnlTmp = UI.createPanel(null);
				pnlTmp.setPreferredSize(new Dimension(25, 25));
				this.pnlConfigStd.add(pnlTmp);
			}
			this.lblMemory = new JLabel("");
			pnlTmp = UI.createPanel(new FlowLayout());
			pnlTmp.add(this.lblMemory);
			this.pnlConfigStd.add(pnlTmp);
			pnlTmp = UI.createPanel(new FlowLayout());
			pnlTmp.add(this.btnMemUpdate = UI.createButton("Mise à jour", this, UI.SIZE_BUTTON));
			pnlTmp.add(this.btnMemGc = UI.createButton("Nettoyer", this, UI.SIZE_BUTTON));
			this.pnlConfigStd.add(pnlTmp);
			this.pnlConfigStdC = new JPanel(new BorderLayout());
			this.pnlConfigStdC.setBackground(SOSKernel.APPLET_COLOR);
			this.pnlConfigStdC.setBorder(new LineBorder(SOSKernel.APPLET_COLOR, 5, false));
			this.pnlConfigStdC.add(this.pnlConfigStd, BorderLayout.NORTH);
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "buildMainPanel()", ex);
		}
	}

	/**
	 * Refresh datas on memory
	 */
	private final void parseMemory() {
		try {
			long total = Runtime.getRuntime().totalMemory();
			// Both figures cover only the heap reserved so far; maxMemory, shown last, is the
			// upper limit the heap may grow to.
			long used = total - Runtime.getRuntime().freeMemory();
			// Sizes are shown in kilobytes by integer division, and the percentage is truncated:
			// 30000 KB used of 60000 KB gives (int)(0.5 × 100) = 50.
			this.lblMemory.setText(new StringBuffer("Mémoire utilisée : ").append(used / 1024).append(" Ko. (").append((int) ((double) used / total * 100d)).append("%)").append(", ").append(Runtime.getRuntime().freeMemory() / 1024).append(" Ko. libre, ").append(Runtime.getRuntime().maxMemory() / 1024).append(" Ko. dispo.").toString());
			// Refreshes the container so the changed label text is redrawn.
			this.pnlConfigStdC.updateUI();
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "parseMemory()", ex);
		}
	}

	/**
	 * Manage the events provided for this component
	 *
	 * @param ae The event that raised the method
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		try {
			if (ae.getSource() == this.btnMemGc) {
				// The collection is only a request to the JVM; the readout then shows whatever was
				// actually freed.
				System.gc();
				this.parseMemory();
				return;
			}
			if (ae.getSource() == this.btnMemUpdate) {
				this.parseMemory();
				return;
			}
			// Events from any other source are ignored.
			if (ae.getSource() != this.btnSimul) {
				return;
			}
			// Each click builds a new environment and shows its frame at (120, 120) with a size of
			// 800×600.
			SEnv env = new SEnv();
			env.getSimFrame().setBounds(120, 120, 800, 600);
			env.getSimFrame().setVisible(true);
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "actionPerformed()", ex);
		}
	}
}
