/*
 * Writes simulation output to files the user picks: a rendered image through ImageIO, a text
 * report built by SOSKernel.generateInfos2, or a FITS file whose headers describe the simulation
 * specifications. Each export first calls askForSaveFile, which shows a Swing save dialog and
 * returns null on cancel or failure, and each export stops quietly on null. The image and text
 * saves add the expected extension when the chosen name lacks it; the FITS export uses the name
 * exactly as chosen. Exceptions are caught and passed to SOSKernel.fireError rather than thrown to
 * the caller.
 */
package kernel;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.security.AccessControlException;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import kernel.functions._Function;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;
import nom.tam.fits.FitsFactory;
import nom.tam.fits.Header;
import nom.tam.util.BufferedDataOutputStream;

import simulation.SEnv;
import simulation.SSpecs;
import simulation.components.SFilter;
import simulation.components.SImage;
import simulation.components.SNoise;

/**
 * Holds only static helpers and no state; each method catches its own exceptions.
 */
public class SOSInputOutput {
    
	/**
	 * strFormat is used both as the ImageIO format name and as the file extension. A null image
	 * returns before any dialog opens.
	 */
	public static final void saveImage(BufferedImage img, String strFormat, Component parent)
	{
		try {
			if(img == null) return;
			
			File file = askForSaveFile(parent);
			
			if(file!=null)
			{
				// The path is lowercased before the test, so with format png the name "Sky.PNG" is
				// kept while "sky" becomes "sky.png".
				if(!file.getAbsolutePath().toLowerCase().endsWith("."+strFormat))
				{
					file = new File(file.getAbsolutePath()+"."+strFormat);
				}
				
				// ImageIO.write returns false rather than throwing when no writer handles the
				// format, so that case writes nothing and reports nothing.
				ImageIO.write(img,strFormat,file);
			}
			
		} catch(Exception ex)  {
			SOSKernel.fireError(SOSInputOutput.class.getName(),"saveImage()",ex);
		}
	}
	
	/**
	 * Passes a writer and blAllData true, so the file gets the report with every source listed.
	 */
	public static final void saveSimulation(SEnv sEnv, Component parent)
	{
		try {
			File file = askForSaveFile(parent);
			
			if(file!=null)
			{
				// Same extension rule as saveImage, with ".txt" fixed.
				if(!file.getAbsolutePath().toLowerCase().endsWith(".txt"))
				{
					file = new File(file.getAbsolutePath()+".txt");
				}
				
				// Passing true and a writer sends every source line to the file, not only the
				// first 1000. The writer is closed even when the writing fails.
				try (BufferedWriter w = new BufferedWriter(new FileWriter(file))) {
					SOSKernel.generateInfos2(sEnv,true,w);
				}
			}
			
		} catch(Exception ex)  {
			SOSKernel.fireError(SOSInputOutput.class.getName(),"saveSimulation()",ex);
		}
	}

