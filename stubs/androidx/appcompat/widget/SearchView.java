// Stand-in for AndroidX AppCompat's SearchView (not on Maven Central): the platform SearchView,
// so SearchView.OnQueryTextListener is the platform one.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }
}
