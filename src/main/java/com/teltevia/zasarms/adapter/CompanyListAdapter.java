/*
 * Renders each company entry as a row with its title in upper case, its id, contact mobile and
 * address. getView reuses a recycled row when it is given one, otherwise it inflates the layout
 * passed to the constructor. Each text view is set only if the layout contains it.
 */
package com.teltevia.zasarms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.models.CompanyModelForClient.CompanyClientList;

import java.util.List;

public class CompanyListAdapter extends ArrayAdapter<CompanyClientList> {
    private int layoutResource;
    Context context;
    public CompanyListAdapter(Context context, int resource, List<CompanyClientList> objects) {
        super(context, resource, objects);
        this.layoutResource = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
        }

        CompanyClientList company = getItem(position);

        // A null item leaves the row as it is, with whatever text it held before.
        if(company != null){
            TextView companyTitle = convertView.findViewById(R.id.tv_adapter_company_title);
            TextView companyId = convertView.findViewById(R.id.tv_adapter_company_id);
            TextView contactMobile = convertView.findViewById(R.id.tv_adapter_company_mobile);
            TextView companyAddress = convertView.findViewById(R.id.tv_adapter_company_address);

            if (companyTitle != null)
                companyTitle.setText(company.getCompanyTitle().toUpperCase());
            if (companyId != null)
                companyId.setText(company.getCompanyId());

            if (contactMobile != null)
                contactMobile.setText(company.getContactMobile());

            if(companyAddress != null)
                companyAddress.setText(company.getCompanyAddress());


        }

        return convertView;
    }
}
