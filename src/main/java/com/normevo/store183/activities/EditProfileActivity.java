package com.normevo.store183.activities;

import com.normevo.store183.R;

/**
 * Edit profile screen, opened with no extras from the settings row.
 */
public class EditProfileActivity extends BasePageActivity {

	/**
	 * The system creates the activity through this public no-argument constructor.
	 */
	public EditProfileActivity() {
		super(R.string.title_edit_profile);
	}
}
