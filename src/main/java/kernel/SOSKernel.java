/*
 * Static services for the simulator: applet title, size, colour and mode settings, a string
 * replacement helper, a save-file dialog, plain-text simulation reports and an error logger.
 * Reports pad each title and value with dots through getInfo. generateInfos gives a header and
 * image summary, while generateInfos2 adds the source list and can stream it to a writer. Errors
 * caught in these classes go to fireError, which prints them and, once setLogger has supplied a
 * text area, appends a line to that single shared area.
 */
package kernel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.security.AccessControlException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import kernel.maths.Maths;

import simulation.SEnv;
import simulation.components.SImage;
import simulation.components.SSource;

public class SOSKernel {

	//////////////////////////////////////////////////////////////////////////////////////////////
	/** Applet. */
	public static final String APPLET_VERSION = "1.007a";
	public static final String APPLET_TITLE = "sos.project simulator v."+APPLET_VERSION;

	/**
	 * These fields are public, static and not final, so any code can change the default size and
	 * background colour at run time.
	 */
	public static int APPLET_WIDTH = 540;
	public static int APPLET_HEIGHT = 420;
	public static Color APPLET_COLOR = new Color(0xFFFFFF);

	public static final int SOS_MODE_UNDEF = 0;
	public static final int SOS_MODE_APPLET = 1;
	public static final int SOS_MODE_LOCAL = 2;

	/**
	 * Starts as SOS_MODE_UNDEF and, being public and mutable, can be reassigned by any class.
	 */
	public static int SOS_CURRENT_MODE = SOS_MODE_UNDEF;

	//////////////////////////////////////////////////////////////////////////////////////////////
	/** Error logger. */
	private static JTextArea txtLogs = null;

