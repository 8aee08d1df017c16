/*
 * Callback that receives the adapter position of a tapped product row.
 */
package helpers;

public interface ProductClickListener {
    void onProductClicked(int position);
}
