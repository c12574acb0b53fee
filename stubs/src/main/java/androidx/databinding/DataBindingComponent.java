package androidx.databinding;

/**
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime is not served):
 * the component that generated bindings receive.
 */
public interface DataBindingComponent {
}
