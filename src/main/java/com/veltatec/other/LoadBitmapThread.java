/*
 * Fetches one URL's bitmap through the image loader off the calling thread, then posts the result
 * to the given handler as the message object, so the handler's thread receives it.
 */
package com.veltatec.other;

import android.os.Handler;
import android.os.Message;

class LoadBitmapThread
  extends Thread
{
  final ImageLoader imageLoader;
  final Handler handler;
  final String url;

  LoadBitmapThread(ImageLoader imageLoader, Handler handler, String url)
  {
    this.imageLoader = imageLoader;
    this.handler = handler;
    this.url = url;
  }
  
  @Override
  public void run()
  {
    Message message = this.handler.obtainMessage();
    message.obj = this.imageLoader.downloadBitmap(this.url);
    this.handler.sendMessage(message);
  }
}
