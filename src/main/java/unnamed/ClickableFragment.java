package unnamed;

import android.view.View;

import androidx.fragment.app.rrpe;

/**
 * Declares no members of its own; it only joins rrpe with View.OnClickListener.
 */
public class ClickableFragment extends rrpe implements View.OnClickListener {
}
