/*
 * Lets the user tune the current image's normalisation with two sliders: a delta from 0 to 1000,
 * and a power whose slider position is divided by 100, so positions 1 to 200 give 0.01 to 2.00.
 * fillContent copies the image's values into the sliders and labels with the change listener
 * detached. stateChanged writes a slider's value back to the image and reruns the generator once
 * dragging ends. The sliders start disabled and are switched by onSimulationStateChanged, and a
 * new image or the dialog becoming visible refills them.
 */
package ui.simulation.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import kernel.SOSGenerator;
import kernel.SOSKernel;

import ressources.Lang;

import simulation.SEnv;
import simulation._SSpecsListener;
import simulation.components.SImage;

import ui.UI;
import ui.simulation.SOSDialog;
import ui.simulation.SOSFrame;

public class NormalizationDialog extends SOSDialog implements  _SSpecsListener, ChangeListener {

	

	private static final long serialVersionUID = 1L;

	private JSlider sliderNorma = null;
	private JSlider sliderPuiss = null;
	private JLabel lblNorma = null;
	private JLabel lblPuiss = null;


	private SImage image = null;

	public NormalizationDialog(SEnv sEnv) {
		super(sEnv, Lang.STR_TITLE_NORMALIZATION, false, SOSFrame.BUTTONS_CLOSE, SOSDIALOG_MODE_LEFT_LATERAL);
		try {
			buildContent();
			env.getSimSpecs().addSpecsListener(this);
			onContentBuilded();
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),"NormalizationDialog()",ex);
		}
	}
	
	private final void buildContent() {
		try
		{
			GridBagConstraints c = new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(3,3,0,3),0,0);

			theContent = UI.createPanel(new GridBagLayout());
			theContent.add(UI.createLabel(Lang.STR_OPT_IMAGE_NORM_DELTA,UI.FONT_BOLD), c); 
			c.gridx=1;theContent.add(lblNorma = UI.createLabel("-",UI.FONT_PLAIN), c);lblNorma.setHorizontalAlignment(SwingConstants.RIGHT);
			c.gridy++;c.gridx=0;c.gridwidth=2;sliderNorma = UI.createSlider(JSlider.HORIZONTAL,0,1000,0,null);sliderNorma.setEnabled(false);sliderNorma.setPreferredSize(new Dimension(320,sliderNorma.getPreferredSize().height));
			theContent.add(sliderNorma, c);
			
				c.gridy++;c.gridx=0;c.gridwidth=1;
					theContent.add(UI.createLabel(Lang.STR_OPT_IMAGE_NORM_LOG,UI.FONT_BOLD), c); 
					c.gridx=1;theContent.add(lblPuiss = UI.createLabel("-",UI.FONT_PLAIN), c);lblPuiss.setHorizontalAlignment(SwingConstants.RIGHT);
				c.gridy++;c.gridx=0;c.gridwidth=2;c.insets = new Insets(3,3,3,3);
					// Power slider positions are hundredths of the power, from 0.01 to 2.00.
					sliderPuiss = UI.createSlider(JSlider.HORIZONTAL,1,200,1,null);sliderPuiss.setEnabled(false);
					theContent.add(sliderPuiss, c);
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),"buildContent()",ex);
		}
	}


	private final void fillContent() {
		try
		{
			// A hidden dialog is not filled, and onDialogBecomeVisible fills it when shown.
			if(!isVisible()) return;
			
			image = env.getSimSpecs().getActualImage();
			
			// Listeners come off before setValue so loading the image's values does not fire
			// stateChanged and rerun the generator. Removing first also keeps one registration per
			// slider across repeated fills.
			sliderNorma.removeChangeListener(this);
			sliderPuiss.removeChangeListener(this);
			
			lblNorma.setText(new StringBuffer().append(image.getNormalisationValue()).toString());
			sliderNorma.setValue(image.getNormalisationValue());

			lblPuiss.setText(new StringBuffer().append(image.getNormalisationPower()).toString());
			// Pads one-decimal powers to two places: "1.5" becomes "1.50", while "1.25" has length
			// 4 and is left as is.
			if(lblPuiss.getText().length()==3) lblPuiss.setText(new StringBuffer().append(lblPuiss.getText()).append("0").toString());
			// Power 1.25 maps to slider position 125. It is rounded, as 0.29*100 is just below 29.
			sliderPuiss.setValue((int)Math.round(image.getNormalisationPower()*100));

			sliderNorma.addChangeListener(this);
			sliderPuiss.addChangeListener(this);
		}
		catch (Exception ex)
		{SOSKernel.fireError(getClass().getName(),"fillContent()",ex);}
	}

	public void stateChanged(ChangeEvent e) {
		try 
		{
			if(e.getSource() == sliderNorma)
			{
				lblNorma.setText(new StringBuffer().append(sliderNorma.getValue()).toString());
				// While dragging, only the label follows. The image is changed and the generator
				// rerun once the knob is released.
				if(!sliderNorma.getValueIsAdjusting())
				{
					image.setNormalisationValue(sliderNorma.getValue());
					SOSGenerator.generate(env);
				}
				return;
			}
			if(e.getSource() == sliderPuiss)
			{
				// Slider position 125 gives a power of 1.25.
				double val = sliderPuiss.getValue()/100.0;
				lblPuiss.setText(new StringBuffer().append(val).toString());
				// Same padding as in fillContent, so "0.5" shows as "0.50".
				if(lblPuiss.getText().length()==3) lblPuiss.setText(new StringBuffer().append(lblPuiss.getText()).append("0").toString());
				if(!sliderPuiss.getValueIsAdjusting())
				{
					image.setNormalisationPower(val);
					SOSGenerator.generate(env);
				}
				return;
			}
		}  catch (Exception ex) 	   {SOSKernel.fireError(getClass().getName(),"stateChanged()",ex);}
	}

	public void onDialogBecomeVisible() {		fillContent();	}
	public void onSimulationComponentsChanged() {}
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}
	public void onSimulationImageChanged(SImage newImage) {fillContent();}
	public void onSimulationStateChanged(boolean blIsSimulating) 	{
		try {
		// The sliders are enabled nowhere else in this class, so they stay disabled until a
		// simulation state is reported.
		sliderNorma.setEnabled(!blIsSimulating);
		sliderPuiss.setEnabled(!blIsSimulating);
		} catch (Exception ex) {SOSKernel.fireError(getClass().getName(),"onSimulationStateChanged()",ex);} }

	public void onSimulationStageChanged(int iSimulationState) {}
}
