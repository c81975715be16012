/*
 * Binds each DepositRecord to a two-line platform row. It reuses the recycled view when the list
 * passes one in and inflates a new row otherwise.
 */
package deposits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the deposit-rates list: the bank, then its rate and period.
 */
public class RecordAdapter extends ArrayAdapter<DepositRecord> {

    public RecordAdapter(Context context, ArrayList<DepositRecord> records) {
        super(context, android.R.layout.simple_list_item_2, records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        DepositRecord record = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(record.bank);
        ((TextView) row.findViewById(android.R.id.text2)).setText(record.rate + " % for " + record.period + " months");
        return row;
    }
}
