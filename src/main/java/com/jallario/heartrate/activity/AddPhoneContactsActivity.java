/*
 * Reads every phone entry from the contacts provider into "name  number" lines and shows them in a
 * plain list, with a back button that closes the screen.
 */
package com.jallario.heartrate.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallario.heartrate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone book's contacts (name and number), to find friends among them.
 */
public class AddPhoneContactsActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_list);
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> contacts = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// One row per phone number, so a contact with two numbers appears twice. No selection
			// or sort order is given, so rows come in the provider's order.
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
			// A null cursor ends the loop at once and leaves the list empty.
			while (cursor != null && cursor.moveToNext()) {
				contacts.add(cursor.getString(0) + "  " + cursor.getString(1));
			}
		} catch (RuntimeException e) {
			// No permission to read the phone book: the list stays empty.
		} finally {
			// The cursor is closed on every path, including the permission failure caught above.
			if (cursor != null) {
				cursor.close();
			}
		}
		((ListView) findViewById(R.id.simple_list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, contacts));
	}
}
