/*
 * Starts the program in its own window: it sets up UI resources and French strings, then opens one
 * simulation frame at (120, 120), 800×600, and reports any failure through SOSKernel.fireError.
 */
package ui.main;

import kernel.SOSKernel;

import ressources.Lang;

import simulation.SEnv;

import ui.UI;

/**
 * This app is used when launched in a window.
 */
public class SOSApplication {

  /**
   * Constructor
   */
  public SOSApplication(String[] args) {
    try {
      UI.init();
      Lang.loadFrench();

      SEnv env = new SEnv();
      env.getSimFrame().setBounds(120, 120, 800, 600);
      env.getSimFrame().setVisible(true);
    } catch (Exception ex) {
      SOSKernel.fireError(this.getClass().getName(), "SOSApplication()", ex);
    }
  }
}
