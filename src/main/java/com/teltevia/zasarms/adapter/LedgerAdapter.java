/*
 * Fills ledger rows with the transaction number, date and time, a type label, the description and
 * debit and credit amounts. The ledgerType given to the constructor decides how amounts map to
 * columns. With 1 the item's debit and credit go to the debit and credit views as they are; with 2
 * they are swapped; any other value leaves both amount views untouched. getTime splits the item's
 * date-time string at 'T' to build the shown date.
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
import com.teltevia.zasarms.models.LedgerModel.Ledger;

import java.util.List;

public class LedgerAdapter extends ArrayAdapter<Ledger> {

    private int layoutResource;
    String TAG = "LedgerAdapter";
    Context context;
    List<Ledger> ledger;
    int ledgerType;

    public LedgerAdapter(Context context, int resource, List<Ledger> objects, int ledgerType) {
        super(context, resource, objects);
        this.layoutResource = resource;
        this.context = context;
        ledger = objects;
        this.ledgerType = ledgerType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs every position that is drawn, at error level, under the LedgerAdapter tag.
        Log.e(TAG,""+position);
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);

        Ledger ledgerFromArray = getItem(position);

        if (ledgerFromArray != null){

            TextView transNo = (TextView) convertView.findViewById(R.id.tv_ledger_row_trans_no);
            TextView date = (TextView) convertView.findViewById(R.id.tv_ledger_row_date);
            TextView type = (TextView) convertView.findViewById(R.id.tv_ledger_row_type);
            TextView desc = (TextView) convertView.findViewById(R.id.tv_ledger_row_description);
            TextView debit = (TextView) convertView.findViewById(R.id.tv_ledger_row_debit);
            TextView credit = (TextView) convertView.findViewById(R.id.tv_ledger_row_credit);

            if(transNo != null){
                transNo.setText(ledgerFromArray.getInvNo());
            }

            if (date != null){
                // The date-time string must contain a 'T' with text after it, since both array
                // slots are read. The part before the 'T' and the part after it are joined by two
                // spaces.
                String[] dateAndTime= getTime(ledgerFromArray.getInvDatetime());
                String dateStr = dateAndTime[0] + "  "+dateAndTime[1];
                date.setText(dateStr);
            }

            if (type != null){
                // A null invoice type is treated as 0 and shown as the underscore placeholder.
                Integer value = 0;
                if(ledgerFromArray.getInvType() != null){
                     value = ledgerFromArray.getInvType();
                }


                // Types other than 0 to 3 match no case, so the view keeps its previous text,
                // which on a recycled row is an earlier row's label.
                switch (value){
                    case 0:
                        type.setText("_____");
                        break;
                    case 1:
                        type.setText(context.getResources().getString(R.string.bill));
                        break;
                    case 2:
                        type.setText(context.getResources().getString(R.string.receipt));
                        break;
                    case 3:
                        type.setText(context.getResources().getString(R.string.payment));
                        break;
                }
            }

            if(desc != null)
                desc.setText(ledgerFromArray.getInvDesc());

            // Type 1 shows the item's own debit and credit; a null amount is shown as "0" instead
            // of being left blank.
            if (ledgerType == 1){

                if (debit != null){
                    if(ledgerFromArray.getAmountDebit() != null){
                        debit.setText(""+ledgerFromArray.getAmountDebit());
                    }else{
                        debit.setText("0");
                    }
                }

                if ( credit != null){
                    if (ledgerFromArray.getAmountCredit() != null){
                        credit.setText(""+ledgerFromArray.getAmountCredit());
                    }else{
                        credit.setText("0");
                    }
                }
            }
            // Type 2 swaps the columns, so the item's credit appears under debit and its debit
            // under credit. For example, credit 500 and debit null show 500 in the debit view and
            // "0" in the credit view.
            if (ledgerType == 2){

                if (debit != null){
                    if(ledgerFromArray.getAmountCredit() != null){
                        // Logs the credit figure at error level before it is shown in the debit
                        // column.
                        Log.e(TAG,ledgerFromArray.getAmountCredit() + " Amount");
                        debit.setText(""+ledgerFromArray.getAmountCredit());
                    }else{
                        debit.setText("0");
                    }
                }

                if ( credit != null){
                    if (ledgerFromArray.getAmountDebit() != null){
                        credit.setText(""+ledgerFromArray.getAmountDebit());
                    }else{
                        credit.setText("0");
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Splits on every 'T', since the argument is a regular expression that matches a literal T.
     * More than one 'T' gives more than two parts, and callers use only the first two.
     */
    String[] getTime(String dateAndTime){
        return dateAndTime.split("T");
    }
}
