/*
 * Lets the user fill up to three phone-number fields, by typing or by picking from the contacts
 * app, and stores the non-empty ones in PreferenceStore as one comma-terminated string. onCreate
 * wires the three browse buttons and the save button to onClick, then reloads any saved string
 * into the fields. A browse click records its slot in pickTarget before starting the picker, and
 * onActivityResult uses that slot to place the returned number. The ad view is loaded in onCreate
 * and paused, resumed and destroyed along with the activity.
 */
package com.evrerex.wss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SelectContactsActivity extends Activity implements View.OnClickListener {

    /**
     * Slot ids kept in pickTarget; they are compile-time constants so setPickedNumber's switch can
     * use them as case labels.
     */
    private final int firstSlot = 1;
    private final int secondSlot = 2;
    private final int thirdSlot = 3;
    /**
     * Slot of the last browse click, read when the picker result arrives; while it is still 0, no
     * field matches.
     */
    int pickTarget;
    /**
     * Sent with the picker intent and checked in onActivityResult, so results from other requests
     * are ignored.
     */
    private final int pickRequestCode = 1346;
    Context context = SelectContactsActivity.this;
    EditText firstContactEdit;
    EditText secondContactEdit;
    EditText thirdContactEdit;
    /**
     * The three fields in slot order, so fillSavedContacts can put the nth saved entry into the
     * nth field.
     */
    ArrayList<EditText> contactFields = new ArrayList<EditText>();  
    boolean loaded = false;
    private AdView adView;

    /**
     * Shows the flipper's child at index 1; onCreate calls this after the saved numbers are filled
     * in.
     */
    public void showFlipperPage() {
    	ViewFlipper vf = (ViewFlipper)findViewById(R.id.view_flipper);
		vf.setDisplayedChild(1);
	}
    
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Results with another request code or with no data leave the fields unchanged.
        if (reqCode == pickRequestCode && data != null) {
        Uri contactData = data.getData();
        if (contactData != null) {
            Cursor cursor = null;

            try {
                cursor = getContentResolver().query(contactData, new String[] {
                    Phone.NUMBER, Contacts.DISPLAY_NAME, Phone.TYPE
                }, null, null, null);

                // Only the first row is read, and only its number is passed on to the field.
                if (cursor != null && cursor.moveToFirst()) {
                    final String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                    cursor.getInt(cursor.getColumnIndex(Phone.TYPE));

                    setPickedNumber(phoneNumber);
                    
                }
            } finally {
                // Closing in finally releases the cursor even if reading a column throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
          }
        }
    }


    @Override
    public void onClick(View v) {
    	switch(v.getId()) {
	    	case R.id.save_contacts:	    		
	    		saveContacts();
	    		// Saving happens only here, so leaving the screen any other way keeps the
	    		// previously stored contacts.
	    		finish();
	    		break;
	    	case R.id.first_contact_browse_button:
	    		// The slot must be set before launching, because the number comes back later in
	    		// onActivityResult, which relies on it.
	    		pickTarget = firstSlot;
	    		launchContactPicker();
	    		break;
	    	case R.id.second_contact_browse_button:
	    		pickTarget = secondSlot;
	    		launchContactPicker();
	    		break;
	    	case R.id.third_contact_browse_button:
	    		pickTarget = thirdSlot;
	    		launchContactPicker();
	    		break;
	    		
	    	default:
	    		break;
    	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contacts);
		
		// set the appropriate listener to the button which opens the contact picker.
		ImageButton contactButton = (ImageButton)findViewById(R.id.first_contact_browse_button);
		contactButton.setOnClickListener(this);
		contactButton = (ImageButton)findViewById(R.id.second_contact_browse_button);
		contactButton.setOnClickListener(this);
		contactButton = (ImageButton)findViewById(R.id.third_contact_browse_button);
		contactButton.setOnClickListener(this);
		
        firstContactEdit = ((EditText)findViewById(R.id.first_contact_et));
        secondContactEdit = ((EditText)findViewById(R.id.second_contact_et));
        thirdContactEdit = ((EditText)findViewById(R.id.third_contact_et));        

		contactFields.add(firstContactEdit);
		contactFields.add(secondContactEdit);
		contactFields.add(thirdContactEdit);
		
		Button save = (Button)findViewById(R.id.save_contacts);
		save.setOnClickListener(this);
		
		// Runs after contactFields is filled, since it writes saved entries through that list.
		fillSavedContacts();
		showFlipperPage();
		
        // Create an ad request with the emulator and one hashed device id as test devices.
        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addTestDevice("7989A1C39A9134613093AB3C9E2FD4FC")
            .build();

       adView = (AdView)findViewById(R.id.adView);
       adView.loadAd(adRequest);

	}


	/**
	 * Launches the contact picker to select a contact from the contact list.
	 */
	private void launchContactPicker() {                  
		Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);                            
		contactPickerIntent.setType(Phone.CONTENT_TYPE);                                        
		startActivityForResult(contactPickerIntent, pickRequestCode); 
	}

	/**
	 * Parse and save the contacts that the user entered in the text boxes.
	 */
	private void saveContacts() {
	    // Each non-empty trimmed field adds its text plus a comma, so "555", "" and " 777 " give
	    // "555,777,"; blanks are skipped, so a later number moves up a slot on reload.
	    StringBuffer contacts = new StringBuffer();

	    if(!(firstContactEdit.getText().toString().trim().equals(""))) {
	    	contacts.append(firstContactEdit.getText().toString().trim() + ",");
	    }
	    if(!(secondContactEdit.getText().toString().trim().equals(""))) {
	    	contacts.append(secondContactEdit.getText().toString().trim() + ",");
	    }
        if(!(thirdContactEdit.getText().toString().trim().equals(""))) {
        	contacts.append(thirdContactEdit.getText().toString().trim() + ",");
	    }
    	
        if(!(contacts.toString().trim().equals(""))) {
        	PreferenceStore.setContacts(context, contacts.toString());
        } else {
        	// With all three fields blank, null is stored, which fillSavedContacts treats as
        	// nothing saved.
        	PreferenceStore.setContacts(context, null);
        }
    }
    
    /**
     * @param numberText number obtained from the contact picker.
     */
    private void setPickedNumber(String numberText) {
    	//show in the text view
		switch(pickTarget) {
    		// A pickTarget outside 1 to 3 matches no case and leaves every field as it is.
    		case firstSlot: 
    			firstContactEdit.setText(numberText);
    			break;
    		case secondSlot: 
    			secondContactEdit.setText(numberText);
    			break;
    		case thirdSlot: 
    			thirdContactEdit.setText(numberText);
    			break;
    	}
    }

    /**
     * Fills the text boxes with the comma separated contacts saved earlier.
     */
    private void fillSavedContacts() {
    	if(PreferenceStore.getContacts(context) != null) {
    		// String.split drops trailing empty strings, so the final comma from saveContacts
    		// yields no empty extra entry.
    		String[] contactsArray = PreferenceStore.getContacts(context).split(",");
    		// A number with a comma in it gives extra entries; those past the third field are not shown.
    		for(int index = 0; index < contactsArray.length && index < contactFields.size(); index++) {
    			contactFields.get(index).setText(contactsArray[index]);
    		}
    	}
    }
    

    
	/* We will listen to various life cycle events, and pass them on to the ad.
     */

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        adView.destroy();
        super.onDestroy();
        Log.d("InAppBilling", "Destroying helper.");
    }
    
    
    /**
     * User clicked the upgrade button.
     */
    public void onUpgradeAppButtonClicked(View arg0) {
        Log.d("InAppBilling", "Upgrade button clicked; launching purchase flow for upgrade.");
    }

}
