/*
 * Side panel that edits the current image's generation radius with a slider. fillContent loads the
 * value from the specification's actual image when the dialog becomes visible or the image
 * changes, and keeps that image in a field for saveGeneration to write to later. While the slider
 * is pressed or dragged, the editor's image zone previews the radius, and the preview is reset to
 * 0 on release. Save stores the value, Apply stores it and runs the generator, and both buttons
 * are disabled during a simulation.
 */
package ui.simulation.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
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

/**
 * Class GenerationDialog
 * 
 * Is the panel dedicated to the generation settings of the actual image.
 */

public class GenerationDialog extends SOSDialog implements
		_SSpecsListener,
		ActionListener,
		MouseListener,
		ChangeListener
{
	
	//VERSION NUMBER AND STREAM
	private static final long serialVersionUID = 1L;

	//COMPONENTS
	private JButton btnUpdate = null;
	/**
	 * Stores the slider value in the image without regenerating.
	 */
	private JButton btnSave = null;
	private JSlider sliderSize = null;
	/**
	 * Shows "-" until fillContent or a slider change writes the number.
	 */
	private JLabel lblValue = null;
	
	//THE CURRENT IMAGE
	private SImage image = null;
	
	/**
	 * GenerationDialog()
	 * Constructor, initialize the panel components.
	 * 
	 * @param sEnv
	 */
	public GenerationDialog(SEnv sEnv)
	{
		
		//SUPER CONSTRUCTOR
		super(sEnv, Lang.STR_TITLE_GENERATE_OBJECTS, false, 3, SOSDIALOG_MODE_LEFT_LATERAL);
		
		try{
			
			// The content is built before the dialog registers as a listener, so the buttons exist
			// when onSimulationStateChanged first arrives.
			buildContent();
			env.getSimSpecs().addSpecsListener(this);
			onContentBuilded();
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "GenerationDialog()", ex);
			
		}
		
	}
	
	/**
	 * buildContent()
	 * Builds the components of this dialog.
	 */
	private final void buildContent()
	{
		
		try{
			
			// THE INSIDE CONTENT PART
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
					new Insets(3, 3, 0, 3), 0, 0);
			
				theContent = UI.createPanel(new GridBagLayout());
				theContent.add(UI.createLabel("Rayon de calcul", UI.FONT_BOLD), c);
				c.gridx++;
				// Right-aligned in the second column, opposite the caption.
				theContent.add(lblValue = UI.createLabel("-", UI.FONT_PLAIN_SMALL), c);
				lblValue.setHorizontalAlignment(JLabel.RIGHT);
					
				// THE GENERATION SIZE SLIDER
				c.gridy++;
				c.gridx = 0;
				// The slider spans both columns under the caption and the value label.
				c.gridwidth = 2;
				theContent.add(sliderSize = UI.createSlider(JSlider.HORIZONTAL, 
						10, 
						100, 
						10, 
						this), c);
				
				// WE ADD THE MOUSE LISTENER TO THE SLIDER
				sliderSize.addMouseListener(this);
				
				// FIXED PREFERRED WIDTH
				sliderSize.setPreferredSize(new Dimension(320, sliderSize.getPreferredSize().height));
				
				// AND FINALY, THE SAVE AND UPDATE BUTTONS
				c.gridy++;
				c.gridx = 0;
				c.gridwidth = 2;
				// Only this last row gets a bottom inset, giving the dialog its lower margin.
				c.insets = new Insets(3, 3, 3, 3);
				btnSave = UI.createButton("Enregistrer", this, null);
				btnUpdate = UI.createButton("Appliquer", this, null);
				theContent.add(UI.createButtonsPanel(new JButton[]{btnSave, btnUpdate}), c);
				
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "buildContent()", ex);
			
		}
		
	}
	
	/**
	 * fillContent()
	 * Loads the actual image's generation size into the components.
	 */
	private final void fillContent()
	{
		
		try{
			
			// A hidden dialog skips loading; onDialogBecomeVisible calls this again when shown, so
			// image is only rebound while visible.
			if(!isVisible()) return;
			
			image = env.getSimSpecs().getActualImage();
			// setValue can fire stateChanged, which sees no adjustment and resets the zone's
			// preview size to 0.
			sliderSize.setValue(image.getGenerationObjectsSize());
			lblValue.setText("" + image.getGenerationObjectsSize());
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "fillContent()", ex);
			
		}
		
	}
	
	/**
	 * saveGeneration()
	 * Stores the slider value (at least 10) in the current image.
	 */
	private final void saveGeneration()
	{
		
		try{
			
			int opt;
			try{
				
				opt = sliderSize.getValue();
				// Values below 10 are raised to 10, so 7 is stored as 10.
				if(opt < 10) opt = 10;
				image.setGenerationObjectsSize(opt);
				
			}catch(Exception e){}
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "startGeneration()", ex);
			
		}
		
	}
	
	/**
	 * updateGeneration()
	 * Saves the settings and starts the generation.
	 */
	private final void updateGeneration()
	{
		
		try{
			
			saveGeneration();
			// Saving first ensures the generator sees the new radius.
			SOSGenerator.generate(env);
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "updateGeneration()", ex);
			
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent ae)
	{
		
		super.actionPerformed(ae);
		
		try{
			
			// Apply both saves and generates; Save only saves.
			if(ae.getSource() == btnUpdate){
				
				updateGeneration();
				
				return;
				
			}
			
			if(ae.getSource() == btnSave){
				
				saveGeneration();
				
				return;
				
			}
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "actionPerformed()", ex);
			
		}
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e)
	{
		
		try{
			
			// The label follows the slider on every change, including during a drag.
			lblValue.setText("" + sliderSize.getValue());
			
			// While dragging, the image zone previews the radius. When the adjustment ends it is
			// reset to 0.
			if(sliderSize.getValueIsAdjusting()){
				
				env.getSimFrame().getEditor().getImageCanvas().getImageZone().setGenerationSize(sliderSize.getValue());
				
			}else{
				
				env.getSimFrame().getEditor().getImageCanvas().getImageZone().setGenerationSize(0);
				
			}
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "stateChanged()", ex);
			
		}
		
	}

	/**
	 * Each time the dialog is shown, it reloads the current image's value.
	 */
	public void onDialogBecomeVisible()
	{
		
		fillContent();
		
	}
	
	public void onSimulationStateChanged(boolean blIsSimulating)
	{
		
		try{
			
			btnUpdate.setEnabled(!blIsSimulating);
			// Saving is blocked during a simulation as well, not just applying.
			btnSave.setEnabled(!blIsSimulating);
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "onSimulationStateChanged()", ex);
			
		}
		
	}
	
	public void onSimulationImageChanged(SImage newImage)
	{

		// A new actual image is reloaded so later saves go to it rather than to the previous one.
		fillContent();
		
	}
	
	public void onSimulationComponentsChanged()
	{}
	
	public void onSimulationStageChanged(int iSimulationState)
	{
		
		
		
	}
	
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber)
	{
		
		
		
	}

	/**
	 * A press alone, with no drag, still shows the preview at the current value.
	 */
	public void mousePressed(MouseEvent e)
	{
		
		env.getSimFrame().getEditor().getImageCanvas().getImageZone().setGenerationSize(sliderSize.getValue());
		
	}

	/**
	 * Resets the preview to 0 on release, matching the end-of-drag case in stateChanged.
	 */
	public void mouseReleased(MouseEvent e)
	{
		
		env.getSimFrame().getEditor().getImageCanvas().getImageZone().setGenerationSize(0);
		
	}
	
	public void mouseEntered(MouseEvent e)
	{}

	public void mouseExited(MouseEvent e)
	{}

	public void mouseClicked(MouseEvent e)
	{}
	
}
