package unnamed;

/**
 * Activity-bound helper handed to the gold-pool header binder (MainFlowTopItemViewBinder); the
 * binder calls nothing on it.
 */
public interface MainFlowCallback {
}
