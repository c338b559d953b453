/*
 * Binds each ClientAuthList item to a list row that shows the company title in upper case and one
 * opening-balance figure. getView reuses the recycled row when one is passed in and otherwise
 * inflates the layout given to the constructor. It reads the item by position through the
 * ArrayAdapter base and fills only the text views the layout contains. The constructor keeps the
 * same list it passes to the base class, so clientList and the adapter's items are one list.
 */
package com.teltevia.zasarms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.models.ClientAuthModel.ClientAuthList;

import java.util.List;

public class ClientAuthListAdapter extends ArrayAdapter<ClientAuthList> {
    private int layoutResource;
    Context context;
    List<ClientAuthList> clientList;
    public ClientAuthListAdapter(Context context, int resource, List<ClientAuthList> objects) {
        super(context, resource, objects);
        this.layoutResource = resource;
        this.context = context;
        clientList = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied against the list.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
        }

        ClientAuthList clientAuthList = getItem(position);

        if (clientAuthList != null){

            TextView companyTitle = (TextView) convertView.findViewById(R.id.tv_client_auth_row_company_name);
            TextView amount = (TextView) convertView.findViewById(R.id.tv_client_auth_row_opening_amount);
            if (companyTitle!= null){
                companyTitle.setText(clientAuthList.getCompanyTitle().toUpperCase());
            }

            if (amount != null){
                // A non-zero credit is shown as a bare number. Only when credit is zero is a
                // non-zero debit shown. When both are zero, the text is cleared, so a recycled row
                // keeps no earlier amount.
                if(clientAuthList.getOpenBalanceCredit()!=0)
                amount.setText(""+clientAuthList.getOpenBalanceCredit());
                else {
                    if(clientAuthList.getOpenBalanceDebit() !=0){
                        // Both values are numbers, so Java adds them before the suffix is joined,
                        // because evaluation runs left to right. Credit is zero on this branch, so
                        // a debit of 250 gives 250 + 0 followed by " Rs.".
                        amount.setText(clientAuthList.getOpenBalanceDebit()+clientAuthList.getOpenBalanceCredit()+" Rs.");
                    } else {
                        amount.setText("");
                    }
                }
            }

        }
        // When the item is null the row comes back unchanged, so it may still show the text of
        // whatever row it was recycled from.
        return convertView;
    }
}
