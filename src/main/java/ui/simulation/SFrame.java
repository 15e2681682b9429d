package ui.simulation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import kernel.SOSInputOutput;
import kernel.SOSKernel;

import ressources.Lang;

import simulation.SEnv;

import ui.UI;
import ui.simulation.dialogs.DistributionDialog;
import ui.simulation.dialogs.GenerationDialog;
import ui.simulation.dialogs.NoisesDialog;
import ui.simulation.dialogs.NormalizationDialog;
import ui.simulation.dialogs.PixelInfosDialog;
import ui.simulation.dialogs.PropertiesDialog;
import ui.simulation.editor.SOSEditor;
import ui.simulation.frames.AboutFrame;
import ui.simulation.frames.FITSExportFrame;
import ui.simulation.frames.InformationFrame;

/**
 * Main simulation frame
 */
public class SFrame extends JFrame implements WindowListener, ActionListener {

	private static final long serialVersionUID = 0x1L;

	/** Simulation environment */
	private SEnv env = null;

	/** Working editor */
	private SOSEditor editor = null;

	/**
	 * Console text area, registered as the kernel logger and written by fireLog.
	 */
	private JTextArea txtLogs = null;

	private JScrollPane scrollLogs = null;

	/** Logs hidden control */
	private JPanel pnlLogs = null;

	private JButton btnLogs = null;

	/** Menu of the frame */
	private SMenu menu = null;

	/** Specifications frame */
	private PropertiesDialog frameProp = null;

	/**
	 * FITS export window, created per simulation and shown only on request.
	 */
	private FITSExportFrame frameFITSExport = null;

	/** Distribution frame */
	private DistributionDialog frameObj = null;

	/** Samples allocation frame */
	private GenerationDialog frameGen = null;

	/** Noises generation frame */
	private NoisesDialog frameNoises = null;

	/** Normalization frame */
	private NormalizationDialog frameNorm = null;

	/** Informations frame */
	private InformationFrame frameInfos = null;

	/** Values of a clicked pixel frame */
	private PixelInfosDialog framePixel = null;

