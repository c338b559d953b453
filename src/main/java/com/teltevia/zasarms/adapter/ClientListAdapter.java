/*
 * Shows company clients in a list and narrows them by business name. The constructor copies every
 * item into allClients, while clientList is the same list the ArrayAdapter base displays. filter
 * empties that displayed list, refills it from the copy and then tells the view to redraw. getView
 * fills the business name, client name and balance of the item at the given position.
 */
package com.teltevia.zasarms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.models.ClientModels.CompanyClientList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClientListAdapter extends ArrayAdapter<CompanyClientList> {

    private int layoutResource;
    private ArrayList<CompanyClientList> allClients;
    Context context;
    List<CompanyClientList> clientList;
    public ClientListAdapter(Context context, int resource, List<CompanyClientList> objects) {
        super(context, resource, objects);
        this.layoutResource = resource;
        this.context = context;
        clientList = objects;

        // The copy is what filter refills from. clientList is cleared on every filter call, so
        // without the copy a narrowing search would drop clients for good. Only items present at
        // construction are in the copy.
        allClients = new ArrayList<>();
        allClients.addAll(clientList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);

        CompanyClientList client = getItem(position);

        if (client != null){

            TextView clientBusinessName = (TextView) convertView.findViewById(R.id.tv_adapter_business_name);
            TextView clientName = (TextView) convertView.findViewById(R.id.tv_adapter_client_name);
            TextView currentBalance = (TextView) convertView.findViewById(R.id.tv_adapter_current_blnc);

            if (clientBusinessName != null)
                clientBusinessName.setText(client.getBusinessName());

            if(clientName != null)
                clientName.setText(client.getClientName());

            if(currentBalance != null)
                currentBalance.setText("Rs. "+client.getClientCurrentBalance());
        }
        return convertView;
    }

    // Filters the shown clients by business name
    public void filter(String charText) {
        // The query and each business name are both lower-cased with the default locale, so
        // matching ignores case; "trad" matches "Abc Traders".
        charText = charText.toLowerCase(Locale.getDefault());
        clientList.clear();
        // An empty query restores every client from the copy.
        if (charText.length() == 0) {
            clientList.addAll(allClients);
        } else {
            for (CompanyClientList client : allClients) {
                if (client.getBusinessName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    clientList.add(client);
                }
            }
        }
        // The view redraws from the rebuilt list only after this call; without it the rows would
        // not change.
        notifyDataSetChanged();
    }
}
