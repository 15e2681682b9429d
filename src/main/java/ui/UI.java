package ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.event.ChangeListener;

/**
 * Cette classe contient differents composants et méthodes qui concerne le display de AWT ou SWING.
 */
public class UI extends JPanel {
	private static final long serialVersionUID = -4739407578937135512L;

	/** Les dimensions standard d'un bouton. */
	public static final Dimension SIZE_BUTTON = new Dimension(100, 25);

	/** Les dimensions standard d'un bouton icône. */
	public static final Dimension SIZE_ICON = new Dimension(28, 28);

	/** Les dimensions standard d'un petit bouton icône. */
	public static final Dimension SIZE_SMALL_ICON = new Dimension(24, 24);

	/** Le font utilise par defaut. */
	public static Font FONT_PLAIN = null;

	/** Le petit font utilise par defaut. */
	public static Font FONT_PLAIN_SMALL = null;

	/** Le très petit font utilise par defaut. */
	public static Font FONT_PLAIN_VERY_SMALL = null;

	/** Le font de type monospaced. */
	public static Font FONT_PLAIN_MONOSPACED = null;

	/** Le font italic utilisé pour certains composants. */
	public static Font FONT_PLAIN_ITALIC = null;

	/** Le bold font utilise par defaut. */
	public static Font FONT_BOLD = null;

	/** Le petit bold font utilise par defaut. */
	public static Font FONT_BOLD_SMALL = null;

	/** Le grand bold font utilise par defaut. */
	public static Font FONT_BOLD_BIG = null;

	/** Le bold font italic utilisé. */
	public static Font FONT_BOLD_ITALIC = null;

	/**
	 * Initialise les fonts de la classe. Les erreurs sont ignorées.
	 */
	public static final void init() {
		try {
			// The fonts are derived from the default font of a bare panel so they follow the
			// current look and feel; init() has to run before any creator uses these fields,
			// otherwise they stay null.
			final Font f = new JPanel(null).getFont();
			FONT_PLAIN = new Font(f.getName(), Font.PLAIN, f.getSize());
			FONT_PLAIN_ITALIC = new Font(f.getName(), Font.ITALIC, f.getSize());
			// Small sizes are absolute point sizes, whereas the plain, bold and big variants track
			// the default size (big = default + 3).
			FONT_PLAIN_SMALL = new Font(f.getName(), Font.PLAIN, 11);
			FONT_PLAIN_VERY_SMALL = new Font(f.getName(), Font.PLAIN, 9);
			FONT_PLAIN_MONOSPACED = new Font("Monospaced", Font.PLAIN, 11);
			FONT_BOLD = new Font(f.getName(), Font.BOLD, f.getSize());
			FONT_BOLD_BIG = new Font(f.getName(), Font.BOLD, f.getSize() + 3);
			FONT_BOLD_SMALL = new Font(f.getName(), Font.BOLD, 10);
			// Font.BOLD + Font.ITALIC works because the style constants are bit flags (1 and 2),
			// giving a style of 3.
			FONT_BOLD_ITALIC = new Font(f.getName(), Font.BOLD + Font.ITALIC, f.getSize());
		} catch (final Exception ex) {
			// do nothing
		}
	}

	/**
	 * Crée un panneau avec une liste de bouton à la droite.
	 * 
	 * @param buttons
	 *            les bouton à inclure dans le composant
	 * 
	 * @return le panneau avec les boutons incluse à la droite
	 */
	public static final JPanel createButtonsPanel(final JButton[] buttons) {
		try {
			// Cette contraint sera utilisée par le grid bag layout pour disposer les boutons
			final GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 3, 0, 0), 0,
					0);
			// on créer un panneau qui contiendra les boutons
			final JPanel pnlGridBag = UI.createPanel(new GridBagLayout());

			// on insère les boutons dans le panneau.
			for (int i = 0; i < buttons.length; i++) {
				pnlGridBag.add(buttons[i], c);
				c.gridx++;
			}

