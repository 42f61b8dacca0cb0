/*
 * Callback interface that hands a single chosen Date to its implementer through onDateSelected.
 */
package unnamed;

import java.util.Date;

public interface DateListener {
    void onDateSelected(Date date);
}
