/*
 * Builds a read-only credits and licence panel. One long text block, with the kernel's version
 * number spliced in, goes into a monospaced, non-editable text area inside a scroll pane. That
 * scroll pane fills the single cell of a GridBagLayout panel, which is handed to
 * SOSFrame.setContent. All the work happens in the constructor, and a failure at any step is
 * reported through SOSKernel.fireError instead of being thrown to the caller.
 */
package ui.simulation.frames;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import kernel.SOSKernel;

import ressources.Lang;

import ui.UI;
import ui.simulation.SFrame;
import ui.simulation.SOSFrame;

/**
 * The dialog holds no state of its own beyond what SOSFrame keeps, and reads nothing from the
 * simulation, so it only needs a parent SFrame to be built.
 */
public class AboutFrame extends SOSFrame {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Passes SOSFrame the parent frame, the shared information title from Lang and the close-only
	 * button set, along with the two boolean flags.
	 */
	public AboutFrame(SFrame frame) {
		super(frame, Lang.STR_TITLE_INFORMATIONS, true, false, BUTTONS_CLOSE);
		
		// Everything after the super call is guarded, so an exception while building the text or
		// the components can leave the dialog without its content instead of failing the caller.
		try {			 
			// The text is fixed except for SOSKernel.APPLET_VERSION, which is concatenated once at
			// construction. Most lines are padded with spaces to the width of the dashed rules,
			// and one long reference is split over two lines to stay within that width. A longer
			// version string pushes its own line past the rules.
			String aboutText =
				" ------------------------------------------------------------\n" +
				"                    SOS Simulator v."+SOSKernel.APPLET_VERSION+"                   \n" +
				" ------------------------------------------------------------\n" +
				"          Copyright (c) 2006-2008 GNU Public Licence         \n" +
				"                <http://sos-project.example>                 \n" +
				"                 Jean DUPONT, Marie MARTIN                   \n" +
				" ------------------------------------------------------------\n" +
				"                                                             \n" +
				" SUPPORT & HELP                                              \n" +
				"  On our website : http://sos-project.example                \n" +
				"                                                             \n" +
				" MATHEMATICAL PARSER                                         \n" +
				"  SOS Project Simulator uses the Java Math Expression Parser.\n" +
				"  More at : https://sourceforge.net/projects/jep/            \n" +
				"                                                             \n" +
				" RESSOURCES                                                  \n" +
				" - objects distributions :                                   \n" +
				"    <http://lully.as.arizona.edu/Model/#SourceCounts>        \n" +
				" - unit conversions :                                        \n" +
				"    <http://vizier.u-strasbg.fr/cgi-bin/Unit>                \n" +
				"    <http://minnie.tuhs.org/UnixTree/V6/usr/lib/units.html>  \n" +
				" - monte-carlo algorithm :                                   \n" +
				"    <http://www.cabrijava.net/article.php3?id_article=9>     \n" +
				" - bessel functions :                                        \n" +
				"    <https://jme.dev.java.net/source/browse/jme/src/com/jme/m\n" +
				"    ath/Bessel.java?rev=1.5&view=markup>                     \n" +
				"                                                             \n" +
				" LICENCES                                                    \n" +
				"  SOS Project <http://sos-project.example>                   \n" +
				"  Copyright (c) 2006-2008 GNU Public Licence                 \n" +
				"                                                             \n" +
				"  This program is free software; you can redistribute it     \n" +
				" and/or modify it under the terms of the GNU General Public  \n" +
				" License as published by the Free Software Foundation; either\n" +
				" version 2 of the License, or any later version.             \n" +
				"                                                             \n" +
				"  This program is distributed in the hope that it will be    \n" +
				" useful, but WITHOUT ANY WARRANTY; without even the implied  \n" +
				" warranty of MERCHANTABILITY or FITNESS FOR A PARTICULAR     \n" +
				" PURPOSE. See the GNU General Public License for more        \n" +
				" details.                                                    \n" +
				"                                                             \n" +
				"  You should have received a copy of the GNU General Public  \n" +
				" License along with this program; if not, write to the Free  \n" +
				" Software Foundation, Inc., 59 Temple Place, Suite 330,      \n" +
				" Boston, MA  02111-1307  USA                                 \n" +
				"                                                             \n" +
				" ------------------------------------------------------------\n" +
				"                                                             \n" +
				"  Bessel functions                                           \n" +
				"  Copyright (c) 2003-2006 jMonkeyEngine                      \n" +
				"  All rights reserved.                                       \n" +
				"                                                             \n" +
				"  Redistribution and use in source and binary forms, with or \n" +
				" without modification, are permitted provided that the       \n" +
				" following conditions are met :                              \n" +
				"                                                             \n" +
				" * Redistributions of source code must retain the above      \n" +
				"   copyright notice, this list of conditions and the         \n" +
				"   following disclaimer.                                     \n" +
				"                                                             \n" +
				" * Redistributions in binary form must reproduce the above   \n" +
				"   copyright notice, this list of conditions and the         \n" +
				"   following disclaimer in the documentation and/or other    \n" +
				"   materials provided with the distribution.                 \n" +
				"                                                             \n" +
				" * Neither the name of 'jMonkeyEngine' nor the names of its  \n" +
				"   contributors may be used to endorse or promote products   \n" +
				"   derived from this software without specific prior written \n" +
				"   permission.                                               \n" +
				"                                                             \n" +
				"  THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND     \n" +
				" CONTRIBUTORS \"AS IS\" AND ANY EXPRESS OR IMPLIED WARRANTIES, \n" +
				" INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF    \n" +
				" MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE    \n" +
				" DISCLAIMED. IN NO EVENT SHALL THE COPYRIGHT OWNER OR        \n" +
				" CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL,\n" +
				" SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING,    \n" +
				" BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR      \n" +
				" SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS        \n" +
				" INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY,\n" +
				" WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING   \n" +
				" NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE  \n" +
				" OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH\n" +
				" DAMAGE.                                                     \n" +
				"                                                             \n";		
			
			// UI.createTextArea receives the whole block up front, and nothing later in the class
			// changes the text.
			JTextArea txt = UI.createTextArea(aboutText);
			// Read-only, so the licence text cannot be altered in the dialog; a non-editable
			// JTextArea still lets the user select and copy it.
			txt.setEditable(false);
			// The monospaced font is what keeps the padded lines and dashed rules lined up; with a
			// proportional font the framing would no longer align.
			txt.setFont(UI.FONT_PLAIN_MONOSPACED);	
			
			// One cell at (0,0) with weights 1,1 and fill BOTH, so the scroll pane takes all extra
			// room when the dialog grows. The insets leave 3 pixels on the top, left and right and
			// none at the bottom.
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 0, 3), 0, 0);
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
			// UI.createScrollPane is given a 460 by 380 size, so the long block is read by
			// scrolling instead of growing the dialog.
			pnlGridBag.add(UI.createScrollPane(txt, new Dimension(460, 380)), c);
			// setContent comes last, after every component exists, so a failure earlier installs
			// no half-built content.
			setContent(pnlGridBag);
		} catch (Exception ex) {
			// The method label passed here reads AboutDialog() rather than the constructor's name,
			// so search for that string when tracing a reported error back to this class.
			SOSKernel.fireError(this.getClass().getName(), "AboutDialog()", ex);
		}
	}
}
