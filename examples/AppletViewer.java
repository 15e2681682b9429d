/*
 * Tient lieu d'hote d'applet (navigateur ou visionneuse d'applets), absent de Java 17 :
 * place new SOSProject() dans une fenetre de la taille de l'applet et la montre.
 * Fermer la fenetre termine le programme.
 *
 * Lancement, une fois le programme construit :
 *   java -cp target/simulateur.jar examples/AppletViewer.java
 */
import javax.swing.JFrame;

import kernel.SOSKernel;

public class AppletViewer
{
	public static void main(String[] args)
	{
		JFrame frame = new JFrame(SOSKernel.APPLET_TITLE);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new SOSProject());
		// Sizing the content pane, not the frame, gives the panel the full applet area; pack()
		// then adds the window borders around it.
		frame.getContentPane().setPreferredSize(new java.awt.Dimension(SOSKernel.APPLET_WIDTH, SOSKernel.APPLET_HEIGHT));
		frame.pack();
		frame.setVisible(true);
	}
}
