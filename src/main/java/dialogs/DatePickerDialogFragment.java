package dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import app.support.LocaleUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker dialog. It opens on the date written in the field that asked for it (in the app's
 * local date format; an empty or unreadable text opens on today) and reports the chosen day to its
 * listener.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String KEY_DATE = "date_picker:date";

    public interface DatePickerListener {
        void onDateSelected(Date date);
    }

    private String date;
    private DatePickerListener listener;

    /**
     * @param date     text of the date field, in the local date format; may be empty
     * @param listener told of the chosen date
     */
    public void setup(String date, DatePickerListener listener) {
        this.date = date;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_DATE)) {
            date = savedInstanceState.getString(KEY_DATE);
        }
        Calendar calendar = Calendar.getInstance();
        Date initial = parse(date);
        if (initial != null) {
            calendar.setTime(initial);
        }
        return new DatePickerDialog(requireActivity(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_DATE, date);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        // A picker restored by the system after recreation has no listener: the date is dropped.
        if (listener != null) {
            listener.onDateSelected(calendar.getTime());
        }
    }

    /**
     * Reads the field text in the local date format, then in the short numeric forms; null when
     * none matches.
     */
    private static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        DateFormat[] formats = {
                LocaleUtils.getDateFormat(),
                DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()),
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()),
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        };
        for (DateFormat format : formats) {
            try {
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (ParseException | RuntimeException e) {
                // try the next format
            }
        }
        return null;
    }
}
