// A stand-in for the data binding runtime (androidx.databinding), which no registry serves: the
// component type handed to bindings; the project's bindings use no binding adapters of their own.
package androidx.databinding;

public interface DataBindingComponent {
}
