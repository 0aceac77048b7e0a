// Stand-in for com.android.support:recyclerview-v7, which is not served: the adapter only probes for it by name.
package android.support.v7.widget;

public class RecyclerView {
}
