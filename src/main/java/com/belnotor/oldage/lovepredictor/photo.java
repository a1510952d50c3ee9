/*
 * Lets the user pick two gallery photos and type two names, then shows a percentage and a message
 * derived only from the names. The two picker methods record in userk which slot they serve and
 * launch the same gallery request, and onActivityResult loads the chosen file into the matching
 * ImageView and raises that slot's flag. getresult may show an interstitial, checks the names and
 * both flags, then cycles progress toasts for 8 s. It then calls calculate, which stores the score
 * in end and animates it, and after 15 s calls msg, which reads end to pick the message.
 */
package com.belnotor.oldage.lovepredictor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.belnotor.oldage.R;
import com.belnotor.oldage.oldify.your.face.SplashScreen;
import com.belnotor.oldage.oldify.your.face.Wrapper;

public class photo extends Wrapper{
	/**
	 * Stays 0 until a partner photo is loaded and then becomes 10; getresult refuses to run while
	 * it is 0.
	 */
	int crushimage=0;
	/**
	 * Indexed by msg with end/10, where end lies between 20 and 100.
	 */
	String msgs[]={"Are You Sure \nYou Both Love Eachother ?","Your Are Just Kidding","Give Time To EachOther","You Both Need to \nUnderstand Eachother","Give Time To Eachother","You Both Have Faith in \nEachother","Romantic Love Life","Made for Eachother","Perfect for Eachother","Ready to Marry"};
	
