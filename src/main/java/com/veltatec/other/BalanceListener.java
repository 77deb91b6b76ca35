/*
 * Stores the balance in the shared account info and refreshes the menu's balance label when a
 * balance query returns result code 0; any other code leaves both untouched.
 */
package com.veltatec.other;

import com.veltatec.ui.widget.MenuView;
import com.veltatec.webservice.WebServiceListener;

public class BalanceListener extends WebServiceListener<Float> {
    final MenuView view;

    public BalanceListener(MenuView view) {
        this.view = view;
    }

    @Override
    public void onResponse(int responsecode, Float result) {
        if (responsecode == 0) {
            float balance = result;
            // The cast truncates toward zero, so a balance of 12.9 is stored and shown as "12".
            AccountInfo.getInstance().balance=String.valueOf((int)balance);
            MenuView.getBalanceView(view).setText(String.format("当前余额：%s%s%s",
                   AccountInfo.getInstance().balance,
                    AccountInfo.getInstance().countUnit,
                    AccountInfo.getInstance().currencyUnit));
        }
    }
}
