/*
 * Dismisses the dialog first and then tells its callback, so the callback runs once the dialog is
 * already dismissed.
 */
package com.veltatec.other;

 class DismissRunnable implements Runnable {
	 
	final DialogWebView dialog;
		
	 DismissRunnable(DialogWebView dialog){
		 this.dialog = dialog;
	 }
	 
	 @Override
	 public void run() {
	     dialog.dismiss();
	     dialog.callback.onDismissScreen();
	 }
}
