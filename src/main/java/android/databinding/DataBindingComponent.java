package android.databinding;

/**
 * The component the data-binding classes accept for binding adapters. The app's layouts use no
 * adapter that needs an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
