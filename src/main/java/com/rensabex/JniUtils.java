/*
 * Loads the "DianJin-jni" native library when the class is first used and exposes its native entry
 * points. It also has two Java helpers that turn the host package name and the screen size into
 * bytes for passing across that boundary. The library is loaded in the static initializer, so the
 * native methods work only after that load succeeds.
 */
package com.rensabex;

import android.content.Context;
import android.view.Display;

import com.veltatec.other.ScreenUtils;

public class JniUtils {
	static{
		try{
			System.loadLibrary("DianJin-jni");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    public static native byte[] a();
	
	public static native byte[] c();
	
	public static native int b();
	
	public static native int h();
	
	public static native int i();
	
	public static native byte[] d();
	
	public static native byte[] e();
	
	public static native byte[] f();
	
	public static native byte[] g();
	
	public static byte[] getPackageNameBytes(Context ctx){
		String pkgName = ctx.getPackageName();
		if(pkgName==null||pkgName.equals("")){
			pkgName = ctx.getPackageName();
		}
		return pkgName.getBytes();
	}
	
	// 返回 "短边:长边" 形式的屏幕尺寸
	public static byte[] getScreenSizeBytes(Context context){
		
		Display display = ScreenUtils.getDefaultDisplay2(context);
		
		int w = display.getWidth();
		int h = display.getHeight();
		String size;
		
		// For a 1280x720 landscape display w is greater than h, so the result is "720:1280"; a
		// 720x1280 portrait display gives the same string.
		if(w>h){
			size = h+":"+display.getWidth();
		}else{
			size = w+":"+h;
		}
		
		return size.getBytes();
	}
	

	public static native byte[] a(Context ctx , byte[] content);

	
	public static native byte[] b(Context context, 
			byte[] secret, byte[] action, byte[] requestData);
    
}