			// on créer un panneau de content
			final JPanel pnlContent = UI.createPanel(new BorderLayout());
			// The empty panel in CENTER absorbs the remaining width, so the button row is pushed
			// to the right edge.
			pnlContent.add(UI.createPanel(null), BorderLayout.CENTER);
			pnlContent.add(pnlGridBag, BorderLayout.EAST);

			return pnlContent;
		} catch (final Exception ex) {
			// On failure an empty panel is returned so the caller can still add it to a layout.
			return UI.createPanel(null);
		}
	}

	/**
	 * Crée un champ de texte multi ligne.
	 * 
	 * @param strData
	 *            les données actuelles
	 * 
	 * @return le text area
	 */
	public static final JTextArea createTextArea(final String strData) {
		JTextArea txt = null;
		try {
			// Le champ
			txt = new JTextArea(strData);

			// réglage champ
			txt.setLineWrap(true);
			txt.setFont(UI.FONT_PLAIN_SMALL);
		} catch (final Exception ex) {
			// do nothing
		}
		// Returns null if construction failed; callers must tolerate a null result, as with the
		// other creators that swallow exceptions.
		return txt;
	}

	/**
	 * Crée un combo avec une liste de données spécifié.
	 * 
	 * @param strData
	 *            la liste des données dans le combo
	 * @param lst
	 *            le listener qui sera appele quand le selection sera maj
	 * @param iSelected
	 *            l'index de la donnée actuel qui aparaisse dans le combo
	 * 
	 * @return un combo arranges
	 */
	public static final JComboBox createComboBox(final Object[] strData, final ActionListener lst, final int iSelected) {
		JComboBox cb = null;
		try {
			// Le combo
			cb = new JComboBox(strData);
			// l'event listener
			if (lst != null) {
				cb.addActionListener(lst);
			}
			// index actuel
			if (iSelected > -1) {
				cb.setSelectedIndex(iSelected);
			}
		} catch (final Exception ex) {
			// do nothing
		}
		return cb;
	}

	/**
	 * Crée un radio button avec le texte et la fonction spécifié.
	 * 
	 * @param strText
	 *            le texte du bouton
	 * @param lst
	 *            l'event listener
	 * @param blSel
	 *            si le bouton doit avoir la selection
	 * @param g
	 *            le bouton group pour l'option si demande
	 * @param ft
	 *            le font du bouton si demande
	 * 
	 * @return le radio button
	 */
	public static final JRadioButton createRadioButton(final String strText, final ActionListener lst, final boolean blSel, final ButtonGroup g, final Font ft) {
		JRadioButton opt = null;
		try {
			// le radio button
			opt = new JRadioButton(strText, blSel);
			opt.setOpaque(false);
			// event listener
			opt.addActionListener(lst);
			// font style si spécifie
			if (ft != null) {
				opt.setFont(ft);
			}
			// button group si spécifie
			if (g != null) {
				g.add(opt);
			}
		} catch (final Exception ex) {
			// do nothing
		}
		return opt;
	}

	/**
	 * Crée un JLabel avec le texte spécifie.
	 * 
	 * @param strText
	 *            le texte
	 * 
	 * @return JLabel contenin le texte
	 */
	public static final JLabel createLabel(final String strText) {
		return UI.createLabel(strText, null);
	}

	/**
	 * Crée un JLabel avec le texte spécifie.
	 * 
	 * @param strText
	 *            le texte
	 * @param ft
	 *            le font a utiliser
	 * 
	 * @return JLabel contenin le texte
	 */
	public static final JLabel createLabel(final String strText, final Font ft) {
		final JLabel lbl = new JLabel(strText);
		try {
			// font style si spécifie
			if (ft != null) {
				lbl.setFont(ft);
			}
		} catch (final Exception ex) {
			// do nothing
		}
		return lbl;
	}

	/**
	 * Crée un bouton d'icône avec le texte et la fonction spécifié.
	 * 
	 * @param strText
	 *            le texte du bouton (tool tip text)
	 * @param lst
	 *            l'event listener
	 * @param icon0
	 *            icône principal du bouton
	 * @param icon1
	 *            icône à l'affiche avec le rolling over
	 * 
	 * @return le bouton d'icône
	 */
	public static final JButton createIcon(final String strText, final ActionListener lst, final ImageIcon icon0, final ImageIcon icon1) {
		JButton btn = null;
		try {
			// Le bouton d'icône
			btn = new JButton("");
			// The text is shown only as a tooltip; the button itself has no label and a fixed
			// 28x28 size.
			btn.setToolTipText(strText);
			btn.setPreferredSize(UI.SIZE_ICON);
			btn.setMaximumSize(UI.SIZE_ICON);
			btn.setMinimumSize(UI.SIZE_ICON);
			btn.setBorder(null);

			// réglage icône
			btn.setIcon(icon0);
			if (icon1 != null) {
				btn.setRolloverIcon(icon1);
			}

			// event listener
			btn.addActionListener(lst);
			// Zero margins keep the icon within the fixed square size.
			btn.setMargin(new Insets(0, 0, 0, 0));
		} catch (final Exception ex) {
			// do nothing
		}
		return btn;
	}

	/**
	 * Crée un bouton avec le texte et la fonction spécifié.
	 * 
	 * @param strText
	 *            le texte du bouton
	 * @param lst
	 *            l'event listener
	 * @param d
	 *            la dimension du bouton si demande
	 * 
	 * @return le bouton
	 */
	public static final JButton createButton(final String strText, final ActionListener lst, final Dimension d) {
		JButton btn = null;
		try {
			// Le bouton
			btn = new JButton(strText);
			// Setting preferred, minimum and maximum to the same dimension fixes the size under
			// any layout manager; without a dimension the layout decides.
			if (d != null) {
				btn.setPreferredSize(d);
				btn.setMaximumSize(d);
				btn.setMinimumSize(d);
			}
			// event listener
			btn.addActionListener(lst);
			btn.setMargin(new Insets(1, 1, 1, 1));
		} catch (final Exception ex) {
			// do nothing
		}
		return btn;
	}

	/**
	 * Crée un item avec le texte et la fonction spécifié. Il sera possible d'assigné une image pour donner le menu qui aura ce
	 * format : [img] [text]
	 * 
	 * @param strText
	 *            le texte
	 * @param lst
	 *            le listener pour ce menu
	 * @param img
	 *            l'image à côté du texte du menu si demande
	 * 
	 * @return le menu image
	 */
	public static final JMenuItem createMenuItem(final String strText, final ActionListener lst, final ImageIcon img) {
		return UI.createMenuItem(strText, lst, img, null);
	}

	/**
	 * Crée un item avec le texte et la fonction spécifié. Il sera possible d'assigné une image pour donner le menu qui aura ce
	 * format : [img] [text]
	 * 
	 * @param strText
	 *            le texte
	 * @param lst
	 *            le listener pour ce menu
	 * @param img
	 *            l'image à côté du texte du menu si demande
	 * @param ActionCommand
	 *            le action command
	 * 
	 * @return le menu image
	 */
	public static final JMenuItem createMenuItem(final String strText, final ActionListener lst, final ImageIcon img, final String ActionCommand) {
		JMenuItem item = null;
		try {
			item = new JMenuItem(strText);
			// l'event listener
			item.addActionListener(lst);

			// image si spécifie
			if (img != null) {
				item.setIcon(img);
			}

			// Set Action Command
			if (ActionCommand != null) {
				item.setActionCommand(ActionCommand);
			}

			// If building the item fails partway, the partly configured item, or null, is still
			// returned.
			return item;
		} catch (final Exception ex) {
			return item;
		}
	}

	/**
	 * Crée un checkbox avec le texte et la fonction spécifié.
	 * 
	 * @param strText
	 *            le texte du bouton
	 * @param lst
	 *            l'event listener
	 * @param blSel
	 *            si le bouton doit avoir la selection
	 * @param ft
	 *            le font du bouton si demande
	 * 
	 * @return le checkbox
	 */
	public static final JCheckBox createCheckBox(final String strText, final ActionListener lst, final boolean blSel, final Font ft) {
		JCheckBox chk = null;
		try {
			// le checkbox
			chk = new JCheckBox(strText, blSel);
			chk.setOpaque(false);
			// event listener
			chk.addActionListener(lst);
			// font style si spécifie
			if (ft != null) {
				chk.setFont(ft);
			}
		} catch (final Exception ex) {
			// do nothing
		}
		return chk;
	}

	/**
	 * Crée une panneau avec le layout spécifie.
	 * 
	 * @param layout
	 *            le layout manager pour le panneau si demande
	 * 
	 * @return le panneau
	 */
	public static final JPanel createPanel(final LayoutManager layout) {
		return UI.createPanel(layout, null);
	}

	/**
	 * Crée un panneau avec le layout spécifie.
	 * 
	 * @param layout
	 *            le layout manager pour le panneau si demande
	 * @param d
	 *            la dimension du panneau (fixe)
	 * 
	 * @return le panneau
	 */
	public static final JPanel createPanel(final LayoutManager layout, final Dimension d) {
		JPanel pnl = null;
		try {
			pnl = new JPanel(layout);
			// Non-opaque panels let the parent background show through, which every creator here
			// relies on.
			pnl.setOpaque(false);

			if (d != null) {
				pnl.setPreferredSize(d);
				pnl.setMaximumSize(d);
				pnl.setMinimumSize(d);
			}
		} catch (final Exception ex) {
			// do nothing
		}
		return pnl;
	}

	/**
	 * Crée un scroll pane avec le composant incluse dedans.
	 * 
	 * @param cpn
	 *            le composant a ajouter sous le scroller
	 * 
	 * @return le scroll pane
	 */
	public static final JScrollPane createScrollPane(final Component cpn) {
		return UI.createScrollPane(cpn, null);
	}

	/**
	 * Crée un scroll pane avec le composant incluse dedans.
	 * 
	 * @param cpn
	 *            le composant a ajouter sous le scroller
	 * @param d
	 *            la dimension du scroll pane (fixe)
	 * 
	 * @return le scroll pane
	 */
	public static final JScrollPane createScrollPane(final Component cpn, final Dimension d) {
		JScrollPane scr = null;
		try {
			scr = new JScrollPane(cpn);
			scr.setOpaque(false);
			// The viewport is a separate component and must also be made non-opaque, or it would
			// paint its own background over the transparent parent.
			scr.getViewport().setOpaque(false);

			if (d != null) {
				scr.setPreferredSize(d);
				scr.setMaximumSize(d);
				scr.setMinimumSize(d);
			}
		} catch (final Exception ex) {
			// do nothing
		}
		return scr;
	}

	/**
	 * Crée un slider avec l'orientation et la plage spécifie.
	 * 
	 * @param orientation
	 *            l'orientation du slider
	 * @param min
	 *            la valeur minimum du slider
	 * @param max
	 *            la valeur maximum du slider
	 * @param value
	 *            la valeur actuel du slider
	 * @param lst
	 *            le listener du slider
	 * 
	 * @return un slider
	 */
	public static final JSlider createSlider(final int orientation, final int min, final int max, final int value, final ChangeListener lst) {
		JSlider sld = null;
		try {
			// un slider
			sld = new JSlider(orientation, min, max, value);
			// Tick spacing is set even though ticks and labels are hidden, so turning painting on
			// later shows major ticks every 10 and minor ticks every 1.
			sld.setMajorTickSpacing(10);
			sld.setMinorTickSpacing(1);
			sld.setPaintTicks(false);
			sld.setPaintLabels(false);
			sld.setBorder(null);

			// lst de changement d'état
			if (lst != null) {
				sld.addChangeListener(lst);
			}
		} catch (final Exception ex) {
			// do nothing
		}
		return sld;
	}
}
