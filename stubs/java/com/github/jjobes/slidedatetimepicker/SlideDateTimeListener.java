// Stand-in for SlideDateTimePicker (com.github.jjobes.slidedatetimepicker): told the date and time picked.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    /** The user confirmed the dialog with this date and time. */
    public abstract void onDateTimeSet(Date date);

    /** The user cancelled the dialog; nothing is picked. */
    public void onDateTimeCancel() {
    }
}
