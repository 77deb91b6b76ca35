/*
 * Passes a loaded bitmap, carried in the message object, to the image loader's callback along with
 * the URL it belongs to, on the handler's thread.
 */
package com.veltatec.other;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler
  extends Handler
{
  final ImageLoader imageLoader;
  final String url;

  ImageLoadHandler(ImageLoader imageLoader, String url)
  {
    this.imageLoader = imageLoader;
    this.url = url;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    this.imageLoader.imageCallback.onImageLoaded((Bitmap)message.obj, this.url);
    super.handleMessage(message);
  }
}
