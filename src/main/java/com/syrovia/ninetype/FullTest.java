/*
 * Runs a two-choice questionnaire. onCreate reads from the launching intent how many questions to
 * ask, taking either all of them in order or a shuffled subset, fills the list from stored
 * answers, and offers to start, resume or reset. Tapping a row opens a dialog with that row's two
 * answer texts; each pick is saved through AnswerStore, the nine counters in type are recounted,
 * and the next unanswered row opens by itself until all are done. openOptionsDialog then turns the
 * counters into a type and wing, stores the type in the "tasks" preferences, posts the result from
 * a background thread and offers to save a named record. The arrays question, answer, answer_num,
 * user_answer and rnd are parallel and indexed by list row.
 */
package com.syrovia.ninetype;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.syrovia.data.AnswerStore;
import com.syrovia.data.SerializationUtil;
import com.syrovia.data.TransitionCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;

public class FullTest extends ListActivity implements AdWhirlLayout.AdWhirlInterface {
	
	/**
	 * Text shown in each list row: the chosen answer's text, or a numbered placeholder while the
	 * row is unanswered.
	 */
	private String[] question;
	/**
	 * The two answer texts for each row, taken from Answer_a and Answer_b at the row's original
	 * question index.
	 */
	private String[][] answer;
	/**
	 * Answer value chosen for each row; the code treats 0 as unanswered everywhere it counts
	 * progress.
	 */
	private Integer[] user_answer;
	/**
	 * Nine counters indexed by answer value minus one, so an answer value of 3 increments type[2];
	 * openOptionsDialog maps these slots to type numbers.
	 */
	private Integer[] type = new Integer[9];
	/**
	 * Maps each list row to its original question index, which is the key used with AnswerStore
	 * and the resource arrays.
	 */
	private Integer[] rnd;
	/**
	 * Answer value recorded when the first or second option of a row is picked, parallel to
	 * answer.
	 */
	private Integer[][] answer_num;
	private AnswerStore answerStore;
	private ListView lw;
	/**
	 * Stays 0 until a completed result is first shown, then 1, so completing the last answer opens
	 * the result dialog only once.
	 */
	private int doneflag = 0;
	private static final int MENU_RESULT = Menu.FIRST;
	private static final int MENU_RESET = Menu.FIRST + 1;
	private static final int MENU_BACK = Menu.FIRST + 2;
	private String localeName;
	private String deviceId;
	