	/**
	 * myimage works like crushimage but for the user's own photo.
	 */
	int myimage=0,result=0;
    ImageView img,img1;
	/**
	 * Each tick of the progress timer in getresult shows the next entry as a toast.
	 */
	String tasks[]={"Matching Forhead","Matching Eyes","Matching Nose","Matching chin","Calculating..."};
	/**
	 * userk is 5 or 10 depending on which picker was launched last; end holds the score from
	 * calculate until msg reads it.
	 */
	int userk=0,end;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		
		// The banner provider follows SplashScreen.adtype, and any value other than the two
		// handled adds no banner.
		if(SplashScreen.adtype.equals("facebook")) {
            AdView adView = new AdView(photo.this, SplashScreen.fb_banner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = findViewById(R.id.adMobView);
    	
            adContainer.addView(adView);
            adView.loadAd();
        } else if(SplashScreen.adtype.equals("admob")) {
        	RelativeLayout adContainer = findViewById(R.id.adMobView);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(photo.this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(SplashScreen.banner_key);
            adContainer.addView(adView);
            	
        	AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
		img  =findViewById(R.id.imageView);
		img1=findViewById(R.id.imageView2);
	}




	/**
	 * Both pickers use request code 0, so userk, set here to 5, is all that tells onActivityResult
	 * to fill img.
	 */
	public void putmyimage(View v){
		// myimage and crushimage become 10 only when a photo comes back, so cancelling the picker
		// leaves the check in getresult() failing.
		userk=5;
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 0);
	}

	/**
	 * Sets userk to 10 so the returned photo goes into img1 and raises crushimage.
	 */
	public void putcrushimage(View v){
        userk=10;
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 0);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is shared by both pickers; which slot gets filled is decided later by
        // userk.
        if(requestCode==0){
            if(resultCode== Activity.RESULT_OK && data!=null){
                Uri selectedImage = data.getData();

                // The DATA column gives a file path, which BitmapFactory.decodeFile needs.
                String [] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn,null,null,null);
                // The DATA column path is read from the first row only; a pick that gives none (no
                // cursor, no row or no such column) is ignored, as a cancelled one is.
                if(cursor==null) return;
                boolean found=cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = found && columnIndex>=0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                if(picturePath==null) return;
                if(userk==5){
                	img.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                	img.setMaxWidth(100);
                	// Marks the user's photo as chosen for the check in getresult.
                	myimage=10;

               
                }
            	else if(userk == 10){
            		
                img1.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                img1.setMaxWidth(100);
                crushimage=10;

               
               }
            
            }
        }
        
  	}
	
	  @SuppressLint("WrongConstant")
	public void  getresult(View v){
			// Interstitials appear on every counter-th tap: starting from increment 1 with counter
			// 3, two taps raise increment to 3 and the third shows the ad and resets it to 1. If
			// the ad is not loaded when they match, increment stays put, so the next tap tries
			// again.
			if(SplashScreen.ads) {
				if(SplashScreen.adtype.equals("facebook")){
					if(SplashScreen.counter == SplashScreen.increment) {
						if(SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isAdLoaded()){
							SplashScreen.increment = 1;
							SplashScreen.interstitialAd.show();
						}
					} else {
						SplashScreen.increment++;
					}
				} else if(SplashScreen.adtype.equals("admob")) {
					if(SplashScreen.counter == SplashScreen.increment) {
						if(SplashScreen.interstitialAd1 != null && SplashScreen.interstitialAd1.isLoaded()){
							SplashScreen.increment = 1;
							SplashScreen.interstitialAd1.show();
						}
					} else {
						SplashScreen.increment++;
					}
				}
			}
			
		
		 InputMethodManager im = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
			// The tapped button's window token hides the keyboard whether or not a field has focus.
			im.hideSoftInputFromWindow(v.getWindowToken(), 0);
			EditText myname=findViewById(R.id.editText6);
			EditText crushname=findViewById(R.id.editText9);
			// The result button is looked up as a TextView only to enable and disable it.
			final TextView b=findViewById(R.id.imageButton7);
			// The button is disabled before validation; the error branch enables it again.
			b.setEnabled(false);
			// Empty names, or either photo flag still 0, stop the run here.
			if(String.valueOf(myname.getText()).equals("") || String.valueOf(crushname.getText()).equals("")|| myimage==0||crushimage==0){
				Toast.makeText(getApplicationContext(),"Plz. Enter Both Name and Select Both Images",Toast.LENGTH_LONG).show();
				b.setEnabled(true);
			}else{
		 // Runs for 8000 ms and ticks every 1600 ms, one tick per entry of tasks.
		 CountDownTimer progress=new CountDownTimer(8000,1600) {
			int i=0	;
			@Override
			public void onTick(long millisUntilFinished) {
                Toast.makeText(getApplicationContext(), tasks[i], Toast.LENGTH_SHORT).show();
				i++;
			}
			
			@Override
			public void onFinish() {
				
			}
		}.start();
		
				
					// Fires when the timer ends; calculate writes end and starts the count-up
					// animation.
					new Handler().postDelayed(new Runnable() {
			            @Override
			            public void run() {
			                photo.this.calculate(null);
			            	
			            }
			        }, 8000);
					// Fires 7 s after calculate, so end is already set; the button is enabled
					// again only here, which keeps a second tap from starting an overlapping run.
					new Handler().postDelayed(new Runnable() {
			            @Override
			            public void run() {
			            	photo.this.msg(end/10);
			            	b.setEnabled(true);
			            }
			       }, 15000);
		
	}
	}

	/**
	 * Index 9 is the cap because end can reach 100, which gives 10.
	 */
	public void msg(int i){
		TextView s=findViewById(R.id.textView19);
        if(i>9){
            i=9;
        }
		   s.setText("\" "+msgs[i]+" "+"\"");
		   result=10;
	}
  @SuppressLint("WrongConstant")
	public void  calculate(View v){
		EditText cname=findViewById(R.id.editText9);
		
    	 TextView resultView=findViewById(R.id.textView15);
		EditText nam=findViewById(R.id.editText6);
		// Characters that are not lowercase pass through toLowerCase, which leaves digits and
		// spaces unchanged.
		StringBuilder achange=new StringBuilder(nam.getText());
		for(int k=0;k<achange.length();k++){
			char ch=achange.charAt(k);
			if (Character.isLowerCase(ch)) {
				achange.setCharAt(k, Character.toUpperCase(ch));
			} else {
				achange.setCharAt(k, Character.toLowerCase(ch));
			}
				
		}
	     String n=achange.toString();
		 StringBuilder bchange=new StringBuilder(cname.getText());
		 for(int j=0;j<bchange.length();j++){
				char ch=bchange.charAt(j);
				if (Character.isLowerCase(ch)) {
			         bchange.setCharAt(j, Character.toUpperCase(ch));
				} else {
					bchange.setCharAt(j, Character.toLowerCase(ch));
				}
					
			}
		 String cn=bchange.toString();
		
		if(n.equals("")|| cn.equals("")){
			Toast.makeText(getApplicationContext(),"Please Enter Both the Name",Toast.LENGTH_SHORT).show();
		}else{
			int namecval=0,cnamecval=0,p=0;
			int namen=n.length();
			int cnamen=cn.length();
			Toast toast=Toast.makeText(getApplicationContext(),n,Toast.LENGTH_LONG);
			View ve=toast.getView();
			ve.setBackgroundResource(R.drawable.toastids);
			for(int i=0;i<namen;i++){
				namecval = namecval + n.charAt(i);
			}
			
			for(int j=0;j<cnamen;j++){
				cnamecval = cnamecval + cn.charAt(j) ;
				 
			}
			 p=(namecval+cnamecval);
			 end=p%101;
			 // Remainders 0..80 shift up to 20..100, and 81..100 all become 100.
			 if(end<81){
				end=end+20;
			  }else{
				end=100;
			  }
			animateTextView(0, end,resultView);
		}
		
		}
	  /**
	   * Posts one Runnable per value and delays each by round(interp(count/difference)*100)*count
	   * ms, so higher numbers appear later and the text ends on the top value. With 0 to 67, count
	   * 67 gives interp(1)=1 and is shown at 6700 ms, while count 0 is shown at once.
	   */
	  public void animateTextView(int initialValue, int finalValue,final TextView textview) {

	        final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.8f);

	        int start = Math.min(initialValue, finalValue);
	        int end = Math.max(initialValue, finalValue);

	        int difference = Math.abs(finalValue - initialValue);

	        Handler handler = new Handler();

	        for (int count = start; count <= end; count++) {
	            int time = Math.round(decelerateInterpolator.getInterpolation((((float) count) / difference)) * 100) * count;

	            // The only caller here passes 0 as initialValue, so finalCount equals count.
	            final int finalCount = ((initialValue > finalValue) ? initialValue - count : count);

	            handler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    textview.setText(finalCount + "%");
	                }
	            }, time);
	        }
	    }
	
	
	
	
	
}
