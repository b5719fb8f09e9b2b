package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.invoices.classes.AccountGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of accounting classes (income or expense types). Groups with sub-groups are listed with
 * their sub-groups right after them, indented; groups that are not enabled are headers that can't
 * be picked.
 */
public class AccountGroupAdapter extends ArrayAdapter<AccountGroup> {

    private final List<Integer> depths = new ArrayList<>();
    private int selectedPosition = -1;

    public AccountGroupAdapter(Context context, List<AccountGroup> groups) {
        super(context, android.R.layout.simple_spinner_item, new ArrayList<>());
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        List<AccountGroup> flat = new ArrayList<>();
        flatten(groups, 0, flat);
        addAll(flat);
    }

    private void flatten(List<AccountGroup> groups, int depth, List<AccountGroup> out) {
        if (groups == null)
            return;
        for (AccountGroup group : groups) {
            out.add(group);
            depths.add(depth);
            flatten(group.getSubItems(), depth + 1, out);
        }
    }

    /**
     * The position of the group with the same account number, or -1 when there is none. A group
     * found becomes the adapter's selected position.
     */
    public int indexOfGroup(AccountGroup group) {
        if (group == null)
            return -1;
        for (int i = 0; i < getCount(); i++) {
            AccountGroup item = getItem(i);
            if (item != null && item.getAccountNumber() != null && item.getAccountNumber().equals(group.getAccountNumber())) {
                selectedPosition = i;
                return i;
            }
        }
        return -1;
    }

    /**
     * The position last found by indexOfGroup, or else the first group that can be picked.
     */
    public int getSelectedPosition() {
        if (selectedPosition >= 0 && selectedPosition < getCount())
            return selectedPosition;
        for (int i = 0; i < getCount(); i++) {
            if (isEnabled(i))
                return i;
        }
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        AccountGroup group = getItem(position);
        return group != null && group.isEnabled();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(label(position, false));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(label(position, true));
        view.setEnabled(isEnabled(position));
        return view;
    }

    private String label(int position, boolean indented) {
        AccountGroup group = getItem(position);
        if (group == null)
            return "";
        StringBuilder text = new StringBuilder();
        if (indented) {
            for (int i = 0; i < depths.get(position); i++)
                text.append("    ");
        }
        return text.append(group.getName() != null ? group.getName() : "").toString();
    }
}
