/*
 * Activity that closes at once on rooted devices, and otherwise sets its layout, makes a library
 * call with the application context, adds the cover fragment and logs the screen size in dp.
 */
package com.obvotix.nets.module.cover.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.d;
import com.google.android.gms.common.e;
import com.obvotix.nets.reader.R;
import com.obvotix.nets.reader.util.RootChecker;

public class CoverActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Returning before setContentView means no layout or fragment is created on a rooted
		// device.
		if (RootChecker.isRooted(this)) {
			Toast.makeText(this, R.string.rooted_device_is_not_supported, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		setContentView(R.layout.activity_cover);
		
		try {
			com.google.android.gms.d.a_2.a(getApplicationContext());
		} catch (e googlePlayServicesNotAvailableException) {
			googlePlayServicesNotAvailableException.printStackTrace();
		} catch (d googlePlayServicesRepairableException) {
			googlePlayServicesRepairableException.printStackTrace();
		}  
		
		// The fragment manager restores the tagged fragment after recreation, so adding it again
		// would duplicate it.
		if(savedInstanceState == null){
			CoverFragment mainFragment = new CoverFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.main_container, mainFragment, CoverFragment.class.getSimpleName());
			ft.commit();
		}
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Pixels divided by density give dp, for example 1080 px at density 3.0 is 360 dp.
		float screenWidth = dm.widthPixels / dm.density;
		float screenHeight = dm.heightPixels / dm.density;
		Log.e("TAG", "Height/Width: " + screenHeight + "/" + screenWidth);
		
		
	}
	
}
