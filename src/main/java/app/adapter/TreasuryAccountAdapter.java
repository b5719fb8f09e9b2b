/*
 * Shows treasury accounts in a spinner. The open list shows the account name and, when there is
 * one, the account number on a second line, while the closed spinner shows only the name. Ids come
 * straight from the accounts. Accounts with a negative id are listed but cannot be selected, and
 * id -1 is drawn on a gray background.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnonix.core.api.models.treasuryAccounts.TreasuryAccount;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

public class TreasuryAccountAdapter extends ArrayAdapter<TreasuryAccount> implements SpinnerAdapter{

    public TreasuryAccountAdapter(Context context, List<TreasuryAccount> objects) {
        super(context, android.R.layout.simple_list_item_2, objects);
    }

    @Override
    public long getItemId(int position) {
        // Uses the account's own id rather than the position.
        TreasuryAccount account = getItem(position);
        return account.getId();
    }

    @Override
    public boolean isEnabled(int position){
        // Only non-null accounts with an id of 0 or more can be picked, so rows with negative ids
        // such as -1 are shown but not selectable.
        TreasuryAccount account = getItem(position);
        if(account!=null && account.getId() >=0){
            return true;
        }
        return false;
    }

    //Row shown when the spinner is opened
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Example: a recycled two-line view offered for an account without a number has text2, so
        // the first side is false, while the empty number makes the second side true; the mismatch
        // forces a fresh one-line view.
        TreasuryAccount account = getItem(position);
        View view = convertView;
        // The layout is chosen when inflating. A recycled view is inflated again when its layout
        // does not match whether the account has a number.
        if (view == null || (view.findViewById(android.R.id.text2) == null) != TextUtils.isEmpty(account.getNumber())) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Some account do not have a number
            if(TextUtils.isEmpty(account.getNumber())){
                view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            } else {
                view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
        }

        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(account.getName());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.spinner_text_color));

        // text2 exists only in the two-line layout, so the number is set only when the view has
        // room for it, and it is kept to one gray line.
        TextView secondTextView = (TextView) view.findViewById(android.R.id.text2);
        if(secondTextView!=null){
            secondTextView.setText(account.getNumber());
            secondTextView.setSingleLine();
            secondTextView.setTextColor(Color.GRAY);
        }
        //Accounts with id -1 have a different style
        if(account.getId() == -1){
            textView.setBackgroundColor(getContext().getResources().getColor(R.color.button_gray));
            if(secondTextView!=null){
                secondTextView.setBackgroundColor(getContext().getResources().getColor(R.color.button_gray));
            }
        } else {
            // Rows with any other id reset both backgrounds to transparent, since a recycled view
            // may still carry the gray of a -1 row.
            textView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            if(secondTextView!=null){
                secondTextView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }
        }
        return view;
    }

    //Selected item shown in the closed spinner
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner always uses the one-line layout and shows only the name, so no layout
        // check is needed here.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        TreasuryAccount account = getItem(position);

        textView.setText(account.getName());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.spinner_text_color));
        return view;
    }


}
