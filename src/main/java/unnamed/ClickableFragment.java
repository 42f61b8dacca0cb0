package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Declares no members of its own; it only joins DialogFragment with View.OnClickListener.
 */
public abstract class ClickableFragment extends DialogFragment implements View.OnClickListener {
}
