/*
 * Runnable that makes the shared home-button container invisible when run.
 */
package com.tms.tmslib;

 class HomeLayoutHider implements Runnable {       		
  @Override
  public void run() {
  HomeFl.homeLayout.setVisibility(android.view.View.INVISIBLE);
  }
}
