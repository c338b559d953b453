/*
 * Lists transactions with the company title, an amount, the transaction number, the date and the
 * client business name. It hides one of the name views depending on the user role read from
 * UserSingleton. getView inflates the row layout when no recycled view is given and fills each
 * view the layout contains. It formats the date by splitting the item's date-time at 'T'.
 */
package com.teltevia.zasarms.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.models.TransactionModel.TransactionList;

import java.util.List;

public class TransactionAdaptor extends ArrayAdapter<TransactionList> {

    private int layoutResource;
    Context context;
    List<TransactionList> transactionList;
    public TransactionAdaptor(Context context, int resource,List<TransactionList> objects) {
        super(context, resource, objects);
        this.layoutResource = resource;
        this.context = context;
        transactionList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs every drawn position at error level under a fixed tag.
        Log.e("MyTag ",""+position);
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);

        TransactionList transaction = getItem(position);


        if (transaction != null){

            TextView companyName = (TextView) convertView.findViewById(R.id.tv_client_trans_row_company_name);
            TextView amount = (TextView) convertView.findViewById(R.id.tv_client_trans_row_amount);
            TextView transNo = (TextView) convertView.findViewById(R.id.tv_client_trans_row_trans_no);
            TextView date = (TextView) convertView.findViewById(R.id.tv_client_trans_row_date);
            TextView businessName = convertView.findViewById(R.id.tv_client_trans_row_client_business_name);


            if (companyName!= null){
                companyName.setText(transaction.getCompanyTitle().toUpperCase());
            }

            // Both amounts go into one view. When both are non-null, AmountOut wins because it is
            // set last. When both are null, the view is left empty, not with a recycled amount.
            if (amount != null){
                amount.setText("");
                if(transaction.getAmountIn() != null)
                    amount.setText(""+transaction.getAmountIn());
                if (transaction.getAmountOut() != null)
                    amount.setText(""+transaction.getAmountOut());
            }

            if (transNo != null)
                transNo.setText(transaction.getTransNo());

            if (date != null){
                // The date-time string must contain a 'T' with text after it, since both parts are
                // read. Here the parts are joined by a single space.
                String[] dateAndTime= getTime(transaction.getInvDatetime());
                String dateStr = dateAndTime[0] + " "+dateAndTime[1];
                date.setText(dateStr);
            }

            // This outer check guards only the if-else below it. A null business name clears the
            // text so that a recycled row shows no earlier name.
            if (businessName != null)
                if (transaction.getBusinessName() != null){
                    businessName.setText(transaction.getBusinessName().toUpperCase());
                } else {
                    businessName.setText("");
                }

            // Role 0 hides the business name and role 2 hides the company name. Nothing here makes
            // a view visible again, so a recycled row keeps any view hidden earlier.
            if (UserSingleton.getInstance(context).getRoleOfUser() == 0){
                businessName.setVisibility(View.GONE);
            }

            if (UserSingleton.getInstance(context).getRoleOfUser() ==2){
                companyName.setVisibility(View.GONE);
            }


        }



        return convertView;
    }

    /**
     * Splits on every 'T', because the argument is a regular expression matching a literal T;
     * getView reads only the first two parts.
     */
    String[] getTime(String dateAndTime){
        return dateAndTime.split("T");
    }



}
