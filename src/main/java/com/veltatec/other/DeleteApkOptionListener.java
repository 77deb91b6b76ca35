/*
 * Saves the menu's delete-after-install checkbox state to the settings store each time it changes.
 */
package com.veltatec.other;

import android.widget.CompoundButton;

import com.veltatec.ui.widget.MenuView;

public class DeleteApkOptionListener implements CompoundButton.OnCheckedChangeListener {
    final MenuView menuView;

    public DeleteApkOptionListener(MenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
     *      boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is passed straight through, with checked meaning true.
        SettingsStore.getInstance(menuView.getContext()).setDeleteAfterInstall(
                isChecked);
    }
}