	/**
	 * Builds an in-memory Fits object holding one header-only HDU for the specifications followed
	 * by one HDU per image, then streams everything to the chosen file. The dialog is parented to
	 * the simulation frame.
	 */
	public static final void exportFITS(SEnv env) 
	{
		try {
			///////////////////////////////////////////////////////////////////////////////////////////////////////////////
			/** Asking for the file to write */
		    File dest = askForSaveFile(env.getSimFrame());
		    
		    if(dest == null)
		    	return;
		    
		    Fits fits = new Fits();
		    
		    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		    /** creates and write simulation specifications in the first HDU */
		    System.out.println(fits.toString()+"-- "+fits.getNumberOfHDUs());
		    // An empty Double array gives an HDU with no data, so the header cards carry all the
		    // content.
		    BasicHDU hduSpecs = FitsFactory.HDUFactory(new Double[0][]);
		    Header hdrSpecs = hduSpecs.getHeader();

		    // common specifications
		    SSpecs specs = env.getSimSpecs();
		    // The key is padded to eight characters, the FITS keyword width.
		    hdrSpecs.addValue("NIMAGES ",specs.getImagesCount(),"number of images");

		    // noises specifications
		    for(int i=0; i<specs.getNoises().size(); i++)
		    {
		    	SNoise noise = (SNoise)specs.getNoises().get(i);
		    	// Each noise gets a pair of keys by list position, such as NSDC0 and NSFC0. A
		    	// four-letter prefix plus the index fits the eight-character keyword width while
		    	// the index stays below 10000.
		    	hdrSpecs.addValue("NSDC"+i,noise.getDescription(),"image size x (px)");
		    	hdrSpecs.addValue("NSFC"+i,noise.getFunction(),"image size y (px)");
		    }
		    
		    // functions specifications
		    for(int i=0; i<specs.getDistributionFunctions().size(); i++)
		    {
		    	_Function function = (_Function)specs.getDistributionFunctions().get(i);
		    	hdrSpecs.addValue("FNDC"+i,function.getDescription(),"image size x (px)");
		    	hdrSpecs.addValue("FNNM"+i,function.getName(),"image size y (px)");
		    	hdrSpecs.addValue("FNFC"+i,function.getFunction(),"image size y (px)");
		    }
		    
		    // filters specifications
		    for(int i=0; i<specs.getFilters().size(); i++)
		    {
		    	SFilter filter = (SFilter)specs.getFilters().get(i);
		    	hdrSpecs.addValue("FLLC"+i,filter.lambdaCenterInMeter(),"image size x (px)");
		    	hdrSpecs.addValue("FLDC"+i,filter.dlambdaInMeter(),"image size y (px)");
		    }
		    
		    // variables specifications
		    int j = 0;
		    // Variables come from an Enumeration, so the separate counter j numbers the VRNM/VRDC
		    // pairs in whatever order the enumeration yields.
		    for(Enumeration e = specs.getVariableNames(); e.hasMoreElements();)
		    {
		    	String variable = (String)e.nextElement();
		    	hdrSpecs.addValue("VRNM"+j,variable,"image size x (px)");
		    	hdrSpecs.addValue("VRDC"+j,specs.getVariableDescription(variable),"image size y (px)");
		    	j++;
		    }

		    // adds the HDU
		    fits.addHDU(hduSpecs);
		    System.out.println(fits.toString()+"-- "+fits.getNumberOfHDUs());
		    
		    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		    /** creates and write one HDU for each image */
		    for(int i=0; i<specs.getImagesCount(); i++)
		    {
		    	SImage image = specs.getImageAt(i);

		    	// creates the HDU
		    	BasicHDU hduImage = FitsFactory.HDUFactory(new Double[0][]);
		    	Header hdrImage = hduImage.getHeader();
			    	    
			    // writes image specs
		    	hdrImage.addValue("SIZEX   ",image.getImageSizeX(),"image size x (px)");
		    	hdrImage.addValue("SIZEY   ",image.getImageSizeY(),"image size y (px)");
		    	hdrImage.addValue("PIXRES  ",image.getPixelResolution(),"resolution of one pixel (arcsec)");
		    	hdrImage.addValue("GENSIZE ",image.getGenerationObjectsSize(),"maximum size of generated objets (px)");
		    	hdrImage.addValue("NORMVAL ",image.getNormalisationValue(),"normalization value");
		    	hdrImage.addValue("NORMPOW ",image.getNormalisationPower(),"normalization power");

		        // adds the images to the Fits
			    fits.addHDU(hduImage);
		    }
	    	    
		    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		    /** Writes the file on the disk */
		    try (BufferedDataOutputStream s = new BufferedDataOutputStream(new FileOutputStream(dest))) {
		    	// The try-with-resources block closes the stream even if writing fails, and the
		    	// failure then reaches fireError like any other.
		    	fits.write(s);
		    }
		    
		} catch(Exception ex)  {
			SOSKernel.fireError(SOSInputOutput.class.getName(),"exportData()",ex);
		}
	}
	
	/** 
	 *  Asks the user for a path to save a file on local disk (pathway may be set in the 
	 *  common dialog, as well as the file name.
	 *  */
	public static final File askForSaveFile(Component parent)
	{
		try {
			// prepares the dialog
	        JFileChooser chooser = new JFileChooser();
	        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	        chooser.setDialogTitle("Fichier de destination...");
	        // Clearing the selection opens the dialog with no preset name.
	        chooser.setSelectedFile(null);
	        
	        // Opens the dialog and get the return
	        int retval = chooser.showSaveDialog(parent);
	        
	        // Any result other than approval, including a dialog error, yields null.
	        if (retval != JFileChooser.APPROVE_OPTION) // "Annuler" was clicked
	            return null; 
	        
	        File theFile = chooser.getSelectedFile();
	        if(theFile == null)
	        	return null;
	        
	        return theFile;
	        
		} catch(Exception ex)
		{
			// A security manager, as in an applet sandbox, throws AccessControlException when it
			// forbids file access. That case shows the applet message and returns without logging.
			if(ex instanceof AccessControlException)
			{
				JOptionPane.showMessageDialog(parent,
					    "Impossible de parcourir les fichiers locaux depuis une Applet.\n"
					   +"Pour cela, vous devez lancer l'application en local.",
					    "Parcourir les fichiers",
					    JOptionPane.ERROR_MESSAGE);
				return null;
			}
			else
			{
				// Other failures show a general message and, unlike the applet case, are also sent
				// to fireError before null is returned.
				JOptionPane.showMessageDialog(parent,
					    "Impossible de parcourir les fichiers locaux.\n"
					   +"Si ce n'est pas le cas, lancez l'application en local.",
					    "Parcourir les fichiers",
					    JOptionPane.ERROR_MESSAGE);
			}
			SOSKernel.fireError(SOSInputOutput.class.getName(),"askForSaveFile()",ex);
		}
		return null;
	}
	
}
