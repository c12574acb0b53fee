package androidx.databinding;

/**
 * Stand-in for the data-binding runtime (not served): the base of generated layout bindings.
 */
public abstract class ViewDataBinding {
}
