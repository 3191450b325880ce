package androidx.databinding;

/**
 * The component that binding adapters with instance methods are reached through (written by the
 * data-binding compiler where it runs; here every adapter is static, so it has no members).
 */
public interface DataBindingComponent {
}
