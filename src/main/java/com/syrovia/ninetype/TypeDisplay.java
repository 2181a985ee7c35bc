/*
 * Shows the picture and description for one result type, chosen by the "typenumber" extra, with an
 * ad banner below. A menu item lets the user switch to any other type's picture and text in place.
 * The back key either finishes the screen or, when the intent carries a "title" extra, opens
 * MFacebook with the result's texts. A result code of 1 from that screen then finishes this one as
 * well.
 */
package com.syrovia.ninetype;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.syrovia.fb.MFacebook;
import com.syrovia.data.TransitionCompat;

import java.util.Arrays;
import java.util.HashSet;

public class TypeDisplay extends Activity implements AdWhirlLayout.AdWhirlInterface{
	protected static final int MENU_OTHER_TYPES = 1;
	private Drawable typepic[] = new Drawable[9];
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.typedisplay);
        Bundle extras = getIntent().getExtras();
	    // The value must be in 1..9 because it selects both typepic[type-1] and the matching TypeD
	    // string; typenumber 4 shows t4 and the fourth description.
	    Integer type = extras.getInt("typenumber");
	    
	    int width2 = 320;
        int height2 = 200;
        
        // Image limits of 320x200 density-independent units are converted to pixels, giving
        // 640x400 at density 2.
        final float scale2 = getResources().getDisplayMetrics().density;
        width2 = (int) (width2 * scale2);
        height2 = (int) (height2 * scale2);
        
        ImageView iv = (ImageView) findViewById(R.id.imageview2);
        iv.setMaxWidth(width2);
        iv.setMaxHeight(height2);
        
        typepic[0] = getResources().getDrawable(R.drawable.t1);
        typepic[1] = getResources().getDrawable(R.drawable.t2);
        typepic[2] = getResources().getDrawable(R.drawable.t3);
        typepic[3] = getResources().getDrawable(R.drawable.t4);
        typepic[4] = getResources().getDrawable(R.drawable.t5);
        typepic[5] = getResources().getDrawable(R.drawable.t6);
        typepic[6] = getResources().getDrawable(R.drawable.t7);
        typepic[7] = getResources().getDrawable(R.drawable.t8);
        typepic[8] = getResources().getDrawable(R.drawable.t9);
        iv.setImageDrawable(typepic[type-1]);
        TextView tv = (TextView) findViewById(R.id.msg1);
        String msgr = getResources().getStringArray(R.array.TypeD)[type-1];
        tv.setText(msgr);
    	
    	int width = 320;
        int height = 52;
        AdWhirlLayout adWhirlLayout;
        
        final float scale = getResources().getDisplayMetrics().density;
        width = (int) (width * scale);
        height = (int) (height * scale);
        
        /* Set the AdWhirl SDK keywords */
       
        AdWhirlTargeting.setAge(21);
        AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.UNKNOWN);
        AdWhirlTargeting.setKeywordSet(new HashSet<String>(Arrays.asList("games","Enneagram","test")));
        AdWhirlTargeting.setPostalCode("852");
        AdWhirlTargeting.setTestMode(false); 
        // The ad configuration expires after 300000 ms, which is five minutes.
        AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);
        adWhirlLayout = (AdWhirlLayout) findViewById(R.id.adwhirl_layout1);
        adWhirlLayout.setAdWhirlInterface(this);
        adWhirlLayout.setMaxWidth(width);
        adWhirlLayout.setMaxHeight(height);
        
    }
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu )
		{
			 
			 menu.add(0, MENU_OTHER_TYPES, 0, R.string.otype);
				return super.onCreateOptionsMenu(menu);
		}
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) 
		{
		 switch (item.getItemId()) 
		 	{
		    case MENU_OTHER_TYPES:
		    	// The Type list must line up with TypeD and with the nine pictures, because the
		    	// same index, which, selects from all three.
		    	final String[] type = getResources().getStringArray(R.array.Type);
		        ArrayAdapter<CharSequence> itemsAdapter =
		        	    new ArrayAdapter<CharSequence>(this, R.layout.menu_items, type);
		    	new AlertDialog.Builder(this).setTitle(getString(R.string.otypedes)).setAdapter(itemsAdapter, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {       
		                TextView tv = (TextView) findViewById(R.id.msg1);
		                tv.setText(getResources().getStringArray(R.array.TypeD)[which]);
		                ((ImageView) findViewById(R.id.imageview2)).setImageDrawable(typepic[which]);
		                ScrollView sv = (ScrollView) findViewById(R.id.sv1);
		                // Scrolls back to the top so the newly chosen description starts at its
		                // first line.
		                sv.fullScroll(ScrollView.FOCUS_UP); 
		            }	 	}).show();
		    	break;
		    
		    }
		 return super.onOptionsItemSelected(item);
		 }
	 @Override
	public void adWhirlGeneric() {
		Log.e("AdWhirl SDK", "In adWhirlGeneric()");
	}

	@Override
	public boolean onKeyDown(int keyCode,
			KeyEvent event) {
		boolean result = false;
		
		// These extras are read on every key press. Whether a title is present decides what the
		// back key does.
		String title = getIntent().getExtras().getString("title");
		String msg = getIntent().getExtras().getString("msg");
		if((keyCode == KeyEvent.KEYCODE_BACK) && title!=null){
			
			Intent newintent = new Intent(TypeDisplay.this, MFacebook.class);
			newintent.putExtra("title", title);
			newintent.putExtra("msg", msg);
			newintent.putExtra("msgfb", getIntent().getExtras().getString("msgfb"));
			newintent.putExtra("type", getIntent().getExtras().getInt("typenumber"));
			// Request code 0 is the one that onActivityResult checks when this screen decides
			// whether to close.
			startActivityForResult(newintent,0);
			TransitionCompat.overrideTransition(TypeDisplay.this, R.anim.zoom_enterb, 0);
			result = true;
		}
		else if  ((keyCode == KeyEvent.KEYCODE_BACK)){
			finish();
			TransitionCompat.overrideTransition(TypeDisplay.this, R.anim.zoom_enter, R.anim.zoom_exit);
			result = true;
		}
		else
			result = super.onKeyDown(keyCode, event);
        return result;
	}
	@Override
    protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0 combined with result code 1 closes this screen, using a slide-right
		// transition. Any other result leaves it showing.
		if(requestCode==0&&resultCode==1){
			finish();
			TransitionCompat.overrideTransition(TypeDisplay.this, R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