	String title="";
	String msg="";
	ArrayList<String> names = null;
	ArrayList<String> types = null;
	ArrayList<String> test = null;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefsA = getSharedPreferences("tasks", MODE_PRIVATE);
        // Saved records are three parallel lists kept as serialized strings; a missing key falls
        // back to a serialized empty list, so these start non-null.
        names = (ArrayList<String>) SerializationUtil.deserialize(prefsA.getString("names", SerializationUtil.serialize(new ArrayList<String>())));
        types = (ArrayList<String>) SerializationUtil.deserialize(prefsA.getString("types", SerializationUtil.serialize(new ArrayList<String>())));
        test = (ArrayList<String>) SerializationUtil.deserialize(prefsA.getString("test", SerializationUtil.serialize(new ArrayList<String>())));
        // Locale text such as "en_US"; it is posted with the result as the "place" field.
        localeName = getResources().getConfiguration().locale.toString();

        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
                      android.provider.Settings.Secure.ANDROID_ID);

        // Builds a UUID from hashes. The most significant half is the Android ID hash, and the
        // least significant half is the device-ID hash shifted into the upper 32 bits OR the
        // SIM-serial hash. The mask keeps a negative serial hash from sign-extending over the
        // upper bits: a hash of -1 would otherwise set all 64. The "" + prefix turns a null id
        // into the text "null" before hashing.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        deviceId = deviceUuid.toString();
        
        answerStore = new AnswerStore(this);
        
        // One slot per question in the full set; the intent's "typenumber" extra decides how many
        // of them this run uses.
        Integer[] rndmax = new Integer[getResources().getStringArray(R.array.Answer_a).length];
        rnd = new Integer[getIntent().getExtras().getInt("typenumber")];
        question = new String[rnd.length];
        user_answer = new Integer[rnd.length];
        answer = new String[rnd.length][2];
        answer_num = new Integer[rnd.length][2];
        
        for (int x=0;x<rndmax.length;x++) {
        	rndmax[x] = x;
        }
        // A full-length run keeps the questions in resource order; a shorter run shuffles all
        // indices and takes the first rnd.length of them.
        if (rnd.length!=rndmax.length){
        	shuffleArray(rndmax);
        }
        for (int x=0;x<rnd.length;x++) {
        	rnd[x] = rndmax[x];
        	answer[x][0] = getResources().getStringArray(R.array.Answer_a)[rnd[x]];
        	answer[x][1] = getResources().getStringArray(R.array.Answer_b)[rnd[x]];
        	answer_num[x][0] = getResources().getIntArray(R.array.Answer_a_num)[rnd[x]];
        	answer_num[x][1] = getResources().getIntArray(R.array.Answer_b_num)[rnd[x]];
        	// Restores a previously stored answer for this question, so a resumed test shows
        	// earlier choices.
        	user_answer[x] = answerStore.getAnswer(rnd[x]);
        	if(user_answer[x]==answer_num[x][0]){
        		question[x] = answer[x][0];
        	}
        	else if(user_answer[x]==answer_num[x][1]){
        		question[x] = answer[x][1];
        	}
        	else{
        		// Unanswered rows show the question label plus the 1-based original index, for
        		// example index 4 is shown as number 5.
        		question[x] = getString(R.string.question)+(rnd[x]+1);
        	}
        	// Zeroes the nine counters while walking the first rows, before the tally below adds
        	// to them.
        	if(x<9){
        		type[x]=0;
        	}
        }
        // Tallies restored answers into the counters so the completion checks see the same
        // progress that was persisted.
        for (int x=0;x<user_answer.length;x++){
        	if(user_answer[x]!=0){
        		type[user_answer[x]-1]+=1;
        	}
        }
        setContentView(R.layout.fulltest);

        setListAdapter(new ArrayAdapter<String>(this,
                R.layout.simple_list_item_1, question));

        ListView listView = getListView();
        listView.setTextFilterEnabled(true);
        
        lw = getListView();
        
        /* For AdWhirl */
        int widthInDp = 320;
        // The dp-to-pixel conversion multiplies by screen density; at density 1.5 the 320x52 dp
        // size becomes 480x78 px.
        int heightInDp = 52;
        float scale = getResources().getDisplayMetrics().density;
        int widthInPx = (int)(widthInDp * scale);
        int heightInPx = (int)(heightInDp * scale);
        
        AdWhirlTargeting.setAge(21);
        AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.UNKNOWN);
        AdWhirlTargeting.setKeywordSet(new HashSet<String>(Arrays.asList("games",
                                                                         "Enneagram",
                                                                         "test")));
        AdWhirlTargeting.setPostalCode("852");
        AdWhirlTargeting.setTestMode(false);
        // 1000*60*5 ms is 300000 ms.
        AdWhirlManager.setConfigExpireTimeout(1000*60*5); //5 mins
        
        /* end */
        
        int sumuq = 0;
    	// Counts restored answers to choose between a fresh start and the resume-or-reset prompt.
    	for (int x = 0; x < user_answer.length; x++){
    		if (user_answer[x]!=0) sumuq++;
    	}
    	
    	// The start prompt's text depends on the test length: 20 questions, 80 questions, or the
    	// whole set.
    	if (rnd.length==20) openStartDialog(getString(R.string.fasttest_des),getString(R.string.starttest));
    	if (rnd.length==80) openStartDialog(getString(R.string.normaltest_des),getString(R.string.starttest));
    	if (rnd.length==rndmax.length) openStartDialog(getString(R.string.fulltest_des),getString(R.string.starttest));

        // When earlier answers exist, a second dialog is built after the start prompt. Its wording
        // differs when every question is already answered, and "reset" clears stored answers,
        // writes -1 to "type" and closes the activity.
        if (sumuq!=0){
        	if (sumuq==rnd.length){
	    	    new AlertDialog.Builder(this)
	                .setMessage(getString(R.string.resetdesb))
	                .setPositiveButton(getString(R.string.reset),
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        	answerStore.clear();
	        	        		SharedPreferences prefs = getSharedPreferences("tasks", MODE_PRIVATE);
	        	        		SharedPreferences.Editor editor = prefs.edit();
	        	        		editor.putInt("type", -1);
	        	        		editor.commit();
	        	    	    	finish();
	        	        		TransitionCompat.overrideTransition(FullTest.this, R.anim.push_right_in, R.anim.push_right_out);
	                    		}
	                    })
	                .setNegativeButton(getString(R.string.resumeb),
	                    new DialogInterface.OnClickListener() {
	                        // Resuming only dismisses the dialog; the restored answers stay in
	                        // place.
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                    		}
	                    })
	                .create().show();
        	}
        	else {
	    	    new AlertDialog.Builder(this)
	                .setMessage(getString(R.string.resetdes))
	                .setPositiveButton(getString(R.string.reset),
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        	answerStore.clear();
	        	        		SharedPreferences prefs = getSharedPreferences("tasks", MODE_PRIVATE);
	        	        		SharedPreferences.Editor editor = prefs.edit();
	        	        		editor.putInt("type", -1);
	        	        		editor.commit();
	        	    	    	finish();
	        	        		TransitionCompat.overrideTransition(FullTest.this, R.anim.push_right_in, R.anim.push_right_out);
	                    		}
	                    })
	                .setNegativeButton(getString(R.string.resume),
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                    		}
	                    })
	                .create().show();
        	}
        }
    }

    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        
        // Scrolls so the row above the tapped one stays visible, except at the top.
        if (position != 0){
        	l.setSelection(position-1);
        }
        else {
        	l.setSelection(position);
        }
    
        // The dialog lists this row's two answer texts, so the picked position `which` is 0 or 1
        // and indexes answer and answer_num directly.
        ArrayAdapter<CharSequence> itemsAdapter =
            new ArrayAdapter<CharSequence>(this, R.layout.menu_items, answer[position]);
        
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.custom_title, null);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setCustomTitle(textEntryView).setAdapter(itemsAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Updates the row's value and text in place; re-setting the same adapter makes the
            	// list redraw with the changed question array.
            	user_answer[position] = answer_num[position][which];
            	question[position] = answer[position][which];
                setListAdapter(getListAdapter());
                // Persists under the original question index, not the list row, so shuffled runs
                // stay consistent with AnswerStore.
                answerStore.saveAnswer(rnd[position],user_answer[position]);
            	// Recounts all nine counters from scratch rather than adjusting one, so changing
            	// an earlier answer moves its count correctly.
            	for (int x = 0; x < 9; x++){
            		type[x] = 0;
            	}
                for (int x = 0; x < user_answer.length; x++){
                	if(user_answer[x]!=0){
                		type[user_answer[x]-1]+=1;
                	}
                }
                int resulttotal = 0;
                for (int x = 0; x < 9; x++){
                	resulttotal+=type[x];
                }
                // When every row is answered, resulttotal equals the row count. Results open
                // automatically only the first time; later edits need the menu.
                if (resulttotal == user_answer.length && doneflag == 0){
                	doneflag = 1;
                	openOptionsDialog(doneflag);
                }
                else if (resulttotal != user_answer.length){
                	// Otherwise opens the first unanswered row's dialog, chaining through the
                	// questionnaire one pick at a time.
                	for (int x = 0; x < user_answer.length; x++){
                		if(user_answer[x]==0){
                			onListItemClick(l, v, x, id);
                			break;
                		}
                	}
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        // Fixed window size in pixels, applied before show.
        alertDialog.getWindow().setLayout(200, 600);
        alertDialog.show();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    menu.add(0, MENU_RESULT, 0, getString(R.string.result));
	    menu.add(0, MENU_RESET, 0, getString(R.string.reset));
	    menu.add(0, MENU_BACK, 0, getString(R.string.back));
	    // The three items use the ids handled in onOptionsItemSelected.
	    return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()) 
    	{
    	case MENU_RESULT:
    		// Passes the current flag, so before completion this shows the "not done" message
    		// instead of a result.
    		openOptionsDialog(doneflag);
    		break;
    	case MENU_RESET:
	        // Reset clears stored answers and writes -1 to the "type" preference before leaving.
	        answerStore.clear();
	        SharedPreferences prefs = getSharedPreferences("tasks", MODE_PRIVATE);
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putInt("type", -1);
    		editor.commit();
	    	finish();
    		TransitionCompat.overrideTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    		break;
    	case MENU_BACK:
	    	finish();
    		TransitionCompat.overrideTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    		break;
    	}
	    return super.onOptionsItemSelected(item);
    }
    
    /**
     * The doneflag parameter shadows the field; callers pass the field's value.
     */
    private void openOptionsDialog(int doneflag) {
        String s = "";
        // Maps a counter slot to its type number, for example slot 3 to type 1 and slot 0 to type
        // 9.
        Integer[] array2type = new Integer[9];
            array2type[0] = 9;
            array2type[1] = 6;
            array2type[2] = 3;
            array2type[3] = 1;
            array2type[4] = 4;
            array2type[5] = 2;
            array2type[6] = 8;
            array2type[7] = 5;
            array2type[8] = 7;
    	// Inverse map from type number to counter slot. Entries 0 and 10 repeat the slots of types
    	// 9 and 1, so types 1 and 9 are neighbours when looking at type-1 and type+1.
    	Integer[] type2array = new Integer[11];
	        type2array[0] = 0;
	    	type2array[1] = 3;
	    	type2array[2] = 5;
	    	type2array[3] = 2;
	    	type2array[4] = 4;
	    	type2array[5] = 7;
	    	type2array[6] = 1;
	    	type2array[7] = 8;
	    	type2array[8] = 6;
	    	type2array[9] = 0;
	    	type2array[10]= 3;
        // The slot with the highest count decides the type; ties go to the earliest slot, and
        // all-zero counters give slot 0, type 9.
        final Integer finaltype = array2type[maxplace(type)];
        Integer wing=0;
        // The wing is the neighbour with the higher count. For type 4 with counts type3=5,
        // type4=10, type5=7, the differences are 5 and 3, so the wing is 5. Equal neighbour counts
        // leave the wing at 0, and no wing line is shown.
        if(type[type2array[finaltype]]-type[type2array[finaltype-1]]>type[type2array[finaltype]]-type[type2array[finaltype+1]]){
        	wing = array2type[type2array[finaltype+1]];
        }
        else if(type[type2array[finaltype]]-type[type2array[finaltype-1]]<type[type2array[finaltype]]-type[type2array[finaltype+1]]){
        	wing = array2type[type2array[finaltype-1]];
        }
        if (doneflag == 1){
        	String ctype = getString(R.string.ctype);
        	String etype = getString(R.string.etype);
	        String s1 = "";
	    	// Lists counts in type order 1 to 9 by converting each type number to its counter
	    	// slot.
	    	for (int x = 1; x < 10; x++){
	    		s += etype+x+ctype+": "+type[type2array[x]]+"\n";
	    	}
	        // Type names are read from the Type array at position type minus 1.
	        s += getString(R.string.youmay)+getResources().getStringArray(R.array.Type)[finaltype-1];
	        if (wing!=0) s += "\n"+getString(R.string.wing)+getResources().getStringArray(R.array.Type)[wing-1];
	        // s1 holds a shorter result text that s2 carries into the share extras for
	        // TypeDisplay.
	        s1 += getString(R.string.imay)+getResources().getStringArray(R.array.Type)[finaltype-1];
	        if (wing!=0) s1 += "\n"+getString(R.string.wing)+getResources().getStringArray(R.array.Type)[wing-1];
	        final String s2 = s1;
	        SharedPreferences prefs = getSharedPreferences("tasks", MODE_PRIVATE);
    		SharedPreferences.Editor editor = prefs.edit();
    		// Stores the computed type; reset paths write -1 to the same key.
    		editor.putInt("type", finaltype);
    		editor.commit();
	        
    		final Integer finalWing=wing;
        	// The POST runs on a separate thread so the network call does not block the UI thread;
        	// the result is sent as type, "w" and wing, for example "4w5".
        	Thread thread = new Thread() {
        		public void run() {
        			httppost(finaltype.toString()+"w"+finalWing.toString(),getIntent().getExtras().getInt("typenumber"),deviceId,localeName);
        		}
        	};
        	thread.start();
    		
        	new AlertDialog.Builder(this)
			.setTitle(R.string.result)
			.setMessage(s)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
			})
			.setNeutralButton(R.string.seetype, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(FullTest.this, TypeDisplay.class);
					i.putExtra("typenumber",finaltype);
					i.putExtra("title",getString(R.string.share_title));
					i.putExtra("msg",getString(R.string.share_title)+"\n\n"+s2+"!\n"+getString(R.string.share_aboutyou)+getString(R.string.app_name)+" @ Android");
					i.putExtra("msgfb",s2+"!\n"+getString(R.string.share_aboutyou)+getString(R.string.app_name)+" @ Android");
					startActivityForResult(i, 1);
					TransitionCompat.overrideTransition(FullTest.this, R.anim.push_left_in, R.anim.push_left_out);
				}
			})
			.show();
        	
        	// A second dialog asks for a name. Confirming appends a record of name, result text
        	// and question count through addTask, and an IOException there is dropped.
        	final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        	alert.setTitle(R.string.recordresult);
        	final EditText input = new EditText(this);
        	alert.setView(input);

        	alert.setMessage(R.string.msgenter);

        	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        	  Editable value = input.getText();
        	  try {
        		  addTask(value.toString(),finaltype.toString()+"w"+finalWing.toString(),String.valueOf(getIntent().getExtras().getInt("typenumber")));
        	  } catch (IOException e) {
  			  }
        	  }
        	});

        	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        	  public void onClick(DialogInterface dialog, int whichButton) {
        	    // Canceled.
        	  }
        	});

        	alert.show();
        }	
        else {
        	// Shown when the test is not complete; no result is stored or sent.
        	s= getString(R.string.notdone);
        	new AlertDialog.Builder(this)
    		.setTitle(R.string.result)
    		.setMessage(s)
    		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    		}
    		})
    		.show();
        }
    }
    
    private void openStartDialog(String msg, String ok) {
    	new AlertDialog.Builder(this)
        .setMessage(msg)
        .setPositiveButton(ok,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Sums the counters to see whether every row is already answered.
                    int resulttotal = 0;
                    for (int x = 0; x < 9; x++){
                    	resulttotal+=type[x];
                    }
                    
                    if(resulttotal!=user_answer.length){
                        for (int x = 0; x < user_answer.length; x++){
                    		if(user_answer[x]==0){
                    			// Starts the chain at the first unanswered row; the null view and
                    			// the adapter's item id are only passed through to the list-click
                    			// handler.
                    			onListItemClick(lw, null, x, lw.getItemIdAtPosition(x));
                    			break;
                    		}
                    	}
                    }
                    else {
                    	// When everything is already answered, starting goes straight to the
                    	// result.
                    	doneflag = 1;
                    	openOptionsDialog(doneflag);
                    }
            		}
                })
        .create().show();
    }

    // Implementing Fisher–Yates shuffleing of Array
    private static void shuffleArray(Integer[] ar)
    {
      Random rnd = new Random();
      // Each slot i is swapped with a random slot from 0 to i inclusive, so every ordering is
      // equally likely.
      for (int i = ar.length - 1; i >= 0; i--)
      {
        int index = rnd.nextInt(i + 1);
        int a = ar[index];
        ar[index] = ar[i];
        ar[i] = a;
      }
    }
    
    private static int maxplace(Integer[] t) // index of the largest value in the array
    {
            // Starts from 0 with a strict greater-than, so ties keep the earliest index, and if no
            // entry exceeds 0 the result is index 0.
            int maximum = 0;
            int maximum_place=0;
            
            for (int i=0; i<t.length; i++)
            {
            if (t[i] > maximum)
            {
            	maximum = t[i];  // new maximum
            	maximum_place = i;
            }
            }
            return maximum_place;
    }

	/**
	 * Required by AdWhirlInterface; it only logs.
	 */
	public void adWhirlGeneric() {
		Log.e("AdWhirl SDK", "In adWhirlGeneric()");
	}
	
	/**
	 * Sends the result as a URL-encoded UTF-8 form with fields type, noq, id and place; failures
	 * are printed and not retried.
	 */
	private void httppost(String type, Integer noq, String id, String place) {

		HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://results.example/type4.php");
        try {
        	// Add your data
        	List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        	nvps.add(new BasicNameValuePair("type", type));
        	nvps.add(new BasicNameValuePair("noq", noq.toString()));
        	nvps.add(new BasicNameValuePair("id", id));
        	nvps.add(new BasicNameValuePair("place", place));
        	httppost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
        	// Turns off the Expect: 100-continue handshake so the body is sent with the request.
        	httppost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        	
        	// Execute HTTP Post Request
            httpclient.execute(httppost);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	// Releases the connection, whether or not the response was read.
        	httpclient.getConnectionManager().shutdown();
        }
	}
	
	public void addTask(String name , String type, String test) throws IOException {
		// Java assert statements only run when assertions are enabled, so a null name is not
		// rejected otherwise.
		assert(name != null);

		// Creates all three lists together when names is null, keeping them the same length.
		if (names == null) {
			names = new ArrayList<String>();
			types = new ArrayList<String>();
			FullTest.this.test = new ArrayList<String>();
		}

		// The same index in names, types and test describes one record, so all three must be
		// appended together.
		names.add(name);
		types.add(type);
		FullTest.this.test.add(test);

		SharedPreferences prefs = getSharedPreferences("tasks", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Rewrites all three lists in full on each add, using the same keys that onCreate reads.
		editor.putString("names", SerializationUtil.serialize(names));
		editor.putString("types", SerializationUtil.serialize(types));
		editor.putString("test", SerializationUtil.serialize(FullTest.this.test));
		editor.commit();
	}
	
	public void clearTask() {
		SharedPreferences prefs = getSharedPreferences("tasks", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Overwrites the three record keys with empty strings and leaves the "type" key unchanged.
		editor.putString("names", "");
		editor.putString("types", "");
		editor.putString("test", "");
		editor.commit();
	}
	
	@Override
	public void onBackPressed(){
		// Back behaves like the Back menu item: it closes without clearing answers and uses the
		// same slide-out transition.
		finish();
		TransitionCompat.overrideTransition(this, R.anim.push_right_in, R.anim.push_right_out);
	}
}
