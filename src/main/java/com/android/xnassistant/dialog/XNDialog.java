/*
 * Builds a centered, undimmed dialog from one fixed layout and sizes its window as a fraction of
 * the screen. Instances come only from createDialog, which also stores the newest dialog and the
 * screen size in static fields. The content helpers append views to a LinearLayout found in that
 * newest dialog, so create the dialog first, then add content.
 */
package com.android.xnassistant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.xnassistant.R;

public class XNDialog extends Dialog {

	private Context mContext;
	
	private int layoutRes;
	
	/**
	 * Newest dialog from createDialog; the content helpers read this, not the instance they are
	 * called on.
	 */
	private static XNDialog customDialog = null;

	/**
	 * Screen size in pixels from the last createDialog call, shared by all instances.
	 */
	private static  int Width_Pixel;
	private static  int Height_Pixel;
	
	private XNDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		layoutRes = R.layout.layout_dih_dialog;
	}
	private XNDialog(Context context) {
		super(context, R.style.DIHDialog_Dialog);
		mContext = context;
		layoutRes = R.layout.layout_dih_dialog;
	}
	private XNDialog(Context context, int theme, int resLayout) {
		super(context, theme);
		mContext = context;
		layoutRes = resLayout;
	}

	public static XNDialog createDialog(Context context){
		
		int reverH;
		int  reverW;
		customDialog = null;
		customDialog = new XNDialog(context, R.style.DIHProgressDialog);
		customDialog.setContentView(R.layout.layout_dih_dialog);
		DisplayMetrics dm = new DisplayMetrics(); //屏幕密度对象
		// The context must be an Activity, or this cast throws ClassCastException.
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); 
		display.getMetrics(dm); 
	    float densityDpi = dm.density;

	     Width_Pixel = dm.widthPixels;
	     Height_Pixel = dm.heightPixels;
	     
	    
	    int myheight = (int)(Height_Pixel*0.55);
	    int mywidth = (int)(Width_Pixel*0.55);
	    
	    
	    // Height rule: at or below 0x320 pixels the dialog takes half the screen height, above it
	    // 40%, so a 2000-pixel-tall screen gives 800.
	    if(Height_Pixel <= 0x320){
	    	reverH = (int)(Height_Pixel * 0.5);
	    }else if(Height_Pixel > 0x320 && Height_Pixel < 0x780){
	    	reverH = (int)(Height_Pixel * 0.4);
	    }else if(Height_Pixel >= 0x780){
	    	reverH = (int)(Height_Pixel * 0.4);
	    }else
	    	reverH = (int)(Height_Pixel * 0.5);
	    
	    // Width rule: below 0x258 pixels the dialog takes 75% of the width, otherwise 70%, so a
	    // 1000-pixel-wide screen gives 700.
	    if(Width_Pixel < 0x258){
	    	reverW = (int)(Width_Pixel*0.75);
	    }else if(Width_Pixel >= 0x258 && Width_Pixel < 0x320){
	    	reverW = (int)(Width_Pixel*0.7);
	    }else if(Width_Pixel >= 0x320 && Width_Pixel < 0x438){
	    	reverW = (int)(Width_Pixel*0.7);
	    }else if(Width_Pixel >= 0x438){
	    	reverW = (int)(Width_Pixel*0.7);
	    }else
	    	reverW = (int)(Width_Pixel*0.75);
	    
	    WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();

	    lp.gravity = Gravity.CENTER;
	    lp.width = reverW;
	    lp.height = reverH;
	    // Nothing behind the dialog is dimmed, and the window itself is fully opaque.
	    lp.dimAmount = 0.0f;
	    lp.alpha = 1.0f;
	    customDialog.getWindow().setAttributes(lp);
		
		return customDialog;
	}
	
	public LinearLayout getContentView(){
		
		LinearLayout ll_dialog = (LinearLayout)customDialog.findViewById(R.id.ll_dih_dialog_content);
		return ll_dialog;
		
	}
	
	public void setDialogContentView(View view){
		
		LinearLayout ll_dialog = (LinearLayout)customDialog.findViewById(R.id.ll_dih_dialog_content);
		if(ll_dialog != null)ll_dialog.addView(view);
	}
	
	public void setDialogContentView(int viewResourceId){
		
		LinearLayout ll_dialog = (LinearLayout)customDialog.findViewById(R.id.ll_dih_dialog_content);
		// Inflated with no parent, so the root layout_ attributes in the XML are not applied.
		View view = getLayoutInflater().inflate(viewResourceId, null);
		if(ll_dialog != null)ll_dialog.addView(view);
	}

}
