/*
 * Enables the condition screen's register button while the watched check box is checked and
 * disables it again when the box is unchecked.
 */
package com.android.probka.activity;

import android.widget.CompoundButton;

class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ConditionActivity activity;

    AgreeCheckListener(ConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.btnRegister.setEnabled(isChecked);
    }
}
