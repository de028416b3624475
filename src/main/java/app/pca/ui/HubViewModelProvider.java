/*
 * Supplies one view-model piece of PcaHubActivity through the no-argument invoke(), chosen by
 * classId at construction: 0 the default factory, 1 the view-model store, anything else the
 * default creation extras.
 */
package app.pca.ui;

import com.quadetec.mobilego.presentation.ui.screens.pca.PcaHubActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HubViewModelProvider extends Lambda implements Function0 {
    public final int classId;
    public final PcaHubActivity activity;

    public HubViewModelProvider(PcaHubActivity activity, int classId) {
        super(0);
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Every classId except 0 and 1 falls through to the creation extras.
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
