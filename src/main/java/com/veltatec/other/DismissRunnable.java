package com.veltatec.other;

 class DismissRunnable implements Runnable {
	 
	final BrowserDialog dialog;
		
	 DismissRunnable(BrowserDialog dialog){
		 this.dialog = dialog;
	 }
	 
	 @Override
	 public void run() {
	     dialog.dismiss();
	     dialog.callback.onDismissed();
	 }
}
