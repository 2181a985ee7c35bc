/*
 * Runs the app's start screen: a list of three test lengths that each open FullTest with a
 * different typenumber extra, a picture of the last saved result read from the "tasks"
 * preferences, an ad banner, and an options menu for statistics, language, about, quit and saved
 * records. onCreate moves an older saved result into "tasks", sizes the views and loads the nine
 * pictures that onResume later picks from. The statistics item builds its chart intent on a worker
 * thread and hands it back to the UI thread, where the destroyed flag set by onDestroy decides
 * whether it is still used.
 */
package com.syrovia.ninetype;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.syrovia.data.TransitionCompat;
import com.syrovia.typetest.TypePieChart;
import com.syrovia.typetest.bookmark;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class MainMenu extends ListActivity implements AdWhirlLayout.AdWhirlInterface  {
	  protected static final int MENU_ABOUT = 1;
	  protected static final int MENU_LANGUAGE = 2;
	  protected static final int MENU_STAT = 3;
	  protected static final int MENU_QUIT = 4;
	  protected static final int MENU_RECORD = 5;
	  /**
	   * Result pictures indexed by type minus one: slot 0 holds type 1 and slot 8 holds type 9.
	   * They are filled in onCreate and read by onResume.
	   */
	  private Drawable typepic[] = new Drawable[9];
	  // Set in onDestroy, read on the UI thread by the statistics worker's result.
	  private boolean destroyed;
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        SharedPreferences pref = getPreferences(MODE_PRIVATE);
	        // A result from 1 to 9 still kept in this activity's own preferences is copied to the
	        // shared "tasks" file, where onResume looks for it. A value of 0, or any value outside
	        // that range, leaves both files untouched.
	        int old = pref.getInt("type", 0);
	        if(old>0 && old<10){
	        	SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
				// Resetting the old key to 0 makes the move happen only once, because the next
				// onCreate fails the 1..9 check.
				editor.putInt("type", 0);
				editor.commit();
				
				SharedPreferences prefsA = getSharedPreferences("tasks", MODE_PRIVATE);
				SharedPreferences.Editor editorA= prefsA.edit();
				editorA.putInt("type", old);//將原本的結果存到另一個檔案內
				editorA.commit();
	        }
	        
	        setContentView(R.layout.test);
	        
	        AdWhirlLayout adWhirlLayout;
	        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_main);
            // When the main layout is missing, the list, ad setup, image sizing, picture loading
            // and welcome dialog are all skipped.
            if (layout == null) {
                Log.e("AdWhirl", "Layout is null!");
            }
            else
            {
	 
	        String[] mStrings = new String[3];
	        mStrings[0] = getResources().getString(R.string.fasttest);
	        mStrings[1] = getResources().getString(R.string.normaltest);
	        mStrings[2] = getResources().getString(R.string.fulltest);
	        setListAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,mStrings));
	        ListView lv = getListView();
	        lv.setTextFilterEnabled(true);
	        int width = 320;
            int height = 52;
	        int width2 = 320;
            int height2 = 200;
            // Sizes are given in density-independent units and scaled to pixels. At density 1.5
            // the ad limit becomes 480x78 and the image limit becomes 480x300.
            final float scale = getResources().getDisplayMetrics().density;
            width = (int) (width * scale);
            height = (int) (height * scale);
            width2 = (int) (width2 * scale);
            height2 = (int) (height2 * scale);
            
            /* Set the AdWhirl SDK keywords */
            AdWhirlTargeting.setAge(21);
            AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.UNKNOWN);
            AdWhirlTargeting.setKeywordSet(new HashSet<String>(Arrays.asList("games","Enneagram","test")));
            AdWhirlTargeting.setPostalCode("852");
            AdWhirlTargeting.setTestMode(false); 
            // The ad configuration expires after 1000*60*5 = 300000 ms, which is five minutes.
            AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);
            adWhirlLayout = (AdWhirlLayout) findViewById(R.id.adwhirl_layout);
            adWhirlLayout.setAdWhirlInterface(this);
            adWhirlLayout.setMaxWidth(width);
            adWhirlLayout.setMaxHeight(height);
            
            ImageView iv = (ImageView) findViewById(R.id.imageview1);
            iv.setMaxWidth(width2);
            iv.setMaxHeight(height2);
            
            typepic[0] = getResources().getDrawable(R.drawable.type1);
            typepic[1] = getResources().getDrawable(R.drawable.type2);
            typepic[2] = getResources().getDrawable(R.drawable.type3);
            typepic[3] = getResources().getDrawable(R.drawable.type4);
            typepic[4] = getResources().getDrawable(R.drawable.type5);
            typepic[5] = getResources().getDrawable(R.drawable.type6);
            typepic[6] = getResources().getDrawable(R.drawable.type7);
            typepic[7] = getResources().getDrawable(R.drawable.type8);
            typepic[8] = getResources().getDrawable(R.drawable.type9);
            
            // The welcome dialog shows on every onCreate, including the restart after a language
            // change.
            openDialog(getResources().getString(R.string.op), getResources().getString(R.string.understand), getResources().getString(R.string.op_title));
            }
	    }

	  /**
	   * Rows follow the order of mStrings (fast, normal, full). Each row starts FullTest with a
	   * typenumber of 20, 80 or 144 respectively.
	   */
	  protected void onListItemClick(ListView l, View v, int position, long id) {
	    	super.onListItemClick(l, v, position, id);
	    	if(position == 0){
	    		Intent newIntent = new Intent(MainMenu.this, FullTest.class);
	    		newIntent.putExtra("typenumber", 20);
		        startActivity(newIntent);
		        // For this row the slide transition is applied only when the platform is newer
		        // than DONUT.
		        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
		        {
		        	TransitionCompat.overrideTransition(MainMenu.this, R.anim.push_left_in, R.anim.push_left_out);
		        }
	    	}
	    	if(position == 1){
	    		Intent newIntent = new Intent(MainMenu.this, FullTest.class);
	    		newIntent.putExtra("typenumber", 80);
		        startActivity(newIntent);
		        TransitionCompat.overrideTransition(MainMenu.this, R.anim.push_left_in, R.anim.push_left_out);
	    	}
	    	if(position == 2){
	    		Intent newIntent = new Intent(MainMenu.this, FullTest.class);
	    		newIntent.putExtra("typenumber", 144);
		        startActivity(newIntent);
		        TransitionCompat.overrideTransition(MainMenu.this, R.anim.push_left_in, R.anim.push_left_out);
	    	}
		    	
		    }
      @Override
	    protected void onDestroy() {
	        // The flag is set before super.onDestroy, so a statistics result posted after this
	        // point sees it and does nothing.
	        destroyed = true;
	        super.onDestroy();
	    }
      @Override
	    protected void onResume() {
	        super.onResume();
	        // Declared final so that the click listener below can capture it.
	        final Integer restoredType;
	        SharedPreferences prefsA = getSharedPreferences("tasks", MODE_PRIVATE);
	        // The value is read again every time the screen returns to the front. It defaults to
	        // -1 when nothing is saved, and any value outside 1..9 hides the picture.
	        restoredType = prefsA.getInt("type", -1);
	        
	        ImageView iv = (ImageView) findViewById(R.id.imageview1);
	        if(restoredType > 0 && restoredType<10){
	        
	        // Type n shows typepic[n-1], so a saved 3 shows the third picture.
	        iv.setImageDrawable(typepic[restoredType-1]);
	        iv.setVisibility(View.VISIBLE);
            
            iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent newIntent = new Intent(MainMenu.this, TypeDisplay.class);
	        		newIntent.putExtra("typenumber", restoredType);
	        		// Opens the description screen for the saved type, using a zoom transition.
	        		startActivityForResult(newIntent,1);
	        		TransitionCompat.overrideTransition(MainMenu.this, R.anim.zoom_enter, R.anim.zoom_exit);
				}
			});
	        }
	        else
	        	iv.setVisibility(View.GONE);
	    }
       @Override
	    public boolean onCreateOptionsMenu(Menu menu ){
		        
		        // All items share group 0 and order 0, so they appear in the order they are added.
		        // Their ids are the MENU_ constants that onOptionsItemSelected switches on.
		        menu.add(0, MENU_STAT, 0, R.string.stat);
		        menu.add(0, MENU_LANGUAGE, 0, R.string.language);
		        menu.add(0, MENU_ABOUT, 0, R.string.about);
		        menu.add(0, MENU_QUIT, 0, R.string.quit);
		        menu.add(0, MENU_RECORD, 0, R.string.record);
		        
		        return super.onCreateOptionsMenu(menu);
	    }
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item){
		        // Every case ends at the shared superclass call, so this method always returns
		        // what the superclass returns.
		        switch(item.getItemId()){
		        case MENU_QUIT:
		        	finish();
		        	break;
		        case MENU_ABOUT:
		        {
		        	String version = "";
			        PackageManager packageManager = getPackageManager();

			        try {
			            // If the package lookup throws, version stays empty and the about dialog
			            // opens with an empty message.
			            PackageInfo pi = packageManager.getPackageInfo("com.syrovia.ninetype", 0);
			            version = getString(R.string.version) + " " + pi.versionName + " " + getString(R.string.about_des);
			        } catch (PackageManager.NameNotFoundException e) {
			            e.printStackTrace();
			        }

			        openDialog(version,"OK",getString(R.string.about_title));
			        break;
		        }
		        case MENU_LANGUAGE:{
		        	// Dialog positions map to locales: 0 is English, 1 is Traditional Chinese and
		        	// 2 is Simplified Chinese.
		        	String[] languages = new String[]{ "English","繁體中文","简体中文" };
		        	ArrayAdapter<CharSequence> itemsAdapter =
		        	    new ArrayAdapter<CharSequence>(MainMenu.this, R.layout.menu_items, languages);
		        	
		        	AlertDialog.Builder Alertdialog = new AlertDialog.Builder(this).setAdapter(itemsAdapter, new DialogInterface.OnClickListener(){

		        		public void onClick(DialogInterface dialog, int which) {            
		        			if(which==0){ 
		        				
		        				Resources res = getResources();
		        				
		        				// Change locale settings in the app.

		        				Configuration conf = new Configuration(res.getConfiguration());
		        				conf.locale = Locale.ENGLISH;
		        				res.updateConfiguration(conf, null);

		        				Intent newIntent = new Intent(MainMenu.this, MainMenu.class);
		        		        finish();
		        		        startActivity(newIntent);
		        		        TransitionCompat.overrideTransition(MainMenu.this, 0, 0);
		        			}              
		        			if(which==1){
		        				
		        				Resources res = getResources();
		        				// Change locale settings in the app.

		        				Configuration conf = new Configuration(res.getConfiguration());
		        				
		        				conf.locale = Locale.TRADITIONAL_CHINESE;
		        				res.updateConfiguration(conf, null);

		        				Intent newIntent = new Intent(MainMenu.this, MainMenu.class);
		        		        finish();
		        		        startActivity(newIntent);
		        		        TransitionCompat.overrideTransition(MainMenu.this, 0, 0);
		        			}
		        			if(which==2){
		        				Resources res = getResources();
		        				// Change locale settings in the app.

		        				Configuration conf = new Configuration(res.getConfiguration());
		        				conf.locale = Locale.SIMPLIFIED_CHINESE;
		        				res.updateConfiguration(conf, null);

		        				Intent newIntent = new Intent(MainMenu.this, MainMenu.class);
		        		        finish();
		        		        startActivity(newIntent);
		        		        TransitionCompat.overrideTransition(MainMenu.this, 0, 0);
		        			}
		        			} });
		        	Alertdialog.show();
		        break;
		        }
		        case MENU_STAT:
		        {
		        	final ProgressDialog dialog1 = new ProgressDialog(this);
	        		// The dialog can be cancelled, so the user can back out of the wait, but
	        		// nothing stops the worker thread.
	        		dialog1.setCancelable(true);
	        		dialog1.setMessage("Loading...");
	                dialog1.show(); //顯示對話方塊 
	        		
	                Thread t = new Thread() {
	                    public void run() {
	                	// Chart building runs off the UI thread. A null intent is reported to the
	                	// user as a connection error.
	                	final Intent newintent = new TypePieChart().execute(MainMenu.this);
	                	// The result is handled on the UI thread, and not at all once this screen
	                	// is destroyed (rotated or closed), as its dialog's window is gone.
	                	runOnUiThread(new Runnable() {
	                		public void run() {
	                	if (destroyed)
	                		return;
	                	dialog1.dismiss();
	                	if(newintent!=null){
							startActivity(newintent);
							TransitionCompat.overrideTransition(MainMenu.this, R.anim.zoom_enter, R.anim.zoom_exit);
						}
						else
						{
									Toast.makeText(MainMenu.this, "Internet connection error.", Toast.LENGTH_SHORT).show();
						}
	                		}
	                	});
	                   }
	                };
	                t.start();
		        break;
		        }
		        // This is the last case, so no break is needed before the shared return.
		        case MENU_RECORD:
		        	Intent newIntent = new Intent(MainMenu.this, bookmark.class);
	        		startActivity(newIntent);
	        		TransitionCompat.overrideTransition(MainMenu.this, R.anim.zoom_enter, R.anim.zoom_exit);
		        }
		        return super.onOptionsItemSelected(item);
		    }
       /**
        * Shows a dialog with a title, a message and one button. The button's listener is empty, so
        * pressing it only closes the dialog.
        */
       private void openDialog(String msg, String ok, String title){
	        AlertDialog.Builder m_build = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                    .setPositiveButton(ok, 
                      new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
                    });
	      AlertDialog mDialog = m_build.create(); 
          mDialog.show();
	    }
	/**
	 * Callback from the ad layout registered in onCreate; it only writes a log entry.
	 */
	@Override
	public void adWhirlGeneric() {
		Log.e("AdWhirl SDK", "In adWhirlGeneric()");
	}
}