	/**
	 * Overload constructor
	 *
	 * @param env [SEnv] Current work environment
	 */
	public SFrame(SEnv env) {
		super(Lang.STR_SIMUL_FRAME_TITLE);

		try {
			this.env = env;
			this.buildContain();
			// The logs button starts as "-", so this first toggle removes the scroll pane and sets
			// "+": the console starts collapsed.
			this.toggleLogs();
			// The logger is set last, so anything logged during construction reaches only
			// System.out.
			SOSKernel.setLogger(this.txtLogs);
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "SFrame()", ex);
		}
	}

	/**
	 * Build main frame components
	 */
	private final void buildContain() {
		try {
			this.txtLogs = new JTextArea("");
			this.txtLogs.setEditable(false);
			this.scrollLogs = new JScrollPane(this.txtLogs);
			this.scrollLogs.setBorder(null);
			this.scrollLogs.setPreferredSize(new Dimension(140, 140));
			JPanel pnlCom = UI.createPanel(new BorderLayout());
			pnlCom.add(this.btnLogs = UI.createButton("-", this, new Dimension(18, 18)), BorderLayout.WEST);
			pnlCom.add(UI.createLabel(" Console", UI.FONT_BOLD), BorderLayout.CENTER);
			this.pnlLogs = UI.createPanel(new BorderLayout());
			this.pnlLogs.add(pnlCom, BorderLayout.NORTH);

			this.menu = new SMenu(this.env);
			this.menu.setMenuState(false);
			this.setJMenuBar(this.menu);

			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(this.pnlLogs, BorderLayout.SOUTH);

			this.addWindowListener(this);
			this.pack();
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "buildContain()", ex);
		}
	}

	/**
	 * Load a simulation of the given loading type
	 *
	 * @param iLoadType Loading type
	 */
	public final void loadSimulation(int iLoadType) {
		try {
			// closeSimulation always returns true, so this guard never stops the load as written.
			if (!this.closeSimulation()) {
				return;
			}
			this.env.getSimSpecs().fillSpecs(iLoadType);
			this.menu.setMenuState(true);
			// The editor must exist before the toggles at the end, because toggleDialog positions
			// each dialog from the editor's image canvas.
			this.editor = new SOSEditor(this.env);
			this.getContentPane().add(this.editor, BorderLayout.CENTER);
			this.frameProp = new PropertiesDialog(this.env);
			this.frameFITSExport = new FITSExportFrame(this.env);
			this.frameObj = new DistributionDialog(this.env);
			this.frameGen = new GenerationDialog(this.env);
			this.frameNorm = new NormalizationDialog(this.env);
			this.frameNoises = new NoisesDialog(this.env);
			this.frameInfos = new InformationFrame(this.env);
			this.framePixel = new PixelInfosDialog(this.env);
			// Only these three dialogs open automatically; the others wait for the menu.
			this.togglePropertiesDialog(true);
			this.toggleGenerationDialog(true);
			this.toggleNoisesDialog(true);
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "loadSimulation()", ex);
		}
	}

	/**
	 * Close current simulation
	 */
	public final boolean closeSimulation() {
		try {
			// A null or already deleted spec set means nothing is open, so closing is a no-op that
			// still reports success.
			if ((this.env.getSimSpecs() == null) || (this.env.getSimSpecs().isDeleted())) {
				return true;
			}
			this.env.getSimSpecs().deleteSpecs();
			this.menu.setMenuState(false);
			// Dialogs are hidden before the references are cleared; windowsHideAll skips null
			// fields, so this order is needed for them to close.
			this.windowsHideAll();
			this.getContentPane().remove(this.editor);
			this.getContentPane().repaint();
			this.editor = null;
			this.frameProp = null;
			this.frameObj = null;
			this.frameGen = null;
			this.frameNoises = null;
			this.frameNorm = null;
			this.frameInfos = null;
			this.framePixel = null;
			this.frameFITSExport = null;
			// Only a request to collect the discarded editor and dialogs; no collection is
			// guaranteed.
			System.gc();
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "closeSimulation()", ex);
		}
		return true;
	}

	/**
	 * Quit current simulation
	 */
	public final void quitSimulation() {
		try {
			if (!this.closeSimulation()) {
				return;
			}
			this.setVisible(false);
			this.dispose();
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "quitSimulation()", ex);
		}
	}

	/**
	 * Save the normalized current image in the given format
	 *
	 * @param strFormat Image format
	 */
	public final void saveImage(String strFormat) {
		// Requires an open simulation; with none, the chain of getters may fail before any file is
		// written.
		SOSInputOutput.saveImage(this.env.getSimSpecs().getActualImage().getMatrix().getNormalizedImage(), strFormat, this);
	}

	/**
	 * Save current simulation
	 */
	public final void saveSimulation() {
		SOSInputOutput.saveSimulation(this.env, this);
	}

	/**
	 * Show all created windows
	 */
	public final void windowsShowAll() {
		try {
			// The information window is modal, so it is not reopened here, unlike in
			// windowsHideAll.
			if (this.frameProp != null) {
				this.frameProp.toggleDialog(true);
			}
			if (this.frameObj != null) {
				this.frameObj.toggleDialog(true);
			}
			if (this.frameGen != null) {
				this.frameGen.toggleDialog(true);
			}
			if (this.frameNoises != null) {
				this.frameNoises.toggleDialog(true);
			}
			if (this.frameNorm != null) {
				this.frameNorm.toggleDialog(true);
			}
			if (this.framePixel != null) {
				this.framePixel.toggleDialog(true);
			}
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "windowsShowAll()", ex);
		}
	}

	/**
	 * Hide all created windows
	 */
	public final void windowsHideAll() {
		try {
			if ((this.frameProp != null) && (this.frameProp.isVisible())) {
				// The no-argument toggle flips visibility, so it runs only when the dialog is
				// visible to make sure it hides.
				this.frameProp.toggleDialog();
			}
			if ((this.frameNorm != null) && (this.frameNorm.isVisible())) {
				this.frameNorm.toggleDialog();
			}
			if ((this.frameObj != null) && (this.frameObj.isVisible())) {
				this.frameObj.toggleDialog();
			}
			if ((this.frameGen != null) && (this.frameGen.isVisible())) {
				this.frameGen.toggleDialog();
			}
			if ((this.frameNoises != null) && (this.frameNoises.isVisible())) {
				this.frameNoises.toggleDialog();
			}
			if ((this.framePixel != null) && (this.framePixel.isVisible())) {
				this.framePixel.toggleDialog();
			}
			if ((this.frameInfos != null) && (this.frameInfos.isVisible())) {
				this.frameInfos.setVisible(false);
			}
			if ((this.frameFITSExport != null) && (this.frameFITSExport.isVisible())) {
				this.frameFITSExport.setVisible(false);
			}
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "windowsHideAll()", ex);
		}
	}

	/**
	 * Set new position on display and set visible
	 *
	 * @param dialog         Dialog box
	 * @param blForceVisible Force the visibility value
	 */
	private final void toggleDialog(SOSDialog dialog, boolean blForceVisible) {
		if (dialog != null) {
			// Places the dialog 20 pixels right of and below the image canvas's top-left corner.
			// getLocationOnScreen requires the canvas to be showing, and the editor must not be
			// null.
			dialog.setLocationOnScreen(this.getEditor().getImageCanvas().getLocationOnScreen().x + 20,
					this.getEditor().getImageCanvas().getLocationOnScreen().y + 20);
			// true forces the dialog visible; false flips its current visibility.
			if (blForceVisible) {
				dialog.toggleDialog(blForceVisible);
			} else {
				dialog.toggleDialog();
			}
		}
	}

	/**
	 * Toggle the specifications frame
	 *
	 * @param blForceVisible Force the visibility value
	 */
	public final void togglePropertiesDialog(boolean blForceVisible) {
		this.toggleDialog(this.frameProp, blForceVisible);
	}

	/**
	 * Toggle the distribution frame
	 *
	 * @param blForceVisible Force the visibility value
	 */
	public final void toggleDistributionDialog(boolean blForceVisible) {
		this.toggleDialog(this.frameObj, blForceVisible);
	}

	/**
	 * Toggle the noises generation frame
	 *
	 * @param blForceVisible Force the visibility value
	 */
	public final void toggleNoisesDialog(boolean blForceVisible) {
		this.toggleDialog(this.frameNoises, blForceVisible);
	}

	/**
	 * Toggle the samples allocation frame
	 *
	 * @param blForceVisible Force the visibility value
	 */
	public final void toggleGenerationDialog(boolean blForceVisible) {
		this.toggleDialog(this.frameGen, blForceVisible);
	}

	/**
	 * Toggle the normalization frame
	 *
	 * @param blForceVisible Force the visibility value
	 */
	public final void toggleNormalizationDialog(boolean blForceVisible) {
		this.toggleDialog(this.frameNorm, blForceVisible);
	}

	/**
	 * Toggle the pixel values frame
	 *
	 * @param blForceVisible Force the visibility value
	 */
	public final void togglePixelInfosDialog(boolean blForceVisible) {
		this.toggleDialog(this.framePixel, blForceVisible);
	}

	/**
	 * Toggle the informations frame
	 *
	 * @param blForceVisible Force the visibility value
	 */
	public final void toggleInformationsDialog(boolean blForceVisible) {
		// Unlike the other toggles, there is no null check: calling this before loadSimulation or
		// after closeSimulation throws.
		if ((this.frameInfos.isVisible()) && (!blForceVisible)) {
			this.frameInfos.setVisible(false);
		} else {
			this.frameInfos.setVisible(true);
		}
	}

	/**
	 * Show the about dialog box
	 */
	public final void showAboutDialog() {
		new AboutFrame(this).setVisible(true);
	}

	/**
	 * Show the FITS export dialog
	 */
	public final void showFITSExportDialog() {
		if (this.frameFITSExport != null) {
			this.frameFITSExport.setVisible(true);
		}
	}

	/**
	 * Return the editor of the frame
	 *
	 * @return [SOSEditor]
	 */
	public final SOSEditor getEditor() {
		return this.editor;
	}

	/**
	 * Write a log in the console
	 *
	 * @param strMessage [String] Message to write on console
	 */
	public final void fireLog(String strMessage) {
		this.fireLog(strMessage, true);
	}

	/**
	 * Write a log in the console
	 *
	 * @param strMessage [String] Message to write on console
	 * @param blRetour   [boolean] If true return before writing strMessage
	 */
	public final void fireLog(String strMessage, boolean blRetour) {
		try {
			System.out.println(strMessage);
			if (this.txtLogs == null) {
				return;
			}
			// The message is appended rather than the whole text replaced: a replacement that fails
			// half way, while the event thread refreshes the area, would leave the console empty.
			if (blRetour) {
				// With blRetour a newline goes before the message, so each message starts on its
				// own line.
				this.txtLogs.append("\n" + strMessage);
			} else {
				this.txtLogs.append(strMessage);
			}
			// Runs later on the event thread so the scroll happens after the new text has been
			// laid out.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					try {
						SFrame.this.txtLogs.updateUI();
						// A rectangle below the current height scrolls the view to the bottom,
						// keeping the newest line visible.
						SFrame.this.txtLogs.scrollRectToVisible(new Rectangle(1, SFrame.this.txtLogs.getHeight() + 100, 1, 1));
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Display or hide the console containing logs
	 */
	private final void toggleLogs() {
		try {
			// The button text stores the console state: "+" means collapsed, "-" means expanded.
			if ("+".equals(this.btnLogs.getText())) {
				this.pnlLogs.add(this.scrollLogs, BorderLayout.CENTER);
				this.btnLogs.setText("-");
			} else {
				this.pnlLogs.remove(this.scrollLogs);
				this.btnLogs.setText("+");
			}
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "toggleLogs()", ex);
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
			if (ae.getSource() != this.btnLogs) {
				return;
			}
			this.toggleLogs();
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "actionPerformed()", ex);
		}
	}

	/**
	 * Manage the events provided for this component
	 *
	 * @param we Opening
	 */
	@Override
	public void windowOpened(WindowEvent we) {
	}

	/**
	 * Manage the events provided for this component
	 *
	 * @param we Closing
	 */
	@Override
	public void windowClosing(WindowEvent we) {
		// Closing the window clears the simulation and disposes the frame.
		this.quitSimulation();
	}

	/**
	 * Manage the events provided for this component
	 *
	 * @param we Closed
	 */
	@Override
	public void windowClosed(WindowEvent we) {
	}

	/**
	 * Manage the events provided for this component
	 *
	 * @param we Iconifying
	 */
	@Override
	public void windowIconified(WindowEvent we) {
	}

	/**
	 * Manage the events provided for this component
	 *
	 * @param we Deiconifying
	 */
	@Override
	public void windowDeiconified(WindowEvent we) {
	}

	/**
	 * Manage the events provided for this component
	 *
	 * @param we Activation
	 */
	@Override
	public void windowActivated(WindowEvent we) {
	}

	/**
	 * Manage the events provided for this component
	 *
	 * @param we Deactivation
	 */
	@Override
	public void windowDeactivated(WindowEvent we) {
	}
}