	/**
	 * Replaces each non-overlapping occurrence of strToFind, scanning left to right. A null source
	 * or search string returns an empty string, and a null replacement counts as empty.
	 */
	public static final String replace(String strSource, String strToFind, String strToPut)
	{
		try {
			if(strSource==null || strToFind == null) return "";

			int iTxtLen = strSource.length();
			int iFindLen = strToFind.length();
			int i=0;

			String strDone = "";

			String strPut = "";
			if(strToPut != null) strPut = strToPut;

			// Example: replace("aaa","aa","b") matches at index 0 and jumps to 2. That leaves too
			// few characters for another match, so the last "a" is copied, giving "ba".
			while(i<iTxtLen)
			{
				// An empty search string never matches, so the source is copied unchanged instead
				// of looping forever.
				boolean blFind = false;

				// recherche si le mot est trouvé
				if(iFindLen > 0 && i<=iTxtLen-iFindLen)
					if(strToFind.equals(strSource.substring(i,i+iFindLen)))
					{
						strDone += strPut;
						// Skipping past the whole match keeps matched text from being scanned
						// again.
						i += iFindLen;
						blFind = true;
					}

				// si le mot n'a pas été trouvé on ajoute le caractère
				if(!blFind) { strDone += strSource.charAt(i); i++; }
			}

			return strDone;
		} catch(Exception ex) { SOSKernel.fireError(SOSKernel.class.getName(),"replace()",ex); }

		// Reached only after a caught exception, and returns the source unchanged.
		return strSource;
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
	        // With no preset selection, the dialog opens without a file name.
	        chooser.setSelectedFile(null);
	        
	        // Opens the dialog and get the return
	        int retval = chooser.showSaveDialog(parent);
	        
	        // Cancel, closing the dialog or a dialog error all lead to null.
	        if (retval != JFileChooser.APPROVE_OPTION) // "Annuler" was clicked
	            return null; 
	        
	        File theFile = chooser.getSelectedFile();
	        if(theFile == null)
	        	return null;
	        
	        return theFile;
	        
		} catch(Exception ex)
		{
			// Thrown when a security manager, as in an applet, forbids local file access. The user
			// is told to run locally, and nothing is logged.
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
				// Other failures show a general message and then fall through to fireError.
				JOptionPane.showMessageDialog(parent,
					    "Impossible de parcourir les fichiers locaux.\n"
					   +"Si ce n'est pas le cas, lancez l'application en local.",
					    "Parcourir les fichiers",
					    JOptionPane.ERROR_MESSAGE);
			}
			SOSKernel.fireError(SOSKernel.class.getName(),"askForSaveFile()",ex);
		}
		return null;
	}

	/**
	 * Builds one report line: a space, the title, a space, a run of dots, a space, the value and a
	 * newline.
	 */
	private static final String getInfo(String strTitle, String strValue)
	{
		String str = " "+strTitle+" ";	
		try {
			// The dot count is 58 minus both text lengths, so short entries end at the same
			// column. For "count" and "12" it adds 51 dots, giving a 61-character line. If the
			// texts total more than 58 characters, no dots are added.
			for(int i=0; i<58-strTitle.length()-strValue.length(); i++)
				str += ".";
			str += " "+strValue+"\n";
		} catch(Exception ex) { SOSKernel.fireError(SOSGenerator.class.getName(),"getInfo()",ex); }
		
		return str;
	}
	
	/**
	 * Builds the title block plus the general and image-property sections for the actual image,
	 * ending with the COMPONENTS heading but no components.
	 */
	public static final String generateInfos(SEnv sEnv)
	{
		String str = "";
		// The image is fetched before the try block, so a failure here reaches the caller instead
		// of fireError. A failure inside the try returns the text built up to that point.
		SImage image = sEnv.getSimSpecs().getActualImage();
		try {
			str = " ------------------------------------------------------------\n"+
		          "                    SOS Simulator v."+APPLET_VERSION+"                   \n"+
		          " ------------------------------------------------------------\n"+
		          "          Copyright (c) 2006-2008 GNU Public Licence         \n"+
		          "                 <http://simulator.example>                  \n"+
		          "                  Jean DUPONT, Marie MARTIN                  \n"+
		          " ------------------------------------------------------------\n" +
		          "                                                             \n"+
		          "                    Simulation results                       \n" +
		          "                                                             \n" +
		          "GENERAL INFORMATIONS                                         \n";
			str += getInfo("pixel resolution",image.getPixelResolution()+" arcsec");
			str += getInfo("image size",image.getImageSizeX()+" x "+image.getImageSizeY()+" px");
			// Angular size is pixel count times pixel resolution; 256 px at 0.5 arcsec gives 128.0
			// arcsec.
			str += getInfo("image resolution",(image.getImageSizeX()*image.getPixelResolution())+" x "+
											  (image.getImageSizeY()*image.getPixelResolution())+" arcsec");
			// Filter wavelengths are stored in metres and shown in micrometres by multiplying by
			// 1e6, so 2.2E-6 m prints as about 2.2 µm.
			str += getInfo("filter",(image.getFilterMono().lambdaCenterInMeter()*1.E6)+" \u00b5m, delta : "+
					               (image.getFilterMono().dlambdaInMeter()*1.E6)+" \u00b5m");
			
			str += getInfo("filter desc.",image.getFilterMono().getDescription());
			str += "                                                             \n";
			str += "IMAGE PROPERTIES                                             \n";
			str += getInfo("normalization delta",image.getNormalisationValue()+"");
			str += getInfo("normalization power",image.getNormalisationPower()+"");
			str += getInfo("generation limit",image.getGenerationObjectsSize()+" px");
			str += "                                                             \n";
			str += "COMPONENTS                                                   \n";
			
		} catch(Exception ex) { SOSKernel.fireError(SOSGenerator.class.getName(),"generateInfos()",ex); }

		return str;
	}
	
	/**
	 * Builds the report for the actual image. With a non-null writer, it also writes the report in
	 * pieces as it goes: the header once the source count is added, then each source line, then
	 * the closing lines. Without a writer, source lines are added to the returned string instead.
	 * With a writer, the returned string has no source lines. When blAllData is false, only the
	 * first 1000 sources are listed.
	 */
	public static final String generateInfos2(SEnv sEnv, boolean blAllData, BufferedWriter w)
	{
		String strInfos = "";
		String strEnd = "";
		SImage image = sEnv.getSimSpecs().getActualImage();
		try {
			strInfos = "-------------------------------------------------------------\n"+
		          "                    Simulation results                       \n" +
		          "-------------------------------------------------------------\n"+
		          " Copyright (C) 2006 SOS Project <http://simulator.example>   \n"+
		          " Jean DUPONT @ OAMP <http://jdupont.example>                 \n"+
		          " Marie MARTIN @ CMI <http://mmartin.example>                 \n" +
		          "-------------------------------------------------------------\n" +
		          "                                                             \n"+
		          "GENERAL INFORMATIONS                                         \n";
			strInfos += getInfo("pixel resolution",image.getPixelResolution()+" arcsec");
			strInfos += getInfo("image size",image.getImageSizeX()+" x "+image.getImageSizeY()+" px");
			strInfos += getInfo("image resolution",(image.getImageSizeX()*image.getPixelResolution())+" x "+
											  (image.getImageSizeY()*image.getPixelResolution())+" arcsec");
			strInfos += getInfo("filter",(image.getFilterMono().lambdaCenterInMeter()*1.E6)+" \u00b5m, delta : "+
	                						   (image.getFilterMono().dlambdaInMeter()*1.E6)+" \u00b5m");
			strInfos += getInfo("filter desc.",image.getFilterMono().getDescription());
			strInfos += "                                                             \n";
			strInfos += "IMAGE PROPERTIES                                             \n";
			strInfos += getInfo("normalization delta",image.getNormalisationValue()+"");
			strInfos += getInfo("normalization power",image.getNormalisationPower()+"");
			strInfos += getInfo("generation limit",image.getGenerationObjectsSize()+" px");
			strInfos += "                                                             \n";

			// The sources list is looked up again at each use, so its size is read afresh on every
			// loop test.
			if(sEnv.getSimSpecs().getSourcesManager().getSources().size()>0)
			{
				strInfos += getInfo("count",sEnv.getSimSpecs().getSourcesManager().getSources().size()+"");
				// The header and count are written before any source line, so the file keeps
				// report order.
				if(w != null) w.write(strInfos);
				
				int i;
				for(i=0; i<sEnv.getSimSpecs().getSourcesManager().getSources().size(); i++)
				{
					// With blAllData false, indexes 0 to 999 are listed and the rest skipped. The
					// loop still runs to the end, so i finishes equal to the source count.
					if(blAllData || (!blAllData && i<1000)) // 1000 is hard-coded
					{
						SSource c = (SSource)sEnv.getSimSpecs().getSourcesManager().getSources().get(i);

						// Sources are numbered from 1. Maths.toString gets 3 places for the flux
						// in Jy and 1 for each position coordinate.
						if(w == null)
							strInfos += getInfo("airy point #"+(i+1),Maths.toString(c.getTotalFlux(),3)+" Jy ("+
									Maths.toString(c.getPosX(),1)+","+Maths.toString(c.getPosY(),1)+
 	                			    ")");
						else
							w.write(getInfo("airy point #"+(i+1),Maths.toString(c.getTotalFlux(),3)+" Jy ("+
									Maths.toString(c.getPosX(),1)+","+Maths.toString(c.getPosY(),1)+
									")"));
					}
				}
				
				// When a writer is given, this note reaches only the returned string, because strInfos
				// has already been written.
				if(!blAllData && i>1000)
					strInfos += " and more... (export as text file for complete list)         \n";
			}
			else
			{
				// With no sources, the header and the no-component line are written together in
				// one piece.
				strInfos += " no component.                                               \n";
				if(w != null) w.write(strInfos);
			}

			// Two blank lines close the report; they are both written and returned.
			strEnd += "                                                             \n"+
					"                                                             \n";
			if(w != null) w.write(strEnd);
			
		} catch(Exception ex) { SOSKernel.fireError(SOSGenerator.class.getName(),"generateInfos()",ex); }

		// After a failure, the text built so far is returned, and anything already written stays
		// in the writer.
		return strInfos+strEnd;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/** Logger functions */
	public static final void setLogger(JTextArea txt)
	{
		// Only one area is kept: a later call replaces it, and null turns the on-screen log off.
		txtLogs = txt;
	}

	/**
	 * Prints a tagged line to standard output and the stack trace to standard error, then appends
	 * the line to the logger area if one is set. Exceptions raised while reporting, including a
	 * null exception argument, are swallowed, so this call never fails.
	 */
	public static final void fireError(String strClass, String strFunc, Exception e)
	{
		try {
			// Only the exception's class name goes into the line; its message appears only in the
			// printed stack trace.
			String strMessage = "** [ERROR] ** "+strClass+"_"+strFunc+" : "+e.getClass().getName();

			System.out.println(strMessage);
			e.printStackTrace();
            
			
			if(txtLogs != null)
			{
				// The first message is set without a leading newline, so the log never starts with
				// an empty line.
				if(txtLogs.getText()==null || txtLogs.getText().length()==0) txtLogs.setText(strMessage);
			    else txtLogs.setText(txtLogs.getText()+"\n"+strMessage);

				// Refreshing and scrolling are queued on the Swing event thread. The target
				// rectangle lies 100 pixels below the area's height, so the view scrolls to the
				// newest line.
				SwingUtilities.invokeLater(new Runnable() {
					public void run(){ 
					try {
						txtLogs.updateUI();
						txtLogs.scrollRectToVisible(new Rectangle(1,txtLogs.getHeight()+100,1,1));
					} catch(Exception e) { } 
					} });
			}
		} catch(Exception ex) { } 
	}
}
