/*
 * Writes the receive-messages choice into the profile's user data on every toggle of the box, so
 * the stored value always follows the box's last state.
 */
package com.alvera.partner.activity;

import android.widget.CompoundButton;

/**
 * Stores the receive-messages choice as soon as the box changes: "1" when it is ticked, which
 * turns the message notifications off, and "0" otherwise.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Profile profile;

    CheckedChangeListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        profile.userData.setReceiveMsg(isChecked ? "1" : "0");
    }
}
