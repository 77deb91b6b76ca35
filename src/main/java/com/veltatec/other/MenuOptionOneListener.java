/*
 * Check-change handler that saves the switch state as option one in SettingsStore, which it gets
 * through the menu view's context.
 */
package com.veltatec.other;

import android.widget.CompoundButton;

import com.veltatec.ui.widget.MenuView;

public class MenuOptionOneListener implements CompoundButton.OnCheckedChangeListener {
    final MenuView menuView;

    public MenuOptionOneListener(MenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
     *      boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The store is looked up again on every change, and the button passed in is not used.
        SettingsStore.getInstance(menuView.getContext()).setOptionOneEnabled(
                isChecked);
    }
}
