/*
 * Supplies one view-model piece of PcaDetailActivity each time the no-argument invoke() is called.
 * classId is fixed at construction and picks which piece: 0 the default factory, 1 the view-model
 * store, any other value the default creation extras.
 */
package app.pca.ui;

import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DetailViewModelProvider extends Lambda implements Function0 {
    public final int classId;
    public final PcaDetailActivity activity;

    public DetailViewModelProvider(PcaDetailActivity activity, int classId) {
        super(0);
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Any classId other than 0 or 1, negatives included, returns the creation extras.
        switch (classId) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
